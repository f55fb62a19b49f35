package com.zaltatro.ktv.android.common.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.KtvTarget;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

/**
 * 打开 KTV 模块里的页面：等模块可用后交给模块的 {@link KtvTarget}；模块加载失败由 DexLoadErrorAction 处理。
 * context 为 null 时用应用的 context。
 */
public class FragmentStartHelper {

    private static final FragmentStartHelper instance = new FragmentStartHelper();

    public static FragmentStartHelper getInstance() {
        return instance;
    }

    private interface Route {
        void go(KtvTarget target);
    }

    private static void route(String tag, final Route route) {
        KtvModuleRouter.load("FragmentStartHelper#" + tag).subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider provider) {
                route.go(provider.getKtvTarget());
            }
        }, new DexLoadErrorAction());
    }

    private static Context orApp(Context context) {
        return context != null ? context : KGCommonApplication.getContext();
    }

    /** 按页面名打开 KTV 页面 */
    public static void startFragment(final String name, final Bundle args) {
        route(name, new Route() {
            @Override
            public void go(KtvTarget target) {
                target.startFragment(name, args);
            }
        });
    }

    /**
     * 按页面名打开 KTV 页面：KTV 模块的页面表里有这个名字就从那里打开，否则交给二级模块。
     * The callers name pages of both tables (MessageSystemFragment, TaskCenterFragment,
     * PlayOpusFragment... are the KTV module's, AuditionMainFragment the second module's); sending
     * every name to the second module opened none of the KTV module's pages.
     */
    public static void startFragment2(final String name, final Bundle args) {
        route(name, new Route() {
            @Override
            public void go(KtvTarget target) {
                if (target.getFragmentClass(name) != null) {
                    target.startFragment(name, args);
                    return;
                }
                target.startSecondFragment(KGCommonApplication.getContext(), name, args);
            }
        });
    }

    /**
     * 举报作品（或作品下的一条评论）：打开举报网页（staticDistReport），带上举报人、作品、评论和来源，
     * 和作品页评论的举报一样
     */
    public static void startReport(int from, long opusId, long commentId) {
        StringBuilder sb = new StringBuilder();
        sb.append(com.zaltatro.ktv.android.common.constant.ConfigUrls.getConfigValueOrDefault(
                com.zaltatro.ktv.android.common.constant.KtvConfigKeys.staticDistReport)).append("?")
                .append("playerId=").append(com.zaltatro.ktv.android.common.device.GlobalUser.getUserId())
                .append("&opusId=").append(opusId)
                .append("&commentId=").append(commentId)
                .append("&uid=").append(com.zaltatro.ktv.android.protocol.base.LiveEncryptUtils.encryptForH5(
                        com.zaltatro.common.prefs.AppPreferences.getInstance().getUserId()))
                .append("&from=").append(from);
        com.zaltatro.ktv.framework.common.util.ActivityJumper.openUrl(sb.toString());
    }

    /** 热门动态的“更多”：打开动态页（模块页表里的 FriendDynamicListFragment，页签里有热门） */
    public static void openHotDynamicMore(Context context) {
        startFragment("FriendDynamicListFragment", null);
    }

    /** 邀请通讯录好友页（模块页表里的 MessageContactsFragment） */
    public static void openKtvInviteContact(Context context) {
        startFragment("MessageContactsFragment", null);
    }

    public static void startKingPkMain(final Context context) {
        route("startKingPkMain", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.startKingPkMainFragment(orApp(context));
            }
        });
    }

    public static void startKingPkMain(AbsFrameworkFragment fragment) {
        startKingPkMain(fragment == null ? null : fragment.getActivity());
    }

    public static void startKingPkBattle(final Context context, final Bundle args) {
        route("startKingPkBattle", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.startKingPkBattleFragment(orApp(context), args);
            }
        });
    }

    /**
     * 接受歌王PK邀请：带邀请 id 和邀请人 id（大于 0 时）进入斗歌页，与主页中转页的邀请跳转相同。
     * from 为入口（1 为跳转协议），斗歌页不读它。
     */
    public static void inviteKingPk(final Context context, long invitePkId, long invitePlayerId, int from) {
        inviteKingPkWithMsg(context, invitePkId, invitePlayerId, from, null);
    }

    /**
     * 约战页：from 与邀请消息放在对战页读取的键下（键名以空格开头，与 KingPkBattleFragment 一致）；
     * 原先 from 没有放进参数，对战页读不到来源。
     */
    public static void inviteKingPkWithMsg(final Context context, long invitePkId, long invitePlayerId, int from,
            KingPkInviteMsg inviteMsg) {
        Bundle bundle = new Bundle();
        if (invitePkId > 0) {
            bundle.putLong("invitePkId", invitePkId);
        }
        if (invitePlayerId > 0) {
            bundle.putLong("invitePlayerId", invitePlayerId);
        }
        bundle.putInt(" king_friend_pk_from_type", from);
        if (inviteMsg != null) {
            bundle.putParcelable(" param_king_friend_pk_msg_obj", inviteMsg);
        }
        startKingPkBattle(context, bundle);
    }

    public static void startKingPkSelectSong(final Context context, final KtvBaseFragment targetFragment,
            final Bundle args, final boolean replaceToMixSong) {
        route("startKingPkSelectSong", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.startKingPkSelectSongFragment(orApp(context), targetFragment, args, replaceToMixSong);
            }
        });
    }

    public static void jumpKingPkMatch() {
        route("jumpKingPkMatch", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.jumpKingPkMatchFragment();
            }
        });
    }

    /** 和陌生人匹配斗歌（匹配页不区分是否混合歌曲，mixSong 只表示入口） */
    public static void matchStranger(final Context context, AbsFrameworkFragment fragment, boolean mixSong) {
        route("matchStranger", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.startKingPkMatchFragment(orApp(context), new Bundle());
            }
        });
    }

    /** 进入 K 歌房，from 为进房来源 */
    public static void startKRoom(final Context context, final long roomId, final String from) {
        route("startKRoom", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.gotoKRoom(orApp(context), roomId, 0, 0L, from, "", "");
            }
        });
    }

    /** 进入聊天房，from 为进房来源 */
    public static void startChatRoom(final Context context, final long roomId, final String from) {
        route("startChatRoom", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.gotoChatRoom(orApp(context), roomId, 0, 0L, from, "", "");
            }
        });
    }

    public static void startKtvCenter(final Bundle args, final Context context) {
        route("startKtvCenter", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.startKRoomCenterFragment(args, orApp(context));
            }
        });
    }

    public static void startKRoomLevel(final Bundle args, final Context context) {
        route("startKRoomLevel", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.startKRoomLevelFragment(args, orApp(context));
            }
        });
    }

    /**
     * 打开用户的个人主页。模块的 startUserZoneFragment 又回到这里，所以直接打开主页，不再交给模块
     * (交给模块会来回调用、永远打不开)。
     */
    public static void openZonePage(final long playerId) {
        openZoneHome(playerId, false, 0);
    }

    /** 打开用户的个人主页的第 tabPos 个标签 */
    public static void openZoneHome(final long playerId, final boolean isVoiceRoom, final int tabPos) {
        Bundle bundle = new Bundle();
        bundle.putLong("zone_player_id", playerId);
        bundle.putInt("key_selected_tab", tabPos);
        FragmentLauncher.startFragment(ZoneHomeAppFragment.class, bundle);
    }

    /** 提现入口 */
    public static void openCashEntrance(Context context) {
        FragmentLauncher.startFragment(com.zaltatro.ktv.android.withdrawscash.activity.WithdrawFragment.class, null);
    }

    public static void startTaskCenter(Bundle args) {
        startFragment("TaskCenterFragment", args);
    }

    /** 播放作品，fromType 为播放来源 */
    public static void playOpus(long opusId, String opusName, long playerId, String opusHash, int fromType) {
        Bundle args = new Bundle();
        args.putLong("PLAY_OPUS_ID_KEY", opusId);
        args.putLong("PLAY_OWNER_ID_KEY", playerId);
        args.putString("PLAY_OPUS_HASH_KEY", opusHash);
        args.putInt("PLAY_OPUS_FROM_TYPE", fromType);
        startFragment("PlayOpusFragment", args);
    }

    public static void playOpusDefault(long opusId, String opusName, long playerId, String opusHash) {
        playOpus(opusId, opusName, playerId, opusHash, 0);
    }

    public static void startChorusRecord(final AbsFrameworkFragment fragment, final ChorusOpusInfo opusInfo) {
        route("startChorusRecord", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.gotoChorusRecordFragment(opusInfo, fragment);
            }
        });
    }

    /** 回到首页，切到默认的 tab（首页导航下发的播放 tab） */
    public static void openMainDefaultTab() {
        FragmentLauncher.showFragment(MainFragmentContainer.class, null);
        EventBus.getDefault().post(new ActionInfo(KtvPreferences.getInt("KEY_DEFAULT_PLAY_TAB_INDEX", 0)));
    }

    /** 打开消息页（私聊会话列表），斗歌的结果消息在这里看 */
    public static void openMainMessageTab() {
        FragmentLauncher.startFragment(com.zaltatro.android.msgcenter.KtvMessageChatFragment.class, null);
    }

    /** 模块还没加载或还没显示过等级弹窗时为 null */
    public Dialog getKingPkLevelDialog2() {
        KtvComponentProvider provider = KtvModuleRouter.getModule("FragmentStartHelper#getKingPkLevelDialog2");
        return provider == null ? null : provider.getKtvTarget().getKingPkLevelDialog();
    }

    public void showKingPkLevelDialog(final AssignKingPkLevelInfo info, final Context context) {
        route("showKingPkLevelDialog", new Route() {
            @Override
            public void go(KtvTarget target) {
                target.showGetKingPkLevelDialog(info, orApp(context));
            }
        });
    }

    /** 打开在线客服网页（地址取配置 contactUsWebUrl） */
    public static void openOnlineService() {
        ActivityJumper.startWebActivity(null, "在线客服", ConfigUrls.getConfigValueOrDefault(KtvConfigKeys.contactUsWebUrl));
    }
}
