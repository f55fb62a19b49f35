/*
 * Full-screen, zoomable view of one album photo, picked by position from the AlbumListCache for a
 * given play id. A loading indicator shows until the image view reports a change. If the requested
 * position is beyond the entries loaded so far, it asks the cache for more and retries when a
 * SongIdEvent arrives. The current image can be saved as a JPEG in a background task, and view
 * references are released when the view is destroyed.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zaltatro.android.R;
import com.zaltatro.common.filemanager.e.ImageSaver;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.dto.sing.player.AlbumInfo;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.event.album.SongIdEvent;
import com.zaltatro.ktv.android.zone.helper.AlbumListCache;
import com.zaltatro.ktv.android.zone.utils.ImageViewTouch;

public class AlbumFullScreenFragment extends KtvBaseFragment {
	private static final String TAG = AlbumFullScreenFragment.class.getSimpleName();
	private ImageViewTouch imageView;
	private KtvEmptyView emptyView;
	private View.OnLongClickListener longClickListener;
	private ViewTreeObserverRegister layoutRegister = null;

	private int index;
	private long playId;

	private AlbumInfo albumInfo;
	private AlbumListCache photoHelper;

	private Toast toast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ktv_photo_detail_fragment, null);
		return view;
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both arguments are read with Bundle's default of 0 when absent. A play id of 0 or less
		// leaves photoHelper null, so no photo is ever loaded and the loading indicator stays.
		index = getArguments().getInt("index");
		playId = getArguments().getLong("play_id");
		if(playId > 0){
			photoHelper = AlbumListCache.getInstance(playId);
		}
		initViews(view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViews();
	}


	private void initViews(View view) {
		emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
		layoutRegister = new ViewTreeObserverRegister();
		layoutRegister.observe(emptyView, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// This runs once after the first layout: the empty view is moved up 43 dp,
				// converted to pixels, from where it was placed, and the register is then
				// destroyed so that later layouts do not shift it again.
				params.topMargin = emptyView.getTop() - DeviceUtils.dip2px(activity, 43);
				emptyView.setLayoutParams(params);
				layoutRegister.destroy();
			}
		});
		emptyView.showLoading();

		imageView = (ImageViewTouch) view.findViewById(R.id.ktv_photo);
		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		imageView.setOnLongClickListener(longClickListener);
		imageView.setViewChangeListener(new ImageViewTouch.ViewChangeListener() {
			@Override
			public void onViewChange() {
				// The first change in the image view is treated as the photo having arrived, so
				// the loading state is hidden.
				if(emptyView != null){
					emptyView.hideAllView();
				}
			}
		});
		loadCurrentPhoto();

	}

	private void loadCurrentPhoto() {
		// A non-null albumInfo means the photo is already loaded, so repeated SongIdEvents do not
		// reload it.
		if(albumInfo != null){
			return;
		}
		if(photoHelper == null){
			return;
		}
		// For example, with index 20 and only 20 cached entries (positions 0 to 19), more are
		// requested and loading waits for the next event.
		if(index >= photoHelper.getCount()){
			photoHelper.loadMore();
			return;
		}
		albumInfo = photoHelper.getAlbum(index);
		if(albumInfo == null){
			return;
		}

		//加载图片
		Glide.with(this).load(ImageUrlUtils.getImageUrl(albumInfo.getUrl())).into(imageView);
		// A colour of 0 is fully transparent, so no background shows around the fitted image.
		imageView.setBackgroundColor(0);
		if(LogUtils.isDebug){
			LogUtils.debug(TAG, "set image from KGImageLoader:" + albumInfo.getUrl());
		}
	}

	/**
	 * Guards against overlapping saves; it is set before the task starts and cleared in
	 * onPostExecute on the main thread.
	 */
	private boolean saving = false;

	public void saveImage() {

		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		Bitmap bitmap = null;
	    // Only plain or Glide bitmap drawables can be saved; any other drawable type ends the
	    // method with nothing saved.
	    if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)drawable).getBitmap();
		} else if (drawable instanceof GlideBitmapDrawable) {
			bitmap = ((GlideBitmapDrawable)drawable).getBitmap();
		}
		if (bitmap == null) {
			return;
		}
		
		if (saving) {
			return;
		}
		saving = true;
		new AsyncTask<Bitmap, Object, Object>(){

			@Override
			protected Object doInBackground(Bitmap... params) {
				return saveInBackground(params);
			}
			@Override
			protected void onPostExecute(Object result) {
				showResult((ImageSaver.SaveResult)result);
			}
		
			protected ImageSaver.SaveResult saveInBackground(Bitmap... params) {

				// The file goes under the public Pictures directory, named by the current time in
				// milliseconds with a .jpg extension.
				return new ImageSaver.Builder()
				.setCustomPath(Environment.DIRECTORY_PICTURES)
				.setFileName(System.currentTimeMillis() + ".jpg")
				.useJpeg()
				.build().save(activity, params[0]);
			}
			protected void showResult(ImageSaver.SaveResult result) {
				
				// A null or unsuccessful result shows the storage-failure message; otherwise the
				// success message includes the saved path.
				ToastUtils.show(activity,
						(result == null || !result.isSuccess() ? "保存图片失败，请检查您的储存卡容量":"保存图片成功 " + result.getPath()));
				saving = false;
			}
			}.execute(bitmap);
	}

	/**
	 * Handler for SongIdEvent, taken as a signal that the cache may now hold the requested
	 * position; it simply retries the load.
	 */
	public void onEventMainThread(SongIdEvent event) {
		loadCurrentPhoto();

	}
	public void clearViews() {		
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		
		if(longClickListener != null){	
			longClickListener = null;
		}
		if(imageView != null){
			// Listeners are detached before the reference is dropped, so the view no longer holds
			// callbacks into this fragment.
			imageView.setOnLongClickListener(null);
			imageView.setViewChangeListener(null);
			imageView = null;
		}
		albumInfo = null;
		if(layoutRegister != null){
			// The register is destroyed here too, in case the view was torn down before its first
			// layout.
			layoutRegister.destroy();
			layoutRegister = null;
		}
		emptyView = null;
	}



}
