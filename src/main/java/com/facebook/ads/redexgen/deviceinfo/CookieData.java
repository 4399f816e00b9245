/*
 * Captures at construction whether the shared cookie manager accepts cookies; later changes are
 * not reflected.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.webkit.CookieManager;

public final class CookieData {
    public final boolean value = CookieManager.getInstance().acceptCookie();
}
