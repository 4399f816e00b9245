/*
 * Reports build, OS, memory and display facts about the device, mostly from static Build fields,
 * with memory class and rotation read through the wrapped context's system services.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public final class DeviceInfo {
    private final AdContext context;

    public DeviceInfo(AdContext context) {
        this.context = context;
    }

    public String getDeviceKey() {
        return Build.FINGERPRINT;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsName() {
        // Comes from a JVM system property, not from Build.
        return System.getProperty("os.name");
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Per-app heap limit in megabytes.
     */
    public int getMemoryClass() {
        return ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    public int getRotation() {
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // -1 when no window service is available; otherwise a Surface rotation constant, 0 to 3
        // for 0 to 270 degrees.
        return windowManager == null ? -1 : windowManager.getDefaultDisplay().getRotation();
    }
}
