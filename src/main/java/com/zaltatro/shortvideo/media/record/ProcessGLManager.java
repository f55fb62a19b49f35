/*
 * Runs a dedicated GL thread that owns an EGL context bound to an offscreen window surface, and
 * drives a caller-supplied RenderCallback from it. start() launches a HandlerThread and blocks
 * until the GL_INIT message has set up EGL and called onInit. render() starts a loop that calls
 * onRender and re-posts itself every 15 ms. release() tears everything down on the GL thread and
 * blocks until that finishes. EGL setup and every callback run inside
 * ProcessGLThread.handleMessage, so the callback must be set before start() for onInit to be seen.
 */
package com.zaltatro.shortvideo.media.record;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.gles.core.EglContextWrapper;
import com.zaltatro.shortvideo.media.gles.core.EglHelperFactory;
import com.zaltatro.shortvideo.media.gles.core.GLBuilder;
import com.zaltatro.shortvideo.media.gles.core.IEglHelper;

public class ProcessGLManager {

	private GLBuilder.EGLConfigChooser mConfigChooser = null;
	private GLBuilder.EGLContextFactory mEglContextFactory = null;
	private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
	private IEglHelper mEglHelper = null;
	private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
	private Handler mRenderHandler;
	private Object mInitReady = new Object();
	private Object mReleaseSyncLock = new Object();
	/**
	 * Set by release() before it posts GL_RELEASE, so the next message handled, whatever its type,
	 * performs the teardown and quits the looper.
	 */
	private boolean mIsReleased = false;
	private Surface mSurface;
	private SurfaceTexture mSurfaceTexture;

	ProcessGLThread mProcessGLThread = new ProcessGLThread("ProcessGLThread");

	private RenderCallback mRenderCallback;

	public ProcessGLManager() {
	}

	public interface RenderCallback {
		void onInit();

		void onRender();

		void onRelease();
	}

	public void start() {
		mIsReleased = false;
		mProcessGLThread.start();
		// getLooper() waits until the thread's looper exists, so the Handler can be built right
		// after start(); its messages are dispatched to ProcessGLThread.handleMessage.
		mRenderHandler = new Handler(mProcessGLThread.getLooper(), mProcessGLThread);

		// block until the GL thread has finished its setup
		synchronized (mInitReady) {
			// GL_INIT is posted while this thread holds mInitReady. initInternal must take the
			// same monitor to notify, which it can only do once wait() has released it, so the
			// notification cannot arrive before the wait starts.
			this.init();
			try {
				mInitReady.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void setRenderCallback(final RenderCallback callback) {
		mRenderCallback = callback;
	}

	public void init() {
		mRenderHandler.sendEmptyMessage(ProcessGLThread.GL_INIT);
	}

	public void render() {
		// Dropping any queued frame first keeps a single self-rescheduling render loop instead of
		// stacking one loop per call.
		mRenderHandler.removeMessages(ProcessGLThread.GL_RENDER_FRAME);
		mRenderHandler.sendEmptyMessage(ProcessGLThread.GL_RENDER_FRAME);
	}

	public void release() {
		if (mProcessGLThread != null) {
			synchronized (mReleaseSyncLock) {
				try {
					if (mProcessGLThread != null) {
						// Clearing pending frame messages lets GL_RELEASE, or whatever is handled
						// next, reach the teardown branch quickly.
						mRenderHandler.removeCallbacksAndMessages(null);
						mIsReleased = true;
						mRenderHandler.sendEmptyMessage(ProcessGLThread.GL_RELEASE);
						mProcessGLThread = null;
						// wait() releases the lock, and releaseInternal notifies under the same
						// lock, so this call returns only after teardown. Nulling mProcessGLThread
						// makes later release() calls do nothing.
						mReleaseSyncLock.wait();
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private class ProcessGLThread extends HandlerThread implements Handler.Callback {
		private static final int GL_INIT = 1;
		private static final int GL_RENDER_FRAME = 2;
		private static final int GL_RELEASE = 3;

		public ProcessGLThread(String name) {
			super(name);
		}

		@Override
		public synchronized void start() {
			super.start();
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (mIsReleased) {
				releaseInternal();
				quit();
				return false;
			}
			switch (msg.what) {
			case GL_INIT:
				initInternal();
				break;

			case GL_RENDER_FRAME:
				renderInternal();
				break;

			case GL_RELEASE:
				releaseInternal();
				interrupt();
				quit();
				break;

			default:
				break;
			}
			return false;
		}

		private void releaseInternal() {

			if (mRenderCallback != null) {
				mRenderCallback.onRelease();
				mRenderCallback = null;
			}

			if (mEglHelper != null) {
				mEglHelper.destroySurface();
				mEglHelper.finish();
			}

			if (mSurface != null) {
				mSurface.release();
				mSurface = null;
			}

			if (mSurfaceTexture != null) {
				mSurfaceTexture.release();
			}

			synchronized (mReleaseSyncLock) {
				if (mReleaseSyncLock != null) {
					mReleaseSyncLock.notify();
				}
			}
		}

		private void renderInternal() {
			if (mRenderCallback != null) {
				mRenderCallback.onRender();
			}
			// Re-posting here keeps frames coming about every 15 ms after a single render() call,
			// until release clears the queue.
			mRenderHandler.sendEmptyMessageDelayed(GL_RENDER_FRAME, 15);
		}

		/**
		 * The context is created and made current before onInit, so the callback can issue GL
		 * calls straight away.
		 */
		private void initInternal() {
			eglSetup();
			makeCurrent();
			if (mRenderCallback != null) {
				mRenderCallback.onInit();
			}

			synchronized (mInitReady) {
				mInitReady.notify();
			}
		}

	}

	private void eglSetup() {
		if (mConfigChooser == null) {
			mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
		}

		if (mEglContextFactory == null) {
			mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
		}

		if (mEglWindowSurfaceFactory == null) {
			mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
		}

		// The chooser and the factories are created once and reused; the context wrapper returned
		// by start replaces the stored one.
		mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
		mEglContext = mEglHelper.start(mEglContext);

		// A new texture backs a SurfaceTexture whose Surface becomes the EGL window surface,
		// giving the context an offscreen drawing target.
		int texture = OpenGlUtils.createTexture();
		mSurfaceTexture = new SurfaceTexture(texture);
		mSurface = new Surface(mSurfaceTexture);
		mEglHelper.createSurface(mSurface);
	}

	private void makeCurrent() {
		if (null != mEglHelper) {
			mEglHelper.makeCurrent();
		}
	}
}
