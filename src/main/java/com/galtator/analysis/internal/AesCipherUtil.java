/*
 * Runs one AES/CBC/PKCS5Padding encrypt or decrypt pass over a byte array. The iv argument is used
 * as the AES key and a fresh block-sized array is used as the IV. Any failure is wrapped in a
 * RuntimeException.
 */
package com.galtator.analysis.internal;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCipherUtil {

    public static byte[] aesCipher(int mode, byte[] bytes, byte[] iv) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(iv, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ip = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(mode, secretKeySpec, ip);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
