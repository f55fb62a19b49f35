/*
 * Encodes and decodes a chat message sharing a playlist. Sending runs the constructor, which
 * flattens the ShareList via toJson, then buildContent, which writes the header with writeJson and
 * nests the result under "data". Receiving runs parseContent, which reads the header, keeps data
 * as a string and rebuilds a ShareList in parsePlaylist. toJson and parsePlaylist must use the
 * same keys.
 */
package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.framework.share.entity.ShareList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistShareMsg extends BaseShareMsg {

    private String dataJson;
    private ShareList shareList;


    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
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
        // This runs even when no data was read; parsePlaylist treats null as an empty object, so
        // shareList is always set.
        shareList = parsePlaylist(dataJson);
    }

    public PlaylistShareMsg(ShareList playlist, int source, String nickname, int groupId, String sourcePath, int followSource) {
        super();
        msgType = 0xfe;
        this.nickname = nickname;
        this.alert = "[分享歌单]";
        this.source = source;
        this.groupId = groupId;
        this.dataJson = toJson(playlist);
        this.sourcePath = sourcePath;
        this.followSource = followSource;
    }

    public static String create(ShareList playlist, int source, String nickname, int groupId, String sourcePath, int followSource) {
        return new PlaylistShareMsg(playlist, source, nickname, groupId, sourcePath, followSource).buildContent();
    }

    private String toJson(ShareList shareList) {
        JSONObject json = new JSONObject();
        try {
            // This source, 5 for an external list and 1 otherwise, lives inside data and is
            // separate from the header source written by writeJson; parsePlaylist maps 5 back to
            // external.
            json.put("source",
                    shareList.isExternalSource() ? 5 : 1);
            json.put("globalId", shareList.getGlobalId());
            json.put("songlistid", shareList.getId());
            json.put("imgurl", shareList.getImgUrl());
            json.put("listname", shareList.getName());
            json.put("author", shareList.getAuthor());
            // authorid and listid go out as strings and are parsed back in parsePlaylist.
            json.put("authorid", String.valueOf(shareList.getAuthorId()));
            json.put("listid", String.valueOf(shareList.getListId()));
            json.put("listtype", shareList.getListType());
            json.put("content", shareList.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private ShareList parsePlaylist(String content) {
        ShareList playlist = new ShareList();
        try {
            // With null content, every opt read falls back to its default: 0, an empty string or
            // false.
            JSONObject json = new JSONObject(content == null ? "{}" : content);
            playlist.setId(json.optInt("songlistid"));
            playlist.setGlobalId(json.optString("globalId"));
            playlist.setExternalSource(json.optInt("source") == 5);
            playlist.setImgUrl(json.optString("imgurl"));
            playlist.setName(json.optString("listname"));
            playlist.setAuthor(json.optString("author"));

            // authorId is set before listId in one try, so a bad authorid also skips listId, and a
            // listid outside int range throws the same way. Example: authorid "x" leaves both
            // unset.
            try {
                // authorid is parsed as a long. Text outside long range throws
                // NumberFormatException, caught below.
                playlist.setAuthorId(Long.parseLong(json.optString("authorid", "0")));
                playlist.setListId(Integer.valueOf(json.optString("listid", "0")));
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
            // listtype and content are still read after a number failure, because that exception
            // is caught inside.
            playlist.setListType(json.optInt("listtype"));

            playlist.setContent(json.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playlist;
    }

}
