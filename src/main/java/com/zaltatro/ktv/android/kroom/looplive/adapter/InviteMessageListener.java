/*
 * Handles invite taps for every invite type other than 1. After recording the click, it builds a
 * JSON invite message naming the signed-in user and the room. It hands this to the background
 * executor as an InviteMessageCallback task addressed to the user in the button's tag, and that
 * task reports back to the adapter.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.UserInfo;

import org.json.JSONObject;

class InviteMessageListener implements View.OnClickListener {
    final ViewerInviteAdapter adapter;

    InviteMessageListener(ViewerInviteAdapter adapter) {
        this.adapter = adapter;
    }

    public void sendInviteMessage(View view) {
        try {
            UserInfo.Lists lists = (UserInfo.Lists) view.getTag(R.id.ktv_k_room_homepage_user_invite);
            long userId = GlobalUser.getUserId();
            String nickname = GlobalUser.getNickname();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("msgtype", 262);
            jSONObject.put("source", 2);
            jSONObject.put("user_id", userId);
            jSONObject.put("nickname", nickname);
            jSONObject.put("head_img_url", GlobalUser.getHeadImg());
            jSONObject.put("alert", String.format("%s 邀请你进入房间", new Object[]{nickname}));
            // The room id is put as the adapter's raw string, whereas the chat path parses it to
            // an int.
            jSONObject.put("room_id", this.adapter.roomId);
            // Arguments run receiver id, sender id, JSON body and flag, then the button that the
            // callback hands to the adapter.
            BackgroundExecutor.getInstance().execute(new InviteMessageCallback(this, lists.getUserid(), userId, jSONObject.toString(), false, view));
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Tracking is isolated so that its failure never blocks sending.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {
        }
        sendInviteMessage(view);
    }
}
