package com.zaltatro.common.base;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import java.lang.reflect.Field;

/**
 * 支持换肤与按键分发的Fragment基类
 */
public abstract class AbsSkinFragment extends Fragment {

    private static Field stateField;

    /**
     * 皮肤整体切换后回调，子类刷新自己的颜色与图片
     */
    protected void onSkinAllChanged() {
    }

    /**
     * 当前生命周期状态，读取失败时返回0
     */
    public int getState() {
        try {
            if (stateField == null) {
                stateField = Fragment.class.getDeclaredField("mState");
                stateField.setAccessible(true);
            }
            return stateField.getInt(this);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 所在容器视图的id
     */
    public int getContainerId() {
        return getId();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
