/*
 * Hashes a string with MD5 and returns the digest as hex text.
 */
package com.dranolix.android.api.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {

    /** 32 lower-case hex digits of the MD5 of the UTF-8 bytes of s. */
    public static String getMD5StringToLowerCase(String s) {
        try {
            // Encoding the string as UTF-8 first makes the same text give the same digest on every
            // device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, so -1 prints as "ff" and 16 bytes
                // give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
