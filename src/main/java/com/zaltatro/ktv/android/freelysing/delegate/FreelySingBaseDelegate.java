package com.zaltatro.ktv.android.freelysing.delegate;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.EditPopDialog;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.useraccount.event.UserAccountEvent;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricLines;
import com.zaltatro.framework.lyric.LyricLoadResult;
import com.zaltatro.framework.lyric.display.language.LyricLanguage;
import com.zaltatro.framework.lyric3.KtvBaseLyricView;
import com.zaltatro.framework.lyric3.config.StartOffsetMode;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.widget.KtvThreePointView;
import com.zaltatro.ktv.android.freelysing.callback.PlayerCallback;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecommendSong;
import com.zaltatro.ktv.android.freelysing.view.FreelyBgView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.LyricTokenRequest;
import com.zaltatro.ktv.android.protocol.player.UpdateNicknameProtocol;
import com.zaltatro.ktv.android.record.helper.RecordStatHelper;
import com.zaltatro.ktv.android.song.KtvLyricHelper;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import de.greenrobot.event.EventBus;

/**
 * 开麦基础Delegate
 */
public class FreelySingBaseDelegate extends KtvBaseDelegate {

    public KtvDownloadInfo downloadInfo;

    private TextView opusNameView, userNameView;
    private TextView recordTipView, singerNameView, songNameView;
    private View loadingView;
    private View editView;

    public int playProgress;//当前播放进度
    public int segmentDuration;//当前片段时长
    public String krcIdText;

    private LyricData lyricData;

    protected SongInfo songInfo;

    private FreelySingRecommendSong recommendSong;

    protected LyricLines lyricController;

    protected KtvBaseLyricView lyricView;
    private ImageView bgImage;

    public long segmentBegin, segmentEnd;

    private View lyricLayout;

    private View trimChoiceView;
    private TextView trimBeforeText;
    private TextView trimAfterText;
    private boolean afterSelected;
    private KtvThreePointView threePointView;
    private TextView lyricContentView;
    private TextView lyricTextView;

    public boolean ready = false;
    private KtvWaveView waveView01;
    private KtvWaveView waveView02;

    public int adjust;
    private FreelyBgView bgView;
    public boolean lyricLoaded = false;
    public boolean fallbackShown = false;
    public String pendingText;

    public FreelySingBaseDelegate(KtvBaseFragment fragment) {
        super(fragment);
        lyricController = LyricLines.getInstance();
    }

    @Override
    public void setView(View parentView) {
        super.setView(parentView);
        bgImage = parentView.findViewById(com.zaltatro.android.R.id.ktv_freely_sing_record_bg);

        Glide.with(getFragment()).load("").into(bgImage);

        bgView = parentView.findViewById(com.zaltatro.common.R.id.ktv_content);
        recordTipView = (TextView) parentView.findViewById(com.zaltatro.android.R.id.ktv_record_tip);
        songNameView = (TextView) parentView.findViewById(com.zaltatro.android.R.id.ktv_song_name);
        singerNameView = (TextView) parentView.findViewById(com.zaltatro.android.R.id.ktv_singer_name);

        loadingView = parentView.findViewById(com.zaltatro.android.R.id.ktv_record_loading);

        lyricLayout = parentView.findViewById(com.zaltatro.android.R.id.ktv_lyric_layout);

        trimChoiceView = parentView.findViewById(com.zaltatro.android.R.id.ktv_opus_trim_choice);
        trimBeforeText = (TextView) parentView.findViewById(com.zaltatro.android.R.id.ktv_txt_trim_before);
        trimAfterText = (TextView) parentView.findViewById(com.zaltatro.android.R.id.ktv_txt_trim_after);
        trimBeforeLayout = parentView.findViewById(com.zaltatro.android.R.id.ktv_layout_trim_before);
        trimAfterLayout = parentView.findViewById(com.zaltatro.android.R.id.ktv_layout_trim_after);
        waveView01 = parentView.findViewById(com.zaltatro.android.R.id.ktv_play_wave_01);
        waveView02 = parentView.findViewById(com.zaltatro.android.R.id.ktv_play_wave_02);

        threePointView = (KtvThreePointView) parentView.findViewById(com.zaltatro.android.R.id.ktv_three_point_view);
        threePointView.config(Color.WHITE, SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));

        lyricContentView = (TextView) parentView.findViewById(com.zaltatro.android.R.id.ktv_lyric_content);
        lyricContentView.setVisibility(View.GONE);

        initLyricView(parentView);
        lyricTextView = (TextView) parentView.findViewById(com.zaltatro.android.R.id.ktv_lyric_text);

        opusNameView = (TextView) parentView.findViewById(com.zaltatro.common.R.id.ktv_opus_name);
        userNameView = (TextView) (parentView.findViewById(com.zaltatro.common.R.id.ktv_user_name));

        editView = parentView.findViewById(com.zaltatro.android.R.id.ktv_freely_sing_edit_view);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不会被混淆
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable throwable) {

                }
                onEditClick(v);
            }

            public void onEditClick(View v) {
                showRenameDialog(GlobalUser.getNickname());
            }
        });
    }

    public FreelySingRecommendSong getRecommendSong() {
        return recommendSong;
    }

    public void setRecommendSong(FreelySingRecommendSong recommendSong) {
        pendingText = "";
        ready = false;
        lyricLoaded = false;
        fallbackShown = false;
        this.recommendSong = recommendSong;
        krcIdText = String.valueOf(this.recommendSong.getKrcId());
        setSongInfo(this.recommendSong.getSongInfo());
    }



    public void showRecommendSong() {
        final int screenHeight = CommonUtils.getScreenHeight(getActivity2());
        int statusBarHeight = CommonUtils.getStatusBarHeight(activity);
        int i = CommonUtils.dpToPx(activity, 216);

        if (!DeviceUtils.hasInitScreenInfo()) {
            DeviceUtils.initScreenInfo();
        }

        if (!FormatUtil.isEmptyOrNull(recommendSong.getAlbumURL())) {
            Glide.with(getFragment()).load(recommendSong.getAlbumURL()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    bgView.setBitmap(bitmap);
                }
            });
            setBlurBackground(recommendSong.getAlbumURL());
        }

        opusNameView.setText(songInfo.getSongName());
        userNameView.setText(GlobalUser.getNickname());
    }

    private void setBlurBackground(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.debug("FreelySingBaseDelegate", "setBlurBitmap url != null");
        Glide.with(getActivity2()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                blurBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    private void blurBitmap(final Bitmap source) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap blurredBitmap = BitmapBlurUtil.blur(activity, source, 8);

                    if (getHandler() != null && blurredBitmap != null) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (alive) {
                                    LogUtils.debug("FreelySingBaseDelegate", "setBlurBitmap blurBitmap != null");
                                    bgImage.setImageBitmap(blurredBitmap);
                                }
                            }
                        });
                    }
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    protected void initLyricView(View parentView) {
        lyricView = (KtvBaseLyricView) parentView.findViewById(com.zaltatro.android.R.id.ktv_lyric_view);
        lyricView.setTextSize(DeviceUtils.dip2px(activity, 18));
        lyricView.setCellMargin(DeviceUtils.dip2px(activity, 20));
        lyricView.setStartOffsetMode(StartOffsetMode.FIRST);
        lyricView.setCellRowMargin(8);
        lyricView.setPlayFrontColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        lyricView.setPlayCellBig(false);
        lyricView.setLanguage(LyricLanguage.Origin);
        lyricView.setNotPlayColor(Color.WHITE);
        lyricView.setFadeMode(true);
        lyricView.setCanSlide(true);
        lyricView.setDefaultMsg("");
        lyricController.addLyricView(lyricView);
    }

    /**
     * 显示歌词
     */
    public void showLyricView() {
        KtvBaseLyricView lyricView = this.lyricView;
        if (lyricView != null) {
            lyricView.setCellMargin(DeviceUtils.dip2px(activity, 25));
            lyricView.setNotPlayColor(Color.WHITE);
            lyricView.resetCells();
            lyricView.requestLayout();
            lyricController.setPlayTime(segmentBegin);
            lyricController.refresh();
        }
        lyricLayout.setVisibility(View.VISIBLE);
    }

    public void showLyricPreview() {
        lyricTextView.setText(buildPreviewText(5));
        lyricLayout.setVisibility(View.GONE);
    }

    private View trimBeforeLayout;
    private View trimAfterLayout;

    public void setTrimChoice(boolean needShow, View.OnClickListener listener) {
        if (needShow) {
            // 修音前后选择条的底色: 原值为空串, Color.parseColor("") 抛异常, 改用深灰
            trimChoiceView.setBackgroundDrawable(CommonUtils.createRoundRect(Color.DKGRAY,
                    CommonUtils.dpToPx(KGCommonApplication.getContext(), 20)));
            trimChoiceView.setVisibility(View.VISIBLE);
            trimBeforeLayout.setOnClickListener(listener);
            trimAfterLayout.setOnClickListener(listener);
        } else {
            trimChoiceView.setVisibility(View.GONE);
        }
    }

    private GradientDrawable createTrimButtonBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.RED); // 选中按钮的底色: 原值为空串 (parseColor 抛异常), 改用红色, 白字在其上清晰
        d.setSize(CommonUtils.dpToPx(KGCommonApplication.getContext(), 110), CommonUtils.dpToPx(KGCommonApplication.getContext(), 33));
        d.setCornerRadius(CommonUtils.dpToPx(KGCommonApplication.getContext(), 16.5f));
        return d;
    }

    public void setTrimSelected(boolean trimAfter) {
        afterSelected = trimAfter;
        if (trimAfter) {
            trimAfterText.setTextColor(Color.WHITE);
            trimAfterLayout.setBackgroundDrawable(createTrimButtonBackground());
            trimBeforeText.setTextColor(Color.LTGRAY); // 未选中的字: 原值为空串, 改用浅灰, 在深灰底上可读且与选中的白字有别
            trimBeforeLayout.setBackgroundDrawable(null);
            waveView02.setVisibility(View.VISIBLE);
            waveView01.setVisibility(View.GONE);
        } else {

            trimBeforeText.setTextColor(Color.WHITE);
            trimBeforeLayout.setBackgroundDrawable(createTrimButtonBackground());
            trimAfterText.setTextColor(Color.LTGRAY); // 未选中的字: 原值为空串, 改用浅灰
            trimAfterLayout.setBackgroundDrawable(null);
            waveView01.setVisibility(View.VISIBLE);
            waveView02.setVisibility(View.GONE);
        }
    }

    public void setWaveAnimating(boolean animate) {
        if (animate) {
            if (afterSelected) {
                waveView02.start();
                waveView01.stop();
            } else {
                waveView01.start();
                waveView02.stop();
            }
        } else {
            waveView02.stop();
            waveView01.stop();
        }
    }

    public boolean prepareSegment() {
        if (recommendSong != null && recommendSong.getSegmentBegin() < recommendSong.getSegmentEnd()) {
            segmentBegin = recommendSong.getSegmentBegin();
            segmentEnd = recommendSong.getSegmentEnd();
            lyricView.setPlayRange((int) segmentBegin, (int) segmentEnd);
            lyricController.setPlayTime(segmentBegin);
            lyricController.refresh();
            return true;
        }
        return false;
    }


    /**
     * 检查录音权限
     *
     * @param permissionAction 权限操作
     */
    public void checkRecordPermission(final Runnable permissionAction) {
        RecordPermissionUtil.requestPermissionWithDialog(activity, Manifest.permission.RECORD_AUDIO, activity.getString(com.zaltatro.android.R.string.ktv_record_permission_fail_tips), permissionAction, permissionAction);
    }

    /**
     * 请求录音权限.
     *
     * @param runnable       需要执行的runnable.
     * @param forePermission true为强制权限.
     */
    public void requestRecordPermission(final Runnable runnable, boolean forePermission) {
        PermissionHandler.requestPermission2(activity, Manifest.permission.RECORD_AUDIO, activity.getString(com.zaltatro.android.R.string.ktv_record_permission_fail_tips),
                runnable, runnable, !forePermission);
    }

    public void updateLyricProgress(long progress, int gameType) {
        if (!lyricLoaded) {
            return;
        }
        int delay = 5000;
        long p = progress + segmentBegin - delay;

        long seconds = p - (int) segmentBegin + 3000;

        if (seconds >= 0 && gameType == 1) {
            threePointView.refresh(seconds);
        } else {
            threePointView.refresh(-1);
        }

        if (p < (int) segmentBegin && gameType == 1) {
            lyricController.setPlayTime((int) segmentBegin);
        } else if (p < 0) {
            lyricController.setPlayTime(0);
        } else if (gameType != 1) {
            if (p < segmentBegin) {
                lyricController.setPlayTime(segmentBegin);
            } else {
                lyricController.setPlayTime(p);
            }
        } else {
            lyricController.setPlayTime(p);
        }
        lyricController.refresh();
    }

    public String buildPreviewText(int count) {
        StringBuffer sb = new StringBuffer();
        String data = recommendSong.getKrcText();
        if (!FormatUtil.isEmptyOrNull(data)) {
            String[] tmps = data.split("");
            if (tmps != null && tmps.length > 0) {
                for (int i = 0; i < tmps.length && i < count; i++) {
                    sb.append(tmps[i]).append('\n');
                }
            }
        }
        return sb.toString();
    }


    protected void showKrcText(String krcText) {
        if (alive && loadingView != null) {
            lyricLoaded = false;
            fallbackShown = true;
            lyricContentView.setVisibility(View.VISIBLE);
            lyricContentView.setText(recommendSong != null ? recommendSong.getKrcText() : krcText);
            loadingView.setVisibility(View.INVISIBLE);
            lyricLayout.setVisibility(View.VISIBLE);
            lyricView.setVisibility(View.GONE);
            if (getFragment() instanceof PlayerCallback) {
                ((PlayerCallback) getFragment()).setPlayingSongId(0);
            }
        }
    }

    protected void showLoading() {
        if (alive && loadingView != null) {
            lyricContentView.setVisibility(View.GONE);
            lyricLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (alive && loadingView != null) {
            lyricContentView.setVisibility(View.GONE);
            lyricLayout.setVisibility(View.VISIBLE);
            lyricView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        this.loadingView = null;
    }

    public void setNeedRender(boolean onOff) {
        if (lyricView != null) {
            lyricView.setNeedRender(onOff);
        }
    }

    public void setCanSlide(boolean onOff) {
        if (lyricView != null) {
            lyricView.setCanSlide(onOff);
        }
    }

    public LyricData getLyricData() {
        if (lyricController != null) {
            return lyricController.getLyricData();
        }
        return null;
    }

    public void setTipText(String tipText) {
        if (recordTipView != null) {
            recordTipView.setText(tipText);
        }
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    private void loadLyric(int krcId) {
        setTipText(activity.getResources().getString(com.zaltatro.common.R.string.ktv_segue_loading_lyric_tip));
        String krcIdStr = String.valueOf(krcId);
        LyricInfo lyricInfo = new LyricInfo();
        lyricInfo.setLyricId(String.valueOf(krcId));
        String lyricPath = KtvLyricHelper.getLyricPath(krcIdStr);
        if (FileUtils.exists(lyricPath) && FileUtils.getFileSize(lyricPath) > 0) {
            adjust = recommendSong.getAdjust();
            applyLyric();
            return;
        }

        if (!CommonUtils.isNetworkConnected(getActivity2())) {
            ToastUtils.showLong(activity, activity.getString(com.zaltatro.android.R.string.ktv_no_network));
            showLyricNotFound();
        }

        new LyricTokenRequest(activity).requestToken(krcId, new LyricTokenRequest.TokenCallback() {
            @Override
            public void onTokenLoaded(String lyricDownloadToken) {
                if (StringUtils.isEmpty(lyricDownloadToken)) {
                    showLyricNotFound();
                    return;
                }
                recommendSong.setToken(lyricDownloadToken);
                fetchLyric(recommendSong);
            }

            @Override
            public void onTokenError(int code, String errorMessage, ProtocolError errorData) {
                showLyricNotFound();
            }
        });
    }

    private void showLyricNotFound() {
        showKrcText(activity.getString(com.zaltatro.android.R.string.ktv_freely_sing_not_found_lyric_tip));
    }

    private void fetchLyric(final FreelySingRecommendSong song) {
        if (song == null || song.getSongInfo() == null) {
            return;
        }

        SongInfo songInfo = song.getSongInfo();
        KtvLyricHelper.downloadLyric(activity, KtvLyricHelper.createLyricParam(songInfo.getHashKey(), songInfo.getSongId(), String.valueOf(song.getKrcId()), song.getAdjust()),
                song.getToken(), new KtvLyricHelper.LyricCallback() {
                    @Override
                    public void onSuccess(String krcLyricLocal, String lyricId) {
                        if (!alive) return;
                        adjust = song.getAdjust();
                        krcIdText = lyricId;
                        applyLyric();
                    }

                    @Override
                    public void onFail(int errCode) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("", "getLyricFail:" + errCode);
                        }
                        if (!alive) return;
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            ToastUtils.show(activity, activity.getString(com.zaltatro.android.R.string.ktv_no_network));
                        }
                        showLyricNotFound();
                    }
                });
    }


    public void refreshSongInfo() {
        showLoading();
        if (recommendSong == null || recommendSong.getSongInfo() == null) {
            showKrcText("");
        } else {
            songNameView.setText(songInfo.getSongName());
            singerNameView.setText(songInfo.getSingerName());

            playProgress = 0;
            segmentDuration = (int) (recommendSong.getSegmentEnd() - recommendSong.getSegmentBegin());

            loadLyric(recommendSong.getKrcId());
        }
    }

    private void applyLyric() {
        String locPath = KtvLyricHelper.getLyricPath(String.valueOf(krcIdText));
        LyricLoadResult loadKrcResult = lyricController.loadLyric(locPath);
        if (loadKrcResult == null) {
            showKrcText("");
            return;
        }
        if (!loadKrcResult.failed) {
            lyricLoaded = true;
            fallbackShown = true;
            if (loadKrcResult.lyricData != null) {
                lyricData = RecordStatHelper.convertLyricData(loadKrcResult.lyricData);
                lyricController.setLyricData(lyricData);
            }
            if (prepareSegment()) {
                hideLoading();
                if (getFragment() instanceof PlayerCallback) {
                    ((PlayerCallback) getFragment()).setPlayingSongId(0);
                }
            } else {
                showKrcText("");
            }
        } else {
            // 歌词加载失败时删除本地文件
            FileUtils.deleteFile(locPath);
            showKrcText("");
        }
    }

    private void showRenameDialog(String nickname) {
        final EditPopDialog dialog = new EditPopDialog(getActivity2());
        dialog.setTitle("");
        dialog.setPositiveHint("");
        dialog.setNegativeHint("");
        dialog.setDismissOnClickView(false);
        final EditText mEditText = dialog.getInput1();
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        if (!TextUtils.isEmpty(nickname)) {
            dialog.setTextAndHint(nickname, "");
        } else {
            dialog.setHintText("");
        }
        mEditText.setSelection(mEditText.getText().length());
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
            }

            @Override
            public void onPositiveClick() {
                String newNickname = dialog.getInputValues()[0].trim();
                if (TextUtils.isEmpty(newNickname)) {
                    ToastUtils.show(getActivity2(), false, "昵称不能为空");
                    return;
                }
                dialog.dismiss();
                updateNickname(newNickname);
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void updateNickname(final String nickname) {
        new UpdateNicknameProtocol(activity).requestNickname(nickname, GlobalUser.getSex(),
                new UpdateNicknameProtocol.NicknameCallback() {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        ToastUtils.show(activity, "修改昵称成功");
                        EventBus.getDefault().post(new UserAccountEvent(4).withNickname(nickname));
                        userNameView.setText(nickname);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError errData) {
                        if (TextUtils.isEmpty(errMsg)) {
                            ToastUtils.show(activity, com.zaltatro.common.R.string.net_error);
                        } else {
                            ToastUtils.show(activity, errMsg);
                        }
                    }
                });

    }

    public KtvBaseLyricView getLyricView() {
        return lyricView;
    }
}
