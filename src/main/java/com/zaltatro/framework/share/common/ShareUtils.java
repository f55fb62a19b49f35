package com.zaltatro.framework.share.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.common.listener.EventManager;
import com.zaltatro.common.listener.IKGFlexoWebEvent;
import com.zaltatro.common.listener.ShareStatusListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.handler.SongShareHandler;
import com.zaltatro.common.share.ShareWeiBoMultiContent;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.WebCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页发起的分享。parseContent 读网页给的分享 JSON（content、title、url、imgUrl）；shareWebContent 把网页的标题、
 * 正文和链接作为文字交给系统的分享面板（应用里唯一总能用的分享渠道），并告诉结果监听是否打开了面板。
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";

    /** 读不了的 JSON 得到空内容 */
    /** 分享一首歌：弹出单曲的分享面板 */
    public static void shareSong(AbsFrameworkActivity activity, Initiator initiator, ShareSong song) {
        new SongShareHandler<ShareSong>(song).show(activity);
    }

    public static ShareWeiBoMultiContent parseContent(String json) {
        ShareWeiBoMultiContent content = new ShareWeiBoMultiContent();
        try {
            JSONObject object = new JSONObject(json);
            content.setContent(object.optString("content"));
            content.setTitle(object.optString("title"));
            content.setLinkUrl(object.optString("url"));
            content.setImageUrl(object.optString("imgUrl"));
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return content;
    }

    public static void shareWebContent(Activity activity, WebCallback webCallback, Context context, Initiator initiator,
                                       String dataJson, String pageTitle, IKGFlexoWebEvent webEvent, View anchor,
                                       EventManager listener) {
        ShareWeiBoMultiContent content = parseContent(dataJson);
        String title = TextUtils.isEmpty(content.getTitle()) ? pageTitle : content.getTitle();
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content.getContent(), content.getLinkUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        boolean shown = false;
        if (activity != null && text.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            try {
                activity.startActivity(Intent.createChooser(intent, title));
                shown = true;
            } catch (ActivityNotFoundException e) {
                LogUtils.error(TAG, "no share target: " + e.getMessage());
            }
        }
        if (listener instanceof ShareStatusListener) {
            ((ShareStatusListener) listener).onStatus(shown);
        }
    }

    /**
     * 把一段自定义内容作为文字交给系统的分享面板：标题作主题，正文后接链接 url；url 为空时 channel 就是链接
     * （ShareEntityHandler 把链接放在这一位）。newTask 时以新任务打开（context 可不是 Activity）。
     */
    public static void shareCustom(Context context, String title, String content, String channel, String url,
                                   boolean newTask) {
        if (context == null) {
            return;
        }
        String link = TextUtils.isEmpty(url) ? channel : url;
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{content, link}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(intent, TextUtils.isEmpty(title) ? "分享到" : title);
        if (newTask || !(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            LogUtils.error(TAG, "no share target: " + e.getMessage());
        }
    }

    /** 邀好友进派对：分享人的名字和派对号作为文字交给系统的分享面板 */
    public static void shareMultiRoom(Activity activity, Initiator initiator,
                                      com.zaltatro.android.app.eq.fragment.multiroom.ShareParams.Info info) {
        String name = TextUtils.isEmpty(info.userName) ? "好友" : info.userName;
        shareCustom(activity, "多人互动派对", name + "邀你加入派对，派对号：" + info.partyNumber, "", "", false);
    }

    /** 来源类别是不是服务器上的歌单（"special"） */
    public static boolean isShareSpecial(String sourceType) {
        return "special".equals(sourceType);
    }

    /** 来源类别是不是用户的歌单（"playlist"、"myplaylist"） */
    public static boolean isSharePlaylist(String sourceType) {
        return "playlist".equals(sourceType) || "myplaylist".equals(sourceType);
    }

    /**
     * 把歌单或专辑作为文字交给系统的分享面板："分享歌单《名字》"（专辑为"分享专辑《名字》"）加上简介。
     */
    public static void shareBill(String source, Context context, int listId, int specialId, String sourceType,
                                 String listName, String coverUrl, String intro, int listType, long userId,
                                 String globalId, String nickName, String extraParams) {
        String title = String.format("分享%s《%s》", "album".equals(sourceType) ? "专辑" : "歌单", listName);
        shareCustom(context, title, title, intro, null, false);
    }
}
