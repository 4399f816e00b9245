/*
 * Maps the display's dpi to the usual density bucket name by checking upper bounds in rising order
 * and returning the first bucket the dpi fits.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.util.DisplayMetrics;

public final class ScreenInfo {
    public static String getDensityName(AdContext context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // The bounds are 120, 160, 240, 320 and 480; e.g. 213 gives "hdpi", 420 gives "xxhdpi" and
        // 560 gives "xxxhdpi".
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        }
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        }
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        }
        if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        }
        return densityDpi <= DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi" : "xxxhdpi";
    }
}
