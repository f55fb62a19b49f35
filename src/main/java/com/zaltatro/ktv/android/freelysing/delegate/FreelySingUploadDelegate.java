/*
 * Drives the upload card of the free-sing screen: bindArguments fills the card from an argument
 * bundle, onUploadClick gates the upload behind login and an optional traffic-confirm dialog, and
 * doUpload hands the stored bundle and three-row lyric to a fresh ShareHelper. Results come back
 * through the ShareHelper callback and the two onEventMainThread handlers, which set uploadState
 * (1 finished, 2 failed or canceled), write the opus id and hash into the shared opusBundle and
 * switch the card text and listen button. The listen button then reads those keys to open
 * PlayOpusFragment. initViews must run before bindArguments, since the latter uses the views it
 * finds. fragment.holdFiles before the upload is matched by releaseFiles in the success, cancel
 * and download-state paths.
 */
package com.zaltatro.ktv.android.freelysing.delegate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.ContinueDialogHelper;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.upload.CachePathUtil;
import com.zaltatro.ktv.android.common.upload.KtvUploadUpdateInfo;
import com.zaltatro.ktv.android.common.widget.SquareImageView;
import com.zaltatro.ktv.android.freelysing.event.SongDownloadState;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.share.ShareHelper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 上传任务处理
 */
public class FreelySingUploadDelegate extends KtvBaseDelegate {
    private View uploadLayout;
    private SquareImageView coverImage;
    private TextView msgText;
    private TextView songNameText;
    private TextView listenText;
    private TextView shareButton;
    private SongInfo songInfo;
    private int type;
    private String threeRowLyric = "";
    /**
     * Bundle of the opus being uploaded; doUpload tags it and passes it to ShareHelper, the
     * success paths add opusid and opusHash to it, and the listen click reads them back.
     */
    private Bundle opusBundle;
    private ShareHelper shareHelper;
    private boolean skipShare = false;
    // 上传状态
    private int uploadState = 0;
    private KtvBaseFragment fragment;

    public FreelySingUploadDelegate(KtvBaseFragment fragment, int type) {
        super(fragment);
        this.fragment = fragment;
        this.type = type;
        ViperAtomsController.currentType = type;
    }

    /**
     * A null argument leaves the card and the stored bundle untouched. With no SongInfo in the
     * bundle the card is hidden, but the bundle is still kept for a later upload.
     */
    public void bindArguments(Bundle arg) {
        if (arg != null) {
            // Clears the previous bundle and hides the share button before the new bundle replaces
            // it.
            resetUploadViews();
            opusBundle = arg;
            threeRowLyric = arg.getString("FREELY_SING_THREE_ROW_LYRIC", "");
            songInfo = arg.getParcelable(KtvIntent.songInfoExtra);
            if (songInfo != null) {
                uploadLayout.setVisibility(View.VISIBLE);
                songNameText.setText(songInfo.getSongName());
                msgText.setText(" - 上传中");
                Glide.with(activity).load(songInfo.getAlbumURL())
                        .placeholder(R.drawable.ktv_song_ablum_image_default).error(R.drawable.ktv_song_no_ablum_url_image).
                        into(coverImage);
                listenText.setVisibility(View.GONE);
            } else {
                uploadLayout.setVisibility(View.GONE);
            }
        }
    }

    public void resetUploadViews() {
        shareButton.setVisibility(View.GONE);
        opusBundle = null;
    }

    /**
     * Looks up and initialises every view the other methods use, so it has to be called before
     * bindArguments, resetUploadViews or any upload event. All three card parts start hidden until
     * bindArguments shows them.
     */
    public void initViews(View coverView) {
        uploadLayout = coverView.findViewById(R.id.ktv_upload_layout);
        coverImage = (SquareImageView) coverView.findViewById(com.zaltatro.common.R.id.ktv_opus_img);
        coverImage.setXRadius(CommonUtils.dpToPx(activity, 4.0F));
        msgText = (TextView) coverView.findViewById(R.id.ktv_upload_msg);
        songNameText = (TextView) coverView.findViewById(R.id.ktv_upload_songname);
        uploadLayout.setVisibility(View.GONE);
        listenText = (TextView) coverView.findViewById(R.id.ktv_upload_to_listen);
        listenText.setVisibility(View.GONE);
        shareButton = (TextView) coverView.findViewById(R.id.ktv_upload_share);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        listenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // With no bound bundle there is no opus to open, so the click is ignored.
                if (opusBundle == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Missing keys fall back to 0 and an empty string; the id and hash are only
                // present after a success callback or an available download event has filled them
                // in.
                bundle.putLong("PLAY_OPUS_ID_KEY", opusBundle.getLong("opusid", 0L));
                bundle.putString("PLAY_OPUS_NAME_KEY", opusBundle.getString("songName", ""));
                bundle.putString("PLAY_OPUS_HASH_KEY", opusBundle.getString("opusHash", ""));
                bundle.putLong("PLAY_OWNER_ID_KEY", GlobalUser.getUserId());
                KtvBaseFragment.reportRecordStatus(0, getActivity2());
                FragmentLauncher.startFragment(PlayOpusFragment.class, bundle);
            }
        });
    }

    /**
     * A user who is not logged in gets the login dialog, and startUpload runs only if login really
     * succeeded. That path skips the traffic-confirm check, which is only asked of users already
     * logged in.
     */
    public void onUploadClick() {
        if (!UserEnvironment.isLogin()) {
            showLoginDialog(new Runnable() {
                @Override
                public void run() {
                    startUpload();
                }
            });
            return;
        }
        if (DeviceUtils.needUploadConfirm(activity)) {
            showUploadConfirmDialog();
        } else {
            startUpload();
        }
    }

    private void showLoginDialog(final Runnable onLogin) {
        DeviceUtils.showLoginDialog(activity, null, null, ContinueDialogHelper.uploadOption, new OptionClickListener() {

            @Override
            public void onOptionClick(int which) {
                if (UserEnvironment.isLogin() && onLogin != null) {
                    onLogin.run();
                }
            }

            @Override
            public void onNegativeClick() {
            }

        });
    }

    private void showUploadConfirmDialog() {
        DeviceUtils.showTrafficDialog(activity, ContinueDialogHelper.uploadOption, 3, new OptionClickListener() {

            @Override
            public void onOptionClick(int which) {
                // Only option 0 continues: it turns off the confirm prompt for later uploads and
                // then starts the upload. Any other option, or a negative click, does nothing.
                if (which == 0) {
                    AppPreferences.getInstance().setUploadConfirm(false);
                    startUpload();
                }
            }

            @Override
            public void onNegativeClick() {
            }

        }, false);
    }

    private void startUpload() {
        doUpload();
    }

    public int getUploadState() {
        return uploadState;
    }

    private void doUpload() {
        CachePathUtil.getInstance(activity).setUploadMode(1);

        // Each upload releases the previous ShareHelper and builds a new one, so the callbacks
        // write into the bundle of this upload and not an earlier one.
        if (opusBundle != null) {
            opusBundle.putInt("opusType", 15);
            if (shareHelper != null) {
                shareHelper.release();
            }
            createShareHelper(opusBundle);
            shareHelper.setBundle(opusBundle);
        }
        // The fragment's files are held for the length of the upload; the success and cancel
        // callbacks and the download-state event release them.
        fragment.holdFiles();
        shareHelper.setShowDialog(false);
        shareHelper.setLyric(threeRowLyric, 1);
        shareHelper.upload(threeRowLyric, null, 0);
    }

    /**
     * The callbacks capture the bundle passed here, which is the same object as opusBundle when
     * doUpload runs. On success the device tier is reported as "1" for a high-end device and "0"
     * otherwise.
     */
    private void createShareHelper(final Bundle bundle) {
        shareHelper = new ShareHelper(getActivity2(), fragment, new ShareHelper.ShareCallback() {

            @Override
            public void onShareSuccess(SShareOpus sShareOpus) {
                UmsAgent.trackEventWithOneParam(activity, "ktv_suixin_sing_click", "" + type, DeviceUtils.isHighEndDevice() ? "1" : "0");
                uploadState = 1;
                bundle.putLong("opusid", sShareOpus.getOpusId());
                bundle.putString("opusHash", sShareOpus.getOpusHash());
                songNameText.setText(songInfo.getSongName());
                msgText.setText(" - 上传完成");
                fragment.releaseFiles();
                ToastUtils.show(activity, "上传成功");
                listenText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShareCanceled() {
                uploadState = 2;
                fragment.releaseFiles();
            }

            @Override
            public void onShareSkipped() {
                // A skipped share only records the flag; uploadState and the held files are left
                // as they are.
                skipShare = true;
            }
        });
        shareHelper.setPlayFromTing(bundle.getBoolean(KtvIntent.recordPlayFromTing, false));
    }

    /**
     * Events are ignored once the delegate is no longer alive. An available event marks the upload
     * finished, using songId as the opus id and path as the hash. Files are released for both
     * available and unavailable events.
     */
    public void onEventMainThread(SongDownloadState event) {
        if (!alive) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.available) {
            uploadState = 1;
            opusBundle.putLong("opusid", event.songId);
            opusBundle.putString("opusHash", event.path);
            songNameText.setText(songInfo.getSongName());
            msgText.setText(" - 上传完成");
            shareButton.setVisibility(View.GONE);
            listenText.setVisibility(View.VISIBLE);
        }
        fragment.releaseFiles();
    }

    /**
     * Only state 4 (upload failed) is handled, and uploadState becomes 2 whether or not the user
     * is still logged in. With a token and a logged-in user the card shows the failure, for
     * example state 4 with error code 4 gives " - 上传失败(无网络)"; otherwise a token-invalid toast is
     * shown.
     */
    public void onEventMainThread(KtvUploadUpdateInfo updateInfo) {
        if (updateInfo == null) {
            return;
        }
        int state = updateInfo.getState();
        if (LogUtils.isDebug) {
            LogUtils.debug("uploadReceiver state:" + state);
        }
        // 状态 4 为上传失败
        if (4 == state) {
            uploadState = 2;
            if (!TextUtils.isEmpty(UserEnvironment.getToken()) && GlobalUser.isLoggedIn()) {
                String label = " - 上传失败";
                // 错误码 4 为无网络
                if (updateInfo.getErrorCode() == 4) {
                    label += "(无网络)";
                }
                songNameText.setText(songInfo.getSongName());
                msgText.setText(label);
                listenText.setVisibility(View.GONE);
            } else {
                ToastUtils.show(activity, getActivity2().getString(R.string.ktv_token_invalid));
            }
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Releases the ShareHelper after the base teardown and clears the reference.
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
    }
}
