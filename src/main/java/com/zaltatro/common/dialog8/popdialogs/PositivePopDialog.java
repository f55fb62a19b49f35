/*
 * Shows a title-and-message dialog whose layout adapts to an empty title and whose buttons report
 * to a Callback2. show collapses or spaces the title, while onClick logs the click and then
 * handleClick maps the button id to a callback and dismisses. Both show and dismiss do nothing
 * when the owning Activity is finishing.
 */
package com.zaltatro.common.dialog8.popdialogs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.datacollect.DataCollector;

/**
 * 带标题和消息的弹出对话框
 */
public class PositivePopDialog extends BaseActivity2 implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
	private Callback2 callback;

	@Override
	public void show() {
	    if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)messageView.getLayoutParams();
		if (TextUtils.isEmpty(titleView.getText())) {
		    titleView.setVisibility(View.GONE);
		    layoutParams.topMargin = 0;
		} else {
		    titleView.setVisibility(View.VISIBLE);
		    // Message sits 15dp below a visible title; e.g. at density 2.0 applyDimension gives 15
		    // × 2 = 30 px.
		    layoutParams.topMargin = (int) dpToPx(messageView.getContext(), 15);
		}
		messageView.setLayoutParams(layoutParams);
		super.show();
		
	}
    
    @Override
    public void dismiss() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        // Any exception from the underlying dismiss is ignored.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
	

    protected PositivePopDialog() {
        super(null);
    }
	
	/**
	 * dp单位转换为px
	 * 
	 * @param context
	 *            上下文
	 * @param dpVal
	 *            dip值
	 * @return float 返回px值
	 */
	private float dpToPx(Context context, int dpVal) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();   
		if (metrics != null) {
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, metrics);   
		}
		// Returns 0 px when display metrics are unavailable, which also yields a zero top margin.
		return 0;
	}

	@Override
	public void onClick(View view) {
	    try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {}
		handleClick(view);
	}
	public void handleClick(View view) {
		int id = view.getId();
		// dialog_ok confirms with check false, dialog_image confirms with true, dialog_cancel
		// cancels; other ids or a null callback only dismiss.
		if (callback != null) {
		     if (R.id.dialog_ok == id) {
				callback.onConfirm(false);
			} else if (R.id.dialog_image == id){
				callback.onConfirm(true);
			} else if (R.id.dialog_cancel == id) {
				callback.onCancel();
			}
		}
		// Dismisses on every click regardless of id or callback.
		dismiss();
	}

    public interface Callback2 {

        /**
         * 点击确认按钮响应动作
         * 
         * @param check 点击 dialog_image 时为 true
         */
        public void onConfirm(boolean check);
        
        public void onCancel();

    }
}
