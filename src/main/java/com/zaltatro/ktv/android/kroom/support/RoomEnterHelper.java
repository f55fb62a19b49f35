package com.zaltatro.ktv.android.kroom.support;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.kroom.view.dialog.AdvancedDialogBuilder;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogCallback;
import com.zaltatro.ktv.android.kroom.view.dialog.PasswordMaskTransformation;
import com.zaltatro.ktv.android.kroom.view.dialog.ViewInterceptFilter;
import com.zaltatro.ktv.stat.UmsAgent;

public class RoomEnterHelper {

	private Room room;
	private KtvBaseFragment fragment;
	private EnterRoomDialogCallback enterCallback;
	private EditText pwdEt;
	
	public RoomEnterHelper(KtvBaseFragment fragment,Room room){
		this.fragment = fragment;
		this.room = room;
	}
	
	public void enterRoom(String password){
		if(room != null){
			switch (room.room_type) {
			case 0:
				RoomLauncher.openLoopLiveRoomDefault(fragment, room.id, "", room.getImage(), room.biz_type,password);
				break;
			case 1:
				enterRoom(room,password,-1);
				break;
			default:
				break;
			}
		}
	}

	public void enterRoom(String password, int fromType, int roomRelation) {
		if(room != null){
			switch (room.room_type) {
			case 0:
				reportEnterSource(fromType);
				RoomLauncher.openLoopLiveRoom(fragment, room.id, "", room.getImage(), room.biz_type, password, roomRelation);
				break;
			case 1:
				enterRoom(room, password, fromType, roomRelation);
				break;
			default:
				break;
			}
		}
	}

    public void enterRoom(String password, int fromType) {
        enterRoom(password, fromType, 0);
    }
	
	private void reportEnterSource(int fromType) {//统计埋点
		if(fromType == 2){
			UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_nearby_enterktv_success");
		}else if(fromType == 0){
			UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_hot_enterktv_success");
		}else if(fromType == 1){
			UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_recommend_enterktv_success");
		}else if(fromType == 4){
		    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_age_enterktv_success");
		}else if(fromType == 3){
		    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_scramble_enterktv_success");
		}else if(fromType == 5){
		    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_making_friends_enterktv_success");
		}
	}

    public void enterRoom(final Room room, final String password, final int fromType) {
        enterRoom(room, password, fromType, 0);
    }

	public void enterRoom(final Room room, final String password, final int fromType, final int extra) {
        if (room.owner_id == GlobalUser.getPlayerId()){
            reportEnterSource(fromType);
            RoomLauncher.openLoopLiveRoom(fragment, room.id, "", room.getImage(), 0, password, extra);
        } else {
            enterCallback = new EnterRoomDialogCallback();
            enterCallback.setRoom(room);
            enterCallback.setPassword(password);
            enterCallback.setSource(fromType);
            enterCallback.setExtra(extra);
            AdvancedDialogBuilder dilog = new AdvancedDialogBuilder().setCancelable2(true).setContentHook(new ViewInterceptFilter() {
            	
            	private final PasswordMaskTransformation maskTransformation = new PasswordMaskTransformation();
            	private View eyeButton;
            	private final View.OnClickListener eyeClickListener = new View.OnClickListener() {
            	    
            	    public void toggleVisibility(View view) {
                        if (pwdEt != null) {
                            // check select
                            boolean isSelected = !pwdEt.isSelected();
                            // set transformationmethod on pwdEt
                            if (isSelected) {
                                pwdEt.setTransformationMethod(null);
                            } else {
                                pwdEt.setTransformationMethod(maskTransformation);
                            }
                            // set selection on pwdEt
                            pwdEt.setSelection(pwdEt.getText().length());
                            // update pwdEt's selected state
                            pwdEt.setSelected(isSelected);
                        }
                    }
                    
                    @Override
                    public void onClick(View view) {
                        // 点击数据采集
                        try {
                            DataCollector.getInstance().trackClick(view);
                        } catch (Throwable ignore) {
                        }
                        toggleVisibility(view);
                    }
            	};
                
                @Override
                public boolean intercept(ViewGroup inputLayout, View input) {
                    pwdEt = ((EditText) input);
                    pwdEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    RoomUtils.setMaxLength(pwdEt, 4, "密码最多4位数字");
                    Drawable drawable = fragment.getActivity().getResources().getDrawable(R.drawable.ktv_kroom_selector_login_look);
                    pwdEt.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    eyeButton = new View(fragment.getActivity());
                    eyeButton.setOnClickListener(eyeClickListener);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(drawable.getIntrinsicWidth()
                            + CommonUtils.dpToPx(fragment.getActivity(), 40.0F), drawable.getIntrinsicHeight(),
                            Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    inputLayout.addView(eyeButton, params);
                    return super.intercept(inputLayout, input);
                }
            }).setActionListener(enterCallback).setText("").setFullScreen(true);
            dilog.create(fragment.getActivity()).show();            
        }
    }
	
	class EnterRoomDialogCallback extends DialogCallback{
		
		Room room;
		String password;
		String input;
		int source, extra;
		
		public void setPassword(String password){
			this.password = password;
		}
		
		public void setRoom(Room room){
			this.room = room;
		}
		
		public void setSource(int source) {
		    this.source = source;
		}
		
		public void setExtra(int extra) {
		    this.extra = extra;
		}
		
		@Override
		public void onTextChanged(String text) {
			input = text;
			if(TextUtils.isEmpty(input)){
				ToastUtils.show(fragment.getActivity(), "");
				return;
			}
			CommonUtils.hideSoftInput(fragment.getActivity(),pwdEt);
			fragment.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					reportEnterSource(source);
					RoomLauncher.openLoopLiveRoom(fragment, room.id, input, room.image, room.biz_type, password, extra);
				}
			}, 500);
		}

	}
}
