/*
 * Finds local MP4 videos through MediaStore and hands them to an IMobileVideoView. scanner shows
 * the loading view, then on an IO thread it queries the video table, queries the thumbnail table,
 * and joins thumbnail paths onto the entities by video id, all through the shared mVideoEntities
 * and mVideoCovers fields. The result is delivered on the main thread as either the empty state or
 * hideEmptyView followed by refreshContentData. release ends the subscription and replaces both
 * collections with new empty ones.
 */
package com.dalvatec.clip.ui.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.dalvatec.clip.sourcemix.entity.LocalVideoEntity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.album.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoScannerPresenter extends BasePresenter<IMobileVideoView, Object> {
    private static final String TAG = "SvUgcMediaScannerPresenter";
    /**
     * Both duration bounds are strict, so a video of exactly 10000 ms or 600000 ms is left out.
     */
    public static final String VIDEO_SEL = "mime_type=? AND duration>? AND duration<?";
    /**
     * scannerVideo reads columns by index 0 to 5, so this order must match those reads.
     */
    private static final String[] VIDEO_PROJ = {"_id", "_data", "duration", "_size", "_display_name", "date_modified"};
    private static final int MIN_DURATION = 10 * 1000;  // 10秒
    private static final int MAX_DURATION = 10 * 60 * 1000;  // 10分钟
    private Subscription mSubscription;

    private IMobileVideoView mView;
    /**
     * Filled on the IO thread and read on the main thread after the emission.
     */
    List<LocalVideoEntity> mVideoEntities;

    /**
     * Maps a MediaStore video id to its thumbnail file path.
     */
    SparseArray<String> mVideoCovers;

    public VideoScannerPresenter(IMobileVideoView v) {
        this.mView = v;
        this.mVideoEntities = new ArrayList();
        this.mVideoCovers = new SparseArray();
    }

    public void scanner() {
        if (mView != null) {
            mView.showLoadingView();
            this.mSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    scannerVideo();
                    scanVideoThumb();
                    updateVideoThumb();
                    // The emitted value is the list itself; the success handler ignores it and
                    // reads the field directly.
                    subscriber.onNext(mVideoEntities);
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    LogUtils.debug(VideoScannerPresenter.TAG, "call: onUpdateView");
                    if (mView != null) {
                        // A scan that found no matching files shows the empty view instead of an
                        // empty grid.
                        if (mVideoEntities == null || mVideoEntities.size() < 1) {
                            mView.showEmptyView();
                        } else {
                            mView.hideEmptyView();
                            mView.refreshContentData(mVideoEntities);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                    if (mView != null) {
                        // Any exception thrown during the scan ends here. The view shows a load
                        // error if the list is empty, and otherwise shows whatever entries were
                        // collected before the failure.
                        mView.refreshContentData(mVideoEntities);
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // New instances are assigned rather than the old ones cleared.
        this.mVideoEntities = new ArrayList();
        this.mVideoCovers = new SparseArray();
    }

    private void scannerVideo() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Context context = KGCommonApplication.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        // These values fill the three placeholders in order: mime type, then the lower and upper
        // duration bounds.
        String[] selectionArgs = {"video/mp4", String.valueOf(MIN_DURATION), String.valueOf(MAX_DURATION)};
        // Rows come newest-modified first, which is the order the grid shows them in.
        Cursor cursor = contentResolver.query(uri, VIDEO_PROJ, "mime_type=? AND duration>? AND duration<?", selectionArgs, "date_modified desc");
        if (cursor != null) {
            try {
            // Cleared first so that a repeated scan does not add duplicate entries.
            this.mVideoEntities.clear();
            while (cursor.moveToNext()) {
                String videoPath = cursor.getString(1);
                // Rows whose file no longer exists on disk are skipped.
                if (new File(videoPath).exists()) {
                    LocalVideoEntity entity = new LocalVideoEntity();
                    // The entity is added before its fields are set; the fields are written to
                    // that same object.
                    this.mVideoEntities.add(entity);
                    entity.videoId = cursor.getInt(0);
                    entity.path = videoPath;
                    entity.duration = cursor.getInt(2);
                    entity.size = cursor.getLong(3);
                    entity.displayName = cursor.getString(4);
                    entity.modifyTime = cursor.getLong(5);
                }
            }
            } finally {
                cursor.close();
            }
        }
    }

    private void scanVideoThumb() {
        Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        Context context = KGCommonApplication.getContext();
        ContentResolver resolver = context.getContentResolver();
        // Rows are read in ascending id order; if one id appears twice, the later row's path
        // replaces the earlier one in the SparseArray.
        Cursor cursor = resolver.query(uri, new String[]{"video_id", "_data"}, null, null, "video_id ASC");

        if (cursor != null) {
            mVideoCovers.clear();
            while (cursor.moveToNext()) {
                int mediaId = cursor.getInt(0);
                String path = cursor.getString(1);
                mVideoCovers.put(mediaId, path);
            }
            cursor.close();
        }
        LogUtils.debug(TAG, "scanVideoThumb: " + mVideoCovers.toString());
    }

    private void updateVideoThumb() {
        for (LocalVideoEntity video : mVideoEntities) {
            if (video != null) {
                // SparseArray.get returns null for an id with no thumbnail row, so such entities
                // keep a null thumbPath.
                video.thumbPath = this.mVideoCovers.get(video.videoId);
            }
        }
    }

}
