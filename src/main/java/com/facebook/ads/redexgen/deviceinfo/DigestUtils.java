/*
 * Computes SHA-256 as 64 lowercase hex characters, either of a whole file's bytes or of a given
 * byte array.
 */
package com.facebook.ads.redexgen.deviceinfo;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    public static String digest(String path) throws IOException {
        // Reads the whole file into memory; a missing or unreadable path throws IOException.
        return sha256(Files.readAllBytes(Paths.get(path)));
    }

    static String sha256(byte[] bytes) {
        try {
            // Sign 1 keeps the number positive, and %064x restores leading zeros, so a digest
            // whose first byte is 00 still gives 64 characters.
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
