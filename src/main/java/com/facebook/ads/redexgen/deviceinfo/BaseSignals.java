/*
 * Writes OS release, API level and package name into the caller's map, replacing any entries
 * already under those keys.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.os.Build;

import java.util.Map;

public final class BaseSignals {
    public static void addBaseSignals(AdContext context, Map<String, String> map) {
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
        map.put("package_name", context.getPackageName());
    }
}
