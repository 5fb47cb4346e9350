/*
 * Drives a camera2 camera that feeds a video encoder and, when available, a TextureView preview.
 * setupCamera picks a camera by lens facing and records its preview size and FPS ranges.
 * openCamera then opens that camera on its own handler thread, and onOpened calls startPreview,
 * which builds the encoder's input surface once and then creates the capture session. The session
 * repeats a request at the chosen FPS range and starts the encoder from onReady only for the
 * session that built it. stopCamera releases everything and clears cameraManager and cameraConfig,
 * so setupCamera must run again before openCamera does anything.
 */
package com.garritor;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraController {

    private static final String TAG = "SdkCamera";
    /**
     * Ranges of the camera that setupCamera chose last in this instance, read by selectFpsRange.
     */
    private Range<Integer>[] supportedFpsRanges;
    private String cameraId;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private CameraManager cameraManager;
    private CameraDevice cameraDevice;
    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession captureSession;
    private FrameListener frameListener;
    private VideoEncoder videoEncoder;
    private CameraConfig cameraConfig;
    private boolean mirrorVideo = false;
    /**
     * Set when startPreview builds a new encoder and cleared by the onReady that starts it. A
     * retried startPreview that finds videoEncoder already built therefore still passes
     * starting=true.
     */
    private boolean encoderStartPending = false;
    private Surface previewSurface;

    public CameraController(boolean mirrorVideo, TextureView previewTexture)
    {
        this.mirrorVideo = mirrorVideo;
        this.previewTexture = previewTexture;
    }

    private Surface encoderSurface;
    /**
     * 输出预览尺寸
     */
    private Size previewSize;
    /**
     * Each call makes a new looper thread. deviceStateCallback, the session callbacks and the
     * repeating request all run on it.
     */
    private void startBackgroundThread() {
        cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * Runs on the camera thread from onOpened. The encoder and its input surface are built only
     * while videoEncoder is null. starting is true while the encoder built here has not been
     * started yet, so only such a session's onReady starts the encoder.
     */
    private void startPreview() throws CameraAccessException {
        boolean starting = encoderStartPending;
        if (videoEncoder == null) {
            videoEncoder = new VideoEncoder(cameraConfig);
            try {
                encoderSurface = videoEncoder.createInputSurface(previewSize, mirrorVideo);
                starting = true;
                encoderStartPending = true;
            } catch (Exception e) {
                Log.e(TAG, "mediacodec configure exception, need change encode type ", e);
                StatusReporter.reportStatus(3);
                return;
            }
        }
        if (encoderSurface == null)
        {
            StatusReporter.reportStatus(3);
            return;
        }
        videoEncoder.setFrameListener(frameListener);
        requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, selectFpsRange(cameraConfig.fps));
        requestBuilder.addTarget(encoderSurface);

        // starting is captured by this session's callback, which decides whether its onReady
        // starts the encoder.
        createCaptureSession(starting);
    }

    /**
     * Teardown runs session, device, encoder, thread, then surfaces, nulling each field, so a
     * repeated call skips the parts already released.
     */
    public void stopCamera() {
        Log.d(TAG, "stopCamera start mVideoEncode = " + videoEncoder);
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (videoEncoder != null) {
            videoEncoder.stop();
            videoEncoder.release();
            videoEncoder=null;
        }

        if (cameraThread != null) {
            cameraThread.quitSafely();
            cameraThread = null;
        }

        if (cameraHandler != null) {
            cameraHandler.removeCallbacksAndMessages(null);
            cameraHandler = null;
        }

        if (requestBuilder != null)
        {
            if (encoderSurface != null) {
                requestBuilder.removeTarget(encoderSurface);
            }
            requestBuilder=null;
        }
        // With cameraManager null, openCamera returns early until setupCamera runs again; cameraId
        // is kept.
        cameraConfig = null;
        cameraManager = null;
        frameListener = null;
        if (encoderSurface != null)
        {
            encoderSurface.release();
            encoderSurface=null;
        }
        if (previewSurface != null)
        {
            previewSurface.release();
            previewSurface = null;
        }
        if (previewTexture != null)
        {
            previewTexture.releasePointerCapture();
            // With previewTexture null, any later session built by this instance carries only the
            // encoder surface.
            previewTexture=null;
        }
        Log.d(TAG, "stopCamera end mVideoEncode = " + videoEncoder);
    }

    private TextureView previewTexture;

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * Takes the first camera whose LENS_FACING is absent or equals the requested value, and
     * records its preview size and FPS ranges. On null arguments, on no match, or on an exception,
     * cameraId and cameraManager are not set here, so openCamera can still use values from an
     * earlier call.
     */
    public void setupCamera(CameraManager cameraManager, CameraConfig cameraConfig) {
        Log.d(TAG, "setupCamera manager is " + cameraManager);
        if (cameraManager == null || cameraConfig == null) return;
        this.cameraConfig = cameraConfig;
        // Cameras with another lens facing are skipped
        int facing = cameraConfig.isFacingFront ? CameraMetadata.LENS_FACING_FRONT : CameraMetadata.LENS_FACING_BACK;
        try {
            Log.d(TAG, "setupCamera camera size is " + cameraManager.getCameraIdList().length);
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer face = characteristics.get(CameraCharacteristics.LENS_FACING);
                Log.d(TAG, "setupCamera facing is " + face + ";cameraId is " + cameraId);
                if (face != null && face != facing) {
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                assert map != null;
                Log.d(TAG, " Camera request size : " + cameraConfig.width + " x " + cameraConfig.height);
                // Fails over to the first listed size when nothing covers the request. An empty
                // size array throws there, the catch below logs it, and cameraId stays unset.
                previewSize = selectPreviewSize(map.getOutputSizes(ImageFormat.YUV_420_888), cameraConfig.width, cameraConfig.height);
                // May be null; selectFpsRange then falls back to the fixed range [fps, fps].
                supportedFpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                Log.d(TAG, " Camera SYNC_MAX_LATENCY_PER_FRAME_CONTROL: " + Arrays.toString(supportedFpsRanges));

                this.cameraId = cameraId;
                this.cameraManager = cameraManager;
                Log.d(TAG, "setupCamera CameraId=" + this.cameraId);
                return;
            }
            Log.d(TAG, "setupCamera CameraId is null");
        } catch (Exception e) {
            Log.e(TAG, "setupCamera", e);
        }
    }

    public void openCamera() {
        Log.d(TAG, "openCamera CameraId=" + this.cameraId);
        // Returns without starting a thread when setupCamera found no camera or stopCamera cleared
        // the manager.
        if (this.cameraManager == null || TextUtils.isEmpty(this.cameraId)) {
            return;
        }
        startBackgroundThread();
        try {
            // If this throws, the error is only logged and no device callback follows, so no
            // preview or encoder starts.
            this.cameraManager.openCamera(cameraId, deviceStateCallback, this.cameraHandler);
        } catch (Exception e) {
            Log.e(TAG, "openCamera", e);
        }
    }

    /**
     * Replaces any existing session with one whose outputs are a fresh preview Surface and the
     * encoder surface, each used only when valid.
     */
    private void createCaptureSession(boolean starting) {
        try {
            // A camera device keeps one active session, so the old one is stopped and closed
            // first. Errors there are only printed, so the new session is still attempted.
            if (captureSession != null) {
                try {
                    captureSession.stopRepeating();
                    captureSession.abortCaptures();
                    captureSession.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                captureSession = null;
            }

            if (this.cameraDevice != null) {
                List<Surface> list = new ArrayList<>();
                Surface textureSurface = null;


                if (this.previewTexture != null && this.previewTexture.getSurfaceTexture() != null) {
                    // The previous preview Surface is released before a new one wraps the same
                    // SurfaceTexture, so only one preview Surface is held.
                    if (previewSurface != null) {
                        previewSurface.release();
                    }
                    textureSurface = new Surface(this.previewTexture.getSurfaceTexture());
                    previewSurface = textureSurface;
                    if (textureSurface.isValid()) {
                        list.add(textureSurface);
                    } else {
                        textureSurface.release();
                    }
                }


                // The contains check keeps one surface from being listed twice as an output.
                if (encoderSurface != null && encoderSurface.isValid() && !list.contains(encoderSurface)) {
                    list.add(encoderSurface);
                }

                // Returning here creates no session, so onReady never fires and a pending encoder
                // start does not happen.
                if (list.isEmpty()) {
                    Log.e(TAG, "createCaptureSession: No surfaces available");
                    return;
                }


                // An invalid preview surface was already released and left out of the list, yet
                // this still aborts the session even when the encoder surface is valid.
                if (textureSurface != null && !textureSurface.isValid()) {
                    Log.e(TAG, "Surface is invalid, skip session creation");
                    return;
                }

                // The anonymous callback needs an effectively final copy of textureSurface.
                Surface finalTextureSurface = textureSurface;
                this.cameraDevice.createCaptureSession(list, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        try {
                            // stopCamera or a device error may have nulled the device before
                            // configuration finished, so the new session is closed instead of
                            // used.
                            if (cameraDevice == null) {
                                session.close();
                                return;
                            }

                            captureSession = session;
                            // Targets are re-added because a request may only target surfaces
                            // configured in this session, and each is checked for validity again.
                            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                            if (encoderSurface != null && encoderSurface.isValid()){
                                requestBuilder.addTarget(encoderSurface);}
                            if (finalTextureSurface != null && finalTextureSurface.isValid()){
                                requestBuilder.addTarget(finalTextureSurface);
                            }

                            requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, selectFpsRange(cameraConfig.fps));
                            // The null listener means capture results are not observed; the
                            // request repeats until the session is closed or replaced.
                            captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);



                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorReporter.report(e, "onConfigured");
                        }
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        Log.e(TAG, "onConfigureFailed");
                        // After a failed configuration the session is closed and nothing retries,
                        // so the encoder is not started.
                        session.close();
                    }

                    @Override
                    public void onReady(CameraCaptureSession session) {
                        // Only a session built while the new encoder was not yet started starts it.
                        if (starting) {
                            encoderStartPending = false;
                            if (videoEncoder != null) videoEncoder.start();
                        }
                    }
                }, cameraHandler);
            }
        } catch (Exception e) {
            Log.e(TAG, "createCaptureSession", e);
        }
    }

    private CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice camera) {
            Log.d(TAG, "camera onOpen");
            cameraDevice = camera;
            // Up to three attempts to start the preview, 500 ms apart
            for (int i = 3; i > 0; i--) {
                try {
                    startPreview();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The last attempt reports the error and stops. Earlier attempts sleep on the
                    // camera thread, which holds off its other callbacks for 500 ms.
                    if (i == 1) {
                        ErrorReporter.report(e, "startPreview");
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Log.d(TAG, "camera onDisconnected");
            // Nulling cameraDevice also makes any session that configures afterwards close itself
            // in onConfigured.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.d(TAG, "camera onError error=" + error);
            camera.close();
            cameraDevice = null;
        }
    };
    private static final SparseIntArray rotationMap = new SparseIntArray();

    static {
        rotationMap.append(0, 90);
        rotationMap.append(1, 0);
        rotationMap.append(2, 270);
        rotationMap.append(3, 180);
    }

    /**
     * Returns the last supported range, in the array's own order, whose upper bound is at most
     * fps, else [fps, fps]. For example, with ranges [15,15], [7,30], [30,30] and fps 25, only
     * [15,15] qualifies; with fps 30 all three qualify and [30,30] is returned.
     */
    private Range<Integer> selectFpsRange(int fps) {
        Range<Integer> r = new Range<>(fps, fps);
        if (supportedFpsRanges != null && supportedFpsRanges.length > 0) {
            List<Range<Integer>> list = new ArrayList<>();
            for (Range<Integer> r1 : supportedFpsRanges) {
                if (r1.getUpper() <= fps) {
                    list.add(r1);
                }
            }

            if (list.size() > 0) {
                // The last match in device order is taken, not the one with the highest bound,
                // since the list is not sorted.
                r = list.get(list.size() - 1);
                list.clear();
            }
        }
        Log.d(TAG, " getFps: " + r);
        return r;
    }

    /**
     * Keeps the sizes that cover the request and returns the one with the smallest area. A
     * landscape request compares width to width; any other request compares the size's width to
     * the requested height. For example, 720x1280 needs width >= 1280 and height >= 720, so
     * between 1280x720 and 1920x1080 it returns 1280x720.
     */
    private Size selectPreviewSize(Size[] sizes, int width, int height) {
        List<Size> list = new ArrayList<>();
        for (Size size : sizes) {
            if (width > height) {
                if (size.getWidth() >= width && size.getHeight() >= height) {
                    list.add(size);
                }
            } else if (size.getWidth() >= height && size.getHeight() >= width) {
                list.add(size);
            }
        }

        if (list.size() > 0)
        {
            return Collections.min(list, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return Long.signum(lhs.getWidth() * lhs.getHeight() -
                            rhs.getWidth() * rhs.getHeight());
                }
            });
        }
        else{
            Log.d(TAG, "compare: " + sizes[0].getWidth() + " x " + sizes[0].getHeight());
            return sizes[0];
        }

    }
}
