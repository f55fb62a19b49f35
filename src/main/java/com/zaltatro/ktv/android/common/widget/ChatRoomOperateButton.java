package com.zaltatro.ktv.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.kroom.event.QuadIntEvent;
import com.zaltatro.ktv.android.kroom.request.PlayerActionRequest;
import com.zaltatro.ktv.android.kroom.request.RoomPlayerActionRequest;
import com.zaltatro.ktv.android.kroom.request.UserForbiddenRequest;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

/**
 * 功能：聊天室用户的禁麦、禁言及解除操作按钮
 * 
 */
@SuppressLint("AppCompatCustomView")
public class ChatRoomOperateButton extends KGTransTextView implements
		Skinnable {

	private Context mContext;

	public static final int BTN_MIC = 0;
	public static final int BTN_CHAT = 1;
	public static final int STATUS_ON = 0;
	public static final int STATUS_OFF = 1;
	private int btnType = BTN_MIC;

	private long userId;
	private long roomId;
	private int btnStatus;

	private String userName;// 用户昵称
	private int position;// 用户在列表中的位置

	/**
	 * 绑定来源： 黑名单、更多界面、个人资料卡
	 */
	private int fromType = FROM_BLACK_LIST;

	/**
	 * 黑名单
	 */
	public static final int FROM_BLACK_LIST = 0;

	/**
	 * 更多界面
	 */
	public static final int FROM_MORE_POP = 1;

	/**
	 * 个人资料卡
	 */
	public static final int FROM_PERSONAL_CARD = 2;

	private OnClickListenerCallBack clickListenerCallBack;

	public ChatRoomOperateButton(Context context) {
		super(context);
		init(context);
	}

	public ChatRoomOperateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatRoomOperateButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setClickListenerCallBack(
			OnClickListenerCallBack clickListenerCallBack) {
		this.clickListenerCallBack = clickListenerCallBack;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private void init(Context context) {
		mContext = context;
		CommonUtils.disableHardwareLayerForHonor(this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}

				onClickHandler();

			}
		});

	}

	public void onClickHandler() {
		if (clickListenerCallBack != null) {
			clickListenerCallBack.onClickBtn();
		}
		// 更新按钮为不可点击，请求结果返回之后再可点击
		setClickable(false);

		// 判断点击类型
		if (btnType == BTN_MIC) {
			showOffMicDialog();
		} else if (btnType == BTN_CHAT) {
			showForbiddenDialog();
		}
	}

	/**
	 * 更新按钮状态
	 * 
	 * @param status
	 *            0：解除 (按钮显示：上麦/可说话)；1：禁麦/禁言(按钮显示：已禁麦/不可说话)
	 */
	public void updateBtnState(int status) {
		btnStatus = status;
		if (status == STATUS_ON) {
			if (btnType == BTN_MIC) {
				setBtnStyle(fromType == FROM_BLACK_LIST ? 0
						: R.drawable.douge_star_chat_mic_icon, "");
			} else if (btnType == BTN_CHAT) {
				setBtnStyle(
						fromType == FROM_BLACK_LIST ? 0
								: R.drawable.douge_star_chat_slient_icon, "");
			}
		} else if (status == STATUS_OFF) {
			if (btnType == BTN_MIC) {
				setBtnStyle(fromType == FROM_BLACK_LIST ? 0
						: R.drawable.douge_star_chat_mic_icon, "");
			} else if (btnType == BTN_CHAT) {
				setBtnStyle(
						fromType == FROM_BLACK_LIST ? 0
								: R.drawable.douge_star_chat_slient_icon, "");
			}
		}
	}

	private void setBtnStyle(int iconId, String text) {
		setText(text);
		setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		drawableStateChanged();
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getUserId() {
		return userId;
	}

	public void setBtnStatus(int btnStatus) {
		this.btnStatus = btnStatus;
		updateBtnState(btnStatus);
	}

	public int getBtnStatus() {
		return btnStatus;
	}

	private boolean clickable;

	@Override
	public boolean isClickable() {
		return clickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	private void updateStatusSucceed() {
		// 切换状态并提示结果
		if (btnStatus == STATUS_OFF) {
			btnStatus = STATUS_ON;
			if (btnType == BTN_MIC) {
				ToastUtils.show(mContext, "解除禁麦成功");
			} else if (btnType == BTN_CHAT) {
				ToastUtils.show(mContext, "解除禁言成功");
			}
		} else {
			btnStatus = STATUS_OFF;
			if (btnType == BTN_MIC) {
				ToastUtils.show(mContext, "");
			} else if (btnType == BTN_CHAT) {
				ToastUtils.show(mContext, "");
			}
		}
		// 抛出事件，将界面数据更新至界面
		EventBus.getDefault().post(new QuadIntEvent(fromType, position, btnType, btnStatus));
		updateBtnState(btnStatus);
		setClickable(true);
	}

	private void updateStatusFail() {
		setClickable(true);
		if (btnStatus == STATUS_OFF) {
			if (btnType == BTN_MIC) {
				ToastUtils.show(mContext, "");
			} else if (btnType == BTN_CHAT) {
				ToastUtils.show(mContext, "");
			}
		} else {
			if (btnType == BTN_MIC) {
				ToastUtils.show(mContext, "");
			} else if (btnType == BTN_CHAT) {
				ToastUtils.show(mContext, "");
			}
		}

	}

	/**
	 * 禁言
	 */
	private void updateSpeakStatus() {
		new UserForbiddenRequest(mContext).setUserForbidden(roomId, userId,
				btnStatus == STATUS_OFF ? 0 : 1,
				new UserForbiddenRequest.UserForbiddenCallback() {

					@Override
					public void onSuccess(ResultEntity result) {
						updateStatusSucceed();
					}

					@Override
					public void onFailure(int code, String msg, ProtocolError error) {
						updateStatusFail();
					}
				});
	}

	/**
	 * 禁麦
	 */
	private void updateMicStatus() {
		if (btnStatus == STATUS_ON) {
			new RoomPlayerActionRequest(mContext).sendToPlayer(roomId, userId,
					new RoomPlayerActionRequest.PlayerActionCallback() {
						@Override
						public void onFailure(int code, String msg, ProtocolError error) {
							updateStatusFail();
						}

						@Override
						public void onSuccess(ResultEntity result) {
							handlerResult(result);

						}
					});
		} else {
			new PlayerActionRequest(mContext).sendPlayerAction(roomId, userId,
					new PlayerActionRequest.PlayerActionCallback() {
						@Override
						public void onFailure(int code, String msg, ProtocolError error) {
							updateStatusFail();
						}

						@Override
						public void onSuccess(ResultEntity result) {
							handlerResult(result);
						}
					});
		}
	}

	private void handlerResult(ResultEntity result) {
		if (result != null) {
			if (result.getResult() == 1) {
				updateStatusSucceed();
			} else {
				updateStatusFail();
			}
		}
	}

	@Override
	public void updateSkin() {
		if (fromType == FROM_BLACK_LIST) {
			changeDrawable();
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (fromType == FROM_BLACK_LIST) {
			changeDrawable();
		} else {
			setBackground(null);
			setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
		}

	}

	private Drawable onBackground;
	private Drawable offBackground;

	private void changeDrawable() {
		boolean state = btnStatus == ChatRoomOperateButton.STATUS_ON;
		if (onBackground == null) {
			createBackgroundDrawable();
		}
		Drawable background = state ? onBackground
				: offBackground;

		int textColor = state ? 0xffffffff : SkinManager2.getInstance().getColor(
				SkinColorType.PRIMARY_TEXT);
		setBackground(background);
		setTextColor(textColor);
	}

	private void createBackgroundDrawable() {
		onBackground = mContext.getResources().getDrawable(
				R.drawable.douge_common_btn_normal_mid_bg);
		offBackground = mContext.getResources().getDrawable(
				R.drawable.douge_relation_apply_btn_bg);
	}

	/**
	 * 显示禁言提示对话框
	 */
	private void showForbiddenDialog() {
		DialogHelper.showConfirmDialog(
				mContext,
				btnStatus == STATUS_ON ? mContext.getResources().getString(
						R.string.ktv_douge_ban_speak, userName) : mContext
						.getResources().getString(
								R.string.ktv_douge_cancel_ban_speak, userName),
				"", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateSpeakStatus();
						dialog.dismiss();
					}
				}, "", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 显示禁麦提示对话框
	 */
	private void showOffMicDialog() {
		DialogHelper.showConfirmDialog(
				mContext,
				btnStatus == STATUS_ON ? mContext.getResources().getString(
						R.string.ktv_douge_ban_mic, userName) : mContext
						.getResources().getString(
								R.string.ktv_douge_cancel_ban_mic, userName),
				"", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateMicStatus();
						dialog.dismiss();
					}
				}, "", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
	}

	public interface OnClickListenerCallBack {
		void onClickBtn();
	}

}
