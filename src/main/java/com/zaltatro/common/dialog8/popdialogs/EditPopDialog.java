/*
 * Provides a pop dialog with up to three text inputs, each in a container whose rounded background
 * takes the skin's message-box color. initViews reads bodyView, which only makeBodyView assigns,
 * so the body must already be built when the constructor reaches it. After the lookups, an
 * optional hook fills the extra layout and setHintText puts the dialog in single-input mode.
 * Showing recolors the first two containers and input1 unless extraCategory is set, then logs the
 * show; dismissing hides the soft keyboard first.
 */
package com.zaltatro.common.dialog8.popdialogs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 带输入框的弹出对话框
 */
public class EditPopDialog extends PopDialog {

	public final int MODE_ONE = 1;
	public final int MODE_TWO = 2;
	public final int MODE_THREE = 3;
	View bodyView;
	View inputContainer1;
	View inputContainer2;
	View inputContainer3;
	Context ownerContext;
	/**
	 * How many inputs getInputValues returns; setHintText and setTextAndHint both reset it to 1.
	 */
	int inputCount;
	protected EditText input1;
	protected EditText input2;
	protected EditText input3;

	protected TextView hint1;
	protected TextView hint2;
	protected TextView hint3;
	RelativeLayout extraLayout;
	/**
	 * Selects the view dismiss hides the keyboard from: false means input1, true means whatever
	 * currently has focus.
	 */
	private boolean useCurrentFocus;

	public EditText getInput1() {
		return input1;
	}

	public EditPopDialog(Context context) {
		this(context, true);
	}

	public EditPopDialog(Context context, boolean initExtraLayout) {
		super(context);
		ownerContext = context;
		initViews();
		if (initExtraLayout) {
			// Runs inside the constructor, so an override in a subclass executes before that
			// subclass's own field initializers.
			setupExtraLayout(extraLayout);
		}
		setHintText("提示语");
	}

	@Override
	protected View makeBodyView() {
		bodyView = LayoutInflater.from(getContext()).inflate(R.layout.common_pop_dialog_body, null);
		return bodyView;
	}

	private void initViews() {
		inputContainer1 = bodyView.findViewById(R.id.common_eiditext_contianer1);
		inputContainer2 = bodyView.findViewById(R.id.common_eiditext_contianer2);
		inputContainer3 = bodyView.findViewById(R.id.common_eiditext_contianer3);
		input1 = (EditText) bodyView.findViewById(R.id.common_pop_dialog_body_edittext);
		input2 = (EditText) bodyView.findViewById(R.id.common_pop_dialog_body_edittext2);
		input3 = (EditText) bodyView.findViewById(R.id.common_pop_dialog_body_edittext3);
		hint1 = (TextView) bodyView.findViewById(R.id.common_eiditext_text_descript1);
		hint2 = (TextView) bodyView.findViewById(R.id.common_eiditext_text_descript2);
		hint3 = (TextView) bodyView.findViewById(R.id.common_eiditext_text_descript3);
		extraLayout = (RelativeLayout) bodyView.findViewById(R.id.common_eiditext_extra_layout);

		int msgboxColor = SkinManager2.getInstance().getColor(SkinColorType.MSG_BOX);
    	// Each container background must be a GradientDrawable or this cast throws
    	// ClassCastException.
    	GradientDrawable gradientDrawable_1= (GradientDrawable) inputContainer1.getBackground();
    	GradientDrawable gradientDrawable_2= (GradientDrawable) inputContainer2.getBackground();
    	GradientDrawable gradientDrawable_3= (GradientDrawable) inputContainer3.getBackground();
        gradientDrawable_1.setColor(msgboxColor);
        gradientDrawable_2.setColor(msgboxColor);
        gradientDrawable_3.setColor(msgboxColor);
	}

	/**
	 * Empty hook; overrides receive the extra layout found in initViews and are called only when
	 * initExtraLayout is true.
	 */
	public void setupExtraLayout(RelativeLayout extraLayout) {

	}

	public void showSkinned() {
		super.show();
		// When extraCategory is true, the skin-manager colors from initViews stay and no resource
		// colors are applied.
		if (!extraCategory) {
		int bgcolor = getContext().getResources().getColor(R.color.skin_msg_box);
		GradientDrawable gradientDrawable_1= (GradientDrawable) inputContainer1.getBackground();
    	GradientDrawable gradientDrawable_2= (GradientDrawable) inputContainer2.getBackground();
    	gradientDrawable_1.setColor(bgcolor);
    	gradientDrawable_2.setColor(bgcolor);
		input1.setTextColor(getContext().getResources().getColor(R.color.skin_primary_text));
		input1.setHintTextColor(getContext().getResources().getColor(R.color.skin_primary_disable_text));
		}
	}

	/**
	 * Switches to single-input mode: hides containers 2 and 3 and the label above input1, and sets
	 * only the placeholder.
	 */
	public void setHintText(String hint) {
		inputCount = 1;
		inputContainer3.setVisibility(View.GONE);
		inputContainer2.setVisibility(View.GONE);
		inputContainer1.setVisibility(View.VISIBLE);
		hint1.setVisibility(View.GONE);
		input1.setHint(hint);
	}

	public void setTextAndHint(String text, String hintstr) {
		inputCount = 1;
		inputContainer3.setVisibility(View.GONE);
		inputContainer2.setVisibility(View.GONE);
		inputContainer1.setVisibility(View.VISIBLE);
		hint1.setVisibility(View.GONE);
		input1.setText(text);
		input1.setHint(hintstr);
	}

	@Override
	protected void onPositiveBtnClick() {
		super.onPositiveBtnClick();
	}

	/**
	 * Returns one value per visible input: inputCount 1 gives [input1], 2 gives [input1, input2],
	 * and any other count, including 0, gives all three.
	 */
	public String[] getInputValues() {
		if (inputCount == 1)
			return new String[] { input1.getText().toString() };
		if (inputCount == 2)
			return new String[] { input1.getText().toString(), input2.getText().toString() };
		else {
			return new String[] { input1.getText().toString(), input2.getText().toString(), input3.getText().toString() };
		}

	}

	public void hideKeyboard(View vi) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// With flags 0 no hide-only-if-implicit restriction applies; the view is used only for its
		// window token.
		imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
	}

	@Override
	public void dismiss() {
		if(!useCurrentFocus){
			DeviceUtils.hideSoftInput(ownerContext, input1);
		}else{
			// If nothing has focus, no keyboard hide is attempted before dismissing.
			View view = getCurrentFocus();
			if(view != null){
				DeviceUtils.hideSoftInput(ownerContext, view);
			}
		}
		super.dismiss();
	}

	@Override
	public void show() {
		showSkinned();
		// Tracking errors, including Errors, are swallowed so a failing collector never propagates
		// out of show.
		try {
			DataCollector.getInstance().trackShow(this);
		} catch (Throwable e) {}
	}
}
