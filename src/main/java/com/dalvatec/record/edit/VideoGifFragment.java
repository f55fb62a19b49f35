/*
 * Cover-picking screen for a recorded video: a thumbnail strip lets the user scrub, the frame at
 * the chosen time is previewed, and confirming saves that frame as the cover JPEG. After the entry
 * animation the views are wired up, the frame at time 0 is shown and extractTask is submitted. Its
 * call builds frameCount thumbnails and the duration from the source video path, and
 * runInForeground hands them to the thumbnail view and hides the loading view. Each progress
 * change decodes a preview from the input video path into coverBitmap, which saveCoverTask later
 * writes out.
 */
package com.dalvatec.record.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.app_framework.model.SimpleModelTask;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.core.DraftPathManager;
import com.dalvatec.record.video.edit.VideoEditSupport;
import com.dalvatec.record.video.model.DalvaTecMediaPublicModel;
import com.zaltatro.common.utils.BitmapUtils;
import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.DeviceModeHelper;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoGifFragment extends BasePageFragment implements View.OnClickListener {

	private VideoThumbnailView thumbnailView;

	private ImageView frameView;
	private View loadingView;
	private Bitmap coverBitmap;
	/**
	 * Number of thumbnails requested from extractFrames, and the divisor that spaces them across
	 * the video.
	 */
	private final int frameCount = 10;
	/**
	 * Zero means the first frame is still selected; handleClick reports that case with a different
	 * statistic value.
	 */
	private long selectedTime = 0;
	private long videoDuration;
	private View tipsView;

	@Override
	public View onBaseCreateView(LayoutInflater inflater) {
		return LayoutInflater.from(getPageContext()).inflate(R.layout.dalvatec_fragment_video_cover, null);
	}

	@Override
	protected boolean handleArguments(Bundle args){
		return true;
	}

	@Override
	public void initViewOnAnimEnd(View rootView) {
		frameView = (ImageView) findViewById(R.id.frame_view);
		loadingView = findViewById(R.id.loading);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		//pad适配
		if(DeviceModeHelper.getInstance().isPadMode()) {
			View titlebar = findViewById(R.id.titlebar);
			RelativeLayout.LayoutParams titlebarLayoutParams = (RelativeLayout.LayoutParams) titlebar.getLayoutParams();
			titlebarLayoutParams.topMargin = DensityUtils.dp2px(30.0F);
			titlebar.setLayoutParams(titlebarLayoutParams);
		}
		tipsView = findViewById(R.id.gif_tips);
		thumbnailView = (VideoThumbnailView) findViewById(R.id.videothumbnail);
		thumbnailView.setOnVideoThumbnailChangeListener(new VideoThumbnailView.VideoThumbnailChangeListener() {
			@Override
			public void onIndexChanged(int index) {

			}

			@Override
			public void onProgressChanged(int progress) {
				// The progress value is used directly as the frame time. The thumbnail view's
				// maximum is set from the video duration in runInForeground, so progress and
				// extraction time share one unit.
				updateCoverFrame(progress);
			}
		});
		updateCoverFrame(0);
		getModelHandler().submitSimpleTask(extractTask);
	}

	private void updateCoverFrame(long time) {
		selectedTime = time;
		extractFrameAt(getModel(DalvaTecMediaPublicModel.class).getVideo().getInputVideoPath(), time);
	}

	public void handleClick(View v) {
		int id = v.getId();
		if (id == R.id.confirm) {
			// Confirm is refused while loading is visible. If the model had no video, frames stays
			// null, loading never hides and confirm stays refused.
			if(loadingView.getVisibility() == View.VISIBLE){
				Toast.makeText(getPageContext(), "正在加载中...", Toast.LENGTH_SHORT).show();
			}else {
				//保存封面
				getModel(DalvaTecMediaPublicModel.class).getModelHandler().submitSimpleTask(saveCoverTask);
				// Statistic value 2 means a time other than 0 was picked; 1 means the first frame
				// was kept.
				if (selectedTime != 0) {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_cover_finish", "2");
				} else {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_cover_finish", "1");
				}
			}
		} else if (id == R.id.back) {
			finish();
			KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_cover_close", "1");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private SimpleModelTask extractTask = new SimpleModelTask() {
		List<Bitmap> frames;

		@Override
		public Object call() {
			return loadFrames();
		}

		public Boolean loadFrames() {
			try {
				if (getModel(DalvaTecMediaPublicModel.class).getVideo() != null) {
					frames = extractFrames(getModel(DalvaTecMediaPublicModel.class).getVideo().getSourceVideoPath(), frameCount);
					videoDuration = VideoEditSupport.getDuration(getModel(DalvaTecMediaPublicModel.class).getVideo().getSourceVideoPath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always true; runInForeground decides what to do by checking frames instead.
			return true;
		}

		@Override
		public void runInForeground() {
			if (frames != null) {
				// A zero duration is replaced by 100, so the thumbnail view never gets a zero
				// maximum.
				if (videoDuration == 0) videoDuration = 100;
				thumbnailView.setMax(videoDuration);
				thumbnailView.setSelectWidth(1000);
				thumbnailView.addThumbnails(frames);
				thumbnailView.postInvalidate();
				tipsView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
		}
	};

	private SimpleModelTask saveCoverTask = new SimpleModelTask() {
		@Override
		public Object call() {
			return saveCover();
		}

		// Nothing is written if no bitmap was decoded, but the task still returns true, so the
		// success toast and finish still follow.
		public Boolean saveCover() {
			//生成封面
			if (coverBitmap != null) {
				BitmapUtils.saveBitmap(
						coverBitmap,
						getModel(DalvaTecMediaPublicModel.class).getVideo().getCoverJpgPath(),
						Bitmap.CompressFormat.JPEG);

				getModel(DalvaTecMediaPublicModel.class).getVideo().needUpdateThumb = false;
			}
			return true;
		}

		@Override
		public void runInForeground() {
			// Skips the toast and finish when the fragment is no longer visible.
			if (isVisible()) {
				Toast.makeText(getPageContext(), "封面设置成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	public List<Bitmap> extractFrames(String videoPath, int count) {

		final List<Bitmap> frames = new ArrayList<>();

		try {

			long duration = VideoEditSupport.getDuration(videoPath);
			// Even spacing from the start: a duration of 20000 with 10 frames gives frameDuration
			// 2000 and times 0, 2000 up to 18000, so the last frame is one step before the end.
			long frameDuration = duration / (long) count;

			for (int i = 0; i < count; ++i) {
				int frameTime = (int) (i * frameDuration);
				// Every frame is written to the same temporary file and decoded in onSuccess. A
				// failed or undecodable extraction just leaves that frame out, so the list can
				// hold fewer than count bitmaps.
				VideoEditSupport.extractFrame(
						videoPath,
						DraftPathManager.getInstance().getFrameTmpPath(),
						frameTime,
						new IProcessCallback() {
							@Override
							public void onSuccess() {
								Bitmap tempbitmap = BitmapFactory.decodeFile(DraftPathManager.getInstance().getFrameTmpPath());
								if (tempbitmap != null) frames.add(tempbitmap);
							}

							@Override
							public void onProgress(int progress) {
							}

							@Override
							public void onFail() {
							}

							@Override
							public void onCancel() {
							}
						}
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return frames;
	}

	public void extractFrameAt(String videoPath, final long time) {
		final String path = DraftPathManager.getInstance().getRootPath() + "/DCIM/screen_frame_tmp.jpg";
		final int frameTime = (int) time;
		try {
			VideoEditSupport.extractFrame(
					videoPath,
					path,
					frameTime,
					new IProcessCallback() {
						@Override
						public void onSuccess() {
							coverBitmap = BitmapFactory.decodeFile(path);
							frameView.setImageBitmap(coverBitmap);
						}

						@Override
						public void onProgress(int progress) {
						}

						@Override
						public void onFail() {
							// On failure the default video image becomes the cover, so a later
							// confirm still saves a picture.
							coverBitmap = BitmapFactory.decodeResource(AppContextProvider.getAppContext().getResources(), R.drawable.dalvatec_img_default_video);
							frameView.setImageBitmap(coverBitmap);
						}

						@Override
						public void onCancel() {
						}
					})
			;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Tracking errors are swallowed so that the click is still handled.
		try{
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable t){}
		handleClick(v);
	}
}
