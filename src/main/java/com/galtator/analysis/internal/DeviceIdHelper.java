/*
 * Produces a per-install device identifier. It uses the value saved in a file named after the
 * package, else an MD5 hex of the ANDROID_ID setting, else an MD5 of a random UUID. The result is
 * reduced to printable ASCII and written to the file under a process-level file lock, but only if
 * the file is still empty. It is then cached in a static field so later calls skip all of this.
 */
package com.galtator.analysis.internal;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DeviceIdHelper {
    /**
     * Set at the end of getDeviceId and returned directly on later calls in the same process.
     */
    public static String cachedDeviceId;

    public static String md5(String text) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            // BigInteger with signum 1 reads the digest as positive, and toString(16) drops
            // leading zeros. %32s left-pads with spaces, which are then turned into zeros, so a
            // 30-digit hex value gains two leading '0' characters.
            return String.format("%32s", new BigInteger(1, digest.digest()).toString(16)).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            EventLogger.log(Log.ERROR, "", e);
            return null;
        }
    }

    public static String readDeviceIdFile(Context ctx) {
        File file = new File(ctx.getFilesDir(), ctx.getPackageName());
        // A missing file yields an empty string, and so does a read failure. An existing but empty
        // file yields null from readLine. Callers test with TextUtils.isEmpty, which covers both
        // cases.
        if (!file.exists()) {
            return "";
        }

        BufferedReader reader = null;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            line = reader.readLine();
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "", e);
            line = "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    EventLogger.log(Log.ERROR, "", e);
                }
            }
        }
        return line;
    }


    public static String getDeviceId(Context ctx) {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        String deviceId = readDeviceIdFile(ctx);

        if (TextUtils.isEmpty(deviceId)) {
            String androidId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !"".equals(androidId)) {
                // This one ANDROID_ID value is skipped, so the code falls through to a random UUID
                // instead.
                if (!"9774d56d682e549c".equals(androidId)) {
                    deviceId = md5(androidId);
                }
            }
        }
        // md5 returns null when the MD5 algorithm is unavailable, which lets the next fallback
        // run. The last fallback needs no digest.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = md5(UUID.randomUUID().toString());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UuidHelper.formatUuid(UUID.randomUUID());
        }
        try {
            // Every character outside printable ASCII, except tab, becomes '0'. replace changes
            // all occurrences but keeps the length, so the loop bound stays valid; for example
            // "ab\ncd" becomes "ab0cd".
            for (int i = 0, len = deviceId.length(); i < len; ++i) {
                char c = deviceId.charAt(i);
                if ((c > 31 || c == 9) && c < 127) {
                    continue;
                }
                deviceId = deviceId.replace(c, '0');
            }
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "", e);
        }

        FileLockHolder lockHolder = null;
        BufferedWriter writer = null;
        try {
            File file = new File(ctx.getFilesDir(), ctx.getPackageName());
            if (!file.exists()) {
                file.createNewFile();
            }
            String absolutePath = file.getAbsolutePath();
            // The lookup and insert run under the same class monitor that FileLockHolder uses, so
            // threads in this process share one holder per path.
            synchronized (FileLockHolder.class) {
                ConcurrentHashMap openFiles = FileLockHolder.openFiles;
                lockHolder = (FileLockHolder) openFiles.get(absolutePath);
                if (lockHolder == null) {
                    lockHolder = new FileLockHolder(absolutePath);
                    openFiles.put(absolutePath, lockHolder);
                }
            }
            // lockFile blocks until the channel lock is held, which keeps other processes from
            // writing the file at the same time.
            lockHolder.lockFile();
            // Unlocking in finally releases the channel lock even if the write throws. The
            // empty-file re-read happens while the lock is held, so an id that another process
            // saved meanwhile is not overwritten.
            try {
                // only write when the file is still empty
                if (TextUtils.isEmpty(readDeviceIdFile(ctx))) {
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(deviceId);
                    writer.flush();
                }
            } finally {
                // unlockFile also closes the holder's file and removes it from the shared map, so
                // the next call builds a fresh holder.
                lockHolder.unlockFile();
            }
        } catch (IOException e) {
            EventLogger.log(Log.ERROR, "", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    EventLogger.log(Log.ERROR, "", e);
                }
            }
        }
        cachedDeviceId = deviceId;
        return deviceId;
    }
}
