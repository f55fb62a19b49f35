package com.zaltatro.android.zego;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 连麦/合唱推拉流用到的编号与指令：
 * - 推流id："kg_{o|u}_v{版本}_{用户id}"，o为房主的流；房间用户id："{群id}_{用户id}"；
 *   K歌合唱流id："ktv_{群id}[_{流类型}]_{用户id}"。各种id的最后一段都是用户id。
 * - 房间内指令是json，cmd为指令号（104申请上麦，105同意/拒绝，107、108、110、111等管理指令）。
 * - 媒体次要信息（歌词同步等）：第一个字节是类型，后面是内容。
 */
public class ZegoKuqunUtil {

    /** 推流id的版本，大于0的流由房主合流 */
    private static final int STREAM_VERSION = 1;

    public static String generateStreamID(String userId, boolean isOwner) {
        return "kg_" + (isOwner ? "o" : "u") + "_v" + STREAM_VERSION + "_" + userId;
    }

    public static boolean judgeIsOwnerStream(String streamId) {
        return streamId != null && streamId.startsWith("kg_o_");
    }

    /**
     * The version of a stream id made by generateStreamID; 0 for any other id.
     */
    public static int getStreamVersion(String streamId) {
        if (streamId == null || !streamId.startsWith("kg_")) {
            return 0;
        }
        String[] parts = streamId.split("_");
        if (parts.length < 4 || !parts[2].startsWith("v")) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[2].substring(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String generateStreamUserID(int groupId, long userId) {
        return groupId + "_" + userId;
    }

    public static String generateStreamUserIDForKtv(long groupId, long userId) {
        return "ktv_" + groupId + "_" + userId;
    }

    public static String generateStreamUserIDForKtv(long groupId, int streamType, long userId) {
        return "ktv_" + groupId + "_" + streamType + "_" + userId;
    }

    public static String generateStreamUserName(long userId) {
        return String.valueOf(userId);
    }

    /**
     * The user id that ends a stream id, as an int for the sound level id; 0 when it has none.
     */
    public static int parserKugouUserIdFromStreamID(String streamId) {
        return safeLongToInt(parserUserIdFromStreamUserId(streamId));
    }

    /**
     * The number after the last '_' of an id; 0 when it has none.
     */
    public static long parserUserIdFromStreamUserId(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        String last = id.substring(id.lastIndexOf('_') + 1);
        try {
            return Long.parseLong(last);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Values outside the int range give 0 rather than a wrapped number.
     */
    public static int safeLongToInt(long value) {
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return 0;
        }
        return (int) value;
    }

    /**
     * The stream id in the first pull url: its last path segment without extension or query.
     */
    public static String getMixStreamId(List<String> pullUrls) {
        if (pullUrls == null || pullUrls.isEmpty() || TextUtils.isEmpty(pullUrls.get(0))) {
            return "";
        }
        String url = pullUrls.get(0);
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    /**
     * Other rooms' streams linked into this one, from {"userId": "streamId", ...}; empty for bad
     * json.
     */
    public static Map<String, String> praseOtherRoomStreams(String configInfo) {
        Map<String, String> streams = new HashMap<String, String>();
        if (TextUtils.isEmpty(configInfo)) {
            return streams;
        }
        try {
            JSONObject json = new JSONObject(configInfo);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String userId = keys.next();
                String streamId = json.optString(userId);
                if (!TextUtils.isEmpty(streamId)) {
                    streams.put(userId, streamId);
                }
            }
        } catch (JSONException e) {
            streams.clear();
        }
        return streams;
    }

    public static String generateCmd(int cmd) {
        return generateCmd(cmd, null);
    }

    /**
     * The command with every extra of the bundle as a field.
     */
    public static String generateCmd(int cmd, Bundle b) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            if (b != null) {
                for (String key : b.keySet()) {
                    json.put(key, JSONObject.wrap(b.get(key)));
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    public static String getLinkAgreeCmd(int cmd, int deviceType, int position, int state, boolean agree, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("deviceType", deviceType);
            json.put("position", position);
            json.put("state", state);
            json.put("agree", agree ? 1 : 0);
            json.put("errorMsg", errorMsg == null ? "" : errorMsg);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    /**
     * The seat request: the rule prefix followed by the seat number.
     */
    public static String getSeatRuleCommand(String rule, String seatNum) {
        return (rule == null ? "" : rule) + (seatNum == null ? "" : seatNum);
    }

    public static byte[] packageMediaSideInfo(int type, byte[] content) {
        int length = content == null ? 0 : content.length;
        byte[] data = new byte[length + 1];
        data[0] = (byte) type;
        if (length > 0) {
            System.arraycopy(content, 0, data, 1, length);
        }
        return data;
    }

    /**
     * The first dataLength bytes of the received side info, type byte first.
     */
    public static byte[] parseMediaSideInfo(ByteBuffer buffer, int dataLength) {
        ByteBuffer source = buffer.duplicate();
        source.rewind();
        int length = Math.min(dataLength, source.remaining());
        byte[] data = new byte[length];
        source.get(data, 0, length);
        return data;
    }
}
