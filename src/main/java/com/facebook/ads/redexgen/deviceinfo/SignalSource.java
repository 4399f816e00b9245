/*
 * Exposes collected signals as a map or as an encoded string, optionally narrowed by a filter.
 */
package com.facebook.ads.redexgen.deviceinfo;

import java.util.Map;

public interface SignalSource {
    Map<String, String> getSignals();

    String getEncodedSignals();

    String encodeSignals(SignalFilter signalFilter);
}
