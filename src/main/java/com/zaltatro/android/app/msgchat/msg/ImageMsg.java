/*
 * Encodes and decodes an image chat message. The path-based constructors start with url equal to
 * the local path, and the create helpers use them to build content. The content constructor hands
 * text to the base class, and parseContent restores url, the original flag and size, and the local
 * path. Getters derive thumbnail and large links from url.
 */
package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.android.app.msgchat.image.utils.ImageUrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMsg extends BaseShareMsg {

    private boolean original;
    private long originalSize;

    private String localPath;
    private String url;

    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
            json.put("url", url);
            json.put("isOriginal", original);
            // originalSize is written, and read back, only when the image is flagged original;
            // otherwise it stays 0 after parsing.
            if(original) {
                json.put("originalSize", originalSize);
            }
            json.put("locPath", localPath);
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

            // url is required: if it is missing, getString throws and the original flag, size and
            // local path are left unset.
            url = json.getString("url");
            original = json.optBoolean("isOriginal", false);
            if(original) {
                originalSize = json.optLong("originalSize", 0);
            }
            localPath = json.optString("locPath", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLocalPath(){
        return localPath;
    }

    public String getUrl(){
        return url;
    }

    /**
     * Appends a fixed size tag and the suffix ImageUrlUtils derives from url; for url u and suffix
     * s the result is u + "_270x270" + s.
     */
    public String getThumbUrl(){
        String suffix = ImageUrlUtils.getSuffix(url);
        return url + "_270x270" + suffix;
    }

    public boolean isOriginal() {
        return original;
    }

    public String getLargeUrl(){
        // Only original images get the size-tagged large link; others use url unchanged.
        if (original) {
            return url + "_800x800" + ImageUrlUtils.getSuffix(url);
        }
        return url;
    }

    public ImageMsg(String localPath, int source, String nickname, int groupId){
        this.localPath = localPath;
        this.url = localPath;
        this.source = source;
        alert = "[图片]";
        msgType = 202;
        this.nickname = nickname;
        this.groupId = groupId;
    }

    public ImageMsg(String localPath, int source, String nickname, int groupId, boolean original, long originalSize){
        this(localPath,source,nickname,groupId);
        this.original = original;
        this.originalSize = originalSize;
    }

    public static String create(String localPath, int source, String nickname, int groupId){
        return new ImageMsg(localPath, source, nickname, groupId).buildContent();
    }

    public static String createOriginal(String localPath, int source, String nickname, int groupId ,boolean original, long originalSize){
        return new ImageMsg(localPath, source, nickname, groupId, original, originalSize).buildContent();
    }

    public ImageMsg(String content) {
        super(content);
    }

}
