package com.zaltatro.android.qrcodescan.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.qrcodescan.UserQRCodeFragment;
import com.zaltatro.android.scan.bdar.IScanDelegate;
import com.zaltatro.common.utils.LogUtils;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫二维码：相机预览画在页面的 qrcode_scan_preview 上，预览帧在后台线程用 ZXing 识别；相册选的图片（请求码 116）
 * 也用它识别。识别出网址时在网页里打开（替换扫一扫页），识别出"我的二维码"（UserQRCodeFragment）时打开该用户的主页，
 * 其他内容只提示并继续扫。
 */
public class QRCodeScanDelegate implements IScanDelegate, SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "QRCodeScanDelegate";
    private static final int REQUEST_ALBUM = 116;

    private final QRCodeScanFragment fragment;
    private final SurfaceView previewView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private boolean surfaceReady;
    private boolean scanning;
    private volatile boolean decoding;
    private boolean handled;

    public QRCodeScanDelegate(QRCodeScanFragment fragment) {
        this.fragment = fragment;
        this.previewView = (SurfaceView) fragment.findViewById(R.id.qrcode_scan_preview);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    public void startView() {
        if (previewView != null) {
            previewView.setVisibility(View.VISIBLE);
            previewView.getHolder().addCallback(this);
            surfaceReady = previewView.getHolder().getSurface() != null
                    && previewView.getHolder().getSurface().isValid();
        }
    }

    @Override
    public void stopView() {
        if (previewView != null) {
            previewView.getHolder().removeCallback(this);
        }
    }

    @Override
    public void start() {
        scanning = true;
        handled = false;
        openCamera();
    }

    @Override
    public void stop() {
        scanning = false;
        releaseCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decodeImage(data.getData());
        if (TextUtils.isEmpty(text)) {
            fragment.showToast("未发现二维码");
        } else {
            handleResult(text);
        }
    }

    @Override
    public void onResume() {
        if (scanning) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        releaseCamera();
    }

    @Override
    public void onFragmentPause() {
        releaseCamera();
    }

    @Override
    public void onFragmentResume() {
        onResume();
    }

    @Override
    public void onFragmentResumeAfterPause() {
        onResume();
    }

    @Override
    public void onDestroy() {
        scanning = false;
        releaseCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (scanning) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null || !surfaceReady || previewView == null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                fragment.showToast("没有相机权限或者相机被其他程序占用");
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(previewView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            LogUtils.error(e);
            releaseCamera();
            fragment.showToast("没有相机权限或者相机被其他程序占用");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || handled || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        if (decodeHandler == null) {
            decodeThread = new HandlerThread(TAG);
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                decoding = false;
                if (!TextUtils.isEmpty(text)) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleResult(text);
                        }
                    });
                }
            }
        });
    }

    private String decodeImage(Uri uri) {
        InputStream in = null;
        try {
            in = fragment.getActivity().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return decode(new RGBLuminanceSource(width, height, pixels));
        } catch (Exception | OutOfMemoryError e) {
            LogUtils.error(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private synchronized String decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void handleResult(String text) {
        if (handled || fragment.isDetached() || fragment.getActivity() == null) {
            return;
        }
        long userId = UserQRCodeFragment.parseUserId(text);
        if (text.startsWith("http://") || text.startsWith("https://")) {
            handled = true;
            stop();
            fragment.openWebPage(text, true);
        } else if (userId > 0) {
            handled = true;
            stop();
            NavigationUtils.startKtvUserZone(fragment, userId, 0, fragment.getSourcePath());
        } else {
            fragment.showToast("无法识别的二维码：" + text);
        }
    }
}
