package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 侧边菜单/设置页的开关：背景随开关状态切换，开启时用皮肤的控件色着色（特殊页面调色开启时）。
 * 状态改变时通知{@link OnCheckedChangeListener}；点击由使用者自己处理。
 */
public class KGSlideMenuSkinLayout extends FrameLayout {

    private boolean checked = false;
    private boolean specialPagePalette = false;
    private boolean useAlphaBg = true;
    private Drawable normalDrawable;
    private Drawable checkedDrawable;
    private OnCheckedChangeListener onCheckedChangeListener;

    public KGSlideMenuSkinLayout(Context context) {
        this(context, null);
    }

    public KGSlideMenuSkinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDrawable();
    }

    public void setChecked(boolean checked) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        refreshDrawable();
        if (changed && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /** 开启时按皮肤控件色着色 */
    public void setSpecialPagePaletteEnable(boolean enable) {
        specialPagePalette = enable;
        checkedDrawable = null;
        refreshDrawable();
    }

    /** 关闭状态是否用半透明背景 */
    public void setUseAlphaBg(boolean useAlphaBg) {
        this.useAlphaBg = useAlphaBg;
        refreshDrawable();
    }

    /** 关闭状态的背景 */
    public void setNormalDb(Drawable drawable) {
        normalDrawable = drawable;
        refreshDrawable();
    }

    public void refreshDrawable() {
        if (normalDrawable == null) {
            normalDrawable = getResources().getDrawable(R.drawable.kg_listen_slide_menu_switch_uncheck_light_bg).mutate();
        }
        if (checkedDrawable == null) {
            checkedDrawable = getResources().getDrawable(R.drawable.kg_listen_slide_menu_switch_checked_bg).mutate();
            if (specialPagePalette) {
                checkedDrawable.setColorFilter(SkinManager2.getInstance().createColorFilter(
                        SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)));
            }
        }
        Drawable background = checked ? checkedDrawable : normalDrawable;
        background.setAlpha(checked || !useAlphaBg ? 255 : 178);
        setBackgroundDrawable(background);
    }

    public void refreshSkin() {
        checkedDrawable = null;
        refreshDrawable();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(KGSlideMenuSkinLayout switchButton, boolean isChecked);
    }
}
