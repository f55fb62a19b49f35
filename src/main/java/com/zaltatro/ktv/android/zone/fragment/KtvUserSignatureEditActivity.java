/*
 * Provides one text-editing screen for a user's signature, company, school, frequent place or
 * nickname, chosen by the clickType extra. onCreate reads the uid, type and starting text, then
 * sets the length limit, title and hint, and wires the save button. A non-nickname save posts
 * message 1 to UpdateWorkHandler, which calls UserInfoApi and reports back through ResultHandler;
 * on success the text and type come back as the activity result. A nickname save goes through the
 * ZonePresenter, which answers through the ZoneView methods here, and showNickname returns its
 * result.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.event.UserInfoEvent;
import com.zaltatro.common.useraccount.login.UserInfoApi;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;
import com.zaltatro.ktv.android.zone.helper.ZoneContract;
import com.zaltatro.ktv.android.zone.utils.ZoneErrorHelper;

import de.greenrobot.event.EventBus;

/**
 * KTV个人中心：签名编辑界面
 * KTV个人中心：昵称修改
 * 共享同一个页面布局：ktv_user_info_base_info_edit_fragment
 */
public class KtvUserSignatureEditActivity extends KtvBaseTitleActivity  implements ZoneContract.ZoneView {

	private EditText signatureEdit;

	private TextView letterCountView;
	private String originalSignature;

	protected ResultHandler messageHandler;
	private UpdateWorkHandler workHandler;

	private String userId;
	/**
	 * Mode selector: 0 signature, 1 company, 2 school, 3 frequent place, 6 nickname (see
	 * isNicknameMode); any other value sets no title and no label.
	 */
	private int editType = 0;
	private final int defaultType = 1;
	private final int typeSignature = 0;
	private final int typeCompany = 1;
	private final int typeSchool = 2;
	private final int typeFrequentPlace = 3;
	/**
	 * Written on the work handler's looper when a save runs, then read by ResultHandler case 2 to
	 * build the activity result.
	 */
	String text;
	/**
	 * Stays null in nickname mode, which is safe here because nickname saves never reach
	 * ResultHandler, the only reader.
	 */
	private String editLabel;//文字编辑的类型
	/**
	 * Stays 40 for company, school and frequent place; onCreate raises it to 50 for signature and
	 * lowers it to 12 for nickname.
	 */
	private int maxLength = 40;


	private ZoneContract.ZonePresenter presenter;

	/**
	 * 文字更新消息类
	 *
	 */
	protected class ResultHandler extends Handler {
		/**
		 * Created with the no-argument constructor in onCreate, so it runs on the main thread and
		 * may touch the views and dialogs.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					dismissProgressDialog();
					ToastUtils.show(KtvUserSignatureEditActivity.this.activityContext, true, "修改"+editLabel+"成功");
					// Message 2 runs 500 ms later, after the success toast is up, and returns the
					// result and finishes.
					messageHandler.sendEmptyMessageDelayed(2, 500);
					break;
				case 1:
					dismissProgressDialog();
					// A null obj means ZoneErrorHelper had no message for the error code, so a
					// generic failure toast is built from editLabel.
					if(msg.obj == null){
						ToastUtils.show(KtvUserSignatureEditActivity.this.activityContext, false, "修改"+editLabel+"失败");
					}else{

						ToastUtils.show(KtvUserSignatureEditActivity.this.activityContext, false, String.valueOf(msg.obj));
					}
					break;
				case 2:
					Intent intent = new Intent();
					intent.putExtra("data", text);
					intent.putExtra("type", editType);
					KtvUserSignatureEditActivity.this.setResult(RESULT_OK, intent);
					finish();
					break;
				case 3:
						ToastUtils.show(KtvUserSignatureEditActivity.this.activityContext, false, "修改"+editLabel+"失败,输入的"+editLabel+"与现有相同！");
					break;
				default:
					break;
			}
		}
	}

	protected class UpdateWorkHandler extends Handler {
		public UpdateWorkHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					UserInfoApi userInfoApi = new UserInfoApi();
					UpdateUserInfo userInfo = new UpdateUserInfo();
					// The text is read on this handler's looper when the save is processed, so it
					// is the field's contents at that moment.
					text = signatureEdit.getText().toString();
					// An editType outside 0 to 3 sends no request, and the status of this freshly
					// built UpdateResult then picks the branch.
					UserInfoApi.UpdateResult result = new UserInfoApi.UpdateResult();
					switch (editType) {
						case typeSignature:
							userInfo.setSignature(text);
							result = userInfoApi.updateUserInfo(userId, userInfo);
							break;
						case typeCompany:
							userInfo.setCompany(text);
							result = userInfoApi.updateUserInfo(userId, userInfo);
							break;
						case typeSchool:
							userInfo.setSchool(text);
							result = userInfoApi.updateUserInfo(userId, userInfo);
							break;
						case typeFrequentPlace:
							userInfo.setFrequentPlace(text);
							result = userInfoApi.updateUserInfo(userId, userInfo);
							break;
						default:
							break;
					}
					if (result.status == 1) {
						// Every successful type broadcasts the text under the signature extra and
						// posts a UserInfoEvent with it set as the signature.
						Intent intent = new Intent("kugoudouge.com.kugou.android.action.user_signature_update");
						intent.putExtra("signature", text);
						IntentBroadcaster.sendBroadcast(intent);
						EventBus.getDefault().post(new UserInfoEvent(0).setSignature(text));
						// Removing pending copies first leaves at most one success message queued.
						messageHandler.removeMessages(0);
						messageHandler.sendEmptyMessage(0);
					} else {
						String errorMessage = null;
						if(ZoneErrorHelper.hasErrorMessage(result.errorCode)){
							errorMessage = ZoneErrorHelper.getErrorMessage();
						}
						messageHandler.removeMessages(1);
						Message fMsg = messageHandler.obtainMessage(1);
						fMsg.obj = errorMessage;
						messageHandler.sendMessage(fMsg);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ktv_user_info_base_info_edit_fragment);
		View title = findViewById(R.id.ktv_common_title);
		if (title != null) {
			DeviceUtils.adjustTitleBar(title, this.activityContext);
		}

		Intent intent = getIntent();
		userId = intent.getStringExtra("uid");
		// A missing clickType falls back to signature mode.
		editType = intent.getIntExtra("clickType", typeSignature);
		originalSignature = intent.getStringExtra("data");
		if (editType == typeSignature) {
			maxLength = 50;
		} else if (isNicknameMode()) {
			maxLength = 12;
		}

		initTitleBar();
		getTitleBar().setRightMenuVisible(false);
		getTitleBar().getRightText().setVisibility(View.VISIBLE);
		getTitleBar().getRightText().setText("保存");
		getTitleBar().getRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击统计，异常不影响保存
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				onSaveClick(v);
			}

			public void onSaveClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					ToastUtils.show(activityContext, false, R.string.no_network);
					return;
				}

				if (!UserEnvironment.isLogin()) {
					DeviceUtils.startLogin(getActivity());
					return;
				}

				if (isNicknameMode()) {
					if (TextUtils.isEmpty(signatureEdit.getText().toString())) {
						ToastUtils.show(activityContext, false, "昵称不能为空");
					} else {
						presenter.updateNickname(signatureEdit.getText().toString());
					}
					return;
				}

				// Dropping a queued request first means quick repeated taps collapse into one
				// update if the worker has not started yet.
				workHandler.removeMessages(1);
				workHandler.sendEmptyMessage(1);
				KtvUserSignatureEditActivity.this.showProgressDialog();

				if (signatureEdit != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(signatureEdit.getWindowToken(), 0);
				}
			}
		});
		initInputViews();
		letterCountView.setVisibility(View.VISIBLE);
		// defaultType and typeCompany are both 1, so the defaultType branch below is the company
		// case.
		if (editType == typeSignature) {
			getTitleBar().setTitle("签名");
			editLabel = "签名";
			signatureEdit.setHint("彰显你的个性，让周围的人更了解你");
		} else if (isNicknameMode()) {
			getTitleBar().setTitle("昵称");
			signatureEdit.setHint("编辑昵称");
		} else if (typeSchool == editType) {
			getTitleBar().setTitle("学校");
			editLabel = "学校";
			signatureEdit.setHint("填写学校，发现同学");
		} else if (defaultType == editType) {
			getTitleBar().setTitle("公司");
			editLabel = "公司";
			signatureEdit.setHint("填写公司，发现同事");
		} else if (typeFrequentPlace == editType) {
			getTitleBar().setTitle("常出没地");
			editLabel = "常出没地";
			signatureEdit.setHint("说不定会遇到ta");
		}
		// The handlers are built last; nothing uses them until the save button is tapped.
		workHandler = new UpdateWorkHandler(getWorkLooper());
		messageHandler = new ResultHandler();
	}

	private boolean isNicknameMode() {
		return 6 == editType;
	}

	private void setInputModeAdjustResize() {
		// Sets the always-visible keyboard state, so the keyboard opens with the window.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		setInputModeAdjustResize();

		signatureEdit.requestFocus();
		// Posting lets the focus request above be handled before the keyboard is asked for.
		signatureEdit.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(signatureEdit, 0);
			}
		});

	}
	/**
	 * 初始化输入框及剩余字数视图
	 */
	private void initInputViews() {
		signatureEdit = (EditText) findViewById(R.id.signature_edit);
		if(isNicknameMode()){
			signatureEdit.setHeight(DeviceUtils.dip2px(getActivity(), 50.0f));
		}
		signatureEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = signatureEdit.getText();
				// Example: maxLength 12 and a paste that leaves 15 characters with the cursor at
				// 15; the text is cut to 12, the cursor is clamped to 12, and the counter shows 0.
				if (editable.length() > maxLength) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String fullText = editable.toString();
					String newStr = fullText.substring(0, maxLength);
					// setText runs this watcher again; that pass sees at most maxLength
					// characters, so it only refreshes the counter.
					signatureEdit.setText(newStr);
					editable = signatureEdit.getText();
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
				if (letterCountView != null) {
					// Shows how many characters remain, so at the limit the counter reads 0.
					letterCountView.setText(String.valueOf(maxLength - editable.length()));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		signatureEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Moves the cursor to the end whenever the field gains focus, instead of
					// leaving it wherever the tap put it.
					signatureEdit.setSelection(signatureEdit.getText().length());
				}
			}
		});

		// Assigned before the starting text is set below, so that setText goes through the watcher
		// and fills the counter; a starting text over the limit is cut to fit.
		letterCountView = (TextView) findViewById(R.id.letter_left_count);
		signatureEdit.setText(originalSignature);
	}

	@Override
	public void showLoadingDialog() {
		showProgressDialog();
	}

	@Override
	public void hideLoading() {
		dismissProgressDialog();
	}

	@Override
	public void showNickname(String nickName) {
		// Presenter callback for a finished nickname update; it returns the value under nickName,
		// not the data and type keys used by the other modes.
		Intent result = new Intent();
		result.putExtra("nickName", nickName);
		setResult(RESULT_OK,result);
		finish();
	}

	@Override
	public void showAvatar(String avatarPath) {
	}


	@Override
	public void showToastResId(int stringId) {
		// The id is resolved through the application's resources before it is shown.
		ToastUtils.show(this,getApplicationContext().getResources().getString(stringId));
	}

	@Override
	public void showToast(String s) {
		ToastUtils.show(this,s);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter!=null){
			// Leaving the page detaches the view (it called uploadImage with no picture)
			presenter.detachView();
		}

	}
}
