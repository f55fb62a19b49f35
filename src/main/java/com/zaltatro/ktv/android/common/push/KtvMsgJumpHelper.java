/*
 * Routes a tapped message-centre notification to the screen it refers to. handleMsgClick is the
 * single entry point. It logs a click event and reports any statistics event carried in the
 * message's JSON payload. It then branches on the entity's tag and, for some tags, on a type
 * number taken from the entity's msgtype field or from the msgtype or type key inside the JSON
 * message. Most branches clear the tag's messages through markReadAndRefresh, which also posts a
 * MsgRefreshEvent, and open a page by name through FragmentStartHelper or by class through
 * FragmentLauncher. Payloads the code does not recognise end in showUpgradeDialog, while some
 * malformed payloads end silently with nothing opened; all methods are static and no state is
 * shared.
 */
package com.zaltatro.ktv.android.common.push;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.android.app.AppLifecycleCallbacks;
import com.zaltatro.android.userCenter.ktvapp.KtvFansListFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.KRoomEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.msgcenter.helper.UnreadCountCache;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.events.EmptyHolder;
import com.zaltatro.ktv.android.events.UpgradeConfirmEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 点击集成消息中心通知的跳转处理
 */
public class KtvMsgJumpHelper {

    /**
     * 点击消息中心通知的跳转处理
     * @param context
     * @param msgEntity
     */
    public static void handleMsgClick(Context context, MsgEntity msgEntity) {
        // A null entity is dropped before any statistics are logged, so no click event is counted
        // for it.
        if (msgEntity == null) {
            return;
        }

        // The generic click event and the payload's own eventKey/eventValue event are reported for
        // every non-null entity before the tag decides where to go, even for tags that end in the
        // upgrade dialog.
        UmsAgent.onEvent(context, "ktv_push_click");
        reportPushEvent(context, msgEntity.message);
        // Tags are compared exactly with TextUtils.equals, which treats a null tag as unequal to
        // every literal, so a null tag passes every test and reaches the final else.
        if (TextUtils.equals(msgEntity.tag, "kcompetition")) { //点击小米系统推送过来的擂台赛打擂通知
            LogUtils.debug("KtvMsgJumpHelper", "\u6536\u5230\u5c0f\u7c73\u7cfb\u7edf\u63a8\u9001\u8fc7\u6765\u7684\u64c2\u53f0\u8d5b\u6253\u64c2\u901a\u77e5, MsgTag = " + msgEntity.tag);
            // Tab index 0 and from=1 are passed to MatchMainFragment; handleGeneralMsg opens the
            // same page with tab 0 but a different second flag.
            Bundle bundle = new Bundle();
            bundle.putInt("ktvSwipeTabCurrentIndex", 0);
            bundle.putInt("from", 1);
            jumpToFragment(context, msgEntity, "MatchMainFragment", bundle);
            // The page is opened before the tag's messages are cleared, and msgid 0 is passed
            // rather than the entity's own msgid, as in most branches here.
            markReadAndRefresh(msgEntity.tag, 0);
        } else if (TextUtils.equals(msgEntity.tag, "kjudgeinfo")) {//点击小米系统推送过来的擂台赛评委通知
            LogUtils.debug("KtvMsgJumpHelper", "\u6536\u5230\u5c0f\u7c73\u7cfb\u7edf\u63a8\u9001\u8fc7\u6765\u7684\u64c2\u53f0\u8d5b\u8bc4\u59d4\u901a\u77e5, MsgTag = " + msgEntity.tag);
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            jumpToFragment(context, msgEntity, "JudgesCourseFragment", bundle);
            markReadAndRefresh(msgEntity.tag, 0);
        } else if (TextUtils.equals(msgEntity.tag, "k_general")) { //点击小米系统推送过来的开赛提醒
            LogUtils.debug("KtvMsgJumpHelper", "\u6536\u5230\u5c0f\u7c73\u7cfb\u7edf\u63a8\u9001\u8fc7\u6765\u7684\u5f00\u8d5b\u63d0\u9192\u901a\u77e5, MsgTag = " + msgEntity.tag);
            // This branch does not clear the k_general tag itself; its only clearing is the
            // kcompetition tag in the match-page case of handleGeneralMsg.
            handleGeneralMsg(context, msgEntity);
        } else if (TextUtils.equals(msgEntity.tag, "k_room")) {
            UmsAgent.onEvent(context, "ktv_push_start_kroom_click");
            // The string "2" is passed through as the room target; chat pushes that carry a K-room
            // payload pass "5" instead.
            jumpToKRoom(context, msgEntity, "2");
        } else if (msgEntity.tag != null && msgEntity.tag.contains("chat2:")) {
            // A chat push whose JSON payload has msgtype 262 goes to a K room and skips the chat
            // page.
            if (isKRoomMsg(msgEntity.message)) {
                jumpToKRoom(context, msgEntity, "5");
            } else {
                UmsAgent.onEvent(context, "ktv_push_messsage_click");
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_tag", msgEntity.tag);
                    // The message centre page is KtvMessageChatFragment (the session list that
                    // FragmentStartHelper.openMainMessageTab opens); the name looked up here before
                    // is in no module of the app, so a chat push opened nothing.
                    FragmentLauncher.startFragment((Class) Class.forName("com.zaltatro.android.msgcenter.KtvMessageChatFragment"), bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(msgEntity.tag, "k_review")) {
            // The comment source is reported and the tag cleared before the page opens, the
            // reverse of the match branches above.
            reportCommentPushClick(context, msgEntity.message);
            markReadAndRefresh(msgEntity.tag, 0);
            jumpToFragment(context, msgEntity, "MessageCommentNewFragment", null);
        } else if (TextUtils.equals(msgEntity.tag, "k_star")) {
            UmsAgent.onEvent(context, "ktv_push_praise_click");
            markReadAndRefresh(msgEntity.tag, 0);
            jumpToFragment(context, msgEntity, "MessagePraiseNewFragment", null);
        } else if (TextUtils.equals(msgEntity.tag, "kgift")) {
            UmsAgent.onEvent(context, "ktv_push_gift_click");
            markReadAndRefresh(msgEntity.tag, 0);
            jumpToFragment(context, msgEntity, "MessageSendGiftFragment", null);
        } else if (TextUtils.equals(msgEntity.tag, "kliveroom")) {
            UmsAgent.onEvent(context, "ktv_push_start_live_click");
            jumpToLiveRoom(context, msgEntity);
        } else if (TextUtils.equals(msgEntity.tag, "ktvsystem")) {
            reportSystemPushClick(context, msgEntity.message);
            // The statistics step reads msgtype and type from the JSON payload, while
            // handleSystemMsg switches on the entity's own msgtype field; the two values need not
            // agree.
            handleSystemMsg(context, msgEntity);
        } else if (TextUtils.equals(msgEntity.tag, "ktvoperate")) { //运营push跳转
            handleOperateMsg(context, msgEntity);
        } else if (TextUtils.equals(msgEntity.tag, "fans")) {
            markReadAndRefresh(msgEntity.tag, 0);
            // The fans list is started by class through FragmentLauncher, not by name through
            // FragmentStartHelper.
            FragmentLauncher.startFragment(KtvFansListFragment.class, null);
        } else if (TextUtils.equals(msgEntity.tag, "kassi")) {
            // Here the type comes from the JSON payload, not msgEntity.msgtype; an empty or
            // unparseable payload gives 0, which skips the numbered cases and leaves only the
            // system-helper test before the dialog.
            int msgtype = getMsgType(msgEntity.message);
            if (msgtype == 658) { //任务中心push
                // This is the only kassi case that clears one message by its msgid instead of
                // passing 0.
                markReadAndRefresh(msgEntity.tag, msgEntity.msgid);
                FragmentStartHelper.startFragment("TaskCenterFragment", null);
            } else if (msgtype == 662) { //回访
                UmsAgent.onEvent(context, "ktv_recall_msg_click");
                FragmentStartHelper.startFragment("KtvVisitorFragment", null);
            } else if (msgtype == 664) {
                // Type 664 uses startFragment2 and clears nothing, while the system-helper case
                // below opens the same page name through startFragment and clears the tag.
                FragmentStartHelper.startFragment2("MessageSystemFragment", null);
            } else if (isSystemHelperMsg(msgEntity.message)) {
                UmsAgent.onEventValue(context, "ktv_message_systemhelper_click", "2");
                markReadAndRefresh(msgEntity.tag, 0);
                FragmentStartHelper.startFragment("MessageSystemFragment", null);
            } else if (msgtype == 666) {
                UmsAgent.onEvent(context, "ktv_message_newfollow_push_click");
                markReadAndRefresh(msgEntity.tag, 0);
                FragmentLauncher.startFragment(KtvFansListFragment.class, null);
            } else {
                showUpgradeDialog(context);
            }
        } else if (TextUtils.equals(msgEntity.tag, "kings_pk_flow")) {
            // This test uses the entity's msgtype field; any other value does nothing, with
            // neither a page nor the dialog.
            if (msgEntity.msgtype == 657) {
                KtvMessagePushProxy.handleKingsPkMsg(msgEntity);
            }
        } else if (TextUtils.equals(msgEntity.tag, "relation")) {
            markReadAndRefresh(msgEntity.tag, 0);
            FragmentStartHelper.startFragment("RelationMesListFragment", null);
        } else {
            // Any tag not matched above, a null tag included, ends in the prompt to check for an
            // upgrade.
            showUpgradeDialog(context);
        }

    }

    /**
     * Fallback used by every routing helper when a payload cannot be routed: it either shows a
     * two-button upgrade prompt or posts an event for another part of the app to handle.
     */
    public static void showUpgradeDialog(Context context) {
        UmsAgent.onEvent(context, "ktv_push_update_check_dialog_popup");

        // When the app is in the foreground but the context is not an Activity, such as the
        // application context, no dialog is built here and an EmptyHolder event is posted instead;
        // an Activity context, or an app in the background, takes the dialog branch.
        if (AppLifecycleCallbacks.getInstance().isForeground() && !(context instanceof Activity)) {
            EventBus.getDefault().post(new EmptyHolder());
        } else {
            DialogHelper.showDialog(
                    context,
                    context.getString(R.string.ktv_msg_dialog_upgrade_tips),
                    context.getString(R.string.ktv_msg_dialog_check_upgrade),
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming only posts UpgradeConfirmEvent and dismisses; the upgrade
                            // check itself is left to that event's subscribers. Cancel just
                            // dismisses.
                            EventBus.getDefault().post(new UpgradeConfirmEvent());
                            dialog.dismiss();
                        }
                    }, context.getString(R.string.ktv_cancel), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }

    }

    /**
     * Clears the tag's messages in the message centre, then posts MsgRefreshEvent(true), both in
     * this order on the calling thread. Callers pass msgid 0 for most tags and the entity's msgid
     * for live rooms, K rooms and the task-centre push.
     */
    static void markReadAndRefresh(String tag, long msgid) {
        MsgCenterApi.clearMsgByTag(tag, msgid);
        EventBus.getDefault().post(new MsgRefreshEvent(true));
    }

    private static void jumpToLiveRoom(Context context, MsgEntity msgEntity) {
        // Only msgtype 652 is routed to a live room; any other live-room push falls to the upgrade
        // dialog.
        if (msgEntity != null && msgEntity.msgtype == 652) {//推直播push消息
            long playerId = 0;
            long roomId = 0;

            try {
                JSONObject jsonObject = new JSONObject(msgEntity.message);
                playerId = jsonObject.optLong("playerId");
                roomId = jsonObject.optLong("roomId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both ids must be positive: a missing key gives optLong's 0 and a parse error leaves
            // the initial 0, and either way the tap ends silently, with no clearing and no dialog.
            if (roomId > 0 && playerId > 0) {
                markReadAndRefresh(msgEntity.tag, msgEntity.msgid);
                // The value 9 is passed unchanged as comeFrom to the live-room helper.
                startLiveRoom(context, roomId, playerId, 9);
            }
        } else {
            showUpgradeDialog(context);
        }
    }

    /**
     * Opens the room first, then clears the message by its msgid and updates the unread counter
     * for that msgid; the clearing runs even when startKRoom found no room id and showed the
     * dialog instead.
     */
    private static void jumpToKRoom(Context context, MsgEntity msgEntity, String target) {
        startKRoom(context, msgEntity.message, target);
        markReadAndRefresh(msgEntity.tag, msgEntity.msgid);
        UnreadCountCache.getInstance().updateCounts(false, msgEntity.msgid, 0);
    }

    /**
     * 消息中 msgtype 为 262 时跳转K房
     * @param msg
     * @return
     */
    private static boolean isKRoomMsg(String msg) {
        // The test reads msgtype inside the JSON text, not the entity's field; empty text,
        // malformed JSON or a missing key all give 0 and therefore false.
        if (StringUtils.isEmpty(msg)) {
            return false;
        }

        int msgtype = 0;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            msgtype = jsonObject.optInt("msgtype");
        } catch (Exception e) {
        }

        return msgtype == 262;
    }

    private static void startKRoom(Context context, String msg, String target) {
        KRoomEntity roomEntity = new KRoomEntity();

        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getLong throws JSONException when room_id is absent or not numeric, and that also
            // skips the two optional keys below, since they are read after it.
            roomEntity.room_id = jsonObject.getLong("room_id");
            // isNull is true for both a missing key and an explicit JSON null, so either leaves
            // the entity's value as constructed.
            if (!jsonObject.isNull("isChatRoom")) {
                roomEntity.isChatRoom = jsonObject.getInt("isChatRoom");
            }
            if (!jsonObject.isNull("biztype")) {
                roomEntity.biztype = jsonObject.getInt("biztype");
            }
        } catch (JSONException e) {
        }

        // A room id of 0 cannot be opened, so the user is offered the upgrade prompt instead.
        if (roomEntity.room_id == 0) {
            showUpgradeDialog(context);
            return;
        }

        // Either flag selects a chat room: for example {"room_id":5,"biztype":2} opens chat room
        // 5, while {"room_id":5,"isChatRoom":0,"biztype":1} opens K room 5.
        if (roomEntity.biztype == 2 || roomEntity.isChatRoom == 1) {
            FragmentStartHelper.startChatRoom(null, roomEntity.room_id, target);
        } else {
            FragmentStartHelper.startKRoom(null, roomEntity.room_id, target);
        }
    }

    /**
     * jumptype starts at 0, so a payload without it, or one that fails to parse, reaches one of
     * the upgrade-dialog branches below.
     */
    private static void handleGeneralMsg(Context context, MsgEntity msgEntity) {
        int jumptype = 0;
        long opusId = 0;
        int relationType = 0;

        // An empty message skips everything, so neither a page nor the dialog appears.
        if (msgEntity != null && !android.text.TextUtils.isEmpty(msgEntity.message)) {
            try {
                JSONObject jsonObject = new JSONObject(msgEntity.message);
                jumptype = jsonObject.optInt("jumptype", 0);
                opusId = jsonObject.optLong("opusId");
                relationType = jsonObject.optInt("relationType");
            } catch (JSONException e) {
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // Song-request pushes are told apart by the entity's msgtype 661 and need jumptype 2;
            // for example {"jumptype":2,"opusId":88,"relationType":3} logs the value "3" and opens
            // PlayOpusFragment with opus 88 and from-type 9.
            if (msgEntity.msgtype == 661) {//点歌push
                if (jumptype == 2) {
                    UmsAgent.onEventValue(context, "ktv_seguesong_message_push_click", relationType + "");
                    Bundle bundle = new Bundle();
                    bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
                    bundle.putInt("PLAY_OPUS_FROM_TYPE", 9);
                    jumpToFragment(context, msgEntity, "PlayOpusFragment", bundle);
                } else {
                    showUpgradeDialog(context);
                }
            } else {

                // Every other general push needs jumptype 1 to open the match page.
                if (jumptype == 1) { //跳打擂房
                    Bundle bundle = new Bundle();
                    bundle.putInt("ktvSwipeTabCurrentIndex", 0);
                    bundle.putInt("ktvJumpFromStartPkRemind", 1);
                    jumpToFragment(context, msgEntity, "MatchMainFragment", bundle);
                    // This clears the kcompetition tag with msgid 0, not this message's own
                    // k_general tag, and posts no MsgRefreshEvent as markReadAndRefresh would.
                    MsgCenterApi.clearMsgByTag("kcompetition", 0);
                } else {
                    showUpgradeDialog(context);
                }

            }
        }

    }

    /**
     * Only the class name and bundle are used; context and msgEntity are accepted but ignored, so
     * each page passed here opens through FragmentStartHelper by its simple name.
     */
    private static void jumpToFragment(Context context, MsgEntity msgEntity, String targetClassName, Bundle bundle) {
        FragmentStartHelper.startFragment(targetClassName, bundle);
    }

    /**
     * Enters a live room through a helper found by reflection, so this class has no compile-time
     * reference to it. Reflection errors are printed and swallowed: a missing class or method
     * means no room opens and the caller gets no signal.
     */
    public static void startLiveRoom(Context context, long roomId, long playerId, int comeFrom) {
        try {
            Class clazz = Class.forName("com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper");
            // GotoLiveRoomHelper enters a room by this name (it had no startLiveRoomFragment, so a
            // live-room message opened nothing).
            Method method = clazz.getDeclaredMethod("enterLiveRoomWithFlag", Context.class, long.class, long.class, int.class, boolean.class);
            // The Class object is passed as the receiver, which invoke ignores only when the
            // method is static; the final true fills the boolean parameter.
            method.invoke(clazz, context, roomId, playerId, comeFrom, true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Entity msgtypes 2000 and 2001 play an opus named in the payload; 2002 and 2003 open fixed
     * pages; any other value, or a null entity, shows the upgrade dialog.
     */
    private static void handleSystemMsg(Context context, MsgEntity msgEntity) {
        if (msgEntity != null && (msgEntity.msgtype == 2000 ||
                msgEntity.msgtype == 2001)) {
            long playerId = 0;
            long opusId = 0;
            String opusName = "";
            String opusHash = "";
            try {
                JSONObject jsonObject = new JSONObject(msgEntity.message);
                playerId = jsonObject.optLong("playerId");
                opusId = jsonObject.optLong("opusId", 0);
                opusName = jsonObject.optString("opusName");
                opusHash = jsonObject.optString("opusHash");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing or unparseable opusId leaves 0 and ends here silently, without playing
            // anything or showing the dialog.
            if (opusId <= 0) {
                return;
            }
            FragmentStartHelper.playOpusDefault(opusId, opusName, playerId, opusHash);
        } else if (msgEntity != null && msgEntity.msgtype == 2002) {//每日任务打卡推送
            UmsAgent.onEvent(context, "ktv_coin_task_sign_remindpush_click");
            FragmentLauncher.showFragment(MainFragmentContainer.class, null);
        } else if (msgEntity != null && msgEntity.msgtype == 2003) {
            FragmentStartHelper.startTaskCenter(null);
        } else {
            showUpgradeDialog(context);
        }
    }

    private static void handleOperateMsg(Context context, MsgEntity msgEntity) {
        // A null entity gives msgtype 0; reading its message then throws inside the try, is
        // caught, and the switch reaches the default upgrade dialog.
        int msgtype = msgEntity != null ? msgEntity.msgtype : 0;
        String jump = "";
        try {
            JSONObject jsonObject = new JSONObject(msgEntity.message);
            // optString gives an empty string when the key is absent; the cases below read jump as
            // a URL for 2100 and as a numeric id for the others that use it.
            jump = jsonObject.optString("jump");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each case that needs an id returns silently when jump is empty or parses to 0, with no
        // page and no dialog. The labels sent with ktv_push_activity_click run from 1 to 11 but
        // skip 5, and msgtypes such as 2104, 2109 and 2110 reach the default dialog.
        switch (msgtype) {
            case 2100:
                if (StringUtils.isEmpty(jump)) {
                    return;
                }

                UmsAgent.onEventValue(context, "ktv_push_activity_click", "1");
                ActivityJumper.openUrl(jump, true);
                break;
            case 2101:
                if (StringUtils.isEmpty(jump)) {
                    return;
                }

                UmsAgent.onEventValue(context, "ktv_push_activity_click", "2");
                // parseInt with default 0 turns text such as "12" into 12 and anything non-numeric
                // into 0, which ends the case.
                int themeId = StringUtils.parseInt(jump, 0);
                if (themeId == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("themeId", themeId);
                FragmentStartHelper.startFragment("ThemeSongFragment", bundle);
                break;
            case 2102:
                if (StringUtils.isEmpty(jump)) {
                    return;
                }

                UmsAgent.onEventValue(context, "ktv_push_activity_click", "3");
                int topicId = StringUtils.parseInt(jump, 0);
                if (topicId == 0) {
                    return;
                }
                Bundle topicBundle = new Bundle();
                topicBundle.putInt("talkId", topicId);
                FragmentStartHelper.startFragment("TopicDetailFragment", topicBundle);
                break;
            case 2103:
                UmsAgent.onEventValue(context, "ktv_push_activity_click", "4");
                FragmentStartHelper.startTaskCenter((Bundle) null);
                break;
            case 2105:

                UmsAgent.onEventValue(context, "ktv_push_activity_click", "6");
                FragmentStartHelper.startFragment("FriendDynamicListFragment", null);
                break;
            case 2106:
                if (StringUtils.isEmpty(jump)) {
                    return;
                }

                UmsAgent.onEventValue(context, "ktv_push_activity_click", "7");
                int feedId = StringUtils.parseInt(jump, 0);
                if (feedId == 0) {
                    return;
                }
                // No feed detail page in this app: the feed list opens.
                FragmentStartHelper.startFragment("FriendDynamicListFragment", null);
                break;
            case 2107:
                if (StringUtils.isEmpty(jump)) {
                    return;
                }

                UmsAgent.onEventValue(context, "ktv_push_activity_click", "8");
                // The opus id is parsed as a long, unlike the int ids of the other cases, and
                // from-type 23 goes with it into PlayOpusFragment.
                long opusId = StringUtils.parseLong(jump, 0L);
                if (opusId == 0) {
                    return;
                }
                Bundle opusBundle = new Bundle();
                opusBundle.putLong("PLAY_OPUS_ID_KEY", opusId);
                opusBundle.putInt("PLAY_OPUS_FROM_TYPE", 23);
                FragmentStartHelper.startFragment("PlayOpusFragment", opusBundle);
                break;
            case 2108:
                if (StringUtils.isEmpty(jump)) {
                    return;
                }

                UmsAgent.onEventValue(context, "ktv_push_activity_click", "9");
                int songId = StringUtils.parseInt(jump, 0);
                if (songId == 0) {
                    return;
                }
                // The song detail page opens only after an asynchronous lookup succeeds, so this
                // case returns before any page appears.
                openSongDetail(context, songId);
                break;
            case 2111:

                UmsAgent.onEventValue(context, "ktv_push_activity_click", "10");
                Bundle bundle2 = new Bundle();
                bundle2.putInt("fromType", 3);
                FragmentStartHelper.startFragment("RelationTopicListFragment", bundle2);
                break;
            case 2112:
                if (StringUtils.isEmpty(jump)) {
                    return;
                }

                // Negative ids are rejected as well as 0, and unlike the other cases the click is
                // reported only after the id has passed that check.
                int roomId = StringUtils.parseInt(jump, 0);
                if (roomId <= 0) {
                    return;
                }
                UmsAgent.onEventValue(context, "ktv_push_activity_click", "11");
                // An empty target is passed, unlike the "2" and "5" used for pushed K-room jumps.
                FragmentStartHelper.startChatRoom(null, roomId, "");
                break;
            default:
                showUpgradeDialog(context);
                break;
        }
    }

    /**
     * Fetches the full song data for an id through SongSpecifyProtocol and opens the detail page
     * from the callback, because the page bundle needs the song object and not just its id.
     */
    private static void openSongDetail(Context context, int songId) {
        if (songId <= 0) {
            return;
        }

        SongSpecifyProtocol mSongSpecifyProtocol = new SongSpecifyProtocol(context);
        SongSpecifyProtocol.SongSpecifyCallback songSepcifyLst = new SongSpecifyProtocol.SongSpecifyCallback() {
            @Override
            public void onSuccess(RespSongSpecify specify) {
                // A reply without a song ends silently; nothing is shown to the user.
                if (specify == null || specify.getSong() == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // The song goes in as a Parcelable under SONG_FLAG along with its scid; portal "0"
                // and rankType 7 are fixed values for this path.
                bundle.putParcelable("SONG_FLAG", specify.getSong());
                bundle.putInt("scid", specify.getSong().getScid());
                bundle.putString("portal", "0");
                bundle.putInt("rankType", 7);
                FragmentStartHelper.startFragment("SongDetailFragment", bundle);
            }

            @Override
            public void onFail(int errcId, String msg, ProtocolError error) {
                // Failures are only logged, and only when LogUtils.isDebug is set; the user sees
                // no page and no message.
                if (LogUtils.isDebug) {
                    LogUtils.debug(msg + errcId);
                }
            }
        };
        mSongSpecifyProtocol.request(songId, songSepcifyLst);
    }

    /**
     * Reports statistics only and never changes where the tap leads. Only payload msgtype 2000 is
     * counted: type 35 sends excellentOpusType, 0 when absent, as the value; type 28 sends a plain
     * event; other types send nothing.
     */
    private static void reportSystemPushClick(Context context, String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int msgtype = jsonObject.optInt("msgtype");
            int type = jsonObject.optInt("type");
            if (msgtype == 2000) {
                if (type == 35) { //好作品
                    UmsAgent.onEventValue(context, "ktv_push_good_works_click", String.valueOf(jsonObject.optInt("excellentOpusType", 0)));
                } else if (type == 28) {
                    UmsAgent.onEvent(context, "ktv_push_friend_new_works_click");
                }
            }
        } catch (Exception e) {
        }
    }

    private static void reportCommentPushClick(Context context, String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int commentSource = jsonObject.optInt("commentSource");
            // Source 99 is reported as "2"; any other value, a missing key read as 0 included, is
            // reported as "1".
            if (commentSource == 99) {
                UmsAgent.onEventValue(context, "ktv_push_comment_click", "2");
            } else {
                UmsAgent.onEventValue(context, "ktv_push_comment_click", "1");
            }

        } catch (Exception e) {
        }
    }

    /**
     * 是否个人消息中心个推消息
     * @param msg
     * @return
     */
    private static boolean isSystemHelperMsg(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return false;
        }

        int msgtype = 0;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // This test reads the type key, not msgtype, and a payload counts as a system-helper
            // message only when type is 39.
            msgtype = jsonObject.optInt("type");
        } catch (Exception e) {
        }

        return msgtype == 39;
    }

    /**
     * 读取消息中的 msgtype，解析失败时返回 0
     */
    private static int getMsgType(String msg) {
        // Used by the kassi branch: {"msgtype":658} returns 658, while {"msgtype":"abc"} or a
        // missing key returns 0, because optInt falls back to 0 for values it cannot read as
        // numbers.
        if (StringUtils.isEmpty(msg)) {
            return 0;
        }

        int msgtype = 0;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            msgtype = jsonObject.optInt("msgtype");
        } catch (Exception e) {
        }

        return msgtype;
    }

    private static void reportPushEvent(Context context, String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }

        try {
            //上报消息中携带的统计事件
            JSONObject jsonObject = new JSONObject(msg);
            String ummeng_eventid = jsonObject.optString("eventKey", "");
            String ummeng_label = jsonObject.optString("eventValue", "");
            // Both eventKey and eventValue must be non-empty, so {"eventKey":"k"} alone reports
            // nothing; parse errors are swallowed so that a bad payload never stops the jump that
            // follows.
            if (!StringUtils.isEmpty(ummeng_eventid) && !StringUtils.isEmpty(ummeng_label)) {
                UmsAgent.onEventValue(context, ummeng_eventid, ummeng_label);
            }
        } catch (Exception e) {
        }
    }
}
