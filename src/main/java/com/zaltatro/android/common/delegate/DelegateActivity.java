package com.zaltatro.android.common.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 由功能委托组成的Activity：标题栏等由{@link BaseDelegate}实现
 */
public abstract class DelegateActivity extends AbsBaseActivity {

    private TitleDelegate titleDelegate;
    private boolean titleDelegateEnabled = false;
    private boolean titleDelegateInited = false;

    /** 创建标题委托（页面可先设置它），initDelegates()时绑定页面视图 */
    public void enableTitleDelegate() {
        titleDelegateEnabled = true;
        if (titleDelegate == null) {
            titleDelegate = new TitleDelegate(this);
        }
    }

    public void initDelegates() {
        if (titleDelegateEnabled && !titleDelegateInited) {
            titleDelegateInited = true;
            titleDelegate.init();
            initBackBtn();
        }
    }

    /** 标题栏返回键：默认关闭页面（TitleDelegate已设好），页面可换图标和点击处理 */
    protected void initBackBtn() {
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }

    /** 长按列表项进入编辑（多选）模式；有编辑模式的页面覆盖 */
    public void turnToEditMode() {
    }

    /** 对话框里的文字按当前皮肤的主文字颜色着色（传对话框窗口的根视图） */
    public void setDialogText(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDialogText(group.getChildAt(i));
            }
        }
    }
}
