/*
 * Produces SHA-256 hex digests tied to the app: one of the package name text, and one of the first
 * signing certificate.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Nullable;

public final class SignatureHelper {
    public static String getPackageDigest(AdContext context, DeviceInfo deviceInfo) {
        // Hashes the package name string itself, not the package file.
        return HashHelper.hash(context.getPackageName());
    }

    @Nullable
    public static String getSignatureDigest(DeviceInfo deviceInfo, AdContext context, boolean refresh) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature counts, and its toCharsString hex text is what gets hashed,
            // so Signature("616263") hashes the text "616263"; no signatures or a missing package
            // gives null.
            return signatures == null || signatures.length == 0 ? null : HashHelper.hash(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
