/*
 * Keeps process-wide app values: refresh copies the current display density into
 * DensityHelper.density, and load fixes the app id.
 */
package com.facebook.ads.redexgen.deviceinfo;

public final class AppInfo {
    private static String appId;

    public static void refresh(AdContext context) {
        DensityHelper.density = context.getResources().getDisplayMetrics().density;
    }

    public static void load(AdContext context) {
        // The first load wins; getAppId returns null before any load.
        if (appId == null) {
            appId = context.getPackageName();
        }
    }

    public static String getAppId() {
        return appId;
    }
}
