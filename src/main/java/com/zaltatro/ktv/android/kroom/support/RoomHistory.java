package com.zaltatro.ktv.android.kroom.support;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.preference.KRoomPreference;

import java.util.ArrayList;
import java.util.List;

public class RoomHistory {

    public static final String TAG = RoomHistory.class.getSimpleName();

    private static Gson gson = new Gson();

    public static void saveHistory(RoomInfo info) {
        if (containsRoom(info.room_id)) {
            updateHistory(info);
        } else {
            KRoomPreference.getInstance().pushToRecentList("_room_history_", gson.toJson(info), 15);
        }
    }

    public static void updateHistory(RoomInfo info) {
        try {
            List<String> historyList = KRoomPreference.getInstance().getStringList(
                    "_room_history_");
            for (int i = 0; i < historyList.size(); i++) {
                String detail = historyList.get(i);
                RoomInfo room = gson.fromJson(detail, RoomInfo.class);
                if (room.room_id == info.room_id) {
                    KRoomPreference.getInstance().removeFromList("_room_history_", detail);
                }
            }
            KRoomPreference.getInstance().pushToRecentList("_room_history_", gson.toJson(info), 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<RoomInfo> getHistory() {
        List<RoomInfo> result = new ArrayList<RoomInfo>();
        List<String> historyList = KRoomPreference.getInstance().getStringList("_room_history_");
        for (int i = 0; i < historyList.size(); i++) {
            String detail = historyList.get(i);
            RoomInfo room = gson.fromJson(detail, RoomInfo.class);
            if (room != null && TextUtils.isEmpty(room.chat_mode)) { // 有chat_mode的房间不计入历史
                result.add(room);
            }
        }
        return result;
    }

    public static boolean containsRoom(long roomId) {
        List<RoomInfo> roomlist = getHistory();
        for (int i = 0; i < roomlist.size(); i++) {
            if (roomlist.get(i).room_id == roomId) {
                return true;
            }
        }
        return false;
    }

    public static void clearHistory() {
        KRoomPreference.getInstance().removeKey("_room_history_");
    }
}
