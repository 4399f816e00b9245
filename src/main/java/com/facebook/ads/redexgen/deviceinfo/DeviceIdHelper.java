/*
 * A random UUID made once when the class loads, so it stays fixed within a process and differs
 * across processes.
 */
package com.facebook.ads.redexgen.deviceinfo;

import java.util.UUID;

public final class DeviceIdHelper {
    private static final String id = UUID.randomUUID().toString();

    public static String getId() {
        return id;
    }
}
