/*
 * Base room-event callback in which every method is a no-op or returns a fixed default, so a
 * subclass overrides only the events it handles. The handlers cover stage, mic and network
 * changes, the song queue, scores, douge invites and scores, gifts, lotteries, red packets and
 * socket relays, and each one receives its data as parameters. The provider methods return null,
 * false, "ktv" or -2L unless overridden, so code that calls them on a plain instance must cope
 * with those values.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import com.zaltatro.dto.sing.kingpk.StarFansSignInfo;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.kroom.basics.Callback;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.kroom.entity.StarMicInfo;
import com.zaltatro.ktv.android.kroom.entity.StarRoomMode;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.EndScoreRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSongChanged;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicCutInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.OutOfSongDurationRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomateSocketEntity;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveGiftInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.live.enitity.ActivityHornEntity;
import com.zaltatro.ktv.android.live.enitity.AudienceRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomDougeHornMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomGrabMicMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.ModifyMicModeMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyRoomInfoMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.enitity.RedPacketOpenedMessage;
import com.zaltatro.ktv.android.live.enitity.SongDeletedSocketMsg;
import com.zaltatro.ktv.android.live.enitity.StarDougeInviteMsg;
import com.zaltatro.ktv.android.live.enitity.TopSongSocketMsg;
import com.zaltatro.ktv.android.record.entity.SongScoreCollectEntity;

import java.util.List;

/**
 * 房间相关事件回调，默认均为空实现
 */

public class RoomCallback extends Callback {
    /**
     * Catch-all hook that takes any object; the default ignores it, so a subclass has to check and
     * cast the type it expects.
     */
    public void onObjectEvent(Object event) {
    }

    /**
     * Signal hooks like this one carry no data, so an override must read any state it needs from
     * elsewhere; calling super does nothing.
     */
    public void onStageChanged() {
    }

    public void onMicOpened() {
    }

    public void onMicClosed() {
    }

    public void onVolumeChanged() {
    }

    /**
     * Pairs with onNetworkRestored; both are no-ops, so a subclass that tracks connection state
     * must override both to keep that state consistent.
     */
    public void onNetworkLost() {
    }

    public void onNetworkRestored() {
    }

    public void onRoomRefresh() {
    }

    public void onSessionReset() {
    }

    public void onRoomNotify() {
    }

    public void onCountChanged(int count) {
    }

    public void onPlaybackStarted() {
    }

    public void onPlaybackStopped() {
    }

    public void onStringEvent(String value) {
    }

    public void onIntEvent(int value) {
    }

    public void onIntValueChanged(int value) {
    }

    /**
     * Takes a string with an int type; the base class gives the type values no meaning.
     */
    public void onStringIntEvent(String value, int type) {
    }

    public void onStringFlagEvent(String value, boolean flag) {
    }

    /**
     * 房间信息更新
     */
    public void onRoomInfoChanged(int which, RoomInfo roomInfo) {
    }

    public void onLevelChanged(int level) {
    }

    /**
     * This and the next four hooks cover update, add, removal, skip and finish, and each receives
     * the affected RoomSong.
     */
    public void onRoomSongUpdated(RoomSong roomSong) {
    }

    public void onRoomSongAdded(RoomSong roomSong) {
    }

    public void onRoomSongRemoved(RoomSong roomSong) {
    }

    public void onRoomSongSkipped(RoomSong roomSong) {
    }

    public void onRoomSongFinished(RoomSong roomSong) {
    }

    public void onFlagChanged(boolean flag) {
    }

    /**
     * The two flags arrive together in one call, and the default discards both.
     */
    public void onDualFlagChanged(boolean leftFlag, boolean rightFlag) {
    }

    public void onTimeTick(long duration) {
    }

    public void onRoomDestroyed() {
    }

    public void onRoomPaused() {
    }

    public void onRoomResumed() {
    }

    /**
     * The state is a bare int keyed by player id; no state values are defined here.
     */
    public void onUserStateChanged(long playerId, int state) {
    }

    /**
     * Receives the mic id, player id, auto-apply id and ignore flag; the default ignores all four.
     */
    public void onMicSettled(long micId, long playerId, long autoApplyId, boolean ignore) {
    }

    public void onMicCut(MicCutInfo micCutInfo) {
    }

    public void onUserLeft(long playerId) {
    }

    public void onUserMessage(long id, long targetId, String message) {
    }

    /**
     * 歌词回调
     */
    public void onLyricLoaded(long songId, String message, LyricData lyricData) {
    }

    /**
     * Sign-in and sign-out both receive StarFansSignInfo, so a subclass can tell them apart only
     * by which method runs.
     */
    public void onFansSignIn(StarFansSignInfo fansSignInfo) {
    }

    public void onFansSignOut(StarFansSignInfo fansSignInfo) {
    }

    public void onLiveChanged(Live live) {
    }

    /**
     * 房间模式切换
     *
     * @param roomMode 房间模式
     */
    public void onRoomModeChanged(StarRoomMode roomMode) {
    }

    /**
     * @param roomMode 房间模式
     */
    public void onRoomModeCleared(StarRoomMode roomMode) {
    }

    public void onScoreUpdate(float score, int status) {
    }

    public void onScoreSettled(ScoreInfo user, EndScoreRet extra) {
    }

    public void onDougeInvite(DougeInviteMessage message) {
    }

    /**
     * Updates and clears both pass a DougeScore; only the method called tells them apart.
     */
    public void onDougeScoreUpdated(DougeScore score) {
    }

    public void onDougeScoreCleared(DougeScore score) {
    }

    /**
     * 麦列表更新
     */
    public void onMicListUpdated(StarMicInfo micInfo) {
    }

    /**
     * 点赞回调
     */
    public void onLikeResult(LikeSongRet likeSongRet, boolean success) {
    }

    /**
     * Same arguments as onLikeResult plus a message; these are separate hooks, and neither one
     * calls the other.
     */
    public void onLikeResultWithMessage(LikeSongRet likeSongRet, boolean success, String message) {
    }

    public void onOutOfSongDuration(OutOfSongDurationRet outOfSongDurationRet) {
    }

    public void onSongChanged(KRoomSongChanged songChanged) {
    }

    public void onRoommateSocket(RoomateSocketEntity entity) {
    }

    public void onSingerScore(SingerScoreInfo info) {
    }

    public void onRoomManagerUpdated(SocketRoomManagerInfo socketRoomManagerInfo) {
    }

    public void onGiftReceived(LiveGiftInfo giftInfo) {
    }

    public void onLiveRoomUpdated(LiveRoomInfo liveRoomInfo) {
    }

    /**
     * The default neither reads nor keeps the list.
     */
    public void onLiveRoomListUpdated(List<LiveRoomInfo> list) {
    }

    /**
     * Returns null for either value of isManual, so callers must null-check unless a subclass
     * supplies a ScoreInfo.
     */
    public ScoreInfo provideScoreInfo(boolean isManual) {
        return null;
    }

    /**
     * Returns null unless overridden, so callers must handle a missing score collection.
     */
    public SongScoreCollectEntity provideScoreCollect() {
        return null;
    }

    public void onGiftCancelled(LiveGiftInfo giftInfo) {
    }

    public void onGiftUpdated(LiveGiftInfo giftInfo) {
    }

    /**
     * These cancel hooks mirror onSocketRepost, onGrabMic and onLotteryInfo and take the same
     * message types.
     */
    public void onRepostCancelled(BaseSocketRepostMsg repost) {
    }

    public void onGrabMicCancelled(KRoomGrabMicMsg grabMic) {
    }

    public void onLotteryCancelled(LotteryInfo lotteryInfo) {
    }

    /**
     * Here the user id arrives as a String, unlike the long ids in onUserLeft, along with an int
     * type.
     */
    public void onStringCountEvent(String userId, int type) {
    }

    /**
     * Returns false, so a plain RoomCallback reports itself disabled until a subclass overrides
     * this.
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * Returns the fixed string "ktv" unless a subclass overrides it.
     */
    public String getBizType() {
        return "ktv";
    }

    public long provideDefaultId() {
        // Returns the constant -2L unless a subclass overrides it.
        return -2L;
    }

    /**
     * @param activityHornEntity 大喇叭消息
     */
    public void onActivityHorn(ActivityHornEntity activityHornEntity) {
    }

    /**
     * 观众排名
     *
     * @param msg 排名消息
     */
    public void onAudienceRank(AudienceRankSocketMsg msg) {
    }

    /**
     * socket 转发消息
     *
     * @param repostMsg socket 转发消息
     */
    public void onSocketRepost(BaseSocketRepostMsg repostMsg) {
    }

    /**
     * @param doughMsg 大喇叭消息
     */
    public void onDougeHorn(KRoomDougeHornMsg doughMsg) {
    }

    /**
     * 抢麦消息
     *
     * @param grabMicMsg 抢麦消息
     */
    public void onGrabMic(KRoomGrabMicMsg grabMicMsg) {
    }

    /**
     * 房内榜单消息
     *
     * @param rankMsg 房内榜单消息
     */
    public void onRoomRank(KRoomRankSocketMsg rankMsg) {
    }

    /**
     * 抽奖结果
     *
     * @param drawResultMsg 抽奖结果
     */
    public void onLotteryDrawResult(LotteryDrawResultSocketMsg drawResultMsg) {
    }

    /**
     * Receives the same LotteryInfo type that onLotteryCancelled gets for the cancel case.
     */
    public void onLotteryInfo(LotteryInfo lotteryInfo) {
    }

    /**
     * 房间麦序模式变更
     *
     * @param modifyMicModeMsg 房间麦序模式变更
     */
    public void onMicModeModified(ModifyMicModeMsg modifyMicModeMsg) {
    }

    /**
     * 修改房间信息
     *
     * @param modifyRoomInfoMsg 修改房间信息
     */
    public void onRoomInfoModified(ModifyRoomInfoMsg modifyRoomInfoMsg) {
    }

    /**
     * 红包消息
     *
     * @param redPacketMessage 红包消息
     */
    public void onRedPacket(RedPacketMessage redPacketMessage) {
    }

    /**
     * 红包领取状态更新
     *
     * @param redPacketOpenedMessage 红包领取状态
     */
    public void onRedPacketOpened(final RedPacketOpenedMessage redPacketOpenedMessage) {
    }

    /**
     * 点歌删除消息
     *
     * @param songDeletedSocketMsg 点歌删除消息
     */
    public void onSongDeleted(SongDeletedSocketMsg songDeletedSocketMsg) {
    }

    /**
     * @param starDougeInviteMsg 邀请消息
     */
    public void onStarDougeInvite(StarDougeInviteMsg starDougeInviteMsg) {
    }

    /**
     * 置顶点歌消息
     *
     * @param topSongSocketMsg 置顶点歌消息
     */
    public void onTopSong(TopSongSocketMsg topSongSocketMsg) {
    }
}
