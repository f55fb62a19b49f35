/*
 * Dialog that slides up from the bottom, built on PopupDialog and loaded from a layout
 * (comm_widget_dialog by default). The cancel button, and a close button when the layout has one,
 * dismiss it to the bottom after reporting the click. Show and dismiss events are forwarded to an
 * optional OnDialogChangeListener. show() displays through showDialog and then records a show
 * event.
 */
package com.zaltatro.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

public class KGBottomDialog extends PopupDialog {
	private View cancelView;
	private Button mOkButton;
	private View mOkDivider;
	private LinearLayout mclose;
	private LinearLayout mContainer;
	
	private LinearLayout mTitleLayout;
	private TextView mTvTitle;

	private OnDialogChangeListener mListener;
	protected Context mContext;

	public KGBottomDialog(Context context, OnDialogChangeListener listener) {
		this(context, R.layout.comm_widget_dialog, listener);
	}
	
	public KGBottomDialog(Context context, int layoutId, OnDialogChangeListener listener){
		super(context);
		mContext = context;
		mListener = listener;
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		initView();
	}

	public interface OnDialogChangeListener {
		public void onShow();

		public void onDismiss(boolean bySelf);

		@Deprecated
		public void onDismiss();
	}


	private void initView() {
		mContainer=(LinearLayout)findViewById(R.id.center_view);
		
		// The layout must contain btn_cancel, because the listener is set on it without a null
		// check.
		cancelView = findViewById(R.id.btn_cancel);

		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mTvTitle = (TextView) findViewById(R.id.title);

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
					// 统计失败不影响点击处理
				}
				dismissToBottom();
			}
		});
		
		mOkButton = (Button)findViewById(R.id.btn_ok);
		mOkDivider = findViewById(R.id.kg_btn_ok_divider);
		mclose= (LinearLayout) findViewById(R.id.common_dialog_title_close);
		// The close button is optional; a layout without it just has no close control.
		if (mclose != null) {
			mclose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
						// 统计失败不影响点击处理
					}
					dismissToBottom();
				}
			});
		}
	}

	@Override
	public void showFromBottom() {
		// Skips showing when the owning activity is finishing, so the dialog is not attached to a
		// window that is going away.
		if (mContext instanceof Activity && (((Activity) mContext).isFinishing())) {
			return;
		}
		// The layout must contain kg_btn_ok_divider, because it is used here without a null check.
		mOkDivider.setVisibility(View.GONE);
		super.showFromBottom();
	}

	public void showDialog() {
		// Calls the base show() directly, which skips the show tracking done in show().
		super.show();
	}
    
    @Override
    public void dismissToBottom() {
    	super.dismissToBottom();
	}
    

	@Override
	public void setTitle(int resId) {
		// Resolves the text and goes through the CharSequence overload to the String overload,
		// which ignores empty titles.
		setTitle(mContext.getText(resId));
	}

	public void setTitle(String title) {
		if(!TextUtils.isEmpty(title)){
			mTvTitle.setText(title);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		setTitle(String.valueOf(title));
	}

	@Override
	protected void onShow() {
		if (mListener != null) {
			mListener.onShow();
		}
	}

	@Override
	protected void onDismiss(boolean bySelf) {
		super.onDismiss(bySelf);

		if (mListener != null) {
			// Each dismissal calls the deprecated no-argument callback first, then the one with
			// the bySelf flag.
			mListener.onDismiss();
			mListener.onDismiss(bySelf);
		}
	}

	@Override
	protected void onDismiss() {

	}

	@Override
	public void show() {
		// Goes through showDialog, which calls super.show(), so this override is not re-entered.
		showDialog();

		try {
			DataCollector.getInstance().trackShow(this);
		} catch (Throwable e) {
			// 统计失败不影响弹窗显示
		}
	}
}
