/*
 * Reads the signed-in user id from the optional sign-in SDK by reflection, so that SDK is needed
 * only at run time.
 */
package com.facebook.ads.internal.bridge.fbsdk;

import android.support.annotation.Nullable;

public final class FBLoginASID {
    @Nullable
    public static String getFBLoginASID() {
        try {
            Class<?> tokenClass = Class.forName("com.facebook.AccessToken");
            Object token = tokenClass.getMethod("getCurrentAccessToken").invoke(null);
            // invoke(null) calls the static getter; with no current token the result is null and
            // no user id is asked for.
            return token == null ? null : (String) tokenClass.getMethod("getUserId").invoke(token);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
