package com.vr9.cv62.tvl;

/**
 * Static, so a value set at runtime lasts only while the process lives.
 */
public class AppConfig {
    /**
     * Extra text shown on the settings screen.
     */
    public static String settingExtra = "";
}
