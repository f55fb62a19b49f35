package com.zaltatro.ktv.android.kroom.support;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.live.helper.LiveShareHelper;
import com.zaltatro.ktv.android.share.ShareContent;

public class RoomUtils {
	
	public static void setMaxLength(EditText pwdEt,final int maxLength,final String message) {

		pwdEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(
				maxLength) {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				//maxLength为-1时交给LengthFilter处理
				if (maxLength == -1) {
					return super.filter(source, start, end, dest, dstart,dend);
				}

				if (source.length() + dest.length() > maxLength) {
					source = "";
					ToastUtils.show(KGCommonApplication.getContext(), message);
				}
				return source;
			}
		}, new CharacterInputFilter.ValidXmlCharFilter() });
	}
	
	public static boolean isDisabled() {
        return false;
    }
	
	
	public static ShareContent buildShareInfo(RoomInfo room) {
		ShareContent shareContent = new ShareContent();
		
		String icon_url = ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg());
		String roomUrl = LiveShareHelper.buildShareUrl(room.room_id, room.owner_id, GlobalUser.getUserId(), GlobalUser.getNickname(), icon_url,  room.biz_type,room.isChatRoom );
		String defSigateStr = "";
		if (GlobalUser.hasPlayerId()) {
			defSigateStr = String.format("", GlobalUser.getNickname());
		}
		
		shareContent.setTitle("我正在这个K房玩，邀请你加入");
		shareContent.setSignature(defSigateStr);
		shareContent.setUrl(roomUrl);
		shareContent.setRoomShare(true);
		shareContent.setImageUrl(ImageUrlUtils.getImageUrl(room.image));
		
		LogUtils.debug("KRoomUtils", roomUrl);
		
		return shareContent;
	}
	
	/**
	 * 查找rooms中有没有等于keyword的一项 如果有的话 返回其 index 没有的话返回  0 
	 */
	public static int indexOfString(String[] rooms,String keyword){
		int checked = 0;
		for(int i =0;i<rooms.length;i++){
			if(TextUtils.equals(rooms[i],keyword)){
				checked = i;
				break;
			}
		}
		return checked;
	}
}
