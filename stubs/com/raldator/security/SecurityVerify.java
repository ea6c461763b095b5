package com.raldator.security;

/**
 * Stand-in for the maker's licence check, which no registry serves. It refuses every package and
 * key, so each module shows its security notice.
 */
public class SecurityVerify {

    public static boolean securityPackageName(String packageName, String key) {
        return false;
    }
}
