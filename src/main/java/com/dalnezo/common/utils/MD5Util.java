/*
 * Produces the MD5 digest of a string as lowercase hex, two digits per byte, 32 characters in all.
 */
package com.dalnezo.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, e.g. "" gives d41d8cd98f00b204e9800998ecf8427e.
     */
    public static String getMD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into an int from 0 to 255, so -1 prints as "ff".
                // %02x pads single digits, e.g. 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5; the checked exception is wrapped as
            // unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
