package com.raldator.zh.bafenyilib.config;

/**
 * Stand-in for the remote configuration service. There is no server, so each key answers the
 * default that its caller gives.
 */
public class BFYConfig {
    public static String getOtherParamsForKey(String key, String defaultValue) {
        return defaultValue;
    }
}
