/*
 * Holds a per-instance app key and one process-wide mediation service name that all callers share.
 */
package com.facebook.ads.internal.settings;

public final class AdInternalSettings {
    /**
     * Static, so the last setMediationService call wins for every instance; null until set.
     */
    private static String mediationService;
    private final String appKey;

    public AdInternalSettings(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public static String getMediationService() {
        return mediationService;
    }

    public static void setMediationService(String service) {
        mediationService = service;
    }
}
