/*
 * Handles taps on an invite button when the adapter's invite type is 1. After recording the click,
 * it builds a chat-room invitation from the signed-in user and the adapter's room, then sends it
 * to the user stored in the button's tag. The result comes back through InviteChatCallback, which
 * holds this listener and the button so the adapter can update the right row.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.KRoomEntity;
import com.zaltatro.common.msgcenter.protocol.KRoomAlertProtocol;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.UserInfo;

class InviteChatListener implements View.OnClickListener {
    final ViewerInviteAdapter adapter;

    InviteChatListener(ViewerInviteAdapter adapter) {
        this.adapter = adapter;
    }

    public void sendInviteChat(View view) {
        try {
            // The adapter's renderData attaches the row's user under this id; if the tag is
            // missing, the call on lists throws and the catch below ends the attempt with no
            // toast.
            UserInfo.Lists lists = (UserInfo.Lists) view.getTag(R.id.ktv_k_room_homepage_user_invite);
            long userId = GlobalUser.getUserId();
            String nickname = GlobalUser.getNickname();
            String roomName = this.adapter.roomName;
            // The same text goes both into the entity's alert field and into the alert argument of
            // sendKRoomAlert.
            String format = String.format("%1s 邀请你进入\"%2s\"的聊天室嗨唱热聊 ", new Object[]{nickname, roomName});
            KRoomEntity kRoomEntity = new KRoomEntity();
            kRoomEntity.isChatRoom = 1;
            kRoomEntity.source = 2;
            kRoomEntity.alert = format;
            kRoomEntity.head_img_url = GlobalUser.getHeadImg();
            kRoomEntity.user_id = userId;
            kRoomEntity.nickname = nickname;
            // A room id that does not parse as an int is sent as 0.
            kRoomEntity.room_id = StringUtils.parseInt(this.adapter.roomId, 0);
            kRoomEntity.room_name = roomName;
            kRoomEntity.biztype = 2;
            new KRoomAlertProtocol(this.adapter.getContext()).sendKRoomAlert(1, lists.getUserid(), format, kRoomEntity, new InviteChatCallback(this, view));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Tracking errors are caught on their own, so a failure there can never stop the
            // invite from being sent.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {

        }
        sendInviteChat(view);
    }
}
