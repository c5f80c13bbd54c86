/*
 * Streams frames from a back-facing Android camera2 device to a delegate, stamping each frame with
 * wall-clock milliseconds. startStreaming calls initCam, which tries the requested camera id and
 * then every id through initCamWithId. The device state callback then calls setupCapture, which
 * builds a session on the ImageReader surface, and createCaptureRequest starts a repeating preview
 * request on it. Each image is handed to the delegate on a single-thread executor, its timestamp
 * shifted by an offset measured in onCaptureStarted. The streaming flag, open device and request
 * builder are guarded by a lock on the class object, so every instance shares one lock.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity.integrated;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.util.Range;
import android.view.Surface;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static android.hardware.camera2.CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES;
import static android.hardware.camera2.CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES;
import static android.hardware.camera2.CameraDevice.TEMPLATE_PREVIEW;
import static android.hardware.camera2.CameraMetadata.CONTROL_AWB_MODE_AUTO;
import static android.hardware.camera2.CameraMetadata.EDGE_MODE_FAST;
import static android.hardware.camera2.CameraMetadata.FLASH_MODE_OFF;
import static android.hardware.camera2.CameraMetadata.FLASH_MODE_TORCH;
import static android.hardware.camera2.CameraMetadata.NOISE_REDUCTION_MODE_FAST;
import static android.hardware.camera2.CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE;
import static android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE;
import static android.hardware.camera2.CaptureRequest.CONTROL_AWB_MODE;
import static android.hardware.camera2.CaptureRequest.EDGE_MODE;
import static android.hardware.camera2.CaptureRequest.FLASH_MODE;
import static android.hardware.camera2.CaptureRequest.JPEG_ORIENTATION;
import static android.hardware.camera2.CaptureRequest.NOISE_REDUCTION_MODE;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class VisualCameraModule implements AutoCloseable {
    /**
     * Milliseconds slept before reopening after a disconnect or a camera-in-use error.
     */
    static final int CAMERA_RETRY_DELAY = 600;
    /**
     * onError gives up once the incremented count exceeds this: errors one to nine retry, and the
     * tenth stops streaming.
     */
    static final int CAMERA_MAX_RETRIES = 9;

    static final String LOG_TAG = "VisualCameraModule";
    private CaptureRequest.Builder mRequestBuilder = null;
    /**
     * Set only by the static initializer, on Q or later devices whose model contains "S62";
     * elsewhere it stays null and every branch that uses it is skipped.
     */
    private static CaptureRequest.Key<Integer> S62_SPECIAL_KEY = null;
    private int mCameraRetryCount = 0;
    /**
     * Volatile because the frame executor and the retry threads read it outside the lock.
     */
    private volatile boolean mStreaming;
    private volatile boolean mTorchEnabled;
    /**
     * Wall-clock milliseconds minus sensor-timestamp milliseconds, refreshed at each capture start
     * and added to every image timestamp.
     */
    private long mSystemTimeOffsetMillis;
    /**
     * Main-looper handler, recreated by each initCam; image and device callbacks are delivered on
     * it.
     */
    private Handler mHandler;
    CameraDevice mOpenCamera;
    CameraCaptureSession mCameraCaptureSession;
    ImageReader mCameraImageReader;

    private final Delegate mDelegate;
    private final Context mContext;
    private final int mVisWidth;
    private final int mVisHeight;
    private final int mTargetFPS;
    /**
     * Chosen by initCamWithId and sent as the auto-exposure target fps range in
     * createCaptureRequest.
     */
    private int mMinFPS;
    private int mMaxFPS;
    /**
     * Negative means no preferred camera; set through setCameraId.
     */
    private int requiredCameraId = -1;

    CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // A session is built only while streaming is wanted; otherwise the device stays open
            // and a later startStreaming reuses it through setupCapture.
            synchronized (VisualCameraModule.class) {
                mOpenCamera = camera;

                if (mStreaming) {
                    setupCapture();
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            synchronized (VisualCameraModule.class) {
                // The handle is closed and cleared first, so startStreaming and close see no open
                // device while a reopen is pending.
                camera.close();
                mOpenCamera = null;

                if (mStreaming) {
                    // The retry runs on its own thread so the sleep does not block the main looper
                    // that delivers this callback; mStreaming is checked again after the sleep
                    // because stopStreaming or close may have run meanwhile.
                    new Thread(() -> {
                        try {
                            Thread.sleep(CAMERA_RETRY_DELAY);
                            if (mStreaming) {
                                initCam(mContext);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            synchronized (VisualCameraModule.class) {
                //Error 3 means the camera is disabled
                //Should 2 also give up?? Max devices in use
                if (ERROR_CAMERA_DISABLED == error
                        || ++mCameraRetryCount > CAMERA_MAX_RETRIES) {
                    //Just give up if camera not available
                    mStreaming = false;
                    // Reset so the next startStreaming gets the full retry budget.
                    mCameraRetryCount = 0;
                }

                camera.close();
                mOpenCamera = null;
                if (mStreaming) {
                    new Thread(() -> {
                        try {
                            // Only in-use errors wait before retrying; other errors reopen
                            // immediately.
                            if (ERROR_CAMERA_IN_USE == error) {
                                //Camera 1 is device already in use
                                Thread.sleep(CAMERA_RETRY_DELAY);
                            }
                            if (mStreaming) {
                                initCam(mContext);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }
        }
    };

    /**
     * Nothing is opened here; width and height size the ImageReader and framesPerSecond is the
     * target used when choosing an fps range.
     */
    public VisualCameraModule(Delegate delegate, Context context, int width, int height, int framesPerSecond) {
        mDelegate = delegate;
        mContext = context;
        mVisWidth = width;
        mVisHeight = height;
        mTargetFPS = framesPerSecond;
    }

    /**
     * Result of trying one camera id; anything but FAILED ends the search in initCam, including a
     * missing permission, in which case no camera is opened.
     */
    public enum InitResult {
        SUCCESS, PERMISSION_NOT_GRANTED, FAILED
    }

    /**
     * Needs mOpenCamera, mCameraImageReader and mCameraCaptureSession already set. Any exception
     * is only printed, which leaves no repeating request running.
     */
    private void createCaptureRequest() {
        try {
            synchronized (VisualCameraModule.class) {
                mRequestBuilder = mOpenCamera.createCaptureRequest(TEMPLATE_PREVIEW);
                //Add the image reader as target
                mRequestBuilder.addTarget(mCameraImageReader.getSurface());
                mRequestBuilder.set(CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                mRequestBuilder.set(CONTROL_AE_TARGET_FPS_RANGE, new Range<>(mMinFPS, mMaxFPS));
                mRequestBuilder.set(JPEG_ORIENTATION, 0);
                mRequestBuilder.set(CONTROL_AWB_MODE, CONTROL_AWB_MODE_AUTO);

                CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(mOpenCamera.getId());
                // The characteristic may be null, so noise reduction is set to FAST only when the
                // device lists that mode; otherwise the template default stays.
                int[] availableModes = characteristics.get(NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
                List<Integer> availableModeList = null;
                if (availableModes != null) {
                    availableModeList = Arrays.stream(availableModes).boxed().collect(Collectors.toList());
                }

                if (availableModeList != null && availableModeList.contains(NOISE_REDUCTION_MODE_FAST)) {
                    mRequestBuilder.set(NOISE_REDUCTION_MODE, NOISE_REDUCTION_MODE_FAST);
                }

                availableModes = characteristics.get(EDGE_AVAILABLE_EDGE_MODES);
                availableModeList = null;
                if (availableModes != null) {
                    availableModeList = Arrays.stream(availableModes).boxed().collect(Collectors.toList());
                }

                if (availableModeList != null && availableModeList.contains(EDGE_MODE_FAST)) {
                    mRequestBuilder.set(EDGE_MODE, EDGE_MODE_FAST);
                }

                // While streaming the key is set to 1; stopStreaming sends 0 before closing the
                // session.
                if (S62_SPECIAL_KEY != null) {
                    try {
                        mRequestBuilder.set(S62_SPECIAL_KEY, 1);
                    } catch (IllegalArgumentException e) {
                        ThermalLog.w(LOG_TAG, S62_SPECIAL_KEY.getName() + " not available");
                    }
                }

                // Applies a torch state chosen through setTorchMode before the session existed.
                mRequestBuilder.set(FLASH_MODE, mTorchEnabled ? FLASH_MODE_TORCH : FLASH_MODE_OFF);
                //Start the display loop
                mCameraCaptureSession.setRepeatingRequest(mRequestBuilder.build(), mCaptureCallback, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh reader for each attempt and requests one camera to open. Runs on the
     * caller's thread or on a retry thread.
     */
    private void initCam(Context context) {
        //Prefer the requested camera id, otherwise try every camera in turn
        try {
            mHandler = new Handler(context.getMainLooper());
            // The reader holds at most two images at once. A reader left by an earlier attempt is
            // closed first.
            if (mCameraImageReader != null) {
                mCameraImageReader.close();
            }
            mCameraImageReader = ImageReader.newInstance(mVisWidth, mVisHeight, ImageFormat.YUV_420_888, 2);
            mCameraImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mHandler);


            final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // The preferred id is compared as a string, so 1 becomes "1"; if that camera fails,
            // the full scan below runs and may try it again.
            if (requiredCameraId >= 0) {
                String cameraId = "" + requiredCameraId;
                if (Arrays.asList(cameraManager.getCameraIdList()).contains(cameraId)) {
                    if (initCamWithId(cameraManager, cameraId) != InitResult.FAILED) {
                        return;
                    }
                }
            }
            // Stops at the first id not returning FAILED, so at most one openCamera request is
            // made per call.
            for (String cameraId : cameraManager.getCameraIdList()) {
                if (initCamWithId(cameraManager, cameraId) != InitResult.FAILED) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No camera is opening, so streaming ends and a later startStreaming tries again.
            mStreaming = false;
        }
    }

    /**
     * Accepts only back-facing cameras, picks their fps range, checks permission and asks the
     * manager to open the camera.
     */
    private InitResult initCamWithId(CameraManager manager, String cameraId) throws CameraAccessException {
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

        //Search for a back-facing camera
        if (characteristics == null) {
            return InitResult.FAILED;
        }
        final boolean facingBack = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK;
        // Front-facing and external lenses return FAILED so initCam moves on to the next id.
        if (!facingBack) {
            return InitResult.FAILED;
        }

        //Pick the fps range whose midpoint is closest to the target fps
        Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // Example for a target of 30 with ranges [15,15], [15,30], [30,30]: the first is taken
        // with distance 15, then [15,30] with integer midpoint 22 and distance 8, then [30,30]
        // with distance 0, which also ends the loop, giving 30..30.
        int fps_distance = 0;
        int min_fps = 0;
        int max_fps = 0;

        for (Range<Integer> fpsRange : fpsRanges) {
            int min = fpsRange.getLower();
            int max = fpsRange.getUpper();
            int avg = (min + max) / 2;
            int dist = Math.abs(avg - mTargetFPS);

            // Both values still zero means no range has been taken yet; the strict less-than keeps
            // the earlier range on a tie.
            if (min_fps == 0 && max_fps == 0 || dist < fps_distance) {
                max_fps = max;
                min_fps = min;
                fps_distance = dist;
            }

            if (dist == 0) break;
        }

        // Written to the fields even when permission is then missing; createCaptureRequest reads
        // them once a device opens.
        mMinFPS = min_fps;
        mMaxFPS = max_fps;


        // No open is attempted without the runtime permission, and the search in initCam stops
        // here.
        if (mContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //We'll need the user to grant us permission.
            return InitResult.PERMISSION_NOT_GRANTED;
        }
        // Opening is asynchronous: SUCCESS means the request was made, and the outcome arrives
        // through mStateCallback on mHandler.
        manager.openCamera(cameraId, mStateCallback, mHandler);

        return InitResult.SUCCESS;
    }

    /**
     * Needs mOpenCamera and mCameraImageReader; the session's only output is the reader surface.
     */
    private void setupCapture() {
        List<Surface> list = new LinkedList<>();
        list.add(mCameraImageReader.getSurface());

        try {
            mOpenCamera.createCaptureSession(list, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // Kept even when streaming was stopped, so setTorchMode and stopStreaming can
                    // find it.
                    mCameraCaptureSession = session;

                    // A session that finishes configuring after stopStreaming or close is closed
                    // unused.
                    if (!mStreaming) {
                        session.close();
                        return;
                    }
                    createCaptureRequest();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // The device is closed and cleared, so the next startStreaming goes through
                    // initCam and opens a camera again.
                    synchronized (VisualCameraModule.class) {
                        if (mOpenCamera != null) {
                            mOpenCamera.close();
                            mOpenCamera = null;
                        }
                    }
                }
            }, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends streaming and releases the device under the shared lock; pending retry threads see
     * mStreaming false and do not reopen.
     */
    @Override
    public void close() {
        synchronized (VisualCameraModule.class) {
            mStreaming = false;

            if (mOpenCamera != null) {
                mOpenCamera.close();
                mOpenCamera = null;
            }
        }
    }

    /**
     * Only initCam reads this, so it takes effect on the next open, including retries, not on an
     * already open camera.
     */
    public void setCameraId(int id) {
        this.requiredCameraId = id;
    }

    /**
     * The flag is always stored; the running request is rebuilt only when a builder, session and
     * device all exist, otherwise createCaptureRequest applies it later.
     */
    public void setTorchMode(boolean enabled) {
        synchronized (VisualCameraModule.class) {
            mTorchEnabled = enabled;
            if (mRequestBuilder != null && mCameraCaptureSession != null && mOpenCamera != null) {
                mRequestBuilder.set(FLASH_MODE, enabled ? FLASH_MODE_TORCH : FLASH_MODE_OFF);
                try {
                    mCameraCaptureSession.setRepeatingRequest(mRequestBuilder.build(), mCaptureCallback, mHandler);
                } catch (CameraAccessException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing if already streaming; an already open device skips initCam and goes straight to
     * a new session.
     */
    public void startStreaming() {
        synchronized (VisualCameraModule.class) {
            if (!mStreaming) {
                mStreaming = true;
                if (mOpenCamera == null) {
                    initCam(mContext);
                } else {
                    setupCapture();
                }
            }
        }
    }

    /**
     * Closes the capture session but leaves the device open for a later startStreaming. On S62
     * devices a last repeating request with the key at 0 is sent first, and the finally block
     * closes the session even if that request fails.
     */
    public void stopStreaming() {
        synchronized (VisualCameraModule.class) {
            if (mStreaming) {
                mStreaming = false;

                if (mCameraCaptureSession != null) {
                    try {
                        if (S62_SPECIAL_KEY != null) {
                            mRequestBuilder.set(S62_SPECIAL_KEY, 0);
                            mCameraCaptureSession.setRepeatingRequest(mRequestBuilder.build(), mCaptureCallback, mHandler);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mCameraCaptureSession.close();
                    }
                }
            }
        }
    }

    /**
     * Converts the capture timestamp from nanoseconds to milliseconds; for example a current time
     * of 1,000,500 ms and a timestamp of 400,000,000,000 ns give an offset of 600,500 ms.
     */
    private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
            mSystemTimeOffsetMillis = System.currentTimeMillis() - (timestamp / 1000000);
        }
    };

    /**
     * One worker thread, so frames reach the delegate one at a time and in order.
     */
    ExecutorService frameExecutor = Executors.newSingleThreadExecutor();

    /**
     * acquireLatestImage skips older queued images and returns null when none is ready.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = imageReader -> frameExecutor.execute(() -> {
        Image image = mCameraImageReader.acquireLatestImage();

        if (image == null) {
            return;
        }

        // Frames still queued after stopStreaming are dropped here rather than delivered.
        if (mStreaming && VisualCameraModule.this.mDelegate != null) {
            VisualCameraModule.this.mDelegate.receivedVisualFrameWithTimestamp(image, (image.getTimestamp() / 1000000) + mSystemTimeOffsetMillis);
        }

        // The image is closed right after the delegate returns, so the delegate must not keep it;
        // the reader holds at most two.
        image.close();
    });

    /**
     * Receives each frame on the executor thread, with its capture time in wall-clock
     * milliseconds.
     */
    public interface Delegate {
        void receivedVisualFrameWithTimestamp(Image frame, long frameTimeMillis);
    }

    static {
        // Runs once when the class loads, so the key is fixed for the life of the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.MODEL.contains("S62")) {
                // Vendor-specific capture request key used on S62 devices
                S62_SPECIAL_KEY = new CaptureRequest.Key<>("org.codeaurora.qcamera3.flir.enable", Integer.TYPE);
            }
        }
    }
}
