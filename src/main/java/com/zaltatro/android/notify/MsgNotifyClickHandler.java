/*
 * Routes a tap on a message notification to the screen that the notification's tag and its
 * parcelled MsgEntity select. The tag is first matched by prefix (special, kcompetition,
 * kjudgeinfo, relation, gfm_notify, k_general), then entity.tag is matched exactly. A catch-all
 * branch handles non-room, non-chat messages, and a last branch opens a KTV room for the rest.
 * Many branches clear the handled messages through MsgCenterApi.clearMsgByTag and post a
 * MsgRefreshEvent so message lists refresh. KTV screens open only after KtvModuleRouter has loaded
 * the module, and system-message payloads are query strings read through QueryParser. Several
 * branches cast the context to MediaActivity, so any other context type throws ClassCastException
 * there.
 */
package com.zaltatro.android.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.android.msgcenter.KtvMessageChatFragment;
import com.zaltatro.android.msgcenter.MsgCenterJumpUtils;
import com.zaltatro.android.msgcenter.converter.MsgEntityParser;
import com.zaltatro.android.msgcenter.event.MsgCenterEvent;
import com.zaltatro.android.userCenter.UserGradeConfig;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.MsgTagUtils;
import com.zaltatro.common.msgcenter.entity.FxArtistOnlineMsg;
import com.zaltatro.common.msgcenter.entity.KRoomEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgParcel;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.msgcenter.helper.UnreadCountCache;
import com.zaltatro.common.msgcenter.stats.MsgStatsReporter;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.notify.listener.NotifyClickListener;
import com.zaltatro.common.dialog.ErrorTips;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.musicfees.VipPageLauncher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.fanxing.message.MessageStore;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.push.KtvMsgJumpHelper;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgNotifyClickHandler implements NotifyClickListener {

    /**
     * Splits a "key=value&key=value" string into its parameters.
     */
    public static class QueryParser {
        String rawQuery;
        HashMap<String, String> params;

        public QueryParser(String rawQuery) {
            this.rawQuery = rawQuery;
            this.params = new HashMap<>();
            // Pairs with no '=' or with more than one '=' are dropped, and a later duplicate key
            // overwrites an earlier one. For example, "roomid=12&isPk=1&x" gives {roomid=12,
            // isPk=1}. "a=" is also dropped because split removes the trailing empty string and
            // leaves one part. Values are stored undecoded, and a null rawQuery throws before the
            // loop.
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=");
                if (kv.length == 2) {
                    this.params.put(kv[0], kv[1]);
                }
            }
        }

        public String getParam(String name) {
            return this.params.get(name);
        }

        /**
         * Returns -1 when the key is absent, so callers cannot tell a missing key from a literal
         * "-1". A non-numeric value such as "isPk=yes" throws NumberFormatException, which is why
         * callers call this inside try blocks.
         */
        public int getIntParam(String name) {
            if (this.params.get(name) == null) {
                return -1;
            }
            return Integer.valueOf(this.params.get(name)).intValue();
        }
    }

    @Override
    public void onNotifyClick(final Context context, String tag, int notifyId, int code, Intent intent) {
        MsgEntity entity;
        if (!TextUtils.isEmpty(tag)) {
            if (intent != null) {
                // The entity travels under the extra key "intent_msg_entity". A null intent or a
                // missing extra ends the handling before anything is tracked.
                entity = (MsgEntity) intent.getParcelableExtra("intent_msg_entity");
            } else {
                entity = null;
            }
            if (entity == null) {
                return;
            }
            // Tags rejected by MsgTagUtils.isDougeMsg stop here, so none of the routing below sees
            // them.
            if (!MsgTagUtils.isDougeMsg(tag)) {
                return;
            }
            // The click is tracked and reported before routing. A branch that returns early
            // afterwards, such as an unparsable system entity, has still been counted.
            UmsAgent.trackEvent(context, "ktv_push_click");
            MsgStatsReporter.reportWithExtra(entity, 4, System.currentTimeMillis(), "通知栏");
            // The prefix checks test the notification tag argument, while the exact-match branches
            // further down test entity.tag. The order of these checks decides which branch wins
            // when both could apply.
            if (tag.startsWith("special")) {
                MsgSystemEntity systemEntity = MsgEntityParser.parseSystemEntity(entity.message);
                if (systemEntity == null) {
                    return;
                }
                // Jump type 1 opens the web fragment with jumpInfo.payload as the address and the
                // message id attached for reporting.
                if (systemEntity.jumpType == 1) {
                    if (systemEntity.jumpInfo == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", systemEntity.jumpInfo.payload);
                    bundle.putString("web_title", systemEntity.title);
                    bundle.putString("web_bi_msg_id", entity.msgid + "");
                    FragmentLauncher.startFragment(KGFelxoWebFragment.class, bundle);
                } else if (systemEntity.jumpType == 2 && systemEntity.jumpInfo != null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("activity_index_key", 19);
                    bundle2.putInt("list_id", (int) systemEntity.jumpInfo.sourceId);
                    bundle2.putLong("list_user_id", systemEntity.jumpInfo.listUserId);
                    if (!TextUtils.isEmpty(systemEntity.jumpInfo.globalCollectionId)) {
                        bundle2.putString("global_collection_id", systemEntity.jumpInfo.globalCollectionId);
                    } else {
                        bundle2.putInt("specialid", systemEntity.jumpInfo.specialId);
                    }
                    bundle2.putInt("list_type", 2);
                    bundle2.putBoolean("from_discovery", true);
                    bundle2.putString("key_identifier", "/资源位/消息push");
                    bundle2.putBoolean("key_use_identifier_source", false);
                } else if (systemEntity.jumpType == 21) {
                    // Types 21, 20, 6 and 5 read jumpInfo.payload before their own try blocks, and
                    // each of them returns there without opening anything when jumpInfo is null.
                    BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.PUSH_CLICK_ROOM));
                    // Types 21 and 20 share openRoomFromEntity and differ only in the trace event
                    // sent. That method also compares jumpType with 20 itself.
                    openRoomFromEntity(context, systemEntity);
                } else if (systemEntity.jumpType == 20) {
                    BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.PUSH_CLICK_ROOM_DIRECT));
                    openRoomFromEntity(context, systemEntity);
                } else if (systemEntity.jumpType == 6) {
                    BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.PUSH_CLICK_RESOURCE));
                    openResourceEntity(systemEntity, entity.msgid + "");
                } else if (systemEntity.jumpType == 3) {
                    BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.PUSH_CLICK_ALBUM));
                    openAudioAlbum(systemEntity);
                } else if (systemEntity.jumpType == 5) {
                    BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.PUSH_CLICK_RANK));
                    openRankPage(systemEntity);
                } else if (systemEntity.jumpType == 14) {
                    // Jump type 14 opens the VIP center at the payload address when there is one,
                    // otherwise the default VIP center page.
                    if (systemEntity.jumpInfo == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(systemEntity.jumpInfo.payload)) {
                        VipPageLauncher.openVipCenterWithUrl(context, 1, "", -1, false, systemEntity.jumpInfo.payload, "", "/资源位/消息push");
                    } else {
                        VipPageLauncher.openVipCenter(context, 1, 0, 0, "/资源位/消息push");
                    }
                }
                // Every parsed system message reaches this trace, including unmatched jump types,
                // with jumpType as fs and msgid as ivar4. The early returns above skip it.
                BackgroundServiceUtil.trace(new BaseTask(context, StatisticsKeys.CLICK_PUSH_MSG, "点击push消息（歌单、h5）").setFs(String.valueOf(systemEntity.jumpType)).setIvar4(String.valueOf(entity.msgid)));
            } else if (tag.startsWith("kcompetition")) {
                // Opens the match screen on tab index 0, then clears the kcompetition messages and
                // posts a refresh so the message list updates.
                Bundle bundle3 = new Bundle();
                bundle3.putInt("ktvSwipeTabCurrentIndex", 0);
                bundle3.putInt("from", 1);
                startKtvFragment(context, entity, "MatchMainFragment", bundle3);
                MsgCenterApi.clearMsgByTag("kcompetition", 0L);
                EventBus.getDefault().post(new MsgRefreshEvent(true));
            } else if (tag.startsWith("kjudgeinfo")) {
                Bundle bundle4 = new Bundle();
                bundle4.putInt("from", 1);
                startKtvFragment(context, entity, "JudgesCourseFragment", bundle4);
                MsgCenterApi.clearMsgByTag("kjudgeinfo", 0L);
                EventBus.getDefault().post(new MsgRefreshEvent(true));
            } else if (tag.startsWith("relation")) {
                startKtvFragment(context, entity, "RelationMesListFragment", null);
                MsgCenterApi.clearMsgByTag("relation", 0L);
                EventBus.getDefault().post(new MsgRefreshEvent(true));
            } else if (tag.startsWith("gfm_notify")) {
                // Hands the parsed parcel to MsgCenterJumpUtils with the fragment currently shown.
                // Only the notification with id 1000 and this tag is cancelled.
                MediaActivity activity = (MediaActivity) context;
                MsgParcel parcel = MsgEntityParser.parseParcel(entity.message);
                MsgCenterJumpUtils.handleMessageEntity(activity.getCurrentFragment(), parcel, 2);
                NotificationHelper.getInstance().cancel(1000, tag);
            } else if (tag.startsWith("k_general")) {
                // Only jump type 1 is handled. It opens the match screen with the PK-reminder flag
                // and clears the kcompetition tag, not k_general. Any other jump type shows an
                // upgrade toast.
                MsgSystemEntity systemEntity2 = MsgEntityParser.parseSystemEntity(entity.message);
                if (systemEntity2 == null) {
                    return;
                }
                if (systemEntity2.jumpType == 1) {
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("ktvSwipeTabCurrentIndex", 0);
                    bundle5.putInt("ktvJumpFromStartPkRemind", 1);
                    startKtvFragment(context, entity, "MatchMainFragment", bundle5);
                    MsgCenterApi.clearMsgByTag("kcompetition", 0L);
                } else {
                    ToastUtils.show(context, "当前版本不支持此功能，请升级或等待新版本");
                }
            } else if (TextUtils.equals(entity.tag, "kassi")) {
                // Message type 613 plays the opus parsed from the entity, 658 opens the task
                // center, and 664 opens the cash entrance. Otherwise a message whose JSON "type"
                // is 39 opens the system message list, and any other kassi message does nothing.
                if (entity.msgtype == 613) {
                    long opusId = MsgEntityParser.parseOpusId(entity);
                    Bundle bundle6 = new Bundle();
                    bundle6.putLong("PLAY_OPUS_ID_KEY", opusId);
                    bundle6.putInt("PLAY_OPUS_FROM_TYPE", 14);
                    startKtvFragment(context, entity, "PlayOpusFragment", bundle6);
                    MsgCenterApi.clearMsgByTag("kassi", 0L);
                } else if (entity.msgtype == 658) {
                    MsgCenterApi.clearMsgByTag("kassi", entity.msgid);
                    startKtvFragment(context, entity, "TaskCenterFragment", null);
                } else if (entity.msgtype == 664) {
                    MsgCenterApi.clearMsgByTag("kassi", entity.msgid);
                    FragmentStartHelper.openCashEntrance(context);
                } else if (isType39Msg(entity.message)) {
                    MsgCenterApi.clearMsgByTag("kassi", 0L);
                    FragmentStartHelper.startFragment2("MessageSystemFragment", null);
                }
            } else if (TextUtils.equals(entity.tag, "kphone")) {
                // Type 8 opens the contacts screen and returns without clearing anything. Any
                // other kphone message plays the parsed opus and then clears kphone messages.
                if (entity.type == 8) {
                    Bundle bundle7 = new Bundle();
                    bundle7.putInt("FRAGMENT_FROM_TYPE", 11);
                    startKtvFragment(context, entity, "MessageContactsFragment", bundle7);
                    return;
                }
                long opusId2 = MsgEntityParser.parseOpusId(entity);
                Bundle bundle8 = new Bundle();
                bundle8.putLong("PLAY_OPUS_ID_KEY", opusId2);
                bundle8.putInt("PLAY_OPUS_FROM_TYPE", 11);
                startKtvFragment(context, entity, "PlayOpusFragment", bundle8);
                MsgCenterApi.clearMsgByTag("kphone", 0L);
            } else if (TextUtils.equals(entity.tag, "kliveroom")) {
                UmsAgent.trackEvent(context, "ktv_push_start_live_click");
                // Only message type 652 opens a room, and both ids must be positive. A missing key
                // reads as 0 through optLong, and a parse failure leaves both at 0, so
                // {"playerId":5,"roomId":0} opens nothing and clears nothing.
                if (entity.msgtype == 652) {
                    long roomId = 0;
                    long userId = 0;
                    try {
                        JSONObject json = new JSONObject(entity.message);
                        userId = json.optLong("playerId");
                        roomId = json.optLong("roomId");
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    if (roomId > 0 && userId > 0) {
                        MsgCenterApi.clearMsgByTag("kliveroom", entity.msgid);
                        EventBus.getDefault().post(new MsgRefreshEvent(true));
                        KtvMsgJumpHelper.startLiveRoom(context, roomId, userId, 9);
                    }
                }
            } else if (TextUtils.equals(entity.tag, "red_packet")) {
                // Only message type 571 is handled. optString returns "" for a missing jump_url,
                // and the web fragment is started with whatever address was read.
                if (entity.msgtype == 571) {
                    String jumpUrl = "";
                    try {
                        JSONObject json2 = new JSONObject(entity.message);
                        jumpUrl = json2.optString("jump_url");
                    } catch (JSONException e2) {
                        LogUtils.error(e2);
                    }
                    Bundle bundle9 = new Bundle();
                    bundle9.putString("web_url", jumpUrl);
                    bundle9.putString("web_bi_msg_id", entity.msgid + "");
                    FragmentLauncher.startFragment(KGFelxoWebFragment.class, bundle9);
                }
            } else if (!tag.startsWith("k_room") && !isChatMsg(entity) && !isChatInviteMsg(entity)) {
                // Review, praise and gift messages clear their whole tag before their KTV list
                // screen opens.
                if (TextUtils.equals(entity.tag, "k_review")) {
                    MsgCenterApi.clearMsgByTag(entity.tag, 0L);
                    startKtvFragment(context, entity, "MessageCommentNewFragment", null);
                } else if (TextUtils.equals(entity.tag, "k_star")) {
                    MsgCenterApi.clearMsgByTag(entity.tag, 0L);
                    startKtvFragment(context, entity, "MessagePraiseNewFragment", null);
                } else if (TextUtils.equals(entity.tag, "kgift")) {
                    MsgCenterApi.clearMsgByTag(entity.tag, 0L);
                    startKtvFragment(context, entity, "MessageSendGiftFragment", null);
                } else if (TextUtils.equals(entity.tag, "comment_push")) {
                } else {
                    // musichubsys returns here, so it is the only tag in this branch that skips
                    // the notification cancel at the end.
                    if (TextUtils.equals(entity.tag, "musichubsys")) {
                        return;
                    }
                    MediaActivity activity2 = (MediaActivity) context;
                    // A ChatFragment on screen is told to refresh later rather than being
                    // replaced.
                    if (activity2.getCurrentFragment() instanceof ChatFragment) {
                        ((ChatFragment) activity2.getCurrentFragment()).getChatCallback().markPendingRefresh();
                    }
                    // Follow-tag clicks report the id that FxArtistOnlineMsg derives from the
                    // message, the msgid and the device id.
                    if (MessageStore.isFollowTag(entity.tag)) {
                        UmsAgent.trackEventWithValue(context, "fx_push_click", new FxArtistOnlineMsg(entity.message, entity.msgid, DeviceUtils.getDeviceId()).getMsgId() + "");
                    }
                    if (TextUtils.equals("notification", entity.tag)) {
                        // jumpJson is overwritten with the message id before dispatch. Clearing is
                        // deferred to a callback that runs when UnreadCountCache next reports a
                        // change; it then clears this msgid, zeroes its count and posts a refresh.
                        MsgParcel parcel2 = MsgEntityParser.parseParcel(entity.message);
                        parcel2.jumpJson = entity.msgid + "";
                        MsgCenterJumpUtils.handleMessageEntity(activity2.getCurrentFragment(), parcel2, 2);
                        final MsgEntity entityForCallback = entity;
                        UnreadCountCache.getInstance().addCallback(new UnreadCountCache.Callback2() {
                            @Override
                            public void onChanged() {
                                MsgCenterApi.clearMsgByTag("notification", entityForCallback.msgid);
                                UnreadCountCache.getInstance().updateCounts(false, entityForCallback.msgid, 0);
                                EventBus.getDefault().post(new MsgRefreshEvent(true));
                            }
                        });
                    } else if (TextUtils.equals("uupgrade", entity.tag)) {
                        MsgCenterJumpUtils.openVipPage(context, UserGradeConfig.GRADE_PAGE, R.string.kg_user_grade_title);
                    } else if (TextUtils.equals("babu", entity.tag)) {
                        // babu, singer_qa and asksong follow the same steps. Each uses the
                        // extra-format parser, puts jumpInfo.label as the page title, and clears
                        // only this msgid. Nothing opens or clears when parsing fails or jumpInfo
                        // is null.
                        MsgSystemEntity systemEntity3 = MsgEntityParser.parseSystemEntityExtra(entity.message);
                        if (systemEntity3 != null && systemEntity3.jumpInfo != null) {
                            Bundle bundle10 = new Bundle();
                            bundle10.putString("web_url", systemEntity3.jumpInfo.payload);
                            bundle10.putString("web_title", systemEntity3.jumpInfo.label);
                            bundle10.putString("web_bi_msg_id", entity.msgid + "");
                            FragmentLauncher.startFragment(KGFelxoWebFragment.class, bundle10);
                            MsgCenterApi.clearMsgByTag("babu", entity.msgid);
                            EventBus.getDefault().post(new MsgRefreshEvent(true));
                        }
                    } else if (TextUtils.equals("singer_qa", entity.tag)) {
                        MsgSystemEntity systemEntity4 = MsgEntityParser.parseSystemEntityExtra(entity.message);
                        if (systemEntity4 != null && systemEntity4.jumpInfo != null) {
                            Bundle bundle11 = new Bundle();
                            bundle11.putString("web_url", systemEntity4.jumpInfo.payload);
                            bundle11.putString("web_title", systemEntity4.jumpInfo.label);
                            bundle11.putString("web_bi_msg_id", entity.msgid + "");
                            FragmentLauncher.startFragment(KGFelxoWebFragment.class, bundle11);
                            MsgCenterApi.clearMsgByTag("singer_qa", entity.msgid);
                            EventBus.getDefault().post(new MsgRefreshEvent(true));
                        }
                    } else if (TextUtils.equals("asksong", entity.tag)) {
                        MsgSystemEntity systemEntity5 = MsgEntityParser.parseSystemEntityExtra(entity.message);
                        if (systemEntity5 != null && systemEntity5.jumpInfo != null) {
                            Bundle bundle12 = new Bundle();
                            bundle12.putString("web_url", systemEntity5.jumpInfo.payload);
                            bundle12.putString("web_title", systemEntity5.jumpInfo.label);
                            bundle12.putString("web_bi_msg_id", entity.msgid + "");
                            FragmentLauncher.startFragment(KGFelxoWebFragment.class, bundle12);
                            MsgCenterApi.clearMsgByTag("asksong", entity.msgid);
                            EventBus.getDefault().post(new MsgRefreshEvent(true));
                        }
                    } else if ("mchat:1356336959".equals(entity.tag)) {
                    } else {
                        // The MsgCenterEvent with this tag is posted before the chat fragment is
                        // started.
                        UmsAgent.trackEvent(context, "ktv_push_messsage_click");
                        EventBus.getDefault().post(new MsgCenterEvent(2, entity.tag));
                        FragmentLauncher.startFragment(KtvMessageChatFragment.class, null);
                    }
                    // Reached by every sub-branch of this else except musichubsys. Unlike the
                    // gfm_notify branch, it cancels id 1000 without a tag.
                    NotificationHelper.getInstance().cancel(1000);
                }
            } else {
                UmsAgent.trackEvent(context, "ktv_push_start_kroom_click");
                // A room_id of 0 stops here before anything is cleared. Messages are cleared by
                // the notification tag and this msgid. The room opens as a chat room when
                // isChatRoom is 1 or biztype is 2, and as a K room otherwise.
                KRoomEntity room = MsgEntityParser.parseRoomEntity(entity.message);
                if (room.room_id == 0) {
                    return;
                }
                MsgCenterApi.clearMsgByTag(tag, entity.msgid);
                EventBus.getDefault().post(new MsgRefreshEvent(true));
                startKtvRoom(context, room.user_id, room.room_id, room.record_id, room.nickname, room.head_img_url, true, room.isChatRoom == 1 || room.biztype == 2);
            }
        } else if (notifyId == 100001) {
        } else {
            if (notifyId == 1002) {
                return;
            }
            if (notifyId == 1003) {
                LogUtils.info("dev_notify", "ID_MSG_LONG_TIME_IDTENTIFY_STOP");
            }
        }
    }

    /**
     * Reads msgtype from the message JSON. A missing key makes getInt throw, which leaves type at
     * 0 and so returns false. True needs both a tag containing "chat2:" and msgtype 262.
     */
    private boolean isChatMsg(MsgEntity e) {
        if (e == null) {
            return false;
        }
        int type = 0;
        try {
            JSONObject json = new JSONObject(e.message);
            type = json.getInt("msgtype");
        } catch (JSONException e2) {
        }
        if (e.tag != null && e.tag.contains("chat2:") && type == 262) {
            return true;
        }
        return false;
    }

    /**
     * If getInt throws, subType is never read and both stay 0. subType uses optInt, so a missing
     * subType reads as 0 and fails the check for 4.
     */
    private boolean isChatInviteMsg(MsgEntity e) {
        if (e == null) {
            return false;
        }
        int type = 0;
        int subType = 0;
        try {
            JSONObject json = new JSONObject(e.message);
            type = json.getInt("msgtype");
            subType = json.optInt("subType");
        } catch (JSONException e2) {
        }
        if (e.tag != null && e.tag.contains("chat2:") && type == 281 && subType == 4) {
            return true;
        }
        return false;
    }

    private void openAlbum(int ablumId) {
        Bundle bundle = new Bundle();
        // -1 is the value openAudioAlbum passes when it has no album id, and the bundle then stays
        // empty.
        if (ablumId != -1) {
            bundle.putInt("albumid", ablumId);
            bundle.putString("key_identifier", "/资源位/消息push");
            bundle.putBoolean("key_use_identifier_source", false);
        }
    }

    private void handleStatusText(int id, String title) {
    }

    private void handlePlainText(int id, String title) {
    }

    private void handleIntPair(int rankid, int ranktype) {
    }

    /**
     * Uses the same three bundle keys as the inline web launches in onNotifyClick.
     */
    private void openWebPage(String url, String name, String msgId) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", name);
        bundle.putString("web_bi_msg_id", msgId);
        FragmentLauncher.startFragment(KGFelxoWebFragment.class, bundle);
    }

    /**
     * Nothing is opened when e.jumpInfo is null. Number parsing errors inside
     * the try are only logged.
     */
    public static void openRoomFromEntity(Context context, MsgSystemEntity e) {
        if (e.jumpInfo == null) {
            return;
        }
        String rawQuery = e.jumpInfo.payload;
        // A null payload makes QueryParser throw inside this try, so it is logged like a bad
        // number.
        try {
            QueryParser queryParser = new QueryParser(rawQuery);
            queryParser.getParam("roomid");
            int isPk = queryParser.getIntParam("isPk");
            queryParser.getParam("kugouId");
            queryParser.getIntParam("sourceid");
            if (isPk != 1 && e.jumpType != 20) {
                int jumpType = e.jumpType;
            }
        } catch (Exception e2) {
            LogUtils.error(e2);
        }
    }

    private void openRankPage(MsgSystemEntity e) {
        if (e.jumpInfo == null) {
            return;
        }
        String rawQuery = e.jumpInfo.payload;
        try {
            QueryParser queryParser = new QueryParser(rawQuery);
            // rank_id and rank_type both become -1 when absent from the payload.
            int rankId = queryParser.getIntParam("rank_id");
            int rankType = queryParser.getIntParam("rank_type");
            handleIntPair(rankId, rankType);
        } catch (Exception e2) {
            LogUtils.error(e2);
        }
    }

    private void openAudioAlbum(MsgSystemEntity e) {
        // A positive album_audio_id in jumpInfo.params returns early, without opening the album. A
        // missing or non-numeric value parses to 0 here and falls through.
        if (e != null && e.jumpInfo != null && e.jumpInfo.params != null) {
            String albumAudioId = e.jumpInfo.params.optString("album_audio_id");
            if (StringUtils.parseLong(albumAudioId, 0L) > 0) {
                return;
            }
        }
        // A non-empty payload is read as a decimal int, so "4512" gives album id 4512. An empty
        // payload or a null jumpInfo gives -1.
        openAlbum((e.jumpInfo == null || TextUtils.isEmpty(e.jumpInfo.payload)) ? -1 : Integer.valueOf(e.jumpInfo.payload).intValue());
    }

    private void openResourceEntity(MsgSystemEntity e, String msgId) {
        if (e.jumpInfo == null) {
            return;
        }
        String rawQuery = e.jumpInfo.payload;
        try {
            // Title and url come undecoded from QueryParser and are decoded with Uri.decode, so
            // "title=Top%2010" becomes "Top 10". A url takes priority over has_child. Otherwise
            // has_child of 1 selects handlePlainText and any other value, including the -1 for
            // absent, selects handleStatusText.
            QueryParser queryParser = new QueryParser(rawQuery);
            int id = queryParser.getIntParam("id");
            String title = queryParser.getParam("title");
            String url = queryParser.getParam("url");
            int has_child = queryParser.getIntParam("has_child");
            if (!TextUtils.isEmpty(url)) {
                openWebPage(Uri.decode(url), Uri.decode(title), msgId);
            } else if (has_child == 1) {
                handlePlainText(id, Uri.decode(title));
            } else {
                handleStatusText(id, Uri.decode(title));
            }
        } catch (Exception e2) {
            LogUtils.error(e2);
        }
    }

    /**
     * Loads the KTV module through KtvModuleRouter and opens the screen in the success callback.
     * There it calls onKtvCreate, switches the main container to tab 3 when it is the current
     * fragment, then starts the fragment named by shortpath with the bundle. An exception while
     * opening shows ErrorTips, and a load failure shows a toast.
     */
    private void startKtvFragment(final Context context, MsgEntity msgEntity, final String shortpath, final Bundle bundle) {
        KtvModuleRouter.load("CommentCenterFragment.java#startKtvFragment").subscribe(new rx.functions.Action1<KtvComponentProvider>() {
            public void call(KtvComponentProvider provider) {
                openKtvFragment(provider);
            }

            void openKtvFragment(KtvComponentProvider provider) {
                provider.getKtvTarget().onKtvCreate();
                MediaActivity activity = (MediaActivity) context;
                try {
                    AbsFrameworkFragment fragment = activity.getCurrentFragment();
                    if (fragment instanceof MainFragmentContainer) {
                        ((MainFragmentContainer) fragment).switchToTab(3);
                    }
                    provider.getKtvTarget().startFragment(shortpath, bundle);
                } catch (Exception e) {
                    ErrorTips.from(context).show();
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            public void call(Throwable throwable) {
                showLoadError(throwable);
            }

            void showLoadError(Throwable throwable) {
                // Casting a null context yields null, so the toast is skipped when no context was
                // given.
                if ((MediaActivity) context == null) {
                    return;
                }
                ToastUtils.makeText(context, "唱模块加载失败", 0).show();
            }
        });
    }

    /**
     * Uses the same module load, tab switch and error handling as startKtvFragment. isKroom
     * chooses between a chat or K room and a live room opened with source 9. The only call in
     * onNotifyClick passes isKroom as true.
     */
    private void startKtvRoom(final Context context, final long kugouId, final long roomId, final int recordType, final String nickName, final String headUrl, final boolean isKroom, final boolean isKchatRoom) {
        KtvModuleRouter.load("OnKGMsgNotifClickListener.java#onClick").subscribe(new rx.functions.Action1<KtvComponentProvider>() {
            public void call(KtvComponentProvider provider) {
                openKtvRoom(provider);
            }

            void openKtvRoom(KtvComponentProvider provider) {
                provider.getKtvTarget().onKtvCreate();
                MediaActivity activity = (MediaActivity) context;
                try {
                    AbsFrameworkFragment fragment = activity.getCurrentFragment();
                    if (fragment instanceof MainFragmentContainer) {
                        ((MainFragmentContainer) fragment).switchToTab(3);
                    }
                    if (isKroom) {
                        if (isKchatRoom) {
                            provider.getKtvTarget().gotoChatRoom(context, roomId, recordType, kugouId, nickName, headUrl, "2");
                        } else {
                            provider.getKtvTarget().gotoKRoom(context, roomId, recordType, kugouId, nickName, headUrl, "2");
                        }
                    } else {
                        provider.getKtvTarget().gotoLiveRoom(context, roomId, kugouId, 9, true);
                    }
                } catch (Exception e) {
                    ErrorTips.from(context).show();
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            public void call(Throwable throwable) {
                showLoadError(throwable);
            }

            void showLoadError(Throwable throwable) {
                if ((MediaActivity) context == null) {
                    return;
                }
                ToastUtils.makeText(context, "唱模块加载失败", 0).show();
            }
        });
    }

    /**
     * Returns true only when the message parses as JSON with an integer "type" of 39, as in
     * {"type":39}. An empty message, bad JSON or a missing key gives false.
     */
    private static boolean isType39Msg(String message) {
        int type;
        if (StringUtils.isEmpty(message)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(message);
            type = json.optInt("type");
        } catch (Exception e) {
            type = 0;
        }
        if (type != 39) {
            return false;
        }
        return true;
    }
}
