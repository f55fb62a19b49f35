/*
 * Pulls the room's current singing state over HTTP and turns it into a LiveTypeInfo for a
 * listener, alongside messages that arrive by other routes. Pulls are throttled to one per 2000
 * ms. The response's msg_type picks the path, and 1014 and 1008 each keep the last sequence seen,
 * so the listener only hears of changes. recordSeq lets other code record sequences it has already
 * handled, so a pull does not repeat them. Request failures and parse errors are dropped without
 * notice.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.request.RoomUserRequest;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveTypeInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.util.List;

import org.json.JSONObject;

public class RoomSingInfoPuller {
    private boolean enabled;
    /**
     * Both start at 0 and are updated by recordSeq and by each pulled message that gets
     * dispatched.
     */
    private long lastSeq1008;
    private long lastSeq1014;
    private long lastPullTime;

    private LiveTypeCallback listener;

    /**
     * When non-null, any listed msg_type is dropped before curr_song is read.
     */
    private List<Integer> filteredMsgTypes;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void recordSeq(int msgType, long sequence) {
        switch (msgType) {
            case 1008:
                lastSeq1008 = sequence; break;
            case 1014:
                lastSeq1014 = sequence; break;
        }
    }

    public void setListener(LiveTypeCallback listener) {
        this.listener = listener;
    }

    public RoomSingInfoPuller() {
        setEnabled(true);
    }

    public void pullRoomState(long roomId, long userId) {
        // lastPullTime is stamped before the request, so a failed pull also blocks the next 2000
        // ms. Example: after a pull at 10000, a call at 11500 is skipped, while one at 12000
        // proceeds because 12000 - 10000 is not below 2000.
        if (lastPullTime > 0 && SystemClock.elapsedRealtime() - lastPullTime < 2000) return;
        lastPullTime = SystemClock.elapsedRealtime();
        if (LogUtils.isDebug()) LogUtils.debug("KRoomSingInfoPullDelegate", "主动拉取房间流程消息");
        RoomUserRequest requestAction = new RoomUserRequest(KGCommonApplication.getContext());
        RoomUserRequest.RoomUserListener roomUserListener = new RoomUserRequest.RoomUserListener() {

            @Override
            public void onSuccess(String s) {
                if (StringUtils.isEmpty(s)) return;
                // An empty object is treated as a 1008 message with an empty curr_song, so its id
                // is 0. Example: with lastSeq1008 at 55 the listener gets an empty song and
                // lastSeq1008 becomes 0; a second "{}" then matches and is skipped.
                if (s.equals("{}")) {
                    s = "{\"curr_song\": {}, \"msg_type\": 1008}";
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int msgType = jsonObject.optInt("msg_type");
                    if (filteredMsgTypes != null && filteredMsgTypes.contains(msgType)) {
                        LogUtils.debug("KRoomSingInfoPullDelegate", "filter Message Type [" + msgType + "]");
                        return; // filter some message
                    }
                    JSONObject microphoneObject = jsonObject.optJSONObject("curr_song");
                    long micSeqId = 0;
                    // The id is song_id, falling back to seq_id when song_id is missing or 0.
                    if (microphoneObject != null) {
                        micSeqId = microphoneObject.optLong("song_id");
                        if (micSeqId == 0) {
                            micSeqId = microphoneObject.optLong("seq_id");
                        }
                    }
                    if (LogUtils.isDebug()) LogUtils.debug("KRoomSingInfoPullDelegate","dev msgType:" + msgType + " micId:"+ micSeqId);
                    // A 1014 message needs a positive id, and so also needs curr_song. A 1008
                    // message is sent for any id that differs, including 0, with empty data when
                    // curr_song is absent.
                    if (msgType == 1014 && micSeqId > 0 && lastSeq1014 != micSeqId && listener != null) {
                        String data = microphoneObject.toString();
                        LiveTypeInfo typeInfog = new LiveTypeInfo();
                        fillTypeInfo(msgType, data, typeInfog);
                        lastSeq1014 = micSeqId;

                        if (LogUtils.isDebug()) LogUtils.debug("KRoomSingInfoPullDelegate", "拉到1014通知"
                                + " micSeqId1014:" + lastSeq1014 + " data:" + data);

                        listener.onLiveTypeInfo(typeInfog);
                    } else if (msgType == 1008 && lastSeq1008 != micSeqId && listener != null) {
                        String data = microphoneObject != null ? microphoneObject.toString() : "";
                        LiveTypeInfo typeInfog = new LiveTypeInfo();
                        fillTypeInfo(msgType, data, typeInfog);
                        lastSeq1008 = micSeqId;

                        if (LogUtils.isDebug()) LogUtils.debug("KRoomSingInfoPullDelegate", "拉到1008通知"
                                + " micSeqId1008:" + lastSeq1008 + " data:" + data);

                        listener.onLiveTypeInfo(typeInfog);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int sCode, String eCode, ProtocolError protocolError) {

            }
        };
        requestAction.requestRoomUser(roomId, userId, roomUserListener);
    }

    private void fillTypeInfo(int msgType, String content, LiveTypeInfo mInfo) {
        if(mInfo == null || content == null) return;
        mInfo.msg_type = msgType;
        Gson gson = new Gson();
        // Only 1008 and 1014 get parsed data; for other types data keeps its LiveTypeInfo default.
        if (msgType == 1014
                || msgType == 1008) {
            mInfo.data = gson.fromJson(content, new TypeToken<RoomSong>(){}.getType());
        }
    }
}
