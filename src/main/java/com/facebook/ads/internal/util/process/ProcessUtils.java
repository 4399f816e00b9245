/*
 * Gives a name unchanged in the app's main process and suffixed with the process name elsewhere,
 * e.g. "prefs" in process "worker" becomes "prefs_worker".
 */
package com.facebook.ads.internal.util.process;

import android.app.Application;
import android.content.Context;

public final class ProcessUtils {
    public static String getProcessSpecificName(String name, Context context) {
        String processName = Application.getProcessName();
        return processName.equals(context.getPackageName()) ? name : name + "_" + processName;
    }
}
