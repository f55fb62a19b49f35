package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomCallback;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.PrivilegeAnimDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HeartFlyDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HostDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ConsumeSettingDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.DougePkDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KingPkLevelDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomLotteryDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ActivityEntranceDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SingTimerDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.WebViewDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.NetworkErrorHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.QuickSendGiftDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.TimeCapsuleDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.FollowDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RedPacketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongChooseDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.GrabMicDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HornDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KaraokeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.BannerDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.AudioVideoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicCutInfo;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicHintView;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicView;
import com.zaltatro.ktv.android.kroom.view.KRoomRedPacketPromptView;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.android.kroom.view.dialog.KroomNoticeDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomQuitDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.PersonalCardDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.SingOverDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.GrabMicSuccessDialog;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.live.helper.EnterRoomAnimationManager;
import com.zaltatro.ktv.android.live.helper.GiftLotteryHelper;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.sendgift.help.GiftSender;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import java.util.List;

@com.zaltatro.common.base.page.PageInfo(id = 314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {
    /**
     * Static, so there is one value per process. Every instance of this fragment reads and writes
     * the same roomType and roomId, and a later instance overwrites what an earlier one stored.
     */
    public static int roomType;
    public static long roomId;
    private KRoomBottomDelegate bottomDelegate;
    private KRoomLiveDelegate liveDelegate;
    private GiftSendController giftSendController;
    private GiftNoticeAreaDelegate giftNoticeAreaDelegate;
    private QuickSendGiftDelegate2 quickSendGiftDelegate;
    private SkipPreludeDelegate skipPreludeDelegate;
    private NetworkErrorHelper networkErrorHelper;
    private LinearLayout bottomBarLayout;
    private BannerDelegate bannerDelegate;
    private List<ChatMsg> chatMessages;
    private PersonalCardDialog personalCardDialog;
    private RoomQuitDialog roomQuitDialog;
    private Dialog dialog;
    private View rootView;
    private TimeCapsuleDelegate timeCapsuleDelegate;
    private MicCutInfo micCutInfo;
    private TextTipPopup textTipPopup;
    private HeartFlyDelegate heartFlyDelegate;
    private GiftSender giftSender;
    private RoomLotteryDelegate roomLotteryDelegate;
    private GiftLotteryHelper giftLotteryHelper;
    private EnterRoomAnimationManager enterRoomAnimationManager;
    private DougePkDelegate dougePkDelegate;
    private HostDelegate hostDelegate;
    private KingPkLevelDelegate kingPkLevelDelegate;
    private com.zaltatro.ktv.android.common.delegate.GetCoinDelegate getCoinDelegate;
    private WebViewDelegate webViewDelegate;
    private ActivityEntranceDelegate activityEntranceDelegate;
    private SingTimerDelegate singTimerDelegate;
    private ConsumeSettingDelegate consumeSettingDelegate;
    private com.zaltatro.ktv.android.live.protocol.LiveProtocol liveProtocol;
    private int unreadCount;
    private boolean isPaused;
    private View contentView;
    private KRoomRedPacketPromptView redPacketPromptView;
    private RedPacketDelegate redPacketDelegate;
    private AudioVideoDelegate audioVideoDelegate;
    private FollowDelegate followDelegate;
    /**
     * Public and mutable, so currentSong can be replaced from outside the class. Code here cannot
     * assume it still holds the value it last set.
     */
    public SongInfo currentSong;
    private SongChooseDelegate songChooseDelegate;
    private ImageView decorateView;
    private KRoomGrabMicView grabMicView;
    private KRoomGrabMicHintView grabMicHintView;
    private GrabMicSuccessDialog grabMicSuccessDialog;
    private SingOverDialog singOverDialog;
    private long lastSeatTime;
    private GrabMicDelegate grabMicDelegate;
    private HornDelegate hornDelegate;
    private PrivilegeAnimDelegate privilegeAnimDelegate;
    private long enterTime;
    private long endTime;
    private Runnable countdownTask;
    private KroomNoticeDialog noticeDialog;
    private com.zaltatro.ktv.android.live.pendant.PendantController pendantController;
    private TextTipPopup promptPopup;
    private KRoomWebViewDialog webViewDialog;
    private String roomCode;
    private ImageView avatarView;
    private KRoomHeadInfoDelegate headInfoDelegate;
    private KaraokeDelegate karaokeDelegate;
    private ChatDelegate chatDelegate;
    /**
     * Final with no initializer, so every constructor must assign tag exactly once, and it cannot
     * change after construction.
     */
    private final String tag;
    private boolean hasInitSuccess;
    private boolean guideShown;
    private long lastGiftTime;
    private String anchorName;
    private String avatarUrl;
    private long followedUserId;
    private String songHash;
    private String roomName;
    private int micIndex;
    private boolean isDestroyed;
    private long pullStartTime;
    private long lastQuitTime;
    private com.zaltatro.ktv.android.kroom.looplive.state.LoopLiveSongStateTracker songStateTracker;
    /**
     * Package-private, like pendingCount, isFirstEnter and isAnchor below. Any class in this
     * package can read and write these directly, so their changes are not limited to this class.
     */
    JoinUserInfo joinUser;
    private long lastKickTime;
    int pendingCount;
    boolean isFirstEnter;
    boolean isAnchor;
    private boolean isListening;
    /**
     * Final with no initializer, like tag. Each constructor must set micCount, and it stays fixed
     * for the life of the instance.
     */
    private final int micCount;
    private boolean guideVisible;
    private long timeOffset;
    /**
     * roomIndex, micMode, currentSongId and coverUrl are public and writable from any class. As
     * with currentSong, their values may change without this class doing it.
     */
    public int roomIndex;
    public int micMode;
    public String currentSongId;
    public String coverUrl;
    // whether the user is currently linked on mic
    private boolean isOnMic;
    private boolean wasOnMic;
    private SongChooseDelegate.Callback songChooseCallback;
    private com.zaltatro.android.app.setting.SettingsHelper settingsHelper;
    private RoomCallback roomCallback;
    private GiftSendController.Listener giftSendListener;
    private BroadcastReceiver networkReceiver;
    private Runnable refreshTask;
    private Runnable chatClearTask;
    private Runnable grabMicTask;
}
