/*
 * Collects accompaniment feedback from eight toggle options plus a free-text box that only the
 * eighth option reveals. Each option's selection lives in its view tag as Integer 0 or 1, and its
 * image switches between a tick and a circle drawable. On submit, the selected options are turned
 * into a comma-separated code list, at least one option is required, and the list is sent through
 * FeedbackProtocol together with the target from setFeedbackTarget. The dialog is then dismissed,
 * the callback notified and a thank-you toast shown. The close button dismisses the dialog and
 * notifies the callback without sending anything.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.protocol.kugou.FeedbackProtocol;
import com.zaltatro.ktv.android.record.widget.ScoreResultDialog;

public class RecordAccompanyFeedBackDialog extends BaseKtvDialog implements View.OnClickListener {

	private EditText feedbackEdit;
	private View feedbackOption1;
	private View feedbackOption2;
	private View feedbackOption3;
	private View feedbackOption4;
	private View feedbackOption5;
	private View feedbackOption6;
	private View feedbackOption7;
	private View feedbackOption8;
	private View feedButton;
	private View closeButton;

	/**
	 * Rebuilt from the option tags on every submit click.
	 */
	private String feedbackTypes;

	/**
	 * Notified after both submit and close, each time once the dialog has been dismissed.
	 */
	private ScoreResultDialog.ScoreResultCallback feedbackCallback;
	/**
	 * Set by setFeedbackTarget as sourcePath + "-" + tab; for example, "a" and "b" give "a-b". It
	 * stays null if that method is never called.
	 */
	private String sourceKey;
	private String accompanyId;
	private int accompanyType;

	/**
	 * The tick marks a selected option. One circle instance is shared by all unselected option
	 * images.
	 */
	private Drawable tickDrawable;
	private Drawable circleDrawable;

	public RecordAccompanyFeedBackDialog(Context context) {
		super(context);
		tickDrawable = context.getResources().getDrawable(R.drawable.ktv_icon_record_tick);
		// The cast to GradientDrawable relies on createStrokedRoundRect returning that type.
		// setSize fixes the circle's intrinsic size at 16 dp square, converted to pixels.
		circleDrawable = CommonUtils
				.createStrokedRoundRect(0, CommonUtils
										.dpToPx(KGCommonApplication
												.getContext(), 8),
								Color.parseColor("#FB5050"),
								CommonUtils
										.dpToPx(KGCommonApplication
													.getContext(),
												0.5f));
		((GradientDrawable) circleDrawable)
				.setSize(CommonUtils
								 .dpToPx(KGCommonApplication
												 .getContext(),
										 16),
						 CommonUtils
								 .dpToPx(KGCommonApplication
												 .getContext(),
										 16));

		// initViews must run after both drawables exist, because resetOption puts circleDrawable
		// into each option image.
		initViews();
	}

	public void setFeedbackTarget(String id, int type, String tab,
								  String sourcePath) {
		this.accompanyId = id;
		this.accompanyType = type;
		sourceKey = sourcePath + "-" + tab;
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		View mainView = inflater.inflate(R.layout.ktv_record_accompany_feed_back_dialog,
				null);
		return mainView;
	}

	private void initViews() {
		feedbackEdit = (EditText) findViewById(R.id.ktv_record_accompany_edit);
		feedbackOption1 = findViewById(R.id.ktv_record_accompany_layout1);
		feedbackOption2 = findViewById(R.id.ktv_record_accompany_layout2);
		feedbackOption3 = findViewById(R.id.ktv_record_accompany_layout3);
		feedbackOption4 = findViewById(R.id.ktv_record_accompany_layout4);
		feedbackOption5 = findViewById(R.id.ktv_record_accompany_layout5);
		feedbackOption6 = findViewById(R.id.ktv_record_accompany_layout6);
		feedbackOption7 = findViewById(R.id.ktv_record_accompany_layout7);
		feedbackOption8 = findViewById(R.id.ktv_record_accompany_layout8);

		// Each option starts with the circle image and an Integer tag of 0. The later equals(1)
		// checks match only an Integer 1, so any other tag type counts as unselected.
		resetOption(feedbackOption1);
		feedbackOption1.setTag(0);
		feedbackOption1.setOnClickListener(this);

		resetOption(feedbackOption2);
		feedbackOption2.setTag(0);
		feedbackOption2.setOnClickListener(this);

		resetOption(feedbackOption3);
		feedbackOption3.setTag(0);
		feedbackOption3.setOnClickListener(this);

		resetOption(feedbackOption4);
		feedbackOption4.setTag(0);
		feedbackOption4.setOnClickListener(this);

		resetOption(feedbackOption5);
		feedbackOption5.setTag(0);
		feedbackOption5.setOnClickListener(this);

		resetOption(feedbackOption6);
		feedbackOption6.setTag(0);
		feedbackOption6.setOnClickListener(this);

		resetOption(feedbackOption7);
		feedbackOption7.setTag(0);
		feedbackOption7.setOnClickListener(this);

		resetOption(feedbackOption8);
		feedbackOption8.setTag(0);
		feedbackOption8.setOnClickListener(this);

		closeButton = findViewById(R.id.ktv_record_accompany_close);
		feedButton = findViewById(R.id.ktv_record_accompany_feed);
		closeButton.setOnClickListener(this);
		feedButton.setOnClickListener(this);

		// Touching outside the dialog does not close it, so closing normally goes through the two
		// buttons, which notify the callback.
		setCanceledOnTouchOutside(false);

		closeButton.setContentDescription("关闭");
		feedButton.setContentDescription("反馈");

		feedbackEdit.setBackgroundDrawable(CommonUtils
												   .createStrokedRoundRect(0,
																		   CommonUtils
																				   .dpToPx(
																						   KGCommonApplication
																								   .getContext(),
																						   1),
																		   Color
																				   .parseColor(
																						   "#EBEBEB"),
																		   CommonUtils
																				   .dpToPx(
																						   KGCommonApplication
																								   .getContext(),
																						   0.5f)));
	}

	private void resetOption(View container) {
		// Each option container must hold an ImageView tagged "image"; otherwise this throws.
		ImageView img = (ImageView) container.findViewWithTag("image");
		img.setImageDrawable(circleDrawable);
	}

	public void handleClick(View v) {
		if (v.getId() == R.id.ktv_record_accompany_feed) {
			feedbackTypes = collectSelectedTypes();
			// Submitting with no option selected shows a toast and leaves the dialog open.
			if (TextUtils.isEmpty(feedbackTypes)) {
				ToastUtils.show(KGCommonApplication.getContext(), "请选择一个反馈类型");
				return;
			}
			// The feedback is sent before the dialog is dismissed and the callback is notified.
			submitFeedback();
			this.dismiss();

			if (feedbackCallback != null) {
				feedbackCallback.onFinish();
			}
			ToastUtils.show(mContext, "感谢你的反馈！");
		} else if (v.getId() == R.id.ktv_record_accompany_close) {
			this.dismiss();
			if (feedbackCallback != null) {
				feedbackCallback.onFinish();
			}
		} else if (v.getId() == R.id.ktv_record_accompany_layout1
				|| v.getId() == R.id.ktv_record_accompany_layout2
				|| v.getId() == R.id.ktv_record_accompany_layout3
				|| v.getId() == R.id.ktv_record_accompany_layout4
				|| v.getId() == R.id.ktv_record_accompany_layout5
				|| v.getId() == R.id.ktv_record_accompany_layout6
				|| v.getId() == R.id.ktv_record_accompany_layout7
				|| v.getId() == R.id.ktv_record_accompany_layout8) {
			// Toggles the tag between 1 and 0 and swaps the image to match. Only option 8 shows or
			// hides the text box, and text typed there is kept while it is hidden.
			if (v.getTag().equals(1)) {
				v.setTag(0);
				resetOption(v);
				if (v.getId() == R.id.ktv_record_accompany_layout8) {
					feedbackEdit.setVisibility(View.GONE);
				}
			} else {
				v.setTag(1);
				ImageView img = (ImageView) v.findViewWithTag("image");
				img.setImageDrawable(tickDrawable);
				if (v.getId() == R.id.ktv_record_accompany_layout8) {
					feedbackEdit.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void submitFeedback() {
		String reason = "";
		// The free text is sent only while option 8 is selected and the text is not empty;
		// otherwise the reason is an empty string.
		if (feedbackOption8.getTag().equals(1) && !TextUtils
				.isEmpty(feedbackEdit.getText().toString())) {
			reason = feedbackEdit.getText().toString();
		}
		FeedbackProtocol submitter = new FeedbackProtocol(mContext);
		submitter.submit(accompanyType, sourceKey, accompanyId, feedbackTypes,
					reason,
					GlobalUser.getUserId(),
					1,
					null
		);
	}

	/**
	 * Codes are added in option order, not click order: options 1 to 3 give "1" to "3", options 4
	 * to 7 give "21" to "24", and option 8 gives "0". For example, selecting options 2, 5 and 8
	 * yields "2,22,0" once the trailing comma is removed. Nothing selected yields an empty string.
	 */
	private String collectSelectedTypes() {
		StringBuffer sb = new StringBuffer();
		if (feedbackOption1.getTag().equals(1)) {
			sb.append("1").append(",");
		}
		if (feedbackOption2.getTag().equals(1)) {
			sb.append("2").append(",");
		}
		if (feedbackOption3.getTag().equals(1)) {
			sb.append("3").append(",");
		}
		if (feedbackOption4.getTag().equals(1)) {
			sb.append("21").append(",");
		}
		if (feedbackOption5.getTag().equals(1)) {
			sb.append("22").append(",");
		}
		if (feedbackOption6.getTag().equals(1)) {
			sb.append("23").append(",");
		}
		if (feedbackOption7.getTag().equals(1)) {
			sb.append("24").append(",");
		}
		if (feedbackOption8.getTag().equals(1)) {
			sb.append("0").append(",");
		}

		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}

	public void setCallback(ScoreResultDialog.ScoreResultCallback feedbackCallback) {
		this.feedbackCallback = feedbackCallback;
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}

}
