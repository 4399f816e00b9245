/*
 * Reports this process's importance level as filled in by ActivityManager.getMyMemoryState.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.app.ActivityManager;

public final class ProcessInfo {
    public int value;

    public static ProcessInfo getInfo(AdContext context) {
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        // Fills the fresh object in place; importance is lower for processes closer to the
        // foreground, e.g. 100 for foreground.
        ActivityManager.getMyMemoryState(state);
        ProcessInfo processInfo = new ProcessInfo();
        processInfo.value = state.importance;
        return processInfo;
    }
}
