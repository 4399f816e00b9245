/*
 * Decides for each signal key whether it is kept; true keeps it.
 */
package com.facebook.ads.redexgen.deviceinfo;

public interface SignalFilter {
    boolean accepts(String key);
}
