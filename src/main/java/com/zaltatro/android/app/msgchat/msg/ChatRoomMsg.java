/*
 * Decodes a received chat-room message into a KRoomEntity; buildContent returns null, so this type
 * produces no outgoing JSON.
 */
package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.common.msgcenter.entity.KRoomEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomMsg extends BaseShareMsg {

    private KRoomEntity room;

    public ChatRoomMsg(String content) {
        super(content);
    }

    @Override
    public void parseContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            readJson(json);
            // When extra carries isChatRoom 1, the room comes from extra; otherwise, including
            // when extra is missing, it comes from the top-level object. Example: extra
            // {"isChatRoom":1,"room_id":9} gives room_id 9 whatever the outer room_id is.
            int isChatRoom = extraJson==null || extraJson.isNull("isChatRoom")?0:extraJson.getInt("isChatRoom");
            if(isChatRoom==1){
                room = parseRoom(extraJson);
            }else{
                room = parseRoom(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or missing keys default to 0 or an empty string. The nickname comes from the header
     * already read by readJson, so that call must come first. A non-numeric id makes getLong throw
     * before the entity is created, so null is returned.
     */
    private KRoomEntity parseRoom(JSONObject json){
        if(json==null){
            return null;
        }
        KRoomEntity room = null;
        try {
            long user_id= json.isNull("user_id") ? 0L : json.getLong("user_id");;
            String head_img_url= json.isNull("head_img_url") ? "" : json.getString("head_img_url");;
            String alert= json.isNull("alert") ? "" : json.getString("alert");
            long room_id= json.isNull("room_id")? 0L : json.getLong("room_id");
            int isChatRoom= json.isNull("isChatRoom") ? 0 : json.getInt("isChatRoom");
            int biztype= json.isNull("biztype") ? 0 : json.getInt("biztype");

            room = new KRoomEntity();
            room.user_id = user_id;
            room.room_id = room_id;
            room.alert = alert;
            room.head_img_url = head_img_url;
            room.nickname = nickname;
            room.isChatRoom = isChatRoom;
            room.biztype = biztype;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return room;
    }

    @Override
    public String buildContent() {
        return null;
    }

    public KRoomEntity getRoom() {
        return room;
    }

}
