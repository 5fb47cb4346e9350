// Stand-in for the Tencent-type cloud player SDK's file helper: "downloads" a cloud screenshot by
// writing a blank picture of that name into the app's pictures folder, and reports its path.
package com.vc.videosdk.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.vc.videosdk.VcOperateManager;
import com.vc.videosdk.interfaces.FileOperatorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class VcFileUtil {
    private static final VcFileUtil INSTANCE = new VcFileUtil();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static VcFileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the SDK's download, nothing is fetched from a device: token, deviceIp and publicIp
     * are ignored, a blank 1x1 PNG takes the name's last path part, and progress comes once, at
     * 100.
     */
    public void downloadScreenshotFile(String fileName, String token, String deviceIp, String publicIp,
                                       FileOperatorListener listener) {
        String requestId = UUID.randomUUID().toString();
        Application app = VcOperateManager.getInstance().getApplication();
        if (app == null || fileName == null || fileName.isEmpty()) {
            main.post(() -> listener.onFail("file not found", requestId));
            return;
        }
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = app.getFilesDir();
        File out = new File(dir, new File(fileName).getName());
        try (FileOutputStream os = new FileOutputStream(out)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            main.post(() -> listener.onFail(String.valueOf(e.getMessage()), requestId));
            return;
        }
        main.post(() -> {
            listener.onProgress(100);
            listener.onSuccess("success", requestId, out.getAbsolutePath());
        });
    }
}
