/*
 * Builds a Dalvik-style agent string, e.g. "Dalvik/2.1.0 (Linux; U; Android 14; M1 Build/AB1)".
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.os.Build;

public final class UserAgentHelper {
    public static String getUserAgent() {
        return "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
    }
}
