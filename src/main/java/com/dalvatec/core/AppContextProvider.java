package com.dalvatec.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.app.AlertDialog;

import com.dalvatec.bridge.lyric.LyricCallback;
import com.dalvatec.app_framework.content.PreferenceUtils;
import com.dalvatec.callback.CoverChangeListener;
import com.dalvatec.callback.CoverSelectCallback;
import com.dalvatec.callback.ListCallback;
import com.dalvatec.record.music_library.MusicLibraryManager;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.upload.UploadHelper;
import com.dalvatec.record.video.entity.Topic;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.recordapiimpl.protocol.DalvatecTopicListProtocol;
import com.zaltatro.ktv.android.recordapiimpl.protocol.TopicList;
import com.zaltatro.ktv.android.song.KtvLyricHelper;
import com.zaltatro.framework.lyric2.request.LyricRequestManager;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * What the video recorder module takes from the app it runs in: the application context and the
 * duration limits (ms) of a recording and of the music clip picked for it, the music library's
 * songs, the app's dialogs and signed-in user; and the state of the recorder module's pages
 * (record mode, created / shown / paused / released).
 */
public class AppContextProvider {
    /** A recording stops at 60 s and must last at least 5 s. */
    private static final int MAX_RECORD_DURATION = 60 * 1000;
    private static final int MIN_RECORD_DURATION = 5 * 1000;
    /** The music clip picked for a video runs 5 s to 15 s. */
    private static final int MAX_CLIP_DURATION = 15 * 1000;
    private static final int MIN_CLIP_DURATION = 5 * 1000;

    private static final AppContextProvider INSTANCE = new AppContextProvider();

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public static final int STATE_RELEASED = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_RESUMED = 2;
    public static final int STATE_PAUSED = 3;

    private static boolean recordMode;
    private static MusicLibraryManager musicLibraryManager;
    private static final DialogBridge DIALOG_BRIDGE = new DialogBridge();
    private static final UserBridge USER_BRIDGE = new UserBridge();
    private static final Requester REQUESTER = new Requester();
    private static final UploadHelper UPLOAD_HELPER = new UploadHelper();
    private static final CoverPicker COVER_PICKER = new CoverPicker();

    /** Where the recording being published was started from (1, 2, 3), for the publish statistics. */
    public static boolean fromUseType1;
    public static boolean fromUseType2;
    public static boolean fromUseType3;
    private int state = STATE_RELEASED;

    /** Whether the page that opens the module records (the recorder) or only picks (the library). */
    public static void setRecordMode(boolean record) {
        recordMode = record;
    }

    public static boolean isRecordMode() {
        return recordMode;
    }

    public void initialize() {
        state = STATE_INITIALIZED;
    }

    public void resume() {
        state = STATE_RESUMED;
    }

    public void pause() {
        if (state != STATE_RELEASED) {
            state = STATE_PAUSED;
        }
    }

    public void release() {
        state = STATE_RELEASED;
    }

    public int getState() {
        return state;
    }

    public static synchronized MusicLibraryManager getMusicLibraryManager() {
        if (musicLibraryManager == null) {
            musicLibraryManager = new MusicLibraryManager(getAppContext());
        }
        return musicLibraryManager;
    }

    public static DialogBridge getDialogHelper() {
        return DIALOG_BRIDGE;
    }

    public static UserBridge getUserHelper() {
        return USER_BRIDGE;
    }

    public static Requester getRequester() {
        return REQUESTER;
    }

    public static UploadHelper getUploadHelper() {
        return UPLOAD_HELPER;
    }

    public static CoverPicker getCoverPicker() {
        return COVER_PICKER;
    }

    /**
     * The cover of a video to publish: taken from the video's frames (the caller's page) or from a
     * picture of the gallery, which replaces the cover file.
     */
    public static class CoverPicker {
        public static final int REQUEST_PICK_COVER = 0x5c0;

        public void pickCover(final Activity activity, final CoverSelectCallback callback) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity).setItems(new String[]{"从视频选取", "从相册选取"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                callback.onSelected();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                activity.startActivityForResult(intent, REQUEST_PICK_COVER);
                            }
                        }
                    }).show();
        }

        /** A picture picked in the gallery is written over coverPath as a JPEG. */
        public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                         String coverPath, CoverChangeListener listener) {
            if (requestCode != REQUEST_PICK_COVER || resultCode != Activity.RESULT_OK || data == null
                    || data.getData() == null || coverPath == null) {
                return;
            }
            InputStream in = null;
            try {
                in = activity.getContentResolver().openInputStream(data.getData());
                Bitmap picture = BitmapFactory.decodeStream(in);
                if (picture != null && BitmapUtils.saveBitmap(picture, coverPath, Bitmap.CompressFormat.JPEG)
                        && listener != null) {
                    listener.onCoverChanged();
                }
            } catch (Exception e) {
                // an unreadable picture leaves the cover as it was
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /** The app's requests that the recorder pages make. */
    public static class Requester {
        /** One page (from 1) of the short video topics; a failed request hands on its reason. */
        public void getTopicList(Context context, int page, int pageSize, final ListCallback<Topic> callback) {
            new DalvatecTopicListProtocol(context).request(page, pageSize, new DalvatecTopicListProtocol.Callback() {
                @Override
                public void onSuccess(TopicList result) {
                    callback.onSuccess(result == null || result.talkList == null ? new ArrayList<Topic>() : result.talkList);
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                    callback.onError(reason);
                }
            });
        }
    }

    /** Whether the recorder's filter / a sticker effect is on (the recorder and its effect pager switch them). */
    public static boolean filterEnabled;
    public static boolean stickerEnabled;
    private static final StatSuffixProvider STAT_SUFFIX_PROVIDER = new StatSuffixProvider();

    /** Starts the record engine's state; reset starts it again even when it is already running. */
    public static void init(boolean reset) {
        if (reset || INSTANCE.state == STATE_RELEASED) {
            INSTANCE.initialize();
        }
    }

    /** The record engine's state: the recorder releases it when its effects are dropped. */
    public static AppContextProvider getRecordEngine() {
        return INSTANCE;
    }

    public static StatSuffixProvider getStatSuffixProvider() {
        return STAT_SUFFIX_PROVIDER;
    }

    /** The recorder's statistics suffix: where the recording was started from (fromUseType1..3). */
    public static class StatSuffixProvider {
        public boolean isAvailable(Activity activity) {
            return activity != null && !getSuffix().isEmpty();
        }

        public String getSuffix() {
            return fromUseType1 ? "1" : fromUseType2 ? "2" : fromUseType3 ? "3" : "";
        }
    }

    /** The app's confirm dialog; the buttons run the given actions (null texts: the dialog's own). */
    public static class DialogBridge {
        public Dialog showConfirmDialog(Activity activity, String title, String negativeText, CharSequence message,
                                      String positiveText, boolean cancelable, Runnable onPositive, Runnable onNegative) {
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            return DialogHelper.showConfirmDialog(cancelable, activity, title, message,
                    positiveText == null ? "确定" : positiveText, run(onPositive), negativeText, run(onNegative));
        }

        private static DialogInterface.OnClickListener run(final Runnable action) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (action != null) {
                        action.run();
                    }
                }
            };
        }
    }

    /** The app's signed-in user. */
    public static class UserBridge {
        public boolean isLoggedIn(Context context) {
            return GlobalUser.isLoggedIn();
        }

        /** Runs action now when signed in; otherwise opens the sign-in page (action is not kept). */
        public void login(Context context, Runnable action) {
            if (GlobalUser.isLoggedIn()) {
                if (action != null) {
                    action.run();
                }
            } else if (context != null) {
                LoginLauncher.launchLogin(context);
            }
        }

        /** The videos this user published from this device (the publish pages count them). */
        public int getVideoCount() {
            return PreferenceUtils.getInt("videoCount", 0);
        }

        /** As the upload and draft entities keep it: text. */
        public String getUserId() {
            return String.valueOf(GlobalUser.getUserId());
        }
    }

    public static Context getContext() {
        return KGCommonApplication.getContext();
    }

    public static Context getAppContext() {
        return KGCommonApplication.getContext().getApplicationContext();
    }

    /**
     * Called as each recorder page builds its view. What this provider gives is read from the app
     * each time it is asked for, so nothing is cached that would need refreshing.
     */
    public static void update() {
    }

    public static int getMaxRecordDuration() {
        return MAX_RECORD_DURATION;
    }

    public static int getMinRecordDuration() {
        return MIN_RECORD_DURATION;
    }

    public static int getMaxDuration() {
        return MAX_CLIP_DURATION;
    }

    public static int getMinDuration() {
        return MIN_CLIP_DURATION;
    }

    /**
     * The song's lyric file: the one found for its hash before, else searched by hash, id, singer,
     * name and length and downloaded into the lyric folder. A song without a lyric, or a failed
     * search or download, answers null.
     */
    public void requestLyric(final SongInfoForRecord song, final LyricCallback callback) {
        String localPath = KtvLyricHelper.getLocalLyricPath(song.hash_128);
        if (localPath != null) {
            callback.onLyricCallBack(localPath, song.audio_id);
            return;
        }
        final int request = LyricRequestManager.begin();
        KtvLyricHelper.searchLyric(getContext(), StringUtils.parseInt(song.audio_id, 0), song.author_name,
                song.audio_name, song.time_length, song.hash_128, new KtvLyricHelper.LyricCallback() {
                    @Override
                    public void onSuccess(String lyricPath, String lyricId) {
                        if (LyricRequestManager.isCancelled(request)) {
                            return;
                        }
                        callback.onLyricCallBack(lyricPath, song.audio_id);
                    }

                    @Override
                    public void onFail(int errCode) {
                        if (LyricRequestManager.isCancelled(request)) {
                            return;
                        }
                        callback.onLyricCallBack(null, song.audio_id);
                    }
                });
    }
}
