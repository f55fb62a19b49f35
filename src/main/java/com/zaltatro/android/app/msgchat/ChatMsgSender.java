package com.zaltatro.android.app.msgchat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.chat.ChatCCVideoData;
import com.zaltatro.android.app.chat.ChatSegueData;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.bean.ChatParams;
import com.zaltatro.android.app.msgchat.msg.AlbumShareMsg;
import com.zaltatro.android.app.msgchat.msg.ImageMsg;
import com.zaltatro.android.app.msgchat.msg.KtvSongMsgEncoder;
import com.zaltatro.android.app.msgchat.msg.PlaylistShareMsg;
import com.zaltatro.android.app.msgchat.msg.SongMsgEncoder;
import com.zaltatro.android.app.msgchat.msg.TextMsgEncoder;
import com.zaltatro.android.app.msgchat.msg.VoiceMsgEncoder;
import com.zaltatro.android.app.msgchat.utils.ChatMsgUtils;
import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.apm.tracker.ApmRecorder;
import com.zaltatro.common.apm.recorder.entity.ApmParamPair;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgTags;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.ktv.android.song.entity.KtvOpusEntity;

import java.util.List;

public class ChatMsgSender {

    public static void sendTextMsg(ChatParams chatParams, String text) {
        reportApmPara("", "");
        if (TextUtils.isEmpty(text)) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        ApmRecorder.getInstance().markTime("", "delay_start");
        String encode = TextMsgEncoder.encode(text, 2, chatParams.sourceId, chatParams.sourceTag, chatParams.extraFirst, chatParams.extraSecond);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, encode, false, chatParams.isPrivate,
                chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendEncodedText(ChatParams chatParams, String localPath) {
        String create = ImageMsg.create(localPath, 2, chatParams.sourceId, chatParams.sourceTag);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, create, true, chatParams.isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendImages(ChatParams chatParams, List<ImageItem> list) {
        for (ImageItem imageItem : list) {
            String createOriginal = ImageMsg.createOriginal(imageItem.getPath(), 2, chatParams.sourceId,
                    chatParams.sourceTag, imageItem.isOriginal(), imageItem.getSize());
            MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, createOriginal, true, chatParams.isPrivate, chatParams.msgFlags);
            StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
        }
    }

    public static void sendSong(ChatParams chatParams, KGSong song) {
        reportApmPara("", "");
        if (song == null) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        ApmRecorder.getInstance().markTime("", "delay_start");
        String encode = SongMsgEncoder.encode(song, 2, chatParams.sourceId, chatParams.sourceTag, chatParams.extraFirst, chatParams.extraSecond);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, encode, false, chatParams.isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendVoice(ChatParams chatParams, String path, int duration) {
        reportApmPara("", "");
        if (TextUtils.isEmpty(path) || !FileUtils.exists(path) || !FileUtils.isReadable(path)) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        ApmRecorder.getInstance().markTime("", "delay_start");
        String encode = VoiceMsgEncoder.encode(path, duration, 2, chatParams.sourceId, chatParams.sourceTag, false, chatParams.extraFirst, chatParams.extraSecond);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, encode, true, chatParams.isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendKtvSong(ChatParams chatParams, KtvOpusEntity ktvSong) {
        reportApmPara("", "");
        if (ktvSong == null) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        ApmRecorder.getInstance().markTime("", "delay_start");
        String encode = KtvSongMsgEncoder.encode(ktvSong, 2, chatParams.sourceId, chatParams.sourceTag, chatParams.extraFirst, chatParams.extraSecond);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, encode, false, chatParams.isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendVideo(ChatParams chatParams, ChatCCVideoData chatCCVideoData) {
        if (chatCCVideoData == null) {
            return;
        }
        final String json = new Gson().toJson(chatCCVideoData);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, json, false, chatParams
                .isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendSegue(ChatParams chatParams, ChatSegueData chatSegueData) {
        if (chatSegueData == null) {
            return;
        }
        chatSegueData.source = 2;
        chatSegueData.title = "";
        chatSegueData.nickname = "";
        if (chatSegueData.segue_info != null) {
            chatSegueData.segue_info.lyric_text = "";
        }
        final String json = new Gson().toJson(chatSegueData);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, json, false, chatParams
                .isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendShare(ChatParams chatParams, ShareList shareList) {
        String create = PlaylistShareMsg.create(shareList, 2, chatParams.sourceId, chatParams.sourceTag, chatParams.extraFirst, chatParams.extraSecond);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, create, false, chatParams.isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendShareAlt(ChatParams chatParams, ShareList shareList) {
        String create = AlbumShareMsg.create(shareList, 2, chatParams.sourceId, chatParams.sourceTag, chatParams.extraFirst, chatParams.extraSecond);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, create, false, chatParams.isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void resendChatMsg(ChatMsgEntityForUI chatMsgEntityForUI, long receiverId) {
        boolean hasContent;
        if (chatMsgEntityForUI == null) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("ChatFragment->resendChatMsg", "msg:" + chatMsgEntityForUI.toString());
        }
        if (!TextUtils.isEmpty(ChatMsgUtils.getMessageContent(chatMsgEntityForUI))) {
            hasContent = true;
        } else {
            hasContent = false;
        }
        reportApmPara("", getMsgErrorText(chatMsgEntityForUI.msgtype));
        ApmRecorder.getInstance().markTime("", "delay_start");
        chatMsgEntityForUI.setSendState(1);
        MsgCenterApi.saveMsgWithTime(chatMsgEntityForUI.myuid, receiverId, chatMsgEntityForUI.message, hasContent, chatMsgEntityForUI.tag.startsWith("mchat:"), chatMsgEntityForUI.msgid, MsgTags.parseIdFromTag(chatMsgEntityForUI.tag));
        StatisticsReporter.report(receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void reportApmData(String apmId, ApmParamPair apmParamPair, String position) {
        ApmRecorder.getInstance().putParam(apmId, "", apmParamPair.getFirst());
        ApmRecorder.getInstance().putParam(apmId, "position", position);
        ApmRecorder.getInstance().putParam(apmId, "", apmParamPair.getSecond());
    }

    public static void reportApmPosition(String apmId, String str2, String str3, String position) {
        ApmRecorder.getInstance().putParam(apmId, "", str2);
        ApmRecorder.getInstance().putParam(apmId, "position", position);
        ApmRecorder.getInstance().putParam(apmId, "", str3);
    }

    public static void reportApmState(String apmId, boolean success) {
        ApmRecorder.getInstance().putParam(apmId, "state", success ? "" : "");
        ApmRecorder.getInstance().end(apmId);
    }

    public static void reportApmPara(String apmId, String para) {
        ApmRecorder.getInstance().reset(apmId);
        ApmRecorder.getInstance().putParam(apmId, "para", para);
    }

    public static void reportApmEnum(ApmDataEnum apmDataEnum, String format, boolean success, int code) {
        ApmManager.getInstance().markStart(apmDataEnum, -2L);
        if (success) {
            ApmManager.getInstance().setFlag(apmDataEnum, true);
            ApmManager.getInstance().markEnd(apmDataEnum, -2L);
            return;
        }
        ApmManager.getInstance().addParam(apmDataEnum, "format", format);
        ApmDurationReporter.reportError(apmDataEnum, "", code, true);
    }

    public static void reportApmIfUrl(String apmId, String url, boolean success) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http://") || !url.contains(UploadAuthProtocol.BucketNames.imageBucket)) {
            return;
        }
        reportApmPara(apmId, "");
        if (success) {
            reportApmState(apmId, true);
        } else {
            reportApmState(apmId, false);
        }
    }

    public static String getMsgErrorText(int msgType) {
        if (msgType == 0) {
            return null;
        }
        if (msgType == 201) {
            return "";
        }
        if (msgType == 251) {
            return "";
        }
        if (msgType == 253) {
            return "";
        }
        if (msgType == 274) {
            return "";
        }
        if (msgType == 203 || msgType == 204) {
            return "";
        }
        return null;
    }
}
