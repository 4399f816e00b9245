/*
 * Computes the app's package digest and, when one is found, saves it both to shared preferences
 * under the given key and to the collector's in-memory stored value, returning the digest or null.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class SignalTask implements Callable<String> {
    private final AdContext context;
    private final SharedPreferences sharedPreferences;
    private final String key;

    public SignalTask(AdContext context, SharedPreferences sharedPreferences, String key) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.key = key;
    }

    @Override
    public String call() {
        String digest = SignalCollector.getPackageDigest(this.context, this.context.getPackageName());
        if (digest != null) {
            // apply writes to disk asynchronously; a null digest leaves both the preferences and
            // the stored value untouched.
            this.sharedPreferences.edit().putString(this.key, digest).apply();
            SignalCollector.setStoredValue(digest);
        }
        return digest;
    }
}
