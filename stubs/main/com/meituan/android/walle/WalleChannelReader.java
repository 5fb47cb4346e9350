// Stand-in for Walle's channel reader: reads the channel that a packaging step wrote into the APK
// signing block (id 0x71777777, a JSON object with "channel"); null when the APK has none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long cdOffset = centralDirectoryOffset(apk);
            byte[] magic = new byte[16];
            apk.seek(cdOffset - 16);
            apk.readFully(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) return null;
            ByteBuffer size = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(cdOffset - 24);
            apk.readFully(size.array());
            long blockSize = size.getLong(0);
            byte[] pairs = new byte[(int) (blockSize - 24)];
            apk.seek(cdOffset - blockSize);
            apk.readFully(pairs);
            ByteBuffer buf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (buf.remaining() >= 12) {
                long len = buf.getLong();
                int id = buf.getInt();
                byte[] value = new byte[(int) len - 4];
                buf.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static long centralDirectoryOffset(RandomAccessFile apk) throws java.io.IOException {
        long length = apk.length();
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xFFFF); pos--) {
            apk.seek(pos);
            if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                apk.seek(pos + 16);
                return Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
            }
        }
        throw new java.io.IOException("no end of central directory");
    }
}
