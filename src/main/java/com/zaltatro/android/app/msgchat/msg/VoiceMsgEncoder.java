package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息（msgtype 203）：本地录音路径（locPath）、上传后的地址（url）和时长（秒）。
 * encode 生成要发出的内容，构造方法读出收到的内容。
 */
public class VoiceMsgEncoder extends BaseShareMsg {

    public static final int MSG_TYPE = 203;

    private String localPath;
    private String url;
    private int duration;

    public VoiceMsgEncoder(String content) {
        super(content);
    }

    private VoiceMsgEncoder(String localPath, int duration, int source, String nickname, int groupId) {
        super();
        this.msgType = MSG_TYPE;
        this.alert = "[语音]";
        this.localPath = localPath;
        this.duration = duration;
        this.source = source;
        this.nickname = nickname;
        this.groupId = groupId;
    }

    /**
     * 待发的语音消息内容；path 为本地录音，isUrl 为 true 时它已是上传后的地址
     */
    public static String encode(String path, int duration, int source, String nickname, int groupId,
                                boolean isUrl, String sourcePath, int followSource) {
        VoiceMsgEncoder msg = new VoiceMsgEncoder(isUrl ? "" : path, duration, source, nickname, groupId);
        if (isUrl) {
            msg.url = path;
        }
        msg.sourcePath = sourcePath;
        msg.followSource = followSource;
        return msg.buildContent();
    }

    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
            json.put(MsgEntity.KEY_LOC_PATH, localPath);
            json.put(MsgEntity.KEY_SER_PATH, url == null ? "" : url);
            json.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void parseContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            readJson(json);
            localPath = json.optString(MsgEntity.KEY_LOC_PATH, "");
            url = json.optString(MsgEntity.KEY_SER_PATH, "");
            duration = json.optInt("duration", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
