/*
 * Drains an InputStream into a byte array in 4096-byte chunks.
 */
package com.galtator.analysis.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtils {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the n bytes actually read are kept, so a short last read adds nothing
                // stale.
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs on success and failure alike.
            in.close();
        }
    }
}
