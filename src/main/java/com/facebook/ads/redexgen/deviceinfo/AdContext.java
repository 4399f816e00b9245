/*
 * Wraps an Android context so settings and one event logger travel with it through the signal
 * helpers, which still call ordinary Context methods on it.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.ads.internal.settings.AdInternalSettings;

public class AdContext extends ContextWrapper {
    private final AdInternalSettings settings;
    /**
     * One logger per AdContext; separate wrappers do not share it.
     */
    private final EventLogger eventLogger = new EventLogger();

    public AdContext(Context base, AdInternalSettings settings) {
        super(base);
        this.settings = settings;
    }

    public AdInternalSettings getSettings() {
        return this.settings;
    }

    public EventLogger getEventLogger() {
        return this.eventLogger;
    }
}
