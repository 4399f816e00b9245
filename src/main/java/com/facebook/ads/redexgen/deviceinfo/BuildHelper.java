/*
 * Reads the app's own version code as a long.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.content.pm.PackageManager;

public final class BuildHelper {
    public static long getBuildNumber(AdContext context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
