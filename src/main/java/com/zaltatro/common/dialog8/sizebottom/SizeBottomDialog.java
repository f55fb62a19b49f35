package com.zaltatro.common.dialog8.sizebottom;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.utils.LogUtils;

public class SizeBottomDialog extends BaseDialog2 {


    public SizeBottomDialog(Context context) {
        super(context);
        setBackgroundSyncHeight(false);
    }


    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window win = this.getWindow();
        LayoutParams params = win.getAttributes();
        params.height= LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.setGravity(Gravity.BOTTOM);
    }


    @Override
    protected android.widget.FrameLayout.LayoutParams generateRootParams() {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;

        return params;
    }

    @Override
    public void setTitleVisible(boolean visible){
        super.setTitleVisible(visible);
    }


    private boolean cancelOnOutside = true;
    @Override
    public void setCanceledOnTouchOutside(boolean cancel){
        cancelOnOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Context mC=getContext();
        if (isOutsideTouch(mC, event)) {
            if(LogUtils.isDebug) LogUtils.debug("dialog8", "SizeBottomDialog.outsideTouch");
            cancel();
            return true;
        }

        return super.onTouchEvent(event);
    }

    private boolean isOutsideTouch(Context mC, MotionEvent event) {
        return cancelOnOutside && event.getAction() == MotionEvent.ACTION_DOWN
                && getLayout() != null
                && isTouchAboveRoot(mC, event);
    }

    private boolean isTouchAboveRoot(Context mC, MotionEvent event) {
        int[] loc = new int[2];
        getLayout().getLocationInWindow(loc);
        int rootY = loc[1];

        int touchY = (int) event.getY();
        if(LogUtils.isDebug) {
            LogUtils.debug("dialog8", "touchY = "+touchY+", rootY = " + rootY);
        }
        return touchY < rootY;
    }
}
