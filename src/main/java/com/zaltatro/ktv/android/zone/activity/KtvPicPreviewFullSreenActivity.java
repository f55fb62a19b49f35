/*
 * Shows one image full screen, taking it from the intent extras in priority order: a drawable
 * resource id, then a URL, then a local file path. LoadHandler runs the decoding on a background
 * HandlerThread that starts on first use. ResultHandler posts the outcome back to the main thread,
 * where the bitmap goes into the image view or the loading view turns into a tap-to-retry error. A
 * failed URL load can fall back to the local file. Tapping the image closes the screen.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.ImageUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.ktv.android.common.activity.KtvBaseActivity;

import java.lang.ref.WeakReference;

/**
 * 图片全屏预览
 */
public class KtvPicPreviewFullSreenActivity extends KtvBaseActivity {

	private View loadingView;
	private TextView progressInfo;
	private ImageViewCompat imageView;
	/**
	 * Runs loadImage on the worker looper; each LOAD_IMAGE message, including retries and the file
	 * fallback, is one load attempt.
	 */
	private LoadHandler loadHandler;
	/**
	 * Bound to the main looper, so showBitmap and showLoadError touch views only on the UI thread.
	 */
	private ResultHandler resultHandler;

	/**
	 * Message codes: LOAD_IMAGE is handled only by LoadHandler, the other two only by
	 * ResultHandler.
	 */
	private final static int LOAD_IMAGE = 0;
	private final static int LOAD_IMAGE_SUCCESS = 1;
	private final static int LOAD_IMAGE_FAILED = 2;

	private int sourceType; //0 URL   1 filepath   2 resource

	private String url;
	private String originalUrl;
	/**
	 * The address Glide loads; set from url in onCreate and reassigned only by the URL error
	 * listener.
	 */
	private String currentUrl;

	private String localPath;

	private int resId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		localPath = getIntent().getStringExtra("path");
		url = getIntent().getStringExtra("url");
		resId = getIntent().getIntExtra("res_id", -1);

		// A positive resource id wins over a URL, e.g. res_id 5 with a non-empty url still decodes
		// the resource; with neither, the path extra is treated as a file.
		if (resId > 0)
			sourceType = 2;
		else if (!TextUtils.isEmpty(url)) {
			sourceType = 0;
			currentUrl = originalUrl = url;
		} else {
			sourceType = 1;
		}

		if (resId <= 0 && TextUtils.isEmpty(url)) {
			// 既没有资源 ID 也没有 URL
			finish();
		}

		setContentView(R.layout.ktv_fullscreen_pic_preview_layout);
		initViews();

		// getWorkLooper starts the worker thread on first call, so the load handler must exist
		// before the first LOAD_IMAGE is sent below.
		loadHandler = new LoadHandler(getWorkLooper(), this);
		resultHandler = new ResultHandler(getMainLooper(), this);

		findViewById(R.id.ktv_loading_progress_view).setVisibility(View.VISIBLE);
		loadHandler.sendEmptyMessage(LOAD_IMAGE);
	}

	private void initViews() {
		loadingView = findViewById(com.zaltatro.android.R.id.ktv_loading_view);
		progressInfo = (TextView) findViewById(R.id.ktv_progress_info);
		imageView = (ImageViewCompat) findViewById(R.id.ktv_fullscreen_image);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				finish();
			}
		});
	}


	/**
	 * Queued messages are removed from both handlers before the worker looper quits, so nothing
	 * left in those queues is delivered after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadHandler != null)
			loadHandler.removeCallbacksAndMessages(null);
		if (resultHandler != null)
			resultHandler.removeCallbacksAndMessages(null);
		if (mWorker != null) mWorker.quit();
	}

	private void showBitmap(Bitmap bitmap) {
		// A recycled bitmap cannot be drawn, so such a result is ignored and the loading view
		// stays up.
		if (bitmap == null || bitmap.isRecycled())
			return;
		try {

			if (!TextUtils.isEmpty(currentUrl) &&
					TextUtils.isEmpty(url) && currentUrl.equals(url))
				imageView.setScaleType(ImageView.ScaleType.CENTER);

			imageView.setImageBitmap(bitmap);

			loadingView.setVisibility(View.GONE);

		} catch (OutOfMemoryError e) {

			// Running out of memory while setting the bitmap closes the screen instead of leaving
			// it half shown.
			finish();

		}

	}

	private void showLoadError() {
		findViewById(R.id.ktv_loading_progress_view).setVisibility(View.GONE);
		progressInfo.setText("加载失败，点击进行重试");
		// The listener removes itself before posting LOAD_IMAGE, so repeated taps during a retry
		// cannot queue duplicate loads until another failure installs it again.
		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				findViewById(R.id.ktv_loading_progress_view).setVisibility(View.VISIBLE);
				progressInfo.setText(com.zaltatro.android.R.string.kg_loading_tips);
				loadingView.setOnClickListener(null);
				loadHandler.sendEmptyMessage(LOAD_IMAGE);

			}
		});
	}

	/**
	 * 加载图片
	 */
	private void loadImage() {
		int width;
		int height;

		Bitmap bitmap = null;

		// Resource and file sources are decoded synchronously on the worker thread, with the
		// screen's pixel width and height passed as the target size, e.g. 1080 and 1920 on a
		// 1080x1920 display.
		if (sourceType == 2) {
			width = getResources().getDisplayMetrics().widthPixels;
			height = getResources().getDisplayMetrics().heightPixels;
			bitmap = ImageUtils.decodeResource(getResources(), resId,
					width, height);

			// Only a usable bitmap is posted as LOAD_IMAGE_SUCCESS; a null or recycled one becomes
			// LOAD_IMAGE_FAILED so the retry UI appears.
			if (bitmap != null && !bitmap.isRecycled())
				resultHandler.obtainMessage(LOAD_IMAGE_SUCCESS, bitmap).sendToTarget();
			else
				resultHandler.sendEmptyMessage(LOAD_IMAGE_FAILED);

		} else if (sourceType == 1) {
			width = getResources().getDisplayMetrics().widthPixels;
			height = getResources().getDisplayMetrics().heightPixels;
			bitmap = ImageUtils.decodeFile(localPath, width, height);

			if (bitmap != null && !bitmap.isRecycled())
				resultHandler.obtainMessage(LOAD_IMAGE_SUCCESS, bitmap).sendToTarget();
			else
				resultHandler.sendEmptyMessage(LOAD_IMAGE_FAILED);


		} else if (sourceType == 0) {
			Glide.with(selfActivity).load(currentUrl)
					.asBitmap()
					.listener(new RequestListener<String, Bitmap>() {
						@Override
						public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

							if (currentUrl.equals(originalUrl) && !currentUrl.equals(url)) {
								currentUrl = url;
								ToastUtils.show(getActivity(), "获取失败");
								loadHandler.sendEmptyMessage(LOAD_IMAGE);
							} else if (!TextUtils.isEmpty(localPath)
									&& FileUtils.isFileExist(localPath)) {
								// 加载本地图片
								sourceType = 1;
								// Switching sourceType to 1 and posting LOAD_IMAGE again makes the
								// next loadImage pass decode localPath instead of retrying the
								// URL.
								loadHandler.sendEmptyMessage(LOAD_IMAGE);
							} else {
								// With no existing local file to fall back on, this attempt ends
								// in the error view; a retry tap loads currentUrl again.
								ToastUtils.show(getActivity(), "获取失败");
								resultHandler.sendEmptyMessage(
										LOAD_IMAGE_FAILED);
							}

							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

							// A null or recycled bitmap sends no message, so the loading view
							// simply remains.
							if (bitmap != null && !bitmap.isRecycled())
								resultHandler.obtainMessage(LOAD_IMAGE_SUCCESS, bitmap).sendToTarget();

							return false;
						}
					}).into(Integer.MIN_VALUE, Integer.MIN_VALUE); // 原始尺寸
		} else {
			resultHandler.sendEmptyMessage(LOAD_IMAGE_FAILED);
		}
	}

	/**
	 * Holds the activity weakly; once it has been collected, LOAD_IMAGE messages are ignored
	 * instead of keeping it alive.
	 */
	private static class LoadHandler extends Handler {

		private WeakReference<KtvPicPreviewFullSreenActivity> activityRef;

		public LoadHandler(Looper looper, KtvPicPreviewFullSreenActivity activity) {
			super(looper);
			this.activityRef = new WeakReference<KtvPicPreviewFullSreenActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_IMAGE:
					if (activityRef != null && activityRef.get() != null) {
						activityRef.get().loadImage();
					}
					break;
			}
		}
	}

	/**
	 * Main-thread counterpart of LoadHandler, also holding the activity weakly; for
	 * LOAD_IMAGE_SUCCESS, msg.obj must be the decoded Bitmap.
	 */
	private static class ResultHandler extends Handler {

		private WeakReference<KtvPicPreviewFullSreenActivity> activityRef;

		public ResultHandler(Looper looper, KtvPicPreviewFullSreenActivity activity) {
			super(looper);
			this.activityRef = new WeakReference<KtvPicPreviewFullSreenActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_IMAGE_SUCCESS:
					if (activityRef != null && activityRef.get() != null)
						activityRef.get().showBitmap(
								(Bitmap) msg.obj);
					break;
				case LOAD_IMAGE_FAILED:
					if (activityRef != null && activityRef.get() != null)
						activityRef.get().showLoadError();
					break;

				default:
					break;
			}
		}
	}


	// the worker thread field was missing beside its getter: declared here
	private HandlerThread mWorker;

	/**
	 * Creates the worker thread at background priority on first call and reuses it afterwards;
	 * HandlerThread.getLooper waits until the started thread has prepared its looper.
	 */
	@Override
	public Looper getWorkLooper() {
		if (mWorker == null) {
			mWorker = new HandlerThread("KtvPicPreviewFullSreenActivity", Process.THREAD_PRIORITY_BACKGROUND);
			mWorker.start();
		}
		return mWorker.getLooper();
	}
}
