/*
 * Wall-clock time in milliseconds since the epoch, which can jump if the device clock changes.
 */
package com.facebook.ads.redexgen.deviceinfo;

public final class TimeHelper {
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
