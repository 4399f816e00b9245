/*
 * The default filter accepts every key, so nothing is dropped.
 */
package com.facebook.ads.redexgen.deviceinfo;

public final class SignalFilters {
    public static SignalFilter getDefault() {
        return key -> true;
    }
}
