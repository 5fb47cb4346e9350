/*
 * Compresses event bytes with GZIP and then AES-encrypts them, and undoes both steps on decode,
 * under data version 4. The AES pass is handed to AesCipherUtil using the bytes held in iv, so
 * encode and decode need the same iv for a round trip. Any IO or cipher failure comes back as an
 * unchecked RuntimeException.
 */
package com.galtator.analysis.code;

import com.galtator.analysis.internal.AesCipherUtil;
import com.galtator.analysis.internal.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

/**
 * GZIP 压缩 和 AES 加/解密 编码器
 */
public class GzipAESDataCipherEncoder implements IDataEncoder, IDataDecoder {

    /**
     * Key bytes handed to AesCipherUtil on every call; their length must be a valid AES key size
     * (16, 24 or 32 bytes), or the cipher call throws.
     */
    public final byte[] iv;

    /**
     * Versions this object can decode; it holds only 4, the same value generateDataVersion writes.
     */
    public final HashSet<Integer> versions = new HashSet<>();

    public GzipAESDataCipherEncoder(final byte[] iv) {
        this.iv = iv;
        versions.add(4);
    }

    @Override
    public Set<Integer> dataVersions() {
        return versions;
    }

    @Override
    public byte[] decode(byte[] bytes) {
        // Decrypt first and then inflate, the reverse of the order encode uses.
        bytes = AesCipherUtil.aesCipher(Cipher.DECRYPT_MODE, bytes, iv);
        try {
            return StreamUtils.toByteArray(new GZIPInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] encode(byte[] bytes) {
        try {
            GZIPOutputStream zip;
            ByteArrayOutputStream out1 = new ByteArrayOutputStream();
            zip = new GZIPOutputStream(out1);
            try {
                zip.write(bytes);
                zip.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    zip.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            // Read only after close in the finally block, because close writes the GZIP trailer
            // that GZIPInputStream needs in decode.
            bytes = out1.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return AesCipherUtil.aesCipher(Cipher.ENCRYPT_MODE, bytes, iv);
    }

    @Override
    public int generateDataVersion() {
        return 4;
    }
}
