/*
 * Converts camera NV21 preview frames into scaled ARGB frames on a background HandlerThread and
 * notifies Observers after each one. onPreviewFrame copies the frame into mNv21Data under
 * mNv21Lock and posts MSG_SCALE. The worker snapshots that buffer, converts it to I420, rotates
 * and scales it, and then stores the result in mScaleBuffer under mScaleLock, where getScaleData
 * reads it. setInputSize and setOutputSize must be called before frames arrive, and quit stops the
 * worker looper.
 */
package com.zaltatro.shortvideo.media.record;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.utils.YuvUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;

public class CameraPreviewCallback extends Observable {
    public static final String TAG = CameraPreviewCallback.class.getSimpleName();

    private int mInputWidth;
    private int mInputHeight;

    private int mOutputWidth;
    private int mOutputHeight;

    private boolean mFlipHorizontal;

    private ByteBuffer mNv21Data;
    private Object mNv21Lock = null;

    private byte[] mI420Array ;
    byte[] mRotateArray;
    byte[] mScaleArray ;

    private ByteBuffer mTmpBuffer;

    private ScaleHandler mScaleHandler;
    private ByteBuffer mScaleBuffer;
    private Object mScaleLock;

    public CameraPreviewCallback() {


        mNv21Lock = new Object();
        mScaleLock = new Object();

        //ScaleThread
        HandlerThread mScaleThread = new HandlerThread("ScaleThread");
        mScaleThread.start();
        mScaleHandler = new ScaleHandler(this, mScaleThread.getLooper());

    }

    /**
     * Returns mScaleBuffer's backing array itself rather than a copy, so its contents can be
     * overwritten by the next frame once the lock is released.
     */
    public byte[] getScaleData() {
        synchronized (mScaleLock) {

            if (mScaleBuffer == null ) {
                return null;
            }
            mScaleBuffer.position(0);
            return mScaleBuffer.array();
        }
    }


    /**
     * The arguments are height then width. The output is 4 bytes per pixel, so 720x1280 needs
     * 3,686,400 bytes.
     */
    public void setOutputSize(int height, int width) {
        mOutputWidth = width;
        mOutputHeight = height;



        mScaleBuffer = ByteBuffer.allocate(mOutputWidth * mOutputHeight * 4).order(ByteOrder.nativeOrder());
        mScaleArray = new byte[mOutputWidth * mOutputHeight * 4];
        Log.d("SenseTime", "MVCameraRender setOutputSize " + height + "  " + width);

    }


    /**
     * NV21 and I420 both take w*h*3/2 bytes, e.g. 1280x720 gives 1,382,400. mRotateArray is
     * reallocated only when it is missing or too small.
     */
    public void setInputSize(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;

        synchronized (mNv21Lock) {
            mNv21Data = ByteBuffer.allocate(mInputWidth * mInputHeight * 3 / 2).order(ByteOrder.nativeOrder());
        }

        if (mRotateArray == null || mRotateArray.length < mInputWidth * mInputHeight * 3 / 2) {
            mRotateArray = new byte[mInputWidth * mInputHeight * 3 / 2];
        }

        // Unlike mRotateArray, this array is reallocated on every call.
        mI420Array = new byte[mInputWidth * mInputHeight * 3 / 2];
    }

    public void onPreviewFrame(byte[] data) {
        synchronized (mNv21Lock) {
            // The frame is dropped when no buffer exists yet or the frame is larger than the
            // buffer, for example after the preview size changes without a new setInputSize call.
            if (mNv21Data == null || mNv21Data.capacity() < data.length) {
                SVLog.e(TAG," onPreviewFrame error!!!");
                return;
            }
            System.arraycopy(data, 0, mNv21Data.array(), 0, data.length);
            //在计算线程抛出换取下一帧数据申请
            mScaleHandler.removeMessages(ScaleHandler.MSG_SCALE);
            mScaleHandler.sendEmptyMessage(ScaleHandler.MSG_SCALE);
        }
    }
    private void handlePreviewData () {
        synchronized (mNv21Lock) {
            if (mNv21Data == null) {
                SVLog.i(TAG, "handlePreviewData but mNv21Data is release!!!");
                return;
            }
            // The copy does not share mNv21Data's backing array, so this is a snapshot of the
            // buffer, not a view.
            mTmpBuffer = ByteBuffer.wrap(mNv21Data.array().clone());
        }

        // Rotation is 90 degrees normally and 270 when mirroring is requested through setRotation.
        int flip = 90;

        if (mFlipHorizontal) {
            flip = 270;
        }




        YuvUtils.nv21ToI420(mTmpBuffer.array(), mI420Array,mInputWidth , mInputHeight);
        YuvUtils.rotateI420(mI420Array, mRotateArray, mInputWidth, mInputHeight, flip);
        // Rotating by 90 or 270 swaps the dimensions, so height is passed as the width here; a
        // 1280x720 input becomes 720x1280 before it is scaled to the output size.
        YuvUtils.i420TOARGBScale(mRotateArray, mScaleArray, mInputHeight, mInputWidth, mOutputWidth, mOutputHeight);

        synchronized (mScaleLock) {
            mScaleBuffer.clear();
            mScaleBuffer.put(mScaleArray);
        }

        // Observable ignores notifyObservers unless setChanged was called first; observers run on
        // the scale thread, not the caller's thread.
        setChanged();
        notifyObservers();
    }

    public void setRotation(boolean flip) {
        mFlipHorizontal = flip;
    }

    public boolean isMirror() {
        return mFlipHorizontal;
    }



    /**
     * Holds the callback only weakly, so pending messages do not keep it alive; if it has been
     * collected, messages are ignored.
     */
    private static class ScaleHandler extends Handler {
        public static final int MSG_SCALE = 1;

        private final WeakReference<CameraPreviewCallback> mWeakWrapper;

        public ScaleHandler(CameraPreviewCallback obj, Looper looper) {
            super(looper);
            mWeakWrapper = new WeakReference<CameraPreviewCallback>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraPreviewCallback callback = mWeakWrapper.get();

            if (callback == null) {
                return;
            }

            int what = msg.what;
            switch (what) {
                case MSG_SCALE:
                    callback.handlePreviewData();
                    break;
                default:
                    // Any other message code throws on the scale thread.
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }

    /**
     * Quitting the looper drops pending conversions, and later sendEmptyMessage calls from
     * onPreviewFrame return false without doing anything.
     */
    public void quit() {
        if (null != mScaleHandler) {
            try {
                mScaleHandler.getLooper().quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
