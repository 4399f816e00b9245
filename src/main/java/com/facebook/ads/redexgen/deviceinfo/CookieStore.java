/*
 * Reads the cookie string that the shared WebView cookie manager holds for the ad server URL.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.support.annotation.Nullable;
import android.webkit.CookieManager;

public final class CookieStore {
    static final String AD_SERVER_URL = "https://ads.example.com";

    public static CookieData create() {
        return new CookieData();
    }

    @Nullable
    public static String getCookie(AdContext context) {
        // Null when no cookie is set for that URL; after setting "c=1" for it, this returns "c=1".
        return CookieManager.getInstance().getCookie(AD_SERVER_URL);
    }
}
