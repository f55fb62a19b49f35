/*
 * Runs a karaoke live room screen: it reads its launch arguments, builds and wires many room
 * delegates, binds them to the inflated view, and then joins the room through
 * KRoomLiveDelegate.enterLiveRoom. After that, the room controller reports joins, socket messages,
 * song progress and errors back through roomCallback, which fans each one out to the head,
 * karaoke, chat, bottom-bar, gift and dialog delegates. User actions from child views come back as
 * EventBus KtvKRoomEvent codes, which onEventMainThread dispatches after dropping events for
 * another roomId. The static roomId and roomType are shared by every caller of this class.
 * onDestroyView reports stay time, unregisters the broadcast receiver and nulls most delegates, so
 * any callback that can arrive later has to null-check them.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.GetCoinDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.span.CenterImageSpan;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.UserLevelEvent;
import com.zaltatro.ktv.android.events.gift.GiftPanelEvent;
import com.zaltatro.ktv.android.kroom.activity.KRoomEchoUserCenterFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomModifyModeFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomRedPacketSendFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomSettingsFragment;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.kroom.enitity.TimeCapsule;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.sendgift.event.GiftRefreshEvent;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.kroom.event.PlayerEvent;
import com.zaltatro.ktv.android.kroom.event.IntValueEvent;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ActivityEntranceDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.AnimMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ConsumeSettingDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.DougePkDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.FollowDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.GrabMicDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HeartFlyDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HornDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HostDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KaraokeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KingPkLevelDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.NetworkErrorHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.PrivilegeAnimDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.QuickSendGiftDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RedPacketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomCallback;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomLotteryDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SingTimerDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeView;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongChooseDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.TimeCapsuleDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.WebViewDelegate;
import com.zaltatro.ktv.android.kroom.star.delegate.KRoomBottomDougeInviteDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.EndScoreRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomGrabMicResult;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSendMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicCutInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.OutOfSongDurationRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.ReportInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomFininshInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomateSocketEntity;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerNetworkInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KRoomQuitEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.gift.ConfirmDialog;
import com.zaltatro.ktv.android.kroom.looplive.helper.LoopLiveShareHelper;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongLoader;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongStateTracker;
import com.zaltatro.ktv.android.kroom.looplive.helper.SoundDownloadManager;
import com.zaltatro.ktv.android.kroom.looplive.request.RoomStatusRequest;
import com.zaltatro.ktv.android.kroom.request.KRoomGrabMicRequest;
import com.zaltatro.ktv.android.kroom.request.UpdateRoomRequest;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveGiftInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.kroom.support.GreetingMessages;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.dalvatec.utils.ResourceUtil;
import com.zaltatro.ktv.android.kroom.view.ClickableTextSpan;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicHintView;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicView;
import com.zaltatro.ktv.android.kroom.view.KRoomRedPacketPromptView;
import com.zaltatro.ktv.android.kroom.view.KRoomRelativeLayout;
import com.zaltatro.ktv.android.kroom.view.dialog.AdvancedDialogBuilder;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogBuilderFactory;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogCallback;
import com.zaltatro.ktv.android.kroom.view.dialog.EnterRequestMicDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.GrabMicSuccessDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomBaseDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.KroomNoticeDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.PasswordMaskTransformation;
import com.zaltatro.ktv.android.kroom.view.dialog.PersonalCardDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomQuitDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.SingOverDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.ViewInterceptFilter;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.android.live.activity.LiveRoomContainerFragment;
import com.zaltatro.ktv.android.live.enitity.ActivityHornEntity;
import com.zaltatro.ktv.android.live.enitity.AudienceRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomDougeHornMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomGrabMicMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyMicModeMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyRoomInfoMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.enitity.RedPacketOpenedMessage;
import com.zaltatro.ktv.android.live.enitity.SongDeletedSocketMsg;
import com.zaltatro.ktv.android.live.enitity.TopSongSocketMsg;
import com.zaltatro.ktv.android.live.helper.EnterRoomAnimationManager;
import com.zaltatro.ktv.android.live.helper.GiftBoxImageCache;
import com.zaltatro.ktv.android.live.helper.GiftLotteryHelper;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.live.pendant.PendantController;
import com.zaltatro.ktv.android.live.pendant.PendantInfoManager;
import com.zaltatro.ktv.android.live.protocol.LiveProtocol;
import com.zaltatro.ktv.android.playopus.event.GiftDialogEvent;
import com.zaltatro.ktv.android.playopus.event.GiftSentEvent;
import com.zaltatro.ktv.android.playopus.event.PlayerHelper;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.record.entity.SongScoreCollectEntity;
import com.zaltatro.ktv.android.sendgift.event.AnimationDownloadEvent;
import com.zaltatro.ktv.android.sendgift.event.GiftSendStateEvent;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.android.sendgift.help.GiftSender;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.stat.UmsAgent;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;

@com.zaltatro.common.base.page.PageInfo(id = 314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {

    /**
     * Static, so every instance and any outside reader share one value. It starts from the
     * "mic_type" argument and is replaced by info.biz_type once the room is joined. A value of 1
     * selects the ktv_kroom_qiangmai guide image and the branches that treat the room as loop
     * live. Other values suppress onRoomNotify's apply-mic dialog only when it is not 1.
     */
    public static int roomType;

    /**
     * Static room id, read from the "room_id" argument in isSpecialFragment. onEventMainThread
     * compares it with each KtvKRoomEvent's room id and drops events for another room. bindRoomId
     * pushes it into the delegates, and changeRoomMode reads it as LoopLiveRoomFragment.roomId.
     */
    public static long roomId;

    /**
     * Bottom bar delegate: song count, chat input, tuning and mic-button layout. onDestroyView
     * nulls it, which is why most callers check it for null first.
     */
    private KRoomBottomDelegate micSeatDelegate;

    /**
     * Owns the Live connection and all room commands (join, quit, apply mic, seek, cut). It
     * reports back through roomCallback, set in isSpecialFragment. onDestroyView nulls it.
     */
    private KRoomLiveDelegate roomController;

    /**
     * Gift panel controller. It is created lazily, either by openGiftPanelAt or by the
     * GiftDialogEvent handler, so it stays null until the panel is first needed.
     * updateCurrentSinger and refreshMicType skip it while it is null.
     */
    private GiftSendController audioPlayer;

    private GiftNoticeAreaDelegate giftNoticeArea;

    /**
     * Quick-send gift delegate. Its flowerLayout holds the one-tap gift, set from the room config,
     * and its giftAnimateQueue plays large gift animations from onGiftReceived.
     */
    private QuickSendGiftDelegate2 audienceDelegate;

    /**
     * Skip-prelude/coda panel, created in initDelegates. onMicSettled shows it in mode 0 before
     * the first lyric line and in mode 2 after the last one.
     */
    private SkipPreludeView bottomDelegate;

    /**
     * Network and apply-mic error overlay, created in initDelegates. Room callbacks set and clear
     * its error, buffering and flag states.
     */
    private NetworkErrorHelper giftDelegate;

    private LinearLayout bottomBarLayout;

    /**
     * The current user's own sent chat messages, each waiting for the server to echo it back. An
     * entry leaves the list either when a matching msg_type 0 echo arrives (removeChatMessage) or
     * once it is at least 5 s old (removeExpiredChat). Each removal is reported to APM.
     */
    private List<ChatMsg> chatMessages;

    /**
     * Personal card dialog, created on the first showUserCard and reused after that.
     */
    private PersonalCardDialog confirmDialog;

    /**
     * Leave-room dialog. dismissTipDialog dismisses it and sets it to null, so the next
     * showLeaveDialog builds a fresh one with a new listener.
     */
    private RoomQuitDialog confirmDialog2;

    /**
     * Holds the password-entry dialog so its callback can dismiss it after a non-empty password is
     * submitted.
     */
    private Dialog loadingDialog;

    /**
     * Guide overlay root. onRoomInfoChanged returns early while it is VISIBLE; its click handler
     * hides it and runs that check again.
     */
    private View rootView;

    /**
     * Time capsule delegate, created in initDelegates. onLiveChanged asks it once per fragment
     * whether to show an invited or intercept dialog in place of the empty-mic dialog.
     */
    private TimeCapsuleDelegate audienceDelegate2;

    /**
     * Last MicCutInfo received. While it is null and a song finished earlier, onDestroyView
     * reports the pull-flow time itself.
     */
    private MicCutInfo micCutInfo;

    /**
     * Tip popup shown above a paid gift in tab 4. It is dismissed before the next one is built and
     * again in onDestroyView.
     */
    private TextTipPopup promptDialogView;

    private HeartFlyDelegate followDelegate;

    private GiftSender giftHelper;

    private RoomLotteryDelegate drawStatusDelegate;

    private GiftLotteryHelper giftNoticeHelper;

    private EnterRoomAnimationManager danmakuHelper;

    private DougePkDelegate chatDelegate;

    private HostDelegate bannerDelegate;

    private KingPkLevelDelegate guestDelegate;

    private GetCoinDelegate commonDelegate;

    private WebViewDelegate announcementDelegate;

    private ActivityEntranceDelegate lotteryDelegate;

    private SingTimerDelegate nextSongDelegate;

    private ConsumeSettingDelegate giftDelegate2;

    private KRoomBottomDougeInviteDelegate dougeInviteDelegate;

    private LiveProtocol protocol;

    private int unreadCount;

    private boolean isPaused;

    private View contentView;

    private KRoomRedPacketPromptView redPacketPrompt;

    private RedPacketDelegate redPacketDelegate;

    private FollowDelegate countdownDelegate;

    public SongInfo currentSong;

    private SongChooseDelegate audioPlayerDelegate;

    private ImageView backgroundImage;

    private KRoomGrabMicView grabMicView;

    private KRoomGrabMicHintView grabMicHintView;

    private GrabMicSuccessDialog exitDialog;

    private SingOverDialog bannerDialog;

    /**
     * Not read or written by any code in this class.
     */
    private long lastSeatTime;

    private GrabMicDelegate countdownDelegate2;

    private HornDelegate mediaDelegate;

    private PrivilegeAnimDelegate barrageDelegate;

    /**
     * elapsedRealtime taken at the end of isSpecialFragment. onDestroyView subtracts it to report
     * stay time in seconds.
     */
    private long enterTime;

    /**
     * Holds the song_id of the last song passed to onRoomSongFinished. onMicCut compares it with
     * the cut song to decide whether to report pull-flow time.
     */
    private long endTime;

    /**
     * Sends the grab-mic request for the current user. On success it shows the grab result after
     * the server's delay_time; on failure it clears isCountdownRunning so the grab button works
     * again. startCountdown posts it, possibly with a delay.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            KRoomGrabMicRequest.KRoomGrabMicCallback callback = new KRoomGrabMicRequest.KRoomGrabMicCallback() {
                @Override
                public void onSuccess(KRoomGrabMicResult result) {
                    getHandler().removeCallbacks(scrambleSuccessRunnable);
                    // delay_time is in seconds, for example 2 becomes a 2000 ms post. The earlier
                    // removeCallbacks keeps any older pending success runnable from firing as
                    // well.
                    getHandler().postDelayed(scrambleSuccessRunnable, result.delay_time * 1000);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                    // The server message is shown to the user only for error code -11; every
                    // failure still releases the countdown flag.
                    if (errorCode == -11) {
                        ToastUtils.show(getContext(), errorMessage);
                    }
                    isCountdownRunning = false;
                }
            };

            new KRoomGrabMicRequest(getContext()).grabMic(callback, GlobalUser.getUserId(), roomId);
        }
    };

    /**
     * Notice dialog, created on the first 913 event and reused after that.
     */
    private KroomNoticeDialog noticeDialog;

    private PendantController pendantView;

    /**
     * Treasure-box tip popup for gift type 6. Its click opens ruleWebDialog.
     */
    private TextTipPopup floatingView;

    private KRoomWebViewDialog ruleWebDialog;

    /**
     * Entry source taken from the "room_source" argument, defaulting to "". It is passed to stats,
     * delegates, the song center and room jumps. isSpecialFragment rewrites "3" to "7" when the
     * network is up; "30" disables the guide; "1" or "13" together with a followed user name makes
     * onLiveChanged try the invited dialog.
     */
    private String roomCode = "";

    private ImageView avatarView;

    private KRoomHeadInfoDelegate dataDelegate;

    private KaraokeDelegate grabMicDelegate;

    private ChatDelegate chatDelegate2;

    private final String tag = "LoopLiveRoomFragment";

    private boolean hasInitSuccess;

    /**
     * Set to true for roomCode "30", which makes showGuideDelayed return at once.
     */
    private boolean guideShown;

    /**
     * onLoginSuccess stores the new player id here and also in joinUser.user_id.
     */
    private long lastGiftTime = 0L;

    /**
     * Followed user's name from the "room_followed_user_name" argument. The enter-room message and
     * the invited-dialog check use it.
     */
    private String anchorName = "";

    /**
     * The "room_cover" argument: loaded as the blurred background in onViewCreated and copied into
     * currentSongId when non-empty.
     */
    private String avatarUrl;

    private long followedUserId = 0L;

    private String songHash;

    /**
     * Passed to the song center as "room_name".
     */
    public String roomName;

    /**
     * Last mic row count received through onCountChanged.
     */
    private int micIndex;

    /**
     * Set in onCreate when the teen-mode check stops the room. While it is true, the content
     * layout is hidden, the loading dialog, the room join and the receiver registration are
     * skipped, and onDestroyView returns before any delegate cleanup.
     */
    private boolean isDestroyed = false;

    /**
     * elapsedRealtime at the last song finish; it is 0 after a mic cut. onMicCut and onDestroyView
     * subtract it to report pull-flow time.
     */
    private long pullStartTime;

    private long lastQuitTime;

    /**
     * Tracks songs the user has queued, topped or had deleted. hasPendingSongs drives the
     * jump-room warning and the "insert too" link in top-song messages; hasTopSongs goes to the
     * leave dialog and the finish screen.
     */
    private SongStateTracker loopLiveSession = new SongStateTracker();

    /**
     * The current user as sent with the room join. syncUserInfo and onLoginSuccess fill it from
     * GlobalUser, and sendChatMessage and onReportClick read its avatar, name, gender and id.
     */
    JoinUserInfo joinUser = new JoinUserInfo();

    /**
     * Song id for which the 30-second notice was last queued. notifyMicTimeEnding returns early on
     * a match, so the notice is queued at most once per song.
     */
    private long lastKickTime = 0L;

    /**
     * Joins the apply-mic sound with the user's answer in onRoomNotify. It is -1 while the sound
     * plays with no answer yet; the sound ending first sets 2, and a later answer is applied at
     * once. An answer given first stores 0 (give up) or 1 (go on mic), and the sound-end callback
     * applies it. Example: the user taps accept during the sound, 1 is stored, and
     * confirmApplyMic(true) runs when the sound ends.
     */
    int pendingCount = -1;

    boolean isFirstEnter;

    boolean isAnchor;

    private boolean isListening;

    private int micCount;

    /**
     * Set to true when the delayed guide runnable makes the overlay visible; showGuideDelayed then
     * refuses to schedule it again.
     */
    boolean guideVisible = false;

    private long timeOffset;

    public int roomIndex;

    /**
     * Room mic mode. It starts from the "room_mic_mode" argument, is replaced by info.mic_mode on
     * join, by ModifyMicModeMsg and by a successful changeRoomMode, and is pushed to
     * roomController and bannerDelegate each time. A value of 1 skips the guide and empty-mic
     * branch in onLiveChanged.
     */
    public int micMode = 0;

    /**
     * Set to the cover url argument in onViewCreated when that url is non-empty.
     */
    public String currentSongId;

    /**
     * Sent as "room_cover" to the settings page and the song center.
     */
    public String coverUrl;

    // whether the user is currently linked on mic
    private boolean isOnMic;

    /**
     * updateSingerState keeps the previous on-mic state here so it can tell when the state
     * changed.
     */
    private boolean wasOnMic;

    /**
     * Installed on the song-choose delegate only when a song came in the arguments. It shows the
     * bottom bar's loading on start and hides it on success. On success or error it detaches
     * itself, so it covers a single choose attempt.
     */
    private SongChooseDelegate.SongChooseCallback liveStatusListener = new SongChooseDelegate.SongChooseCallback() {
        @Override
        public void onStart() {
            if (micSeatDelegate != null) {
                micSeatDelegate.showChooseLoading();
            }
        }

        @Override
        public void onSuccess() {
            if (micSeatDelegate != null) {
                micSeatDelegate.hideChooseLoading();
            }
            if (audioPlayerDelegate != null) {
                audioPlayerDelegate.setCallback((SongChooseDelegate.SongChooseCallback) null);
            }
        }

        @Override
        public void onError() {
            if (audioPlayerDelegate != null) {
                audioPlayerDelegate.setCallback((SongChooseDelegate.SongChooseCallback) null);
            }
        }
    };

    /**
     * Passed to the teen-mode check in onCreate; confirm and cancel both finish the fragment.
     */
    private SettingDelegate finishListener = new SettingDelegate() {
        @Override
        public void onConfirm() {
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    /**
     * The main sink for KRoomLiveDelegate events: joins, song changes, socket messages, lyric
     * timing and errors. onDestroyView sets it to null, but the controller keeps the reference it
     * was given in isSpecialFragment.
     */
    private RoomCallback roomCallback = new RoomCallback() {

        @Override
        public void onIntValueChanged(int position) {
            if (giftDelegate != null) {
                giftDelegate.showErrorState(position);
            }
            if (commonDelegate != null) {
                commonDelegate.pauseCountdown();
            }
        }

        @Override
        public void onMicClosed() {
            LogUtils.debug("LoopLiveRoomFragment", "onReceiveApplyMicComplete");
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            refreshBottomState();
            if (giftDelegate != null) {
                giftDelegate.clearApplyMicFlag();
            }
        }

        @Override
        public void onRoomRefresh() {
            LogUtils.debug("LoopLiveRoomFragment", "onReceiveLinkLiveRoomComplete");
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            if (giftDelegate != null) {
                giftDelegate.clearLiveErrorFlag();
            }
        }

        @Override
        public void onNetworkRestored() {
            LogUtils.debug("LoopLiveRoomFragment", "onReceiveLiveRecordComplete");
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            if (giftDelegate != null) {
                giftDelegate.clearPushStreamFlag();
            }
            if (getRoomInfo() != null && getRoomInfo().curr_song != null && commonDelegate != null) {
                commonDelegate.resumeCountdown();
            }
        }

        @Override
        public void onLevelChanged(int level) {
            if (giftDelegate != null) {
                giftDelegate.showBufferingStatus(level);
            }
        }

        @Override
        public void onLiveChanged(Live live) {
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();

            RoomInfo info = roomController.getLive().getLiveRoomInfo();
            if (info == null) {
                return;
            }
            // The room is joined: the head, karaoke, chat and bottom delegates become ready
            // (setDelegatesEnabled was called from nowhere).
            setDelegatesEnabled(true);
            if (nextSongDelegate != null) {
                nextSongDelegate.onSongChanged(info.curr_song);
            }

            // Falls back to the room image as a blurred background when backgroundUrl is empty and
            // the room has an image; roomImage keeps that url.
            if (TextUtils.isEmpty(backgroundUrl) && !TextUtils.isEmpty(info.image)) {
                loadBlurBackground(info.image);
                roomImage = info.image;
            }

            roomTitle = info.title;
            // Writes the static roomType from the server's biz_type, so refreshMicType below and
            // every later roomType check use the joined room's type instead of the launch
            // argument.
            roomType = info.biz_type;
            micMode = info.mic_mode;
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev1 onReceiveEnterLiveRoom mMicMode:" + micMode);
            }
            if (roomController != null) {
                roomController.setBizType(roomType);
                roomController.setMicMode(micMode);
            }
            refreshMicType();

            isClosed = false;

            dataDelegate.setRoomInfo(info);
            // Only the first argument is used, as the coin count: total_ticket is truncated to
            // long, so 12.7 shows as 12.
            onScoreUpdate(info.total_ticket, info.total_rose);

            onRoomSongUpdated(info.curr_song);
            if (followDelegate != null && info.curr_song != null) {
                // Arms the heart-fly timeout for the song playing on join, keyed by song_id;
                // onMicCut cancels it for that song.
                followDelegate.scheduleTimeout(info.curr_song.song_id);
            }
            if (commonDelegate != null) {
                commonDelegate.setTaskId(info.record_id);
                if (info.curr_song != null) {
                    commonDelegate.resumeCountdown();
                } else {
                    commonDelegate.pauseCountdown();
                }
            }

            // The mic row count feeds the bottom bar's song count now and the empty-mic dialog
            // below; 0 is the case that can open the "no one on mic" dialog.
            int rowCount = info.mic_row_cnt;

            onCountChanged(rowCount);
            loadKRoomConfig();
            // Must run before the guide branch: when a song came in the arguments it shows the
            // request dialog and sets guideSuppressed, which then hides the guide overlay instead
            // of scheduling it.
            showChooseSongDialog();

            dataDelegate.setClickLocked(isInMic());
            bannerDelegate.setInMic(isInMic());
            bannerDelegate.setMicMode(micMode);
            bannerDelegate.setBizType(roomType);
            if (micSeatDelegate != null) {
                micSeatDelegate.refreshViews();
            }

            if (guideSuppressed) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
            } else if (!isHostMode && micMode != 1 && !isPartMode) {
                showGuideDelayed(5000);
                boolean success;
                if (audienceDelegate2 != null && !timeCapsuleChecked) {
                    timeCapsuleChecked = true;
                    // An entry from source "1" or "13" with a followed user name tries the invited
                    // dialog; any other entry asks the time capsule delegate whether to intercept
                    // with the sing-over dialog. If neither shows anything, success stays false
                    // and the empty-mic check runs.
                    if (!TextUtils.isEmpty(anchorName) && ("1".equals(roomCode) || "13".equals(roomCode))) {
                        success = audienceDelegate2.tryShowInvitedDialog(anchorName);
                    } else {
                        success = audienceDelegate2.shouldInterceptDialog(info, bannerDialog);
                    }
                } else {
                    success = false;
                }

                if (!success) {
                    onRoomInfoChanged(rowCount, info);
                }
            }

            // Part mode is consumed once: it is cleared and the share dialog opens with type 6.
            if (isPartMode) {
                isPartMode = false;
                startRoomActivity(6);
            }

            // The Live object remembers that notices were sent, so the announcement and notice
            // chat lines are added once per Live even when onLiveChanged fires again.
            if (live != null && !live.isInitNotice()) {
                live.setInitNotice(true);
                sendRoomAnnouncement(live);
                sendRoomNotice(live);
            }

            // The enter-room message goes out only for logged-in users, once per Live, 2 s after
            // the join.
            if (live != null && !live.isInitJoin() && GlobalUser.isLoggedIn()) {
                live.setInitJoin(true);
                notifyEnterRoom(live);
            }

            loadKRoomConfig();

            // Enter-success stats are sent once per fragment. The status is SongLoader's mapping
            // of mic mode and type, or roomType itself when the mapping is negative; for example a
            // mapping of -1 with roomType 2 reports "2".
            if (!hasEnterStatsSent) {
                int songState = SongLoader.mapSongStatus(micMode, roomType);
                String status = String.valueOf(songState < 0 ? roomType : songState);
                KtvStatistics.onEvent(KGCommonApplication.getContext(),
                        "ktv_kroom_enterKTV_success_v130", roomCode, status,
                        "", "", String.valueOf(roomId));
                StatisticsCallback callback = new StatisticsCallback(
                        KGCommonApplication.getContext(),
                        EasyTraceCodes.ENTER_KROOM_SUCCESS);
                callback.setSvar1(roomCode);
                callback.setSvar2(String.valueOf(roomType));
                callback.setAbsSvar3(String.valueOf(roomId));
                StatisticsReporter.report(callback);
            }
            hasEnterStatsSent = true;

            showNextSongName(info.next_song_name);

            if (drawStatusDelegate != null) {
                drawStatusDelegate.setRunning(info.switch_draw_status);
            }

            chatDelegate2.setManagerIds(info.manager_list);

            refreshBottomState();

            // The owner's greeting is added once per Live, and only after the join message, for a
            // logged-in user who holds neither role 102 nor role 101.
            if (live != null && live.isInitJoin() && !live.hasShowHelloMsg() && GlobalUser.isLoggedIn() && !isInMic() && !isPendingMic()) {
                live.setHasShowHelloMsg(true);
                sendOwnerHelloMessage();
            }

            // The record id from the room info replaces the room-level ids in the lottery, red
            // packet, host and duel-invite delegates; bannerDelegate takes it as a long.
            drawStatusDelegate.setRoomType(roomController.getLive().getLiveRoomInfo().record_id);
            redPacketPrompt.setRecordId(roomController.getLive().getLiveRoomInfo().record_id);
            redPacketPrompt.refresh();
            bannerDelegate.setRecordId((long) roomController.getLive().getLiveRoomInfo().record_id);
            dougeInviteDelegate.setTargetUserId(roomController.getLive().getLiveRoomInfo().record_id);
            if (isHostMode) {
                bannerDelegate.showHostPanel();
            }

            // 房间信息可能永远没有变更，所以这里手动分发一次
            onAudienceRank(new AudienceRankSocketMsg(info.top_rich));
            // Pushes the current audience count into the head delegate as though it came from the
            // socket, together with the rank dispatched just above.
            onRoommateSocket(new RoomateSocketEntity(info.total_users));
        }

        @Override
        public void onRoomInfoChanged(int micRowCount, RoomInfo info) {
            if (flag) {
                return;
            }

            boolean isForbidden = false;
            if (info.forbided_users != null) {
                // Checks every entry even after a match; any match marks the current live user as
                // forbidden.
                for (long uid : info.forbided_users) {
                    if (uid == roomController.getLive().getLiveUserId()) {
                        isForbidden = true;
                    }
                }
            }

            if (rootView.getVisibility() == View.VISIBLE) {
                return;
            }

            if (micRowCount == 0) {
                if (!isForbidden) {
                    Dialog dialog = DialogBuilderFactory.newBuilder().setText("提示")
                            .setMessage("暂无人上麦，快抢沙发一展歌喉")
                            .setButtonText("去点歌").setTipText("取消")
                            .setActionListener(new DialogCallback() {
                        @Override
                        public void onPrimaryAction() {
                            // Login state is captured before runAfterLogin, so syncUserInfo
                            // rejoins the room only when the user was not already logged in with a
                            // player id.
                            final boolean hasLogined = GlobalUser.isLoggedIn() && GlobalUser.hasPlayerId();

                            LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.onDialogOK", new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasLogined) {
                                        syncUserInfo();
                                    }
                                    KtvStatistics.onEvent(activity,
                                            "ktv_kroom_KTVroom_choose_click_v130", "3");// 点歌埋点
                                    openSongCenterDefault();
                                }
                            });
                        }

                        @Override
                        public void onSecondaryAction() {
                        }
                    }).create(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    flag = true;
                }
            } else {
                flag = true;
            }
        }

        private void loadKRoomConfig() {
            // Asks RoomConfigManager for the config and copies its gift price, name, id and image
            // into the one-tap flower gift; a config without a gift leaves the current gift
            // unchanged.
            RoomConfigManager.getInstance().requestConfig(true, new RoomConfigManager.RoomConfigCallback() {
                @Override
                public void onConfigLoaded(KRoomConfig config, boolean fromCache) {
                    if (config != null && config.getGift() != null) {
                        Gift gift = new Gift();
                        gift.setPrice(config.getGift().getPrice());
                        gift.setName(config.getGift().getGift_name());
                        gift.setId(config.getGift().getGift_id());
                        gift.setImg(config.getGift().getImg_url());
                        audienceDelegate.flowerLayout.setGift(gift);
                    }
                }
            });
        }

        @Override
        public void onScoreUpdate(float score, int singerId) {
            if (dataDelegate != null) {
                dataDelegate.setChangbiCount((long) score);
            }
        }

        @Override
        public void onLikeResult(LikeSongRet ret, boolean isLastVoice) {
            if (roomController == null) {
                return;
            }
            if (isLastVoice) {
                if (grabMicDelegate != null) {
                    grabMicDelegate.setSongTime(ret.add_time, ret.cur_duration_free * 1000, true);
                    roomController.seekLrc((long) (ret.cur_duration_free * 1000));
                }

                if (roomController.getLive() != null && ret.from_uid != roomController.getLive().getLiveUserId()
                        && ret.add_source_type == LikeSongRet.KROOM_ADD_TIME_SRC_TYPE_LIKE) {
                    handleLikeSong(ret);
                }
            } else {
                handleLikeSong(ret);
            }
        }

        @Override
        public void onOutOfSongDuration(OutOfSongDurationRet ret) {
            if (roomController == null) {
                return;
            }
            if (grabMicDelegate != null && !isClosed) {
                grabMicDelegate.showDurationTips(ret.tips);
            }
        }

        @Override
        public void onRedPacket(RedPacketMessage message) {
            super.onRedPacket(message);
            if (message == null) {
                return;
            }
            if (message.sender == null || message.redpack == null) {
                return;
            }
            if (chatDelegate2 != null) {
                chatDelegate2.applyYearType(message);
                chatDelegate2.appendMessage((BaseChatMsg) message);
            }
            redPacketPrompt.addPacket(message);
        }

        @Override
        public void onRedPacketOpened(RedPacketOpenedMessage message) {
            super.onRedPacketOpened(message);
            if (message == null) {
                return;
            }
            redPacketPrompt.onPacketOpened(message);

            if (message.owner_user.user_id == GlobalUser.getUserId()
                    || message.grab_user.user_id == GlobalUser.getUserId()) {
                if (chatDelegate2 != null) {
                    chatDelegate2.appendMessage((BaseChatMsg) message);
                }
            }
        }

        @Override
        public void onSocketRepost(BaseSocketRepostMsg msg) {
            if (chatDelegate2 != null) {
                chatDelegate2.appendMessage(msg);
            }
        }

        @Override
        public void onRepostCancelled(BaseSocketRepostMsg msg) {
            if (chatDelegate2 != null) {
                chatDelegate2.appendMessage(msg);
            }
            if (dataDelegate != null) {
                dataDelegate.onRepostMessage(msg);
            }
        }

        @Override
        public void onRoomManagerUpdated(SocketRoomManagerInfo mgr) {
            if (chatDelegate2 != null) {
                chatDelegate2.updateManager(mgr);
            }
            refreshBottomState();
        }

        @Override
        public void onLikeResultWithMessage(LikeSongRet ret, boolean isLastVoice, String errMsg) {
            if (isLastVoice) {
                if (grabMicDelegate != null) {
                    grabMicDelegate.showLikeResult(true, errMsg);
                    roomController.seekLrc((long) (ret.cur_duration_free * 1000));
                    grabMicDelegate.setSongTime(ret.add_time, ret.cur_duration_free * 1000, true);
                    if (ret.add_source_type == LikeSongRet.KROOM_ADD_TIME_SRC_TYPE_LIKE) {
                        handleLikeSong(ret);
                    }
                }
                followDelegate.playHeartAnimation();
            } else {
                if (grabMicDelegate != null) {
                    grabMicDelegate.showLikeResult(false, errMsg);
                }
                followDelegate.stopGiftDelegate();
            }
        }

        @Override
        public void onMicOpened() {
            super.onMicOpened();
            if (grabMicDelegate != null && !grabMicDelegate.hasLiked()) {
                if (followHelper != null) {
                    followHelper.sendAddFriendMessage();
                }
                followDelegate.playHeartAnimation();
            }
            if (grabMicDelegate != null) {
                grabMicDelegate.showLikeResult(true, null);
            }
        }

        @Override
        public void onRoomSongUpdated(RoomSong song) {
            updateCurrentSinger();
            if (dataDelegate == null) {
                return;
            }

            dataDelegate.setCurrentSong(song);

            if (song == null) {
                if (roomType != 1) {
                    onCountChanged(0);
                }
            } else {
                SongInfo info = new SongInfo();
                info.setHashKey(song.hash);
                info.setSongName(song.song_name);
                info.setSingerName(song.singer);
                info.setPlayTime(song.duration);
                info.setSongId(song.kugou_song_id);
                info.setHasPitch(song.has_pitch);
                info.setBitRate(String.valueOf(song.bit_rate));
                roomController.setPlayerListener(chatDelegate);
                chatDelegate.showSong(song);
                grabMicDelegate.setSongInfo(info);
                grabMicDelegate.setExtraFields(song.songext_fields);

                // duration_free is in seconds; multiplying by 1000 gives the ms offset the lyric
                // view expects, for example 12 becomes 12000.
                roomController.seekLrc((long) (song.duration_free * 1000));

                grabMicDelegate.setSongTime(0, song.duration_free * 1000, false);

                if (roomController.isOwnSong()) {
                    grabMicDelegate.setLoading(true);
                    grabMicDelegate.resetLyric();
                    grabMicDelegate.showLyricLoading();
                } else {
                    grabMicDelegate.setLoading(false);
                    grabMicDelegate.setSongName(song.song_name);
                }
            }
            refreshBottomState();

            if (grabMicDelegate != null) {
                if (song != null) {
                    if (isChorusSong(song)) {// 合唱
                        grabMicDelegate.showChorusMode();
                        grabMicDelegate.setClosed(isClosed);
                        grabMicDelegate.setLyricHighlight(false);
                    }
                    updateLyricTransfer(song.song_id, song);
                } else {
                    grabMicDelegate.hideTransferTip();
                }
            }
        }

        @Override
        public void onRoomSongRemoved(RoomSong song) {
            if (song == null) {
                return;
            }
            showNextSongName(song.song_name);
        }

        @Override
        public void onObjectEvent(Object obj) {
            if (roomController != null && controlDelegate.getLive() == null) {
                controlDelegate.setLive(roomController.getLive());
            }

            if (!paused) {
                controlDelegate.enqueue(obj);
            }
        }

        @Override
        public void onNetworkLost() {
            dataDelegate.resetNetworkIcon();
        }

        @Override
        public void onRoommateSocket(RoomateSocketEntity mate) {
            if (dataDelegate != null) {
                dataDelegate.setTotalUsers(mate);
            }
        }

        @Override
        public void onIntEvent(int flag) {
            if (dataDelegate != null) {
                dataDelegate.setNetworkLevel(flag);
            }
        }

        @Override
        public void onCountChanged(int count) {
            if (micSeatDelegate != null) {
                micSeatDelegate.setSongCount(count);
            }
            micIndex = count;
        }

        @Override
        public void onRoomSongSkipped(RoomSong song) {
            super.onRoomSongSkipped(song);
            if (barrageDelegate != null) {
                barrageDelegate.playAnimation(song.nickname, song.avatar_url, song.rich_level, song.f_wrank_lvid,
                        song.user_id);
            }
        }

        @Override
        public void onRoomSongAdded(RoomSong song) {
            super.onRoomSongAdded(song);
            if (roomController == null) {
                return;
            }
            loopLiveSession.onSongAdded(song);

            RoomInfo info = roomController.getLive().getLiveRoomInfo();
            boolean isLoopLive = roomType == 1 || (info != null && info.biz_type == 1);
            if (isLoopLive && song != null) {
                grabMicView.hide();
                grabMicHintView.showNextSinger(song.nickname, song.avatar_url, song.next_type);
                if (song.user_id == GlobalUser.getUserId() && exitDialog != null) {
                    exitDialog.showResult(song.next_type);
                }
                if (countdownDelegate2 != null) {
                    countdownDelegate2.addRecentRecord(Long.valueOf(song.user_id));
                }
            }
        }

        private boolean isPlayingSong() {
            return roomController != null && roomController.isPlayingSong();
        }

        private boolean isPkMode() {
            return roomController != null && roomController.isPkMode();
        }

        private boolean isChorusSong(RoomSong song) {
            // A null song falls back to the controller's PK mode; RoomUtils.isDisabled forces the
            // result to false in both cases.
            return (song == null ? isPkMode() : song.isChorusType()) && !RoomUtils.isDisabled();
        }

        // Shows the chorus lyric transfer tip at most once per id (isTransferTipShown) and tracks
        // its display; a non-chorus song hides the tip.
        public void updateLyricTransfer(long id, RoomSong currentSong) {
            if (grabMicDelegate == null) {
                return;
            }
            if (isChorusSong(currentSong)) {
                if (!grabMicDelegate.isTransferTipShown(id)) {
                    grabMicDelegate.showTransferTip(id,
                            activity.getString(com.zaltatro.common.R.string.ktv_kroom_chorus_transfer_to_singapp));
                    KtvStatistics.trackEvent(activity, "ktv_kroom_chorus_lyric_transfer_to_singapp_show");
                }
            } else {
                grabMicDelegate.hideTransferTip();
            }
        }

        @Override
        public void onRoomNotify() {
            if (roomType == 1) {
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!isPlayingSong()) {
                builder.setSpan(new ForegroundColorSpan(-13421773), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("是否上麦？ \n");
            } else {
                builder.append("是否上麦斗歌？ \n");
            }
            builder.setSpan(new AbsoluteSizeSpan(16, true), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int iconStart = builder.length();
            // The "a" is a placeholder character that the CenterImageSpan below draws as the mic
            // icon.
            builder.append("a");
            Drawable drawable = getResources().getDrawable(com.zaltatro.android.R.drawable.ktv_kroom_mic_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new CenterImageSpan(drawable), iconStart, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int tipStart = builder.length();
            if (!isPlayingSong()) {
                builder.append(" 戴耳机唱，效果更好哟~");
            } else {
                builder.append(" 戴耳机唱，分数更高喔~");
            }
            builder.setSpan(new ForegroundColorSpan(-20992), tipStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(14, true), tipStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Reset before the sound starts, so the two callbacks and the dialog buttons begin
            // from the "no answer, sound playing" state.
            pendingCount = -1;
            if (KTVConfigure.kRoomConfig != null) {
                SoundDownloadManager.getInstance().play(getActivity(), KTVConfigure.kRoomConfig.mic_notice_resource,
                        new SoundDownloadManager.PlayCallback() {
                    @Override
                    public void onPlayCompleted() {
                        // Same handling on completion and on error: if the user has not answered,
                        // record that the sound ended (2); if they already answered, apply the
                        // stored choice now.
                        if (pendingCount == -1) {
                            pendingCount = 2;
                        } else if (pendingCount == 0 && roomController != null) {
                            roomController.confirmApplyMic(false);
                        } else if (pendingCount == 1 && roomController != null) {
                            roomController.confirmApplyMic(true);
                        }
                    }

                    @Override
                    public void onPlayError() {
                        if (pendingCount == -1) {
                            pendingCount = 2;
                        } else if (pendingCount == 0 && roomController != null) {
                            roomController.confirmApplyMic(false);
                        } else if (pendingCount == 1 && roomController != null) {
                            roomController.confirmApplyMic(true);
                        }
                    }
                });
                final Dialog applyDialog = DialogBuilderFactory.newBuilder().setMessage(builder).setIconResId(13)
                        .setButtonText("上麦").setTipText("放弃?(15s)").setActionListener(new DialogCallback() {
                    @Override
                    public void onPrimaryAction() {
                        KtvKRoomEvent event = new KtvKRoomEvent(866);
                        EventBus.getDefault().post(event);
                        // If the sound already ended (2) the apply is confirmed at once; otherwise
                        // the acceptance (1) waits for the sound callback.
                        if (pendingCount == 2 && roomController != null) {
                            roomController.confirmApplyMic(true);
                        } else {
                            pendingCount = 1;
                        }
                        if (bannerDelegate != null) {
                            bannerDelegate.onApplyMicDialogClosed();
                        }
                    }

                    @Override
                    public void onSecondaryAction() {
                        KtvStatistics.onEvent(activity, "ktv_kroom_KTVroom_sing_giveup_v130",
                                "", String.valueOf(roomType));
                        if (pendingCount == 2 && roomController != null) {
                            roomController.confirmApplyMic(false);
                        } else {
                            pendingCount = 0;
                        }
                        if (bannerDelegate != null) {
                            bannerDelegate.onApplyMicDialogClosed();
                        }
                    }
                }).create(activity);
                applyDialog.setCanceledOnTouchOutside(false);
                applyDialog.setCancelable(false);
                final TextView negativeButton = (TextView) ((KRoomBaseDialog) applyDialog).getCancelView();
                // The button's tag holds the seconds left, starting at 15. Each tick 1 s apart
                // decrements it and relabels the button, for example 15 to "放弃?(14)". When the
                // decrement reaches 0 the dialog is cancelled and the apply is declined. Ticks
                // stop once the dialog is gone or the fragment is no longer alive.
                negativeButton.setTag(Integer.valueOf(15));
                // 倒计时结束自动放弃上麦
                negativeButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAlive() && applyDialog.isShowing()) {
                            int secondsLeft = ((Integer) negativeButton.getTag()).intValue() - 1;
                            if (secondsLeft == 0) {
                                if (!activity.isFinishing() && applyDialog.isShowing()) {
                                    applyDialog.cancel();
                                }
                                KtvStatistics.onEvent(activity, "ktv_kroom_KTVroom_sing_giveup_v130", "",
                                        String.valueOf(roomType));
                                if (roomController != null) {
                                    roomController.confirmApplyMic(false);
                                }
                            } else {
                                negativeButton.setText(String.format(Locale.getDefault(), "放弃?(%s)",
                                        Integer.valueOf(secondsLeft)));
                                negativeButton.setTag(Integer.valueOf(secondsLeft));
                                negativeButton.postDelayed(this, 1000L);
                            }
                        }
                    }
                }, 1000L);
                // show() may throw if the window is gone; the exception is swallowed and printed
                // only in debug builds.
                if (isAlive()) {
                    try {
                        applyDialog.show();
                    } catch (Exception e) {
                        if (LogUtils.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
                // The apply-mic button stays disabled and its tips hidden while this prompt is
                // pending.
                if (micSeatDelegate != null) {
                    micSeatDelegate.setApplyMicEnabled(false);
                    micSeatDelegate.hideApplyMicTip();
                    micSeatDelegate.hideMicGuide();
                }
            }
        }

        @Override
        public void onLyricLoaded(long id, String songName, LyricData data) {
            synchronized (this) {
                grabMicHintView.hide();
                grabMicView.hide();

                if (roomController == null || grabMicDelegate == null) {
                    return;
                }

                if (grabMicDelegate.isLyricShown()) {
                    onVolumeChanged();
                }

                // Remembered so provideDefaultId can return the last lyric song; it is -1 until
                // the first lyric loads.
                lyricSongId = id;

                grabMicDelegate.prepareLyric();

                int order = roomController.getAudienceCount();
                grabMicDelegate.setAudienceCount(order);

                LogUtils.debug("dev2", "onReceiveStartLrcRoom isSinger():" + roomController.isSinger() + ";isScoreEnable()"
                        + roomController.isScoreEnable());
                // The score display and the lyric-switch button are for the singer, and only when
                // scoring is enabled; everyone else gets the score hidden.
                if (roomController.isSinger() && roomController.isScoreEnable()) {
                    grabMicDelegate.showSwitchLyricButton();
                    grabMicDelegate.setScoreVisibility(View.VISIBLE);
                } else {
                    grabMicDelegate.setScoreVisibility(View.GONE);
                }

                grabMicDelegate.startLyric();
                grabMicDelegate.stopAnim();
                dataDelegate.setHeadHighlight(true);
                grabMicDelegate.setClosed(isClosed);
                updateLyricTransfer(id, null);
                if (grabMicDelegate != null) {
                    grabMicDelegate.updateLight();
                }
                if (!roomController.isSinger()) {
                    grabMicDelegate.showFirstSingButton();
                }

                if (isChorusSong(null)) {
                    grabMicDelegate.setLyricHighlight(false);
                } else {
                    grabMicDelegate.showSongTip();
                }
            }
        }

        @Override
        public long provideDefaultId() {
            return lyricSongId;
        }

        @Override
        public synchronized void onVolumeChanged() {
            if (grabMicDelegate != null) {
                grabMicDelegate.setLightEffect(false);
            }

            if (grabMicDelegate != null) {
                if (roomController.isSinger() && roomController.isScoreEnable()) {
                    grabMicDelegate.showSwitchLyricButton();
                }
                if (grabMicHintView == null || !grabMicHintView.isShown()) {
                    grabMicDelegate.showVolume();
                }
            }

            if (dataDelegate != null) {
                dataDelegate.setHeadHighlight(false);
            }
        }

        public void handleLikeSong(LikeSongRet ret) {
            // Sets the like message's user type from the liker's chat role before adding it to
            // chat; a null result is ignored.
            if (ret != null) {
                ret.f_user_type = chatDelegate2.getYearTypeByRole(ret.from_uid);
                chatDelegate2.appendMessage(ret);
            }
        }

        @Override
        public void onMicSettled(long id, long millis, long duration, boolean changed) {
            if (isChorusSong(null)) {
                return;
            }

            grabMicDelegate.setTotalDuration(duration);
            boolean finished = grabMicDelegate.isLyricFinished(millis);
            grabMicDelegate.updateProgress(millis);

            if (roomController.isOwnSong()) {
                // When the lyrics have not finished but the song's time limit is on, the mic is
                // cut. The order matters: running flags off, stop, report finish at millis, cut
                // with reason 2, then applause. The early return stops this tick from reopening
                // the skip panel.
                if (!finished && id == roomController.getLive().getCurrSongId() && roomController.isTimeLimitEnabled()) {
                    LogUtils.debug("KRoomLiveDelegate", "------超过定时时间，切麦-----");
                    bottomDelegate.hide();
                    roomController.setLyricRunning(false);
                    roomController.setSongRunning(false);
                    roomController.stopSing();
                    roomController.finishSing(millis, false);
                    roomController.cutMic(2);
                    if (KTVConfigure.kRoomConfig != null) {
                        SoundDownloadManager.getInstance().play(getActivity(),
                                KTVConfigure.kRoomConfig.applause_resource, 101, true);
                    }
                    return;
                }

                // The first tick after a counting phase stops the count and resyncs lyric progress
                // to millis.
                if (grabMicDelegate.isCounting()) {
                    grabMicDelegate.stopCounting();
                    grabMicDelegate.syncProgress(millis, changed);
                }

                if (grabMicDelegate.getLyricTimes() != null) {
                    // 算上暂停阶段的播放进度
                    long userMillis = grabMicDelegate.getPausedDuration() + millis;
                    if (userMillis < grabMicDelegate.getLyricTimes().getRowBeginTimes()[0]) {
                        // 第一句歌词出现之前：显示跳过前奏的倒计时
                        long firstLine = grabMicDelegate.getLyricTimes().getRowBeginTimes()[0];
                        long untilFirstLine = firstLine - userMillis;
                        // Prelude case. For example the first line is at 20000 ms and the user is
                        // at 5000 ms: untilFirstLine is 15000 and left is 12000, the 3000 ms lead
                        // kept before the first line. The panel opens in mode 0 only once per song
                        // (micSeatTimestamp is 0), only with more than 1100 ms left and more than
                        // one audience member. micSeatTimestamp keeps the value the skip button
                        // seeks by.
                        long left = untilFirstLine - 3000L;
                        if (firstLine > 0L && untilFirstLine > 0L && left > 0L
                                && id == roomController.getLive().getCurrSongId()
                                && !roomController.isPlayingSong()) {
                            if (micSeatTimestamp == 0L && !bottomDelegate.isShowing() && left > 1100L
                                    && roomController.getAudienceCount() > 1) {
                                micSeatTimestamp = left;
                                bottomDelegate.setSkipEnabled(true);
                                bottomDelegate.show(0);
                            }
                            bottomDelegate.showRemainSeconds(left);
                        } else {
                            bottomDelegate.hide();
                        }
                    } else {
                        // Once the first line is reached, an open prelude panel closes and its
                        // guard resets for the next song.
                        if (bottomDelegate.getState() == 0 && bottomDelegate.isShowing()) {
                            micSeatTimestamp = 0L;
                            bottomDelegate.hide();
                        }

                        long[] timeLines = grabMicDelegate.getLyricTimes().getRowBeginTimes();
                        // Songs with fewer than 5 lyric lines never offer a coda skip.
                        if (timeLines.length < 5) {
                            return;
                        }

                        // 最后一句歌词出现的时间
                        long lastLineOfLrc = timeLines[timeLines.length - 1];
                        long afterLastLine = duration - lastLineOfLrc;
                        if (afterLastLine < 5000L) {
                            return;
                        }

                        if (lastLineOfLrc > 0L && userMillis > lastLineOfLrc && userMillis < duration
                                && id == roomController.getLive().getCurrSongId() && !roomController.isPlayingSong()) {
                            // Opens the coda panel (mode 2) once per song, when more than 1100 ms
                            // remain; lastTimeoutMs records the tail length and resets when the
                            // user leaves the coda window.
                            if (lastTimeoutMs == 0L && !bottomDelegate.isShowing()
                                    && duration - userMillis > 1100L) {
                                lastTimeoutMs = afterLastLine;
                                bottomDelegate.setSkipEnabled(true);
                                bottomDelegate.show(2);
                            }
                            bottomDelegate.showRemainSeconds(duration - millis);
                        } else {
                            lastTimeoutMs = 0L;
                            bottomDelegate.hide();
                        }
                    }
                }
            }
        }

        @Override
        public void onStringIntEvent(String msg, int code) {
            if (code != 14011 && code != 14002) {
                if (code == 14009) {
                    showPasswordDialog(msg);
                } else {
                    showErrorDialog(msg, code);
                }
            } else if (!TextUtils.isEmpty(msg)) {
                onStringFlagEvent(msg, true);
            } else {
                onStringFlagEvent("", false);
            }
            if (commonDelegate != null) {
                commonDelegate.pauseCountdown();
            }
        }

        @Override
        public SongScoreCollectEntity provideScoreCollect() {
            return grabMicDelegate.getScoreCollect();
        }

        @Override
        public void onStringFlagEvent(final String param, boolean isClosed) {
            if (!isAlive()) {
                return;
            }
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            if (isClosed) {
                RoomFininshInfo info = new Gson().fromJson(param, new TypeToken<RoomFininshInfo>() {
                }.getType());

                String msg = "哎呀房主关房了~\n" + "可到其他房间继续嗨哟";
                if (info != null && !FormatUtil.isEmptyOrNull(info.close_tips)) {
                    msg = info.close_tips;
                }
                if (roomController != null && !roomController.isLeaving()) {
                    Dialog dialog = DialogBuilderFactory.newBuilder()
                            .setMessage(msg).setCancelable(false).setActionListener(new DialogCallback() {
                                @Override
                                public void onPrimaryAction() {
                                    Bundle extras = new Bundle();
                                    extras.putString("_data", param);
                                    extras.putBoolean("is_to_room_center", true);
                                    extras.putBoolean("extras_has_paid_song", loopLiveSession.hasTopSongs());
                                    replaceRoomFragment(KRoomSingFinishFragment.class, extras);
                                }
                            }).create(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("_data", param);
                    extras.putBoolean("extras_has_paid_song", loopLiveSession.hasTopSongs());
                    replaceRoomFragment(KRoomSingFinishFragment.class, extras);
                }
            } else {
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                exitRoom();
            }
        }

        @Override
        public void onUserStateChanged(long id, int state) {
            if (grabMicDelegate != null) {
                grabMicDelegate.updateUserState(id, state);
            }
        }

        @Override
        public ScoreInfo provideScoreInfo(boolean isFinance) {
            if (grabMicDelegate != null) {
                LogUtils.isDebug();
                if (isFinance) {
                    grabMicDelegate.collectStatistics();
                }
                return grabMicDelegate.getScoreInfo();
            }
            return null;
        }

        @Override
        public boolean isEnabled() {
            if (grabMicDelegate != null) {
                return grabMicDelegate.isCounting();
            }
            return false;
        }

        @Override
        public void onScoreSettled(ScoreInfo info, EndScoreRet collect) {
            bannerDialog = new SingOverDialog(getActivity(), roomId, info, new SingOverDialog.ShareListener() {
                @Override
                public void onShare(View v) {
                    Initiator initiator = Initiator.fromPageKey(getPageKey());
                    SingOverDialog.shareScreenshot(getActivity(), initiator, v, getRoomInfo());
                }
            });
            double beans = collect != null ? collect.bean : 0.0;
            long coin = collect != null ? collect.coin : 0L;
            bannerDialog.showRewards(beans, coin);

            if (bannerDialog != null) {
                bannerDialog.show();
            }
        }

        @Override
        public void onTimeTick(long duration) {
            super.onTimeTick(duration);
            if (micSeatDelegate != null) {
                micSeatDelegate.updateSingTime(duration);
            }
            if (duration < 600000L) {
                KtvStatistics.onEvent(activity, "ktv_kroom_ktvroom_sing_time", roomCode, "" + roomType,
                        "" + duration / 1000L, "", String.valueOf(roomId));
            }
            KtvStatistics.onEvent(activity, "ktv_kroom_lyrics_status_when_sing_finish",
                    KaraokeDelegate.lyricVisible ? "1" : "2");
        }

        @Override
        public void onRoomSongFinished(RoomSong song) {
            super.onRoomSongFinished(song);
            if (followDelegate != null) {
                followDelegate.scheduleTimeout(song.song_id);
            }
            if (commonDelegate != null) {
                commonDelegate.resumeCountdown();
            }
            endTime = song.song_id;
            pullStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onMicCut(MicCutInfo info) {
            super.onMicCut(info);
            if (followDelegate != null) {
                followDelegate.cancelTimeout(info.song_id);
            }
            if (commonDelegate != null) {
                commonDelegate.pauseCountdown();
            }
            micCutInfo = info;
            if (endTime == info.song_id) {
                long duration = SystemClock.elapsedRealtime() - pullStartTime;
                KtvStatistics.onEvent(activity, "ktv_kroom_pull_flow_success",
                        roomCode, "" + roomType, "" + duration / 1000L, "", "");
            }
            pullStartTime = 0L;
        }

        @Override
        public void onRoomInfoModified(ModifyRoomInfoMsg msg) {
            super.onRoomInfoModified(msg);
            msg.setType(322);
            chatDelegate2.appendMessage(msg);
            ChatMsg msg2 = new ChatMsg();
            if (FormatUtil.isEmptyOrNull(msg.notice)) {
                msg.notice = "暂无公告";
            }
            msg2.setContent(msg.notice);
            msg2.setBaseContent(msg.notice);
            msg2.setType(321);
            msg2.setNickname(msg.nick_name);
            msg2.setHeadImg(msg.img_url);
            msg2.setPlayerId(msg.room_owner_id);
            msg2.setRoomId(roomId);
            chatDelegate2.appendMessage((BaseChatMsg) msg2);
            if (dataDelegate != null) {
                dataDelegate.setRedDotVisible(true);
            }
            if (roomController != null && roomController.getLive() != null
                    && roomController.getLive().getLiveRoomInfo() != null) {
                roomController.getLive().getLiveRoomInfo().notice = msg.notice;
            }
        }

        @Override
        public void onDougeScoreUpdated(DougeScore msg) {
            super.onDougeScoreUpdated(msg);
            if (chatDelegate2 != null) {
                chatDelegate2.appendMessage(msg);
            }
            if (chatDelegate != null) {
                chatDelegate.scheduleResult(msg);
            }
        }

        @Override
        public void onDougeScoreCleared(DougeScore msg) {
            super.onDougeScoreCleared(msg);
            if (chatDelegate != null) {
                chatDelegate.applyScore(msg);
            }
        }

        @Override
        public void onMicModeModified(ModifyMicModeMsg msg) {
            super.onMicModeModified(msg);
            if (msg != null) {
                micMode = msg.mic_mode;
            }
            if (roomController != null) {
                roomController.setMicMode(micMode);
            }
            if (bannerDelegate != null) {
                bannerDelegate.setMicMode(micMode);
            }
            if (chatDelegate2 != null) {
                chatDelegate2.appendMessage(msg);
            }
        }

        @Override
        public void onActivityHorn(ActivityHornEntity entity) {
            if (mediaDelegate != null) {
                mediaDelegate.showGiftHorn(entity);
            }
        }

        @Override
        public void onGrabMic(KRoomGrabMicMsg msg) {
            super.onGrabMic(msg);
            String userIds = msg.user_ids;
            boolean canGrab = false;
            if (userIds != null) {
                for (String id : msg.user_ids.split(",")) {
                    if (String.valueOf(GlobalUser.getUserId()).equals(id)) {
                        canGrab = true;
                        break;
                    }
                }
            }
            grabMicView.setCanGrab(canGrab);
            grabMicView.show();
        }

        @Override
        public void onGrabMicCancelled(KRoomGrabMicMsg msg) {
            super.onGrabMicCancelled(msg);
            grabMicView.hide();
            if (msg.grab_user != null && msg.grab_user.user_id != GlobalUser.getUserId()) {
                grabMicHintView.showGrabUser(msg.grab_user.img_url);
            }
        }

        @Override
        public void onTopSong(TopSongSocketMsg msg) {
            super.onTopSong(msg);
            loopLiveSession.onTopSongMsg(msg);
            ChatMsg chat = new ChatMsg();
            chat.setType(292);
            PlayerBase from = new PlayerBase();
            from.setNickname(msg.singer.nick_name);
            from.setPlayerId(msg.singer.user_id);
            from.setHeadImg(msg.singer.img_url);
            PlayerBase operator = new PlayerBase();
            operator.setNickname(msg.operator.nick_name);
            operator.setPlayerId(msg.operator.user_id);
            operator.setHeadImg(msg.operator.img_url);
            RoomSong currSong = getRoomInfo().curr_song;
            boolean isMineSong = currSong != null && currSong.user_id == GlobalUser.getUserId();
            // The "insert too" link is added only for a user who has queued songs, is not singing
            // now and does not hold role 102.
            boolean isPendingMic = loopLiveSession.hasPendingSongs() && !isMineSong && !isInMic();
            if (msg.top_type == 2) {
                if (msg.operator.user_id != msg.singer.user_id) {
                    String template = msg.top_cnt <= 1 ? "%s 将 %s 的麦序付费插播至 第%d位" : "%s 将 %s 的麦序加价插播至 第%d位";
                    String topString = String.format(Locale.CHINA, template, msg.operator.nick_name, msg.singer.nick_name,
                            Integer.valueOf(msg.rank));
                    SpannableString ss = new SpannableString(topString);
                    ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, topString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The operator span starts at 0 because every template begins with the
                    // operator's name; the singer's span is placed at the first match of the
                    // singer's name.
                    ss.setSpan(chatDelegate2.buildPlayerView(operator), 0, operator.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int index = topString.indexOf(msg.singer.nick_name);
                    int end = msg.singer.nick_name.length() + index;
                    ss.setSpan(chatDelegate2.buildPlayerView(from), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder msgTemp = new SpannableStringBuilder(ss);
                    if (isPendingMic) {
                        SpannableString spannableString = new SpannableString(" 我也插播>");
                        spannableString.setSpan(new ClickableTextSpan<TopSongSocketMsg>(getResources()
                                .getColor(com.zaltatro.android.R.color.ktv_kroom_chat_blue), false, msg) {
                            @Override
                            public void onClick(TopSongSocketMsg topSongSocketMsg) {
                                KtvStatistics.trackEvent(activity, "ktv_kroom_insert_message_insert_click");// 插播点击
                                openSongCenterByBidding(true);
                            }
                        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msgTemp.append(spannableString);
                    }
                    chat.setBaseContent(msgTemp);
                } else {
                    String template = msg.top_cnt <= 1 ? "%s 将麦序付费插播至 第%d位" : "%s 将麦序加价插播至 第%d位";
                    String topString = String.format(Locale.CHINA, template, msg.operator.nick_name, Integer.valueOf(msg.rank));
                    SpannableString ss = new SpannableString(topString);
                    ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, topString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(chatDelegate2.buildPlayerView(operator), 0, operator.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder msgTemp = new SpannableStringBuilder(ss);
                    if (isPendingMic) {
                        SpannableString spannableString = new SpannableString(" 我也插播>");
                        spannableString.setSpan(new ClickableTextSpan<TopSongSocketMsg>(getResources()
                                .getColor(com.zaltatro.android.R.color.ktv_kroom_chat_blue), false, msg) {
                            @Override
                            public void onClick(TopSongSocketMsg topSongSocketMsg) {
                                KtvStatistics.trackEvent(activity, "ktv_kroom_insert_message_insert_click");// 插播点击
                                openSongCenterByBidding(true);
                            }
                        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msgTemp.append(spannableString);
                    }
                    chat.setBaseContent(msgTemp);
                }
            } else {
                String topString = "管理置顶了 " + msg.singer.nick_name + " 的麦序";
                SpannableString ss = new SpannableString(topString);
                ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, topString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = topString.indexOf(msg.singer.nick_name);
                int end = msg.singer.nick_name.length() + index;
                ss.setSpan(chatDelegate2.buildPlayerView(from), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chat.setBaseContent(ss);
            }
            chatDelegate2.appendMessage((BaseChatMsg) chat);
            // 别人帮自己付费插播时弹出提示框
            boolean isPaidTop = msg.top_type == 2;
            // The popup appears only when another user paid to move the current user's song.
            if (isPaidTop && msg.operator.user_id != msg.singer.user_id && msg.singer.user_id == GlobalUser.getUserId()) {
                ConfirmDialog confirmDlg = new ConfirmDialog(activity);
                confirmDlg.getMessageView().setTextColor(SkinResourceManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
                confirmDlg.getTitleView().setSingleLine(true);
                confirmDlg.getTitleView().setEllipsize(TextUtils.TruncateAt.START);
                confirmDlg.getMessageView().setTextColor(SkinResourceManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
                confirmDlg.getMessageView().setGravity(Gravity.CENTER);

                String template = msg.top_cnt <= 1 ? "%s 帮你付费插播了" : "%s 帮你加价插播了";
                String operatorName = msg.operator.nick_name;
                // Names longer than 6 characters are cut to 6 plus an ellipsis, for example
                // "abcdefgh" becomes "abcdef…".
                String shownName = !TextUtils.isEmpty(operatorName) && operatorName.length() > 6
                        ? operatorName.substring(0, 6) + "…" : operatorName;
                String title = String.format(Locale.CHINA, template, shownName);
                String rankText = String.format(Locale.CHINA, "第 %d 位", Integer.valueOf(msg.rank));
                SpannableString str = new SpannableString(rankText);
                str.setSpan(new ForegroundColorSpan(SkinResourceManager.getInstance().getColor(SkinColorType.COMMON_WIDGET)),
                        0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String songText = String.format(Locale.CHINA, "你点的《%s》当前麦序排", msg.key_word);
                // song_type 1 uses a generic "your order" prefix; other types name the song from
                // key_word.
                String prefix = msg.song_type == 1 ? "你的当前麦序排" : songText;
                SpannableStringBuilder sb = new SpannableStringBuilder(prefix);
                sb.append(str);
                confirmDlg.setTitleText(title);
                confirmDlg.setMessageText(sb);
                confirmDlg.setButtonTexts("我知道了", "查看麦序");
                confirmDlg.setCanceledOnTouchOutside(false);
                confirmDlg.setCancelable(false);
                confirmDlg.setListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        openSongCenterPlain();
                        KtvStatistics.trackEvent(activity, "ktv_kroom_get_insert_sequence_inform_window_check_sequence_click");
                    }
                });
                confirmDlg.show();
                KtvStatistics.trackEvent(activity, "ktv_kroom_get_insert_sequence_inform_window_popup");
            }
        }

        @Override
        public void onSongDeleted(SongDeletedSocketMsg msg) {
            super.onSongDeleted(msg);
            loopLiveSession.onSongDeletedMsg(msg);
        }

        @Override
        public void onAudienceRank(AudienceRankSocketMsg msg) {
            super.onAudienceRank(msg);
            if (dataDelegate != null) {
                dataDelegate.setAudienceRank(msg);
            }
        }

        @Override
        public void onRoomRank(KRoomRankSocketMsg msg) {
            super.onRoomRank(msg);
            if (dataDelegate != null && msg != null && msg.room_id == roomId) {
                dataDelegate.updateRankInfo(msg);
            }
        }

        @Override
        public void onLotteryInfo(LotteryInfo info) {
            super.onLotteryInfo(info);
            if (mediaDelegate != null) {
                mediaDelegate.dispatchLottery(info);
            }
        }

        @Override
        public void onLotteryCancelled(LotteryInfo info) {
            super.onLotteryCancelled(info);
            if (mediaDelegate != null) {
                mediaDelegate.dispatchLotteryResult(info);
            }
        }

        @Override
        public void onDougeInvite(DougeInviteMessage msg) {
            super.onDougeInvite(msg);
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (bannerDelegate != null) {
                bannerDelegate.onDougeInvite(msg);
            }
            if (chatDelegate2 != null) {
                chatDelegate2.handleInvite(msg);
            }
            if (dougeInviteDelegate != null) {
                dougeInviteDelegate.updateInviteState(msg);
            }
        }

        @Override
        public void onDougeHorn(KRoomDougeHornMsg msg) {
            super.onDougeHorn(msg);
            mediaDelegate.showGiftHorn(msg);
        }

        @Override
        public void onGiftReceived(LiveGiftInfo info) {
            if (info == null || chatDelegate2 == null) {
                return;
            }

            if (TextUtils.isEmpty(info.getCombo_id())) {
                chatDelegate2.appendMessage(info);
            }

            // 展示礼物到礼物横幅区
            MobileGiftSendMsg taskStruct = new MobileGiftSendMsg();
            taskStruct.setNickname(info.getSender().getNickname());
            taskStruct.setGiftNum(info.getGifCnt());
            taskStruct.setGiftUrl(info.getGifUrl());
            taskStruct.setHeadImg(info.getSender().getImgUrl());
            taskStruct.setGiftId(info.getGiftId());
            taskStruct.setSendId(info.getSender().getUserId());
            taskStruct.setBigGiftId(info.getBig_gift_id());
            taskStruct.setGiftName(info.getGiftName());
            taskStruct.setRich_level(info.getSender().getRich_level());
            taskStruct.setF_wrank_lvid(info.getSender().getF_wrank_lvid());
            taskStruct.combo_id = info.getCombo_id();
            taskStruct.receiverId = info.getAccepter().getUserId();
            taskStruct.receiverNickname = info.getAccepter().getNickname();
            taskStruct.receiverHeadImg = info.getAccepter().getImgUrl();
            taskStruct.t_wrank_lvid = info.getAccepter().getF_wrank_lvid();
            taskStruct.t_rich_level = info.getAccepter().getRich_level();
            taskStruct.other_gifts = info.getGiftBoxItemList();
            taskStruct.giftType = info.getGift_type();

            // Counts of 50 or more mark the banner entry as a group gift.
            if (taskStruct.getGiftNum() >= 50) {
                taskStruct.groudCount = 1;
            }
            boolean isBigGift = taskStruct.getBigGiftId() > 0
                    && GiftResourceManager.getInstance().getPlayableGift(taskStruct.getBigGiftId()) != null;

            boolean isTrumpet = info.getMsgType() == 1032;

            if (!isTrumpet && !isBigGift) {
                giftNoticeArea.receiveNewGift(taskStruct);
            }
            if (!paused) {
                // 只播放价格满 500、连送满 50 个或大礼物的动画
                if (info.getPrice() < 500.0F && info.getGifCnt() < 50
                        && GiftResourceManager.getInstance().getPlayableGift(info.getBig_gift_id()) == null) {
                    return;
                }
                // A separate task object for the animation queue, so the banner and the animation
                // queue do not share one instance.
                MobileGiftSendMsg playTask = new MobileGiftSendMsg();
                playTask.setNickname(taskStruct.getNickname());
                playTask.setGiftNum(info.getGifCnt());
                playTask.setGiftUrl(taskStruct.getGiftUrl());
                playTask.setHeadImg(taskStruct.getHeadImg());
                playTask.setGiftId(taskStruct.getGiftId());
                playTask.setSendId(taskStruct.getSendId());
                playTask.setBigGiftId(taskStruct.getBigGiftId());
                playTask.setGiftName(taskStruct.getGiftName());
                playTask.setRich_level(taskStruct.getRich_level());
                playTask.setF_wrank_lvid(taskStruct.getF_wrank_lvid());
                playTask.combo_id = taskStruct.combo_id;
                playTask.receiverId = taskStruct.receiverId;
                playTask.receiverNickname = taskStruct.receiverNickname;
                playTask.receiverHeadImg = taskStruct.receiverHeadImg;
                playTask.t_wrank_lvid = taskStruct.t_wrank_lvid;
                playTask.t_rich_level = taskStruct.t_rich_level;
                playTask.other_gifts = taskStruct.other_gifts;
                playTask.giftType = taskStruct.giftType;

                if (!isTrumpet) {
                    audienceDelegate.giftAnimateQueue.playAnimate(playTask);
                }
            }
        }

        @Override
        public void onGiftUpdated(LiveGiftInfo info) {
            super.onGiftUpdated(info);
            if (chatDelegate2 != null) {
                chatDelegate2.appendMessage(info);
            }
        }

        @Override
        public void onGiftCancelled(LiveGiftInfo info) {
            super.onGiftCancelled(info);
            if (!paused) {
                mediaDelegate.showGiftHorn(info);
            }
        }

        @Override
        public void onFlagChanged(boolean started) {
            super.onFlagChanged(started);
            if (drawStatusDelegate != null) {
                drawStatusDelegate.setRunning(started);
            }
        }

        @Override
        public void onLotteryDrawResult(LotteryDrawResultSocketMsg msg) {
            super.onLotteryDrawResult(msg);
            if (chatDelegate2 != null) {
                chatDelegate2.appendMessage(msg);
            }
        }

        @Override
        public void onLiveRoomUpdated(LiveRoomInfo info) {
            if (chatDelegate2 == null) {
                return;
            }

            ChatMsg msg = new ChatMsg();
            msg.setContent(info.getMsg_data());
            msg.setBaseContent(info.getMsg_data());
            msg.setHeadImg(info.getAvatar_url());
            msg.setTimestamp(info.getTimestamp());
            msg.setVipType(info.getGender());
            msg.setYearType(info.getUser_type());
            msg.setRich_level(info.getWealthLevelId());
            msg.setF_wrank_lvid(info.getWeekRankLevelId());
            msg.setNickname(info.getNick_name());
            msg.setPlayerId(info.getUser_id());
            msg.setDougeLevel(info.getDougeLevel());

            int msgType = info.getMsg_type();
            if (msgType == 0) {
                msg.setType(291);
                if (info.getRoom_trumpet() == 1) {
                    mediaDelegate.setChatHornListener(info);
                }
            } else if (info.getMsg_type() == 1000) {
                msg.setType(292);
                if (!TextUtils.isEmpty(info.getNick_name()) && info.getNick_name().indexOf("官方公告") < 0) {
                    buildRoomMessage(info, msg);
                }
            } else if (info.getMsg_type() == 1023) {
                msg.setType(292);
                String text = getString(com.zaltatro.android.R.string.ktv_kroom_msg_like, info.getNick_name(), info.getToken());
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(chatDelegate2.buildPlayerView((PlayerBase) null), 0, info.getNick_name().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msg.setBaseContent(spannable);
            } else if (info.getMsg_type() == 1016) {
                msg.setType(307);
            } else {
                msg.setType(293);
            }

            msg.setRoomId(roomId);

            // Server-generated gift messages (msg_type 0 with server_gift_msg 1) are not shown.
            // Every msg_type 0 message is still matched against the user's pending sends, so the
            // APM record closes.
            boolean serverGift = info.getMsg_type() == 0 && info.server_gift_msg == 1;
            if (!serverGift) {
                chatDelegate2.appendMessage((BaseChatMsg) msg);
            }

            if (info.getMsg_type() == 0) {
                removeChatMessage(msg);
            }
        }

        @Override
        public void onRoomPaused() {
        }
    };

    private GiftSendController.GiftSelectListener giftSendCallback = new GiftSendController.GiftSelectListener() {
        // Gift panel callbacks. The last selection is kept so that onGiftCheck can judge the time
        // capsule gift (id 222) against the owned count.
        private Gift selectedGift;
        private boolean fromBackpack;
        private int selectedCount;

        @Override
        public boolean onGiftCheck(int ownedCount, int sendCount) {
            boolean useCapsule = shouldUseTimeCapsule(selectedGift, ownedCount, false);
            if (!useCapsule && selectedGift.getId() == 222 && (ownedCount == 0 || ownedCount < sendCount)) {
                ToastUtils.show(KGCommonApplication.getContext(), "时间胶囊数量不足");
                return true;
            }
            return useCapsule;
        }

        @Override
        public void onGiftSelected(Gift gift, int count, boolean backpack, View anchor, int tabIndex) {
            selectedGift = gift;
            selectedCount = count;
            fromBackpack = backpack;
            shouldUseTimeCapsule(gift, count, backpack);
            int giftTrumpetAmount;
            // The horn threshold comes from the room config and is 1000 without one.
            if (KTVConfigure.kRoomConfig != null) {
                giftTrumpetAmount = KTVConfigure.kRoomConfig.gift_trumpet_amount;
            } else {
                giftTrumpetAmount = 1000;
            }
            // For a gift cheaper than the threshold, the tip gives how many to send at once:
            // ceil(threshold / price), for example 1000 / 300 rounded up to 4.
            String tips = gift.getPrice() < giftTrumpetAmount
                    ? "一次连送" + (int) Math.ceil(giftTrumpetAmount * 1.0F / gift.getPrice()) + "个可触发礼物喇叭"
                    : "赠送可触发礼物喇叭";
            // Tips appear only on tab 4, for paid gifts with a positive price and a known anchor
            // view. The popup is a quarter of the screen width plus 32 dp, and any previous popup
            // is dismissed first.
            if (tabIndex == 4 && gift.getIsFree() == 0 && gift.getPrice() > 0 && anchor != null) {
                int popupWidth = CommonUtils.getScreenWidth(activity) / 4 + CommonUtils.dip2px(activity, 32.0F);
                if (promptDialogView != null && promptDialogView.isShowing()) {
                    promptDialogView.dismiss();
                }
                if (floatingView != null && floatingView.isShowing()) {
                    floatingView.dismiss();
                }
                // Gift type 6 gets the box tip, config text or the default HTML, with a tappable
                // rules link that opens the rules web page and dismisses the popup.
                if (gift.getType() == 6) {
                    String boxTips = KTVConfigure.kRoomConfig != null
                            && !TextUtils.isEmpty(KTVConfigure.kRoomConfig.box_pop_msg)
                            ? KTVConfigure.kRoomConfig.box_pop_msg
                            : "赠送宝箱，有机会开出最高价值1万唱币的礼物哦，<font color=#ff0000>规则详情</font>";
                    floatingView = new TextTipPopup(activity);
                    floatingView.setWidth(popupWidth + CommonUtils.dip2px(activity, 10.0F));
                    floatingView.setHeight(-2);
                    floatingView.setTextPadding(CommonUtils.dip2px(activity, 10.0F));
                    floatingView.setMessage(Html.fromHtml(boxTips));
                    floatingView.setOnContentClickListener(new View.OnClickListener() {
                        public void openRules(View view) {
                            if (floatingView != null) {
                                floatingView.dismiss();
                            }
                            if (ruleWebDialog != null && ruleWebDialog.isShowing()) {
                                ruleWebDialog.dismiss();
                            }
                            ruleWebDialog = new KRoomWebViewDialog(LoopLiveRoomFragment.this,
                                    "https://rules.example/static/views/bao-xiang.html");
                            ruleWebDialog.show();
                            KtvStatistics.trackEvent(activity, "ktv_kroom_treasure_box_rules_enter");
                        }

                        @Override
                        public void onClick(View view) {
                            try {
                                DataCollector.getInstance().trackClick(view);
                            } catch (Throwable ignored) {
                            }
                            openRules(view);
                        }
                    });
                    floatingView.showAtAnchor(anchor, TextTipPopup.POSITION_TOP);
                    KtvStatistics.trackEvent(activity, "ktv_kroom_treasure_box_bubble_show");
                } else {
                    promptDialogView = new TextTipPopup(activity);
                    promptDialogView.setWidth(popupWidth);
                    promptDialogView.setHeight(-2);
                    promptDialogView.setTextPadding(CommonUtils.dip2px(activity, 10.0F));
                    promptDialogView.setMessage(tips);
                    promptDialogView.showAtAnchor(anchor, TextTipPopup.POSITION_TOP);
                }
            }
        }

        private boolean shouldUseTimeCapsule(Gift gift, int ownedCount, boolean backpack) {
            // Applies only to gift 222 when it is not sent from the backpack, none are owned and
            // the time capsule delegate reports the feature enabled.
            return !backpack && gift != null && gift.getId() == 222 && ownedCount == 0 && audienceDelegate2.isTimeCapsuleEnabled();
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Acts only while the fragment is resumed. A connectivity change reconnects when a network
        // is available. A headset plug event, for a singer, turns tuning off for state 0 and on
        // for state 1; other states change nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (resumed && roomController != null) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    if (NetworkUtils.isNetworkAvailable(context) && roomController != null) {
                        roomController.reconnect();
                    }
                } else if (roomController.isSinger()
                        && "android.intent.action.HEADSET_PLUG".equals(intent.getAction())
                        && intent.hasExtra("state") && micSeatDelegate != null) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        micSeatDelegate.setTuningOn(false);
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        micSeatDelegate.setTuningOn(true);
                    }
                }
            }
        }
    };

    private Runnable refreshTask;

    /**
     * Posted by scheduleChatClear to drop sent messages that were never echoed back.
     */
    private Runnable chatClearTask = new Runnable() {
        @Override
        public void run() {
            removeExpiredChat();
        }
    };

    private Runnable scrambleSuccessRunnable = new Runnable() {
        // Runs after the grab request's delay: the user becomes a recent grab, the grab view gives
        // way to the user's own avatar hint, the result dialog shows -1, and the grab button
        // unlocks.
        @Override
        public void run() {
            if (countdownDelegate2 != null) {
                countdownDelegate2.addRecentRecord(Long.valueOf(GlobalUser.getUserId()));
            }
            KtvStatistics.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_scramble_success");
            grabMicView.hide();
            grabMicHintView.showGrabUser(GlobalUser.getHeadImg());
            if (isAlive() && exitDialog != null) {
                exitDialog.showResult(-1);
            }
            isCountdownRunning = false;
        }
    };


    /**
     * Animated message strip, created in initDelegates and released and nulled in onDestroyView.
     */
    private AnimMessageDelegate controlDelegate;


    private RoomQuitDialog quitDialog;


    /**
     * When true, onLiveChanged skips the guide branch and shows the host panel.
     */
    private boolean isHostMode;
//小喇叭
    private RoomMessageDelegate followHelper;


    private long lastConnectTime;

    /**
     * When true, the first join opens the share dialog with type 6 and clears the flag.
     */
    private boolean isPartMode = false;

    /**
     * Set once the song-request dialog has been shown; from then on the guide is hidden and
     * showChooseSongDialog returns early.
     */
    private boolean guideSuppressed = false;

    private String followedUserAvatar = "";

    private String backgroundUrl = "";

    /**
     * The "room_needAuth" argument, default 1, passed as the last argument of the first
     * enterLiveRoom.
     */
    private int loopCount = 1;

    private boolean hasEnterStatsSent = false;

    /**
     * Coda skip guard: 0 until the coda panel opens for a song, then the tail length; reset when
     * leaving the coda window or in reloadRoomState.
     */
    private long lastTimeoutMs = 0L;

    /**
     * Prelude skip guard and seek amount: 0 until the prelude panel opens, then the ms left at
     * that moment, which the skip button passes to seekAccompany.
     */
    private long micSeatTimestamp = 0L;

    private long lyricSongId = -1L;

    /**
     * Once-guard for onRoomInfoChanged's empty-mic dialog.
     */
    boolean flag = false;

    private boolean timeCapsuleChecked = false;

    private final int autoHideDelayMs = 5000;

    /**
     * Reset to false on every join and passed to the karaoke panel; while true, out-of-duration
     * tips are not shown.
     */
    private boolean isClosed = false;

    public int micStatus = 0;

    public String roomImage = "";

    public String roomTitle = "";

    /**
     * True from a grab click until the request fails or the success runnable runs; further grab
     * clicks are ignored meanwhile.
     */
    private boolean isCountdownRunning = false;


    private boolean grabMicPaused;


    /**
     * Built once and reused by showGuideDelayed, which removes any pending post before scheduling
     * it again.
     */
    private Runnable glideRunnable;


    private String roomPassword;


    public int singMode;


    public int mainUserId;


    int joinState;


    boolean joinConfirmed;


    private boolean showShareDialog;

    public int streamAlive;

    private boolean initialized;


    JoinUserInfo lastJoinUser;

    int count;

    boolean shown;

    boolean pending;

    private int selectedIndex;

    private boolean hasStarted;

    boolean signDisplayUserWaterMark;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(DeviceUtils.isTeenMode(activity, finishListener, true)){
            UmsAgent.trackEvent(activity, "ktv_kroom_restricted_modal_show");
            isDestroyed = true;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (activity != null) {
            // Keeps the screen on for the whole room session; onDestroyView clears the flag.
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        return inflater.inflate(R.layout.ktv_k_room_room_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pendantView = new PendantController(this, view);

        updateHeadInfoLayout();

        isSpecialFragment();

        avatarView = (ImageView) view.findViewById(R.id.ktv_k_room_img_bg);


        //主界面
        final KRoomRelativeLayout mKroomRl = (KRoomRelativeLayout) view.findViewById(R.id.ktv_k_room_kroomlayout);
        mKroomRl.setOnLayoutW(CommonUtils.getScreenWidth(getActivity()));
        mKroomRl.setOnLayoutH(CommonUtils.getScreenHeight(getActivity()));
        loadBlurBackground(avatarUrl);

        if (!TextUtils.isEmpty(avatarUrl)) {
            currentSongId = avatarUrl;
        }

        if (isDestroyed) {
            view.findViewById(R.id.ktv_k_room_content_layout).setVisibility(View.GONE);
        }


        redPacketPrompt = (KRoomRedPacketPromptView) view.findViewById(R.id.ktv_red_packet_prompt_view);
        grabMicView = (KRoomGrabMicView) view.findViewById(R.id.ktv_k_room_grab_mic_view);
        grabMicHintView = (KRoomGrabMicHintView) view.findViewById(R.id.ktv_k_room_grab_mic_hint_view);

        grabMicHintView.setGrabMicHintViewListener(new KRoomGrabMicHintView.GrabMicHintListener() {
            @Override
            public void onHintStart() {
                if (grabMicDelegate != null) {
                    grabMicDelegate.setHintVisible(false);
                }
            }

            @Override
            public void onHintFinish() {
                if (grabMicDelegate != null) {
                    grabMicDelegate.setHintVisible(true);
                }
            }
        });

        grabMicView.setGrabMicViewListener(new KRoomGrabMicView.GrabMicViewListener() {
            @Override
            public void onGrabClick(boolean isReady) {

                // Rapid repeat taps are ignored before any grab logic runs.
                if (AppStatHelper.isRapidRepeat()) {
                    return;
                }
                // A user without a chosen song is sent, after login, to the song center instead of
                // grabbing.
                if (!isReady) {
                    LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.onGrabButtonClick", new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(activity, "抢麦需要先点歌喔");
                            openSongCenterDefault();
                        }
                    });

                } else {
                    //点击抢麦
                    if (isCountdownRunning) {
                        return;
                    }
                    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_scramble_click");
                    startCountdown();
                }
            }

            @Override
            public void onGrabShow() {
                UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_scramble_show");
                grabMicHintView.showScrambleHint();
            }

            @Override
            public void onCountDownFinish() {
                UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_count_down_finish_scramble_show");
                grabMicHintView.showCountDownFinishHint();
            }

            @Override
            public void onGrabEnd() {
                grabMicHintView.dismissHint();
                grabMicView.reset();
            }
        });

        exitDialog = new GrabMicSuccessDialog(activity);
        exitDialog.setListener(new GrabMicSuccessDialog.GrabMicListener() {
            // Both buttons report the user's choice to the controller with onMicSinging and hide
            // the dialog; accepting also posts event 866.
            @Override
            public void onGiveUp() {
                if (roomController != null) {
                    UmsAgent.trackEventWithOneParam(activity, "ktv_kroom_KTVroom_sing_giveup_v130", "", String.valueOf(roomType));
                    roomController.onMicSinging(false);
                }
                if (exitDialog != null) {
                    exitDialog.hide();
                }
            }

            @Override
            public void onAccept() {
                KtvKRoomEvent event = new KtvKRoomEvent(866);
                EventBus.getDefault().post(event);
                if (roomController != null) {
                    roomController.onMicSinging(true);
                }
                if (exitDialog != null) {
                    exitDialog.hide();
                }
            }
        });
        initDelegates(view);
        DeviceUtils.fitStatusBar(view, activity, false);

        loadRoomData();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            getView().setBackgroundResource(R.color.ktv_kroom_black_20);
        }
        if (isDestroyed) {
            return;
        }
        registerNetworkReceiver();
    }


    private void initDelegates(View view) {
        // The join loading dialog shown here is dismissed by the room callbacks once the join,
        // link or push completes.
        if (!isDestroyed) {
            ProgressDialogHelper.getInstance(getActivity())
                    .showLoading(this, R.string.room_link_join);
        }

        drawStatusDelegate.setView(view);
        dataDelegate.setView(view);
        grabMicDelegate.setView(view);
        chatDelegate2.setView(view);
        micSeatDelegate.setView(view);
        roomController.setView(view);
        giftNoticeArea.setView(view);
        audienceDelegate.setView(view);
        redPacketDelegate.setView(view);
        followHelper.setView(view);
        countdownDelegate.setView(view);
        audioPlayerDelegate.setView(view);
        mediaDelegate.setView(view);
        giftNoticeHelper.setView(view);
        barrageDelegate.setView(view);
        followDelegate.setView(view);
        giftHelper.setView(view);
        danmakuHelper.setView(view);
        commonDelegate.setView(view);
        chatDelegate.setView(view);
        bannerDelegate.setView(view);
        dougeInviteDelegate.setView(view);
        initGuideView(view);

        // The message strip is built with the controller's current Live, which may be null at this
        // point; onObjectEvent and notifyMicTimeEnding bind it later if so.
        Live live = roomController.getLive();
        bottomBarLayout = (LinearLayout) view.findViewById(R.id.ktv_k_room_linear_room_dynamic_msg);
        controlDelegate = new AnimMessageDelegate(getActivity(), bottomBarLayout, live);

        audienceDelegate2 = new TimeCapsuleDelegate(activity);

        giftDelegate = new NetworkErrorHelper(view, roomController);
        giftDelegate.setListener(new NetworkErrorHelper.NetworkErrorListener() {
            @Override
            public void onApplyMicRetry() {
                if (roomController != null) {
                    roomController.retryApplyMic(0);
                }
            }
        });

        bottomDelegate = new SkipPreludeView(activity, view);
        bottomDelegate.setSkipListener(new SkipPreludeView.SkipListener() {
            @Override
            public void onSkip(int action) {
                // Action 0 seeks the accompaniment by the prelude amount saved in onMicSettled;
                // action 2 rewinds it for the coda case.
                if(action==0){//伴奏跳前奏
                    roomController.seekAccompany(micSeatTimestamp);
                    UmsAgent.trackEvent(activity, "ktv_kroom_KTVroom_sing_prelude_click_v130");
                }else if(action==2){//伴奏跳后奏
                    roomController.rewindAccompany();
                    UmsAgent.trackEvent(activity, "ktv_kroom_KTVroom_sing_Coda_click_v130");
                }
            }
        });
        bottomDelegate.setVisibilityListener(new SkipPreludeView.VisibilityListener() {
            // While the skip panel is shown the karaoke playback is paused, and when it hides,
            // playback resumes if the panel reports playing.
            @Override
            public void onShown(int mode) {
                if(grabMicDelegate==null){
                    return;
                }
                if(grabMicDelegate.isPlaying()){
                    grabMicDelegate.pausePlayback();
                }
            }

            @Override
            public void onHidden(int mode) {
                if(grabMicDelegate==null){
                    return;
                }
                if(grabMicDelegate.isPlaying()){
                    grabMicDelegate.resumePlayback();
                }
            }
        });

        // The two were swapped: the room host (room info) is the controller, the like prompt is
        // the lyric panel.
        followDelegate.setStarDelegate(roomController);
        followDelegate.setGiftDelegate(grabMicDelegate);
        followDelegate.setListener(new HeartFlyDelegate.HeartAnimationListener() {
            @Override
            public void onAnimationEnd3() {
                ToastUtils.show(activity, "关注我，下次唱歌更动听哦");
            }
        });

        drawStatusDelegate.setRoomHost(roomController);
        announcementDelegate.setView(view);
    }


    private void initGuideView(View view) {
        // Sets up the guide overlay. The image depends on roomType at this moment, and
        // refreshMicType updates it after the join. Tapping the image or the overlay hides it and
        // runs the empty-mic check that was skipped while it was visible.
        rootView = view.findViewById(R.id.ktv_kroom_guide_layout);
        contentView = view.findViewById(R.id.ktv_kroom_guide_view);
        backgroundImage = (ImageView) rootView.findViewById(R.id.ktv_k_room_glide_song);

        if (roomType != 1) {
            backgroundImage.setImageResource(R.drawable.ktv_kroom_paimai);
        } else {
            backgroundImage.setImageResource(R.drawable.ktv_kroom_qiangmai);
        }

        View.OnClickListener glideListener = new View.OnClickListener() {
            public void handleClick(View v) {
                rootView.setVisibility(View.GONE);
                RoomInfo liveRoomInfo = roomController.getLive().getLiveRoomInfo();
                if (liveRoomInfo == null) {
                    return;
                }
                int mConfigRow = liveRoomInfo.mic_row_cnt;
                //通过mic_row_cnt判断房间布局方式
                roomCallback.onRoomInfoChanged(mConfigRow, liveRoomInfo);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {}
                handleClick(v);
            }
        };

        backgroundImage.setOnClickListener(glideListener);
        rootView.setOnClickListener(glideListener);
    }


    private void showGuideDelayed(int delay) {
        // Schedules the guide overlay after delay ms unless it is already visible, disabled for
        // this entry, paused, sing mode 1 or suppressed by the song-request dialog. The
        // "isShowKRoomGlide" preference makes it show once, and once it is set the overlay is
        // hidden. A repeat call moves any pending post to the new delay.
        if (guideVisible) {
            return;
        }
        if (guideShown) {
            return;
        }
        if (grabMicPaused) {
            return;
        }
        if (singMode == 1) {
            return;
        }
        if (guideSuppressed) {
            return;
        }
        boolean isShow = KtvPreferences.getBoolean("isShowKRoomGlide", false);
        if (!isShow) {
            if (contentView == null) {
                return;
            }
            if (glideRunnable == null) {
                glideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        guideVisible = true;
                        if (rootView != null) {
                            rootView.setVisibility(View.VISIBLE);
                        }
                        KtvPreferences.putBoolean("isShowKRoomGlide", true);
                    }
                };
            } else {
                getHandler().removeCallbacks(glideRunnable);
            }
            getHandler().postDelayed(glideRunnable, delay);
            return;
        }
        rootView.setVisibility(View.GONE);
    }


    /**
     * Pushes the static roomType to each view and delegate that currently exists. Null ones are
     * skipped and pick up the value only on a later call.
     */
    private void refreshMicType() {
        // refreshMicType pushes the static roomType to each view and delegate that exists at call
        // time.
        if (grabMicView != null) {
            grabMicView.setMicType(roomType);
        }
        if (audioPlayer != null) {
            audioPlayer.setPayChannel(roomType);
        }
        if (audienceDelegate != null) {
            audienceDelegate.setGiftCount(roomType);
        }
        if (audioPlayerDelegate != null) {
            audioPlayerDelegate.setChooseMode(roomType);
        }
        if (chatDelegate2 != null) {
            chatDelegate2.setSourceType(roomType);
        }
        if (micSeatDelegate != null) {
            micSeatDelegate.setSongMode(roomType);
        }
        if (backgroundImage != null) {
            if (roomType != 1) {
                backgroundImage.setImageResource(R.drawable.ktv_kroom_paimai);
            } else {
                backgroundImage.setImageResource(R.drawable.ktv_kroom_qiangmai);
            }
        }
    }


    private void loadRoomData() {
        // Binds the bottom views, then joins the room through syncUserInfo; lottery, gift-box
        // images and activity entrances load alongside.
        micSeatDelegate.bindBottomViews();

        syncUserInfo();

        if (giftNoticeHelper != null) {
            giftNoticeHelper.fetchLotteries(roomId, LotteryInfo.ROOM_TYPE_KROOM);
        }

        RoomConfigManager.getInstance().requestConfig(true, new RoomConfigManager.RoomConfigCallback() {
            @Override
            public void onConfigLoaded(KRoomConfig config, boolean requestSuccess) {
                if (config != null && config.gift_box_imgs != null) {
                    GiftBoxImageCache.getInstance().loadImages(LoopLiveRoomFragment.this, config.gift_box_imgs);
                }
            }
        });
        if (lotteryDelegate != null) {
            lotteryDelegate.loadActivities();
        }

    }


    private void syncUserInfo() {
        // Fills joinUser from GlobalUser, pushes the room id to every delegate, then calls
        // enterLiveRoom. It does nothing before delegates exist or when teen mode stopped the
        // room.
        if (dataDelegate == null) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        joinUser.user_id = GlobalUser.getPlayerId();
        joinUser.gender = GlobalUser.getSex();
        joinUser.img_url = GlobalUser.getHeadImg();
        joinUser.nick_name = GlobalUser.getNickname();
        bindRoomId();
        roomController.setMainUserId(mainUserId);
        roomController.setJoinUserInfo(joinUser);
        // The join uses the static roomId, the optional roomPassword and loopCount; the player
        // id is read again from GlobalUser here.
        roomController.enterLiveRoom(roomId, GlobalUser.getPlayerId(), roomPassword, loopCount);
    }



    public void isSpecialFragment() {
        // Reads the launch arguments into fields and builds, wires and registers every room
        // delegate. It is called from onViewCreated before initDelegates, which needs these
        // objects. The one-shot extras (song, followed user, share flag) are removed from the
        // arguments so they are read only once.
        Bundle arguments = getArguments();
        if (arguments != null) {
            roomId = arguments.getLong("room_id", 0L);
            roomPassword = arguments.getString("room_pwd");
            loopCount = arguments.getInt("room_needAuth", 1);
            avatarUrl = arguments.getString("room_cover");
            roomCode = arguments.getString("room_source");

            anchorName = arguments.getString("room_followed_user_name", "");
            followedUserId = arguments.getLong("room_followed_user_id", 0L);
            followedUserAvatar = arguments.getString("room_followed_user_avatar", "");

            roomType = arguments.getInt("mic_type", 0);
            micMode = arguments.getInt("room_mic_mode", 0);
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev LoopLiveRoomFragment mMicMode:" + micMode);
            }
            streamAlive = arguments.getInt("room_stream_alive", 0);
            currentSong = arguments.getParcelable(KtvIntent.songInfoExtra);
            showShareDialog = arguments.getBoolean("room_need_show_share_dialog", false);
            arguments.remove(KtvIntent.songInfoExtra);
            arguments.remove("room_followed_user_name");
            arguments.remove("room_followed_user_id");
            arguments.remove("room_followed_user_avatar");
            arguments.remove("room_need_show_share_dialog");
        }

        // Source "3" is reported as "7" when a network is available.
        if ("3".equals(roomCode)) {
            if (NetworkUtils.isNetworkAvailable()) {
                roomCode = "7";
            }
        }

        if ("30".equals(roomCode)) {
            guideShown = true;
        }
        chatMessages = new ArrayList<>();
        drawStatusDelegate = new RoomLotteryDelegate(this);
        audioPlayerDelegate = new SongChooseDelegate(this, 0);
        // The choose-song callback is attached only when a song came in the arguments.
        if (currentSong != null) {
            audioPlayerDelegate.setCallback(liveStatusListener);
        }
        countdownDelegate = new FollowDelegate(this);
        followHelper = new RoomMessageDelegate(this);
        redPacketDelegate = new RedPacketDelegate(this);
        dataDelegate = new KRoomHeadInfoDelegate(this);
        micSeatDelegate = new KRoomBottomDelegate(this);
        grabMicDelegate = new KaraokeDelegate(this);
        chatDelegate2 = new ChatDelegate(this, roomCode);
        nextSongDelegate = new SingTimerDelegate(this);
        roomController = new KRoomLiveDelegate(this, roomCode);
        roomController.setRoomCallback(roomCallback);
        roomController.setPlayStatusProvider(nextSongDelegate);
        countdownDelegate2 = new GrabMicDelegate(this);
        countdownDelegate2.setCallback(micSeatDelegate);
        mediaDelegate = new HornDelegate(this);
        giftNoticeHelper =
                new GiftLotteryHelper(this, roomId, LotteryInfo.ROOM_TYPE_KROOM);
        chatDelegate = new DougePkDelegate(this);
        roomController.setPlayerListener(chatDelegate);
        barrageDelegate = new PrivilegeAnimDelegate(this);
        danmakuHelper = new EnterRoomAnimationManager(this);
        followDelegate = new HeartFlyDelegate(this);
        giftHelper = new GiftSender(this);
        commonDelegate = new GetCoinDelegate(this, 2);
        // The coin delegate counts the user as on mic whenever the room has a current song.
        commonDelegate.setStateChecker(new GetCoinDelegate.PlayStateChecker() {
            @Override
            public boolean isOnMic() {
                return getRoomInfo() != null && getRoomInfo().curr_song != null;
            }
        });
        bannerDelegate = new HostDelegate(this);
        guestDelegate = new KingPkLevelDelegate(this);
        danmakuHelper.setSource(0);
        mediaDelegate.setLotteryDelegate(giftNoticeHelper);
        announcementDelegate =
                new WebViewDelegate(this);
        barrageDelegate.setSourceType(0);

        lotteryDelegate =
                new ActivityEntranceDelegate(this);
        giftDelegate2 = new ConsumeSettingDelegate(this);
        dougeInviteDelegate = new KRoomBottomDougeInviteDelegate(this);
        protocol = new LiveProtocol(getContext());

        barrageDelegate.setListener(new PrivilegeAnimDelegate.AvatarAnimationListener() {
            @Override
            public void onAnimationEnd2(int resultCode) {
            }
        });
        // Enter-room animations may play only while a song is playing.
        danmakuHelper.setGate(new EnterRoomAnimationManager.AnimationGate() {
            @Override
            public boolean canShow() {
                return isLoopEnabled();
            }
        });

        grabMicDelegate.setCallback(new KaraokeDelegate.Callback() {
            @Override
            public void onAccompanyStart() {
                // Accompaniment start and stop show the gift bubble only when no song is playing.
                if (micSeatDelegate != null && !isLoopEnabled()) {
                    micSeatDelegate.showGiftBubble();
                }
            }

            @Override
            public void onAccompanyStop() {
                if (micSeatDelegate != null && !isLoopEnabled()) {
                    micSeatDelegate.showGiftBubble();
                }
            }
        });
        giftNoticeArea = new GiftNoticeAreaDelegate(this, roomId, true);
        giftNoticeArea.setClickListener(new GiftNoticeAreaDelegate.OnSenderClickListener() {
            @Override
            public void onSenderClick(MobileGiftSendMsg msg) {
                PlayerBase senderPlayer = new PlayerBase();
                senderPlayer.setPlayerId(msg.getSendId());
                senderPlayer.setNickname(msg.getNickname());
                senderPlayer.setHeadImg(msg.getHeadImg());
                showUserCard(senderPlayer);
                UmsAgent.trackEventWithValue(activity, "ktv_kroom_personal_card_show", String.valueOf(3));
            }
        });
        audienceDelegate = new QuickSendGiftDelegate2(this);
        audienceDelegate.setRoomProvider(roomController);
        grabMicDelegate.setRoomController(roomController);
        chatDelegate2.setStarDelegate(roomController);
        followHelper.setStarDelegate(roomController);
        bannerDelegate.setChatDelegate(chatDelegate2);
        audioPlayerDelegate.setQueueListener(grabMicDelegate);
        audienceDelegate.setStatSource(roomCode);
        audioPlayerDelegate.setSource(roomCode);
        micSeatDelegate.setSource(roomCode);
        refreshMicType();
        // Registers every delegate with the base fragment; onDestroyView releases them with
        // clearDelegates.
        addDelegate(drawStatusDelegate);
        addDelegate(dataDelegate);
        addDelegate(grabMicDelegate);
        addDelegate(chatDelegate2);
        addDelegate(micSeatDelegate);
        addDelegate(nextSongDelegate);
        addDelegate(roomController);
        addDelegate(giftNoticeArea);
        addDelegate(audienceDelegate);
        addDelegate(redPacketDelegate);
        addDelegate(followHelper);
        addDelegate(countdownDelegate);
        addDelegate(audioPlayerDelegate);
        addDelegate(countdownDelegate2);
        addDelegate(mediaDelegate);
        addDelegate(giftNoticeHelper);
        addDelegate(chatDelegate);
        addDelegate(barrageDelegate);
        addDelegate(danmakuHelper);
        addDelegate(followDelegate);
        addDelegate(giftHelper);
        addDelegate(commonDelegate);
        addDelegate(bannerDelegate);
        addDelegate(guestDelegate);
        addDelegate(announcementDelegate);
        addDelegate(lotteryDelegate);
        addDelegate(giftDelegate2);
        addDelegate(dougeInviteDelegate);
        // Enter-click stats use the same status rule as the success stats in onLiveChanged: the
        // mapped song status, or roomType when it is negative.
        int songStatus = SongLoader.mapSongStatus(micMode, roomType);
        String finalStatus = songStatus < 0 ? String.valueOf(roomType) : String.valueOf(songStatus);
        UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_enterKTV_click_v130", roomCode, finalStatus, "", "", String.valueOf(roomId));
        enterTime = SystemClock.elapsedRealtime();
    }


    private void bindRoomId() {
        // Pushes the static roomId into every delegate before the join. The coin delegate's task
        // id gets the room id here and the record id after the join.
        drawStatusDelegate.setRoomId(roomId);
        dataDelegate.updateRoom(roomId, false);
        grabMicDelegate.updateRoom(roomId,false);
        chatDelegate2.updateRoom(roomId, false);
        micSeatDelegate.updateRoom(roomId, false);
        roomController.updateRoom(roomId, false);
        countdownDelegate.setRoomId(roomId);
        audioPlayerDelegate.setRoomId(roomId);
        redPacketPrompt.setRoomId(roomId);
        exitDialog.setSeatId(roomId);
        audienceDelegate.setRoomId2(roomId);
        commonDelegate.setTaskId(roomId);
        mediaDelegate.setRoomId(roomId);
        bannerDelegate.setRoomId2(roomId);
        chatDelegate.setRoomId2(roomId);
        lotteryDelegate.setRoomId2(roomId);
        dougeInviteDelegate.setRoomId2(roomId);
        PendantInfoManager.getInstance().setCurrentChannelId(roomId);
    }



    private void setDelegatesEnabled(boolean enabled) {
        // Enables the head, karaoke, chat, bottom and controller delegates together once the room
        // is joined.
        dataDelegate.setReady(enabled);
        grabMicDelegate.setReady(enabled);
        chatDelegate2.setReady(enabled);
        micSeatDelegate.setEnabled(enabled);
        roomController.setEnabled(enabled);
    }



    private void updateRoomId(long newRoomId) {
        chatDelegate2.setRoomId2(newRoomId);
        roomController.setRoomId(newRoomId);
    }



    public void adjustLayoutMargin() {
        // Lines up the guide arrow with the bottom bar button: left margin = button x - 75 dp,
        // with 100 dp as the button x when the bar is missing. For example a button at 300 px on a
        // 2x screen gives 300 - 150 = 150 px. The guide is then scheduled after 120 ms.
        if (contentView != null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int btnStartX = micSeatDelegate != null ? micSeatDelegate.getButtonX() : CommonUtils.dip2px(activity, 100.0f);
            int deltaX = btnStartX - CommonUtils.dip2px(activity, 75.0f);
            ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).leftMargin = deltaX;
            contentView.requestLayout();
        }
        showGuideDelayed(120);
    }


    private void loadBlurBackground(String url) {
        // Loads the url as a bitmap with Glide and passes it to applyBlurBackground; an empty url
        // or a failed load leaves the background unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.debug("LoopLiveRoomFragment", "setBlurBitmap url != null");
        Glide.with(getActivity()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                applyBlurBackground(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }


    // Blurs off the main thread, then posts the result back to the view.
    private void applyBlurBackground(final Bitmap source) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blur strength 55. Errors, including out of memory, are printed and leave the
                    // background as it was.
                    Bitmap blurBitmap = BitmapBlurUtil.blur(activity, source, 55);
                    // After onDestroyView nulls the handler, the result is dropped; the isAlive
                    // check covers a fragment that dies between post and run.
                    if (handler != null && blurBitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAlive()) {
                                    LogUtils.debug("LoopLiveRoomFragment", "setBlurBitmap blurBitmap != null");
                                    avatarView.setImageBitmap(blurBitmap);
                                }
                            }
                        });
                    }
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDownloadInfo(KtvDownloadInfo info) {
        super.onDownloadInfo(info);
        if (audioPlayerDelegate != null) {
            audioPlayerDelegate.onCurrentDownloadSuccess(info);
            audioPlayerDelegate.onDownloadFinished(info);
        }
    }


    private void showChooseSongDialog() {
        // Gives the song-choose delegate the room's record id, then at most once shows the request
        // dialog for the song passed in the arguments. Choosing a song requires login, dismisses
        // the dialog and queues the song. guideSuppressed is set even when the dialog is not shown
        // because the fragment is not alive.
        if (audioPlayerDelegate == null) {
            return;
        }
        audioPlayerDelegate.setRoomId2(roomController.getLive().getLiveRoomInfo().record_id);
        if (guideSuppressed || currentSong == null) {
            return;
        }
        final EnterRequestMicDialog requestDialog = new EnterRequestMicDialog(activity,
                currentSong, roomType);
        requestDialog.setRequestMicListener(new EnterRequestMicDialog.RequestMicListener() {

            @Override
            public void onRequestMic(final SongInfo song) {
                UmsAgent.trackEventWithOneParam(activity, "ktv_kroom_choose_song_dialog_choose_click", roomCode, String.valueOf(roomType));
                LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.onRequestClicked",
                        new Runnable() {
                            @Override
                            public void run() {
                                requestDialog.dismiss();
                                if (audioPlayerDelegate != null) {
                                    audioPlayerDelegate.chooseSong(song);
                                }
                            }
                        });
            }
        });
        if (isAlive()) {
            requestDialog.show();
        }
        guideSuppressed = true;
    }



    private void buildRoomMessage(LiveRoomInfo result, ChatMsg chat) {
        // Without a target user the line is "nickname message", with a tappable span over the
        // nickname for real users (id > 0). The exact texts "进入房间" and "放弃了这首歌" add the enter
        // animation and the give-up notice. With a target, enter_source 1 and 2 build follow and
        // share lines with abbreviated names. Span flags 33 are SPAN_EXCLUSIVE_EXCLUSIVE.
        if (TextUtils.isEmpty(result.to_user_name) || result.to_user_id == 0) {
            SpannableString base = new SpannableString(result.getNick_name() + " "
                    + result.getMsg_data());
            if (result.getUser_id() > 0) {
                PlayerBase player = new PlayerBase();
                player.setNickname(result.getNick_name());
                player.setPlayerId(result.getUser_id());
                player.setHeadImg(result.getAvatar_url());
                base.setSpan(chatDelegate2.buildPlayerView(player, 0, 7), 0,
                        result.getNick_name().length(), 33);
            }
            chat.setBaseContent(base);
            if ("进入房间".equals(result.getMsg_data())) {
                chat.setType(293);
                showNoticeIfAllowed(result);
            }
            if ("放弃了这首歌".equals(result.getMsg_data())) {
                notifySongGiveUp(result.getNick_name());
            }
        } else {
            PlayerBase toPlayer = new PlayerBase();
            toPlayer.setNickname(result.to_user_name);
            toPlayer.setPlayerId(result.to_user_id);
            toPlayer.setHeadImg(result.to_user_avatar);
            PlayerBase fromPlayer = new PlayerBase();
            fromPlayer.setNickname(result.getNick_name());
            fromPlayer.setPlayerId(result.getUser_id());
            fromPlayer.setHeadImg(result.getAvatar_url());
            if (result.enter_source == 1) {
                String fromName = chatDelegate2.abbreviateName(fromPlayer.getNickname());
                String toName = chatDelegate2.abbreviateName(toPlayer.getNickname());
                String msg = fromName + " 跟随 " + toName + " 进入房间";
                SpannableString span = new SpannableString(msg);
                span.setSpan(chatDelegate2.buildPlayerView(fromPlayer, 0, 7), 0,
                        fromName.length(), 33);
                int toStart = msg.indexOf(toName);
                int toEnd = toStart + toName.length();
                span.setSpan(chatDelegate2.buildPlayerView(toPlayer, 0, 7), toStart, toEnd, 33);
                chat.setBaseContent(span);
            } else if (result.enter_source == 2) {
                String fromName = chatDelegate2.abbreviateName(fromPlayer.getNickname());
                String toName = chatDelegate2.abbreviateName(toPlayer.getNickname());
                String msg = fromName + " 通过 " + toName + " 的分享进入房间";
                SpannableString span = new SpannableString(msg);
                span.setSpan(chatDelegate2.buildPlayerView(fromPlayer, 0, 7), 0,
                        fromName.length(), 33);
                // same user on both sides: skip the first occurrence, which is the sender
                if (fromPlayer.getPlayerId() == toPlayer.getPlayerId()) {
                    // Searching from index 1 skips the sender's name at index 0, so the second
                    // span lands on the target's occurrence.
                    int toStart = msg.indexOf(toName, 1);
                    int toEnd = toStart + toName.length();
                    span.setSpan(chatDelegate2.buildPlayerView(toPlayer, 0, 7), toStart, toEnd, 33);
                } else {
                    int toStart = msg.indexOf(toName);
                    int toEnd = toStart + toName.length();
                    span.setSpan(chatDelegate2.buildPlayerView(toPlayer, 0, 7), toStart, toEnd, 33);
                }
                chat.setBaseContent(span);
            } else {
                chat.setBaseContent(result.getMsg_data());
            }
            chat.setType(293);
            showNoticeIfAllowed(result);
        }
    }


    private void showNoticeIfAllowed(LiveRoomInfo result) {
        // The enter animation is skipped while a song plays, the user is the singer and the screen
        // is not a special screen; otherwise it is queued.
        if (isLoopEnabled() && roomController.isSinger()
                && !DeviceUtils.isSpecialScreen()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev 斗歌上麦中非全面屏动画不显示");
            }
        } else if (danmakuHelper != null) {
            danmakuHelper.enqueue(result);
        }
    }




    public void onEventMainThread(KtvKRoomEvent event) {
        // Routes EventBus room events by code to their handlers, only while the fragment is alive
        // and only for the current roomId. Unknown codes are ignored.
        if (isAlive()) {
            long roomId = event.getRoomId();
            if (roomId != this.roomId)
                return;

            switch (event.event) {
                case 801:
                    sendChatMessage(event);
                    break;
                case 803:
                    openSongCenterFromEvent(event);
                    break;
                case 837:
                    onKeyboardEvent(event);
                    break;
                case 838:
                    onAnchorChanged(event);
                    break;
                case 839:
                    refreshRoomInfo();
                    break;
                case 840:
                    startRoomActivity(((Integer) event.obj).intValue());
                    break;
                case 841:
                    openGiftPanel(event, false);
                    break;
                case 848:
                    onMicToggle(event);
                    break;
                case 849:
                    onCloseClick(event);
                    break;
                case 850:
                    if (event.obj instanceof PlayerBase) {
                        showUserCard((PlayerBase) event.obj);
                    }
                    break;
                case 851:
                    onOriginalSingToggle(event);
                    break;
                case 852:
                    handlePlayEvent(event);
                    break;
                case 853:
                    handleLyricDownload(event);
                    break;
                case 854:
                    onRoomRefresh(event);
                    break;
                case 855:
                    openUserHome(event);
                    break;
                case 856:
                    onReportClick(event);
                    break;
                case 857:
                    notifyMicTimeEnding();
                    break;
                case 864:
                    onSongStopEvent(event);
                    break;
                case 865:
                    refreshRoomInfo();
                    break;
                case 867:
                    onGiftClaimed();
                    break;
                case 868:
                    openEchoUserCenter();
                    break;
                case 869:
                    onLongClickUserImg(event);
                    break;
                case 870:
                    onTimeCapsuleUpdate(event);
                    break;
                case 871:
                    openGiftPanel(event, true);
                    break;
                case 872: {
                    // objs[0] is the user id and objs[1] whether that user is now a manager; the
                    // chat's role map is updated as if a socket manager message had arrived.
                    long userId = (Long) event.objs[0];
                    int isManager = ((Boolean) event.objs[1]).booleanValue() ? 1 : 0;
                    SocketRoomManagerInfo info = new SocketRoomManagerInfo();
                    info.user_id = userId;
                    info.is_manager = isManager;
                    chatDelegate2.updateManager(info);
                    break;
                }
                case 873:
                    onSaveRecord(event);
                    break;
                case 880: { // 红包入口
                    // The red packet send page needs the record id and listener count, so it opens
                    // only after the room info is loaded.
                    if (roomController != null && roomController.getLive() != null && roomController.getLive().getLiveRoomInfo() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("extras_room_id", roomId);
                        bundle.putInt("extras_record_id", roomController.getLive().getLiveRoomInfo().record_id);
                        bundle.putInt("extras_listener_count", roomController.getLive().getLiveRoomInfo().listener_cnt);
                        startFragment(KRoomRedPacketSendFragment.class, bundle);
                    } else {
                        LogUtils.debug("LoopLiveRoomFragment", "KtvKRoomEvent.KTV_K_ROOM_EVENT_OPEN_SEND_RED_PACKET_FRAGMENT null value");
                    }
                    break;
                }
                case 881: {
                    showGrabRedPacketDialog(event);
                    break;
                }
                case 882: {
                    followHelper.sendShareRoomMessage();
                    break;
                }
                case 883: {
                    onFollowSuccess(event);
                    break;
                }
                case 884: {
                    onRedPacketPrompt(event);
                    break;
                }
                case 885: {
                    onFollowMessage(event);
                    break;
                }
                case 886: {
                    refreshKaraokeState();
                    break;
                }
                case 887:
                    loopLiveSession.onRoomEvent(event);
                    break;
                case 888:
                    if (audienceDelegate2 != null) {
                        audienceDelegate2.dismissDialogs();
                    }
                    break;
                case 897: {
                    String title = (String) event.obj;
                    if (dataDelegate != null) {
                        dataDelegate.setRoomTitle(title);
                    }
                    if (roomController != null && roomController.getLive() != null
                            && roomController.getLive().getLiveRoomInfo() != null)
                        roomController.getLive().getLiveRoomInfo().title = title;
                    break;
                }
                case 900:
                    loopLiveSession.onOrderRemoved(event);
                    break;
                case 901:
                    jumpToRoom(event);
                    break;
                case 902:
                    // Tuning volume is refreshed only while not paused.
                    if (!paused) {
                        micSeatDelegate.refreshTuningVolume();
                    }
                    break;
                case 912: { // 房间设置
                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_manage_click", "1");
                    if (roomController != null && roomController.getLive() != null && roomController.getLive().getLiveRoomInfo() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("room_id", roomId);
                        bundle.putLong("room_owner_id", roomController.getLive().getLiveRoomInfo().owner_id);
                        // The settings page gets the role-101 check as "is_room_manager", plus the
                        // owner, type, cover, notice and mic mode.
                        bundle.putBoolean("is_room_manager", isPendingMic());
                        bundle.putInt("mic_type", roomType);
                        bundle.putString("room_cover", coverUrl);
                        bundle.putInt("extras_top_type", 1);
                        bundle.putString("room_notice", roomController.getLive().getLiveRoomInfo().notice);
                        bundle.putInt("room_mic_mode", micMode);
                        startFragment(KRoomSettingsFragment.class, bundle);
                    }
                    break;
                }
                case 913: {
                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_manage_click", "0");
                    String notice = "";
                    // The notice text comes from the event's chat message when it carries text,
                    // otherwise from the room info; an empty result shows "暂无公告".
                    if (event.obj != null && event.obj instanceof BaseChatMsg) {
                        BaseChatMsg baseChatMsg = (BaseChatMsg) event.obj;
                        if (baseChatMsg != null && baseChatMsg.getBaseContent() != null && !FormatUtil.isEmptyOrNull(baseChatMsg.getBaseContent().toString())) {
                            notice = baseChatMsg.getBaseContent().toString();
                        }
                    } else if (roomController != null && roomController.getLive() != null && roomController.getLive().getLiveRoomInfo() != null) {
                        notice = roomController.getLive().getLiveRoomInfo().notice;
                    }
                    if (noticeDialog == null) {
                        noticeDialog = new KroomNoticeDialog(activity);
                    }
                    if (!FormatUtil.isEmptyOrNull(notice)) {
                        noticeDialog.setNotice(notice);
                    } else {
                        noticeDialog.setNotice("暂无公告");
                    }
                    break;
                }
                case 921: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("room_mic_mode", micMode);
                    startFragment(KRoomModifyModeFragment.class, bundle);
                    break;
                }
                case 1032:
                    if (lotteryDelegate != null) {
                        lotteryDelegate.openMoreDialog();
                    }
                    break;
                case 1041:
                    if (giftDelegate2 != null) {
                        giftDelegate2.loadRemind();
                    }
                    break;
                default:
                    break;
            }
        }
    }



    public void onEventMainThread(GiftSendStateEvent event) {
        // Passes gift send state changes to the quick-send delegate.
        if (audienceDelegate != null) {
            audienceDelegate.onSendStateChanged(event);
        }
    }


    public void onEventMainThread(KtvKRoomDownloadSongEvent event) {
        onSongDownload(event);
    }


    public void onEventMainThread(PlayerEvent event) {
        if (isAlive()) {
            showUserCard(event.player);
        }
    }


    public void setKaraokeSource(String source) {
        if (grabMicDelegate == null) {
            return;
        }
        grabMicDelegate.setSource(source);
    }


    public void refreshKaraokeState() {
        // With an active controller, the karaoke panel starts when nothing is pending; if items
        // are pending, or the controller is inactive, it stops, except in loop live (roomType 1)
        // where it is left alone.
        if (grabMicDelegate == null || roomController == null)
            return;

        if (roomController.isActive()) {
            if (grabMicDelegate.getPendingCount() == 0) {
                grabMicDelegate.start();
            } else if (roomType != 1) {
                grabMicDelegate.stop();
            }
        } else if (roomType != 1) {
            grabMicDelegate.stop();
        }
    }


    public void reloadRoomState() {
        // Resets the singer state and both skip guards, fades out the skip panel, clears the
        // karaoke panel, then relays the bottom layout from the controller's current state.
        boolean isSinger = roomController.isSinger();
        if (isSinger) {
            updateSingerState(true);
        } else {
            updateSingerState(false);
        }
        lastTimeoutMs = 0;
        micSeatTimestamp = 0;

        bottomDelegate.fadeOut();
        if (grabMicDelegate != null) {
            grabMicDelegate.clear();
        }
        boolean hasOpened = roomController.getLive() != null ? roomController.getLive().isPlaying() : false;
        micSeatDelegate.updateBottomLayout(roomController.isSinger(), roomController.isRecording(), hasOpened, roomController.isSinger());

    }


    public void refreshBottomState() {
        boolean hasOpened;
        // The bottom layout depends on singer, recording and whether the Live is playing; a
        // missing Live counts as not playing.
        hasOpened = roomController.getLive() != null ? roomController.getLive().isPlaying() : false;
        micSeatDelegate.updateBottomLayout(roomController.isSinger(), roomController.isRecording(), hasOpened, roomController.isSinger());
    }


    /**
     * 显示抢红包弹窗
     *
     * @param event
     */
    private void showGrabRedPacketDialog(KtvKRoomEvent event) {
        if (event == null || event.obj == null) {
            return;
        }
        // After login, loads the packet's status using the sender and redpack fields from
        // event.obj, which must be a RedPacketMessage.
        LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.showGrabRedPacketDialog",new Runnable() {
            @Override
            public void run() {
                RedPacketMessage mRedPacketMessage = (RedPacketMessage) event.obj;
                redPacketDelegate.setRoomId(roomId);
                redPacketDelegate.setUserName(mRedPacketMessage.sender.nick_name);
                redPacketDelegate.setAvatarUrl(mRedPacketMessage.sender.img_url);
                redPacketDelegate.setUserId(mRedPacketMessage.redpack.rp_id);
                redPacketDelegate.setSourceType(mRedPacketMessage.redpack.type);
                redPacketDelegate.loadRedPacketStatus();
            }
        });

    }


    /**
     * 房间跳转
     *
     * @param event
     */
    private void jumpToRoom(KtvKRoomEvent event) {
        UmsAgent.trackEventWithOneParam(activity,"ktv_kroom_jumproom_click", roomCode, roomType + "");
        // event.obj must be a Long room id. Jumping to the current room only shows a toast. A user
        // with queued songs is warned first, since leaving clears them.
        final long roomid = (Long) event.obj;
        if (roomid == roomId) {//已在目标房间
            ToastUtils.show(activity, "你已在当前房间");
            return;
        }
        if (loopLiveSession.hasPendingSongs()) {
            // 用户点完歌，然后又点了跳转房间
            ConfirmDialog dialog = new ConfirmDialog(activity,"是否跳转房间？", "离开房间，你的麦序将被清空");
            dialog.setButtonTexts("取消", "立刻前往");
            dialog.setListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    RoomLauncher.openLoopLiveRoomWithAuth(LoopLiveRoomFragment.this, roomid, null, 1, null,
                            0, 0
                            ,roomCode);
                    UmsAgent.trackEventWithOneParam(activity,"ktv_kroom_jumproom_sucess", roomCode, roomType + "");
                }
            });
            dialog.show();
        } else {
            // 用户没点过歌，立即跳转
            RoomLauncher.openLoopLiveRoomWithAuth(LoopLiveRoomFragment.this, roomid, null, 1, null, 0,
                    0
                    ,roomCode);
            UmsAgent.trackEventWithOneParam(activity,"ktv_kroom_jumproom_sucess", roomCode, roomType + "");
        }

    }




    public void openSongCenterFromEvent(KtvKRoomEvent event) {
        // An Integer in event.obj picks the song center tab; anything else opens tab 1.
        int type = 1;
        if (event != null && event.obj instanceof Integer) {
            type = (int) event.obj;
        }
        openSongCenter(type, false);
    }


    private void openSongCenterDefault() {
        openSongCenter(1, false);
    }


    //竞价点歌
    private void openSongCenterByBidding(boolean issongBiddingBiddingNew){
        openSongCenter(0,issongBiddingBiddingNew);
    }


    private void openSongCenterPlain() {
        openSongCenterByBidding(false);
    }


    /**
     * 点歌
     *
     * @param type
     */

    private void openSongCenter(int type, boolean issongBiddingNew) {
        // Opens the song center with the room's ids, owner, listener count, whether a song is on
        // the mic, the user's role-101 check, type, mode and bidding flag. Before the room info is
        // loaded it only shows a toast.
        if (roomController != null && roomController.getLive() != null &&
                roomController.getLive().getLiveRoomInfo() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("room_id", roomId);
            bundle.putInt("record_id", roomController.getLive().getLiveRoomInfo().record_id);
            bundle.putLong("room_owner_id", roomController.getLive().getLiveRoomInfo().owner_id);
            bundle.putLong("room_user_id", roomController.getLive().getLiveUserId());
            bundle.putInt("room_listener_count", roomController.getLive().getLiveRoomInfo().listener_cnt);
            boolean isSongInMic = roomController.getLive().getLiveRoomInfo().curr_song != null;
            bundle.putBoolean("is_mic_has_song", isSongInMic);
            bundle.putBoolean("is_room_manager", isPendingMic());
            bundle.putInt("mic_type", roomType);
            bundle.putString("room_cover", coverUrl);
            bundle.putString("room_name", roomName);
            bundle.putBoolean("_room_is_song_bidding_", issongBiddingNew);
            //点歌中心区别的模式
            bundle.putInt("room_mic_mode", roomController.getMicMode());
            // 1 opens the song house tab, 0 the mic order tab
            bundle.putInt("ktvSwipeTabCurrentIndex", type);
            startFragment(KRoomSongCenterFragment.class, bundle);
        } else
            ToastUtils.show(activity, "还未连接房间成功,请稍候重试！");
    }


    public void onKeyboardEvent(KtvKRoomEvent event) {
        // objs[0] and objs[1] are the keyboard width and top, passed to chat so it can reposition.
        Object[] objs= event.objs;
        int width = (int) objs[0];
        int top = (int) objs[1];
        if (chatDelegate2 != null) {
            chatDelegate2.onKeyboardShown(width, top);
        }
    }


    private void onOriginalSingToggle(KtvKRoomEvent event) {
        // Switches between the original vocal and the accompaniment, and tracks which one was
        // picked together with the current song id, or 0 when there is none.
        boolean open = (boolean) event.obj;
        if (roomController != null) {
            roomController.setOriginalSing(open);
        }
        long songId = 0;
        if (getRoomInfo() != null && getRoomInfo().curr_song != null) {
            songId = getRoomInfo().curr_song.song_id;
        }
        if (open) {
            UmsAgent.trackEventWithValue(activity,"ktv_kroom_KTVroom_sing_original_click_v130", String.valueOf(songId));
        } else {
            UmsAgent.trackEventWithValue(activity,"ktv_kroom_KTVroom_sing_accompany_click_v130", String.valueOf(songId));
        }
    }


    private void handleLyricDownload(KtvKRoomEvent event) {
        // objs[0] true re-applies the karaoke panel's visibility from its own state; false only
        // logs in debug.
        boolean clear = (boolean) event.objs[0];
        if (clear) {
            if (grabMicDelegate.isVisible()) {
                grabMicDelegate.setVisibility(View.VISIBLE);
            } else {
                grabMicDelegate.setVisibility(View.GONE);
            }
        } else if (LogUtils.isDebug) {
            LogUtils.debug("LoopLiveRoomFragment", "观众端下载歌词成功");
        }
    }


    public void relayRoomEvent(KtvKRoomEvent event) {
        // objs carries command, JSON data and message id, in that order, passed straight to the
        // controller.
        Object[] dataList = event.objs;
        int cmd = (Integer) dataList[0];
        String data = (String) dataList[1];
        long msgId = (Long) dataList[2];
        roomController.handleCommand(cmd, data, msgId);
    }



    public void onMicToggle(KtvKRoomEvent event) {
        // Acts only for the owner, a password holder, the singer or a role-101 user. A singer
        // turning the mic state to 1 first reports the play position; a singer always marks the
        // song unfinished and stops playback before the mute state is sent.
        if (!(roomController == null ||
                ((!roomController.isOwner()) && (!roomController.hasPassword()) &&
                        (!roomController.isSinger()) && (!isPendingMic())))) {
            boolean enabled = ((Boolean) event.obj).booleanValue();
            int state = enabled ? 1 : 0;
            if (roomController.isSinger() && state != 0) {
                long currentTime = roomController.getRecordPosition();
                roomController.reportSongPlay(currentTime, false);
            }
            if (roomController.isSinger()) {
                roomController.markSongFinished(false);
                roomController.stopPlayback();
            }
            roomController.updateMuted(state);
        }
    }


    private void onCloseClick(KtvKRoomEvent event) {
        KtvStatistics.trackEvent(activity, "ktv_kroom_KTVroom_close_click_v130");
        showLeaveDialog();
    }


    public void onRoomRefresh(KtvKRoomEvent event) {
        if (roomController != null) {
            roomController.likeSong();
        }
    }


    public void onSongStopEvent(KtvKRoomEvent event) {
        Object[] dataList = event.objs;
        int songCount = (Integer) dataList[0];
        String songName = (String) dataList[1];
        if (micSeatDelegate != null) {
            micSeatDelegate.setSongCount(songCount);
        }
        showNextSongName(songName);
    }


    public synchronized void notifyMicTimeEnding() {
        // Queues the 30-seconds-left strip message once per current song, and not while paused,
        // though lastKickTime is updated either way. It is synchronized so two calls cannot both
        // pass the song check.
        if (roomController != null && roomController.getLive() != null) {
            if (lastKickTime == roomController.getLive().getCurrSongId()) {
                return;
            }
            SingerNetworkInfo singerInfo = new SingerNetworkInfo();
            singerInfo.msg_type = 1008;
            singerInfo.user_id = roomController.getLive().getLiveUserId();
            singerInfo.song_id = roomController.getLive().getCurrSongId();
            singerInfo.msg_data = "上麦时间还剩30秒，准备下麦了喔~";
            if (controlDelegate.getLive() == null) {
                controlDelegate.setLive(roomController.getLive());
            }
            if (!paused) {
                controlDelegate.enqueue(singerInfo);
            }
            lastKickTime = roomController.getLive().getCurrSongId();
        }
    }


    public void notifySongGiveUp(String notice) {
        // Queues "nickname 放弃了这首歌" on the message strip for the current song; it is dropped while
        // paused.
        if (roomController != null && roomController.getLive() != null) {
            SingerNetworkInfo givenUpInfo = new SingerNetworkInfo();
            givenUpInfo.msg_type = 1008;
            givenUpInfo.user_id = roomController.getLive().getLiveUserId();
            givenUpInfo.song_id = roomController.getLive().getCurrSongId();
            givenUpInfo.msg_data = notice + " 放弃了这首歌";
            if (controlDelegate.getLive() == null) {
                controlDelegate.setLive(roomController.getLive());
            }
            if (!paused) {
                controlDelegate.enqueue(givenUpInfo);
            }
        }
    }


    public void onReportClick(KtvKRoomEvent event) {
        // The reported id comes from event.obj, defaulting to 0. Room, reporter and type 2 are
        // added once a Live exists, along with the chat history as JSON.
        ReportInfo report = new ReportInfo();
        report.be_reported_id = String.valueOf((Object) event.getObj(Long.class, Long.valueOf(0L)));
        if (roomController != null) {
            Live live = roomController.getLive();
            if (live != null) {
                report.room_id = live.getLiveRoomId();
                JoinUserInfo reporter = joinUser;
                if (reporter != null) {
                    report.user_id = reporter.user_id;
                }
                report.report_type = 2;
            }
        }

        report.reportMessage = chatDelegate2.getMessageCache().getMessagesJson();
        Bundle bundle = new Bundle();
        bundle.putParcelable("report_info", report);
        startFragment(KRoomReportFragment.class, bundle);
    }



    private void openUserHome(KtvKRoomEvent event) {
        // Quits the room before leaving. The user's own id opens the main container and posts
        // ActionInfo(4); any other positive id opens that user's zone page.
        if (event != null) {
            long userId = event.getObj(Long.class, Long.valueOf(0));
            if (userId > 0) {
                KtvStatistics.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_userhome_click");
                Bundle bundle = new Bundle();
                bundle.putLong("zone_player_id", userId);
                bundle.putBoolean("replace_open_fragment", true);
                resetRoomState();
                if (userId == GlobalUser.getUserId()) {
                    FragmentLauncher.showFragment(MainFragmentContainer.class, null);
                    EventBus.getDefault().post(new ActionInfo(4));
                } else {
                    replaceFragment(ZoneHomeAppFragment.class, bundle);
                }
            }
        }
    }


    public void showLeaveDialog() {
        // Reuses the leave dialog, refreshing its content for owner state and topped songs each
        // time; the options are leave, go to a recommended room, or close the room.
        if (roomController == null) {
            return;
        }
        if (confirmDialog2 == null) {
            confirmDialog2 = new RoomQuitDialog(getActivity());
            confirmDialog2.setActionListener(new RoomQuitDialog.RoomQuitListener() {
                @Override
                public void onExitRoom() {
                    KtvStatistics.trackEvent(activity, "ktv_kroom_KTVroom_close_leave_click_v130");
                    onStatusChanged(true);
                }

                @Override
                public void onShowRecommendation() {
                    KtvStatistics.trackEvent(activity, "ktv_kroom_leave_dialog_recommend_room_click");
                    switchToAvailableRoom();
                }

                @Override
                public void onCloseRoom() {
                    showCloseRoomDialog();
                }
            });
        }

        boolean isOwner = roomController.isOwner();
        boolean hasTopSongs = loopLiveSession.hasTopSongs();
        confirmDialog2.updateContent(isOwner, hasTopSongs);
        if (!confirmDialog2.isShowing()) {
            confirmDialog2.show();
        }
    }


    private void showCloseRoomDialog() {
        // Confirming quits the room with a report through refreshRoomInfo; cancel only dismisses.
        dismissTipDialog();
        String title = "";
        String message = "";
        String positiveText = "";
        String negativeText = "";

        DialogHelper.create(activity, title, message, positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        KtvStatistics.trackEvent(activity, "ktv_kroom_KTVroom_close_off_click_v130");

                        refreshRoomInfo();
                    }
                }, negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    private void sendRoomAnnouncement(final Live live) {
        // The configured announcement is added to chat as type 292 after 1000 ms; without a room
        // config nothing is added.
        if (KTVConfigure.kRoomConfig != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveRoomInfo liveRoomInfo = GreetingMessages.createTextMessage("", KTVConfigure.kRoomConfig
                            .getRoom_announcement());
                    liveRoomInfo.setMsg_type(2000);
                    ChatMsg chatMsg = new ChatMsg();
                    chatMsg.setContent(liveRoomInfo.getMsg_data());
                    chatMsg.setBaseContent(liveRoomInfo.getMsg_data());
                    chatMsg.setHeadImg(liveRoomInfo.getAvatar_url());
                    chatMsg.setType(292);
                    chatMsg.setNickname(liveRoomInfo.getNick_name());
                    chatMsg.setPlayerId(liveRoomInfo.getUser_id());
                    chatMsg.setRoomId(roomId);
                    chatDelegate2.appendMessage((BaseChatMsg) chatMsg);
                }
            }, 1000);
        }
    }


    /**
     * A non-empty room notice is added as type 321 after 1500 ms. Together with the 1000, 2000 and
     * 3000 ms posts, this keeps the entry lines in a fixed order in chat.
     */
    private void sendRoomNotice(final Live live) {
        if (live != null) {
            if (live.getLiveRoomInfo() == null) {
                return;
            }
            if (!FormatUtil.isEmptyOrNull(live.getLiveRoomInfo().notice)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveRoomInfo liveRoomInfo = GreetingMessages.createTextMessage("", live.getLiveRoomInfo().notice);
                        liveRoomInfo.setMsg_type(2000);
                        ChatMsg chatMsg = new ChatMsg();
                        chatMsg.setContent(liveRoomInfo.getMsg_data());
                        chatMsg.setBaseContent(liveRoomInfo.getMsg_data());
                        chatMsg.setHeadImg(liveRoomInfo.getAvatar_url());
                        chatMsg.setType(321);
                        chatMsg.setNickname(liveRoomInfo.getNick_name());
                        chatMsg.setPlayerId(liveRoomInfo.getUser_id());
                        chatMsg.setRoomId(roomId);
                        chatDelegate2.appendMessage((BaseChatMsg) chatMsg);
                        KtvStatistics.trackEvent(activity, "ktv_kroom_announcement_visit");
                    }
                }, 1500);
            }
        }
    }


    private void notifyEnterRoom(Live live) {
        // Sends the enter-room message with the followed user and source 2 s after the join.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                followHelper.sendEnterRoomMessage(anchorName, followedUserId, followedUserAvatar, roomCode);
            }
        }, 2000);
    }


    private void sendOwnerHelloMessage() {
        // After 3 s, builds a greeting from the room owner as a type-291 hello chat line and
        // tracks which greeting index was used.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(roomController == null || roomController.getLive() == null)) {
                    RoomInfo roomInfo = roomController.getLive().getLiveRoomInfo();
                    if (roomInfo != null) {
                        LiveRoomInfo hellomsg = GreetingMessages.createGreetingMessage(roomInfo.owner_nick_name, roomInfo.owner_id, roomInfo.owner_img_url);
                        hellomsg.setMsg_type(0);
                        ChatMsg chatMsg = new ChatMsg();
                        chatMsg.setContent(hellomsg.getMsg_data());
                        chatMsg.setBaseContent(hellomsg.getMsg_data());
                        chatMsg.setHeadImg(hellomsg.getAvatar_url());
                        chatMsg.setType(291);
                        chatMsg.setNickname(hellomsg.getNick_name());
                        chatMsg.setPlayerId(hellomsg.getUser_id());
                        chatMsg.setF_wrank_lvid(roomInfo.t_wrank_lvid);
                        chatMsg.setYearType(1);
                        chatMsg.setRich_level(roomInfo.rich_level);
                        chatMsg.setVipType(roomInfo.gender);
                        chatMsg.setHelloType(true);
                        chatMsg.setRoomId(roomId);
                        chatDelegate2.appendMessage((BaseChatMsg) chatMsg);
                        KtvStatistics.trackEventWithValue(activity, "", String.valueOf(GreetingMessages.lastGreetingIndex));
                    }
                }
            }
        }, 3000);
    }


    private void switchToAvailableRoom() {
        // Asks the server for an available room. room_id -1 means none and only shows a toast;
        // otherwise that room opens.
        dismissTipDialog();
        ProgressDialogHelper.getInstance(getActivity()).showLoading(this);
        new RoomStatusRequest(getActivity()).requestRoomStatus(GlobalUser.getPlayerId(), 3, new RoomStatusRequest.RoomStatusCallback() {
            @Override
            public void onSuccess(RoomStatus data) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                if (data.room_id != -1) {
                    RoomLauncher.openLoopLiveRoomWithAlive(LoopLiveRoomFragment.this, data.room_id, null, 1, null, 1, data.biz_type, roomCode, 0);
                } else {
                    ToastUtils.show(getActivity(), "暂无可用房间");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                ToastUtils.show(getActivity(), msg);
            }
        });
    }



    private void showErrorDialog(final String message, int errorCode) {
        // Before any room info is loaded, or for code 14015, a dialog offers retrying the join or
        // exiting; once in the room, other errors only show overlay state 1.
        if (roomController == null) {
            return;
        }
        if (!roomController.hasLiveRoomInfo() || errorCode == 14015) {
            String text = !TextUtils.isEmpty(message) ? "" + message : "";

            DialogHelper.showDialog(false, activity, null, text,
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (roomController != null) {
                                roomController.retryJoinLiveRoom();
                            }
                        }
                    }, "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                            onStatusChanged(false);
                        }
                    });
        } else {
            giftDelegate.showErrorState(1);
        }
    }


    private void showPasswordDialog(String message1) {
        // Password prompt for a protected room: numeric input (input type 2), at most 4 digits,
        // and an eye button laid over the field's right side (gravity 21) that toggles masking.
        // Submitting a non-empty value rejoins with it and needAuth 1; cancel quits and exits.
        loadingDialog = new AdvancedDialogBuilder().setCancelable(true).setText("")
                .setContentHook(new ViewInterceptFilter() {
                    private View eyeButton;
                    private EditText passwordEdit;

                    private final PasswordMaskTransformation maskTransformation = new PasswordMaskTransformation();

                    // Toggles between showing the password in plain text and masking it
                    private final View.OnClickListener toggleListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {try {
                            DataCollector.getInstance().trackClick(v);
                        } catch(Throwable t) {}
                            toggleVisibility(v);
                        }

                        public void toggleVisibility(View ev) {
                            if (passwordEdit != null) {
                                boolean selected = !passwordEdit.isSelected();
                                // Selected means visible: clearing the transformation shows the
                                // plain text, and the cursor is moved back to the end after each
                                // switch.
                                if (selected) {
                                    passwordEdit.setTransformationMethod(null);
                                } else {
                                    passwordEdit.setTransformationMethod(maskTransformation);
                                }
                                passwordEdit.setSelection(passwordEdit.getText().length());
                                passwordEdit.setSelected(selected);
                            }
                        }
                    };

                    @Override
                    public boolean intercept(ViewGroup parent, View view) {
                        passwordEdit = (EditText) view;
                        passwordEdit.setInputType(2);
                        RoomUtils.setMaxLength(passwordEdit, 4, "密码最多4位数字");

                        Drawable taDrawable = ResourceUtil.getDrawable(getActivity(),
                                R.drawable.ktv_kroom_selector_login_look);
                        passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, taDrawable, null);


                        eyeButton = new View(getActivity());
                        eyeButton.setOnClickListener(toggleListener);
                        FrameLayout.LayoutParams params =
                                new FrameLayout.LayoutParams(
                                        taDrawable.getIntrinsicWidth() +
                                                CommonUtils.dpToPx(getActivity(), 40.0F), taDrawable.getIntrinsicHeight(), 21);
                        parent.addView(eyeButton, params);
                        return super.intercept(parent, view);
                    }
                }).setActionListener(new DialogCallback() {
                    @Override
                    public void onTextChanged(String value) {
                        if (TextUtils.isEmpty(value)) {
                            ToastUtils.show(activity, "密码不能为空，请输入密码");
                        } else {
                            if (roomController != null) {
                                Live live = roomController.getLive();
                                roomController.enterLiveRoom(live.getLiveRoomId(), live.getLiveUserId(), value, 1);
                            }
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSecondaryAction() {
                        ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        if (roomController != null) {
                            roomController.quitLiveRoomInternal(false);
                        }
                        exitRoom();
                    }
                }).setTouchOutside(false).setFullScreen(true).create(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        if (roomController != null) {
            Live live = roomController.getLive();
            // The server message, with braces removed, is shown only when the Live already had a
            // password, meaning a wrong retry.
            if (live != null && !TextUtils.isEmpty(live.getLiveRoomPwd()) && !TextUtils.isEmpty(message1)) {
                String tip = message1.replace("{", "").replace("}", "");
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtils.show(activity, tip);
                }
            }
        }
    }

	
	public void refreshRoomInfo() {
		// Quits the room and reports it to the server; the fragment stays open.
		dismissTipDialog();
		if (roomController != null) {
			roomController.quitLiveRoomAndReport();
		}
	}


	public void onStatusChanged(boolean isQuitRoom) {
		// Quits internally (isQuitRoom tells the controller it is a deliberate quit) and then
		// exits the screen.
		dismissTipDialog();
		if (roomController != null) {
			roomController.quitLiveRoomInternal(isQuitRoom);
		}
		exitRoom();
	}


	public void onEventMainThread(KRoomQuitEvent event) {
		// Quits for a visible fragment when roomid is 0, for a matching room id, or when the event
		// demands a quit.
		if (getUserVisibleHint() && event.getRoomid() == 0) {
			onStatusChanged(true);
		} else if (event.getRoomid() == roomId) {
			onStatusChanged(true);
		} else if (event.needQuit) {
			onStatusChanged(true);
		}
	}


	private void showUserCard(PlayerBase playerBase) {
		// Ignores a null player or id 0, and does nothing before the room info exists; the card
		// gets the room, owner, record and the viewer's own role code.
		if (playerBase == null || playerBase.getPlayerId() == 0)
			return;
		if (confirmDialog == null) {
			confirmDialog = new PersonalCardDialog(activity, this);
		}
		confirmDialog.setSource(roomCode);
		confirmDialog.setEntryType(roomType);
		RoomInfo roomInfo = roomController.getLive().getLiveRoomInfo();
		if (roomInfo == null){
			return;
		}
		confirmDialog.bindCardData(roomId, roomInfo.owner_id,
				roomInfo.record_id, playerBase,
				chatDelegate2.getRoleCode(GlobalUser.getPlayerId()));
	}


	private boolean isPendingMic() {
		// True when the current user's chat role code is 101.
		return chatDelegate2 != null && chatDelegate2.getRoleCode(GlobalUser.getPlayerId()) == 101;
	}

	
	private boolean isInMic() {
		// True when the current user's chat role code is 102.
		return chatDelegate2 != null && chatDelegate2.getRoleCode(GlobalUser.getPlayerId()) == 102;	
	}


	public void onAnchorChanged(KtvKRoomEvent event) {
		if (chatDelegate2 != null) {
			chatDelegate2.resetScrollFlag();
		}
	}


	private void onSaveRecord(KtvKRoomEvent event) {
		// Saves the recording only for a ScoreInfo that has songWorkInfo; the save-click stat is
		// sent whenever event.obj is present.
		if (event.obj == null) {
			return;
		}
		ScoreInfo score = (ScoreInfo) event.obj;
		UmsAgent.trackEvent(activity,
				"ktv_kroom_record_dialog_save_click");
		if (score != null) {
			if (score.songWorkInfo == null)
				return;
			if (roomController != null) {
				roomController.saveScore(score);
			}
		}
	}


	private void resetRoomState() {
		if (roomController != null) {
			roomController.quitLiveRoom();
			
		}
	}

	
	private void sendChatMessage(KtvKRoomEvent event) {
		// Validates and sends the user's chat text. Blocked while paused, for empty or blank text,
		// and while the head delegate's follow state is 4 or 6. objs, when present, carries the
		// message, the song owner and a message id, and the song name then comes from the room
		// title.
		if (paused)
			return;
		String msg = null;
		String songName = "";
		String songOwner = null;
		int msgId = -1;
		boolean hornSwitch = false;
		if (event.objs == null) {
			KRoomSendMessage sendMessage = (KRoomSendMessage) event.obj;
			msg = sendMessage.content;
			hornSwitch = sendMessage.hornSwitch;
		} else {
			KRoomSendMessage sendMessage = (KRoomSendMessage) event.objs[0];
			msg = sendMessage.content;
			hornSwitch = sendMessage.hornSwitch;
			songOwner = (String) event.objs[1];
			msgId = (Integer) event.objs[2];
			if (roomController != null && roomController.getLive() != null
					&& roomController.getLive().getLiveRoomInfo() != null) {
				songName = roomController.getLive().getLiveRoomInfo().title;
			}
		}
		if (TextUtils.isEmpty(msg)) {
			ToastUtils.show(activity, "什么都没写呢");
			return;
		} else {
			if (FormatUtil.isBlankString(msg)) {
				ToastUtils.show(activity, "请不要只输入空格");
				return;
			}
		}

		// 状态为4或6时不允许聊天
		if (dataDelegate.getFollowState() == 4 ||
				dataDelegate.getFollowState() == 6) {
			ToastUtils
					.show(activity,
							"由于当前麦主设置，你无法在其上麦期间聊天");
			return;
		}

		// The message takes the sender's role in the room as its user type and goes out from the
		// level callback; the chat list shows it when the server hands it back on the room socket.
		final ChatMsg chatMsg = new ChatMsg();
		chatMsg.setContent(msg);
		chatMsg.setHeadImg(joinUser.img_url);
		chatMsg.setPlayerId(GlobalUser.getPlayerId());
		chatMsg.setRoomId(roomId);
		chatMsg.setNickname(joinUser.nick_name);
		chatMsg.setTimestamp(System.currentTimeMillis());
		chatMsg.setVipType(joinUser.gender);
		chatMsg.setF_wrank_lvid(ConfigManager.getInstance().getWealthRankLevelId());
		chatDelegate2.applyYearType(chatMsg);
		// Added to the pending list before sending, so the echo in onLiveRoomUpdated or the
		// 5-second expiry can close its APM record.
		chatMessages.add(chatMsg);

		scheduleChatClear();

		final String songName1 = songName;
		final String songOwner1 = songOwner;
		final int msgId1 = msgId;
		final boolean hornSwitch1 = hornSwitch;

		// The send waits for the user level so the message carries the current rich level; a null
		// level sends without it, and a destroyed chat delegate drops it.
		ConfigManager.getInstance().loadUserLevel(true, new ConfigManager.UserLevelCallback() {
			@Override
			public void onUserLevel(UserLevelInfo userLevelInfo, boolean fromCache) {

				if (chatDelegate2 == null) {
					return;
				}

				if (userLevelInfo != null) {
					chatMsg.setRich_level(userLevelInfo.currLevel);
				}

				if (!TextUtils.isEmpty(songOwner1)) {
					chatDelegate2.sendChat(chatMsg, songName1, songOwner1,
							chatMsg.getTimestamp(), msgId1, hornSwitch1);
				} else {
					chatDelegate2.sendChat(chatMsg, "", null,
							chatMsg.getTimestamp(), msgId1, hornSwitch1);
				}
			}
		});

		if (micSeatDelegate != null) {
			micSeatDelegate.clearChatInput();
			micSeatDelegate.dismissChatInput();
		}
	}


	public void addIgnoredArea(View v) {
		// Inside a LiveRoomContainerFragment the view is registered with the container's ignore
		// list; otherwise with this fragment's own.
		if (getParentFragment() != null
				&& getParentFragment() instanceof LiveRoomContainerFragment) {
			((LiveRoomContainerFragment) getParentFragment())
					.getContainerView().addIgnoredView(v);
		} else {
			addIgnoredView(v);
		}
	}


	public RoomInfo getRoomInfo() {
		// Null until the controller has a Live; callers must handle null room info.
		if (roomController != null && roomController.getLive() != null) {
			return roomController.getLive().getLiveRoomInfo();
		}
		return null;
	}


	private void startRoomActivity(final int type) {
		// Opens the share dialog of the given type for the joined room; before joining it only
		// shows a toast.
		final RoomInfo info = getRoomInfo();
		if (info == null) {
			ToastUtils.show(activity, "还未连接房间成功");
			LogUtils.debug("LoopLiveRoomFragment", "没有获取到房间信息");
			return;
		}
		Initiator initiator = Initiator.fromPageKey(getPageKey());
		LoopLiveShareHelper.showShareDialog(activity, initiator, info, this, null,
				type, 0);
	}


	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		lastGiftTime = com.zaltatro.ktv.android.common.device.GlobalUser.getPlayerId();
		joinUser.user_id = lastGiftTime;
		joinUser.gender = com.zaltatro.ktv.android.common.device.GlobalUser.getSex();
		joinUser.img_url = com.zaltatro.ktv.android.common.device.GlobalUser.getHeadImg();
		joinUser.nick_name = com.zaltatro.ktv.android.common.device.GlobalUser.getNickname();
		if (roomController != null) {
			roomController.setJoinUserInfo(joinUser);
		}

		if (roomController != null && roomController.getLive() != null) {
			if (!TextUtils.isEmpty(roomController.getLive().getLiveRoomPwd())) {
				roomController.enterLiveRoom(
						roomController.getLive().getLiveRoomId(),
						com.zaltatro.ktv.android.common.device.GlobalUser.getPlayerId(), roomController.getLive().getLiveRoomPwd(),
						roomController.getLive().getNeedAuth());
			} else {
				roomController.enterLiveRoom(
						roomController.getLive().getLiveRoomId(),
						com.zaltatro.ktv.android.common.device.GlobalUser.getPlayerId(), null, roomController.getLive().getNeedAuth());
			}
		}

		ConfigManager.getInstance().loadUserLevel(true, null);

	}


	private void openGiftPanel(KtvKRoomEvent event, final boolean userContinueOrGift) {
		openGiftPanelAt(event, userContinueOrGift, -1);
	}


	
	private void openGiftPanelAt(KtvKRoomEvent event, final boolean userContinueOrGift, int giftPosition) {
		// Lazily builds the gift controller with owner, room and source, fetches its balance and
		// wires its callbacks. Each call then refreshes combo parameters, tab and target singer,
		// and shows the board if it has a target and is not already open. No room info, or an
		// owner id of 0, shows a toast; while paused nothing opens.
		RoomInfo info = getRoomInfo();
		String exJson = "";
		if (info != null && info.owner_id > 0) {
			if (!userContinueOrGift) {
				UmsAgent.trackEvent(activity,
						"ktv_kroom_KTVroom_gift_click_v130");
			}
			if (paused)
				return;

			if (audioPlayer == null) {
				audioPlayer = new GiftSendController(
						getActivity(), info.owner_id, roomId, roomCode
				);
				audioPlayer.setPayChannel(roomType);
				audioPlayer.requestBalance(roomId, info.record_id);
				audioPlayer.setGiftListener(giftSendCallback);
				audioPlayer.setLoadingListener(new GiftSendController.LoadingCallback() {

					@Override
					public void showLoading(String content) {
						ProgressDialogHelper.getInstance(activity).showLoading(LoopLiveRoomFragment.this, content);
					}

					@Override
					public void hideLoading() {
						ProgressDialogHelper.getInstance(activity).dismissLoading();
					}
					
				});

				if (audienceDelegate != null)
					audienceDelegate.setPlayListCallback(audioPlayer);
			}

			try {
				exJson = audienceDelegate.buildComboParams("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (giftPosition != -1)
				audioPlayer.setBoardTab(giftPosition);
			audioPlayer.setExtraJson(exJson);
			updateCurrentSinger();
			if (audioPlayer.getTargetUserId() > 0
					&& !audioPlayer.isBoardShowing()) {
				audioPlayer.showDialog();
			}
		} else {
			LogUtils.debug("LoopLiveRoomFragment", "没有获取到房间信息");
			ToastUtils.show(activity, "还未连接房间成功");
		}
	}

	/**
	 * 领取礼物成功
	 */
	private void onGiftClaimed() {
		// Pre-selects gift 222 in the panel through the "keyKtvSelectGiftId" preference and
		// reloads the gift list.
		ToastUtils.show(KGCommonApplication.getContext(), "领取成功，可在礼物面板查看");
		KtvPreferences.putInt("keyKtvSelectGiftId", 222);
		if (audioPlayer != null)
			audioPlayer.refreshGifts();
	}

	
	/**
	 * 更新时光礼包
	 */
	private void onTimeCapsuleUpdate(KtvKRoomEvent event) {
		if (event == null || event.obj == null) {
			// Pushes the new time capsule count to the gift panel and the quick-send bar.
			return;
		}
		TimeCapsule capsule = (TimeCapsule) event.obj;
		if (audioPlayer != null && capsule != null)
			audioPlayer.setGiftPosition(capsule.getCount());

		if (audienceDelegate != null && capsule != null) {
			audienceDelegate.setTimeBagCount(capsule.getCount());
		}
	}

	
	/**
	 * 关注某个人成功
	 */
	private void onFollowSuccess(KtvKRoomEvent event) {
		// objs[0] is the followed user's repost message and objs[1] the follow source; a follow
		// chat message is sent and tracked.
		if (event == null || event.objs == null || event.objs.length < 2) {
			return;
		}
		int fromType = (Integer) event.objs[1];
		BaseSocketRepostMsg follow = (BaseSocketRepostMsg) event.objs[0];
		followHelper.sendFollowMessage(follow.to_user_name, follow.to_user_avatar, follow.to_user_id);
		UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_follow_success" , roomCode, String.valueOf(roomType), String.valueOf(fromType), "" , String.valueOf(roomId));
	}

	
	private void onRedPacketPrompt(KtvKRoomEvent event) {
		// objs[0] is the packet id and objs[1] the remaining count; the packet leaves the prompt
		// and its chat entry is updated.
		if (event == null || event.objs == null ) {
			return;
		}
		String packetId = (String) event.objs[0];
		int remain = (Integer) event.objs[1];
		
		if (redPacketPrompt != null) {
			redPacketPrompt.removePacket(packetId);
		}

		chatDelegate2.updateRedPacketStatus(packetId, remain);

	}

	
	private void onFollowMessage(KtvKRoomEvent event) {
		// Follows objs[0] from the source objs[1] and tracks success in the callback.
		if (event == null || event.objs == null || event.objs.length < 2) {
			return;
		}

		PlayerBase playerBase = (PlayerBase) event.objs[0];
		int followUserTo = (Integer) event.objs[1];
		countdownDelegate.follow(playerBase, followUserTo, new FollowDelegate.FollowCallback() {
			@Override
			public void onFollowed() {
				UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_follow_message_follow_success" , "1"
						, String.valueOf(roomType), "", "" , String.valueOf(roomId));
			}
		});
	}

	
	private void onSongDownload(KtvKRoomDownloadSongEvent event) {
		// Queues a downloaded song with its source type; events without a song are ignored.
		if (event == null || event.getmSongInfo() == null || audioPlayerDelegate == null) {
			return;
		}
		SongInfo songInfo = event.getmSongInfo();
		int fromType = event.getFromType();
		audioPlayerDelegate.addSong(songInfo, fromType);
	}

	
	private void openEchoUserCenter() {
		// Opens the ranking page with rank type 4 for the joined room, or -1 before joining.
		RoomInfo roomInfo = getRoomInfo();
		long roomId = roomInfo != null ? roomInfo.room_id : -1;
		
		Bundle bundle = new Bundle();
		//榜单类型
		bundle.putInt("_rank_type_", 4);
		//房间id
		bundle.putLong("room_id", roomId);
		startFragment(KRoomEchoUserCenterFragment.class, bundle);
	}

	
	public void registerNetworkReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.intent.action.HEADSET_PLUG");
		filter.setPriority(1);
		IntentBroadcaster.registerReceiver(networkReceiver, filter);
	}


	public void unregisterNetworkReceiver() {
		IntentBroadcaster.unregisterReceiver(networkReceiver);
		networkReceiver = null;
	}


	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (pendantView != null) {
			pendantView.resumeAutoRun();
		}
	}


	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		if (micSeatDelegate != null) {
			micSeatDelegate.dismissShareTip();
		}
		if (pendantView != null) {
			pendantView.pauseAutoRun();
		}
	}


    private void scheduleChatClear() {
        // Restarts the 5-second timer on each send, so only the latest schedule fires; at that
        // point every pending message at least 5 s old is dropped.
        getHandler().removeCallbacks(chatClearTask);
        getHandler().postDelayed(chatClearTask, 5 * 1000);
    }


    private void removeExpiredChat() {
        // Walks backwards so removals do not shift unvisited indexes; each expired message is
        // reported to APM as failed.
        for (int i = chatMessages.size() - 1; i >= 0; i--) {
            ChatMsg msg = chatMessages.get(i);
            //检测聊天是否消失时间掉了,掉了就移除
            if (System.currentTimeMillis() - msg.getTimestamp()
                    >= 5000L) {
                reportChatApm(msg, false);
                chatMessages.remove(i);
            }
        }
    }


    private void removeChatMessage(ChatMsg msg) {
        // Matches the echo by timestamp and player id, removes the first match from the end, and
        // reports success only when it came back within 5 s.
        for (int i = chatMessages.size() - 1; i >= 0; i--) {
            ChatMsg msg2 = chatMessages.get(i);
            if (msg2.getTimestamp() == msg.getTimestamp()
                    && msg2.getPlayerId() == msg.getPlayerId()) {
                chatMessages.remove(i);
                reportChatApm(msg, System.currentTimeMillis()
                        - msg2.getTimestamp() < 5000L);
                break;
            }
        }
    }


    private void reportChatApm(ChatMsg msg, boolean noExceptionEnd) {
        // One APM record per chat message, starting at its send time. Failures carry the extra te,
        // fs and position params; the success flag is set before markEnd.
        ApmManager.getInstance()
                .markStart(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, msg.getTimestamp());
        if (!noExceptionEnd) {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, "te", "E4");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, "fs", "14");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, "position", "00");
        }
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, noExceptionEnd);
        ApmManager.getInstance()
                .markEnd(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, System.currentTimeMillis());
    }


    /**
     * 退出房间
     */
    private void exitRoom() {
        // Inside a LoopLiveRoomContainerFragment the container finishes, otherwise this fragment
        // does.
        if (getParentFragment() != null
                && getParentFragment() instanceof LoopLiveRoomContainerFragment) {
            LoopLiveRoomContainerFragment parentFragment =
                    (LoopLiveRoomContainerFragment) getParentFragment();
            parentFragment.finish();
        } else {
            finish();
        }
    }


    private void replaceRoomFragment(Class fragmentClass, Bundle bundle) {
        // Replaces through the loop-live container when there is one, so the whole room page is
        // swapped.
        if (getParentFragment() != null
                && getParentFragment() instanceof LoopLiveRoomContainerFragment) {
            LoopLiveRoomContainerFragment parentFragment =
                    (LoopLiveRoomContainerFragment) getParentFragment();
            parentFragment.replaceFragment(fragmentClass, bundle);
        } else {
            replaceFragment(fragmentClass, bundle);
        }
    }


    public void onEventMainThread(GiftRefreshEvent event) {
        // Reloads the gift list of an open gift controller.
        if (audioPlayer != null) {
            audioPlayer.refreshGifts();
        }
    }


    public void onEventMainThread(GiftDialogEvent event) {
        // Creates the gift controller when needed (not before room info exists), points it at the
        // current singer, then opens recharge for type 0 or the gift board for any other type.
        if (!paused && isAlive()) {
            if (audioPlayer == null) {
                if (getRoomInfo() == null) {
                    return;
                }
                audioPlayer = new GiftSendController(getActivity(), getRoomInfo().owner_id,
                        roomId, roomCode);
                if (audienceDelegate != null) {
                    audienceDelegate.setPlayListCallback(audioPlayer);
                }
            }
            updateCurrentSinger();
            if (audioPlayer == null) {
                return;
            }
            if (event.type == 0) {
                audioPlayer.showRechargeMethodDialog(audioPlayer.getRechargeCount(),
                        audioPlayer.getRechargeIndex());
            } else {
                audioPlayer.showDialog();
            }
        }
    }


    public void onEventMainThread(PlayerHelper event) {
        // Opens the room level page for the event's user and source while visible.
        if (!paused && isAlive()) {
            RoomLauncher
                    .openRoomLevel(this, event.userId, 0, event.source);
        }
    }


    public void onEventMainThread(AnimationDownloadEvent event) {
        // Tracks which kind of animation finished downloading; status 1 is the only one tracked.
        if (!paused && isAlive() && event != null) {
            if (event.status == 1) {
                if (ConfigManager.getInstance().isSingAnimation(event.key)) {
                    UmsAgent.trackEvent(activity,
                            "ktv_ktvroom_sing_animation_download_success");
                } else if (ConfigManager.getInstance().isEnterRoomAnimation(event.key)) {
                    UmsAgent.trackEvent(activity,
                            "ktv_ktvroom_enter_room_animation_download_success");
                } else if (ConfigManager.getInstance().isUpgradeAnimation(event.key)) {
                    UmsAgent.trackEvent(activity,
                            "ktv_ktvroom_upgrade_animation_download_success");
                }
            }
        }
    }


    public void onEventMainThread(GiftPanelEvent event) {
        // Opens the gift panel at the event's tab index.
        if (isAlive() && event != null) {
            openGiftPanelAt(null, false, event.state);
        }
    }


    public void onEventMainThread(RankBean view) {
        // Adds an @mention for the ranked user in the chat input, but only when this fragment is
        // on top of the stack.
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_call_click", "2");
        if (micSeatDelegate != null && isOnStackTop()) {
            micSeatDelegate.addMention(view.getNickname() + " ", view.getKey(), false,
                    view.isPlayerFriend);
        }
    }


    //送礼物统计
    public void onEventMainThread(GiftSentEvent event) {
        // The success stat encodes gift#count#group, where group is 2 at 50 or more, for example 5
        // roses as "id#5#1". Paid gifts add a pay stat. A gift different from the one-tap flower
        // is shown as a double-hit combo.
        UmsAgent
                .trackEventWithFourParams(activity, "ktv_kroom_KTVroom_gift_success_v130",
                        event.getSource(),
                        roomType + "", event.getGiftId() + "#" + event.getCount() + "#"
                                + (event.getCount() >= 50 ? 2 : 1),
                        "", roomId + "");

        if (event.getIsFree() == 0 && event.getCoin() > 0) {
            UmsAgent.trackEventWithFourParams(activity,
                    "ktv_kroom_ktvroom_pay_gift_success_v130",
                    event.getSource(), roomType + "", "", "", roomId + "");
        }

        if (audienceDelegate != null) {
            if (audienceDelegate.flowerLayout != null
                    && audienceDelegate.flowerLayout.getGift() != null
                    && event.getGiftId() != audienceDelegate.flowerLayout.getGift().getId()) {
                Gift gift = new Gift();
                gift.setPrice(event.getPrice());
                gift.setName(event.getName());
                gift.setId(event.getGiftId());
                gift.setImg(event.getImg());
                gift.setIsFree(event.getIsFree());
                gift.setComboId(event.getComboId());
                gift.setReceiverId(event.getReceiverId());
                gift.setSenderId(event.getSenderId());
                gift.setGiftCount(event.getCount());
                gift.setType(event.getType());
                int giftnumber = event.getCount();
                audienceDelegate.showDoubleHitGift(gift, giftnumber);
                audienceDelegate.showDoubleHitLayout();
            }
        }
    }


    public void onEventMainThread(UserLevelEvent event) {
        // Updates the gift sender's level from a valid event unless paused.
        if (paused) {
            return;
        }
        if (giftHelper == null) {
            return;
        }
        if (event != null && event.isValid()) {
            giftHelper.updateLevel(event.levelInfo.currLevel);
        }
    }


    private void onLongClickUserImg(final KtvKRoomEvent event) {
        // After login, adds an @mention of the long-pressed user (event.obj as PlayerBase) to the
        // chat input.
        if (event != null && event.obj != null) {
            LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.handleLongClickUserImg",
                    new Runnable() {
                        @Override
                        public void run() {
                            UmsAgent.trackEventWithValue(activity, "ktv_kroom_call_click",
                                    "1");
                            PlayerBase playerBase = (PlayerBase) event.obj;
                            micSeatDelegate
                                    .addMention(playerBase.getNickname() + " ",
                                            playerBase.getPlayerId(), true, false);
                        }
                    });
        }
    }


    private void updateCurrentSinger() {
        // Points gifts at the current singer when one is on the mic (user_id > 0), otherwise at
        // the room owner.
        if (getRoomInfo() == null || audioPlayer == null) {
            return;
        }
        RoomSong currentSong = getRoomInfo().curr_song;
        if (currentSong != null && currentSong.user_id > 0) {
            audioPlayer.setTargetUserId(currentSong.user_id);
            audioPlayer.updateGiftBoard(currentSong.avatar_url, currentSong.nickname);
        } else {
            //更新歌手变化
            audioPlayer.setTargetUserId(getRoomInfo().owner_id);
            audioPlayer.updateGiftBoard(getRoomInfo().owner_img_url,
                    getRoomInfo().owner_nick_name);
        }
    }


    /**
     * 分数等级 (KTV_K_ROOM_EVENT_SCORE_LEVEL): 打开 event.obj 里那位用户 (缺省为自己) 的房间等级页.
     */
    private void handlePlayEvent(KtvKRoomEvent event) {
        // Opens the level page for the user id in event.obj, defaulting to the current player.
        long userId = event.getObj(Long.class, Long.valueOf(GlobalUser.getPlayerId()));
        RoomLauncher.openRoomLevel(this, userId, 0, 0);
    }


    /**
     * 显示麦序里下一首的歌名 (歌词区的下一首提示); 空名字时提示隐藏.
     */
    private void showNextSongName(String songName) {
        if (grabMicDelegate != null) {
            grabMicDelegate.setNextSongName(songName);
        }
    }


    /**
     * 当前用户是否在麦上演唱: 记下前后状态, 变化时通知底部栏刷新麦位状态.
     */
    private void updateSingerState(boolean singer) {
        wasOnMic = isOnMic;
        isOnMic = singer;
        if (wasOnMic != isOnMic && micSeatDelegate != null) {
            micSeatDelegate.notifyMicState(isOnMic);
        }
    }


    private void startCountdown() {
        // The grab request waits one second for each recent grab recorded, for example 3 recent
        // grabs give 3000 ms; a pending earlier request is cancelled first.
        isCountdownRunning = true;
        int delay = countdownDelegate2 != null ? countdownDelegate2.countRecentGrabs() * 1000 : 0;
        getHandler().removeCallbacks(countdownTask);
        getHandler().postDelayed(countdownTask, delay);
    }


    private void dismissTipDialog() {
        // Also drops the reference so showLeaveDialog rebuilds it.
        if (confirmDialog2 != null) {
            if (confirmDialog2.isShowing()) {
                confirmDialog2.dismiss();
            }
            confirmDialog2 = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (micSeatDelegate != null) {
            micSeatDelegate.onHostResume();
        }
    }


    protected void hideInputMethod() {
        // Restores the dark status bar style.
        StatusBarUtils.clearLightStatusBar(getActivity());
    }


    private void updateHeadInfoLayout() {
        // Adds the status bar height to the head info layout's top margin.
        ViewUtils.applyStatusBarMargin(activity, getView(), R.id.ktv_k_room_head_info_layout,
                CommonUtils.dpToPx(activity, 0f));
    }


    public void onEventMainThread(IntValueEvent event) {
        // The mode page posts the chosen mode as an IntValueEvent. No request is sent when the
        // mode is already the current one.
        if (event != null && isAlive() && micMode != event.value) {
            changeRoomMode(event.value);
        }
    }


    private void changeRoomMode(int mode) {
        // Sends the room's title and notice with the new mode. On success the mode is applied to
        // the controller and host delegate and tracked as 0→"3", 1→"2", 2→"1", other→"0". On
        // failure the server message is shown. Nothing is sent before room info exists.
        if (roomController == null || roomController.getLive() == null
                || roomController.getLive().getLiveRoomInfo() == null) {
            return;
        }
        String title = roomController.getLive().getLiveRoomInfo().title;
        String pic = roomController.getLive().getLiveRoomInfo().notice;
        onLoadingStart();
        UpdateRoomRequest request = new UpdateRoomRequest(activity);
        request.updateRoomInfo(GlobalUser.getPlayerId(), LoopLiveRoomFragment.roomId, title, "", -1,
                pic, mode, new UpdateRoomRequest.UpdateRoomCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        micMode = mode;
                        if (roomController != null) {
                            roomController.setMicMode(micMode);
                        }
                        if (bannerDelegate != null) {
                            bannerDelegate.updateRoomMode(micMode);
                        }
                        String modeId = micMode == 0 ? "3" : (micMode == 1 ? "2" :
                                (micMode == 2 ? "1" : "0"));
                        UmsAgent.trackEventWithValue(activity,
                                "ktv_kroom_mode_change_success", modeId);
                        ToastUtils.show(activity, "房间模式修改成功");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(int result, String errorMessage, ProtocolError protocolError) {
                        ToastUtils.show(activity, errorMessage);
                        dismissProgressDialog();
                    }
                });
    }


    @Override
    public void onDestroyView() {
        long stayTime = SystemClock.elapsedRealtime() - enterTime;
        UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_stay_time", roomCode,
                roomType + "", stayTime / 1000 + "", "", roomId + "");

        if (roomController != null) {
            UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_play",
                    roomController.getAccumulatedTime() + "#" + stayTime, "", "", "", roomId + "");
        }

        if (micCutInfo == null && pullStartTime != 0) {
            long pullUploadTime = SystemClock.elapsedRealtime() - pullStartTime;
            UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_pull_flow_success",
                    roomCode, roomType + "", pullUploadTime / 1000 + "", "", "");
        }

        GiftBoxImageCache.getInstance().release();
        dismissTipDialog();
        if (exitDialog != null) {
            exitDialog.setListener(null);
            exitDialog.dismiss();
        }
        roomCallback = null;
        chatClearTask = null;
        if (activity != null) {
            activity.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        unregisterNetworkReceiver();
        if (isDestroyed) {
            super.onDestroyView();
            return;
        }
        if (roomController.getLive() != null && roomController.getLive().isAlive()) {
            roomController.quitLiveRoom();
        }
        if (bottomDelegate != null) {
            bottomDelegate.release();
        }
        if (giftDelegate != null) {
            giftDelegate.release();
        }
        if (audienceDelegate2 != null) {
            audienceDelegate2.dismissDialogs();
        }
        if (controlDelegate != null) {
            controlDelegate.release();
            controlDelegate = null;
        }
        if (floatingView != null && floatingView.isShowing()) {
            floatingView.dismiss();
        }
        if (promptDialogView != null && promptDialogView.isShowing()) {
            promptDialogView.dismiss();
        }
        if (ruleWebDialog != null && ruleWebDialog.isShowing()) {
            ruleWebDialog.dismiss();
        }
        super.onDestroyView();
        clearDelegates();
        if (pendantView != null) {
            pendantView.destroy();
        }
        handler = null;
        roomController = null;
        dataDelegate = null;
        grabMicDelegate = null;
        chatDelegate2 = null;
        micSeatDelegate = null;
        audioPlayer = null;
        giftNoticeArea = null;
        audienceDelegate = null;
        bottomDelegate = null;
        giftDelegate = null;
        redPacketDelegate = null;
        followHelper = null;
        countdownDelegate = null;
        audioPlayerDelegate = null;
    }


    public boolean isLoopEnabled() {
        // True while the controller reports a song playing; false once the controller is gone.
        if (roomController != null) {
            return roomController.isPlayingSong();
        }
        return false;
    }


    @Override
    public boolean canSlide() {
        return false;
    }


    @Override
    public boolean hasMenu() {
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
