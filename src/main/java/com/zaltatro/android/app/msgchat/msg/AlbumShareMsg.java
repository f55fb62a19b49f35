/*
 * Encodes and decodes a chat message that shares an album. Sending goes from the constructor to
 * toJson, which flattens the ShareList into a data string, and then to buildContent, which writes
 * the shared header fields via writeJson and nests that string as the "data" object. Receiving
 * goes through parseContent, which uses readJson for the header and keeps "data" as a string;
 * parseAlbum then rebuilds a ShareList from it.
 */
package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.android.common.utils.ShareUtils2;
import com.zaltatro.framework.share.entity.ShareList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumShareMsg extends BaseShareMsg {

    private String dataJson;
    private ShareList shareList;

    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
        // Any JSONException is only printed, so a partial object, for example the header without
        // data, is still returned.
        try {
            writeJson(json);
            json.put("data", new JSONObject(dataJson));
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
            dataJson = json.getJSONObject("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // dataJson stays unset when the payload has no data object or fails to parse, and then no
        // album is built.
        if (dataJson != null) {
            shareList = parseAlbum(dataJson);
        }
    }

    public AlbumShareMsg(ShareList album, int source, String nickname, int groupId, String sourcePath, int followSource) {
        super();
        this.msgType = 0xff;
        this.nickname = nickname;
        this.alert = "[分享专辑]";
        this.source = source;
        this.groupId = groupId;
        this.dataJson = toJson(album);
        this.sourcePath = sourcePath;
        this.followSource = followSource;
    }

    public static String create(ShareList album, int source, String nickname, int groupId, String sourcePath, int followSource) {
        return new AlbumShareMsg(album, source, nickname, groupId, sourcePath, followSource).buildContent();
    }

    private String toJson(ShareList shareList) {
        JSONObject json = new JSONObject();
        try {
            // The album id is written as a string; optInt in parseAlbum accepts that numeric
            // string back.
            json.put("albumid", String.valueOf(shareList.getId()));
            json.put("imgurl", shareList.getImgUrl());
            json.put("albumname", shareList.getName());
            json.put("singername", shareList.getSingerName());
            json.put("content", shareList.getContent());
            if(ShareUtils2.isValidSubtype(shareList.getShareSubtype())){
                json.put("share_subtype",shareList.getShareSubtype());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private ShareList parseAlbum(String content) {
        ShareList album = new ShareList();
        try {
            JSONObject json = new JSONObject(content);
            album.setId(json.optInt("albumid"));
            album.setImgUrl(json.optString("imgurl"));
            album.setName(json.optString("albumname"));
            album.setSingerName(json.optString("singername"));
            album.setContent(json.optString("content"));
            // Whatever subtype was sent, a valid one comes back as "1", so the original value does
            // not round-trip.
            if(ShareUtils2.hasValidSubtype(json)){
                album.setShareSubtype("1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return album;
    }



}
