/*
 * Holds the publish options chosen on the share page: public or private, whether others may
 * chorus, whether a score is shown, and whether comments are allowed. It binds these options to
 * views and exposes them through getters. Clicks run from onClick to handleClick. The public
 * toggle opens an OpusPrivacyDialog, whose ShareOptionsListener writes isPublic and the toggle's
 * icon and text back through package-private fields. updateContentTypeAndChorus stores the song
 * type and decides which controls are visible. forceNoChorus locks chorus off. setLyricsLength
 * affects the toggle only if it is called before updateContentTypeAndChorus.
 */
package com.zaltatro.ktv.android.share;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.OpusPrivacyDialog;
import com.zaltatro.ktv.android.record.entity.ChorusAllow;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.share.widget.ShareChorusBtn;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 分享选项代理 - 负责公开/私密、合唱权限、评分、评论开关
 */
public class ShareOptionsDelegate extends KtvBaseDelegate implements View.OnClickListener {

    // 公开/私密
    SkinTextWithDrawable publicToggle;
    /**
     * Created lazily by getPublicBackground and reused afterwards.
     */
    private GradientDrawable publicBackground;
    /**
     * Package-private because ShareOptionsListener reads it. It is created on the first toggle
     * click.
     */
    OpusPrivacyDialog visibilityDialog;
    /**
     * Starts true and is changed only by ShareOptionsListener.
     */
    boolean isPublic = true;

    // 合唱权限
    private View chorusSwitchLayout;
    private View chorusSwitchLine;
    private TextView chorusAllowDesc;
    private ShareChorusBtn canChorusButton;
    private ShareChorusBtn noChorusButton;
    /**
     * Holds a ChorusAllow value. It changes through setChorusAllowed, or directly when
     * updateChorusVisibility hides the chorus row.
     */
    private int chorusState = ChorusAllow.CHORUS_ALLOW.getValue();
    /**
     * Stays 0 until updateContentTypeAndChorus runs. It selects the toast text in handleClick and
     * the comment lock.
     */
    private int contentType;
    /**
     * Set only by forceNoChorus. While it is true, tapping "can chorus" falls back to no-chorus.
     */
    private boolean chorusDisabled = false;

    // 评分开关
    private View scoreSwitchLayout;
    private View scoreSwitchLine;
    private KGSlideMenuSkinLayout scoreSwitch;
    private boolean scoreEnabled = true;

    // 评论开关
    private KGSlideMenuSkinLayout commentSwitch;
    private boolean commentEnabled = true;

    // 兼容标记
    private boolean legacyUpload = false;
    /**
     * Any positive value hides the public toggle the next time updateSwitchVisibility runs.
     */
    private int lyricsLength = 0;

    public ShareOptionsDelegate(KtvBaseFragment fragment, View contentView) {
        super(fragment);
        // Stored in the inherited contentView field. Views are bound before click listeners
        // because bindClicks uses them.
        this.contentView = contentView;
        bindViews(contentView);
        bindClicks();
    }

    //region 初始化

    private void bindViews(View view) {
        publicToggle = (SkinTextWithDrawable) view.findViewById(R.id.ktv_share_public);
        publicToggle.setBackgroundDrawable(getPublicBackground());
        publicToggle.setSkinColorType(SkinColorType.COMMENT_NAME);

        chorusSwitchLayout = view.findViewById(R.id.ktv_opus_chorus_switch_layout);
        chorusSwitchLine = view.findViewById(R.id.ktv_chorus_switch_line);
        canChorusButton = (ShareChorusBtn) view.findViewById(R.id.ktv_can_chorus_btn);
        noChorusButton = (ShareChorusBtn) view.findViewById(R.id.ktv_no_chorus_btn);
        chorusAllowDesc = (TextView) view.findViewById(R.id.ktv_share_opus_chorus_allow_desc);

        scoreSwitchLayout = view.findViewById(R.id.ktv_opus_score_switch_layout);
        scoreSwitch = (KGSlideMenuSkinLayout) view.findViewById(R.id.ktv_share_opus_score_cb);
        scoreSwitch.setSpecialPagePaletteEnable(true);
        // Both switches start checked to match their true defaults.
        scoreSwitch.setChecked(scoreEnabled);
        scoreSwitch.refreshDrawable();
        scoreSwitchLine = view.findViewById(R.id.ktv_score_switch_line);
        // The score row starts hidden until a caller uses setScoreVisibility.
        setScoreVisibility(View.GONE);

        commentSwitch = (KGSlideMenuSkinLayout) view.findViewById(R.id.ktv_share_opus_comment_cb);
        commentSwitch.setSpecialPagePaletteEnable(true);
        commentSwitch.setChecked(commentEnabled);
        commentSwitch.refreshDrawable();
    }

    private void bindClicks() {
        publicToggle.setOnClickListener(this);
        canChorusButton.setOnClickListener(this);
        noChorusButton.setOnClickListener(this);
        scoreSwitch.setOnClickListener(this);
        commentSwitch.setOnClickListener(this);
    }

    //endregion

    //region 合唱权限

    private void setChorusAllowed(boolean allow) {
        // If any chorus view is missing, chorusState stays unchanged.
        if (canChorusButton == null || noChorusButton == null || chorusAllowDesc == null) return;
        if (allow) {
            canChorusButton.setSelected(true);
            noChorusButton.setSelected(false);
            chorusAllowDesc.setText(activity.getString(R.string.ktv_share_opus_chorus_allow_desc));
            chorusState = ChorusAllow.CHORUS_ALLOW.getValue();
        } else {
            canChorusButton.setSelected(false);
            noChorusButton.setSelected(true);
            chorusAllowDesc.setText(activity.getString(R.string.ktv_share_opus_chorus_not_allow_desc));
            chorusState = ChorusAllow.CHORUS_NOT_ALLOW.getValue();
        }
    }

    //endregion

    //region 公开/私密按钮

    private Drawable getPublicBackground() {
        if (publicBackground == null) {
            publicBackground = new GradientDrawable();
            // Gives a pill shape with a 50dp radius, filled with the skin colour at 14% alpha.
            float radius = CommonUtils.dpToPx(activity, 50.0f);
            publicBackground.setCornerRadius(radius);
            int color = SkinManager2.getInstance().getColor(SkinColorType.COMMENT_NAME);
            publicBackground.setColor(SkinColorUtils.adjustAlpha(color, 0.14f));
        }
        return publicBackground;
    }

    //endregion

    //region 点击处理

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_can_chorus_btn) {
            // The toast is chosen by contentType in a fixed order. The legacy message shows only
            // when no type case matches, for example a -1 type shows the lyrics-too-short toast.
            // Either way the choice reverts to no-chorus.
            if (chorusDisabled) {
                if (contentType == OpusType.QINGCHANG.getValue()) {
                    ToastUtils.show(activity, "清唱作品不能合唱哦");
                } else if (contentType == OpusType.INVITE_SONG.getValue()) {
                    ToastUtils.show(activity, "约歌作品不能合唱哦");
                } else if (contentType == OpusType.PART_RECORD.getValue()) {
                    ToastUtils.show(activity, "片段作品不能合唱哦");
                } else if (contentType == OpusType.STARCHORUS.getValue()) {
                    ToastUtils.show(activity, "明星合唱作品不能合唱哦");
                } else if (contentType == -1) {
                    ToastUtils.show(activity, "歌词太短了，不能合唱哦");
                } else if (legacyUpload) {
                    ToastUtils.show(activity, "旧版本上传作品不能合唱哦");
                }
                setChorusAllowed(false);
                return;
            }
            setChorusAllowed(true);
            UmsAgent.onEvent(activity, "ktv_click_upload_choosenochorus_nochorus");
        } else if (id == R.id.ktv_no_chorus_btn) {
            UmsAgent.onEvent(activity, "ktv_click_upload_choosenochorus_single");
            setChorusAllowed(false);
        } else if (id == R.id.ktv_share_opus_score_cb) {
            // Flips the flag and redraws the switch to match it.
            scoreEnabled = !scoreEnabled;
            scoreSwitch.setChecked(scoreEnabled);
            scoreSwitch.refreshDrawable();
        } else if (id == R.id.ktv_share_opus_comment_cb) {
            // Match works cannot turn comments off, so the switch is forced back on and
            // commentEnabled is left unchanged.
            if (contentType == OpusType.MATCH.getValue()) {
                ToastUtils.show(activity, "擂台赛作品不能关闭评论哦");
                commentSwitch.setChecked(true);
                commentSwitch.refreshDrawable();
                return;
            }
            commentEnabled = !commentEnabled;
            commentSwitch.setChecked(commentEnabled);
            commentSwitch.refreshDrawable();
        } else if (id == R.id.ktv_share_public) {
            // The dialog is created once, then opened with row 0 for public or row 1 for private.
            if (visibilityDialog == null) {
                visibilityDialog = new OpusPrivacyDialog(activity);
                visibilityDialog.setOnItemClickListener(new ShareOptionsListener(this));
            }
            if (visibilityDialog != null && !visibilityDialog.isShowing()) {
                visibilityDialog.showWithSelection(isPublic ? 0 : 1);
            }
        }
    }

    //endregion

    //region UI 更新

    /**
     * 更新内容类型和合唱可见性
     */
    public void updateContentTypeAndChorus(int songType, int opusType) {
        // contentType is stored first, so later clicks see the new type.
        this.contentType = songType;
        updateSwitchVisibility(songType);
        updateChorusVisibility(songType, opusType);
    }

    /**
     * 强制无合唱（旧版本上传）
     */
    public void forceNoChorus(boolean isLegacyUpload) {
        // Only the first call with true has an effect. It selects no-chorus, then locks the choice
        // without hiding the chorus row.
        if (isLegacyUpload && !chorusDisabled) {
            setChorusAllowed(false);
            this.chorusDisabled = true;
            this.legacyUpload = true;
        }
    }

    public void setScoreVisibility(int visibility) {
        // The row and its divider line are shown or hidden together.
        scoreSwitchLayout.setVisibility(visibility);
        scoreSwitchLine.setVisibility(visibility);
    }

    public int getScoreVisibility() {
        return scoreSwitchLayout.getVisibility();
    }

    private void updateChorusVisibility(int songType, int opusType) {
        // Chorus is hidden for the listed song types, a songType of -1, or an opusType of 9 or 6.
        // When hidden, chorusState is set without touching the buttons. When shown, each call
        // resets the selection to allowed.
        boolean hideChorus = songType == OpusType.CHORUS.getValue()
                || songType == OpusType.INVITE_SONG.getValue()
                || songType == OpusType.QINGCHANG.getValue()
                || songType == OpusType.PART_RECORD.getValue()
                || songType == OpusType.STARCHORUS.getValue()
                || songType == -1
                || opusType == 9
                || opusType == 6;
        if (hideChorus) {
            chorusSwitchLayout.setVisibility(View.GONE);
            chorusSwitchLine.setVisibility(View.GONE);
            chorusState = ChorusAllow.CHORUS_NOT_ALLOW.getValue();
        } else {
            chorusSwitchLayout.setVisibility(View.VISIBLE);
            chorusSwitchLine.setVisibility(View.VISIBLE);
            setChorusAllowed(true);
        }
    }

    private void updateSwitchVisibility(int songType) {
        // The config is read on every call. A value of 1 hides the toggle whatever the song type.
        int recordMode = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.songUploadPrivateOpenKey, 0);
        // For example, a GAME song, or any lyricsLength such as 12, hides the toggle.
        boolean hideToggle = songType == OpusType.INVITE_SONG.getValue()
                || songType == OpusType.GAME.getValue()
                || lyricsLength > 0
                || songType == OpusType.MATCH.getValue()
                || songType == OpusType.AUDITIONS.getValue()
                || recordMode == 1;
        if (hideToggle) {
            publicToggle.setVisibility(View.GONE);
        } else {
            publicToggle.setVisibility(View.VISIBLE);
        }
    }

    public boolean isPublic() {
        return isPublic;
    }

    public int getChorusState() {
        return chorusState;
    }

    public boolean isScoreEnabled() {
        return scoreEnabled;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public void setLyricsLength(int length) {
        this.lyricsLength = length;
    }

    //endregion

    //region 生命周期

    @Override
    public void onDestroy2() {
        // Closes the privacy dialog and detaches its listener, so later item clicks no longer
        // reach this delegate.
        super.onDestroy2();
        if (visibilityDialog != null) {
            if (visibilityDialog.isShowing()) {
                visibilityDialog.dismiss();
            }
            visibilityDialog.setOnItemClickListener(null);
        }
    }

    //endregion

    @Override
    public void onClick(View view) {
        // A tracking failure is swallowed so that the click is still handled.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (final Throwable t) { }
        handleClick(view);
    }
}
