/*
 * Shared display density, 0 until AppInfo.refresh writes it, e.g. 3.0 on xxhdpi.
 */
package com.facebook.ads.redexgen.deviceinfo;

public final class DensityHelper {
    public static float density;
}
