/*
 * Hashes a file in 8 KiB chunks and returns the digest as hex. Any read failure yields null
 * instead of an exception.
 */
package com.britenia.ability.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests. */
public class MD5 {
    /** Lower-case hex MD5 of the file, or null when it can't be read. */
    public static String calculateMD5(java.io.File file) {
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask turns the signed byte into 0..255. For example, -1 becomes 255 and
                // prints "ff" instead of "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
