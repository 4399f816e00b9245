/*
 * Base64 of UTF-8 text with NO_WRAP, so the result has no line breaks; "abc" gives "YWJj".
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class EncodingHelper {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
