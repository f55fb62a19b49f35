/*
 * Declares the routing contract the KTV framework uses to reach features implemented elsewhere:
 * entering, quick-starting and jumping into rooms, opening the gold room page, resolving and
 * launching second-level pages by class or page name, fetching time capsule info and available
 * room lists, the sing battle invite, matching, song selection, detail, level dialog and score
 * feedback flows, and the rotating live room page. The class holds no fields and every method is
 * abstract, so each behavior is decided by the concrete subclass, including threading, null
 * handling and what the boolean results of the page launchers mean. Callers pass the hosting
 * fragment or activity plus a Bundle or plain values, and the implementation performs the
 * navigation or returns the requested class, presenter or dialog.
 */
package com.zaltatro.ktv.framework.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.kingpk.KingPkFlags;
import com.zaltatro.ktv.android.kingpk.KingPkLoadListener;
import com.zaltatro.ktv.android.kingpk.KingPkPresenter;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.protocol.event.KRoomFocusProtocol;

import java.util.List;

/**
 * Ktv 隐藏模块跳转逻辑抽象类
 *
 */

public abstract class KtvFrameworkRouter {

    /************************************* 隔离掉房间框架开始 **********************************************/

    /**
     * 快速进入KK房
     */
    public abstract void quicklyJoinRoom(KtvBaseFragment fragment);

    /**
     * 快速开唱/开房
     *
     * @param parent 所属父容器
     * @param source
     */
    public abstract void quickStartKroom(Activity context, int source,
                                         KtvBaseFragment parent, Bundle bundle);

    /**
     * 快速开唱/开房
     * @param context
     * @param source
     * @param songType 歌曲类型
     * @param ktvBaseFragment
     * @param bundle
     */
    public abstract void quickStartKroom(Activity context, int source, int songType, KtvBaseFragment ktvBaseFragment, Bundle bundle);
    
    /**
     * 跳转直播间
     * @param fragment
     * @param roomId
     * @param source
     * @param srcPageType
     * @param isQuickSing
     * @param quickSingPeerKugouId
     * @param from
     * @param bundle
     */
    public abstract void gotoRoomFragment(KtvBaseFragment fragment, long roomId, String isQuickSing, int source, String from,
            int srcPageType, String quickSingPeerKugouId,
            Bundle bundle);
   
    /**
     * 加入直播间
     */
    public abstract void joinRoom(KtvBaseFragment fragment,Room room,int source,String from);
  
	/************************************* 隔离掉房间框架结束 **********************************************/


    /*********************************************直播间金币房相关**************************************/
    /**
     * 开始金币房的二级页迁移
     *
     */
    public abstract void startMainGoldChangeFragment();

    /************************************* 隔离掉直播间抽离部分开始 **********************************************/
    /**
     * 获取ktv的二级缓存页面
     *
     * @param className
     * @return
     */
    public abstract Class<? extends KtvBaseFragment> getKtvSecondBaseFragment(String className);

    /**
     * 获取ktv的二级缓存页面class
     *
     * @param className
     * @return
     */
    public abstract Class getKtvSecondBaseFragmentClass(String className);

    /**
     * 启动的二级页面
     * @param className
     * @param param
     * @return
     */
    public abstract boolean startSecondFragment(final String className, Bundle param);
    
    /**
     * 从最近历史中启动
     *
     * @param pageName
     * @param param
     * @return
     */
    public abstract boolean startFragmentFromRecent(String pageName, Bundle param);

    /**
     * 启动二级页面
     *
     * @return
     */
    public abstract boolean startSecondFragment(String className, Bundle param, boolean isClearAllStack);

    /**
     * Takes no arguments and returns nothing, so any time capsule data the implementation fetches
     * has to reach its users through state or callbacks that the implementation owns, not through
     * the return value of this call.
     */
    public abstract void getTimeCapsuleInfo();
    
    /**
     * 获取可用的房间列表
     */
    public abstract void getKroomList(Activity ctx, int childId, Song song,
                                      boolean openInviteSong,
                                      KRoomFocusProtocol.KRoomFocusCallback callback);
    
    /************************************* 隔离掉直播间抽离部分结束 **********************************************/


    /**** 斗歌相关入口开始 *****/

    /**
     * 邀请斗歌
     */
    public abstract KingPkPresenter initDougeBattleInvite(
            AbsBaseFragment fragment, KingPkFlags mFlags);

    /**
     * 快速斗歌入口
     */
    public abstract void initKingPkGoMatchDelegate(KtvBaseFragment fragment);

    /**
     * 跳转快速匹配fragment
     */
    public abstract void jumpKingPkMatchFragment();

    /**
     * 脑门上匹配入口
     */
    public abstract void initKingPkGoBattleEntranceDelegate(KtvBaseFragment fragment);

    /**
     * 跳转带建群匹配页面
     */
    public abstract void jumpDefiniteMatchFragment(KtvBaseFragment fragment,
                                                   int sourceType, int eventId);

    /**
     * 跳转群斗歌匹配页面
     *
     * @param fragment
     * @param sourceType
     * @param eventId
     */
    public abstract void jumpFriendBattleMatchFragment(
            KtvBaseFragment fragment, int sourceType, int eventId);

    /**
     * Opens the battle song selection page from the given fragment; the Bundle is handed to the
     * implementation as its arguments, and what the after flag changes is decided only by the
     * implementation.
     */
    public abstract void startKingPkSelectSongFragment(KtvBaseFragment ktvBaseFragment, Bundle data, boolean after);

    /**
     * 打开斗歌详情
     */
    public abstract void openKingPkBattle(KtvBaseFragment fragment, View statusView, long sessionId);

    /**
     * 斗歌段位弹窗
     */
    public abstract Dialog showGetKingPkLevelDialog(
            AssignKingPkLevelInfo assignKingPkLevelInfo, final Context activity);

    /**
     * 斗歌打分页手动上报
     */
    public abstract void kingPkScoreQuestionFeedback(Context context,
                                                     long sessionId, int sessionType, String ready, List<String> questions, KingPkLoadListener listener);

    /* 斗歌相关入口结束 *****/

    /**
     * 跳转轮播直播间
     * @param fragment
     * @param room
     * @param from
     */
	public abstract void startLoopLiveFragment(KtvBaseFragment fragment,
			Room room, String from);
}
