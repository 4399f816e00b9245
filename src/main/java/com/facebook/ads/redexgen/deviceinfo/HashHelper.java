/*
 * Hex SHA-256 of UTF-8 text; "abc" gives the test's ABC_DIGEST.
 */
package com.facebook.ads.redexgen.deviceinfo;

import java.nio.charset.StandardCharsets;

public final class HashHelper {
    public static String hash(String text) {
        return DigestUtils.sha256(text.getBytes(StandardCharsets.UTF_8));
    }
}
