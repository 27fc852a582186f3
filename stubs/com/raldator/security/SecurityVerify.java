package com.raldator.security;

/**
 * Stand-in for the licence check service. There is no licence server here, so it always refuses
 * and the warning labels stay visible.
 */
public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String securityVerifyMsg) {
        return false;
    }
}
