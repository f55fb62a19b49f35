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

    public static void sendTextMsg(ChatParams chatParams, String str) {
        reportApmPara("", "");
        if (TextUtils.isEmpty(str)) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        ApmRecorder.getInstance().markTime("", "delay_start");
        String encode = TextMsgEncoder.encode(str, 2, chatParams.sourceId, chatParams.sourceTag, chatParams.extraFirst, chatParams.extraSecond);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, encode, false, chatParams.isPrivate,
                chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendEncodedText(ChatParams chatParams, String str) {
        String create = ImageMsg.create(str, 2, chatParams.sourceId, chatParams.sourceTag);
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

    public static void sendSong(ChatParams chatParams, KGSong kGSong) {
        reportApmPara("", "");
        if (kGSong == null) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        ApmRecorder.getInstance().markTime("", "delay_start");
        String encode = SongMsgEncoder.encode(kGSong, 2, chatParams.sourceId, chatParams.sourceTag, chatParams.extraFirst, chatParams.extraSecond);
        MsgCenterApi.saveMsg(chatParams.senderId, chatParams.receiverId, encode, false, chatParams.isPrivate, chatParams.msgFlags);
        StatisticsReporter.report(chatParams.receiverId, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void sendVoice(ChatParams chatParams, String str, int i) {
        reportApmPara("", "");
        if (TextUtils.isEmpty(str) || !FileUtils.exists(str) || !FileUtils.isReadable(str)) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        ApmRecorder.getInstance().markTime("", "delay_start");
        String encode = VoiceMsgEncoder.encode(str, i, 2, chatParams.sourceId, chatParams.sourceTag, false, chatParams.extraFirst, chatParams.extraSecond);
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

    public static void resendChatMsg(ChatMsgEntityForUI chatMsgEntityForUI, long j) {
        boolean z;
        if (chatMsgEntityForUI == null) {
            reportApmPosition("", "", "", "");
            reportApmState("", false);
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("ChatFragment->resendChatMsg", "msg:" + chatMsgEntityForUI.toString());
        }
        if (!TextUtils.isEmpty(ChatMsgUtils.getMessageContent(chatMsgEntityForUI))) {
            z = true;
        } else {
            z = false;
        }
        reportApmPara("", getMsgErrorText(chatMsgEntityForUI.msgtype));
        ApmRecorder.getInstance().markTime("", "delay_start");
        chatMsgEntityForUI.setSendState(1);
        MsgCenterApi.saveMsgWithTime(chatMsgEntityForUI.myuid, j, chatMsgEntityForUI.message, z, chatMsgEntityForUI.tag.startsWith("mchat:"), chatMsgEntityForUI.msgid, MsgTags.parseIdFromTag(chatMsgEntityForUI.tag));
        StatisticsReporter.report(j, EasyTraceEvents2.friendSendMessageClick);
    }

    public static void reportApmData(String str, ApmParamPair apmParamPair, String str2) {
        ApmRecorder.getInstance().putParam(str, "", apmParamPair.getFirst());
        ApmRecorder.getInstance().putParam(str, "position", str2);
        ApmRecorder.getInstance().putParam(str, "", apmParamPair.getSecond());
    }

    public static void reportApmPosition(String str, String str2, String str3, String str4) {
        ApmRecorder.getInstance().putParam(str, "", str2);
        ApmRecorder.getInstance().putParam(str, "position", str4);
        ApmRecorder.getInstance().putParam(str, "", str3);
    }

    public static void reportApmState(String str, boolean z) {
        ApmRecorder.getInstance().putParam(str, "state", z ? "" : "");
        ApmRecorder.getInstance().end(str);
    }

    public static void reportApmPara(String str, String str2) {
        ApmRecorder.getInstance().reset(str);
        ApmRecorder.getInstance().putParam(str, "para", str2);
    }

    public static void reportApmEnum(ApmDataEnum apmDataEnum, String str, boolean z, int i) {
        ApmManager.getInstance().markStart(apmDataEnum, -2L);
        if (z) {
            ApmManager.getInstance().setFlag(apmDataEnum, true);
            ApmManager.getInstance().markEnd(apmDataEnum, -2L);
            return;
        }
        ApmManager.getInstance().addParam(apmDataEnum, "format", str);
        ApmDurationReporter.reportError(apmDataEnum, "", i, true);
    }

    public static void reportApmIfUrl(String str, String str2, boolean z) {
        if (TextUtils.isEmpty(str2) || !str2.startsWith("http://") || !str2.contains(UploadAuthProtocol.BucketNames.imageBucket)) {
            return;
        }
        reportApmPara(str, "");
        if (z) {
            reportApmState(str, true);
        } else {
            reportApmState(str, false);
        }
    }

    public static String getMsgErrorText(int i) {
        if (i == 0) {
            return null;
        }
        if (i == 201) {
            return "";
        }
        if (i == 251) {
            return "";
        }
        if (i == 253) {
            return "";
        }
        if (i == 274) {
            return "";
        }
        if (i == 203 || i == 204) {
            return "";
        }
        return null;
    }
}
