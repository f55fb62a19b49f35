/*
 * Turns message-center and push payloads into in-app navigation. The entry points dispatchMessage
 * and handleMessageEntity parse the message's extra text as JSON. They pass it, with the jump
 * type, jump JSON and push type, to dispatchJumpType, which switches on the jump type, reads that
 * type's fields and calls one of the open or play helpers below. The push type changes the route:
 * for push type 4, jump types rejected by isSourceSupported get the update prompt instead, and
 * getSourceName labels the source by it. handleMessageEntity also uses the boolean result to trace
 * group-message statistics.
 */
package com.zaltatro.android.msgcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.msgcenter.entity.RankEntity;
import com.zaltatro.android.msgcenter.entity.SpecialEntity;
import com.zaltatro.android.msgcenter.entity.TagEntity;
import com.zaltatro.android.update.UnsupportedVersionChecker;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.dynamic.ModuleLoader;
import com.zaltatro.common.dynamic.ModuleType;
import com.zaltatro.common.module.launcher.ModuleLauncher;
import com.zaltatro.common.msgcenter.entity.MsgParcel;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.common.utils.FanxingEntryUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.framework.musicfees.VipJumpUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "消息箱"页面类型跳转实现
 */
public class MsgCenterJumpUtils {

    /**
     * 消息中心通知跳转，需要用MsgCenterAction
     */
    public static void dispatchMessage(AbsFrameworkFragment fragment, MsgCenterAction message, int pushType) {
        // Without a message or extra payload there is nothing to parse, so nothing opens.
        if (message == null || TextUtils.isEmpty(message.extra)) {
            return;
        }
        try {
            JSONObject value = new JSONObject(message.extra);
            // The boolean result is not used here. A malformed extra stops at the catch below,
            // before any page is opened.
            dispatchJumpType(fragment, message.jumpJson, message.jumpType, value, pushType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理MsgParcel消息的跳转，跳转成功后记录酷群统计
     */
    public static void handleMessageEntity(AbsFrameworkFragment fragment, MsgParcel messageEntity, int pushSource) {
        // Same early exit as dispatchMessage: a null entity or empty extra opens nothing and
        // traces nothing.
        if (messageEntity == null || TextUtils.isEmpty(messageEntity.extra)) {
            return;
        }
        // The jump type is taken from the parcel's count field as it stands.
        int jumpType = messageEntity.count;
        try {
            JSONObject value = new JSONObject(messageEntity.extra);
            // The raw extra is logged only in debug builds.
            if(LogUtils.isDebug){
                LogUtils.debug("MsgCenterJump","params:"+messageEntity.extra);
            }
            // Statistics are traced only when dispatch returns true. It returns false only when a
            // required field was missing in the types that read them.
            if (dispatchJumpType(fragment, messageEntity.jumpJson, jumpType, value, pushSource)) {
                // For types 25 and 26 the groupid is read with optInt, so a missing id is traced
                // as "0" rather than failing.
                if (jumpType == 25) {
                    int kuquId = value.optInt("groupid");
                    BackgroundServiceUtil.trace(new BaseTask(
                            KGCommonApplication.getContext(),
                            StatisticsKeys.KUQUN_MSG_CLICK
                    ).setIvar2(String.valueOf(kuquId)));
                } else if (jumpType == 26) {
                    int kuquId = value.optInt("groupid");
                    BackgroundServiceUtil.trace(new BaseTask(
                            KGCommonApplication.getContext(),
                            StatisticsKeys.KUQUN_MSG_RECEIVED
                    ).setIvar2(String.valueOf(kuquId)));
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * Returns true when the jump type was handled, including when it was turned into an update
     * prompt. Returns false only when a getInt, getLong or getString in cases 2-6, 18 or 19
     * throws.
     */
    private static boolean dispatchJumpType(final AbsFrameworkFragment fragment,
                                            String jumpJson,
                                            int jumpType,
                                            JSONObject value,
                                            int pushType) {

        // Push type 4 is limited to the types in isSourceSupported. For example, push type 4 with
        // jump type 4 (singer) shows the update prompt and returns true without reading any
        // fields.
        if (pushType == 4 && !isSourceSupported(jumpType)) {
            checkUpdate(fragment.getActivity());
            return true;
        }

        // The only way past the switch is a break from one of the catch blocks, so e is always
        // assigned when it is logged at the end.
        JSONException e;
        switch (jumpType) {
            case 1://打开H5页面
            {
                // optString yields an empty string for a missing key. openWebPage then opens
                // nothing, yet this case still returns true.
                String title = value.optString("title");
                String url = value.optString("url");
                String identifer = null;
                // Only push type 4 tags the web page with an identifier. Other push types pass
                // null, which openWebPage skips.
                if (pushType == 4) {
                    identifer = "/资源位/" + "实时喇叭/H5";
                }
                openWebPage(url, title, jumpJson, identifer);
                return true;
            }
            case 2://打开歌单页面
            {
                try {
                    SpecialEntity provilegeSpecial = new SpecialEntity();
                    // slid, suid and specialid are required and throw if absent. global_id is
                    // optional.
                    provilegeSpecial.listId = value.getInt("slid");
                    provilegeSpecial.userId = value.getLong("suid");
                    provilegeSpecial.specialId = value.getInt("specialid");
                    provilegeSpecial.source = getSourceName(pushType);
                    provilegeSpecial.globalId = value.optString("global_id");

                    openSpecialPage(fragment, provilegeSpecial);
                    return true;
                } catch (JSONException e1) {
                    e = e1;
                    break;
                }
            }
            case 3://打开专辑页面
            {
                try {
                    // albumid is required; a missing albumname becomes an empty string.
                    int albumId = value.getInt("albumid");
                    String albumName = value.optString("albumname");

                    openAlbumPage(albumId, albumName);
                    return true;
                } catch (JSONException e1) {
                    e = e1;
                    break;
                }
            }
            case 4://打开歌手页面
            {
                try {
                    // All three singer fields are required, so a missing tab alone makes this case
                    // return false.
                    int singerId = value.getInt("singerid");
                    String singerName = value.getString("singername");
                    int tab = value.getInt("tab");

                    openSingerPage(singerName, singerId, tab);
                    return true;
                } catch (JSONException e1) {
                    e = e1;
                    break;
                }
            }
            case 5://打开榜单页面
            {
                try {
                    RankEntity rankEntity = new RankEntity();
                    // Push type 4 payloads carry only rank_id and rank_type. Other sources must
                    // supply name, type, description and both image URLs, and a missing one fails
                    // the case.
                    if (pushType == 4) {
                        rankEntity.rankId = value.getInt("rank_id");
                        rankEntity.rankType = value.getInt("rank_type");
                    } else {
                        rankEntity.rankName = value.getString("rankname");
                        rankEntity.rankType = value.getInt("ranktype");
                        rankEntity.description = value.getString("description");
                        rankEntity.listImageUrl = value.getString("listimageurl");
                        rankEntity.detailImageUrl = value.getString("detailimageurl");
                    }
                    rankEntity.source = getSourceName(pushType);

                    openRankPage(fragment, rankEntity);
                    return true;
                } catch (JSONException e1) {
                    e = e1;
                    break;
                }
            }
            case 6://打开标签页面
            {
                try {
                    // Only tagname is read strictly. The other tag fields fall back to 0 or an
                    // empty string when missing.
                    TagEntity entity = new TagEntity();
                    entity.tagId = value.optInt("tagid");
                    entity.hasChild = value.optInt("haschild");
                    entity.tagName = value.getString("tagname");
                    entity.bannerUrl = value.optString("bannerurl");
                    entity.songTagId = value.optInt("songtagid");
                    entity.specialTagId = value.optInt("specialtagid");
                    entity.albumTagId = value.optInt("albumtagid");
                    entity.url = value.optString("url");

                    openTagPage(fragment, entity, jumpJson);
                    return true;
                } catch (JSONException e1) {
                    e = e1;
                    break;
                }
            }
            case 7://打开主页面
            {
                openHomePage(fragment);
                return true;
            }
            case 8://打开直播页面
            {
                openLivePage(fragment);
                return true;
            }
            case 9://打开首页
            {
                openMainFragment(fragment);
                return true;
            }
            case 10://打开模块页面
            {
                openModulePage(fragment);
                return true;
            }
            case 11://打开来源页面
            {
                openSourcePage(pushType);
                return true;
            }
            case 12://打开硬件特权页面
            {
                openHardwarePage();
                return true;
            }
            case 13://打开铃声首页页面
            {
                openRingtoneMain();
                return true;
            }
            case 14://打开VIP页面
            {
                // An empty vipurl makes openVipInfo use the plain navigation route instead of
                // VipJumpUtils.
                String vipurl = value.optString("vipurl");
                openVipInfo(fragment, vipurl);
                return true;
            }
            case 15://打开流量套餐页面
            {
                openMonthlyTraffic(fragment);
                return true;
            }
            case 16://打开我的歌单页面
            {
                openSongListPage();
                return true;
            }
            case 17://打开下载管理页面
            {
                openDownloadPage();
                return true;
            }
            case 18://播放指定MV
            {
                try {
                    // The MV is built with the source label, and hash, filename and singername are
                    // all required.
                    MV mv = new MV(getSourceName(pushType));
                    mv.setHash(value.getString("mvhash"));
                    mv.setFileName(value.getString("filename"));
                    mv.setSingerName(value.getString("singername"));

                    playMv(fragment, mv);
                    return true;
                } catch (JSONException e1) {
                    e = e1;
                    break;
                }
            }
            case 19://播放指定歌曲
            {
                try {
                    KGMusic music = new KGMusic();
                    music.setHashValue(value.getString("hash"));
                    music.setDisplayName(value.getString("filename"));
                    music.setAlbumId(value.optInt("albumid"));
                    music.setSourceType(2730);
                    // The initiator combines the current fragment's page key with the push source
                    // label.
                    playMusic(fragment, music,
                            Initiator.fromPageKey(fragment.getPageKey())
                                    .setSource(getSourceName(pushType)));
                    return true;
                } catch (JSONException e1) {
                    e = e1;
                    break;
                }
            }
            case 20://进入直播间
            {
                String roomId = value.optString("roomid");
                // The room is entered only when roomid is present, with a different entry source
                // for push type 4. Either way the case returns true.
                if (!TextUtils.isEmpty(roomId)) {
                    if (pushType == 4) {
                        FanxingEntryUtils.enter(fragment.getActivity(), Source.FX_BLACK_BRICK_ENTRY_ROOM);
                    } else {
                        FanxingEntryUtils.enter(fragment.getActivity(), Source.MESSAGE_PUSH);
                    }
                }
                return true;
            }
            // Types 24 and 25 open nothing but return true. For 25 this lets handleMessageEntity
            // trace the click statistic.
            case 24:
            case 25:
                return true;
            case 26:
            {
                // Every path of this case returns true, so handleMessageEntity traces the received
                // statistic with this groupid.
                int kuquId = value.optInt("groupid");
                if (kuquId > 0 && (!PlaybackServiceUtil.isKuqunPlaying()
                        || PlaybackServiceUtil.getCurrentKuqunId() != kuquId) && pushType != 1) {
                    return true;
                }
                return true;
            }

            // Unknown jump types, for any push type, prompt for an update and count as handled.
            default:
            {
                checkUpdate(fragment.getActivity());
                return true;
            }

        }
        LogUtils.error(e);
        return false;
    }

    /**
     * Accepts 11 jump types. dispatchJumpType calls it only for push type 4.
     */
    private static boolean isSourceSupported(int source) {
        if (source == 1
                || source == 2
                || source == 3
                || source == 5
                || source == 6
                || source == 7
                || source == 8
                || source == 14
                || source == 20
                || source == 11
                || source == 26) {
            return true;
        }
        return false;
    }

    /**
     * 当前版本不支持该跳转类型时提示更新
     *
     * @param activity
     */
    public static void checkUpdate(Activity activity) {
        // getActivity can return null for a detached fragment; the prompt is then skipped.
        if (activity == null)
            return;
        new UnsupportedVersionChecker(activity).start();
    }

    /**
     * 打开h5
     *
     * @param url
     * @param title
     */
    public static void openWebPage(String url, String title, String msgJsonString, String identifer) {
        // Both title and url must be non-empty, otherwise no page is started.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString("web_title", title);
            args.putString("web_url", url);
            args.putBoolean("felxo_fragment_has_playing_bar", true);
            if (!TextUtils.isEmpty(msgJsonString)) {
                // The jump JSON string is attached under the message id key only when present.
                args.putString("web_bi_msg_id", msgJsonString);
            }
            if (!TextUtils.isEmpty(identifer)) {
                args.putString("key_identifier", identifer);
            }
            FragmentLauncher.startFragment(KGFelxoWebFragment.class, args);
        }
    }

    public static void openAlbumPage(int albumId, String albumName) {
    }

    /**
     * 打开歌单
     *
     * @param fragment
     * @param provilegeSpecial
     */
    public static void openSpecialPage(AbsFrameworkFragment fragment, SpecialEntity provilegeSpecial) {
    }

    /**
     * 播放MV
     *
     * @param fragment
     * @param mv
     */
    public static void playMv(AbsFrameworkFragment fragment, MV mv) {
        // Wraps the single MV in a one-element list titled with the MV's own title.
        ArrayList<MV> data = new ArrayList<MV>(1);
        data.add(mv);
        playMvList(fragment, data, mv.getTitle());
    }

    /**
     * 播放歌曲并打开播放页
     *
     * @param fragment
     * @param music
     * @param initiator
     */
    public static void playMusic(final AbsFrameworkFragment fragment, KGMusic music, Initiator initiator) {
        // A null song returns before the player page is shown.
        if (music == null) {
            return;
        }
        // When the comparison reports a match, playback is not restarted, but the player page is
        // still shown below. The host activity must be a MediaActivity for the cast to its fees
        // delegate.
        if (!PlaybackServiceUtil.comparePlaySongAndInputSong(music)) {
            PlaybackServiceUtil.playMusics(fragment.getActivity(), new KGMusic[]{music}, 0, -3L, initiator,
                    ((MediaActivity) fragment.getActivity()).getMusicFeesDelegate());
        }
        // Posting to the main looper runs showPlayerFragment on the UI thread after the current
        // work finishes.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.showPlayerFragment(true);
            }
        });
    }

    /**
     * 播放MV
     *
     * @param fragment
     * @param fileList
     * @param title
     */
    public static void playMvList(final AbsFrameworkFragment fragment, ArrayList<MV> fileList, String title) {
    }

    /**
     * 打开标签页面
     *
     * @param fragment
     * @param entity
     * @param jumpParam
     */
    public static void openTagPage(AbsFrameworkFragment fragment, TagEntity entity, String jumpParam) {
        if (entity == null) {
            return;
        }
        // A tag with both a url and a name opens as a web page through the fragment itself. The
        // jump parameter is attached as the message id when present.
        if (!TextUtils.isEmpty(entity.url) && !TextUtils.isEmpty(entity.tagName)) {
            Bundle args = new Bundle();
            args.putString("web_url", entity.url);
            args.putString("web_title", entity.tagName);
            if (!TextUtils.isEmpty(jumpParam)) {
                args.putString("web_bi_msg_id", jumpParam);
            }
            fragment.startFragment(KGFelxoWebFragment.class, args);
        } else if (entity.hasChild == 1 && entity.tagId > 0 && !TextUtils.isEmpty(entity.tagName)) {
        } else if (entity.tagId > 0 && !TextUtils.isEmpty(entity.tagName)) {
        }
    }

    /**
     * 打开主页面
     */
    public static void openMainFragment(AbsFrameworkFragment fragment) {
        // The container is switched to tab 0 before it is shown, so the main page appears on its
        // first tab.
        fragment.getMainFragmentContainer().switchToTab(0);
        FragmentLauncher.showFragment(MainFragmentContainer.class, null);
    }

    public static void openHomePage(AbsFrameworkFragment fragment) {
    }

    /**
     * 打开直播页面
     *
     * @param fragment
     */
    public static void openLivePage(AbsFrameworkFragment fragment) {
    }

    /**
     * 打开模块页面
     *
     * @param fragment
     */
    public static void openModulePage(AbsFrameworkFragment fragment) {
        // The host activity must be an AbsFrameworkActivity for this cast to succeed.
        ModuleLauncher.open((AbsFrameworkActivity) fragment.getActivity(), 0);
    }

    /**
     * 打开硬件特权页面
     */
    public static void openHardwarePage() {
        String url = "http://activity.example/2015/html/hardware/hardware.html";
        String title = "";
        Bundle args = new Bundle();
        // The title is empty, so the web page gets no title from these arguments.
        args.putString("web_url", url);
        args.putString("web_title", title);
        FragmentLauncher.startFragment(KGFelxoWebFragment.class, args);
    }

    /**
     * 打开铃声首页
     */
    public static void openRingtoneMain() {
        // Records state "2" when the ringtone module is already loaded and "1" when it is not.
        // This is checked before load is called.
        if (ModuleLoader.getInstance(KGCommonApplication.getContext()).isLoaded(ModuleType.RINGTONE)) {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_ENITER_RING_MAIN, "state_1", "2");
        } else {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_ENITER_RING_MAIN, "state_1", "1");
        }
        try {
            ModuleLoader.getInstance(KGCommonApplication.getContext()).load(ModuleType.RINGTONE);
            // The ringtone fragment is looked up by class name at run time, after the module load.
            FragmentLauncher.startFragment((Class) Class.forName("com.zaltatro.ringtone.fragment.KGRingtoneMainFragment"), null);
        } catch (ClassNotFoundException e) {
            // If the class cannot be found, the loader is told the load failed and the error is
            // logged, so nothing opens.
            ModuleLoader.getInstance(KGCommonApplication.getContext()).onLoadFailed();
            LogUtils.error(e);
        }
    }
    /**
     * 打开VIP页面
     *
     * @param fragment
     * @param vipurl
     */
    private static void openVipInfo(AbsFrameworkFragment fragment, String vipurl) {
        // The intent carries a fixed identifier and turns off the identifier source flag for both
        // routes below.
        Intent intent = new Intent(fragment.getActivity(), VIPInfoFragment.class);
        intent.putExtra("key_identifier", "/资源位/" + "实时喇叭");
        intent.putExtra("key_use_identifier_source", false);

        // A non-empty vipurl goes through VipJumpUtils as type 1 with that url. Otherwise the
        // intent is started directly with -1.
        if (!TextUtils.isEmpty(vipurl)) {
            VipJumpUtils.getInstance()
                    .setIntent(intent)
                    .setType(1)
                    .setUrl(vipurl)
                    .start(fragment.getActivity());
        } else {
            NavigationMoreUtils.startWithIntent(fragment.getActivity(), -1, intent);
        }
    }

    public static void openVipPage(Context context, String vipUrl, int titleId) {
        // Unlike openVipInfo, the title comes from a string resource resolved through the
        // application context and is set to be shown.
        VipJumpUtils.getInstance()
                .setIntent(new Intent(context, VIPInfoFragment.class))
                .setType(1)
                .setUrl(vipUrl)
                .setTitle(KGApplication.getContext().getString(titleId))
                .setShowTitle(true)
                .start(context);
    }

    /**
     * 打开流量包页面
     *
     * @param fragment
     */
    public static void openMonthlyTraffic(AbsFrameworkFragment fragment) {
        // Requires the fragment's activity; a detached fragment passes null through.
        NavigationMoreUtils.startMonthlyTrafficActivity(fragment.getActivity());
    }

    /**
     * 打开歌单
     */
    public static void openSongListPage() {
    }

    /**
     * 打开下载管理
     */
    public static void openDownloadPage() {
    }

    /**
     * 打开来源页面
     *
     * @param source
     */
    public static void openSourcePage(int source) {
    }

    public static String getSourceName(int pushType) {
        String name;
        // Push type 4 gets the real-time horn label. Every other push type, such as 1 or 2, gets
        // the message-center notification label.
        if (pushType == 4) {
            name = "实时喇叭";
        } else {
            name = "消息中心通知";
        }
        return name;
    }

    /**
     * 打开榜单页面
     *
     * @param fragment
     * @param rankEntity
     */
    public static void openRankPage(AbsFrameworkFragment fragment, RankEntity rankEntity) {
    }


    /**
     * 打开歌手页面
     *
     * @param singerName
     * @param singerId
     * @param tab
     */
    public static void openSingerPage(String singerName, int singerId, int tab) {
    }
}
