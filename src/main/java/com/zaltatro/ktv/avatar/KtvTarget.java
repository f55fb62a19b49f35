/*
 * Abstract contract with no fields and no implemented methods, so all behaviour, including any
 * state behind its getter/setter pair, lives in a subclass; KtvComponentProvider.getKtvTarget is
 * the declared way to obtain one. The declarations cover fragment and screen starts, dialogs
 * (several of which return the Dialog to the caller), lifecycle-named hooks, playback queries and
 * handleEnter* entry points. Every overload is abstract too, so no short form forwards to a longer
 * one here, and an implementation must supply each overload itself.
 */
package com.zaltatro.ktv.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.dto.sing.match.CompetitionResultEntity;
import com.zaltatro.dto.sing.match.JudgeSelectResult;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.GuestULike;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.LoadCallback;
import com.zaltatro.ktv.android.dynamic.dialog.OpusMoreMenuDialog;
import com.zaltatro.ktv.android.kingpk.KingPkFlags;
import com.zaltatro.ktv.android.kingpk.KingPkInviteView;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.delegate.AbsCommentFragment;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.List;

public abstract class KtvTarget {

    /**
     * final on a parameter of an abstract method binds nothing, so overriding implementations may
     * still reassign their own copy. The result is a boolean the caller can test.
     */
    public abstract boolean replaceFragment(String containerTag, final AbsFrameworkFragment targetFg,
            Bundle args);

    public abstract void recordMsgLog(String msg, boolean lastChoice);

    public abstract void onAppCreate(Context context);

    /**
     * Room and song ids are longs; the voice-room choice comes as its own boolean beside the int
     * type.
     */
    public abstract void gotoLiveRoom(Context context, long roomId, long songId,
            int type, boolean is_voiceRoom);

    public abstract void gotoKRoom(Context context, long songId, int level, long kSongId,
            String songName, String nickName, String umengEntryCode);

    public abstract void gotoChatRoom(Context context, long userId, int type, long songId,
                                      String nickName, String songName, String umengEntryCode);

    public abstract void startMainGoldChangeFragment();

    /**
     * Overloaded by the one-argument startUserZoneFragment(long). Both are abstract, so each
     * subclass implements both and decides whether one calls the other.
     */
    public abstract void startUserZoneFragment(long userId, boolean isVoiceRoom, int tabPos);

    public abstract void initDougeBattleInvite(AbsBaseFragment fragment, KingPkFlags kingPkFlags,
            KingPkInviteView invitePkView);

    public abstract void jumpFriendBattleMatchFragment(KtvBaseFragment fragment, int tabIndex,
            int singMode);

    /**
     * Takes the Room entity, an int mic position and an entry-code String along with the calling
     * fragment.
     */
    public abstract void joinRoom(KtvBaseFragment mThis, Room room, int mtvMicPos,
            String entryCode);

    public abstract void quicklyJoinRoom(KtvBaseFragment mThis);

    /**
     * retryUpload and cancelUpload identify their target only by a path String, with no separate
     * id.
     */
    public abstract void retryUpload(Context context, String path);

    public abstract void cancelUpload(Context context, String path);

    public abstract void shareVideo(Activity context, Initiator initiator, int type,
            VideoInfo data);

    public abstract void showKingPkGuideDialog(int type);

    public abstract void weixinMiniProgramShare(Activity context, boolean iscompatError,
            String userId, String singerId, String jobId, String url, String imgUrl);

    public abstract void checkGiftResourceUpdate();

    /**
     * Two overloads; the second adds isFaceEnabled. Both take a CommentInputListener from this
     * package and return an AbsCommentFragment.
     */
    public abstract AbsCommentFragment getInputFragment(Activity mContext, CommentInputListener inputListener);

    public abstract AbsCommentFragment getInputFragment(Activity context, CommentInputListener inputListener, boolean isFaceEnabled);

    public abstract void initKingPkGoBattleEntranceDelegate(KtvBaseFragment mThis);

    public abstract void handleEnterUrl(String url);

    public abstract boolean startFragmentFromRecent(String name, Bundle bundle);

    public abstract OpusMoreMenuDialog getDynamicOpusMoreMenuDialog(Activity mContext, CharSequence[] items);

    /**
     * Maps a String name to a Class bounded by the support-library Fragment.
     * getKtvBaseFragmentClass and getKtvSecondBaseFragmentClass narrow that bound to
     * KtvBaseFragment, so their results need no cast for that type.
     */
    public abstract Class<? extends Fragment> getFragmentClass(String name);

    public abstract void stopDoJudgePlay();

    public abstract com.zaltatro.ktv.android.dynamic.InviteFriendDialog getInviteFriendDialog(
            Activity mContext, KtvBaseFragment fg);

    /**
     * First of four handleEnterJson overloads, which the compiler picks by argument list: a single
     * String; an Activity with seven more values; an Activity, an int and five Strings; and an
     * Activity with six values. This form names its one String url.
     */
    public abstract void handleEnterJson(String url);

    public abstract void getMyKBean(Context mContext);

    public abstract void getMyProperty(Context applicationContext);

    public abstract Class<? extends KtvBaseFragment> getKtvBaseFragmentClass(String name);

    public abstract void handleEnterJson(Activity mContext, String type, String entryCode,
            String nickName, String extraInfo, String sharetype,
            long mType, String name);

    /**
     * Has the same shape as the seven-value handleEnterJson overload: an Activity, several
     * Strings, a long mType and a trailing String.
     */
    public abstract void handleEnterCoverOpus(Activity mContext, String title,
            String ids, String enterType, String extraInfo, String sharetype, long mType,
            String opusName);

    public abstract void handleEnterParamForShortMessage(String param);

    public abstract void initKingPkGuideDelegate(KtvBaseFragment kInnerScannerActivity);

    public abstract void initKingPkGoMatchDelegate(KtvBaseFragment fg);

    public abstract void handleEnterJson(Activity context, int from, String jsonStr,
            String keyValue, String enterType, String extraInfo, String shareType);

    public abstract void gotoChorusRecordFragment(ChorusOpusInfo opusInfo,
            AbsFrameworkFragment fragment);

    public abstract void quickStartKroom(Activity context, int fromPage, int mode,
            KtvBaseFragment fragment, Bundle bundle);

    /**
     * The full startFragment form adds three booleans for back stack, animation and immediacy. The
     * two-argument overload takes only a name and a Bundle, and both return a boolean.
     */
    public abstract boolean startFragment(AbsFrameworkFragment fragment, String name,
            Bundle bundle, boolean addToBackStack, boolean addAnim, boolean immediately);

    public abstract boolean startFragment(String name, Bundle bundle);

    public abstract void startSecondFragment(Context context, String name, Bundle bundle);

    /**
     * Same as the three-argument startSecondFragment, plus a boolean named normal.
     */
    public abstract void startSecondFragment(Context context, String name, Bundle bundle,
            boolean normal);

    public abstract Class<? extends KtvBaseFragment> getKtvSecondBaseFragmentClass(String fragmentId);

    public abstract void startUserZoneFragment(long userId);

    public abstract void shareOpus(Activity activity, Initiator initiator, int typeOpus, OpusBaseInfo data);

    public abstract boolean hasInited();

    public abstract void checkAndShowFirstDialog(Context context, Runnable parm);

    /**
     * Overload that adds miniprogramFirst. In both forms, when or whether the Runnable runs is up
     * to the implementation.
     */
    public abstract void checkAndShowFirstDialog(Context context, Runnable parm, boolean miniprogramFirst);

    /**
     * The upper-bounded wildcard accepts a List of KtvOpusInfo or of any subclass, but through it
     * the implementation can read elements and cannot add non-null ones.
     */
    public abstract void appendAndPlayList(Activity activity, List<? extends KtvOpusInfo> songs, int currentPlayPosition);

    /**
     * Returns an int status with no track argument, unlike
     * RecordPlayerController.getPlayStatus(int).
     */
    public abstract int getPlayStatus();

    /**
     * This method and startLocalFromTingCommit take the same String values in different orders:
     * here tab comes before hash, there hash comes before tab. Since all are Strings, a swapped
     * call still compiles.
     */
    public abstract void startRecordFromTingCommit(Activity applicationContext, String entryId,
            String songId, String tab, String hash, boolean isRecord, LoadCallback karaInfo);

    public abstract void startLocalFromTingCommit(Activity applicationContext, String entryId,
            String songId, String hash, String tab, LoadCallback karaInfo);

    public abstract void enterRecordRoom(Context context, int fromTypeTobOnekeyComp);

    /**
     * Overload that adds an int mode after the int entry source.
     */
    public abstract void enterRecordRoom(Context context, int fromTypeTobOnekeyComp, int mode);

    /**
     * roomId and the names are Strings, pkId and matchId are ints, startTime is a long, and the
     * opponent comes as a PlayerBase.
     */
    public abstract void scorePKStartRecordFragment(Context context1, int pkId,
            String roomId, String roomName, String playKey1, int matchId, String matchName,
            long startTime, PlayerBase guestPlayer);

    public abstract int getCurrentPlayerOwner();

    public abstract void onKtvCreate();

    /**
     * Takes an int count and a click listener and returns the Dialog rather than void.
     */
    public abstract Dialog getImmunityTimeOutDialog(Context context, int freeTimes, DialogInterface.OnClickListener mItemsOnClick);

    public abstract Dialog getJudgeDialog(Context context, JudgeSelectResult judgeSelectResult);

    /**
     * Getter and setter pair with no field in this class; any stored JudgeSelectResult lives in
     * the subclass.
     */
    public abstract JudgeSelectResult getJudgeSelectResult();

    public abstract void setJudgeSelectResult(JudgeSelectResult judgeSelectResult);

    /**
     * Takes no arguments and returns a Dialog, whereas showGetKingPkLevelDialog returns void and
     * takes a Context parameter named showToast.
     */
    public abstract Dialog getKingPkLevelDialog();

    public abstract void identityMatchResult();

    public abstract void identifyJudgeResultShow();

    public abstract boolean isNeedQueryMatchResult();

    /**
     * showGuestULikeDialog, showMatchResultDialog and showMatchNoMatchDialog return their Dialog,
     * while showKingPkGuideDialog and showGetKingPkLevelDialog return nothing.
     */
    public abstract Dialog showGuestULikeDialog(KtvBaseFragment context, List<GuestULike> gusetULikeResult);

    public abstract void showGetKingPkLevelDialog(
            AssignKingPkLevelInfo assignKingPkLevelLiveInfo, Context showToast);

    public abstract Dialog showMatchResultDialog(AbsFrameworkFragment fragment, CompetitionResultEntity data);

    public abstract Dialog showMatchNoMatchDialog(AbsFrameworkFragment fragment, CompetitionResultEntity data);

    public abstract boolean isNeedShowDialog();

    public abstract void openKingPkBattle(KtvBaseFragment fragment,
            View targetView, long teamId);

    public abstract void startKingPkBattleFragment(Context applicationContext,
            Bundle args);

    public abstract void jumpKingPkMatchFragment();

    /**
     * replaceToMixSong is a plain boolean passed with the target fragment and Bundle.
     */
    public abstract void startKingPkSelectSongFragment(Context context,
            KtvBaseFragment targetFragment, Bundle bundle, boolean replaceToMixSong);

    /**
     * Overloaded by a form that takes only the Bundle, with no Context.
     */
    public abstract void startKingPkMatchFragment(Context context, Bundle args);

    public abstract void startKingPkMatchFragment(Bundle bundle);

    public abstract void jumpToVideoRecord(Activity activity, int type, String param);

    /**
     * 显示录唱引导弹框
     * @return 是否显示了引导弹框
     */
    public abstract boolean showRecordKtvappGuide(SongInfo songInfo,String saveDir,Bundle bundle);

    /**
     * 初始化录唱引导弹框
     * @param mContex 所在页面
     * @param entrySource 入口来源
     */
    public abstract void initRecordKtvappGuideDelegate(KtvBaseFragment mContex,int entrySource);
    
    public abstract void onAppRelease();

    /**
     * startClassicalFragment and startSingerFragment share the same (int, String, int) parameter
     * list.
     */
    public abstract void startClassicalFragment(int i, String identifiers, int from);

    public abstract void startSingerFragment(int i, String identifiers, int from);

    public abstract void handleEnterJson(Activity mContext1, String jsonString, String comefrom,
            String statsTag, String jsonWrapID, long uniqueKey, String kvalue);

    public abstract void startKingPkMainFragment(Context applicationContext);

    public abstract void initVideoApplication();

    /**
     * getPlayDurationMs and getPlayPositionMs return long milliseconds with no track id, whereas
     * the RecordPlayerController versions take one.
     */
    public abstract long getPlayDurationMs();

    public abstract long getPlayPositionMs();

    /**
     * Two long values with no unit stated in the signature.
     */
    public abstract void addTime(long channelSwitch, long sungTimes);

    public abstract void startDynamicRankingFragment(Context context, OpusBaseInfo opus,
            int opus_type,int groupType, String groupId);

    public abstract void showKtvGamePayPanel(Activity mContext, int source, int sourceExtra);

    /**
     * startKRoomCenterFragment and startKRoomLevelFragment put the Bundle before the Context, the
     * reverse of startKingPkMatchFragment(Context, Bundle).
     */
    public abstract void startKRoomCenterFragment(Bundle bundle, Context applicationContext);

    public abstract void startKRoomLevelFragment(Bundle bundle, Context applicationContext);

    public abstract void jumpDefiniteMatchFragment(KtvBaseFragment fg, int fromWhere, int mode);

    /**
     * After the int i come three Strings (song id, song name and ring name) that can be swapped
     * without a compile error.
     */
    public abstract void startDownload(Activity mContext, int i, String song_id, String song_name, String ringname);
}
