package com.zaltatro.ktv.android.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.video.VideoTopicInfo;

/**
 * 一次分享的内容：标题、正文、链接、封面图或本地图片，以及分享页面的各种开关。
 * fromOpus/fromVideo/fromTopic按作品、视频、话题生成分享内容，分享页面在share.example下。
 */
public class ShareContent {

    private static final String SHARE_PAGE_BASE = "https://share.example/sing7/static/staticPub/mobile/";

    private String title;
    private String content;
    private String description;
    private String url;
    private String webpageUrl;
    private String coverUrl;
    private String image;
    private String imagePath;
    private String picUrl;
    private String signature;
    private String shareTitle;
    private boolean webpage;
    private boolean roomShare;
    private boolean shareEnabled;
    /** 作品分享时的作品 id 和作者 id（转发计数、分享礼物用） */
    private long opusId;
    private long playerId;

    public static ShareContent fromOpus(OpusBaseInfo opus) {
        ShareContent content = new ShareContent();
        content.title = opus.getOpusName();
        content.content = buildOpusText(opus);
        content.url = SHARE_PAGE_BASE + "opus/views/index.html?opusid=" + opus.getOpusId();
        content.webpageUrl = content.url;
        PlayerBase player = opus.getPlayer();
        content.coverUrl = player != null ? player.getHeadImg() : null;
        content.opusId = opus.getOpusId();
        content.playerId = player != null ? player.getPlayerId() : 0;
        return content;
    }

    public static ShareContent fromVideo(VideoInfo video) {
        ShareContent content = new ShareContent();
        content.title = video.getSongName();
        content.content = video.getVideoDesc();
        content.url = SHARE_PAGE_BASE + "video/views/index.html?videoid=" + video.getVideoId();
        content.webpageUrl = content.url;
        content.coverUrl = video.getCoverImgUrl();
        return content;
    }

    public static ShareContent fromTopic(Context context, VideoTopicInfo topic) {
        ShareContent content = new ShareContent();
        content.title = "#" + topic.getTalkTitle() + "#";
        content.content = topic.getTalkIntroduction();
        content.url = SHARE_PAGE_BASE + "topic/views/index.html?title=" + Uri.encode(topic.getTalkTitle());
        content.webpageUrl = content.url;
        content.coverUrl = topic.getTalkImg();
        return content;
    }

    /**
     * "来听听{singer}唱的《{opus}》吧", or "" without a singer name, so callers can use their own.
     */
    public static String buildOpusText(OpusBaseInfo opus) {
        PlayerBase player = opus.getPlayer();
        if (player == null || TextUtils.isEmpty(player.getNickname())) {
            return "";
        }
        return "来听听" + player.getNickname() + "唱的《" + opus.getOpusName() + "》吧";
    }

    /**
     * Text for a chorus the user sang with someone.
     */
    public static String buildChorusSelfText(String partnerName, String opusName) {
        return "我和" + partnerName + "合唱了《" + opusName + "》，快来听听吧";
    }

    /**
     * Text for someone else's chorus; without the first singer's name only the partner is named.
     */
    public static String buildChorusOtherText(String opusName, String partnerName, String singerName) {
        if (TextUtils.isEmpty(singerName)) {
            return "来听听" + partnerName + "合唱的《" + opusName + "》吧";
        }
        return "来听听" + singerName + "和" + partnerName + "合唱的《" + opusName + "》吧";
    }

    /**
     * Hint for the share text of an opus under the given topic.
     */
    public static String getHintText(String topic) {
        return "说说你对#" + topic + "#的看法吧";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setWebpage(boolean webpage) {
        this.webpage = webpage;
    }

    public long getOpusId() {
        return opusId;
    }

    public long getPlayerId() {
        return playerId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** 分享图的地址，即 getCoverUrl 读到的封面。 */
    public void setImageUrl(String imageUrl) {
        this.coverUrl = imageUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setRoomShare(boolean roomShare) {
        this.roomShare = roomShare;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    /**
     * The text copied to the clipboard: title, content and link.
     */
    public String getShareText() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) sb.append(title);
        if (!TextUtils.isEmpty(content)) sb.append(content);
        if (!TextUtils.isEmpty(url)) sb.append(' ').append(url);
        return sb.toString();
    }
}
