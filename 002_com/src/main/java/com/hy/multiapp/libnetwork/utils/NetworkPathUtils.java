package com.hy.multiapp.libnetwork.utils;

public class NetworkPathUtils {
    /** Joins with exactly one '/' between base and path. */
    public static String joinUrlPath(String base, String path) {
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        if (path.startsWith("/")) path = path.substring(1);
        return base + "/" + path;
    }
}
