/*
 * Runs the vocal-mode button (original, accompaniment, smart) and the lyric transliteration toggle
 * on the KTV practice screen. Clicks go from onClick to handleClick. Song privilege flags there
 * can open a VIP or song-purchase dialog instead, and a locked switcher only posts an event.
 * Otherwise the mode advances through applyMode, which restyles the button, changes the audio
 * setup on DefaultKtvService and posts a ParamBusEvent 304. switchState holds the current mode and
 * is shared by handleClick, applyMode and resetOriginalButton. bindViews and setSongInfo need to
 * run before clicks or applyMode, since those paths use the views and songInfo without null
 * checks.
 */
package com.zaltatro.ktv.android.record.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.lyric.display.language.LyricLanguage;
import com.zaltatro.framework.lyric3.KtvBaseLyricView;
import com.zaltatro.ktv.android.common.helper.ColorUtils;
import com.zaltatro.ktv.android.record.activity.RecordPracticeFragment;
import com.zaltatro.ktv.android.record.dialog.KtvBuySongDialog;
import com.zaltatro.ktv.android.record.dialog.KtvOpenVipDialog;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.event.ParamBusEvent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class RecordVocalSwitcher implements View.OnClickListener, Skinnable {
    private Context context;
    private RecordPracticeFragment practiceFragment;
    private SongInfo songInfo;

    //原伴唱按钮
    private TextView originBtn;

    // 原伴唱状态 -1/0/1/2 (不支持/原唱/伴奏/智能)
    private int switchState;
    /**
     * Read at construction and in updateSkin; a changed skin color only shows on the button at the
     * next applyMode call.
     */
    private int skinColor;
    private Drawable originalIcon;
    private Drawable smartIcon;

    //音译按钮
    private ImageView transliterationView;

    private  View earbackView;

    //因权限不足弹出过开通会员/购买歌曲弹窗
    private boolean originalSwitched = false;

    //原伴唱是否被锁住，锁住时点击只发送事件，不更换状态
    private boolean switchLocked = false;

    private int mode = 0;

    private ColorFilter selectedFilter;

    public RecordVocalSwitcher(Context applicationContext, RecordPracticeFragment recordPracticeFragment) {
        this.context = applicationContext;
        this.practiceFragment = recordPracticeFragment;
        skinColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        // mutate() gives these drawables their own state, so the color filters and alpha set in
        // applyMode do not spread to other users of the same resource.
        originalIcon = applicationContext.getResources().getDrawable(R.drawable.ktv_record_orin_btn_normal).mutate();
        smartIcon = applicationContext.getResources().getDrawable(R.drawable.ktv_record_smart_btn_normal).mutate();
        // SRC_ATOP tints the transliteration icon's opaque pixels with the theme's selected color
        // while it is on.
        selectedFilter = new PorterDuffColorFilter(ThemeStyles.getSelectedColor(), PorterDuff.Mode.SRC_ATOP);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLocked(boolean lock) {
        this.switchLocked = lock;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public void bindViews(View contentView) {
        transliterationView = contentView.findViewById(com.zaltatro.android.R.id.ktv_practice_img_transliteration);
        originBtn = contentView.findViewById(com.zaltatro.android.R.id.ktv_practice_record_bottom_btn_origin);
        earbackView = contentView.findViewById(com.zaltatro.android.R.id.ktv_record_earback);
        originBtn.setOnClickListener(this);
        transliterationView.setOnClickListener(this);
    }

    /** 买了原唱但原唱伴奏还没下载时，原唱按钮提示下载。 */
    public void setOriginDownloadVisible(boolean visible) {
        // Guarded because this can run before bindViews; applyMode and resetOriginalButton later
        // overwrite the text with their own label.
        if (originBtn != null) {
            originBtn.setText(visible ? "下载原唱" : "原唱");
        }
    }

    public void switchToOriginal(){
        if(songInfo == null){
            return;
        }
        // Returns without effect when no song is set, because applyMode's logging reads songInfo.
        applyMode(0, true);
    }

    public void handleClick(View v) {
        if (v.getId() == com.zaltatro.android.R.id.ktv_practice_record_bottom_btn_origin) {
            // The privilege checks come before the lock check, so a locked switcher still opens
            // the VIP or purchase dialog. A privilege value of -1 skips both dialogs.
            if (songInfo.getMemberPrivilege() != -1 && songInfo.getUnableNextStep() == 1) {
                // Log params come out as "0#1#songId#hashKey#bestHash". The second field tells the
                // outcome apart: 1 VIP dialog, 2 purchase dialog, 3 missing best-hash privilege, 4
                // unsupported.
                UmsAgent.onEvent(context, "ktv_click_original_switch_new", buildLogParams(0, 1));
                originalSwitched = true;
                showOpenVipDialog();
                practiceFragment.onPrivilegeDialogShown();
                return;
            }
            if (songInfo.getMemberPrivilege() != -1 &&
                    (songInfo.getUnableNextStep() == 2 || songInfo.getUnableNextStep() == 3)) {
                UmsAgent.onEvent(context, "ktv_click_original_switch_new", buildLogParams(0, 2));
                originalSwitched = true;
                showBuySongDialog();
                practiceFragment.onPrivilegeDialogShown();
                return;
            }

            if(switchLocked){
                // While locked, the click posts event 322 and leaves switchState and the audio
                // setup unchanged.
                EventBus.getDefault().post(new BusEvent(322));
                return;
            }

            // -1 is set by resetOriginalButton.
            if (switchState == -1) {
                UmsAgent.onEvent(context, "ktv_click_original_switch_new", buildLogParams(0, 4));
                ToastUtils.show(KGCommonApplication.getContext(), "暂不支持原伴唱切换");
                return;
            }

            // 智能 -> 伴奏 -> 原唱 -> 智能
            if (switchState == 2) {
                applyMode(1, true);
            } else if(switchState == 1) {
                // Only the step from accompaniment to original needs the best-hash privilege.
                // Without it a toast is shown and the state stays at 1.
                if (songInfo != null && !songInfo.hasBestHashPrivilege()) {
                    UmsAgent.onEvent(context, "ktv_click_original_switch_new", buildLogParams(0, 3));
                    ToastUtils.show(KGCommonApplication.getContext(), songInfo.getBestHashPrivilegeToast());
                    return;
                }
                applyMode(0, true);
            } else if(switchState == 0) {
                applyMode(2, true);
            }
        } else if (v.getId() == com.zaltatro.android.R.id.ktv_practice_img_transliteration) {//音译
            // The view's selected flag is the toggle's only state. Each click flips it, stores the
            // new value under "recordOrinLanguage" and posts event 305 with that boolean.
            if (!transliterationView.isSelected()) {
                transliterationView.setAlpha(1f);
                transliterationView.setSelected(true);
                transliterationView.setColorFilter(selectedFilter);
                KtvPreferences.putBoolean("recordOrinLanguage", true);
                UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_lyric_trans_on", "2");
                EventBus.getDefault().post(new ParamBusEvent(305,new Object[]{true}));
            } else {
                // The off look (alpha 0.6, no filter) matches the unselected branch of
                // updateTransliterationView.
                transliterationView.setAlpha(0.6f);
                transliterationView.setSelected(false);
                transliterationView.setColorFilter(null);
                KtvPreferences.putBoolean("recordOrinLanguage", false);
                UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_lyric_trans_off", "2");
                EventBus.getDefault().post(new ParamBusEvent(305,new Object[]{false}));
            }
        }
    }

    /**
     * 更新音译按钮
     */
    public void updateTransliterationView(boolean showed, boolean selected) {
        // Requires bindViews first, since earbackView and transliterationView are used without
        // null checks.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)earbackView.getLayoutParams();
        if (showed) {
            transliterationView.setVisibility(View.VISIBLE);
            if (selected) {
                transliterationView.setAlpha(1f);
                transliterationView.setSelected(true);
                transliterationView.setColorFilter(selectedFilter);
            } else {
                transliterationView.setAlpha(0.6f);
                transliterationView.setSelected(false);
                transliterationView.setColorFilter(null);
            }
        } else {
            transliterationView.setVisibility(View.GONE);
        }
        // Relayout is requested because hiding the transliteration icon (GONE) can change the
        // space around the earback view.
        earbackView.requestLayout();
    }

    public void applyLyricLanguage(KtvBaseLyricView lyricView, boolean switchVisibility, boolean switchSelected, LyricLanguage language) {
        // Transliteration is applied only when the toggle is both visible and selected. Otherwise
        // the view keeps whatever language it had, whereas any other requested language is forced
        // to Origin.
        if(language == LyricLanguage.Transliteration){
            if(switchVisibility && switchSelected){
                lyricView.setLanguage(language);
            }
        }else{
            lyricView.setLanguage(LyricLanguage.Origin);
        }

        //歌词起始偏移一行高度
        lyricView.setCustomStartOffset(lyricView.getNormalCellHeight());
    }

     public void hideTransliteration() {
        transliterationView.setVisibility(View.GONE);
     }

    /**
     * 切换mode，不上报点击统计
     */
    public void switchMode(int mode, boolean log) {
        // Delegates with logging off, so the "_new" click statistic is not sent. The ungated
        // statistics in each branch of applyMode are still sent.
        applyMode(mode, false);
    }

    /**
     * 应用全局设置
     */
    public void applyMode(int mode, boolean log) {
        // The state is stored before the branches, so a mode other than 0, 1 or 2 sets switchState
        // with no visual, audio or event change. Such a value ends the cycle in handleClick,
        // because no branch matches it.
        switchState = mode;
        if (mode == 0) {
            UmsAgent.onSimpleEvent(context, "ktv_practise_voiceon");
            if (log) {
                UmsAgent.onEvent(context, "ktv_click_original_switch_new", buildLogParams(1, 2));
            }
            originalIcon.setColorFilter(skinColor, PorterDuff.Mode.SRC_ATOP);
            originalIcon.setAlpha(255);
            originBtn.setText("原唱");
            originBtn.setTextColor(skinColor);
            originBtn.setCompoundDrawablesWithIntrinsicBounds(null, originalIcon, null, null);

            // Original mode turns the extra audio track on, and event 304 carries 1.
            DefaultKtvService.getInstance().enableExtendAudioTrack(true);
            EventBus.getDefault().post(new ParamBusEvent(304, new Object[]{1}));
        } else if(mode == 1) {
            // Unlike mode 0, modes 1 and 2 read songInfo here without a null check.
            UmsAgent.onEvent(context, "ktv_click_original_switch", "1#" + songInfo.getHashKey() + "#" + songInfo.getBestHash());
            if(log) UmsAgent.onEvent(context, "ktv_click_original_switch_new", buildLogParams(1, 1));
            originalIcon.setColorFilter(null);
            // 153 of 255 (about 60%) dims the icon, and text alpha 102 (40%) dims the label, to
            // show that the original vocal is off.
            originalIcon.setAlpha(153);
            originBtn.setText("原唱");
            originBtn.setTextColor(ColorUtils.withAlpha(Color.WHITE, 102));
            originBtn.setCompoundDrawablesWithIntrinsicBounds(null, originalIcon, null, null);
            // Accompaniment turns the extra track off, and event 304 carries 0, the reverse of
            // mode 0's payload.
            DefaultKtvService.getInstance().enableExtendAudioTrack(false);
            EventBus.getDefault().post(new ParamBusEvent(304, new Object[]{0}));
        } else if(mode == 2) {
            UmsAgent.onEvent(context, "ktv_click_original_switch", "3#" + songInfo.getHashKey() + "#" + songInfo.getBestHash());
            if(log) UmsAgent.onEvent(context, "ktv_click_original_switch_new", buildLogParams(1, 3));
            smartIcon.setColorFilter(skinColor, PorterDuff.Mode.SRC_ATOP);
            smartIcon.setAlpha(255);
            originBtn.setText("智能");
            originBtn.setTextColor(skinColor);
            originBtn.setCompoundDrawablesWithIntrinsicBounds(null, smartIcon, null, null);
            //开启智能
            DefaultKtvService.getInstance().setRecordEnabled(true);
            EventBus.getDefault().post(new ParamBusEvent(304, new Object[]{mode}));
        }
    }

    public void resetOriginalButton() {
        // Gives the same dimmed look as accompaniment, but with no service call and no event. The
        // next click reports that switching is unsupported unless a privilege dialog or the lock
        // takes over.
        switchState = -1;
        originalIcon.setColorFilter(null);
        originalIcon.setAlpha(153);
        originBtn.setText("原唱");
        originBtn.setTextColor(ColorUtils.withAlpha(Color.WHITE, 102));
        originBtn.setCompoundDrawablesWithIntrinsicBounds(null, originalIcon, null, null);
    }

    @Override
    public void updateSkin() {
        skinColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
    }

    private KtvOpenVipDialog openVipDialog;

    private KtvBuySongDialog buySongDialog;

    /**
     * Shared by both dialogs. It tells the fragment a privilege dialog closed only if the fragment
     * is still alive, which pairs with the onPrivilegeDialogShown calls in handleClick.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (practiceFragment != null && practiceFragment.isAlive()) {
                practiceFragment.onPrivilegeDialogDismissed();
            }
        }
    };

    public void showOpenVipDialog() {
        // The dialog is created lazily and reused. The listener and song data are set again on
        // each show, so a reused dialog reflects the current songInfo.
        if (openVipDialog == null) {
            openVipDialog = new KtvOpenVipDialog(context);
        }
        openVipDialog.setOnDismissListener(dismissListener);
        openVipDialog.setData(songInfo, null);
        try {
            // A failing show() is logged rather than thrown, so the click handler returns normally
            // and the dismiss callback does not run.
            openVipDialog.show();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void showBuySongDialog() {
        // Created lazily and reused like the VIP dialog, with the current song set before every
        // show.
        if (buySongDialog == null) {
            buySongDialog = new KtvBuySongDialog(context);
        }
        buySongDialog.setOnDismissListener(dismissListener);
        buySongDialog.setSongInfo(songInfo);
        try {
            buySongDialog.show();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private String buildLogParams(int clickOption, int type) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(clickOption);
        buffer.append("#");
        buffer.append(type);
        // Without a song only "clickOption#type" is produced. For example, buildLogParams(1, 3)
        // gives "1#3".
        if (songInfo != null) {
            buffer.append("#");
            buffer.append(songInfo.getSongId());
            buffer.append("#");
            buffer.append(songInfo.getHashKey());
            buffer.append("#");
            buffer.append(songInfo.getBestHash());
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ex) {
            // 统计失败不影响点击处理
        }
        handleClick(v);
    }
}
