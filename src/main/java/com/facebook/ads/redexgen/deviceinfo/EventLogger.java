/*
 * Logs at error level, with the category as tag, the event name as message and the wrapped
 * exception's stack.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.util.Log;

public final class EventLogger {
    public void log(String category, LogEvent event, ErrorWrapper error) {
        Log.e(category, event.name(), error.exception);
    }
}
