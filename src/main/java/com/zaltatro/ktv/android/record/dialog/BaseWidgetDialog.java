package com.zaltatro.ktv.android.record.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;

/**
 * 录音设置类弹窗的基类：内容由子类 createContentView 给出，弹窗外点击可关闭。
 * 音效改动以构造时给的来源码 type 交给 AudioEffectManager，并让耳返按新设置重启。
 */
public abstract class BaseWidgetDialog extends PopupWindow {

    /** 从录歌页本身打开（setSource）。 */
    public static final int MODE_NORMAL = 0;

    protected final ChorusHelper chorusHelper;
    /** 改动来源码（AudioEffectManager 的 source）。 */
    protected final int type;
    protected View contentView;
    /** 打开来源（setSource）；此后用户改过音量或音效时 adjusted 为 true。 */
    private int source = MODE_NORMAL;
    protected boolean adjusted;

    public BaseWidgetDialog(Context context, ChorusHelper chorusHelper, int type) {
        super(context);
        this.chorusHelper = chorusHelper;
        this.type = type;
        contentView = createContentView(context);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    protected abstract View createContentView(Context context);

    /** 这次打开的来源；改动记录从这里重新算起。 */
    public void setSource(int source) {
        this.source = source;
        adjusted = false;
    }

    /** 自上次 setSource 以来用户是否调过音量或音效。 */
    public boolean isAdjusted() {
        return adjusted;
    }

    /** 重新读取服务端的录音配置（耳返是否被强制关闭等）。 */
    public void refresh() {
        if (chorusHelper != null) {
            chorusHelper.prepare();
        }
    }

    /** 按当前保存的耳返音量设置耳返。 */
    protected void refreshSettings() {
        if (chorusHelper != null && chorusHelper.isEarbackOpen()) {
            chorusHelper.applyEarbackVolume();
        }
    }

    /** 应用选中的音效；耳返开着时重启耳返，让用户听到新音效。 */
    protected void applyEffect(int effect) {
        adjusted = true;
        AudioEffectManager.getInstance().setEffect(effect, type);
        AudioEffectManager.getInstance().applyEffect(type);
        if (chorusHelper != null) {
            chorusHelper.restartEarback();
        }
    }
}
