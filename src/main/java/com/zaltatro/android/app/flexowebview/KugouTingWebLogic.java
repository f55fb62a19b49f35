package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.additionalui.queuepanel.queuelist.QueueListPanel;
import com.zaltatro.android.app.flexowebview.dispatch.UrlLoadDispatcher;
import com.zaltatro.android.app.flexowebview.helper.ExtraInfoHelper;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploadHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.ugc.wusing.WusingHelper;
import com.zaltatro.android.ugc.wusing.WusingResponser;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.callback.WebLogicCallback;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.listener.EventManager;
import com.zaltatro.common.listener.IKGFlexoWebEvent;
import com.zaltatro.common.listener.impl.KGFlexoWebEvent;
import com.zaltatro.common.player.callback.PlayerCallback;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.common.useraccount.app.login.LoginListener;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.common.web.WebCallback;
import java.util.HashMap;
import java.util.Stack;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import android.os.Bundle;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.additionalui.queuepanel.queuelist.QueueListHelper;
import com.zaltatro.android.app.crossplatform.CrossPlatformTrace;
import com.zaltatro.android.app.crossplatform.Utils;
import com.zaltatro.android.app.crossplatform.bean.QRCode;
import com.zaltatro.android.app.flexowebview.dialog.ConfirmDialogHelper;
import com.zaltatro.android.app.virtualmodel.VirtualModelManager;
import com.zaltatro.android.flag.SingFlags;
import com.zaltatro.android.useraccount.helper.AccountWebHelper;
import com.zaltatro.android.useraccount.vippage.VipPageHelper;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.module.dlna.DlnaQRCodeParser;
import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.share.ShareTraceHelper;
import com.zaltatro.common.share.ShareTraceInfo;
import com.zaltatro.common.share.ShareWeiBoMultiContent;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.weibo.WeiboShareHelper;
import com.zaltatro.framework.tasksys.TaskSystemHelper;
import com.zaltatro.ktv.android.protocol.segue.SegueProtocol;
import java.io.File;
import java.util.ArrayList;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.IntentFilter;
import com.zaltatro.android.R;
import com.zaltatro.android.app.common.comment.model.CommentWrapper;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.flexowebview.event.CloseSourceEvent;
import com.zaltatro.android.app.flexowebview.event.DownloadCountEvent;
import com.zaltatro.android.app.flexowebview.fee.FeeInterceptManager;
import com.zaltatro.ktv.android.zone.fragment.KtvUserSignatureEditActivity;
import com.zaltatro.android.mymusic.playlist.MineMiniAppUtils;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.qrcodescan.utils.ScanArgsParser;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserJobActivity;
import com.zaltatro.android.useraccount.helper.PageSourceUtil;
import com.zaltatro.android.useraccount.helper.VipRedDotHelper;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.loadinfo.LoadReporter;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.player.callback.PlayerStateListener;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.CommonMessageEvent;
import com.zaltatro.common.useraccount.app.callback.base.CompleteCallback;
import com.zaltatro.common.useraccount.app.carrier.CarrierAuthUtils;
import com.zaltatro.common.useraccount.app.preauth.PreAuthCallbacks;
import com.zaltatro.common.useraccount.app.preauth.PreAuthHelper;
import com.zaltatro.common.useraccount.app.thirdparty.AccountActionHelper;
import com.zaltatro.common.useraccount.entity.OperatorInfo;
import com.zaltatro.common.useraccount.entity.TeleLoginInfo;
import com.zaltatro.common.userinfo.UnbindMobileSucceedActivity;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import de.greenrobot.event.EventBus;
import java.util.List;
import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltatro.android.app.common.comment.entity.CommentConfigEntity;
import com.zaltatro.android.app.common.comment.utils.CommentConfigPreferences;
import com.zaltatro.android.app.pair.IntPair;
import com.zaltatro.ktv.android.events.RefreshEvent;
import com.zaltatro.android.setting.activity.KTVClearCachedFileActivity;
import com.zaltatro.android.share.dynamic.delegate.DynamicShareController;
import com.zaltatro.android.share.dynamic.model.DynamicShareHelper;
import com.zaltatro.android.userCenter.UserCenterEvent;
import com.zaltatro.android.userCenter.event.FollowEvent;
import com.zaltatro.android.userCenter.newest.entity.NewestImageEntity;
import com.zaltatro.android.userCenter.newest.event.NewestImageEvent;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.share.model.WeixinShare;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.useraccount.app.thirdparty.OpenPlatformAuthBridge;
import com.zaltatro.common.useraccount.app.thirdparty.SecondVerifyDelegate;
import com.zaltatro.common.useraccount.app.openlogin.verify.VerifyCallback;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.database.SingerShareQuery;
import com.zaltatro.common.utils.ImageUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.share.entity.ShareSong;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;
import android.os.Build;
import android.os.RemoteException;
import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.eq.comment.entity.upload.UploadResult;
import com.zaltatro.android.app.flexowebview.upload.UploadClient;
import com.zaltatro.android.denpant.event.PendantChangeEvent;
import com.zaltatro.android.denpant.event.PendantOpenEvent;
import com.zaltatro.android.denpant.model.AvatorPendantModel;
import com.zaltatro.android.useraccount.view.UserAccountFragment;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.player.callback.ConvertCallback;
import com.zaltatro.common.player.callback.SecondPlayerListener;
import com.zaltatro.common.player.callback.ViperAtomsController;
import com.zaltatro.framework.lifecycle.event.FragmentEvent;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import rx.Observable;
import rx.functions.Func1;
import android.graphics.BitmapFactory;
import android.hardware.Camera.CameraInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.flexowebview.event.CallbackEvent;
import com.zaltatro.android.app.flexowebview.video.VideoRecorderActivity;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import com.zaltatro.android.ugc.wusing.WusingManager;
import com.zaltatro.android.userCenter.UserInfosMainFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment;
import com.zaltatro.android.useraccount.UserAccountSettingActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dynamic.loader.PluginClassLoader;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.useraccount.app.RetrieveByMobileVerdifyActivity;
import com.zaltatro.common.useraccount.utils.Base64Utils;
import com.zaltatro.common.userinfo.ModifyOrSetBindEmailActivity;
import com.zaltatro.common.userinfo.ModifyPasswordActivity;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserInfoActivity;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import java.io.IOException;
import rx.functions.Action1;
import android.graphics.Color;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.app.flexowebview.event.ShareBarVisibleEvent;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.userCenter.newest.protocol.TalentInfoProtocol;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.framework.statistics.easytrace.task.SimpleTask;
import com.zaltatro.framework.statistics.source.SourceTracker;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Hashtable;
import android.content.ContentValues;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.ksmodule.KsModuleHelper;
import com.zaltatro.android.ksmodule.entity.KsTokenResult;
import com.zaltatro.android.ksmodule.protocol.KsTokenProtocol;
import com.zaltatro.android.musiczone.location.LocationClient;
import com.zaltatro.android.musiczone.location.LocationProvider;
import com.zaltatro.common.location.LocationPermission;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.utils.abi.AbiUtils;
import com.zaltatro.framework.database.KGMusicDao;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import android.content.pm.PackageInfo;
import android.os.Environment;
import com.zaltatro.android.app.event.MoreDialogEvent;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackChianNetFreeInfo;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackWoFreeInfo;
import com.zaltatro.android.app.flexowebview.event.MoreDialogFragmentEvent;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.android.app.userfeedback.KtvFeedBackFragment;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.business.chinanet.entity.ChinaNetStatusEntity;
import com.zaltatro.common.business.telecom.TelecomFlowInfo;
import com.zaltatro.common.business.telecom.TelecomFlowManager;
import com.zaltatro.common.business.unicom.UnicomFlowInfo;
import com.zaltatro.common.business.unicom.UnicomFlowManager;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.business.unicom.entity.UnicomStatusEntity;
import com.zaltatro.common.business.unicom.util.ChinaNetFlowUtil;
import com.zaltatro.sim.SimInfoManager;
import com.zaltatro.common.business.unicom.util.SimUtils;
import com.zaltatro.common.filemanager.FileStorageUtils;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.wallet.protocol.cache.GetMyWalletCacheProtocol;
import com.zaltatro.sim.ImsiInfo;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.framework.musicfees.vip.VipPageCloseEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import android.net.Uri;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackLoginInfo;
import com.zaltatro.android.douge.wxapi.WXPayEntryActivity;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.business.chinanet.entity.ChinaNetInfo;
import com.zaltatro.common.business.chinanet.entity.ChinaNetInfoLoader;
import com.zaltatro.common.business.unicom.UnicomInfo;
import com.zaltatro.common.business.unicom.util.TrafficDateUtil;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.entity.SongQuality;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.pay.third.ThirdPayHelper;
import com.zaltatro.common.useraccount.app.RegByMobileVerdifyActivity;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.util.PayErrorCodes;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.useraccount.UserAccountManager;
import com.zaltatro.fanxing.plugin.dynamic.entrance.thirdpart.ThirdPartPay;
import com.zaltatro.framework.musicfees.coupon.DownloadCouponManager;
import com.zaltatro.framework.musicfees.vip.UseDownloadCouponEvent;
import com.zaltatro.framework.netmusic.radio.RadioLoader;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.zaltatro.framework.statistics.kpi.FunnelListenPartUtil;
import com.zaltatro.framework.statistics.source.SourcePathBuilder;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackLoginStatus;
import com.zaltatro.android.app.flexowebview.upload.UploadPicProtocol;
import com.zaltatro.android.common.constant.CommonConstants;
import com.zaltatro.android.common.utils.BracketTextParser;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.listener.ShareStatusListener;
import com.zaltatro.common.useraccount.BindPhoneHelper;
import com.zaltatro.common.useraccount.utils.ResultCallback;
import com.zaltatro.common.userinfo.UserInfoChecker;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.framework.common.entity.ParsedTextInfo;
import com.zaltatro.framework.musicfees.parse.FeeInfoParser;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import java.net.URLDecoder;
import org.apache.http.entity.mime.content.FileBody;
import android.media.AudioManager;
import com.google.zxing.Result;
import com.zaltatro.android.app.eq.EqUtils;
import com.zaltatro.android.app.player.comment.util.CameraPicker;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.msgcenter.utils.VipNotifier;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserInfoProtocol;
import com.zaltatro.common.useraccount.utils.UserVipUtils;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.framework.musicfees.config.SegmentConfig;
import com.zaltatro.framework.musicfees.musicv3.PlayQueueCache;
import java.io.ByteArrayOutputStream;
import android.support.v4.util.LongSparseArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltatro.android.app.flexowebview.auth.UploadAuthChecker;
import com.zaltatro.android.app.flexowebview.entitiy.FocusStatus;
import com.zaltatro.android.app.flexowebview.event.PayStatusEvent;
import com.zaltatro.android.app.userfeedback.FeedbackLogCollector;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.ugc.wusing.WusingLauncher;
import com.zaltatro.android.userCenter.newest.event.NewestSongListEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.FriendListRequest;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.ktv.android.common.log.LogUploader;
import com.zaltatro.ktv.android.kingpk.KingPkLoadListener;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.stat.UmsAgent;
import java.util.regex.Matcher;
import rx.functions.Action0;
import android.os.Looper;
import android.os.Message;
import com.zaltatro.android.app.player.comment.upload.ImageUploader;
import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.observer.PageObservers;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import java.io.FileNotFoundException;

/**
 * Web bridge logic for a hosted page. It relays app events to the page by loading javascript: URLs
 * on mWebCallback, and receives progress, visibility and protocol callbacks.
 */
public class KugouTingWebLogic extends BaseWebInterface
        implements CustomMultiPartEntity.ProgressListener, PageVisibilityListener, WebLogicCallback,
        RadioLoader.Callback {

    private static Stack<String> mGoBackStack;
    private static final String TAG = KugouTingWebLogic.class.getSimpleName();
    public static String KEY_MV_CACHE_PATH = "mv_cache_path";
    public static String KEY_MV_PLAY_TIME = "mv_play_time";
    public int currentType = -1;
    public String initialUrl;
    public boolean autoResume = false;
    protected boolean isEqOpen = false;
    private Context mContext;
    private Activity hostActivity;
    private PlayerCallback player;
    private JsBridge jsBridge;
    private String mPhotoPath;
    private long mPicSize;
    private boolean isRegistered;
    private int mSwingAccuracy;
    private boolean recorded = false;
    private long lastClickTime;
    private boolean pendingFlag;
    private BroadcastReceiver receiver;
    private Listener bridge;
    private String callbackName;
    private boolean isLoading;
    private boolean canSwipe;
    LoginListener mLoginListener;
    int requestCode;
    protected int mode = -3;
    private QueueListPanel queueListPanel;
    private DelegateFragment mDelegateFragment;
    private String mPhotoFlag = "";
    private boolean mUpdateVipInfo;
    private boolean hasLoaded = false;
    private boolean finishedFlag = false;
    private EventManager eventManager;
    private IKGFlexoWebEvent mIKGFlexoWebEvent;
    private WusingHelper wusingHelper = null;
    private ProgressCallback absFlexoLogic = null;
    private FragmentListDelegate.BackClickListener mOnBackClickCallback =
            new FragmentListDelegate.BackClickListener() {
                @Override
                public void onBackClick(View backButton) {
                    // Back first returns to the last URL pushed on the go-back stack. A null stack
                    // is treated the same as an empty one.
                    Stack<String> goBackStack = getGoBackStack();
                    if (goBackStack != null && goBackStack.size() > 0) {
                        String pop = goBackStack.pop();
                        mWebCallback.loadUrl(pop);
                        if (LogUtils.isDebug) {
                            LogUtils.debug("devnav log " + "分类读取网址：" + pop);
                        }
                    } else {
                        // When there is no history left, a page hosted in MediaActivity closes
                        // only its fragment. Any other host activity is finished as a whole.
                        FragmentActivity activity = mDelegateFragment.getActivity();
                        if (activity instanceof MediaActivity) {
                            mDelegateFragment.finish();
                        } else {
                            activity.finish();
                        }
                    }
                }
            };
    private BackClickListener backHandler;
    private UrlLoadDispatcher.Callback loadUrlCallback = new UrlLoadDispatcher.Callback() {
        @Override
        public void onLoadUrl(String url) {
            // Dispatched URLs are dropped while there is no web callback to load them.
            if (mWebCallback != null) {
                mWebCallback.loadUrl(url);
            }
        }
    };
    private FragmentListDelegate.BackClickListener backClickCallback;
    private OpenPlatformAuthBridge accountCallback;
    private SecondVerifyDelegate accountHelper;
    private boolean mPayListenerEnabled;
    boolean resumeFlag = false;
    boolean loadFlag = false;
    private HashMap<Integer, Integer> countMap = new HashMap<>();
    private VideoUploadHelper uploadHelper;
    private String wxPrepayIds = "";
    // Forwards login, playback, payment and face-verification broadcasts to the page's JS callbacks.
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                String loginStatus = getLoginStatus(1);
                String real_verity_token = intent.getStringExtra("key_real_name_verity_token");
                mWebCallback.loadUrl("javascript:KgWebMobileCall.userStatus(201," +
                        "" + loginStatus + ")");
                // The token goes through toJsArgument, so a missing token reaches the page as the
                // literal null rather than the text "null".
                mWebCallback.loadUrl("javascript:KgWebMobileCall.loginHandlerStatus(1," +
                        "" + toJsArgument(real_verity_token) + ")");
            } else if ("kugoudouge.com.kugou.android.login_faild".equals(action)) {
                String real_verity_token = intent.getStringExtra("key_real_name_verity_token");
                // The try count defaults to 0 when the extra is absent. A broadcast without it
                // never triggers the cut-off below.
                int curTryNum = intent.getIntExtra("key_real_name_verity_num", 0);
                mWebCallback.loadUrl("javascript:KgWebMobileCall.loginHandlerStatus(0," +
                        "" + toJsArgument(real_verity_token) + ")");
                // From the tenth failed attempt on, the page closes, a toast is shown, and
                // "real_name_verify_cancel" is broadcast. The page still gets the failure status
                // first.
                if (curTryNum >= 10) {
                    finishPage();
                    ToastUtils.show(mContext, "\u8bf7\u6c42\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    IntentBroadcaster.sendBroadcast(new Intent("real_name_verify_cancel"));
                }
            } else if (("kugoudouge.com" + ".kugou.android.user_logout")
                    .equals(action)) {
                String loginStatus = getLoginStatus(0);
                mWebCallback.loadUrl("javascript:KgWebMobileCall.userStatus(201," +
                        "" + loginStatus + ")");
            } else if (("kugoudouge" + ".com.zaltatro.android.net_mode_changed_action")
                    .equals(action)) {
                mWebCallback.getNetStatusByWeb();
            } else if ((RegBaseFragment.ACTION_REGISTER_SUCCESS)
                    .equals(action)) {
                String loginStatus = getLoginStatus(1);
                mWebCallback.loadUrl("javascript:KgWebMobileCall.userStatus(201," +
                        "" + loginStatus + ")");
            } else if (("kugoudouge.com.kugou" + ".android.music.playstatechanged")
                    .equals(action)) {
                String playStatus = getCurrentPlayStatus();
                if (LogUtils.isDebug) {
                    LogUtils.debug("devplay-log", "javascript:KgWebMobileCall" +
                            ".playStatus(" + playStatus + ")");
                }
                mWebCallback.loadUrl("javascript:KgWebMobileCall" +
                        ".playStatus(" + playStatus + ")");
            } else if ("com.zaltatro.android.action.wxpay.result"
                    .equals(action)) {
                // A missing resultCode defaults to 1. That matches no toast case, so it falls
                // through to a plain failure notification.
                int resultCode = intent.getIntExtra("resultCode", 1);
                String prepayId = intent.getStringExtra("prepayId");
                // A result is only handled when its prepayId equals the stored wxPrepayIds. An
                // empty stored value means no result is accepted.
                if (!TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(KugouTingWebLogic
                        .this.wxPrepayIds) && prepayId.equals(KugouTingWebLogic
                        .this.wxPrepayIds)) {
                    Log.e("devpay", resultCode + " " + prepayId);
                    if (resultCode == 0) {
                        notifyPayStatus("1" +
                                "", "0");
                    } else if (resultCode == -2) {
                        notifyPayStatus("2" +
                                "", "100010" +
                                "");
                    } else {
                        // Only -5, -4, -3 and -1 show a toast. Every other code goes straight to
                        // the failure notification.
                        switch (resultCode) {
                            case -5:
                                showPayFailToast("\u8bf7\u5347\u7ea7\u5fae" + "\u4fe1\u540e\u4f7f\u7528");
                                break;
                            case -4:
                                showPayFailToast("\u8bf7\u5b89\u88c5\u5fae" + "\u4fe1\u540e\u4f7f\u7528");
                                break;
                            case -3:
                                showPayFailToast("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237" + "\u7aef\u5931\u8d25");
                                break;
                            case -1:
                                showPayFailToast(null);

                                break;
                        }

                        // -6 is the one code that produces no notification to the page at all.
                        if (resultCode != -6) {
                            notifyPayStatus("0" +
                                    "", String.valueOf(PayErrorCodes.convert
                                    (resultCode)));
                        }
                    }
                }
            } else if (("kugoudouge.com.kugou" + ".android.music.metachanged")
                    .equals(action)) {
                // The flag is one-shot. It is cleared before openLyricMakePage runs, so a second
                // metachanged broadcast cannot open the page twice.
                if (pendingFlag) {
                    pendingFlag = false;
                    openLyricMakePage();
                }
            } else if (("kugoudouge.com.kugou" + ".android.music.playerror")
                    .equals(action)) {
                // A play error drops the pending request, so a later track change does not open
                // the lyric page.
                pendingFlag = false;
            } else if (("kugoudouge" + ".com.zaltatro.android.action.ksmodule.status")
                    .equals(action)) {
                int ksType = intent.getIntExtra("KS_STATUS", -1);
                int faceType = intent.getIntExtra("KS_TYPE", -1);
                int errCode = intent.getIntExtra("KS_ERR_CODE", -1);
                String errMsg = intent.getStringExtra("KS_ERR_MSG");
                String label = intent.getStringExtra("KS_DATA");
                String faceToken = intent.getStringExtra("KS_TOKEN");
                String jsonStr = null;
                // Face types 0 and 1 send the same status JSON to different JS functions. Type 101
                // sends a liveness result. Any other type sends nothing and logs jsonStr as null.
                if (faceType == 0) {
                    jsonStr = getIdentificationStatus(ksType);
                    mWebCallback.loadUrl("javascript:KgWebMobileCall.faceIdentificationStatus" +
                            "" + "(" + jsonStr + ")");
                    // Only type 0 caches the status, keyed by the current user id as a string.
                    JsonCache.get(mContext).put(UserEnvironment.getUserId() + "", String.valueOf(ksType));
                } else if (faceType == 1) {
                    jsonStr = getIdentificationStatus(ksType);
                    mWebCallback.loadUrl("javascript:KgWebMobileCall.meetFaceIdentificationStatus" +
                            "" + "(" + jsonStr + ")");
                } else if (faceType == 101) {
                    jsonStr = getLivenessResultJson(ksType, errCode, errMsg, label, faceToken);
                    mWebCallback.loadUrl("javascript:KgWebMobileCall.megviiFaceCallback" +
                            "" + "(" + jsonStr + ")");
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, "" + "jsonStr=" + jsonStr);
                }
            } else if ("com.zaltatro.android.action.wx_card_callback_status"
                    .equals(action)) {

                // A missing status extra is reported to the page as 0.
                int resultCode = intent.getIntExtra("wx_card_status", 0);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("status", resultCode);
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                mWebCallback.loadUrl("javascript:KgWebMobileCall" +
                        ".addCardToWXCardPackageStatus" + "(" + obj
                        .toString() + ")");
            }
        }
    };
    private WusingResponser responser = new WusingResponser();
    private MediaMetadataRetriever metadataRetriever;
    private String lastUrl;
    private String cachedString;

    private ExtraInfoHelper extraInfoHelper;

    public KugouTingWebLogic(String url, Activity act, WebCallback webCall, DelegateFragment delegateFragment) {
        super(webCall);
        initialUrl = url;
        hostActivity = act;
        mDelegateFragment = delegateFragment;
        // The application context is kept rather than the fragment, so broadcasts and toasts do
        // not depend on the fragment's lifetime.
        mContext = delegateFragment.getApplicationContext();
        mIKGFlexoWebEvent = new KGFlexoWebEvent(mContext);
        backHandler = new BackClickListener(mWebCallback, mDelegateFragment);
        resetState();

        // The progress callback exists only when the host fragment is an AbsFlexoLogicFragment.
        // Otherwise absFlexoLogic stays null.
        if (absFlexoLogic == null && mDelegateFragment instanceof AbsFlexoLogicFragment) {
            absFlexoLogic = new ProgressCallback(((AbsFlexoLogicFragment) mDelegateFragment));
        }
        uploadHelper = new VideoUploadHelper(mWebCallback, mDelegateFragment);
        // The callback is registered on the shared dispatcher, which keeps a reference to this
        // instance.
        UrlLoadDispatcher.getInstance().addCallback(loadUrlCallback);
        jsBridge = new JsBridge(mWebCallback, mDelegateFragment);
    }

    public void setBridge(Listener listener) {
        bridge = listener;
    }

    public void setKeepAlive(boolean keepAlive) {
        canSwipe = keepAlive;
    }

    public FragmentListDelegate.BackClickListener getBackClickCallback() {
        return backClickCallback;
    }

    public void setBackClickCallback(FragmentListDelegate.BackClickListener listener) {
        this.backClickCallback = listener;
    }

    /**
     * The page's address, whose auth_token and pkId parameters verifyUploadAuth reads (it returned
     * the user token, which has neither). Returns null when no web callback is attached.
     */
    private String getWebString() {
        return mWebCallback == null ? null : mWebCallback.getCurrentUrl();
    }


    /**
     * Turns a Java string into a JavaScript argument. JSON objects, arrays, numbers and booleans
     * pass through re-serialized, and anything else becomes a quoted JSON string. Examples: "12"
     * gives 12, {"a":1} stays an object, abc gives "abc", and null gives the bare literal null.
     */
    private static String toJsArgument(String value) {
        if (value == null) {
            return "null";
        }
        String json = null;
        try {
            // An empty or unparsable value throws here and ends up quoted, so "" becomes the
            // two-character string "". A JSON string or JSON null is not in the accepted list and
            // is quoted as raw text too.
            Object parsed = new JSONTokener(value).nextValue();
            if (parsed instanceof JSONObject || parsed instanceof JSONArray
                    || parsed instanceof Number || parsed instanceof Boolean) {
                json = parsed.toString();
            }
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) {
            json = JSONObject.quote(value);
        }
        // loadUrl percent-decodes javascript: URLs, so a literal % is written as a JS escape to
        // survive unchanged. U+2028 and U+2029 are legal inside JSON strings but end a line in
        // JavaScript source, which would break the call.
        return json.replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
    private QueueListHelper queueListHelper;
    int loadCount;
    PreAuthHelper accountHandler;
    private boolean singModeEntered = false;
    private ExtensionHandler extensionHandler = null;
    boolean cancelFlag = false;
    private HashMap<Integer, Integer> idCounts = new HashMap<Integer, Integer>();

    /**
     * Receives the file to upload: the source itself, or the .m4a produced from an .mkv.
     */
    private interface FileCallback {
        public void onFileReady(File file);
    }

    @Override
    public String superCall(final int id, final String json) {
        if (LogUtils.isDebug) {
            LogUtils.debug("zhangsan", "KugouTingWebLogic-->superCall," + "cmd=" + id + "t"
                    + "json=" + json);
        }
        String result = "";
        switch (id) {
            case 107:
                downloadMusic(json);
                break;
            case 108:
                if (FlexoWebConfig.useNewPayFlow()) {
                    if (mDelegateFragment instanceof KGFelxoWebFragment) {
                        reportPayClick();
                        try {
                            KGFelxoWebFragment webFragment = (KGFelxoWebFragment) mDelegateFragment;
                            mWebCallback.buyMusic(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(),
                                    createInitiator(getPagePath(currentType)), json,
                                    mDelegateFragment.getContext().getMusicFeesDelegate());
                        } catch (Exception e) {
                            LogUtils.error(e);
                            mWebCallback.buyMusic(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(),
                                    createInitiator(getPagePath(currentType)), json,
                                    mDelegateFragment.getContext().getMusicFeesDelegate());
                        }
                    } else {
                        mWebCallback.buyMusic(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(),
                                createInitiator(getPagePath(currentType)), json,
                                mDelegateFragment.getContext().getMusicFeesDelegate());
                    }
                } else {
                    reportPayClick();
                    FlexoWebConfig.startPay(mWebCallback, json);
                }
                break;
            case 165:
                setTitleBarStyle(json);
                break;
            case 166:
            case 602:
                changeTitle(json);
                break;
            case 173:
                return getSigns(json);
            case 174:
                dialogType(json);
                break;
            case 213:
                mWebCallback.onJsEvent(json);
                break;
            case 214:
                mWebCallback.onJsNotify(json);
                break;
            case 101:
                return getLoginInfoJson(initialUrl);
            case 102:
                callLogin(json);
                break;
            case 103:
                popRegFragment();
                break;
            case 111:
                insertMusic(json);
                break;
            case 119:
                playRadio(json);
                break;
            case 123:
                openUrl(json);
                break;
            case 124:
                return mWebCallback.getSystemInfo();
            case 125:
                return FlexoWebNavigator.jumpToTarget(json);
            case 126:
                mWebCallback.openInnerTab(json);
                break;
            case 127:
                playNetMusicAndClearQueue(json);
                break;
            case 128:
                mWebCallback.isShowPlayerBar(json);
                break;
            case 131:
                openAlbumOrCanmera(json);
                break;
            case 133:
                switchShark(json);
                break;
            case 138:
                return openWoFree(json);
            case 142:
                goToPay(json);
                break;
            case 152:
                return openChinaNetFree(json);
            case 158:
                handleCloseSource(json);
                handleFinishType(json);
                break;
            case 177:
                loadingStatus(json);
                break;
            case 180:
                requestLocation(json);
                break;
            case 182:
                jumpToTingGuestFragment(json);
                break;
            case 198:
                startVideoRecorder();
                break;
            case 210:
                parseKgPublicStyle(json);
                return "{\"isKgPublicStyle\":\"1\"}";
            case 218:
                handleFocusQuery(json);
                break;
            case 219:
                handleFocusRequest(json);
                break;
            case 221:
            case 834:
            case 906:
            case 907:
                break;
            case 224:
                checkFocusType(json);
                break;
            case 225:
                KugouWebUtils.showHideShareKuqun(json, this
                        .mWebCallback, isFeatureEnabled());
                return "AndroidCallback";
            case 227:
                requestVoiceRecord(json);
                break;
            case 228:
                doPlayVoice(json);
                break;
            case 232:
                return setTitleBarStyle(json);
            case 234:
                parseArticleStats(json);
                break;
            case 236:
                parseShowFlag(json);
                break;
            case 237:
                openMusicFeePage(json);
                break;
            case 238:
                parseUserId(json);
                break;
            case 241:
                parseKeyword(json);
                break;
            case 243:
                showCoin(json);
                break;
            case 245:
                return openWebPage(json);
            case 247:
                return handleFinishAct(json);
            case 248:
                return handleReloadIndex(json);
            case 249:
                return navigateFragment(mDelegateFragment, json);
            case 252:
                closeWebPage(json);
                break;
            case 253: {
                String share[] = parseUrlData(json);
                trackImportType(share[0], share[1]);
                break;
            }
            case 254:
                openGallery(5);
                break;
            case 256:
            case 257:
                handleMeetByAccident(id, json);
                break;
            case 264: {
                Intent intent = new Intent(mDelegateFragment.getContext(), MediaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mDelegateFragment.startActivity(intent);
                break;
            }
            case 266:
                parseDataMap(json);
                break;
            case 267:
                return encryptDataResponse(json);
            case 268:
                logSpecialPreview(json);
                break;
            case 269:
                handleWxMiniProgram(json);
                break;
            case 270:
                dispatchBoolCallback(json);
                break;
            case 274:
                setAvatarPendant(json);
                break;
            case 276:
                return setKeepOpen(json);
            case 277:
                postNewestImage(json);
                break;
            case 278:
                postStatusEvent(json);
                break;
            case 281:
                logBackgroundId(json);
                notifyBackgroundEvent(json);
                break;
            case 284:
                shareCurrentSong(json);
                break;
            case 285:
                notifyPendantChange(json);
                break;
            case 287:
                return notifyPackageStateChange(json);
            case 288:
                applyPackage(json);
                break;
            case 289:
                onQueueEvent(json);
                break;
            case 291:
                openClearCacheActivity();
                break;
            case 292:
                removeWebCallback();
                break;
            case 293:
                reportBiStatistics(json);
                break;
            case 294: {
                Log.d("", "" + json);
                AbsFrameworkActivity frameworkActivity = null;
                if (hostActivity instanceof AbsFrameworkActivity) {
                    frameworkActivity = (AbsFrameworkActivity) this.hostActivity;
                    frameworkActivity.showProgressDialog(381736261, 43);
                }
                final ShareWeiBoMultiContent someThing = ShareUtils.parseContent(json);
                someThing.type = "20";
                someThing.extra = "";
                someThing.setContent("");
                if (frameworkActivity != null) {
                    frameworkActivity.dismissProgressDialog();
                }
                if (NetworkUtils.isNetworkAvailable()) {
                    new WeiboShareHelper(mDelegateFragment.getActivity()).share(mDelegateFragment.getActivity(), someThing.getContent(), someThing.getLinkUrl(), someThing.getTitle(), someThing.getImageUrl());
                }
                final ShareTraceInfo param = ShareTraceHelper.fromContent(someThing);
                if (param != null) {
                    ShareTraceHelper.report(param.getAction(), param.getSource(), "");
                }
                break;
            }
            case 295:
                handleShareResult(json);
                break;
            case 296:
                handleAccountAction(json);
                break;
            case 297:
                handleAccountAction2(json);
                break;
            case 298:
                refreshCacheAndNotify();
                break;
            case 299:
                openCloudPlaylist(json);
                break;
            case 399:
                startCommentRelated(json);
                break;
            case 629:
                showHideRightTopShareBar(json);
                break;
            case 701:
                mWebCallback.openFragmentPage(mDelegateFragment, json);
                break;
            case 702:
                mWebCallback.openFragmentDetail(mDelegateFragment, json);
                break;
            case 703:
                mWebCallback.openFragmentList(mDelegateFragment, json);
                break;
            case 704:
                categoryJumpCategoryPage(json);
                break;
            case 705:
                categoryJumpMVlistPage(json);
                break;
            case 706:
                categoryJumpRanklistPage(json);
                break;
            case 707:
                categoryPlayMV(json);
                break;
            case 708:
                categoryPlayFM(json);
                break;
            case 709:
                showHideRightTopShareBar(json);
                break;
            case 710:
                savePreReturnPage(json);
                break;
            case 711:
                swipeBackForH5(json);
                break;
            case 712:
                fetchUserTalentInfo(json);
                break;
            case 714:
                return handleSettingAction(json);
            case 719:
                return handleRequest(json);
            case 720: {
                String qrcodeData = null;
                try {
                    JSONObject conf = new JSONObject(json);
                    qrcodeData = conf.optString("qrcodeData");
                } catch (Exception ignored) {

                }

                if (!TextUtils.isEmpty(qrcodeData)) {
                    if (DlnaQRCodeParser.parse(qrcodeData, true) != null) {
                        if (mDelegateFragment != null) {
                            NavigationUtils.openMusicEntry(mDelegateFragment);
                            Intent resultIntent = new Intent("kugoudouge.com.kugou.android.action.qrdlna_result");
                            resultIntent.putExtra("kugoudouge.key_kgpc_qrcode_json", qrcodeData);
                            resultIntent.putExtra("kugoudouge.key_kgpc_qrcode_compat", true);
                            IntentBroadcaster.sendBroadcast(resultIntent, true);
                        }
                        CrossPlatformTrace.report("");
                        return "";
                    }
                    if (QRCode.parse(qrcodeData) != null) {
                        if (mDelegateFragment != null) {
                            Utils.connectByQRCode(mDelegateFragment.getActivity(), qrcodeData, CrossPlatformTrace.getSource());
                            NavigationUtils.openMusicEntry(mDelegateFragment);
                        }
                        CrossPlatformTrace.report("扫手机投屏二维码");
                        return "";
                    }
                }
                break;
            }
            case 721:
                return checkInstall(json);
            case 722:
                handleCallCommand(json);
                break;
            case 725:
                requestCameraPermission();
                break;
            case 728:
                AccountWebHelper.handle(hostActivity, json);
                break;
            case 730:
                if (extensionHandler != null) {
                    extensionHandler.handleOpen(json);
                }
                break;
            case 731:
                if (extensionHandler != null) {
                    extensionHandler.handleClose(json);
                }
                break;
            case 732:
                if (extensionHandler != null) {
                    extensionHandler.handleUpdate(json);
                }
                break;
            case 733:
                handleTaskEvent(json);
                break;
            case 739:
                refreshAccountByType(json);
                break;
            case 741:
                return getUserStateJson(json);
            case 743:
                parseKsVerifyJson(json);
                break;
            case 744:
                if (extensionHandler != null) {
                    return extensionHandler.query(json);
                }
                break;
            case 745:
                if (extensionHandler != null) {
                    extensionHandler.handleEvent(json);
                }
                break;
            case 746:
                return checkVipRed(json);
            case 747:
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 1000L) {
                    lastClickTime = System.currentTimeMillis();
                    handleCloseType(json);
                }
                return VipPageHelper.getResultJson(false);
            case 750:
                handleTaskCallback(json);
                break;
            case 751:
            case 817:
                verifyUploadAuth(json);
                break;
            case 752:
                parseUserInfo(json);
                break;
            case 753:
                singModeEntered = true;
                SingFlags.setEnabled(true);
                enterSingMode(json);
                break;
            case 754:
                return getInsertStatus();
            case 756:
                setUploadVideoData(json);
                break;
            case 757:
                handleUnbindPhone(json);
                break;
            case 758:
                logIdName(json);
                break;
            case 759:
                pausePlayback(json);
                break;
            case 760:
                resetQueue();
                break;
            case 761:
                return getWrapperInfo();
            case 762:
                logTaskId(json);
                break;
            case 763:
                try {
                    JSONObject object = new JSONObject(json);
                    int taskId = object.optInt("taskId", 0);
                    String value = object.optString("");
                    if (LogUtils.isDebug) {
                        LogUtils.debug("", "json:" + json);
                    }
                    TaskSystemHelper.submitTask(mWebCallback, taskId, value);
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                break;
            case 764:
                return TaskSystemHelper.queryTask(json);
            case 765:
                return getNetworkStatusJson();
            case 766:
                registerInstallReceiver(json);
                break;
            case 767:
                return getExceptionJson(json);
            case 768:
                if (isDownloadEnabled(json)) {
                    postDownloadCount(json);
                    break;
                }
                ConfirmDialogHelper.getInstance().show(mDelegateFragment.getActivity(), json, new Runnable() {
                    @Override
                    public void run() {
                        ConfirmDialogHelper.getInstance()
                                .onConfirm(json);
                    }
                });
                break;
            case 769:
                handleDeviceStatus(json);
                break;
            case 814:
                trackIdName(json);
                // falls through
            case 770:
                postCallbackEvent(json);
                break;
            case 771:
                setTitleRedDot(json);
                break;
            case 772:
                if (Math.abs(System.currentTimeMillis() - lastClickTime) > 1000L) {
                    lastClickTime = System.currentTimeMillis();
                    openWebPage(json);
                }
                break;
            case 773: {
                JsonElement element = new JsonParser().parse(json);
                JsonObject asJsonObject;
                String token;
                if (element.isJsonObject() && (asJsonObject = element.getAsJsonObject()).has("paramJsonStr")) {
                    token = asJsonObject.get("paramJsonStr").getAsString();
                } else {
                    token = json;
                }
                IntentBroadcaster.sendBroadcast(new Intent("real_name_verify_success")
                        .putExtra("key_real_name_verity_token", token));
                break;
            }
            case 774:
                return getSkinTextColors();

            case 775:
                sendCancellationBroadcast(json);
                break;
            case 776:
                return jsBridge.call(json);
            case 777:
                dispatchIntCallback(json);
                break;
            case 778:
                mWebCallback.onTypeParsed(parseType(json));
                break;
            case 780:
                openLinkUrl(json);
                break;
            case 781:
                launchFragment((AbsFrameworkFragment) mDelegateFragment, json);

                break;
            case 782:
                setTitleCloseAction(json);
                break;
            case 785:
                if (uploadHelper != null) {
                    uploadHelper.handleJson(json);
                }
                return VipPageHelper.getResultJson(false);
            case 786:
                try {
                    int auth = new JSONObject(json).optInt("auth", 0);
                    IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.h5face.status")
                            .putExtra("KS_STATUS", auth));
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                break;
            case 787:
                setTitleMenu(json);
                break;
            case 788:
                return getDualSimInfo();
            case 789:
                openSingerQa();
                break;
            case 794:
                showToastMessage(json);
                break;
            case 795:
                handleUploadVideo(json);
                break;
            case 796:
                logPreTask(json);
                break;
            case 797:
                return TaskSystemHelper.queryTaskStatus(json);
            case 801:
                callWuSingApp(json);
                break;
            case 803:
                shareWsPage(json);
                break;
            case 804:
            case 805:
            case 806:
            case 808:
                initWuSingHelper();
                if (wusingHelper != null) {
                    return wusingHelper.handleCommand(id, json);
                }
                break;
            case 812:
                handleLiveEvent(json);
                break;
            case 813:
                releaseResources();
                break;
            case 816:
                mWebCallback.shareContent(json);
                break;
            case 819:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String userName = jsonObject.optString("username");
                    final String headImg = jsonObject.optString("headimg");
                    final int songLeadId = Integer.parseInt(jsonObject.optString("song_lead_id", ""));
                    SegueProtocol.requestSegue(songLeadId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<SegueProtocol.CommonResult<SegueProtocol.SegueInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(SegueProtocol.CommonResult<SegueProtocol.SegueInfo> listCommonResult) {
                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Lencryption.loadLibs();
                                }
                            });
                            NetworkUtils.isNetworkAvailable();
                            SegueProtocol.SegueInfo info = listCommonResult.data;
                            PlayerBase base = new PlayerBase();
                            base.setPlayerId(info.opus_uid);
                            base.setNickname(userName);
                            base.setHeadImg(headImg);
                            NavigationUtils.openSegueOpus(
1, 0, mDelegateFragment, info, base, songLeadId);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 821:
                showInstructionDialog();
                break;
            case 822:
                return getBindedAccount(json);
            case 823:
                handlePartnerLogin(json);
                break;
            case 824:
                notifyBackgroundEvent(json);
                break;
            case 827:
                initAccountVerify();
                break;
            case 828:
                bindAccountCallback();
                break;
            case 829:
                try {
                    new Bundle();
                    new JSONObject(json).optString("topic");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 830:
                try {
                    JSONObject j = new JSONObject(json);
                    j.optString("userid");
                    j.optString("nickname");
                    j.optString("headimg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 836:
                try {
                    JSONObject object = new JSONObject(json);
                    object.optInt("pos", 0);
                    JSONArray array = object.optJSONArray("images");
                    ArrayList<String> images = new ArrayList<>();
                    for (int index = 0; index < array.length(); index++) {
                        images.add(array.getString(index));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 837:
                try {
                    new JSONObject(json).optString("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 838:
                try {
                    JSONObject conf = new JSONObject(json);
                    int type = conf.optInt("type");
                    if (type == 2) {
                        handleLoginResult(json);
                    } else {
                        mWebCallback.handleThirdPartyLogin(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 839:
                try {
                    JSONObject conf = new JSONObject(json);
                    boolean showCmt = conf.optInt("isShow", 1) == 1;
                    if (!showCmt) {
                        return "{\"status\": 1}";
                    }
                    conf.optString("placeHolder");
                    conf.optInt("maxLength", 0);
                    if (mWebCallback instanceof WebInputCallback) {
                        final WebInputCallback webInterface = (WebInputCallback) mWebCallback;
                        mDelegateFragment.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 843:
                openUrlSupportCover(json);
                break;
            case 901:
                startApprove(json);
                try {
                    result = new JSONObject().put("status", 1).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            case 902:
                handleRealNameAuth(json);
                break;
            case 903:
                return getAuthStatusJson();
            case 995:
                parseSingerId(json);
                // falls through
            case 996:
                parseSingerProfile(json);
                break;
            case 997:
                followSinger(json);
                break;
            case 998:
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        querySingerCallback(json);
                    }
                });
                break;
            case 999:
                showToastMessage(json);
                break;
            case 1071:
                handleModelEvent(json);
                break;
            case 1175:
                if (mDelegateFragment != null) {
                    Bundle bundle = mDelegateFragment.getArguments();
                    if (bundle != null) {
                        long longValue = bundle.getLong("", 0L);
                        if (longValue > 0L) {
                            VirtualModelManager.getInstance().markRequested(longValue);
                        }
                    }
                }
                break;
            case 114:
                addToPlaylist(json);
                break;
            case 115:
            case 610:
                shareMax(json);
                break;
            case 116:
                searchByWeb(json);
                break;
            case 117:
                playMvByWeb(json);
                break;
            case 146:
                addSongToHistory(json);
                break;
            case 147:
                statistics(json);
                return isFirstEnter(json);
            case 148:
                return isFirstEnter(json);
            case 149:
                showHideFun(json);
                break;
            case 150:
                return enlargeKuqunGroupSign(json);
            case 186:
                KugouWebUtils.checkKuqunInstalled(json, this
                        .mWebCallback, isFeatureEnabled());
                return "AndroidCallback";
            case 187:
                jumpToKuqunFragment(json);
                break;
            case 188:
                jumpToAccountRelateActivity(json);
                break;
            case 192:
                handleAudioQuery(json);
                break;
            case 193:
                handleAudioPlay(json);
                break;
            case 194:
                handleAudioPause(json);
                break;
            case 195:
                handleAudioStop(json);
                break;
            default:
                break;
        }
        return "";
    }
    private PlaybackCallback serviceHelper;

    public void handleLoginResult(String options) {
        try {
            JSONObject json = new JSONObject(options);
            int status = json.optInt("status");
            JSONObject params = json.optJSONObject("params");
            int loadType = 0, isTimeOut = 0, totalTime = 0;
            if (params != null) {
                loadType = params.optInt("loadType");
                isTimeOut = params.optInt("isTimeOut", 0);
                totalTime = params.optInt("totalTime", 0);
            }
            LoadReporter.getInstance().reportLoadWithUrl(status == 1, PageSourceUtil.getSource(mDelegateFragment), PageSourceUtil.getSource(mDelegateFragment, initialUrl), loadType, isTimeOut == 1, totalTime, false, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseUserInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int kugouid = jsonObject.optInt("kugouid");
            int sex = jsonObject.optInt("gender");
            String nickname = jsonObject.optString("nickname");
            int old = jsonObject.optInt("age");
            String headphoto = jsonObject.optString("headimg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleCloseSource(String json) {
        String closeSource = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            closeSource = jsonObject.optString("closeSource");
        } catch (JSONException e) {

        }
        if (!TextUtils.isEmpty(closeSource)) {
            EventBus.getDefault().post(new CloseSourceEvent(closeSource));
        }
    }

    private boolean isDownloadEnabled(String json) {
        boolean isDownload = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int allowLoad = jsonObject.optInt("downloadDK", 0);
            isDownload = (allowLoad == 1);
        } catch (Exception e) {
        }
        return isDownload;
    }

    private void postDownloadCount(String json) {
        String count = "";
        int source = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            count = jsonObject.optString("downloadCount", "");
            source = jsonObject.optInt("source");
        } catch (Exception e) {
        }
        EventBus.getDefault().post(new DownloadCountEvent(count, source));
    }

    private void handleUnbindPhone(String options) {
        try {
            JSONObject json = new JSONObject(options);
            int status = json.optInt("status");
            String new_phone = json.optString("new_phone");
            if (status == 1) {//解绑成功
                if (TextUtils.isEmpty(new_phone)) {
                    hostActivity.startActivity(new Intent(hostActivity, UnbindMobileSucceedActivity.class));
                }
                // 更新sp里面的状态
                UserEnvironment.setBindPhoneState(TextUtils.isEmpty(new_phone) ? 0 : 1);


                CommonMessageEvent commonMessageEvent = new CommonMessageEvent(103);
                commonMessageEvent.content = new_phone;
                EventBus.getDefault().post(commonMessageEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAccountVerify() {
        accountHandler = new PreAuthHelper(mDelegateFragment, "其他");
        accountHandler.setCallback(new PreAuthCallbacks.Callback() {

            @Override
            public void onTimeout() {
                if (loggedIn == false) {
                    cancelFlag = true;
                }
            }

            @Override
            public void onResult(OperatorInfo data) {
                if (cancelFlag) {
                    callbackPhoneNumber("", CarrierAuthUtils.getCommOper(data.getOperatorType()));
                    StatisticsEvent event = (new BaseTask(TraceEvents.PHONE_PRE_AUTH)).setSvar1(getCarrierName(data.getOperatorType())).setSvar2("客户端手动超时");
                    StatisticsReporter.report(event);
                } else {
                    loggedIn = true;
                    loadCount = data.getOperatorType();
                    callbackPhoneNumber(data.getMobile(), CarrierAuthUtils.getCommOper(data.getOperatorType()));
                }
            }

            @Override
            public void onRegisterRequired(String token, TeleLoginInfo.TeleSecurityParam param, String mobile, int operatorType, String authCode) {

            }

            @Override
            public void onError(int code) {//预授权失败
                if (loggedIn == false && code != 0) {
                    StatisticsEvent event = (new BaseTask(TraceEvents.PHONE_PRE_AUTH)).setSvar1(String.valueOf(code)).setSvar2("预授权失败");
                    StatisticsReporter.report(event);
                }
                callbackPhoneNumber("", CarrierAuthUtils.getCommOper(code));
            }
        });
    }

    private void callbackPhoneNumber(String phone, int commOper) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("comm_oper", commOper);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mWebCallback.loadUrl("javascript:KgWebMobileCall.commGetPhoneNumberCallback(" + jsonObject.toString() + ")");
    }

    private void bindAccountCallback() {
        if (accountHandler != null) {
            accountHandler.attachWebCallback(mWebCallback);
        }
    }

    private void setCanSwipe(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isCanSwipe = jsonObject.optBoolean("canSwipe");
            EventBus.getDefault().postSticky(new SwipeEnableEvent(isCanSwipe));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendCancellationBroadcast(String options) {
        if (!TextUtils.isEmpty(options)) {
            try {
                JSONObject json = new JSONObject(options);
                long kugouId = json.optLong("kugouid", 0);
                int status = json.optInt("status", 0);
                String fr = json.optString("fr");
                Intent intent = new Intent("kugoudouge.com.kugou.android.cancellation_account");
                intent.putExtra("kugouid", kugouId);
                intent.putExtra("status", status);
                intent.putExtra("fr", fr);
                IntentBroadcaster.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    //打开二维码扫码界面
    private void openQrCodeScan(String options) {
        Bundle startArguments = null;
        boolean newView = false;
        if (!TextUtils.isEmpty(options)) {
            try {
                JSONObject json = new JSONObject(options);
                int _newView = json.optInt("new_view", 0);
                newView = (_newView == 1);
                startArguments = ScanArgsParser.parseArguments(json);
            } catch (Exception e) {
            }
        }
        if (startArguments == null) {
            startArguments = new Bundle();
        }
        if (newView) {
            mDelegateFragment.startFragment(QRCodeScanFragment.class, startArguments);
        } else {
            mDelegateFragment.replaceFragment(QRCodeScanFragment.class, startArguments);
        }
    }

    private void requestCameraPermission() {
        KGPermission.with(mContext).runtime()
                .permission("android.permission.CAMERA")
                .rationale(KGCommonRational.newInstance(hostActivity, hostActivity.getString(R.string.comm_rational_camera2_ask), hostActivity.getString(R.string.comm_rational_camera_content_face_verify), new KGCommonRational.OnRequestPermissionListener() {
                    @Override
                    public void onRequestPermission() {
                    }
                }, new KGCommonRational.OnCancelRequestListener() {
                    @Override
                    public void onCancelRequest() {
                        showCameraPermissionDenied();
                    }
                }))
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        PermissionHandler.showCameraPermissionDialog(mContext, mContext.getString(R.string.permission_denied_camera_realface));
                        callbackSysAccess(0);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callbackSysAccess(1);
                    }
                })
                .start();
    }

    private void showCameraPermissionDenied() {
        try {
            if (hostActivity != null && hostActivity.isFinishing() == false) {
                PermissionHandler.showCameraPermissionDialog(mContext, mContext.getString(R.string.permission_denied_camera_realface));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        callbackSysAccess(0);
    }

    // 把相机权限结果回调给h5
    private void callbackSysAccess(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        mWebCallback.loadUrl("javascript:KgWebMobileCall.haveSysAccess(" + jsonObject.toString() + ")");
    }

    private String openMiniApp(String josn) {
        int retCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(josn);
            int type = jsonObject.optInt("type");
            if (type == 1) {
                String appid = jsonObject.optString("appid");
                if (!TextUtils.isEmpty(appid) && MineMiniAppUtils.getInstance().isEnabled()) {
                    MineMiniAppUtils.getInstance().open(appid);
                    retCode = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", retCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void requestVoiceRecord(final String json) {
        if (DeviceUtils.requestAudioPermission(hostActivity, new Runnable() {
            @Override
            public void run() {
                doRecordVoice(json);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callJsCallback("KgWebMobileCall.onVoiceRecord", -1, "没有权限");
            }
        })) {
            doRecordVoice(json);
        }
    }

    private void postCommentAction(String options) {
        if (LogUtils.isDebug) {
            LogUtils.debug("log.test.h5.cmd", "787 : " + options);
        }
        try {
            JSONObject json = new JSONObject(options);
            int action = json.optInt("action");
            CommentWrapper commentWrapper = new CommentWrapper(action);
            EventBus.getDefault().post(commentWrapper);
        } catch (JSONException e) {
        }
    }

    private int parseType(String options) {
        int type = 1;
        try {
            JSONObject jsonObject = new JSONObject(options);
            type = jsonObject.optInt("type", 1);
        } catch (Exception e) {
        }
        return type;
    }

    private void openUserInfo2(String options) {
        if (TextUtils.isEmpty(options)) {
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "openUserInfo(" + options + ")");
        }
        try {
            JSONObject jsonObject = new JSONObject(options);
            String type = jsonObject.optString("type");
            String uid = jsonObject.optString("uid");
            String data = jsonObject.optString("data");

            switch (type) {
                case "sign":
                    // 编辑签名
                    openUserSignaturePage(uid, data);
                    break;

                case "hobby":
                    handleJsCallback(uid, data);
                    break;

                case "profession":
                    // 职业
                    openUserProfessionPage(uid, data);
                    break;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 编辑签名
     * @param uid
     * @param data 用于编辑页面显示默认签名信息
     */
    private void openUserSignaturePage(String uid, String data) {
        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "openUserSignaturePage uid:" + uid + ",data:" + data);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("clickType",0);//点击类型，0为编辑签名
        bundle.putString("uid", uid);
        bundle.putString("data", data);
        Intent intent = new Intent(mContext, KtvUserSignatureEditActivity.class);
        intent.putExtras(bundle);
        mDelegateFragment.startActivityForResult(intent, 4002);
    }


    /**
     * 编辑职业
     * @param uid
     * @param data 用于编辑页面显示默认的职业信息
     */
    private void openUserProfessionPage(String uid, String data) {
        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "openUserProfessionPage uid:" + uid + ",data:" + data);
        }
        Intent intent = new Intent(mContext, KtvModifyUserJobActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("uid", uid);
        mDelegateFragment.startActivityForResult(intent, 4003);
    }

    /**
     * 按配置里的三个开关生成插屏状态
     *
     * @return
     */
    private String getInsertStatus() {
        JSONObject jsonObject = new JSONObject();
        String status = MainConfigManager.getInstance().getString(AppConfigKey.INSERT_STATUS);
        try {
            if (TextUtils.isEmpty(status)) {
                jsonObject.put("status", 0);
            } else {
                jsonObject.put("status", 1);
                String[] split = status.split(",");
                if (split.length == 3) {
                    int wyyStatus = Integer.parseInt(split[0]);
                    int qqyStatus = Integer.parseInt(split[1]);
                    int kwStatus = Integer.parseInt(split[2]);
                    if (wyyStatus == 0 && qqyStatus == 0 && kwStatus == 0) {
                        jsonObject.put("status", 0);
                    } else {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("wyyisCanInsert", wyyStatus);
                        jsonData.put("qqyyisCanInsert", qqyStatus);
                        jsonData.put("kwisCanInsert", kwStatus);
                        jsonObject.put("data", jsonData);
                    }
                } else {
                    jsonObject.put("status", 0);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("zhpu_ii", "json " + jsonObject.toString());
        }
        return jsonObject.toString();
    }

    private void parseKsJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            int type = jsonObject.optInt("type");
            String img_url = jsonObject.optString("img_url");
            String extra = jsonObject.optString("extra");
            if (LogUtils.isDebug) {
                LogUtils.info(TAG, "parseKSJson:type=" + type + ",img_url=" + img_url + ",extra=" + extra);
            }
            requestKsToken(type, img_url, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void pausePlayback(String options) {
        // 1秒内只处理一次
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 1000L) {
            lastClickTime = System.currentTimeMillis();
            PlaybackServiceUtil.pause(29);
            try {
                JSONObject json = new JSONObject(options);
            } catch (Exception e) {
            }
        }
    }

    // 安装完成后把包名回调给页面
    private void registerInstallReceiver(String options) {
        try {
            JSONObject json = new JSONObject(options);
            String path = json.optString("path");
            callbackName = json.optString("cb");
            if (!FileUtils.exists(path)) {
                return;
            }
            synchronized (KugouTingWebLogic.class) {
                if (receiver == null) {
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                                    && intent.getData() != null) {
                                if (LogUtils.isDebug) {
                                    LogUtils.info("FeeInterceptWebFragment", "install complete name:" + intent.getData().getSchemeSpecificPart());
                                }
                                if (isCallbackName(callbackName)) {
                                    try {
                                        JSONObject result = new JSONObject();
                                        result.put("status", 1);
                                        result.put("pkgName", intent.getData().getSchemeSpecificPart());
                                        mWebCallback.loadUrl("javascript:" + callbackName + "(" + result + ")");
                                    } catch (Exception e) {
                                        if (LogUtils.isDebug) {
                                            LogUtils.error(e);
                                        }
                                    }
                                }
                            }
                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    filter.addDataScheme("package");
                    IntentBroadcaster.registerReceiver(receiver, filter);
                }
            }
            DeviceUtils.installApk(hostActivity, path);
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.error(e);
            }
        }
    }

    private static boolean isCallbackName(String name) {
        return name != null && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }

    private String checkInstall(String options) {
        FeeInterceptManager.getInstance().setEnabled(false);
        String ret = "";
        try {
            JSONObject josn = new JSONObject(options);
            JSONObject data = new JSONObject();
            if (DeviceUtils.isAppInstalled(mDelegateFragment.getActivity(), josn.optString("pkgName"))) {
                data.put("status", 1);
            } else {
                data.put("status", 0);
            }
            ret = data.toString();
            if (LogUtils.isDebug) {
                LogUtils.info("FeeInterceptWebFragment", "checkInstall:" + ret);
            }
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.error(e);
            }
        }
        return ret;
    }

    private void logTaskId(String options) {
        String taskId = "";
        try {
            JSONObject josn = new JSONObject(options);
            taskId = josn.optString("taskId");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private String getVipPage() {
        if (uploadHelper != null) {
            uploadHelper.reset();
        }
        return VipPageHelper.getPageInfo(false);
    }

    private String getUploadVideoInfo() {
        if (uploadHelper != null) {
            return uploadHelper.getUploadInfo();
        }
        return "";
    }

    private void setUploadVideoData(String options) {
        if (uploadHelper != null) {
            uploadHelper.setUploadData(options);
        }
    }

    private void handleUploadVideo(String json) {
        if (uploadHelper != null) {
            uploadHelper.upload(json);
        }
    }

    private String checkVipRed(String options) {
        try {
            JSONObject jsonObject = new JSONObject(options);
            int type = jsonObject.optInt("type");
            if (type == 1) {//检测红点
                VipRedDotHelper.check(new VipRedDotHelper.Callback() {
                    @Override
                    public void onResult(boolean show) {//show:0,隐藏，1：显示
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", show ? "1" : "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.vipRed(" + jsonObject.toString() + ")");
                    }
                });
            } else if (type == 2) {
                VipRedDotHelper.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void handleAccountAction(String options) {
        try {
            JSONObject jsonObject = new JSONObject(options);
            int type = jsonObject.optInt("type");
            int isClose = jsonObject.optInt("isClose");//是否需要关闭
            mLoginListener = new AccountActionHelper(hostActivity, mWebCallback, new CompleteCallback() {
                @Override
                public void onComplete() {
                    finishPage();
                }
            }, isClose);
            switch (type) {
                case 1:
                    mLoginListener.startRegister();
                    break;
                case 2:
                    mLoginListener.startLogin();
                    break;
                case 3:
                    mLoginListener.recordBack();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Matches a plain or dotted JavaScript identifier such as "cb" or "app.onStatus". Names
     * containing parentheses, quotes, spaces or semicolons never match. This matters because the
     * name is pasted directly into a javascript: URL.
     */
    private static final Pattern JS_CALLBACK_NAME = Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");
    private BroadcastReceiver broadcastReceiver;
    private boolean pageFlag;
    private String pendingData;
    private PlayerCallback playerCallback;
    private boolean verifyFlag;
    private long lastTimestamp;
    public boolean handled = false;
    private PageController pageController;

    private void handleAccountAction2(String json) {
        try {
            JSONObject js = new JSONObject(json);
            int type = js.optInt("type");
            String token = js.optString("userid", "");
            String mobileNo = js.optString("phone", "");
            int isClose = js.optInt("isClose");
            // The delegate is created and stored before the inputs are checked. Its onDone
            // callback closes this page, and isClose is passed through unchanged.
            accountHelper = new SecondVerifyDelegate(mDelegateFragment, mWebCallback, verifyFlag, new VerifyCallback() {
                @Override
                public void onDone() {
                    finishPage();
                }
            }, isClose);
            // Every type needs a non-empty userid. Type 1 also needs a phone number. Types other
            // than 1, 2 and 3 do nothing.
            if (TextUtils.isEmpty(token)) {
                ToastUtils.show(KGCommonApplication.getContext(), "参数异常");
                return;
            }
            switch (type) {
                case 1:
                    if (TextUtils.isEmpty(mobileNo)) {
                        ToastUtils.show(KGCommonApplication.getContext(), "参数异常");
                        return;
                    }
                    accountHelper.startSecondVerify(mobileNo, token);
                    break;
                case 2:
                    accountHelper.startOtherLogin(token);
                    break;
                case 3:
                    accountHelper.startBindLogin(token);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void querySingerCallback(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int singerId = jsonObject.optInt("singer_id");
            String singerName = jsonObject.optString("singerName");
            String callback = jsonObject.optString("callback");
            // A reply is sent only for a positive singer_id and a non-blank callback. Only types 2
            // and 3 answer, and both look up today's date.
            if (singerId > 0 && !StringUtils.isBlank(callback)) {
                int type = jsonObject.optInt("type");
                switch (type) {
                    case 2:
                        boolean share = SingerShareQuery.hasShared(type, DateUtils2.getToday(), singerId);
                        sendCallbackStatus(callback, share, type);
                        break;
                    case 3:
                        boolean remind = RecentPlayDao.hasRemind(DateUtils2.getToday(), singerId, singerName);
                        sendCallbackStatus(callback, remind, type);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendCallbackStatus(String callback, boolean isShared, int type) throws JSONException {
        // A null callback, or one that fails the identifier pattern, is dropped silently, so the
        // page gets no reply at all.
        if (callback == null || !JS_CALLBACK_NAME.matcher(callback).matches()) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("status", isShared ? 1 : 0);
        json.put("type", type);
        // Builds a call such as javascript:app.onStatus({"status":1,"type":2}). Status is 1 for
        // true and 0 for false.
        mWebCallback.loadUrl("javascript:" + callback + "(" + json.toString() + ")");
        LogUtils.debug("callback " + callback);
    }

    private void showToastMessage(final String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            final String msg = jsonObject.optString("msg");
            int type = jsonObject.optInt("type");
            // Type 1 gives a long toast. Any other value, including a missing one, gives a short
            // toast.
            final boolean longToast = type == 1;

            if (!StringUtils.isBlank(msg) && mDelegateFragment != null) {
                // The toast is shown from the UI thread. Nothing is shown without a fragment or
                // with a blank message.
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (longToast) {
                            mDelegateFragment.showToastLong(msg);
                        } else {
                            mDelegateFragment.showToast(msg);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void parseSingerProfile(String singerInfo) {
        try {
            JSONObject jsonObject = new JSONObject(singerInfo);
            int singerId = jsonObject.optInt("singerid");
            long kgid = jsonObject.optLong("kgid");
            int powers = jsonObject.optInt("powers");
            String singerName = jsonObject.optString("singer_name");
            String singerAvatar = jsonObject.optString("singer_avatar");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseSingerId(String singerId) {
        try {
            JSONObject jsonObject = new JSONObject(singerId);
            long singer = jsonObject.optLong("singerid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void parseDataMap(String dataInfo) {
        try {
            JSONObject jsonObject = new JSONObject(dataInfo);
            String url = jsonObject.optString("url");
            String callback = jsonObject.optString("callback");
            JSONObject jsonData = jsonObject.optJSONObject("data");
            Iterator it = jsonData.keys();
            Map<String, String> paramsMap = new HashMap<String, String>();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jsonData.getString(key);
                paramsMap.put(key, value);
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, "key: " + key + ",value:" + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCommentCopyAuth(String jObject) {
        try {
            JSONObject jsonObject = new JSONObject(jObject);
            int auth = jsonObject.optInt("auth");
            CommentConfigEntity.DataBean.CopyBean copy = CommentConfigPreferences.getInstance().getCopyBean();
            if (null != copy) {
                copy.setCanCopy(auth);
            }
            String copyJson = new Gson().toJson(copy);
            CommentConfigPreferences.getInstance().saveCopyConfig(copyJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void refreshCacheAndNotify() {
        // The user flag is cleared first, and then the refresh event is posted.
        AppPreferences.getInstance().setUserFlag(UserEnvironment.getUserId(), false);
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * open the setting page of clear cached file activity
     */
    private void openClearCacheActivity() {
        Intent intent = new Intent(mDelegateFragment.getActivity(), KTVClearCachedFileActivity.class);
        mDelegateFragment.startActivity(intent);
    }


    private void removeWebCallback() {
        KugouWebCallBackUtil.removeCallback();
    }

    private void reportBiStatistics(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(json);
            HashMap<String, Object> map = jsonToMap(jsObject);
            Iterator<String> itor = map.keySet().iterator();
            String eventId = "";
            String area = "";
            String action = "";
            String label = "";
            while (itor.hasNext()) {
                String key = itor.next();
                if (key.equals("a")) {
                    eventId = (String) map.get(key);
                    continue;
                }
                if (key.equals("r")) {
                    area = (String) map.get(key);
                    continue;
                }
                if (key.equals("b")) {
                    action = (String) map.get(key);
                    continue;
                }

                if (key.equals("ft")) {
                    label = (String) map.get(key);
                }
            }
            // the reserved keys are passed separately, the rest become custom parameters
            if (map.containsKey("a")) {
                map.remove("a");
            }
            if (map.containsKey("r")) {
                map.remove("r");
            }
            if (map.containsKey("b")) {
                map.remove("b");
            }
            if (map.containsKey("ft")) {
                map.remove("ft");
            }
            LogUtils.debug(" abc ", "  " + eventId);
            // All four reserved values must be non-empty, otherwise nothing is reported.
            if (TextUtils.isEmpty(eventId)
                    || TextUtils.isEmpty(area)
                    || TextUtils.isEmpty(action)
                    || TextUtils.isEmpty(label)) {
                return;
            }
            // The "a" value becomes the event id through Integer.parseInt, so it must be a decimal
            // string such as "1001". A non-numeric value throws NumberFormatException, which the
            // JSONException handler below does not catch.
            EasyTraceEvents statisticsKeys = new EasyTraceEvents(Integer.parseInt(eventId), area, action, label);
            StatisticsCallback statisticsEvent = new StatisticsCallback(mContext, statisticsKeys);
            if (!map.isEmpty()) {
                statisticsEvent.setCustomParamMap(map);
            }
            Bundle bundle = mDelegateFragment.getArguments();
            // The message id comes from the hosting fragment's arguments, not from the page, and
            // is attached only when that key is present.
            if (bundle != null && bundle.containsKey("web_bi_msg_id")) {
                statisticsEvent.setSvar1(bundle.getString("web_bi_msg_id"));
            }
            StatisticsReporter.report(statisticsEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void followSinger(String singerJson) {
        long dstId = UserEnvironment.getUserId();
        // Nothing is posted unless a user is logged in, meaning a user id above 0.
        if (dstId <= 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(singerJson);
            int singer_id = jsonObject.optInt("singer_id");
            int is_follow = jsonObject.optInt("is_follow");
            // Only is_follow == 1 means follow. Any other value, including a missing one, means
            // unfollow.
            boolean isFollow = is_follow == 1 ? true : false;
            EventBus.getDefault().post(new FollowEvent(singer_id, dstId, isFollow));
            FollowChangedEvent.update(dstId, singer_id, true);
            UserCenterEvent event = new UserCenterEvent(true);
            event.setRefresh(false);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareCurrentSong(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(json);
            ShareSong shareSong = null;
            KGMusicWrapper curKGMusicWrapper = PlaybackServiceUtil.getCurKGMusicWrapper();

            // A currently playing song always wins. "songInfo" is read only when nothing is
            // playing, and playPosition is filled only for the playing song.
            if (curKGMusicWrapper != null) {
                if (curKGMusicWrapper.hasKGFile()) {
                    shareSong = ShareSong.fromKGFile(curKGMusicWrapper.getKGFile((true)));
                } else {
                    shareSong = ShareSong.fromKGMusic(curKGMusicWrapper.getKGMusic());
                }
                shareSong.playPosition = PlaybackServiceUtil.getCurrentPosition();
            } else if (jsObject.has("songInfo")) {//依赖songInfo
                // A missing hash, filename, duration or album_id here throws JSONException. That
                // exception is caught below, so no share happens.
                JSONObject info = jsObject.getJSONObject("songInfo");
                shareSong = new ShareSong();
                shareSong.hash = info.getString("hash");
                shareSong.fileName = info.getString("filename");
                shareSong.duration = info.getLong("duration");
                shareSong.albumId = info.getString("album_id");

            }

            // A share needs a hash, a file name and a non-zero duration, whichever source the song
            // came from.
            if (shareSong == null
                    || TextUtils.isEmpty(shareSong.hash)
                    || TextUtils.isEmpty(shareSong.fileName)
                    || shareSong.duration == 0) {
                return;
            }
            // A missing sourceId or dynamicId defaults to -1.
            shareSong.sourceId = jsObject.optInt("sourceId", -1);
            int dynamicId = jsObject.optInt("dynamicId", -1);
            DynamicShareHelper dynamicShareHelper = DynamicShareController.getInstance().getHelper();
            // The dynamic share page opens only while the helper exists and is enabled. Otherwise
            // the call ends quietly.
            if (dynamicShareHelper != null && dynamicShareHelper.isEnabled()) {
                // unknown dynamic ids fall back to the first one
                if (dynamicShareHelper.indexOf(dynamicId) == -1) {
                    dynamicId = dynamicShareHelper.getItem(0).getId();
                }
                NavigationUtils.startDynamicShare(mDelegateFragment.getContext(), shareSong, Initiator.create("KgMobileCall_openDynamicPage".hashCode()), dynamicId);
            }

        } catch (Exception e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    private void logBackgroundId(String json) {
        String bgId = "";
        try {
            JSONObject jsObject = new JSONObject(json);
            bgId = jsObject.optString("bgId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("xyz-log", "bgId:" + bgId);
        }
    }

    private void postStatusEvent(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(json);
            int status = jsObject.optInt("status");
            // The fragment's hashCode travels with the status so subscribers can tell which page
            // sent it.
            EventBus.getDefault().post(new IntPair(status, mDelegateFragment.hashCode()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postNewestImage(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(json);
            NewestImageEntity imageEntity = new NewestImageEntity();
            imageEntity.image = jsObject.optString("image");
            imageEntity.singerId = jsObject.optInt("singer_id");
            // The image is stored in preferences before the event is posted.
            AppPreferences.getInstance().saveSingerImage(imageEntity.image, imageEntity.singerId);
            EventBus.getDefault().post(new NewestImageEvent(imageEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void shareCardToWeixin(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Network availability is checked before the JSON is parsed, so a missing network shows a
        // toast even for unusable input.
        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            ToastUtils.show(hostActivity, "网络异常，请重试");
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(json);
            String cardId = jsObject.optString("cardId");
            String cardExtMsg = jsObject.optString("cardExtMsg");

            // Both cardId and cardExtMsg are required, otherwise the call returns without any
            // message.
            if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(cardExtMsg)) {
                return;
            }
            WeixinShare shareHelper = new WeixinShare();
            if (!shareHelper.isWeixinInstalled()) {
                ToastUtils.show(hostActivity, hostActivity.getResources().getString(R.string.share_lyric_no_weixin));
                return;
            }
            shareHelper.openCard(cardId, cardExtMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信小程序
     */
    private void handleWxMiniProgram(String params) {
        try {
            JSONObject jsondata = new JSONObject(params);
            int type = jsondata.optInt("type");
            // A missing "type" reads as 0 through optInt, so it launches the mini program. Only 1
            // shares a card; any other value does nothing.
            switch (type) {
                case 1:
                    shareWxWebpage(jsondata);
                    break;
                case 0:
                    launchWxMiniProgram(jsondata);
                    break;
            }

        } catch (Exception e) {
            if (LogUtils.isDebug)
                LogUtils.debug(e.getMessage());
        }
    }

    private void launchWxMiniProgram(JSONObject object) throws Exception {
        if (object == null) return;
        String appId = "YOUR_WECHAT_APP_ID";
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = object.optString("id");
        req.path = object.optString("path");
        req.miniprogramType = object.optInt("ver");//0 -- 正式  1 -- 开发  2 -- 体验
        IWXAPI api = WXAPIFactory.createWXAPI(KGCommonApplication.getContext(), appId, false);
        api.sendReq(req);
    }

    private void shareWxWebpage(JSONObject object) throws Exception {
        if (object == null) return;
        String imageUrl = object.optString("pic");
        // Without a thumbnail URL nothing is shared, because the bitmap below is required for
        // thumbData.
        if (TextUtils.isEmpty(imageUrl)) return;
        Bitmap bitmap = Glide.with(mContext).load(imageUrl).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        String appId = "YOUR_WECHAT_APP_ID";
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = object.optString("url");    // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = object.optInt("ver");// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = object.optString("id");      // 小程序原始id
        // The page URL is appended to the mini program path as its "url" query parameter, encoded
        // by UrlUtils.
        miniProgramObj.path = object.optString("path") + "?url=" + UrlUtils.encode(miniProgramObj.webpageUrl);            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        miniProgramObj.withShareTicket = MainConfigManager.getInstance().getBoolean(AppConfigKey.MINI_PROGRAM_SHARE_TICKET, false);
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = object.optString("title");
        msg.description = object.optString("doc");
        msg.thumbData = ImageUtils.bitmapToBytes(bitmap, false);
        SendMessageToWX.Req MessageToWXReq = new SendMessageToWX.Req();
        // The transaction tag is made distinct per request by the current time in milliseconds.
        String webpage = "webpage" + System.currentTimeMillis();
        MessageToWXReq.transaction = "KUGOU" + webpage;
        MessageToWXReq.message = msg;
        // The share always targets a chat session scene.
        MessageToWXReq.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(KGCommonApplication.getContext(), appId, false);
        api.sendReq(MessageToWXReq);
    }


    private String encryptDataResponse(String json) {
        String resultData = null;
        String encryptedData = null;
        try {
            JSONObject object = new JSONObject(json);
            encryptedData = object.optString("data");
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        JSONObject resultJson = new JSONObject();
        // The reply is always a JSON string. Missing or unparseable input yields status "0" with
        // empty data, and otherwise status "1" with the encrypted data. Both status values are
        // strings, not numbers.
        if (TextUtils.isEmpty(encryptedData)) {
            try {
                resultJson.put("status", "0");
                resultJson.put("data", "");
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        } else {
            try {
                resultData = Encryptor.encrypt(encryptedData, MainConfigManager.getInstance().getString(ConfigKeys.ACCOUNT_DATA_KEY));
                resultJson.put("data", resultData);
                resultJson.put("status", "1");
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        return resultJson.toString();
    }

    private void dispatchBoolCallback(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int type = jsonObject.optInt("type");
            // The reply is forwarded only when the callback is a WebCallbackBridge, and it runs on
            // the UI thread. Type 1 maps to true; anything else, including a missing type, maps to
            // false.
            if (mWebCallback instanceof WebCallbackBridge) {
                final int flag = type;
                final WebCallbackBridge webCallback = (WebCallbackBridge) mWebCallback;
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webCallback.onSwitchChanged(flag == 1);

                    }
                });

            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }

    }

    private void closeWebPage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int close = jsonObject.optInt("close");
            String ticket = jsonObject.optString("ticket");
            // The ticket is handed to the fragment only when close is not 1. The page is finished
            // in both cases.
            if (close != 1) {
                if (mDelegateFragment instanceof KGFelxoWebFragment) {
                    ((KGFelxoWebFragment) KGFelxoWebFragment.class.cast(mDelegateFragment)).onTicketReceived(ticket);
                }
            }
            mDelegateFragment.finish();
            // A fragment without a delegate is finished together with its host activity.
            if (mDelegateFragment.getDelegate() == null) {
                mDelegateFragment.getActivity().finish();
            }

        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void handleWebError(String json) {
        // The fragment is notified before any check, so it also receives empty or unparseable
        // input.
        if (mDelegateFragment instanceof KGFelxoWebFragment) {
            ((KGFelxoWebFragment) KGFelxoWebFragment.class.cast(mDelegateFragment)).onWebError(json);
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            int status = object.optInt("status");
            int code = object.optInt("error_code");
            String msg = object.optString("error_msg");
            int close = object.optInt("close_webview", 0);


            // Only close_webview == 1 closes the page, after showing error_msg as a toast. status
            // and error_code do not change the flow.
            if (close == 1) {
                ToastUtils.show(mContext, msg);
                mDelegateFragment.finish();
                if (mDelegateFragment.getDelegate() == null) {
                    mDelegateFragment.getActivity().finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handlePartnerLogin(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int partner = jsonObject.optInt("partner");
            // A new bridge replaces the previous one on every call. Partner 1 and 2 pick the two
            // logins; other values start nothing.
            accountCallback = new OpenPlatformAuthBridge(hostActivity, mWebCallback);
            switch (partner) {
                case 1:
                    accountCallback.startQqLogin();
                    break;
                case 2:
                    accountCallback.startWxLogin();
                    break;
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void logSpecialPreview(String json) {
        if (LogUtils.isDebug) {
            LogUtils.debug("robin", "openSpecialPreview: " + json);
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
    }

    private void dispatchIntCallback(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing type is forwarded as -1. Other values pass through unchanged on the UI
            // thread, and only to a WebCallbackBridge.
            int type = jsonObject.optInt("type", -1);
            if (mWebCallback instanceof WebCallbackBridge) {
                final int flag = type;
                final WebCallbackBridge webCallback = (WebCallbackBridge) mWebCallback;
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webCallback.onTypeChanged(flag);

                    }
                });

            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void parseKgPublicStyle(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int logintype = jsonObject.optInt("isKgPublicStyle", -1);

        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void parseArticleStats(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int artId = jsonObject.optInt("artId", -1);
            int commentNum = jsonObject.optInt("commentNum", -1);
            int readNum = jsonObject.optInt("readNum", -1);
            int likeNum = jsonObject.optInt("likeNum", -1);
            int shareNum = jsonObject.optInt("shareNum", -1);
            int isLike = jsonObject.optInt("isLike", -1);
            long uId = jsonObject.optLong("uId", -1);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void parseShowFlag(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            final int isShow = jsonObject.optInt("isShow", -1);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void parseUserId(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            final long userId = jsonObject.optLong("userId", -1);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void openMusicFeePage(String json) {

        mWebCallback.showMusicFees(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), createInitiator(getPagePath(currentType)), json, mDelegateFragment.getContext().getMusicFeesDelegate());
        // The pending flag is set after the fee page is requested.
        pendingFlag = true;
    }


    private String navigateFragment(DelegateFragment delegateFragment, String bundle) {
        try {
            JSONObject object = new JSONObject(bundle);
            // A missing resumeIndex resumes position 0. Only anim == 1 animates.
            int position = object.optInt("resumeIndex", 0);
            boolean anim = object.optInt("anim", 0) == 1;
            FragmentNavigator.getInstance().resume(delegateFragment, position, anim);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // The result is always an empty string, even when the JSON cannot be parsed.
        return "";
    }
    private boolean needRefresh;

    /**
     * Always returns "". Malformed JSON is logged and no reload happens.
     */
    private String handleReloadIndex(String params) {
        try {
            JSONObject json = new JSONObject(params);
            int reloadIndex = json.optInt("reloadIndex", 0);
            FlexoWebNavigator.getInstance().reload(reloadIndex);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return "";
    }

    /**
     * Always returns "". With malformed JSON nothing is removed and the activity is not finished.
     */
    private String handleFinishAct(String params) {
        try {
            JSONObject json = new JSONObject(params);
            int removeCount = json.optInt("count", 0);
            boolean finishAct = json.optBoolean("finishAct", false);
            FlexoWebNavigator.getInstance().finishAct(removeCount, finishAct);
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        return "";
    }

    /**
     * The argument is a JSON object holding the page URL, not the URL itself. A parse failure is
     * only logged, and no activity starts.
     */
    private String openWebPage(String url) {
        try {
            JSONObject json = new JSONObject(url);
            String path = json.optString("url");
            // A missing "anim" defaults to 1, which allows swiping. Any other value disables it.
            boolean canSwipe = json.optInt("anim", 1) == 1;
            Intent intent = new Intent(mDelegateFragment.getContext(), KGFlexoWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", path);
            bundle.putBoolean("extra_full_page_transparent", true);
            bundle.putBoolean("canSwipe", canSwipe);
            intent.putExtras(bundle);
            mDelegateFragment.startActivity(intent);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return "";
    }

    /**
     * 设置titlebar样式
     */
    private String setTitleBarStyle(String jsonStr) {
        String callbackRes = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int isFullScreen = jsonObject.optInt("isFullScreen", 0);
            // Full screen is entered only for isFullScreen == 1 on KitKat or later. Every other
            // case, including a missing key, exits full screen, so each call of this method resets
            // that state.
            if (isFullScreen == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                mWebCallback.enterFullScreen();
            else
                mWebCallback.exitFullScreen();

            if (jsonObject.has("isHideTitleBar")) {
                int isHideTitleBar = jsonObject.optInt("isHideTitleBar", 0);
                int isShowArrow = jsonObject.optInt("isShowArrow", 0);
                mWebCallback.setTitleBarHidden(isHideTitleBar == 1, isShowArrow == 1);
            }

            if (jsonObject.has("backgroundColor")) {
                String backgroundColor = jsonObject.optString("backgroundColor");
                int backgroundOpacity = jsonObject.optInt("backgroundOpacity", 100);
                // Packs a six-digit hex color and a 0..100 opacity into ARGB. For "FF0000" at
                // opacity 50, 50*255/100 = 127.5, truncated to 127 (0x7F), giving 0x7FFF0000. The
                // mask drops any alpha byte in the hex string, so only the opacity field sets
                // alpha.
                int color = (Integer.valueOf(backgroundColor, 16) & 0x00FFFFFF) | ((int) ((backgroundOpacity * 255f / 100)) << 24);
                mWebCallback.setTitleBarBackgroundColor(color);
            }

            if (jsonObject.has("fontColor")) {
                String fontColor = jsonObject.optString("fontColor");
                int fontOpacity = jsonObject.optInt("fontOpacity", 100);
                int color = (Integer.valueOf(fontColor, 16) & 0x00FFFFFF) | ((int) ((fontOpacity * 255f / 100)) << 24);
                mWebCallback.setTitleBarFontColor(color);
            }

            if (jsonObject.has("backBtnColor")) {
                String backBtnColor = jsonObject.optString("backBtnColor");
                int backBtnOpacity = jsonObject.optInt("backBtnOpacity", 100);
                int color = (Integer.valueOf(backBtnColor, 16) & 0x00FFFFFF) | ((int) ((backBtnOpacity * 255f / 100)) << 24);
                mWebCallback.setBackButtonColor(color);
            }

            if (jsonObject.has("statusBarMode")) {
                int statusBarMode = jsonObject.optInt("statusBarMode");
                // The bridge is reset before the web callback sets dark mode and before the bridge
                // gets the new mode. Mode 1 maps to 1 and every other value maps to 2.
                if (bridge != null) {
                    bridge.resetStatusBar();
                }
                mWebCallback.setStatusBarDarkMode(statusBarMode == 1);
                if (bridge != null) {
                    bridge.setStatusBarMode(statusBarMode == 1 ? (short) 1 : (short) 2);
                }
            }

            if (mDelegateFragment != null && mDelegateFragment.getTitleDelegate() != null
                    && jsonObject.has("resetTitleBg")) {
                int resetTitleBg = jsonObject.optInt("resetTitleBg", 0);
                if (resetTitleBg == 1) {
                    // Posted to the UI thread because the title background is a view change and
                    // this bridge call may arrive on another thread.
                    mDelegateFragment.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDelegateFragment.getTitleDelegate().resetTitleBackground();
                        }
                    });
                }
            }

            JSONObject res = new JSONObject();
            res.put("status", 1);
            callbackRes = res.toString();
        } catch (Exception e) {

        }
        return callbackRes;
    }

    /**
     * Delivers a status object to the named page function. The recording callbacks use 1 for
     * start, 2 for completion and -1 for error.
     */
    private void callJsCallback(String callbackName, int status, String msg) {
        try {
            if (LogUtils.isDebug)
                LogUtils.debug(TAG, "javascript:" + callbackName + "(" + (new JSONObject()
                        .put("status", status)
                        .put("operation", msg)
                        .toString()) + ")");
            // Produces a URL like
            // javascript:KgWebMobileCall.onVoicePlay({"status":2,"operation":"..."}), so the page
            // function receives one object with status and operation.
            mWebCallback.loadUrl("javascript:" + callbackName + "(" + (new JSONObject()
                    .put("status", status)
                    .put("operation", msg)
                    .toString()) + ")");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 录音
     */
    private void doRecordVoice(String msgJson) {
        try {
            JSONObject json = new JSONObject(msgJson);
            int type = json.optInt("type", -1);//0停止，1开始
            String recordFormat = json.optString("format", ".amr");//默认录音格式
            int withAcc = 0;
            if (json.has("withAcc")) {
                withAcc = json.optInt("withAcc", 0);
            }
            if (LogUtils.isDebug)
                LogUtils.info(TAG, "doRecordVoice: type: " + type + ", recordFormat: " + recordFormat + ",withAcc:" + withAcc);
            // A type other than 0 or 1, including the -1 default for a missing key, does nothing.
            if (type == 0) {
                PlaybackServiceUtil.stopKGRecord();
            } else if (type == 1) {
                // Other playback is paused before recording starts.
                pauseOtherPlayback();
                if (serviceHelper == null) {
                    // Created once and then reused. The listener is re-registered on every start
                    // call below.
                    serviceHelper = new PlaybackCallback.ServiceCallbackStub() {

                        @Override
                        public void onKGRecordCompletion(long duration, String filepath)
                                throws RemoteException {
                            if (LogUtils.isDebug)
                                LogUtils.info(TAG, "doRecordVoice: onKGRecordCompletion: recordMs: " + duration + ", recordPath: " + filepath);
                            callJsCallback("KgWebMobileCall.onVoiceRecord", 2, "\u5f55\u97f3\u5b8c\u6210");
                        }

                        @Override
                        public void onKGRecordStart() throws RemoteException {
                            if (LogUtils.isDebug)
                                LogUtils.info(TAG, "doRecordVoice: onKGRecordStart");
                            callJsCallback("KgWebMobileCall.onVoiceRecord", 1, "\u5f55\u97f3\u5f00\u59cb");
                        }

                        @Override
                        public void onKGRecordError(int what, int extra) throws RemoteException {
                            if (LogUtils.isDebug)
                                LogUtils.warn(TAG, "doRecordVoice: onKGRecordError: what: " + what + ", extra: " + extra);
                            callJsCallback("KgWebMobileCall.onVoiceRecord", -1, "\u5f55\u97f3\u51fa\u9519: what: " + what + ", extra: " + extra);
                        }

                        @Override
                        public void onKGRecordInfo(int what, int extra) throws RemoteException {
                            if (LogUtils.isDebug)
                                LogUtils.info(TAG, "doRecordVoice: onKGRecordInfo: what: " + what + ", extra: " + extra);
                        }
                    };
                }
                // Any format other than ".m4a" or ".mkv", including the ".amr" default, falls back
                // to ".amr".
                if (recordFormat.equals(".m4a")) {//m4a文件后缀
                    StoragePaths.setVoiceAmrSuffix(".m4a");
                } else if (recordFormat.equals(".mkv")) {//mkv文件后缀
                    StoragePaths.setVoiceAmrSuffix(".mkv");
                } else {
                    StoragePaths.setVoiceAmrSuffix(".amr");
                }
                PlaybackServiceUtil.setKGRecordListener(serviceHelper);
                // With accompaniment, an existing cached file is played by playRecordFile and the
                // method returns, so startKGRecord is skipped. If the file is missing, a toast is
                // shown and plain recording follows instead.
                if (withAcc == 1) {
                    if (LogUtils.isDebug)
                        LogUtils.info(TAG, "filepath:" + cachedString);
                    if (FileUtils.exists(cachedString)) {
                        if (LogUtils.isDebug)
                            LogUtils.info(TAG, "filepath is exist");
                        PlaybackServiceUtil.playRecordFile(cachedString, StoragePaths.h5VoiceAmrPath,
                                60000L);
                        return;
                    } else {
                        ToastUtils.show(mDelegateFragment.getActivity(),
                                "\u4f34\u594f\u672a\u4e0b\u8f7d\u5b8c\u6210");
                    }
                }
                PlaybackServiceUtil.startKGRecord(StoragePaths.h5VoiceAmrPath,
                        60000L);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 播放录音
     */
    private void doPlayVoice(String msgJson) {
        try {
            JSONObject json = new JSONObject(msgJson);
            int type = json.optInt("type", -1);//0停止，1开始
            String url = json.optString("url", "");
            String effectPlayURL = "";
            boolean localExists = new File(StoragePaths.h5VoiceAmrPath).exists();
            // A URL from the page takes precedence over the local recording. The local path is
            // used only when the URL is empty and the file exists.
            if (!TextUtils.isEmpty(url)) {
                effectPlayURL = url;
            } else if (localExists) {
                effectPlayURL = StoragePaths.h5VoiceAmrPath;
            }

            if (LogUtils.isDebug)
                LogUtils.info(TAG, "doPlayVoice: type: " + type + ", effectPlayURL: " + effectPlayURL + ", url: " + url + ", localpath: " + StoragePaths.h5VoiceAmrPath);
            if (type == 0) {
                PlaybackServiceUtil.stopKGSecondPlayer();
            } else if (type == 1) {
                // With no source, the error is reported and the method returns before other
                // playback is paused.
                if (TextUtils.isEmpty(effectPlayURL)) {
                    callJsCallback("KgWebMobileCall.onVoicePlay", -1, "\u64ad\u653e\u51fa\u9519,\u65e0url\u6216\u65e0\u672c\u5730\u6587\u4ef6,url: " + url + ",\u8bf7\u68c0\u67e5localpath: " + StoragePaths.h5VoiceAmrPath);
                    return;
                }
                pauseOtherPlayback();
                if (player == null) {
                    // Created once and reused. Status codes sent to the page: 1 prepared, 3
                    // paused, 2 completed, -1 error.
                    player = new SecondPlayerListener() {

                        @Override
                        public void onPrepared() throws RemoteException {
                            if (LogUtils.isDebug)
                                LogUtils.info(TAG, "doPlayVoice: onPrepared");
                            callJsCallback("KgWebMobileCall.onVoicePlay", 1, "\u64ad\u653e\u5f00\u59cb");
                            // Reapplies the saved track levels each time playback is prepared,
                            // defaulting to 0 for a track never set.
                            Integer accompanyVolume = idCounts.get(0) == null ? 0 : idCounts.get(0);
                            PlaybackServiceUtil.setVolume(accompanyVolume, 0);
                            Integer voiceVolume = idCounts.get(1) == null ? 0 : idCounts.get(1);
                            PlaybackServiceUtil.setVolume(voiceVolume, 1);
                            if (LogUtils.isDebug)
                                LogUtils.info(TAG, "accompanyVolume:" + accompanyVolume + ",voiceVolume:" + voiceVolume);
                        }

                        @Override
                        public void onPause() throws RemoteException {
                            if (LogUtils.isDebug)
                                LogUtils.info(TAG, "doPlayVoice: onPause");
                            callJsCallback("KgWebMobileCall.onVoicePlay", 3, "\u64ad\u653e\u505c\u6b62");
                        }

                        @Override
                        public void onCompletion() throws RemoteException {
                            if (LogUtils.isDebug)
                                LogUtils.info(TAG, "doPlayVoice: onCompletion");
                            callJsCallback("KgWebMobileCall.onVoicePlay", 2, "\u64ad\u653e\u5b8c\u6210");
                        }

                        @Override
                        public void onError(int what, int extra) throws RemoteException {
                            if (LogUtils.isDebug)
                                LogUtils.info(TAG, "doPlayVoice: onError: what: " + what + ", extra: " + extra);
                            callJsCallback("KgWebMobileCall.onVoicePlay", -1, "\u64ad\u653e\u51fa\u9519: what: " + what + ", extra: " + extra);
                        }
                    };
                }

                PlaybackServiceUtil.setKGSecondPlayerListener(player);
                PlaybackServiceUtil.setKGSecondPlayerDataSourceWithPath(effectPlayURL);
                PlaybackServiceUtil.startKGSecondPlayer();
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 设置音轨音量大小
     */
    private void setTrackVolume(String trackInfo) {
        try {
            JSONObject json = new JSONObject(trackInfo);
            int volume = json.optInt("volumeLevel", -5);//音量
            //音量值范围
            if (volume < -5) {
                volume = -5;
            } else if (volume > 5) {
                volume = 5;
            }
            String engineID = json.optString("trackIndex", "accompany");//音轨ID
            //1、音轨ID 转换
            int id = "accompany".equals(engineID) ? 0 : ("voice".equals(engineID) ? 1 : 0);
            //保存音轨音量需要设置的大小
            idCounts.put(id, volume);
            //2、设置音量
            PlaybackServiceUtil.setVolume(volume, id);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 暂停其他音源
     */
    private void pauseOtherPlayback() {
        // Main playback is paused only while it is playing or buffering. FM playback is checked
        // separately.
        if (PlaybackServiceUtil.isPlaying() || PlaybackServiceUtil.isBuffering()) {
            PlaybackServiceUtil.pause(30);
        }
        if (KGFmPlaybackServiceUtil.isKGFmPlaying() || KGFmPlaybackServiceUtil.isKGFmBuffering()) {
            KGFmPlaybackServiceUtil.pauseKGFm();
        }
    }

    /**
     * 上传音频，结果回调给H5
     */
    private void uploadVoice() {
        // A missing recording is reported as status "0" at once, and no conversion or upload is
        // attempted.
        if (!new File(StoragePaths.h5VoiceAmrPath).exists()) {
            callbackWithStatus("KgWebMobileCall.uploadVoice", "0", "\u65e0\u6587\u4ef6");
            return;
        }
        // Enabled before the chain below binds to the fragment's STOP event.
        mDelegateFragment.enableRxLifeDelegate();
        // Runs on a background executor, so the possible .mkv conversion is started off the
        // calling thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                checkConvert(StoragePaths.h5VoiceAmrPath, new FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        // The upload runs on the io scheduler and the result is delivered on the
                        // main thread. Binding to FragmentEvent.STOP ends the subscription once
                        // the fragment stops, and then no result is sent to the page.
                        Observable.just(file)
                                .subscribeOn(Schedulers.io())
                                .map(new Func1<File, UploadResult>() {
                                    @Override
                                    public UploadResult call(File file) {
                                        return uploadFile(file);
                                    }

                                    public UploadResult uploadFile(File file) {
                                        try {
                                            UploadClient uploader = new UploadClient();
                                            // Any exception during upload is logged and turned
                                            // into a null result.
                                            return uploader.upload(file, "EqCommentListPresenter.mBucketName");
                                        } catch (Exception e) {
                                            LogUtils.error(e);
                                            return null;
                                        }
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(mDelegateFragment.<UploadResult>bindUntilEvent(FragmentEvent.STOP))
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {
                                        if (LogUtils.isDebug)
                                            LogUtils.info(TAG, "upLoadVoice: onCompletion");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (LogUtils.isDebug)
                                            LogUtils.info(TAG, "upLoadVoice: onError: " + DeviceUtils.getErrorMessage(e));
                                        callbackWithStatus("KgWebMobileCall.uploadVoice", "0", "");
                                    }

                                    @Override
                                    public void onNext(Object t) {
                                        sendResult((UploadResult) t);
                                    }

                                    public void sendResult(UploadResult uploadResult) {
                                        if (LogUtils.isDebug)
                                            LogUtils.info(TAG, "upLoadVoice: onNext: " + (uploadResult.isSuccess() ? "1" : "0") + ", filename: " + uploadResult.fileName);
                                        // Status "1" on success, "0" otherwise; in both cases the
                                        // file name is passed along.
                                        if (uploadResult.isSuccess()) {
                                            callbackWithStatus("KgWebMobileCall.uploadVoice", "1", uploadResult.fileName);
                                        } else {
                                            callbackWithStatus("KgWebMobileCall.uploadVoice", "0", uploadResult.fileName);
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * .mkv录音先转换成同名.m4a，再交给回调；其他格式直接回调
     */
    private void checkConvert(String sourcePath, final FileCallback callback) {
        if (LogUtils.isDebug)
            LogUtils.info(TAG, "checkConvert sourcePath:" + sourcePath);
        // An empty path returns without calling the callback, so the caller gets no result at all.
        if (TextUtils.isEmpty(sourcePath))
            return;
        if (sourcePath.endsWith(".mkv")) {
            // Cuts the four-character ".mkv" and appends ".m4a", so "/x/voice.mkv" becomes
            // "/x/voice.m4a".
            final String destPath = sourcePath.substring(0, sourcePath.length() - 4) + ".m4a";
            if (LogUtils.isDebug)
                LogUtils.info(TAG, "checkConvert destPath:" + destPath);
            ViperAtomsController.addListener(new ConvertCallback.ConvertCallbackStub() {
                @Override
                public void onConvertStart() throws RemoteException {
                    if (LogUtils.isDebug)
                        LogUtils.debug(TAG, "convertToAlaw start-----------");
                    Integer accompanyVolume = idCounts.get(0) == null ? 0 : idCounts.get(0);
                    // Conversion starts from the levels saved by setTrackVolume, or 0 for a track
                    // never set.
                    ViperAtomsController.setAccompanyVolume(accompanyVolume);
                    Integer voiceVolume = idCounts.get(1) == null ? 0 : idCounts.get(1);
                    ViperAtomsController.setVoiceVolume(voiceVolume);
                }

                @Override
                public void onConvertCompleted() throws RemoteException {
                    if (LogUtils.isDebug)
                        LogUtils.debug(TAG, "convertToAlaw completed-----------");
                    // The listener removes itself on completion and on error, so it cannot fire
                    // again for a later conversion.
                    ViperAtomsController.removeListener(this);
                    if (callback != null)
                        callback.onFileReady(new File(destPath));
                }

                @Override
                public void onConvertError(int what, int extra) throws RemoteException {
                    if (LogUtils.isDebug)
                        LogUtils.verbose(TAG, "convertToAlaw onError what = " + what + ", extra = " + extra);
                    ViperAtomsController.removeListener(this);
                    // On conversion error the page is told directly with status "0". The
                    // FileCallback is never called in that case.
                    callbackWithStatus("KgWebMobileCall.uploadVoice", "0", "");
                }
            });
            ViperAtomsController.convert(sourcePath, destPath);
        } else if (callback != null) {
            callback.onFileReady(new File(sourcePath));
        }
    }

    private void parseKeyword(String keywordjson) {
        if (!TextUtils.isEmpty(keywordjson)) {
            try {
                JSONObject json = new JSONObject(keywordjson);
                json.getString("keyword");
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    private void showCoin(String jsondata) {
        if (!TextUtils.isEmpty(jsondata)) {
            try {
                JSONObject json = new JSONObject(jsondata);
                // A missing "coin" shows the dialog with 0.
                double totalGold = json.optDouble("coin", 0);
                NavigationMoreUtils.showCoinDialog(mDelegateFragment.getContext(), totalGold);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    private void setAvatarPendant(String jsondata) {
        // Ignored for empty input or when no user is logged in. The event carries the current
        // user's id and the raw JSON.
        if (TextUtils.isEmpty(jsondata) || !UserEnvironment.isLogin()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsondata);
            String url = json.optString("url");
            String dynamic = json.optString("dynamic");
            int pendant_id = json.optInt("pendant_id");
            String pendant_name = json.optString("pendant_name");
            AvatorPendantModel avatorPendantModel = new AvatorPendantModel();
            AvatorPendantModel.DenpantData denpantData = new com.zaltatro.android.denpant.model.AvatorPendantModel.DenpantData();
            denpantData.setUrl(url);
            denpantData.setDynamic(dynamic);
            denpantData.setPendant_id(pendant_id);
            denpantData.setPendant_name(pendant_name);
            avatorPendantModel.setData(denpantData);
            // Always posted with status 1.
            avatorPendantModel.setStatus(1);
            avatorPendantModel.setUser_id(UserEnvironment.getUserId());
            PendantChangeEvent pendant = new PendantChangeEvent(avatorPendantModel);
            pendant.setRawJson(jsondata);
            EventBus.getDefault().post(pendant);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters are not read. Posts the open event and always returns status "1".
     */
    private String notifyPendantChange(String jsonParams) {
        EventBus.getDefault().post(new PendantOpenEvent(mDelegateFragment));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    private String setKeepOpen(String json) {
        boolean isNotClose = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("isNotClose", 0) == 1) {
                isNotClose = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a UserAccountFragment host takes the flag. If parsing fails, false is applied, and
        // status "1" is still returned.
        if (mDelegateFragment instanceof UserAccountFragment) {
            ((UserAccountFragment) mDelegateFragment).setNotClose(isNotClose);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void handleMeetByAccident(int what, String msg) {
        if (LogUtils.isDebug)
            LogUtils.info("MeetByAccident", "handleMeetByAccident");
        resetState();


    }

    private String notifyPackageStateChange(String jsonParams) {
        int isUpdate = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            isUpdate = jsonObject.optInt("isUpdate", 0);
            jsonObject.optInt("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The broadcast is sent only for isUpdate == 1. Status "1" is returned whether or not
        // parsing succeeded.
        if (isUpdate == 1)
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.music_package_state_change"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    private boolean enabled;
    private boolean loaded = false;
    private WusingManager wusingManager = null;
    boolean visible = false;

    private void openSingerQa() {
        Bundle bundle = new Bundle();
        bundle.putString("msg_tag", "singer_qa");
        bundle.putString("msg_title", "歌手问答");
        mDelegateFragment.startFragment(MessageSystemFragment.class, bundle);
    }

    private void sendSingerQaCount(final String content) {
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String callback = new JSONObject(content).getString("callback");
                    int count = MsgCenterApi.getUnreadCount("singer_qa");
                    JSONObject json = new JSONObject();
                    json.put("count", count);
                    mWebCallback.loadUrl("javascript:" + callback + "(" + json.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postCallbackEvent(String callback) {
        try {
            String callbackName = new JSONObject(callback).optString("callback");
            if (!StringUtils.isEmpty(callbackName)) {
                EventBus.getDefault().post(new CallbackEvent(callbackName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTitleRedDot(String content) {
        try {
            JSONObject json = new JSONObject(content);
            final boolean isRed = json.optInt("is_red", 0) == 1;
            final String redText = json.optString("red_text", "");
            final String callback = json.optString("callback");
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDelegateFragment.getTitleDelegate().setMenuRedDot(isRed, redText);
                    TextView redDotTextView = mDelegateFragment.getTitleDelegate().getMenuRedDotView();
                    if (redDotTextView != null && !StringUtils.isEmpty(callback)) {
                        redDotTextView.setTag(callback);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTitleMenu(String content) {
        final List<MenuBuilder.MenuItem> menus = new ArrayList<MenuBuilder.MenuItem>();
        final MenuBuilder.MenuCollection menu = new MenuBuilder().createMenu(mDelegateFragment, mWebCallback, menus);
        try {
            JSONArray jsonArray = new JSONObject(content).optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject item = jsonArray.getJSONObject(i);
                int type = item.optInt("type");
                String title = item.optString("title");
                int size = item.optInt("title_size", 0);
                MenuBuilder.MenuItem menuItem = null;
                if (type == 6) {
                    String base64 = item.optString("icon");
                    if (!StringUtils.isEmpty(base64)) {
                        // drop a data-URI prefix such as "data:image/png;base64,"
                        int pos = base64.indexOf(";base64,");
                        if (pos >= 0) {
                            base64 = base64.substring(pos + ";base64,".length(), base64.length());
                        }
                        byte[] bytes = Base64Utils.decode(base64);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        menuItem = new MenuBuilder.MenuItem(7, title, bitmap, size);
                        menuItem.setCallbackName(item.optString("callbackName"));
                    } else {
                        menuItem = new MenuBuilder.MenuItem(7, R.drawable.ic_title_menu_report_default, title, size);
                    }
                    menu.setOnItemClickListener(i, new MenuBuilder.MenuItemClickListener() {
                        @Override
                        public boolean onItemClick(int itemId, int count) {
                            mWebCallback.loadUrl("javascript:" + item.optString("callbackName"));
                            return true;
                        }
                    });
                } else {
                    menuItem = createMenuItem(type, title);
                }
                if (menuItem != null) {
                    menuItem.setRedDot(item.optInt("is_red", 0) == 1, item.optString("red_text", ""));
                    menuItem.position = i;
                    menus.add(menuItem);
                }
            }
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
        mDelegateFragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDelegateFragment.getTitleDelegate().resetMenu();
                    mDelegateFragment.getTitleDelegate().setSingleMenuVisible(false);
                    mDelegateFragment.getTitleDelegate().setMoreMenuVisible(false);
                    if (menus.size() > 0) {
                        if (menus.size() == 1 && !autoResume) {
                            final MenuBuilder.MenuItem item = menus.get(0);
                            if (item != null) {
                                mDelegateFragment.getTitleDelegate().setSingleMenuVisible(true);
                                if (item.iconBitmap != null) {
                                    mDelegateFragment.getTitleDelegate().getMenuIconView().setVisibility(View.VISIBLE);
                                    mDelegateFragment.getTitleDelegate().getMenuIconView().setImageBitmap(item.iconBitmap);
                                    mDelegateFragment.getTitleDelegate().getMenuIconView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                DataCollector.getInstance().trackClick(v);
                                            } catch (Throwable ignored) {
                                            }
                                            mWebCallback.loadUrl("javascript:" + item.callbackName);
                                        }
                                    });
                                    if (StringUtils.isEmpty(item.title)) {
                                        mDelegateFragment.getTitleDelegate().getMenuTextView().setVisibility(View.GONE);
                                    }
                                }
                                if (!StringUtils.isEmpty(item.title)) {
                                    mDelegateFragment.getTitleDelegate().getMenuTextView().setText(item.title);
                                } else {
                                    mDelegateFragment.getTitleDelegate().getMenuTextView().setText(item.defaultTitle);
                                }
                                if (item.titleSize > 0) {
                                    TextView tv = mDelegateFragment.getTitleDelegate().getMenuTextView();
                                    if (tv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv
                                                .getLayoutParams();
                                        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                        lp.rightMargin = CommonUtils.dpToPx(mContext, 18.0F);
                                        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                        tv.setLayoutParams(lp);
                                    }
                                    mDelegateFragment.getTitleDelegate().getMenuTextView()
                                            .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                    CommonUtils.dpToPx(mContext, item.titleSize / 2));
                                }
                                mDelegateFragment.getTitleDelegate().getMenuTextView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            DataCollector.getInstance().trackClick(v);
                                        } catch (Throwable ignored) {
                                        }
                                        menu.performItemClick(item);
                                    }
                                });
                            }
                        } else {
                            mDelegateFragment.getTitleDelegate().setMenu(menu);
                        }
                    }
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
            }
        });
    }

    public MenuBuilder.MenuItem createMenuItem(int type, String title) {
        MenuBuilder.MenuItem item = null;
        switch (type) {
            case 1:// 分享
                item = new MenuBuilder.MenuItem(4, R.string.web_menu_share, R.drawable.svg_kg_common_ic_share, title);
                break;
            case 2: // 刷新
                item = new MenuBuilder.MenuItem(0, R.string.web_menu_refresh,
                        R.drawable.svg_kg_common_menu_ic_refresh_playlist, title);
                break;
            case 3: // 浏览器打开
                item = new MenuBuilder.MenuItem(1, R.string.web_menu_out_open_url,
                        R.drawable.svg_kg_common_ic_menu_bowser, title);
                break;
            case 4: // 复制链接
                item = new MenuBuilder.MenuItem(2, R.string.web_menu_copy_url,
                        R.drawable.svg_kg_common_ic_copy_link, title);
                break;
            default:
                break;
        }
        return item;
    }

    private void startVideoRecorder() {

        Intent intent = new Intent();
        intent.setClass(mContext, VideoRecorderActivity.class);

        File f = new File(StoragePaths.kugouHaoImagesDir);
        try {
            if (!f.exists()) {
                FileUtils.createDirectory(StoragePaths.kugouHaoImagesDir, 0);
            }
            f = new File(StoragePaths.kugouHaoImagesDir, "temp.mp4");
            f.createNewFile();
        } catch (IOException e) {
            LogUtils.error(e);
        }

        intent.putExtra("KEY_SAVE_PATH", f.getPath());
        intent.putExtra("KEY_MAX_DURATION", 5000);
        intent.putExtra("KEY_CAMERA_POSTION", CameraInfo.CAMERA_FACING_FRONT);
        mDelegateFragment.getActivity().startActivityForResult(intent, 4);
    }

    private void setTitleCloseAction(String content) {
        try {
            final String status = new JSONObject(content).optString("status");
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDelegateFragment.getTitleDelegate().setCloseVisible("1".equals(status));
                    mDelegateFragment.getTitleDelegate().setOnCloseClickListener(new FragmentListDelegate.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDelegateFragment.finish();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            if (LogUtils.isDebug)
                LogUtils.error(e);
        }
    }

    private void openLinkUrl(String content) {
        try {
            String linkUrl = new JSONObject(content).optString("linkUrl");
            DeviceUtils.openBrowser(mContext, linkUrl);
        } catch (JSONException e) {
            if (LogUtils.isDebug)
                LogUtils.error(e);
        }
    }

    public void jumpToTingGuestFragment(String content) {
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.TS));
        try {
            JSONObject json = new JSONObject(content);
            LogUtils.debug("web-talent", "182 json = " + json.toString());
            long userId = json.optLong("userid", Integer.MIN_VALUE);
            int currentState = json.optInt("type", 0);
            boolean mJumpAbility = json.optBoolean("ability_jump", false);
            String mFlag = json.optString("source", "");
            if (userId == Integer.MIN_VALUE)
                return;
            boolean isNeedToTransform = false;
            if (mDelegateFragment instanceof KGFelxoWebFragment) {
                isNeedToTransform = ((KGFelxoWebFragment) mDelegateFragment).inLiveRoom;
            } else {
                isNeedToTransform = false;
            }
            if (isNeedToTransform) {
                if (currentState == 1) {
                    EventBus.getDefault().post(new PlayerStateListener(1));
                } else if (currentState == 3) {
                    String userName = json.optString("username", "");
                    NavigationUtils.startKtvUserZone(mDelegateFragment, userId, 0, mDelegateFragment.getSourcePath());
                } else if (currentState == 4) {
                    EventBus.getDefault().post(new PlayerStateListener(0));
                }
            } else {
                if (mJumpAbility) {
                    if (currentState == 3) {
                        String userName = json.optString("username", "");
                        NavigationUtils.startKtvUserZone(mDelegateFragment, userId, 0, mDelegateFragment.getSourcePath());
                    } else if (currentState == 5) {
                        jumpToKtvDetails(userId);
                    }
                } else {
                    Bundle args = new Bundle();
                    args.putLong("guest_user_id", userId);
                    if ("article".equals(mFlag)) {
                        args.putString("user_info_source_page", mDelegateFragment.getSourcePath());
                        args.putInt("extra_ucenter_jump_tab", 3);
                    }
                    NavigationUtils.startGuestUserZone(FragmentLauncher.getCurrentFragment(), args);
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void jumpToKtvDetails(final long playerId) {
        if (net.jaltador.small.update.CachePathUtil.getInstance(mContext).downloadPlugin(net.jaltador.small.g.ANDROIDKTV)) {
            try {//KTV模块
                Class ktvDetailsFragment = PluginClassLoader.loadClass("com.zaltatro.ktv.android.zone.activity.KtvDetailsPageFragment");
                if (ktvDetailsFragment != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("zone_player_id", playerId);
                    mDelegateFragment.startFragment(ktvDetailsFragment, mBundle);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        } else {
            mDelegateFragment.enableRxLifeDelegate();
            Observable.just(Long.valueOf(playerId)).subscribeOn(Schedulers.io()).map(new Func1<Long, Boolean>() {
                @Override
                public Boolean call(Long id) {
                    return KtvModuleRouter.load("KugouTingWebLogic.java#startChangDetailsPage") != null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean hasDetailsPage) {
                    if (hasDetailsPage) {
                        try {//KTV模块
                            Class ktvDetailsFragment = PluginClassLoader.loadClass("com.zaltatro.ktv.android.zone.activity.KtvDetailsPageFragment");
                            if (ktvDetailsFragment != null) {
                                Bundle mBundle = new Bundle();
                                mBundle.putLong("zone_player_id", playerId);
                                mDelegateFragment.startFragment(ktvDetailsFragment, mBundle);
                            }
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    private void jumpToAccountRelateActivity(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int type = jsonObject.optInt("type", -1);
            if (type == -1) {
                return;
            }
            if (type == 1) {//绑定手机
                Intent intent = new Intent(mDelegateFragment.getContext(), SetOrBindPhoneActivity.class);
                intent.putExtra("is_jump_once", true);
                intent.putExtra("show_bind_mobile_intro", false);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 2) {//修改密码
                Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 3) {//绑定邮箱
                Intent intent = new Intent(mContext, ModifyOrSetBindEmailActivity.class);
                intent.putExtra("is_jump_once", true);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 4) {
                startApprove(null); // 实名认证 (the type between bind email and appeal; the starter class the first commit names is not in it)

            } else if (type == 5) {//申诉账号
                if (!checkNetWorkAvalid()) {
                    return;
                }
                KugouWebUtils.startWebActivity(mDelegateFragment.getActivity(), mContext.getResources().getString(R.string.account_appeal_title), RetrieveByMobileVerdifyActivity.APPEAL_URL);
            } else if (type == 6) {
                Bundle bundle = new Bundle();
                bundle.putInt(UserInfosMainFragment.KEY_JUMP_TAB, 3);
                FragmentLauncher.startFragment(UserInfosMainFragment.class, bundle, false, false, true);
            } else if (type == 7) {//修改个人信息
                if (!checkNetWorkAvalid()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, KtvModifyUserInfoActivity.class);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 8) {//账号设置
                if (!checkNetWorkAvalid()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, UserAccountSettingActivity.class);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 10) {//添加唱友
                FragmentLauncher.startFragment(KtvAddFriendFragment.class, null, false, false, true);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private boolean checkNetWorkAvalid() {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getActivity())) {
            mDelegateFragment.showToast(R.string.no_network);
            return false;
        }
        if (!EnvManager.isOnline()) {
            DeviceUtils.showOfflineTips(mDelegateFragment.getActivity());
            return false;
        }
        return true;
    }

    private String getNetworkStatusJson() {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getActivity())) {// 网络没连接
            mDelegateFragment.showToast(R.string.no_network);
            return buildStatusJson(0);
        }
        if (!EnvManager.isOnline()) {// 网络不提供服务
            DeviceUtils.showOfflineTips(mDelegateFragment.getActivity());
            return buildStatusJson(0);
        }
        return buildStatusJson(1);
    }

    private String buildStatusJson(int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void jumpToKuqunFragment(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getActivity())) {
                mDelegateFragment.showToast(R.string.no_network);
                return;
            }

            JSONObject json = new JSONObject(content);
            int action = json.optInt("type");

            if (action == 1) {
                if (!EnvManager.isOnline()) {
                    DeviceUtils.showOfflineTips(mDelegateFragment.getActivity());
                    return;
                }
            } else if (action == 2) {
                if (!EnvManager.isOnline()) {
                    DeviceUtils.showOfflineModeDialog(mDelegateFragment.getActivity());
                    return;
                }
                int id = json.optInt("id");
                if (id > 0) {
                    KuqunJoinHelper helper = new KuqunJoinHelper();
                    helper.join(mContext, new KuqunJoinHelper.JoinCallback() {
                        @Override
                        public void onComplete() {
                        }
                    });
                }
            } else if (action == 3) {
                if (!EnvManager.isOnline()) {
                    DeviceUtils.showOfflineTips(mDelegateFragment.getActivity());
                    return;
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    public void loadingStatus(String json) {
        try {

            JSONObject object = new JSONObject(json);
            final int status = object.optInt("status");
            final String desc = object.optString("desc");
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == 1) {
                        mDelegateFragment.showProgressDialog();
                    } else if (status == 2) {
                        mDelegateFragment.dismissProgressDialog();
                    }
                }
            });
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }
  private boolean isInitialized;
  private boolean isVisible;

  public void dialogType(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);

      jsonObject.optString("dialogTitle");
      jsonObject.optString("dialogDesc");
      jsonObject.optString("dialogBtnText");
      jsonObject.optInt("id");
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  public void changeTitle(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      final String title = jsonObject.optString("title");
      if (!TextUtils.isEmpty(title)) {
        this.mDelegateFragment.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            KugouTingWebLogic.this.mDelegateFragment.getTitleDelegate().setTitle(title);
          }
        });
      }
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  public String getSigns(String jsonStr) {
    if (LogUtils.isDebug) {
      LogUtils.debug("tom", jsonStr);
    }
    String resultStr = "";
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      int type = jsonObject.optInt("type");
      String appId = MainConfigManager.getInstance().getString(AppConfigKey.APP_ID);
      if (TextUtils.isEmpty(appId)) {
        appId = "APP_ID_PLACEHOLDER";
      }
      String appKey = MainConfigManager.getInstance().getString(AppConfigKey.APP_KEY);
      String clientVer = String.valueOf(DeviceUtils.getVersionCode(mContext));
      String mid = DeviceUtils.getDeviceId(mContext);
      String clientTime = System.currentTimeMillis() / 1000 + "";

      String signStr = "";
      String orderStr = "";
      if (type == 2) {
        orderStr = appId + appKey + clientVer + clientTime;
        signStr = StringCipher.encrypt(orderStr);

      } else if (type == 1) {
        List<String> keyList = new ArrayList<String>();
        keyList.add("appid");
        keyList.add("clientver");
        keyList.add("mid");
        keyList.add("clienttime");
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
          String key = it.next();
          if (!key.equals("type")) {
            keyList.add(key);
          }
        }

        Collections.sort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keyList) {
          String value = "";
          if (key.equals("appid")) {
            value = appId;
          } else if (key.equals("clientver")) {
            value = clientVer;
          } else if (key.equals("mid")) {
            value = mid;
          } else if (key.equals("clienttime")) {
            value = clientTime;
          } else {
            value = jsonObject.optString(key);
          }
          if (!TextUtils.isEmpty(value)) {
            stringBuilder.append(key).append("=").append(value).append("&");
          }
        }
        if (stringBuilder.charAt(stringBuilder.length() - 1) == '&') {
          stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        if (LogUtils.isDebug) {
          LogUtils.debug("tom", "type 1: " + stringBuilder);
        }
        orderStr = stringBuilder.toString() + appKey;
        signStr = StringCipher.encrypt(orderStr);
      } else if (type == 3) {
        List<String> keyList = new ArrayList<String>();
        JSONObject dataJson = jsonObject.optJSONObject("data");
        Iterator<String> it = dataJson.keys();
        while (it.hasNext()) {
          String key = it.next();
          keyList.add(key);
        }

        Collections.sort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keyList) {
          String value = dataJson.optString(key);
          if (!TextUtils.isEmpty(value)) {
            stringBuilder.append(key).append("=").append(value).append("&");
          }
        }
        if (stringBuilder.charAt(stringBuilder.length() - 1) == '&') {
          stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        if (LogUtils.isDebug) {
          LogUtils.debug("tom", "type 1: " + stringBuilder);
        }
        orderStr = stringBuilder.toString() + appKey;
        signStr = StringCipher.encrypt(orderStr);
      }


      JSONObject resultJson = new JSONObject();
      resultJson.put("sign", signStr);
      resultJson.put("appid", appId);
      resultJson.put("clientver", clientVer);
      resultJson.put("mid", mid);
      resultJson.put("clienttime", clientTime);
      resultStr = resultJson.toString();
    } catch (Exception e) {
      LogUtils.error(e);
    }

    if (LogUtils.isDebug) {
      LogUtils.debug("tom", "resultStr: " + resultStr);
    }
    return resultStr;
  }

  private void swipeBackForH5(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);

      int hasBanner = jsonObject.optInt("hasBanner");
      double height = jsonObject.optDouble("height", 0);
      boolean canSwipe = jsonObject.optBoolean("canSwipe");
      int swipeState = 0;
      if (canSwipe) {
        swipeState = 1 == hasBanner ? 1 : 2;
      } else {
        swipeState = 0;
      }

      EventBus.getDefault().postSticky(new SwipeBackEvent(swipeState, height));
    } catch (JSONException e) {
      LogUtils.error(e);
    }

  }

  private void createShortcut(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      jsonObject.optString("iconTargetH5PageUrl");
      jsonObject.optString("iconName");
      String iconImgSrc = jsonObject.optString("iconImgSrc");
      Glide.with(mDelegateFragment).load(iconImgSrc).asBitmap().listener(
          new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model,
                                       Target<Bitmap> target, boolean isFirstResource) {
              mDelegateFragment.showToast(mDelegateFragment.getContext()
                      .getString(R.string.h5_area_shortcut_fail));
              return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model,
                                           Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
              return true;
            }
          }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  private String handleSettingAction(String jsonStr) {

    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      JSONObject data = jsonObject.getJSONObject("data");
      if (data == null) {
        return "";
      }

      int action = jsonObject.optInt("action");

      String name = StringCipher.encrypt(data.optString("name"));

      if (action == 1) {
        int type = data.optInt("isCancel");
        SettingPreferences.getInstance().setIntValue(name, type);
      } else if (action == 2) {
        return buildSettingData(name);
      }

    } catch (JSONException e) {
      LogUtils.error(e);
    }
    return "";
  }

  private String buildSettingData(String name) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("status", 1);
      JSONObject data = new JSONObject();
      int currentType = SettingPreferences.getInstance().getIntValue(name);
      data.put("type", currentType);
      jsonObject.put("data", data);
      return jsonObject.toString();

    } catch (Exception e) {
      LogUtils.error(e);
    }
    return "";
  }

  public void savePreReturnPage(String json) {

    try {
      JSONObject jsonObject = new JSONObject(json);
      int isSave = jsonObject.optInt("isSave", 1);
      String link_url = jsonObject.optString("linkUrl");
      String title = jsonObject.optString("title");
      int type = jsonObject.optInt("type", 0);
      if (isSave == 1 && !StringUtils.isBlank(link_url)) {
        getGoBackStack().push(link_url);
        if (LogUtils.isDebug) {
          LogUtils.info("xyz log 分类加入网址：" + link_url);
        }
      }
      if (!TextUtils.isEmpty(title)) {
        this.mDelegateFragment.getTitleDelegate().setTitle(title);
      }
      if (type == 2) {
        backHandler.setMessage(jsonObject.optString("msg"));
      }
      if (type == 3) {
        backHandler.setCallbackName(jsonObject.optString("cb"));
        backClickCallback = mDelegateFragment.getTitleDelegate().getBackClickListener();
      } else {
        backClickCallback = null;
      }
      backHandler.setBackMode(type);
      this.mDelegateFragment.getTitleDelegate().setOnBackClickListener(backHandler);
    } catch (JSONException e) {
      backHandler.setBackMode(1);
      this.mDelegateFragment.getTitleDelegate().setOnBackClickListener(backHandler);
    }
  }

  public String fetchUserTalentInfo(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      long userId = jsonObject.optLong("userid");
      loadUserTalentInfo(userId);
    } catch (Exception e) {
      // ignored
    }
    return "";
  }

  private void loadUserTalentInfo(long userId) {
    if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getApplicationContext())) {
      return;
    }

    if (!UserEnvironment.isLogin()) {
      return;
    }

    mDelegateFragment.enableRxLifeDelegate();
    Observable.just(userId).subscribeOn(Schedulers.io()).map(new Func1<Long, String>() {
      @Override
      public String call(Long userId) {
        try {
          String result = new String(TalentInfoProtocol.getTalentInfo(userId).execute().body().bytes());
          if (new JSONObject(result).getInt("status") == 1) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            jsonObject.put("json", result);
            jsonObject.put("canJumpSoundEffect", true);
            LogUtils.debug("abc-talent-info",
                "getUserTalentInfo onSuccess talentInfoJson = " + jsonObject.toString());
            return jsonObject.toString();

          }
        } catch (Exception e) {
          // ignored
        }
        return "";
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
      @Override
      public void call(String result) {
        if (!TextUtils.isEmpty(result)) {
          mWebCallback.loadUrl(
              "javascript:KgWebMobileCall.getSkillDataStatus(" + result + ")");
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
      }
    });
  }

  public void logIdName(String params) {
    try {
      JSONObject jsonObject = new JSONObject(params);
      jsonObject.optInt("id");
      jsonObject.optString("name", "");
    } catch (Exception e) {
      // ignored
    }

  }

  public void trackIdName(String params) {
    try {
      JSONObject jsonObject = new JSONObject(params);
      jsonObject.optInt("id");
      jsonObject.optString("name", "");
    } catch (Exception e) {
      // ignored
    }

  }

  public void parseUserProfile(String params) {
    try {
      JSONObject jsonObject = new JSONObject(params);
      jsonObject.optLong("userid");
      jsonObject.optInt("collect_total");
      jsonObject.optString("username", "");
      jsonObject.optString("photo", "");
      jsonObject.optString("auth_info", "");
    } catch (Exception e) {
      // ignored
    }
  }

  public String getSkinTextColors() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("st", toRgbaString(SkinColorType.SECONDARY_TEXT));
      jsonObject.put("ht", toRgbaString(SkinColorType.HEADLINE_TEXT));
    } catch (Exception e) {
      // ignored
    }
    return jsonObject.toString();
  }

  private String toRgbaString(SkinColorType colorType) {
    int color = SkinManager2.getInstance().getColor(colorType);
    int alpha = Color.alpha(color);
    return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + alpha + ")";
  }

  public String getWebFragmentInfo() {
    String result;
    try {
      JSONArray jsonArray = new JSONArray();
      for (WeakReference<AbsBaseFlexoWebFragment> reference : WebFragmentRegistry.getInstance().getFragments()) {
        AbsBaseFlexoWebFragment fragment = reference.get();
        if (fragment != null) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("fragmentHash", fragment.getContainerId());
          jsonObject.put("url", fragment.getUrl());
          if (fragment.getTitleDelegate() != null) {
            jsonObject.put("title", fragment.getTitleDelegate().getTitle());
          }
          jsonArray.put(jsonObject);
        }
      }
      result = jsonArray.toString();
    } catch (Exception e) {
      LogUtils.error(e);
      result = "";
    }
    return result;
  }

  public static void returnStatus(WebCallback webCallback, String url) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("status", 1);
      jsonObject.put("url", url);
      webCallback.loadUrl("javascript:KgWebMobileCall.returnStatus(" + jsonObject.toString() + ")");
      if (LogUtils.isDebug) {
        LogUtils.debug(TAG, "javascript:KgWebMobileCall.returnStatus(" + jsonObject.toString() + ")");
      }
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  public void showHideRightTopShareBar(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      int isShow = jsonObject.optInt("isShow", 0);
      JSONObject shareInfo = jsonObject.getJSONObject("shareInfo");
      String linkUrl = shareInfo.optString("linkUrl");
      String picUrl = shareInfo.optString("picUrl");
      String content = shareInfo.optString("content");
      String title = shareInfo.optString("title");
      StringBuilder stringBuilder = new StringBuilder().append(title).append(",").append(content).append(",")
          .append(picUrl).append(",").append(linkUrl);
      if (isShow == 1) {
        PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share",
            stringBuilder.toString());
      } else {
        PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
      }
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  public void showHideShareBarForSv(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      boolean isShow = jsonObject.optBoolean("isShow");
      JSONObject shareData = jsonObject.getJSONObject("shareData");
      if (isShow) {
        PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv",
            shareData.toString());
      } else {
        PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");
      }
      EventBus.getDefault().post(new ShareBarVisibleEvent(isShow));
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  public void categoryPlayFM(String json) {
    if (!TextUtils.isEmpty(json)) {
      DelegateFragment mDelegateFragment = this.mDelegateFragment;
      String sourcePath = mDelegateFragment != null ? mDelegateFragment.getSourcePath() : "";
      try {
        JSONObject jsonObject = new JSONObject(json);
        int fmId = jsonObject.optInt("fmId");
        jsonObject.optInt("fmType");
        SourceTracker.getInstance().append(sourcePath).append("电台").commit();
        if (PlaybackServiceUtil.isPlayChannelMusic() && PlaybackServiceUtil.isPlaying()
            && PlaybackServiceUtil.getChannelId() == fmId) {
          PlaybackServiceUtil.pause(31);
        } else if (PlaybackServiceUtil.isPlayChannelMusic() && PlaybackServiceUtil.isPaused()
            && PlaybackServiceUtil.getChannelId() == fmId) {
          PlaybackServiceUtil.play();
        }
      } catch (JSONException e) {
        LogUtils.error(e);
      }
    }
  }

  public void categoryPlayMV(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      String mvHash = jsonObject.optString("mvHash");
      String mvFilename = jsonObject.optString("mvFilename");
      String mvSinger = jsonObject.optString("mvSinger");
      String mvImgUrl = jsonObject.optString("mvImgUrl");
      String mvSpecialId = jsonObject.optString("mv_special_id");
      String sourcePath = mDelegateFragment != null ? mDelegateFragment.getSourcePath() : "";
      SourceTracker.getInstance().append(sourcePath).append("MV").commit();
      ArrayList<MV> mvList = new ArrayList<>();
      MV mv = new MV("");
      mv.setHash(mvHash);
      mv.setFileName(mvFilename);
      mv.setImageUrl(mvImgUrl);
      mv.setArtistName(mvSinger);
      mv.setSpecialId(mvSpecialId);
      mvList.add(mv);
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  public void parseMvList(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      jsonObject.optInt("index");
      JSONArray mvArray = jsonObject.optJSONArray("mvList");
      if (mvArray != null && mvArray.length() > 0) {
        ArrayList<MV> mvList = new ArrayList<>();
        for (int i = 0; i < mvArray.length(); i++) {
          JSONObject item = mvArray.optJSONObject(i);
          MV mv = new MV(mDelegateFragment.getSourcePath());
          mv.setFileName(item.optString("name"));
          mv.setArtistName(item.optString("singer"));
          mv.setHash(item.optString("mv_hash"));
          mv.setImageUrl(item.optString("pic"));
          mv.setHistoryHeat(item.optInt("history_heat"));
          mv.setId((long) item.optInt("id"));
          mv.setDescription(item.optString("description"));
          mv.setPublishDate(item.optString("publish"));
          mvList.add(mv);
        }
        String identifier = mDelegateFragment.getIdentifier();
        if (!TextUtils.isEmpty(identifier)) {
          identifier.equals("未知来源");
        }
      }
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  private String enlargeKuqunGroupSign(String json) {
    String return_str = "";
    try {
      if (LogUtils.isDebug) {
        LogUtils.debug("lin", "return json:" + json);
      }

      JSONObject jsonObject = new JSONObject(json);

      String groupid = jsonObject.optString("groupid");
      String callback = jsonObject.optString("callback");
      String format = jsonObject.optString("format");
      String memberid = jsonObject.optString("memberid");

      Hashtable<String, Object> map = new Hashtable<String, Object>();
      if (!TextUtils.isEmpty(groupid)) {
        map.put("groupid", groupid);
      }
      map.put("callback", callback);
      map.put("format", format);
      if (!TextUtils.isEmpty(memberid)) {
        map.put("memberid", memberid);
      }

      String secrect = "SIGN_SECRET_PLACEHOLDER";
      String sign_t = Long.valueOf(System.currentTimeMillis() / 1000).toString();
      map.put("_t", sign_t);
      String sign = UrlFactory.sign(secrect, map, null);

      JSONObject chatSystemJson = new JSONObject();
      chatSystemJson.put("sign", sign);
      chatSystemJson.put("_t", sign_t);
      if (!TextUtils.isEmpty(groupid)) {
        chatSystemJson.put("groupid", groupid);
      }
      chatSystemJson.put("callback", callback);
      chatSystemJson.put("format", format);
      if (!TextUtils.isEmpty(memberid)) {
        chatSystemJson.put("memberid", memberid);
      }
      chatSystemJson.put("version", 2);
      chatSystemJson.put("status", TextUtils.isEmpty(sign) ? 0 : 1);
      chatSystemJson.put("error", TextUtils.isEmpty(sign) ? "sign is null" : "");

      return_str = chatSystemJson.toString();
      if (LogUtils.isDebug) {
        LogUtils.debug("lin", "return str:" + return_str);
      }

    } catch (JSONException e) {
      LogUtils.error(e);
    }

    return return_str;
  }

  public String isFirstEnter(String json) {
    String ret = "";
    JSONObject resultJson = null;
    try {
      JSONObject jsonObject = new JSONObject(json);
      String url = jsonObject.optString("url");
      int isFirst = PreferenceUtils.getInt(mContext, url, 1);
      resultJson = new JSONObject();
      resultJson.put("isFirst", isFirst);
      resultJson.put("statusBarHeight", DeviceUtils.getStatusBarHeight(mContext));
      resultJson.put("titleBarHeight",
          (int) mContext.getResources().getDimension(R.dimen.common_title_bar_height));
      PreferenceUtils.putInt(mContext, url, 0);
      ret = resultJson.toString();
      if (LogUtils.isDebug) {
        LogUtils.info("xyz log: " + ret);
      }
    } catch (JSONException e) {
      LogUtils.error(e);
    }
    return ret;
  }

  public void statistics(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      int id = jsonObject.optInt("id", 0);
      String name = jsonObject.optString("name");
      String category = jsonObject.optString("category");
      String source = jsonObject.optString("source", "");
      String dest = jsonObject.optString("dest", "");
      SimpleTask trace = null;
      if (StringUtils.isBlank(source)) {
        trace = new SimpleTask(mContext, id, name, category);
      } else {
        trace = new SimpleTask(mContext, id, name, category, source);
      }
      trace.setToValue(dest);
      BackgroundServiceUtil.trace(trace);
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }
	private boolean isExited;
	private UrlLoadDispatcher.Callback urlLoadCallback = new UrlLoadDispatcher.Callback() {
		@Override
		public void onLoadUrl(String url) {
			// mWebCallback may not be set yet, and a URL that arrives then is dropped.
			if (KugouTingWebLogic.this.mWebCallback != null) {
				KugouTingWebLogic.this.mWebCallback.loadUrl(url);
			}
		}
	};

	public void addSongToHistory(String params) {
		try {
			JSONObject json = new JSONObject(params);
			String path = mDelegateFragment != null ? mDelegateFragment
					.getSourcePath() : "";
			String sourcePath = SourcePathBuilder.create()
					.append(path).build();
			KGSong song = new KGSong(sourcePath);
			com.zaltatro.framework.common.entity.ParsedTextInfo pt = com.zaltatro.android.common.utils.BracketTextParser
					.parseBracketText(StringUtils.normalize(json
							.optString("name")));
			song.setSourceType(1);
			song.setSongId(json.optLong("sid"));
			song.setDisplayName(pt.getStrippedText());

			String hash = json
					.optString("hash");
			if (hash != null) {
				song.setHashValue(hash.toLowerCase());
				song.setQuality(300);
			}
			song.setSize((long) json.optInt("size"));
			song.setExtName(json
					.optString("ext"));
			song.setDuration((long) json.optInt("time"));
			song.setBitrate(json.optInt("bitrate"));
			song.setFromType("10");
			song.setTrackType(json.optInt("trac"));
			// optString returns "" for a missing key, so toLowerCase here cannot see null.
			song.setM4aHash(json.optString("m4ahash").toLowerCase());
			song.setM4aSize(json.optInt("m4asize"));

			song.setHash320(json.optString("320hash").toLowerCase());
			song.setSize320(json.optInt("320size"));

			song.setHashSq(json.optString("hash_ape").toLowerCase());
			song.setSizeSq(json.optInt("filesize_ape"));
			song.setMvHash(json.optString("mvhash")
					.toLowerCase());
			song.setVip(json.optInt("vip"));
			song.setFailProcess(json.optInt("fail_process"));
			song.setPayType(json.optInt("pay_type"));
			song.setType(json.optInt("type"));
			song.setAlbumAudioId(json.optLong("album_audio_id", 0));
			song.setPrivilege(json.optInt("privilege"));
			song.setOldCpy(json.optInt("old_cpy",-1));
			song.setSessionId(DeviceUtils.getSessionId());
			FeeInfoParser.parse(json, song);
			try {
				// getInt throws when any of the three keys is missing or not an int. That leaves
				// the song's privileges as FeeInfoParser set them and also skips the log line.
				song.setPrivileges(json.getInt("privilege"),
						json.getInt("320privilege"),
						json.getInt("sqprivilege"));
				LogUtils.info("rpark",
						"privilege:"
								+ json.getInt("privilege")
								+ "320privilege:"
								+ json.getInt("320privilege")
								+ "sqprivilege:"
								+ json.getInt("sqprivilege"));
			} catch (Exception e) {
			}
			song.setImageUrl(json.optString("pic"));

			// Playlist id -1 is the song-picking history list checked below.
			Playlist playlist = KGPlayListDao.getPlaylistById(-1);

			// 添加到挑歌历史
			boolean hasExists = PlaylistSongDao.countSongs((long) playlist.getId(),
					song.getMusicId(), song.getHash()) > 0;
			if (!hasExists) {
				List<KGMusic> tempData = new ArrayList<KGMusic>();
				tempData.add(song.toKGMusic());
			} else {
				// For a song already in history, only its addtime is refreshed. The song id comes
				// from the music table first, then from the playlist entry.
				ContentValues values = new ContentValues();
				values.put("addtime", System.currentTimeMillis());
				// 更新加入时间
				long songId;
				KGMusic searchMusic = KGMusicDao.getMusic(song.getMusicId(),
						song.getHash());
				if (searchMusic != null) {
					songId = searchMusic.getId();
				} else {
					songId = PlaylistSongDao.getPlaylistSong(
							playlist
									.getId(), song.getMusicId(), song
									.getHash()).getMusic().getId();
				}
				int updateNum = KGCommonApplication
						.getContext()
						.getContentResolver()
						.update(com.zaltatro.framework.database.PlaylistSongMigration.playlistSongItemUri,
								values,
								"songid = ?",
								new String[] { String.valueOf(songId) });
				if (LogUtils.isDebug)
					LogUtils.verbose(TAG, "hbn log 挑歌历史更新歌曲数据addtime:"
							+ updateNum);

			}

		} catch (JSONException e) {
			LogUtils.error(e);
		}
	}

	public void showHideFun(String params) {
		try {
			JSONObject json = new JSONObject(params);
			int refresh = json.optInt("refresh", 1);
			int link = json.optInt("link", 1);
			int browser = json.optInt("browser", 1);
			int history = json.optInt("history", 0);
			// Each flag must be 0 or 1. The string is read as binary with history as bit 3 and
			// refresh as bit 0, so the defaults give "0111" = 7. Any other digit makes parseInt
			// throw, the catch below swallows it, and nothing is stored.
			int visible = Integer.parseInt("" + history + link + browser
					+ refresh, 2);
			String key = "kg_felxo_web_fragment_show_hide_fun";
			// A value of 0 hides the menu, but showMenu still runs and rebuilds it from the stored
			// 0, which adds only the share and tester items.
			if (visible == 0)
				mDelegateFragment.getTitleDelegate().setMenuVisible(false);
			// The key depends on whether "history" is present, and showMenu reads back the same
			// key. This keeps the settings for the two page types apart.
			if (json.has("history")) {
				key = "kg_immersion_web_fragment_show_hide_fun";
				PreferenceUtils.putInt(mDelegateFragment.getActivity(), key, visible);
			} else
				PreferenceUtils.putInt(mDelegateFragment.getActivity(), key, visible);
			showMenu(key);
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	protected void showMenu(String key) {
		List<MenuBuilder.MenuItem> menus = new ArrayList<MenuBuilder.MenuItem>();
		// The default of 7 (refresh, browser and link bits set) matches what showHideFun stores
		// when no flags are passed. Bit 3 (history) is stored but never read here.
		int menuSetting = PreferenceUtils.getInt(mDelegateFragment.getActivity(), key, 7);
		if ((menuSetting & 0x01) == 1) {// refresh
			menus.add(new MenuBuilder.MenuItem(0, com.zaltatro.android.R.string.web_menu_refresh,
					com.zaltatro.android.R.drawable.svg_kg_common_menu_ic_refresh_playlist));
		}
		if ((menuSetting & 0x02) == 2) {// external browser
			menus.add(new MenuBuilder.MenuItem(1, com.zaltatro.android.R.string.web_menu_out_open_url,
					com.zaltatro.android.R.drawable.svg_kg_common_ic_menu_bowser));
		}
		if ((menuSetting & 0x04) == 4) {// copy link
			menus.add(new MenuBuilder.MenuItem(2, com.zaltatro.android.R.string.web_menu_copy_url,
					com.zaltatro.android.R.drawable.svg_kg_common_ic_copy_link));
		}
		boolean isShare = !StringUtils.isEmpty(PreferenceUtils.getString(
				mDelegateFragment.getActivity(),
				"kg_felxo_web_fragment_show_hide_share", ""));
		if (isShare) {
			menus.add(new MenuBuilder.MenuItem(4, com.zaltatro.android.R.string.web_menu_share,
					com.zaltatro.android.R.drawable.svg_kg_common_ic_share));
		}

		if (UserEnvironment.isLogin()
				&& "salestester".equalsIgnoreCase(UserEnvironment
						.getUserName())) {
			menus.add(new MenuBuilder.MenuItem(5, com.zaltatro.android.R.string.web_menu_input_url,
					com.zaltatro.android.R.drawable.svg_kg_common_ic_menu_bowser));
		}
		mDelegateFragment
				.getTitleDelegate()
				.setMenu(
						new MenuBuilder().createMenu(mDelegateFragment, mWebCallback,
								menus));
	}

	private void requestLocationWithEmpty() {
		requestLocation("");
	}

	private void requestLocation(final String response) {
		boolean canLocation = LocationPermission
				.hasPermission(mDelegateFragment.getApplicationContext());
		if (canLocation) {
			getLocationInfo(response);
		} else {
			// 由前端参数决定是否弹出系统定位授权
			boolean isHandleSystemRequest = false;
			// An empty or invalid response leaves isHandleSystemRequest false, so the page gets
			// the fallback location without the system permission prompt.
			try {
				JSONObject obj = new JSONObject(response);
				isHandleSystemRequest = obj.optInt(
						"is_request_permissions", 0) == 1;
			} catch (Exception e) {
				LogUtils.error(e);
			}
			if (!isHandleSystemRequest) {
				loadLocationFallback();
				return;
			}
			LocationPermission.request(
					mDelegateFragment.getContext(), new Action<List<String>>() {

						@Override
						public void onAction(List<String> data) {
							getLocationInfo(response);
						}
					}, new Action<List<String>>() {

						@Override
						public void onAction(List<String> data) {
							loadLocationFallback();
						}

					}, "KugouTingWebLogic");

		}
	}

	public void getLocationInfo(String params) {
		try {

			JSONObject json = new JSONObject(params);

			// Location is fetched only when the page sent no address. If an address is present, no
			// KgWebMobileCall.location callback is made at all.
			if (TextUtils.isEmpty(json.optString("address"))) {
				requestLocationFromService();
			}

		} catch (Exception e) {
			// Unparseable params, including the empty string from requestLocationWithEmpty, fall
			// through to a real location request.
			LogUtils.error(e);
			requestLocationFromService();
		}
	}

	private void requestLocationFromService() {
		boolean canLocation = LocationPermission
				.hasPermission(mDelegateFragment.getApplicationContext());
		if (!canLocation) {
			loadLocationFallback();
		} else {
			LocationClient loc = new LocationClient();
			loc.setListener(new LocationProvider.Listener() {

				@Override
				public void onSuccess(LocationProvider.LocationData gpsPartData, int result) {
					if (LogUtils.isDebug) {
						LogUtils.debug("mlee", getLocationJsonStr(gpsPartData));
					}
					mWebCallback.loadUrl("javascript:KgWebMobileCall.location("
							+ getLocationJsonStr(gpsPartData) + ")");
				}

				@Override
				public void onFail(int step) {
					loadLocationFallback();
				}
			});
			loc.start(LocationInfo.create("KugouTingWebLogic"));
		}
	}

	private void loadLocationFallback() {
		mWebCallback.loadUrl("javascript:KgWebMobileCall.location("
				+ getLocationJsonStr(null) + ")");
	}

	/**
	 * Null data yields status 0 and a zero in every field, so even text fields such as city come
	 * out as the number 0. If serialisation fails the result is "", and the call becomes
	 * location().
	 */
	private String getLocationJsonStr(LocationProvider.LocationData gpsPartData) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", gpsPartData == null ? 0 : 1);
			json.put("latitude", gpsPartData == null ? 0.0 : gpsPartData.latitude);
			json.put("longitude", gpsPartData == null ? 0.0 : gpsPartData.longitude);
			json.put("address", gpsPartData == null ? 0 : gpsPartData.address);
			json.put("city", gpsPartData == null ? 0 : gpsPartData.city);
			json.put("province", gpsPartData == null ? 0 : gpsPartData.province);
			json.put("district", gpsPartData == null ? 0 : gpsPartData.district);
			json.put("cityCode", gpsPartData == null ? 0 : gpsPartData.cityCode);
			json.put("country", gpsPartData == null ? 0 : gpsPartData.country);
			return json.toString();
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return "";
	}

	private void openUrl(final String url) {
		try {
			// The whole JSON string, not finalUrl, is passed to every open method. finalUrl is
			// used only for the mini-app check, which returns early when it handles the link.
			final JSONObject json = new JSONObject(url);
			final int openWith = json.optInt("browser", 0);
			final String finalUrl = json.optString("url");
			if (com.zaltatro.android.app.miniapp.utils.MiniAppLinkUtils
					.shouldOpenMiniApp(mDelegateFragment, finalUrl)) {
				return;
			}
			if (openWith == 1) {
				mWebCallback.openUrlByOuter(url);
			} else if (openWith == 2) {
				mWebCallback.openUrlInNewPage(url);
			} else if (openWith == 3) {
				mWebCallback.openUrlInTransparentPage(url);
			} else if (openWith == 4) {
				mWebCallback.openUrlInHalfScreen(url);
			} else if (openWith == 5) {
				mWebCallback.openUrlInFullScreen(url);
			} else if (openWith == 6) {
				openInnerUrl(url);
			} else {
				openInnerUrl(url);
			}

		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	private void openInnerUrl(String url) {
		// 从搜索banner进入时，在参数中带上标记
		if (hasLoaded) {
			JSONObject json = null;
			try {
				json = new JSONObject(url);
				json.put("fromsearchbanner", hasLoaded);
				url = json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		mWebCallback.openUrlByInner(url);
	}

	@Override
	public String superCall(int id) {
		if (LogUtils.isDebug)
			LogUtils.warn("tgray", "KugouTingWebLogic-->superCall,cmd=" + id);
		String result = "";
		switch (id) {
		case 101:
			return getLoginInfoJson(initialUrl);
		case 102:
			// Only here is initialUrl, set by the host, used for the page info.
			callLogin(null);
			break;
		case 103:
			popRegFragment();
			break;
		case 118:
			showQueuePanel();
			break;
		case 122:
			return mWebCallback.getKugouInfo();
		case 124:
			return mWebCallback.getSystemInfo();
		case 129:
			return mWebCallback.getAccelerometerInfo();
		case 130:
			return mWebCallback.getGyroscopInfo();
		case 137:
			return woFreeInfo();
		case 139:
			return getWalletBalanceInfo();
		case 144:
			refreshVipInfo();
			break;
		case 145:
			openHistory();
			break;
		case 151:
			return chianNetFreeInfo();
		case 157:
			return getSearchKey();
		case 158:
			finishFeedbackFragment();
			break;
		case 165:
			setTitleBarStyle("{}");
			break;
		case 176:
			closeDialog();
			break;
		case 180:
			requestLocationWithEmpty();
			break;
		case 196:
			uploadVideo();
			break;
		case 189:
			return getPlayerStatus();
		case 191:
			return mWebCallback.getOverseas();
		case 199:
			uploadRecording();
			break;
		case 211:
			postShowEvent();
			break;
		case 229:
			uploadVoice();
			break;
		case 231:
			return getStatusBarInfo();
		case 240:
			return getV3Info();
		case 250:
			return getFeedbackInfo();
		case 254:
			openGallery(5);
			break;
		case 259:
			return getShoppingAppsInstalled();
		case 260:
			return getPageInitData();
		case 261:
			notifyPageShown();
			break;
		case 262:
			return getSuccessStatus();
		case 264: {
			Intent intent = new Intent(mDelegateFragment.getContext(), MediaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mDelegateFragment.startActivity(intent);
			break;
		}
		case 266:
			superCall(266, "");
			break;
		case 267:
			return "wrong params（参数错误）";
		case 272:
			// Inside MediaActivity only the fragment is closed. Elsewhere the whole activity is
			// closed. The close event is posted in both cases.
			if (mDelegateFragment.getActivity() instanceof MediaActivity) {
				mDelegateFragment.finish();
			} else {
				mDelegateFragment.getActivity().finish();
			}
			EventBus.getDefault().post(new com.zaltatro.android.useraccount.event.WebPageCloseEvent());
			break;
		case 273:
			postStateEvent();
			break;
		case 281:
			superCall(281, "");
			break;
		case 287:
			return superCall(287, "");
		case 291:
			superCall(291, "");
			break;
		case 292:
			superCall(292, "");
			break;
		case 717:
			return getTextInfo();
		case 729:
			return getNetworkStatusJson();
		case 735: {
			PageController controller = this.pageController;
			if (controller != null) {
				controller.execute();
			}
			break;
		}
		case 740:
			return getKsSupportInfo();
		case 742:
			// The requesting flag is set before requestKsToken checks ABI and SDK support.
			KsModuleHelper.setRequesting(true);
			requestKsToken(0, "", "");
			break;
		case 748:
			return getVipPage();
		case 749:
			return getUploadVideoInfo();
		case 759:
			superCall(759, "");
			break;
		case 760:
			superCall(760, "");
			break;
		case 788:
			return superCall(788, "");
		case 761:
			return superCall(761, "");
		case 779:
			return getPageTitle();
		case 800:
		case 809:
		case 810: {
			// The helper is created lazily. If it is still null, these commands return "".
			initWuSingHelper();
			WusingHelper helper = wusingHelper;
			if (helper != null) {
				return helper.handleCommand(id);
			}
			break;
		}
		case 802:
			return getLocalSongList();
		case 807:
			return getUserToken();
		case 812:
			superCall(812, "");
			break;
		case 813:
			invokeNoInstanceLogout();
			break;
		case 815:
			return getDefaultValue();
		case 818:
			openFeedbackList();
			break;
		case 819: {
			// The library load runs off the calling thread, while AbiUtils.init runs on it before
			// KTV starts with page_source 1.
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					Lencryption.loadLibs();
				}
			});
			AbiUtils.init();
			Bundle bundle = new Bundle();
			bundle.putInt("page_source", 1);
			com.zaltatro.ktv.android.common.router.KtvStarter.start(hostActivity, bundle);
			break;
		}
		case 820:
			return String.valueOf(UserEnvironment.getNetMode());
		case 824:
			refreshAccountInBackground();
			break;
		case 831:
			loadMvFrame();
			break;
		case 832:
			resetState();

			break;
		case 833:
		// Both commands report support with the fixed string {"isSupport":1}.
		case 1070:
			try {
				result = new JSONObject().put("isSupport", 1).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		case 900:
			try {
				result = new JSONObject().put("status", 1).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		default:
			break;
		}
		return "";
	}

	private void refreshAccountInBackground() {
		if (!UserEnvironment.isLogin()) {
			return;
		}
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				com.zaltatro.android.useraccount.AccountRefresher.refresh(true, new ArrayList());
			}
		});
	}

	public void invokeNoInstanceLogout() {
		// The method is static and takes no arguments, hence invoke(null). A missing class or
		// method is only printed.
		try {
			Class.forName("com.zaltatro.android.userCenter.UserInfosMainFragment")
					.getMethod("handleNoInstanceLogout").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when logged out. Empty args or unparseable JSON count as type 1. Only type 1
	 * triggers a refresh, and other types are ignored.
	 */
	private void refreshAccountByType(String args) {
		if (!UserEnvironment.isLogin()) {
			return;
		}
		if (TextUtils.isEmpty(args)) {
			refreshAccountInBackground();
			return;
		}
		int type;
		try {
			type = new JSONObject(args).optInt("type", 1);
		} catch (JSONException e) {
			if (LogUtils.isDebug) {
				LogUtils.info("kvl-log", "error:" + e.toString());
			}
			e.printStackTrace();
			type = 1;
		}
		if (type != 2 && type == 1) {
			refreshAccountInBackground();
		}
	}

	public void handleTaskCallback(String args) {
		try {
			JSONObject json = new JSONObject(args);
			String cb = json.optString("cb");
			// A missing isReShow reads as 0, which means false.
			boolean isReShow = json.optInt("isReShow") == 1;
			if (LogUtils.isDebug) {
				LogUtils.info("kvl-log", "cb:" + cb + " isUseCache:true");
			}
			com.zaltatro.framework.tasksys.TaskCallbackHelper.handle(mWebCallback, cb, isReShow);
		} catch (JSONException e) {
			if (LogUtils.isDebug) {
				LogUtils.info("kvl-log", "error:" + e.toString());
			}
			e.printStackTrace();
		}
	}

	private String getV3Info() {
		return getInfoByVersion("v3");
	}

	/**
	 * Reports 1 only on a supported ABI with SDK 18 or later. requestKsToken and parseKsJson use
	 * the same gate and do nothing otherwise.
	 */
	private String getKsSupportInfo() {
		return buildSupportStatus(!AbiUtils.isUnsupported()
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 1 : 0);
	}

	private void requestKsToken(final int type, final String param, final String extra) {
		if (!AbiUtils.isUnsupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					KsTokenResult tokenResult = new KsTokenProtocol().request(type, param, extra);
					KugouTingWebLogic.this.handleKsTokenResult(tokenResult, type, param, extra);
				}
			});
		}
	}

	// The liveness check, beside the face-info parseKsJson.
	private void parseKsVerifyJson(String args) {
		if (!AbiUtils.isUnsupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try {
				JSONObject json = new JSONObject(args);
				// Only biz_token reaches verification. biz_no and request_id are just logged.
				String bizToken = json.optString("biz_token");
				String bizNo = json.optString("biz_no");
				String requestId = json.optString("request_id");
				if (LogUtils.isDebug) {
					LogUtils.info(TAG, "parseKSJson:biz_no=" + bizNo
							+ ",request_id=" + requestId);
				}
				KsModuleHelper.startVerify(bizToken, 101, "", "",
						mDelegateFragment.getActivity());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void handleKsTokenResult(final KsTokenResult tokenResult, final int type,
			final String param, final String extra) {
		// Work is posted to the UI thread because it shows a toast and starts the plugin download
		// from the activity.
		mDelegateFragment.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tokenResult.status == 1 && !TextUtils.isEmpty(tokenResult.token)) {
					if (LogUtils.isDebug) {
						LogUtils.info("KS", "requestKSFaceInfo");
					}
					KsModuleHelper.downloadPluginAndStart(
							KugouTingWebLogic.this.mDelegateFragment.getActivity(),
							"插件正在下载中...", 0, tokenResult.token, type, param, extra);
				} else {
					int errorCode = tokenResult.errorCode;
					if (errorCode == 34198) {
						// Type 0 always broadcasts status 0. Other types broadcast 3 for this
						// error code and 2 for other failures, which also show a network toast.
						int status = type != 0 ? 3 : 0;
						IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.ksmodule.status")
								.putExtra("KS_STATUS", status).putExtra("KS_TYPE", type));
					} else {
						if (LogUtils.isDebug) {
							LogUtils.warn("KS请求token失败", "status:" + tokenResult.status);
						}
						ToastUtils.show(KugouTingWebLogic.this.mDelegateFragment.getActivity(),
								"网络请求异常");
						int status = type != 0 ? 2 : 0;
						IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.ksmodule.status")
								.putExtra("KS_STATUS", status).putExtra("KS_TYPE", type));
					}
				}
			}
		});
	}
    /**
     * Callback names from the page are spliced into a javascript: URL, so only dotted identifier
     * paths are accepted. "KgWebMobileCall.kgUploadREC" matches, while "f()" or "a;b" do not.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private boolean isHandled;

    /**
     * 解析js请求，type为2时回传页面参数中的视频数据，其余类型做1秒防重复点击
     */
    private String handleRequest(String targetJson) {
        // lastUrl is cleared first, so malformed JSON leaves it empty with type 0 and the request
        // ends at the empty-callback check.
        lastUrl = "";
        int type = 0;
        try {
            JSONObject oneObj = new JSONObject(targetJson);
            lastUrl = oneObj.optString("cb");
            oneObj.optString("url");
            type = oneObj.optInt("type");
        } catch (Exception e) {
            type = 0;
        }

        // Type 2 skips this 1-second debounce but still stamps lastClickTime below, so it restarts
        // the window for other types. A rejected request does not update the stamp: with clicks at
        // 0 ms and 500 ms only the first is accepted, and a click at 1000 ms is accepted again.
        // With Math.abs, a clock moved back by a second or more does not block requests.
        if (type != 2 && Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return "";
        }
        lastClickTime = System.currentTimeMillis();

        if (type == 1) {
            return "";
        } else if (type == 2) {
            // isLoading is set on the first type 2 request and nothing here clears it, so the
            // video data goes to the page at most once. The arguments must be non-null here,
            // unlike in getPageInitData.
            if (!isLoading) {
                isLoading = true;
                Bundle args = mDelegateFragment.getArguments();
                callVideoListCallback(args.getString("data_video"));
            }
            return "";
        }
        if (TextUtils.isEmpty(lastUrl))
            return "";

        Intent intent = new Intent();
        // The result returns through the host activity with request code 9, which its result
        // handling has to match.
        mDelegateFragment.getActivity().startActivityForResult(intent, 9);
        return "";
    }

    private String getFeedbackInfo() {
        String objJson = "";
        try {
            JSONObject obj = new JSONObject(KtvFeedBackFragment.getFeedbackParams());
            objJson = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "getFeedbackInfo: " + objJson);
        }
        return objJson;
    }

    private String getSuccessStatus() {
        String json = "";
        try {
            json = new JSONObject().put("status", 1).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void handleShareResult(final String json) {
        // Runs on the UI thread because it finishes fragments or the activity.
        mDelegateFragment.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Bundle bundle = new Bundle();
                boolean isGotoSong = false;
                boolean isTransition = true;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // Once json is present, a missing "animated" means no animation. "{}"
                        // closes without a transition, while null or "" keeps the default true.
                        isTransition = object.optInt("animated") == 1;
                        isGotoSong = object.optInt("isShareToFriend", 0) == 1;

                        bundle.putBoolean("goto_share_song", isGotoSong);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // During player ads a share-to-friend result leaves the page open and only shows a
                // toast.
                if (isGotoSong && PlaybackServiceUtil.isPlayingAd()) {
                    // 播放器广告时间不支持单曲分享
                    mDelegateFragment.showToast("广告时间，暂不支持本次操作");
                    return;
                }
                ViewPagerFrameworkDelegate viewPagerFrameworkDelegate = mDelegateFragment.getDelegate();
                // Without a framework delegate, the whole host activity is finished instead of the
                // fragment.
                if (viewPagerFrameworkDelegate != null) {
                    viewPagerFrameworkDelegate.finishFragment(mDelegateFragment, isTransition);

                } else if (mDelegateFragment.getActivity() != null) {
                    mDelegateFragment.getActivity().finish();
                }
            }
        });
    }

    private String getWrapperInfo() {
        return getCurrentPlayStatus();
    }

    private String getTextInfo() {
        String result = "";
        // The result is empty when the fragment is not a KGFelxoWebFragment or its text is empty.
        if (mDelegateFragment instanceof KGFelxoWebFragment) {
            String text = ((KGFelxoWebFragment) mDelegateFragment).getPageText();
            if(!TextUtils.isEmpty(text)){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("text",text);
                    result = jsonObject.toString();
                }catch (Exception e){
                }
            }
        }
        return result;
    }

    private String getPageInitData() {
        Bundle bundle = mDelegateFragment.getArguments();
        // Returns "" without arguments or without the page_init_data key. A key mapped to null
        // still returns null.
        if (null == bundle || !bundle.containsKey("page_init_data")) return "";
        return bundle.getString("page_init_data");
    }

    /**
     * 返回天猫、淘宝、京东、拼多多是否已安装，已安装为1，否则为0
     */
    private String getShoppingAppsInstalled() {
        String tmall = "com.tmall.wireless";
        String taobao = "com.taobao.taobao";
        String jd = "com.jingdong.app.mall";
        String pdd = "com.xunmeng.pinduoduo";
        List<PackageInfo> packages = null;
        packages = com.lannefen.qmethod.pandoraex.c.h.a(mContext.getPackageManager(), 8256);
        JSONObject jsonObject = new JSONObject();
        try {
            // All four keys start at 0, so the page always gets the full object, even when the
            // package list is null.
            jsonObject.put("tmall", 0);
            jsonObject.put("taobao", 0);
            jsonObject.put("jd", 0);
            jsonObject.put("pdd", 0);
            if (packages != null) {
                for (PackageInfo packageInfo : packages) {
                    // A package name can match at most one key, so the else-if chain is enough.
                    if (tmall.equals(packageInfo.packageName)) {
                        jsonObject.put("tmall", 1);
                    } else if (taobao.equals(packageInfo.packageName)) {
                        jsonObject.put("taobao", 1);
                    }else if (jd.equals(packageInfo.packageName)) {
                        jsonObject.put("jd", 1);
                    }else if (pdd.equals(packageInfo.packageName)) {
                        jsonObject.put("pdd", 1);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return jsonObject.toString();
    }

    private void postShowEvent() {
        EventBus.getDefault().post(new MoreDialogFragmentEvent());
    }

    private void notifyPageShown() {
        // Only a SafeHandler callback is notified. The cast is kept in a final local for the
        // UI-thread runnable.
        if (mWebCallback instanceof SafeHandler) {
            final SafeHandler tempHandler = (SafeHandler) mWebCallback;
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tempHandler.onPageShown();
                }
            });
        }
    }

    private String getStatusBarInfo() {
        String statusInfo = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            int statusBarHeight = 0;
            int titleBarHeight = 0;
            // Below API 19 both heights stay 0, and so do their dp values. "dp" is the screen
            // density, e.g. 3.0 on a 480 dpi screen. Any exception returns "" rather than a
            // partial object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHeight = DeviceUtils.getStatusBarHeight(KGCommonApplication.getContext()); // 获取状态栏高度
                titleBarHeight = mContext.getResources().getDimensionPixelOffset(com.zaltatro.android.R.dimen.common_title_bar_height);
            }

            jsonObject.put("statusBarHeight", statusBarHeight);
            jsonObject.put("titleBarHeight", titleBarHeight);
            jsonObject.put("dpStatusBarHeight", DeviceUtils.pxToDp(KGCommonApplication.getContext(),statusBarHeight));
            jsonObject.put("dpTitleBarHeight", DeviceUtils.pxToDp(KGCommonApplication.getContext(),titleBarHeight));
            jsonObject.put("dp", KGCommonApplication.getContext().getResources().getDisplayMetrics().density);
            statusInfo = jsonObject.toString();
        } catch (Exception e) {
        }
        return statusInfo;
    }

    private void postStateEvent() {
        EventBus.getDefault().post(new MoreDialogEvent(true));
    }

    private void uploadRecording() {
        mDelegateFragment.enableRxLifeDelegate();
        // Always uploads the same fixed file, temp.mp4 in kugouHaoImagesDir.
        File f = new File(StoragePaths.kugouHaoImagesDir, "temp.mp4");
        rx.Observable.just(f).subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return upload((File) o);
                    }

                    public UploadResult upload(File file) {
                        try {
                            return (new UploadClient()).upload(file, "mobileprotected");
                        } catch (Exception e) {
                            LogUtils.error(e);
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mDelegateFragment.bindUntilEvent(FragmentEvent.STOP))
                .subscribe(new rx.Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors report status "0" with an empty url.
                        callbackWithStatus("KgWebMobileCall.kgUploadREC", "0", "");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((UploadResult) o);
                    }

                    public void handleResult(UploadResult j) {
                        callbackWithStatus("KgWebMobileCall.kgUploadREC", j.isSuccess() ? "1" : "0", j.url);
                    }
                });
    }

    /**
     * fun is not checked against JS_FUNCTION_NAME, so it has to be a fixed name like the one
     * uploadRecording passes. A null data drops the "url" key, because org.json's put removes the
     * mapping for null, and the page receives {"status":"0"}.
     */
    private void callbackWithStatus(String fun, String status, String data) {
        JSONObject so = new JSONObject();
        try {
            so.put("status", status);
            so.put("url", data);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        mWebCallback.loadUrl("javascript:" + fun + "(" + so.toString() + ")");
    }

    public void handleCloseType(String data) {
        FragmentActivity activity = mDelegateFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
        // The activity is finished before data is parsed, so empty or bad data still closes the
        // page and only skips the event.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.optInt("type", 0);
            if (LogUtils.isDebug) {
                LogUtils.trace("dev1-log", "json:" + data + "type:" + type);
            }
            if (type == 1) {
                // Only type 1 posts an event, and it carries the host activity's hashCode.
                EventBus.getDefault().post(new VipPageCloseEvent(4, mDelegateFragment.getActivity().hashCode()));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private void finishFeedbackFragment() {
        if (mDelegateFragment != null && mDelegateFragment.isAlive()) {
            mDelegateFragment.getActivity().finish();
        }
    }

    private void finishPage() {
        if (mDelegateFragment == null) return;
        // Inside MediaActivity only this fragment is removed, without animation. Any other host
        // activity is finished whole.
        if (mDelegateFragment.getActivity() instanceof MediaActivity) {
            mDelegateFragment.finishWithoutAnimation();
        } else {
            mDelegateFragment.getActivity().finish();
        }
    }

    private void handleFinishType(String data) {
        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            type = jsonObject.optInt("type");
            jsonObject.optInt("isError", 0);
        } catch (JSONException e) {
            // 解析失败时按默认方式关闭
        }

        // Unparsable data leaves type at 0. Like any type other than 1, 2 or 5, it ends in
        // finishFeedbackFragment, which does nothing once the fragment is no longer alive. Type 5
        // closes first and then posts the event.
        if (type == 1) {
            mDelegateFragment.finishWithoutAnimation();
        } else if (type == 2) {
            finishPage();
        } else if (type == 5) {
            finishPage();
            EventBus.getDefault().post(new VipPageCloseEvent(1, -1, true));
        } else {
            finishFeedbackFragment();
        }
    }

    private String getSearchKey() {
        Bundle bundle = mDelegateFragment.getArguments();
        JSONObject jsonObject = new JSONObject();
        // Returns "" without arguments. A missing keyName drops that key and a missing
        // searchNumber reads as 0, giving {"searchNumber":0}.
        if (bundle != null) {
            try {
                jsonObject.put("keyName", bundle.getString("keyName"));
                jsonObject.put("searchNumber", bundle.getInt("searchNumber"));
                return jsonObject.toString();
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        } else {
            return "";
        }
        return "";
    }

    private void openHistory(){
        mDelegateFragment.getArguments().putBoolean("key_identifier_append_title", false);
    }

    private String getWalletBalanceInfo() {
        /**
         * status: 已登录1 未登录-1
         * coin: 未登录coin为0
         * error：错误提示
         */
        try {
            // "error" is always "". Any exception yields "" instead of JSON.
            boolean isLogin = UserEnvironment.isLogin();
            JSONObject jsonObject = new JSONObject();
            if (isLogin) {
                GetMyWalletCacheProtocol myWalletCacheProtocol = new GetMyWalletCacheProtocol();
                myWalletCacheProtocol.request(mContext);
            }

            jsonObject.put("status", isLogin ?  1 : -1);
            jsonObject.put("coin", isLogin ? UserEnvironment.getCoinBalance() : 0);
            jsonObject.put("error","");
            return jsonObject.toString();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return "";
    }

    private void openChatWithUser(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            final long userId = jsonObject.optLong("user_id", 0);
            final String userPic = jsonObject.optString("user_pic", "");
            // A missing or non-positive user_id does nothing. A logged-out user with no stored
            // messages (MsgStorage.hasMsgs(-1) false) goes through KuqunJoinHelper first, and the chat
            // opens only from its completion callback.
            if (userId > 0) {
                if (!UserEnvironment.isLogin() && !MsgStorage.hasMsgs(-1)) {
                    new KuqunJoinHelper().join(mContext, new KuqunJoinHelper.JoinCallback() {
                        @Override
                        public void onComplete() {
                            startChat(userId, userPic);
                        }
                    });
                } else {
                    startChat(userId, userPic);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startChat(long userId, String userPic) {
        // 私聊
        ChatDependInfo chatInfo = new ChatDependInfo(null, userPic, userId, 14);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_depend_info", chatInfo);
        mDelegateFragment.startFragment(ChatFragment.class, bundle);
    }

    /**
     * 准备沃免流数据
     */
    public String woFreeInfo() {
        FeedBackWoFreeInfo woFreeInfo = new FeedBackWoFreeInfo();

        String currentSimNo = UnicomFlowInfo.getInstance().getCurrentSimNo();
        // When the stored SIM number differs from the current one, the token is cleared and the
        // current number stored, so a token kept for another SIM number is not sent below.
        if (!TextUtils.isEmpty(UnicomFlowInfo.getInstance().getSimNo())) {
            if (!currentSimNo.equals(UnicomFlowInfo.getInstance().getSimNo())) {
                UnicomFlowInfo.getInstance().setToken("");
                UnicomFlowInfo.getInstance().setSimNo(currentSimNo);
            }
        }
        UnicomFlowInfo unicomInfo = UnicomFlowInfo.getInstance();
        UnicomFlowManager unicomUpdateInfo = UnicomFlowManager.getInstance();
        long currentTime = unicomUpdateInfo.getCurrentTime();
        // Above network type 2 the timed update runs only when UnicomManager.isAvailable().
        // Otherwise the untimed overload always runs.
        if (DeviceUtils.getNetworkTypeCode(mContext) > 2) {
            if (UnicomManager.isAvailable()) {
                unicomUpdateInfo.updateFlow(currentTime, unicomInfo);
            }
        } else {
            unicomUpdateInfo.updateFlow(unicomInfo);
        }
        // The time is stored after the update, and day and month are read after it, so they
        // reflect this refresh.
        unicomInfo.setTime(currentTime);
        long nDate = unicomInfo.getDay();
        long nMonth = unicomInfo.getMonth();
        woFreeInfo.phoneNum = UnicomFlowInfo.getInstance().getPhoneNum();
        woFreeInfo.simno = currentSimNo;
        woFreeInfo.token = UnicomFlowInfo.getInstance().getToken();
        woFreeInfo.status = UnicomFlowInfo.getInstance().getStatus();
        woFreeInfo.day = nDate;
        woFreeInfo.month = nMonth;
        woFreeInfo.unitry3days = MainConfigManager.getInstance().getString(ConfigKeys.UNICOM_TRY_THREE_DAYS);
        woFreeInfo.oldunitry3days = MainConfigManager.getInstance().getString(ConfigKeys.OLD_UNICOM_TRY_THREE_DAYS);

        // Telecom fields are filled only when telecom is enabled. Otherwise they keep
        // FeedBackWoFreeInfo's defaults.
        if (UserEnvironment.isTelecomEnabled()) {
            TelecomFlowInfo chinaTelecomInfo = TelecomFlowInfo.getInstance();
            TelecomFlowManager telecomManager = new TelecomFlowManager();
            if (DeviceUtils.getNetworkTypeCode(mContext) > 2) {
                telecomManager.updateFlow(currentTime, chinaTelecomInfo);
            } else {
                telecomManager.updateFlow(chinaTelecomInfo);
            }
            chinaTelecomInfo.setTime(currentTime);
            woFreeInfo.c = chinaTelecomInfo.getDay();
            woFreeInfo.d = chinaTelecomInfo.getMonth();
            woFreeInfo.a = chinaTelecomInfo.getOrderNo();
            woFreeInfo.b = chinaTelecomInfo.getOrderDate();
            woFreeInfo.e = chinaTelecomInfo.getState();
        }

        String resultString = woFreeInfo.toJSONString();
        if (LogUtils.isDebug) {
            LogUtils.trace("dev1-imsi","resultString:" + resultString);
        }
        if (LogUtils.isDebug) {
            LogUtils.trace("kingcard_log", "h5：" + resultString);
        }
        return resultString;
    }

    /**
     * 沃免流回调数据处理
     */
    public String openWoFree(String jsonString) {
        if (LogUtils.isDebug) {
            LogUtils.trace("kingcard_log", "收到回调jsonString:" + jsonString);
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("dev2-unicom-dialog", "收到回调jsonString:" + jsonString);
        }

        // Always returns null. The status is saved under the current SIM number, not a number from
        // the payload, and the order number and date are copied only for status 8.
        FeedBackWoFreeInfo woFreeInfo = FeedBackWoFreeInfo.fromJsonString(jsonString);
        UnicomFlowInfo.getInstance().setToken(woFreeInfo.token);
        UnicomStatusEntity entity = new UnicomStatusEntity();
        entity.setCode("000000");
        entity.setStatus(woFreeInfo.status);
        entity.setPhoneNum(woFreeInfo.phoneNum);
        if (woFreeInfo.status == 8) {
            entity.setOrderNo(woFreeInfo.a);
            entity.setOrderDate(woFreeInfo.b);
        }
        UnicomManager.saveStatus(UnicomFlowInfo.getInstance().getCurrentSimNo(), entity);
        // The dialog trace fires only when from is "from_dialog" and status is 1.
        if (!TextUtils.isEmpty(woFreeInfo.from) && "from_dialog".equals(woFreeInfo.from)) {
            if (woFreeInfo.status == 1) {
                BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.WO_FREE_FROM_DIALOG));
            }
        }
        return null;
    }

    /**
     * 电信免流回调数据处理
     */
    public String openChinaNetFree(String jsonString) {
        // Unlike openWoFree, the status is saved under the SIM number sent by the page, with code
        // "1". Always returns null.
        FeedBackChianNetFreeInfo cInfo = FeedBackChianNetFreeInfo.fromJsonString(jsonString);
        ChinaNetStatusEntity chinanetInfo = new ChinaNetStatusEntity();
        chinanetInfo.setCode("1");
        chinanetInfo.setStatus(cInfo.status);
        chinanetInfo.setPhoneNum(cInfo.phoneNum);
        ChinaNetFlowUtil.saveStatus(cInfo.simno, chinanetInfo, true);
        return null;
    }

    public String getDualSimInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            ImsiInfo imsiInfo = SimInfoManager.getInstance(KGApplication.getContext()).getSimInfo();
            // An exception stops filling midway, so a null ImsiInfo returns "{}".
            jsonObject.put("imsi0", getSimType(imsiInfo.getImsi0()));
            jsonObject.put("imsi1", getSimType(imsiInfo.getImsi1()));
            jsonObject.put("curActive", getSimType(SimUtils.getActiveImsi(imsiInfo)));
            if (LogUtils.isDebug) {
                LogUtils.trace("dev1-log", "getDualSimInfo:imsi" + imsiInfo.toString());
            }
        } catch(Exception e) {

        }
        return jsonObject.toString();
    }

    /**
     * js调用此方法保存图片
     * @param data 图片数据json数据：{'imageData':"",'callback':""}
     */
    private void saveImage(String data) {
        int status = 1;
        String callback = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String imageData = jsonObject.optString("imageData");
            callback = jsonObject.optString("callback");
            // Strips a data-URL prefix, so "data:image/png;base64,AAAA" leaves "AAAA" (8 is the
            // length of ";base64,"). Input without the marker is decoded as is.
            int startIndex = imageData.indexOf(";base64,");
            if (startIndex >= 0) {
                imageData = imageData.substring(startIndex + 8, imageData.length());
            }
            byte[] fileData = Base64Utils.decode(imageData);
            // The name always ends in .jpg whatever the decoded format. Two saves in the same
            // millisecond get the same path.
            String fileName = "web_" + System.currentTimeMillis() + ".jpg";
            String filePath = FileStorageUtils.getCachePath(KGApplication.getContext(), Environment.DIRECTORY_PICTURES) + File.separator + fileName;
            boolean result = FileUtils.writeBytes(filePath, fileData);

            File desFile = new File(filePath);
            // Success needs both the write result and the file on disk, and only then is the image
            // added to the gallery.
            if (result && desFile.exists()) {
                FileStorageUtils.insertImageToGallery(KGApplication.getContext(), filePath, fileName);
                status = 1;
            } else {
                status = 0;
            }
        } catch(Exception e) {
            LogUtils.error(e);
            status = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status == 0 ? 0 : 1);
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        // callback stays null if data is not valid JSON and is "" if the key is missing. Either
        // way callJs drops the reply.
        callJs(callback, jsonObject.toString());
    }

    private void callJs(String function, String bean) {
        // A null, empty or non-matching name drops the call silently, and the page gets no reply.
        if (function == null || !JS_FUNCTION_NAME.matcher(function).matches()) {
            return;
        }
        mWebCallback.loadUrl("javascript:" + function + "(" + bean + ")");
    }

    public String getSimType(String simNO) {
        // Codes are "1" unicom, "2" mobile, "3" telecom and "0" for none. Checks run in this
        // order, so a number matching several gets the first.
        if (SimUtils.isUnicom(simNO)) {
            return "1";
        } else if (SimUtils.isTelecom(simNO)) {
            return "3";
        } else if (SimUtils.isMobile(simNO)) {
            return "2";
        } else {
            return "0";
        }
    }
    public boolean isPageReady = false;
    private HashMap<Integer, Integer> idMap = new HashMap<>();

    @Override
    public String chianNetFreeInfo() {
        FeedBackChianNetFreeInfo chianNetFreeInfo = new FeedBackChianNetFreeInfo();

        ChinaNetInfo phoneInfo = ChinaNetInfo.getInstance();
        UnicomInfo unicominfo = UnicomInfo.getInstance();
        ChinaNetInfoLoader setter = new ChinaNetInfoLoader();

        long phoneNum = unicominfo.getPhoneNumber();
        if (DeviceUtils.getNetworkTypeCode(mContext) > 2) {
            if (UnicomManager.isAvailable()) {
                setter.loadForNumber(phoneNum, phoneInfo);
            }
        } else {
            setter.load(phoneInfo);
        }

        phoneInfo.update(phoneNum);

        long totalDayTraffic = phoneInfo.getDayTraffic();
        long totalMonthTraffic = phoneInfo.getMonthTraffic();
        long chinaUnicomDayTraffic = phoneInfo.getUnicomDayTraffic();
        long chinaUnicomMonthTraffic = phoneInfo.getUnicomMonthTraffic();
        long dayTraffic = totalDayTraffic;
        if (TrafficDateUtil
                .isSameDay(phoneInfo.getDayTime(), phoneInfo.getUnicomDayTime())) {
            dayTraffic -= chinaUnicomDayTraffic;
        }
        long monthTraffic = totalMonthTraffic;
        if (TrafficDateUtil
                .isSameMonth(phoneInfo.getMonthTime(), phoneInfo.getUnicomMonthTime())) {
            monthTraffic -= chinaUnicomMonthTraffic;
        }
        phoneInfo.update(phoneNum);


        chianNetFreeInfo.phoneNum = phoneInfo.getPhoneNum();
        chianNetFreeInfo.simno = phoneInfo.getSimNo();
        chianNetFreeInfo.status = phoneInfo.getStatus();
        chianNetFreeInfo.day = dayTraffic;
        chianNetFreeInfo.month = monthTraffic;
        return chianNetFreeInfo.toJSONString();
    }

    @Override
    public void goToPay(final String payJsonStr) {
        if (!TextUtils.isEmpty(payJsonStr)) {
            // the payment payload carries signed keys, so it is not logged
            Log.d("alexk", "goToPay");
            try {
                final JSONObject json = new JSONObject(payJsonStr);
                String type = json.optString("type", "");
                String key = json.optString("key", "");
                int alipayType = json.optInt("alipayType", 1);
                if (json.optInt("updateVipInfo", 0) == 1) {
                    mUpdateVipInfo = true;
                }
				if (json.optInt("updateVipInfo2", 0) == 1) {
					mPayListenerEnabled = true;
				}
                
                if(json.optInt("payType", 1) == 2){
                    isRegistered = true;
                }
                final boolean autopay = json.optInt("autopay", 0) == 1;
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(key)) {
                    if (type.equals("1")) {//支付宝
                        payByAlipay(key, alipayType, autopay, new PayResultHandler(this));
                    } else if (type.equals("2")) {
                        ThirdPayHelper.pay(mDelegateFragment.getActivity(), null, null, key, "00", new ThirdPartPay.PayCallback() {
                            @Override
                            public void onPayResult(boolean isSuccess) {
                                //支付失败时返回提示
                                if (!isSuccess) {
                                    notifyPayStatus("0", "0");
                                }

                            }
                        });
                    } else if (type.equals("3")) {//微信支付
                        payByWechat(key, autopay);
                    }
                }
            } catch (Exception e) {
                if (LogUtils.isDebug)
                    e.printStackTrace();
                ExceptionReporter.getInstance().report(11568640, e);
            }
        }
    }

    protected void payByAlipay(final String key, final int alipayType,
                               final boolean autopay,
                               final PayResultHandler handler) {
        String packageName = "com.eg.android.AlipayGphone";
        if (autopay) {
        	//如果是支付宝连续包月付款 
            if (alipayType == 2) {
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.zaltatro.common.pay.AppInfo2 alibusiness
                                = new com.zaltatro.common.pay.AppInfo2();
                        alibusiness.signAgreement(mDelegateFragment.getActivity(),
                                new com.zaltatro.common.pay.AppInfo2.AgreementCallback() {
                                    @Override
                                    public void onResult(int resultCodeId,
                                                  String message, Bundle data) {
                                        if (resultCodeId == 9000) {
                                            String result = data
                                                    .getString(
                                                            "alipay_user_agreement_page_sign_response");
                                            try {
												JSONObject jsonObject = new JSONObject(result);
												int code = jsonObject.getInt("code");
												if (code == 10000) {
                                                    notifyPayStatus("1", "0");
                                                } else if (code == 60001) {
                                                    notifyPayStatus("2", "100009");
                                                } else {
													code = PayErrorCodes.convert(code);
													notifyPayStatus("0", code + "");
                                                }
                                            } catch (Exception e) {
                                                notifyPayStatus("0", "100013");
                                            }
                                        } else if (resultCodeId == 4001) {
                                            MessagePopDialog dialog = new MessagePopDialog(mDelegateFragment.getActivity());
                                            dialog.setTitleVisible(false);
                                            dialog.setButtonMode(0);
                                            dialog.setNegativeHint("我知道了");
                                            dialog.setMessage("你暂未安装支付宝客户端，无法使用支付宝支付");
                                            dialog.show();

                                        } else if (resultCodeId == 6001) {
                                            notifyPayStatus("2", "100009");
                                        } else {
											resultCodeId = PayErrorCodes.convert(resultCodeId);
											notifyPayStatus("0", resultCodeId + "");
                                        }
                                    }
                                }, key);
                    }
                });
            } else {
                if (DeviceUtils.isAppInstalled(mDelegateFragment
                        .getActivity(), packageName)) {
                	String appId = "";		//支付宝付款appID
                	String url = "";
                	try {
                		JSONObject jsonObject = new JSONObject(key);
                		appId = jsonObject.getString("appid");
                		url = jsonObject.getString("url");
                	}
                	catch (Exception e) {
                		LogUtils.error(e);
					}
                	if (!TextUtils.isEmpty(url)) {
                		Uri uri = Uri
                				.parse("alipays://platformapi/startapp?appId=" + appId + "&url="
                						+ UrlUtils.encode(url));
                		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                		mDelegateFragment.getActivity().startActivity(intent);
                	}
                } else {
                    mDelegateFragment.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessagePopDialog dialog = new MessagePopDialog(mDelegateFragment.getActivity());
                            dialog.setTitleVisible(false);
                            dialog.setButtonMode(0);
                            dialog.setNegativeHint("我知道了");
                            dialog.setMessage("你暂未安装支付宝客户端，无法使用支付宝支付");
                            dialog.show();
                        }
                    });
                }
            }
        } else {
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.zaltatro.common.pay.AppInfo2 alibusiness
                            = new com.zaltatro.common.pay.AppInfo2();
                    alibusiness.pay(mDelegateFragment.getActivity(),
                            handler, 1, key);
                }
            });
        }
    }

    public void payByWechat(final String message, final boolean autopay) {

        if (autopay) {
            if (DeviceUtils.isAppInstalled(mDelegateFragment.getActivity(),
                    "com.tencent.mm")) {
                Intent payIntent = new Intent(mDelegateFragment.getActivity(),
                        WXPayEntryActivity.class);
                payIntent.putExtra("pay_app_type", "player2");
                payIntent.putExtra("pay_req_json_str", message);
                payIntent.putExtra("pay_auto", message);
                mDelegateFragment.getActivity().startActivity(payIntent);
            } else {
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.create(mDelegateFragment.getActivity(),
                                mDelegateFragment.getString(R.string.dialog_save_title),
                                "请安装微信后使用", null, null, null, null);
                    }
                });
            }
        } else {
            Intent payIntent = new Intent(mDelegateFragment.getActivity(),
                    WXPayEntryActivity.class);
            payIntent.putExtra("pay_app_type", "player2");
            payIntent.putExtra("pay_req_json_str", message);
            mDelegateFragment.getActivity().startActivity(payIntent);
            try {
                JSONObject extJson = new JSONObject(message);
                if (extJson.has("prepayid")) {
                    wxPrepayIds =
                            extJson.optString("prepayid", "");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

	public void setWebViewShown(boolean shown) {
		if (extraInfoHelper == null) {
			extraInfoHelper = new ExtraInfoHelper(mDelegateFragment, mWebCallback);
		}
		extraInfoHelper.setShown(shown);
	}

	public void onTabChanged(int tab, boolean reload) {
		if (extraInfoHelper != null)
			extraInfoHelper.switchTab(tab, reload);
	}

	private void showTabPage(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			int type = jsonObject.optInt("type");
			final int tab = jsonObject.optInt("tab", -1);

			final boolean loadUrl = jsonObject.optInt("load_url", -1) == 1;
			mDelegateFragment.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setWebViewShown(type == 1);
					if (type == 1 && tab >= 0) {
						onTabChanged(tab, loadUrl);
					}
				}
			});
		} catch (Exception e) {
			LogUtils.error(e);
		}

	}

	public void popRegFragment() {
		// check Network
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			if (EnvManager.isOnline()) {
				if (LogUtils.isDebug) {
					LogUtils.debug("BobQ", "内嵌页点击注册");
				}
				mIKGFlexoWebEvent.onRegisterClick(mDelegateFragment.getTitleDelegate().getTitle());
				Intent intent = new Intent(mContext, RegByMobileVerdifyActivity.class);
				intent.putExtra("activity_index_key", 18);
				intent.putExtra("from_flexoweb_key", true);
				intent.putExtra("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitle());
				intent.putExtra("title_key", mContext.getString(R.string.user_register));
				mDelegateFragment.startActivity(intent);
			} else {
				DeviceUtils.showOfflineModeDialog(mContext);
			}
		} else {
			mDelegateFragment.showToast(R.string.no_network);
		}
	}

	public String callLogin(String loginSource) {
		if (LogUtils.isDebug)
			LogUtils.debug("BobQ", "内嵌页点击登录");

        mIKGFlexoWebEvent.onLoginClick(mDelegateFragment.getTitleDelegate().getTitle());

		if (!TextUtils.isEmpty(loginSource)) {
			try {
				JSONObject jObject = new JSONObject(loginSource);
				String loginType = jObject.getString("loginType");
				Intent intent = new Intent(mContext, KgUserLoginAndRegActivity.class);
				intent.putExtra("activity_index_key", 18);
				intent.putExtra("title_key", mContext.getString(R.string.user_login));
				intent.putExtra("from_flexoweb_key", true);
				intent.putExtra("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitle());
				if ("qq".equals(loginType)) {
					intent.putExtra("quick_login_from_web_type", "qq");
				} else if ("sina".equals(loginType)) {
					intent.putExtra("quick_login_from_web_type", "sina");
				} else if ("weixin".equals(loginType)) {
					intent.putExtra("quick_login_from_web_type", "weixin");
				}
				mDelegateFragment.startActivity(intent);
			} catch (JSONException e) {
				LogUtils.error(e);
			}
		} else {
			Intent intent = new Intent(mContext, KgUserLoginAndRegActivity.class);
			intent.putExtra("extra_return", false);
			intent.putExtra("activity_index_key", 18);
			intent.putExtra("title_key", mContext.getString(R.string.user_login));
			intent.putExtra("from_flexoweb_key", true);
			intent.putExtra("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitle());
			mDelegateFragment.startActivity(intent);

		}
		return "";
	}

	public String getLoginInfoJson(String message) {
		FeedBackLoginInfo loginInfo = new FeedBackLoginInfo();
		UserInfo userInfo = UserEnvironment.getUserInfo();
		String nickName = "";
		long kuGouId = 0;
		int isVip = 0;
		String userName = "";
		String photo = "";
		String key = "";
        String mail = "";
        String phone = "";
		int status = 0;
		String userLabel = "";
		String wechat = "";
		if (userInfo.userId != 0) {
			status = 1;
			userName = UserEnvironment.getUserName();
			nickName = UserEnvironment.getNickName();
			key = encryptToken(message, userInfo.token);
			photo = UserEnvironment.getPhotoUrl();
            mail = UserEnvironment.getMail();
            phone = UserEnvironment.getPhone();
			isVip = UserEnvironment.isVip() ? 1 : 0;
			kuGouId = userInfo.userId;
			wechat = UserAccountManager.getOpenId();
            userLabel = UserInfoManager.getInstance().getUserLabel();
		}
		loginInfo.setStatus(status);
		loginInfo.setKugouId(kuGouId);
		loginInfo.setNickName(nickName);
		loginInfo.setUserName(userName);
		loginInfo.setKey(key);
		loginInfo.setPhoto(photo);
        loginInfo.setMail(mail);
        loginInfo.setPhone(phone);
		loginInfo.setIsVIP(isVip);
		loginInfo.setWechat(wechat);
        loginInfo.setUserLabel(userLabel);
		JSONObject jsObject = new JSONObject();
		try {
			jsObject.put("status", loginInfo.getStatus());
			jsObject.put("kugouID", loginInfo.getKugouId());
			jsObject.put("nickName", loginInfo.getNickName());
			jsObject.put("userName", loginInfo.getUserName());
			jsObject.put("token", loginInfo.getKey());
			jsObject.put("photo", loginInfo.getPhoto());
            jsObject.put("mail", loginInfo.getMail());
            jsObject.put("isVIP", loginInfo.getIsVIP());
            jsObject.put("phone", loginInfo.getPhone());
			jsObject.put("wechat", loginInfo.getWechat());
			jsObject.put("userLabel", loginInfo.getUserLabel());
			jsObject.put("appid", MainConfigManager.getInstance().getString(ConfigKeys.WEB_APP_ID));

			int channel = UserEnvironment.getMusicType();
			if (channel == 0) {
				channel = AppPreferences.getInstance().getInt("user_music_type", 0);
			}
			if (channel > 0 && channel < 5) {
				jsObject.put("downloads", UserEnvironment.getCurNum() > 0 ? UserEnvironment.getCurNum() :
						AppPreferences.getInstance().getInt("media_store_total_limit_quota", 0));
				jsObject.put("package", 1);//包月用户标识
				jsObject.put("musicType", channel);
			} else {
				jsObject.put("downloads", UserEnvironment.getCurNum());
				jsObject.put("package", 0);//非包月用户标识
			}
			jsObject.put("download_coupon_batch_number", DownloadCouponManager.getBatchNumber());

		} catch (JSONException e) {
			LogUtils.error(e);
		}

		return jsObject.toString();
	}

	/**
	 * 解析内嵌页传来的MV列表
	 */
	public void playMvByWeb(String playMvJsonStr) {
		if (!TextUtils.isEmpty(playMvJsonStr)) {
			try {
				List<MV> mvPlayList = new ArrayList<MV>(0);
				JSONObject json = new JSONObject(playMvJsonStr);
				JSONArray mvArray = new JSONArray(json.getString("info"));
				int len = mvArray.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject mvJObject = mvArray.getJSONObject(i);
						MV mv = new MV("/内嵌页/" + getIdentifier());
						// 解析内嵌页传过来的详情
						mv.setFileName(mvJObject.getString("filename"));
						mv.setArtistName(mvJObject.getString("singername"));
						mv.setHash(mvJObject.getString("hash"));
						mv.setImageUrl(mvJObject.getString("imgurl"));
						mvPlayList.add(mv);
					}
				}

				mvPlayList.size();
			} catch (Exception e) {
			}
		}
	}

	public void playRadio(String playRadioJsonStr) {
		if (!TextUtils.isEmpty(playRadioJsonStr)) {

            String fromPagePath  = "";
            if(mDelegateFragment != null){
                fromPagePath = mDelegateFragment.getSourcePath();
            }

			try {
				JSONObject json = new JSONObject(playRadioJsonStr);
				int fmID = json.getInt("fmID");
				int fmType = json.getInt("fmType");
                String pagePath = SourcePathBuilder.create().append(fromPagePath).append("电台").build();
				new RadioLoader(mDelegateFragment, this, pagePath);
			} catch (Exception e) {
			}
		}
	}

	@Override
    public void downloadMusic(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        List<KGMusic> kgMusicList = parseKGMusicList(message, true);

        boolean showDownloadDialog = true;
        boolean isUseDownloadCoupon = false;
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("showSelectDlg")) {
                showDownloadDialog = json.optBoolean("showSelectDlg", true);
            }
            if (json.has("useDownloadCoupon")) {
                isUseDownloadCoupon = json.optBoolean("useDownloadCoupon", false);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        if (kgMusicList == null) {
            return;
        }

        for (KGMusic kgMusic : kgMusicList) {
            kgMusic.setSourceId(2730);
        }

        final String savePath = StoragePaths.getPath(
            "/kugoudouge/down_k/default/");


        DownloadTraceModel traceModel =
                new DownloadTraceModel();
        traceModel.setSelectMode(kgMusicList.size() == 1 ? MusicActionTask.SelectMode.Single : MusicActionTask.SelectMode.Mutil);
        traceModel.setTypeName("单曲");
        traceModel.setSource("下载弹窗");
        traceModel.setCount(kgMusicList.size());


        int intFoFs = -1;
        if (mDelegateFragment != null) {
            intFoFs = FunnelListenPartUtil.getPagePathId(mDelegateFragment.getPagePath());
        }
        if (intFoFs > 0) {
            traceModel.setPageId(intFoFs);
        }

        if (kgMusicList.size() > 0) {
            traceModel.setSourcePath(kgMusicList.get(0).getSourceInfo());
        }

        if (kgMusicList.size() > 0) {
            if (mDelegateFragment != null) {
                if (isUseDownloadCoupon) {
                    if (LogUtils.isDebug) {
                        LogUtils.info("xyq-log-download", "isUseDownloadCoupon");
                    }
                    if (kgMusicList.size() == 1) {
                        if (kgMusicList.get(0) != null && !TextUtils.isEmpty
                                (kgMusicList.get(0).getCouponKey())) {
                            EventBus.getDefault().post(new UseDownloadCouponEvent(getKGSongArray(kgMusicList)[0],traceModel, (short) 1));
                        }
                    }
                } else {
                    if (showDownloadDialog) {
                        mDelegateFragment.downloadMusicWithSelector(
                                getKGSongArray(kgMusicList), savePath, traceModel,
                                kgMusicList.size() > 1);
                    } else {
                        KGFile kgFile = kgMusicList.get(0).toKGFile(SongQuality.QUALITY_LOW);
                        FileHolder fileHolder = new FileHolder();
                        fileHolder.setName(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getLabel());
                        fileHolder.setType(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getCode());
                        MVCacheHelper.registerListener(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getCode(), new DownloadProgressListener(), true);
                        KGDownloadJob kgDownLoadJob = MVCacheHelper.createJob(kgFile, fileHolder, true);
                        if (LogUtils.isDebug) {
                            LogUtils.info(TAG, "job:" + kgDownLoadJob);
                        }

                    }
                }
            }
        }
    }
    
    private String getPagePath(int modId) {
        String pagePath = "82";
        
        if (mDelegateFragment != null) {
            pagePath = mDelegateFragment.getPagePath();
            if (modId >= 0) {
                pagePath += "," + modId;
            }
        }
        return pagePath;
    }
	boolean marked = false;

	public void playNetMusicAndClearQueue(String songsJson) {

		if (TextUtils.isEmpty(songsJson)) {
			return;
		}

		List<KGMusic> songs = inflateKGSong(songsJson);

		if (songs != null && songs.size() > 0) {

			// If the first song is already the current track, this toggles pause and play instead
			// of replacing the queue.
			if (PlaybackServiceUtil.comparePlaySongAndInputSong(songs.get(0))) {
				if (PlaybackServiceUtil.isPlaying()) {
					PlaybackServiceUtil.pause(32);
				} else {
					PlaybackServiceUtil.play();
				}
			} else {

				// Replaces the queue and starts at index 0.
				PlaybackServiceUtil
						.playMusics(

								mContext,
								getKGSongArray(songs),
								0,
								-3L,
								createInitiator("82"),
								mDelegateFragment.getContext()
										.getMusicFeesDelegate());
			}
		}
	}

	// 插入
	public void insertMusic(String kgMusicJson) {
		if (TextUtils.isEmpty(kgMusicJson)) {
			return;
		}
		List<KGMusic> songs = inflateKGSong(kgMusicJson);

		if (songs != null && songs.size() > 0) {
			PlaybackServiceUtil.insertPlay(mContext, getKGSongArray(songs), false
					, createInitiator("82"),
					mDelegateFragment.getContext().getMusicFeesDelegate());
		}
	}

	public void addToPlaylist(String songsJson) {

		if (TextUtils.isEmpty(songsJson)) {
			return;
		}

		List<KGMusic> songs = inflateKGSong(songsJson);

		if (songs != null && songs.size() > 0) {
			CloudMusicUtil.getInstance().addMusics(mDelegateFragment.getContext(), createInitiator(null), songs, -2L, null, "");
		}
	}

	private List<KGMusic> inflateKGSong(String songsJson) {
		return parseKGMusicList(songsJson, false);
	}

	/**
	 * Returns null for empty input, unparsable JSON, a missing "info" array or an empty one;
	 * callers treat null and an empty list alike. Any exception while reading a song drops the
	 * whole list, not only that song.
	 */
	private List<KGMusic> parseKGMusicList(String json, boolean needLogSourceId) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// playSource 为来源路径，isFromH5PageUrl 不为空时追加其最后一个非空路径段
		String playSource = "";
		String source = "";
		if (mDelegateFragment != null) {
			playSource = mDelegateFragment.getSourcePath();
		}
		try {
			JSONObject musicObj = new JSONObject(json);
			JSONArray songs = new JSONArray(musicObj.getString("info"));
			List<KGMusic> list = new ArrayList<KGMusic>();
			int songCount = songs.length();
			JSONObject obj;
			KGMusic kgMusic;
			String isFromH5PageUrl = musicObj.optString("isFromH5PageUrl");
			String sendKPISourceStr = musicObj.optString("sendKPISource");
			int sourceId = musicObj.optInt("sourceId", -1);
			// Only a caller passing needLogSourceId with an explicit sourceId overrides 2006;
			// inflateKGSong passes false, so its lists always record 2006.
			if (needLogSourceId && sourceId != -1) {
				com.zaltatro.framework.service.AudioEffectManager.getInstance().setPlaySource(sourceId);
			} else {
				com.zaltatro.framework.service.AudioEffectManager.getInstance().setPlaySource(2006);
			}
			// This must run before the song loop, because the loop reads currentType to pick the
			// list id, list name and playlistSourceId.
			parseCurrentType(sendKPISourceStr);
			// Takes the last non-empty path segment, e.g. "a/b/热门歌单推荐/" gives "热门歌单推荐", which is
			// then reduced to "歌单". String.split already drops trailing empty segments, and the
			// loop skips any other empty ones.
			if (!TextUtils.isEmpty(isFromH5PageUrl)) {
				String[] sendKpiSourceTemp = isFromH5PageUrl.split("/");
				if (sendKpiSourceTemp != null && sendKpiSourceTemp.length > 0) {
					for (int a = sendKpiSourceTemp.length - 1; a >= 0; a--) {
						if (!TextUtils.isEmpty(sendKpiSourceTemp[a])) {
							source = sendKpiSourceTemp[a];
							break;
						} else {
							source = "";
						}
					}
				} else {
					source = "";
				}
				if (source.contains("歌单")) {
					source = "歌单";
				} else if (source.contains("专辑")) {
					source = "专辑";
				} else if (source.contains("排行榜")) {
					source = "排行榜";
				}
				playSource = SourcePathBuilder.create().append(playSource).append(source).build();
			}
			int listId = musicObj.optInt("specialId");
			String globalCollectionId = musicObj.optString("global_collection_id");
			// 歌单或专辑时记录列表名
			if ("歌单".equals(source) || "专辑".equals(source)) {
				source = musicObj.optString("listName");
			} else {
				source = null;
			}

			if (songCount > 0) {
				for (int i = 0; i < songCount; i++) {
					obj = songs.getJSONObject(i);
					kgMusic = new KGMusic();
					kgMusic.setSourceType(Integer.parseInt(parseSourceType(sendKPISourceStr)));
					ParsedTextInfo info = null;
					if (obj.has("filename")) {
						info = BracketTextParser.parseBracketText(StringUtils.getFileNameWithoutExt(obj.getString("filename")));
					} else {
						info = BracketTextParser.parseBracketText("");
					}
					kgMusic.setDisplayName(info.getStrippedText());
					kgMusic.setNameTag(info.getBracketText());
					if (obj.has("filesize")) {
						kgMusic.setSize(obj.getLong("filesize"));
					}
					if (obj.has("hash")) {
						kgMusic.setHash(obj.getString("hash"));
					}
					kgMusic.setTypeCode(300);
					if (obj.has("bitrate")) {
						kgMusic.setBitrate(obj.getInt("bitrate"));
					}
					if (obj.has("duration")) {
						// H5 sends the duration in seconds and KGMusic stores milliseconds, e.g.
						// 245 becomes 245000.
						kgMusic.setDuration(obj.getLong("duration") * 1000);
					}
					if (obj.has("mvhash")) {
						kgMusic.setMvHash(obj.getString("mvhash"));
					}

					// optInt yields 0 when the key is absent, so a missing size is stored as 0
					// rather than left unset.
					kgMusic.setM4aFileSize((long) obj.optInt("m4afilesize"));
					if (obj.has("320hash")) {
						kgMusic.setHash320(obj.getString("320hash"));
					}
					if (obj.has("320filesize")) {
						kgMusic.setSize320((long) obj.getInt("320filesize"));
					}
					if (obj.has("sqhash")) {
						kgMusic.setHash640(obj.getString("sqhash"));
					}
					kgMusic.setSize640((long) obj.optInt("sqfilesize"));
					kgMusic.setFeeType(obj.optInt("feetype"));
					kgMusic.setAlbumId(obj.optLong("album_id"));
					kgMusic.setAlbumSource(musicObj.optInt("album_source"));
					kgMusic.setDownloadCouponId(obj.optString("download_coupon_id"));
					kgMusic.setAudition(obj.optInt("audition"));

					if (obj.has("mixId")) {
						kgMusic.setMixId(obj.optLong("mixId"));
					}

					if (currentType == 24) {//如果是专辑  手动设置listid
						kgMusic.setListId((long) musicObj.optInt("listId"));
					}
					kgMusic.setSourceFlag(16);
					kgMusic.setSourcePath(playSource);
					kgMusic.setSpecialId(listId);
					kgMusic.setGlobalCollectionId(globalCollectionId);
					switch (currentType) {
						case 24:
							kgMusic.setListName(source);
							kgMusic.playlistSourceId = 1017;
							break;
						case 2:
							kgMusic.setListName(source);
							kgMusic.playlistSourceId = 1013;
							break;
					}
					// With no sendKPISource, a payload of type 1 is tagged like a playlist (1013),
					// using the list name only if the URL segment matched 歌单 or 专辑.
					if (TextUtils.isEmpty(sendKPISourceStr)
							&& 1 == musicObj.optInt("type")) {
						kgMusic.setListName(source);
						kgMusic.playlistSourceId = 1013;
					}

					// A failure while setting privileges is only logged, so the song is still
					// added.
					try {
						kgMusic.setPrivileges(obj.optInt("privilege"), obj.optInt("320privilege"), obj.optInt("sqprivilege"));
						if (LogUtils.isDebug) {
							LogUtils.info("inflateKGSong", "privilege:" + kgMusic.getPrivilege());
						}
					} catch (Exception ex) {
						if (LogUtils.isDebug) {
							LogUtils.debug("inflateKGSong", Log.getStackTraceString(ex));
						}
					}

					FeeInfoParser.fillFeeInfo(obj, kgMusic);

					list.add(kgMusic);
				}

				return list;
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return null;
	}

	/**
	 * 转化 sendKPISource 为 sourceType
	 */
	public String parseSourceType(String sendKPISourceStr) {
		// Empty and unrecognised values both map to "3", the same as "single".
		if (TextUtils.isEmpty(sendKPISourceStr)) {
			return "3";
		}

		if ("single".equals(sendKPISourceStr)) {
			return "3";
		} else if ("album".equals(sendKPISourceStr)) {
			return "4";
		} else if ("special".equals(sendKPISourceStr)) {
			return "1";
		} else if ("rankList".equals(sendKPISourceStr)) {
			return "5";
		}

		return "3";
	}

	/**
	 * 根据 H5 传来的 sendKPISource 设置 currentType
	 */
	public void parseCurrentType(String sendKPISourceStr) {
		// An empty value resets currentType to -1. Any other value not listed below leaves
		// currentType as the previous parse set it.
		if (TextUtils.isEmpty(sendKPISourceStr)) {
			currentType = -1;
		}
		if ("single".equals(sendKPISourceStr)) {
			currentType = -1;
		} else if ("album".equals(sendKPISourceStr)) {
			currentType = 24;
		} else if ("special".equals(sendKPISourceStr)) {
			currentType = 2;
		} else if ("rankList".equals(sendKPISourceStr)) {
			currentType = 23;
		}
	}

	public KGMusic[] getKGSongArray(List<KGMusic> list) {
		if (list != null && list.size() > 0) {
			KGMusic[] kgMusics = new KGMusic[list.size()];
			for (int i = 0; i < list.size(); i++) {
				kgMusics[i] = list.get(i);
			}
			return kgMusics;
		} else {
			// Null or empty input returns the shared constant, never a new array, so callers must
			// not write into the result.
			return CommonConstants.EMPTY_MUSICS;
		}

	}

	public void searchByWeb(String songsJson) {
		if (TextUtils.isEmpty(songsJson)) {
			return;
		}
		String searchKey;
		try {
			JSONObject keyObj = new JSONObject(songsJson);
			searchKey = keyObj.getString("keywords");
			// The single-argument decode uses the platform default charset. A missing "keywords"
			// key throws, and the exception is swallowed, so nothing is recorded.
			searchKey = URLDecoder.decode(searchKey);
			// the song search's history (what SearchSongFragment shows)
			KtvPreferences.addToStringList("keySearchKeyHistory", searchKey, 20);
			new Bundle();
		} catch (Exception e) {
		}
	}

	public void shareMax(final String dataJson) {
		// The listener is created once and reused by later shares. It reports "1" or "0" back to
		// the page through shareScreenshot.
		if (eventManager == null) {
			eventManager = new ShareStatusListener() {

				@Override
				public void onStatus(boolean isSucess) {
					if (mWebCallback != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("status", isSucess ? "1" : "0");
						} catch (JSONException e) {
							LogUtils.error(e);
						}
						mWebCallback.loadUrl("javascript:KgWebMobileCall" + ".shareScreenshot(" + json.toString() + ")");
					}
				}
			};
		}

		TitleDelegate titleDelegate = mDelegateFragment.getTitleDelegate();
		ShareUtils.shareWebContent(mDelegateFragment.getActivity(), mWebCallback, mDelegateFragment.getContext(), createInitiator(null), dataJson,
				titleDelegate == null ? null : titleDelegate.getTitle(), mIKGFlexoWebEvent,
				mDelegateFragment.findViewById(R.id.play_page_id), eventManager);
	}

	public String getLoginStatus(int loginStatus) {
		FeedBackLoginStatus feedBackLoginStatus = new FeedBackLoginStatus();
		// Values other than 0 and 1 leave the type unset, so the JSON has no "type" key.
		switch (loginStatus) {
			// 未登录状态
			case 0:
				feedBackLoginStatus.setType("logout");
				break;
			case 1:
				feedBackLoginStatus.setType("login");
				break;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("type", feedBackLoginStatus.getType());
			return json.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Callers may run on a background thread, as in the upload task below.
	 */
	private void callUploadStatus(String json) {
		mWebCallback.loadUrl("javascript:KgWebMobileCall" + ".uploadStatus(" + json + ")");
	}

	/**
	 * flag echoes the value the page passed to openAlbumOrCanmera, so the page can tell which
	 * request a status belongs to.
	 */
	private String getUploadPicStatus(String status, String type, String process, String localURL, String imgURL, String msg) {
		JSONObject json = new JSONObject();
		String upLoadStatusJson = "";
		try {
			json.put("status", status);
			json.put("type", type);
			json.put("process", process);
			json.put("localURL", localURL);
			json.put("imgURL", imgURL);
			json.put("msg", msg);
			json.put("flag", mPhotoFlag);
			upLoadStatusJson = json.toString();
		} catch (JSONException e) {
			LogUtils.error(e);
		}

		return upLoadStatusJson;
	}

	public void uploadVideo() {
		if (!UserEnvironment.isLogin()) {
			NavigationUtils.startLoginFragment(mDelegateFragment.getActivity(), "其他");
			return;
		} else if (UserEnvironment.getBindPhoneState() == 1) {
			reportH5Event();
		} else {
			BindPhoneHelper.checkBindPhone(mDelegateFragment.getContext(), false, new ResultCallback<Boolean>() {

				@Override
				public void onResult(Boolean value) {
					if (value) {
						reportH5Event();
						UserEnvironment.setBindPhoneState(1);
					} else {
						MessagePopDialog dialog = new MessagePopDialog(mDelegateFragment.getContext());
						dialog.setMessage("上传视频请先绑定手机");
						dialog.setTitleVisible(false);
						dialog.setButtonMode(2);
						dialog.setOnDialogClickListener(new DialogClickListener() {
							@Override
							public void onPositiveClick() {
								if (UserInfoChecker.shouldBindPhone()) {
									SetOrBindPhoneActivity.start(mDelegateFragment.getContext(), true, "is_from_third_login");
								}
							}

							@Override
							public void onNegativeClick() {
							}

							@Override
							public void onOptionClick(OptionRow optionRow) {
							}
						});
						dialog.show();
					}
				}
			});
		}
	}

	private void reportH5Event() {
		new Bundle();
		StatisticsReporter.report((StatisticsEvent) new BaseTask(mDelegateFragment.getContext(), EasyTraceCodes.WEB_UPLOAD_VIDEO).setSvar1("H5"));
	}

	public void openCanmera() {
		if (!DeviceUtils.hasEnoughSpace()) {
			ToastUtils.show(mContext, R.string.no_enough_space);
			return;
		} else if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return;
		}
		// Permission is requested only while the host activity is alive. A null or finishing host
		// makes this a silent no-op.
		if (hostActivity != null && !hostActivity.isFinishing()) {
			PermissionHandler.requestPermission(hostActivity, "android.permission.CAMERA", R.string.kg_edit_information_select_camera_fail, new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The capture always overwrites the same file, and request code 2 is the code
					// the result handling must match.
					mPhotoPath = StoragePaths.otherImagesDir + "web_upload_image.jpg";
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new StoragePathFile(mPhotoPath)));
					mDelegateFragment.startActivityForResult(intent, 2);
				}
			}, new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(mContext, mContext.getString(R.string.kg_edit_information_select_camera_fail));
				}
			});
		}
	}

	public void openAlbumOrCanmera(String type) {
		if (TextUtils.isEmpty(type)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(type);
			if (json.has("type")) {
				String isGetType = json.getString("type");
				// A non-numeric type throws NumberFormatException, which is caught and logged
				// below. The value 2 opens the gallery for one image, and every other number opens
				// the camera.
				int handlerType = Integer.parseInt(isGetType);
				if (json.has("flag")) {
					mPhotoFlag = json.getString("flag");
				}
				if (handlerType == 2) {
					openGallery(1);
				} else {
					openCanmera();
				}
			}
		} catch (Exception e) {
			Log.e("web", "openAlbumOrCanmera  " + e.getMessage());
		}
	}

	public void openGallery(int selectCount) {
		final int selectcount = selectCount;
		KGPermission.with(hostActivity).runtime().permission(Permission.Group.STORAGE).rationale(KGCommonRational.newInstance(hostActivity, "允许使用您的存储权限？", "用于从您的相册中选择照片。\n可在手机设置->应用管理->权限中取消授予斗歌该权限")).onGranted(new Action<List<String>>() {
			@Override
			public void onAction(List<String> permissions) {
				// request code 1: onActivityResult uploads the first picked image (origin 1)
				GalleryPicker.from(mDelegateFragment).setConfig(GalleryConfig.defaultConfig()).maxCount(selectcount).build().startForResult(1);
			}
		}).onDenied(new Action<List<String>>() {
			@Override
			public void onAction(List<String> permissions) {

			}
		}).start();
	}

	private void upLoadPic(String photo) {
		// Without a network this only shows a toast; the upload is still attempted and then
		// reports failure through the normal path.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.show(mContext, R.string.no_network);
		}
		if (!TextUtils.isEmpty(photo)) {
			// Status codes sent to the page: "4" means preparing, "0" means failed and "5" means
			// done at 100 percent.
			String status = getUploadPicStatus("4", "1", String.valueOf(0), photo, "", "准备上传");
			mWebCallback.loadUrl("javascript:KgWebMobileCall" + ".uploadStatus(" + status + ")");
			final String finalPhoto = photo;
			final String failedStatus = getUploadPicStatus("0", "1", String.valueOf(0), "", "", "上传失败");
			if (!isPic(photo)) {
				ToastUtils.show(mContext, R.string.web_not_pic);
				callUploadStatus(failedStatus);
				return;
			}
			final File file = new StoragePathFile(photo);
			if (!file.exists()) {
				Log.i("web", failedStatus);
				callUploadStatus(failedStatus);
				return;
			}

			final CustomMultiPartEntity entity = new CustomMultiPartEntity(this);
			entity.addPart("file", new FileBody(file));
			// The total size is stored before the upload starts so progress callbacks have
			// something to divide by.
			mPicSize = entity.getContentLength();
			// The upload runs off the calling thread, and the result is reported from the
			// background thread.
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					UploadPicProtocol protocol = new UploadPicProtocol();
					UploadPicProtocol.PicUploadResult result = protocol.uploadPic(finalPhoto, mContext, entity);
					if (result != null && result.isUploadSuceed()) {
						String status = getUploadPicStatus("5", "1", String.valueOf(100), finalPhoto, result.getImageUrl(), "上传完成");
						Log.i("web", status);
						callUploadStatus(status);
					} else {
						Log.i("web", failedStatus);
						callUploadStatus(failedStatus);
					}
				}
			});
		}
	}

	/**
	 * The extension check is case-sensitive, so "photo.JPG" is rejected.
	 */
	private boolean isPic(String picPath) {
		if (TextUtils.isEmpty(picPath)) {
			return false;
		}
		return picPath.endsWith(".jpg") || picPath.endsWith(".png") || picPath.endsWith(".bmp") || picPath.endsWith(".jpeg") || picPath.endsWith(".gif");
	}

	private String getShareStatus(String status, String pla) {
		JSONObject json = new JSONObject();
		String shareData = "";
		try {
			json.put("status", status);
			// The key is "plat", not "pla".
			json.put("plat", pla);
			shareData = json.toString();
		} catch (JSONException e) {
			LogUtils.error(e);
		}

		return shareData;
	}

	public String getPayStatus(String stuatus, String errorCode) {
		JSONObject json = new JSONObject();
		String shareData = "";
		try {
			json.put("status", stuatus);
			json.put("errorCode", errorCode);
			shareData = json.toString();
		} catch (JSONException e) {
			LogUtils.error(e);
		}

		return shareData;
	}
    int stateCode;// 声明全局变量
    private boolean pageVisible;
    public boolean isActive = false;

    /**
     * 播放
     * status 1：正在播放；2：其他状态；3：已退出；4：缓冲中；5：未初始化
     */
    public String buildPlaybackJson(String status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("hash", PlaybackServiceUtil.getCurrentHashvalue());
            ret.put("mixsongId", PlaybackServiceUtil.getCurrentMixSongId());
            String albumId = PlaybackServiceUtil.getCurrentAlbumId();
            ret.put("albumId", albumId == null ? "" : albumId);//使用"" 而不是无此元素
            if (PlaybackServiceUtil.isPlayChannelMusic()) {
                ret.put("radioID", PlaybackServiceUtil.getChannelId());
            } else {
                ret.put("radioID", 0);
            }

            if (PlaybackServiceUtil.isPlayingListenPart() && SegmentConfig.isSegmentEnabled()) {

                HashOffset hashOffset = PlaybackServiceUtil.getCurrentHashOffset();
                if (hashOffset != null) {
                    ret.put("start_ms", hashOffset.getStartMs());
                    ret.put("end_ms", hashOffset.getEndMs());
                }
            }
            ret.put("tag", PlayQueueCache.getInstance().getTag());
            return ret.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
            return "";
        }
    }

    /**
     * The checks run in order, so playing beats buffering, buffering beats exited, and exited
     * beats uninitialized. For example, a service that is exiting but still buffering reports "4".
     * Every branch overwrites the initial "5". Returns "" on a JSON error.
     */
    public String getPlayerStatus() {
        String status = "5";
        if (PlaybackServiceUtil.isPlaying())
            status = "1";
        else if (PlaybackServiceUtil.isBuffering())
            status = "4";
        else if (EnvManager.isExit())
            status = "3";
        else if (!PlaybackServiceUtil.isInitialized())
            status = "5";
        else
            status = "2";

        JSONObject ret = new JSONObject();
        String runStatus = "";
        try {
            ret.put("status", status);
            ret.put("hash", PlaybackServiceUtil.getCurrentHashvalue());
            runStatus = ret.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return runStatus;
    }

    public String getVipStatus(String vipStatus) {
        JSONObject ret = new JSONObject();
        String runStatus = "";
        try {
            ret.put("status", vipStatus);
            runStatus = ret.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return runStatus;
    }

    /**
     * A missing or unparsable "type" counts as off, because optInt gives 0. mSwingAccuracy is read
     * from AppConfig only in the off branch. So type 1 registers the sensor only if an earlier off
     * call stored a positive accuracy.
     */
    public void switchShark(String option) {
        if (TextUtils.isEmpty(option))
            return;
        try {
            JSONObject json = new JSONObject(option);
            int type = json.optInt("type");
            if (type == 1)//开
            {
                if (mSwingAccuracy > 0) {
                    PlaybackServiceUtil.registerSensorEvent();
                }
            } else {
                mSwingAccuracy = AppConfig.getInstance().getShakeSensitivity();
                if (mSwingAccuracy > 0) {
                    PlaybackServiceUtil.unRegisterSensorEvent();
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }

    }

    /**
     * With the equalizer closed, the page state is reset: default EQ, neutral strengths and no
     * special effect.
     */
    private void recoverEQ() {
        if (isEqOpen) {
            recoverEQEffect();
        } else {
            setCommonEffect();
            closeSpecialEffect();
        }
    }

    /**
     * Modes 0, -2 and -1 reset to defaults first, then switch on one special effect. Any other
     * mode restores the saved EQ bands and strengths. The BV array is read as [bass, virtualizer,
     * balance], the same order saveQVValue takes.
     */
    private void recoverEQEffect() {
        switch (mode) {
            case 0:
                setCommonEffect();
                openWyfeffec();
                break;
            case -2:
                setCommonEffect();
                openClearVoice();
                break;
            case -1:
                setCommonEffect();
                openDymaicBass();
                break;
            default:
                //初始化当前EQ和QV的值
                int[] currentEQValue = EqUtils.getCurrentEqValues();
                int[] currentBVValue = EqUtils.getCurrentBvValues();
                closeSpecialEffect();
                PlaybackServiceUtil.setEQ(currentEQValue);
                saveQVValue(currentBVValue[0], currentBVValue[1], currentBVValue[2]);

                printEQValue(currentEQValue);
                printBVValue(currentBVValue);

                break;


        }


    }
    private void printEQValue(int[] currentEQValue){
        String values = "";
        for (int i : currentEQValue) {
            values += i + ",";
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("soundfx", "currentEQValue值:" + values);
        }
    }

    private void printBVValue(int[] currentBVValue) {

        String values = "";
        for (int i : currentBVValue) {
            values += i + ",";
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("soundfx", "currentBVValue值:" + values);
        }
    }

    private void closeSpecialEffect() {
        EqUtils.closeSpecialEffect();
    }

    /**
     * 恢复默认效果
     */
    private void setCommonEffect() {
        //重置虚拟环绕，虚拟低音，左右声道平衡值
        saveQVValue(0, 0, 50);
        // Strengths (0, 0, 50) are applied and stored before the default EQ bands are set.
        PlaybackServiceUtil.setEQ(EqUtils.DEFAULT_EQ_VALUES);
    }

    /**
     * 设置虚拟化、声道平衡、重低音强度值
     */
    private void saveQVValue(int bassStrength, int environmentStrength, int rightStrength) {
        //设置重低音强度值
        PlaybackServiceUtil.setBassBoost(bassStrength);
        //设置虚拟环绕强度值
        PlaybackServiceUtil.setVirtualizer(environmentStrength);
        //设置左右声道平衡值
        PlaybackServiceUtil.setVolumeBalance(rightStrength);

        // Each value is both applied to playback and saved, so restored settings match what is
        // stored.
        EqUtils.saveBassStrength(mContext, bassStrength);
        EqUtils.saveVirtualizerStrength(mContext, environmentStrength);
        EqUtils.saveVolumeBalance(mContext, rightStrength);
    }

    /**
     * 打开清晰人声
     */
    private void openClearVoice() {
        // Sets the mode unless the equalizer is open and clear voice is already on, which avoids
        // reapplying an active effect.
        if (!isEqOpen || !PlaybackServiceUtil.isClearVoice()) {
            EqUtils.setEffectMode(-2);
        }
    }

    /**
     * 打开动态低音
     */
    private void openDymaicBass() {
        // Same rule as clear voice: skipped only when the equalizer is open and dynamic bass is
        // already active.
        if (!isEqOpen || !PlaybackServiceUtil.isDymaicBass()) {
            EqUtils.setEffectMode(-1);
        }
    }

    private void openWyfeffec() {
        EqUtils.setEffectMode(0);
        if (LogUtils.isDebug) {
            LogUtils.info("soundfx", "isEarplugMode():"+isEarplugMode());
        }
        // The effect is enabled only with a wired headset or A2DP output, and only if the user has
        // not closed it. Without headphones it is always disabled. With headphones and the effect
        // closed, the current state is left unchanged.
        if(isEarplugMode()){
            if(!AppConfig.getInstance().isWyfEffectClosed())
                PlaybackServiceUtil.setWYFEffectEnable(true);
        }else {
            PlaybackServiceUtil.setWYFEffectEnable(false);
        }
    }

    private boolean isEarplugMode() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    private String getIdentificationStatus(int status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            if (LogUtils.isDebug)
                LogUtils.info(TAG, "getIdentificationStatus: status=" + status);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return ret.toString();
    }

    /**
     * err_code is sent as a string, while status stays numeric.
     */
    private String getLivenessResultJson(int status, int errCode, String errMsg, String megliveData, String bizToken) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("err_code", String.valueOf(errCode));
            ret.put("err_msg", errMsg);
            ret.put("meglive_data", megliveData);
            ret.put("biz_token", bizToken);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return ret.toString();
    }

    private String getStatusJson(String status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            if (LogUtils.isDebug)
                LogUtils.info(TAG, "getStatus: status=" + status);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return ret.toString();
    }

    /**
     * Uses the same status order as getPlayerStatus, but returns the full playback payload.
     */
    private String getCurrentPlayStatus() {
        if (PlaybackServiceUtil.isPlaying()) {
            return buildPlaybackJson("1");
        } else if (PlaybackServiceUtil.isBuffering()) {
            return buildPlaybackJson("4");
        } else if (EnvManager.isExit()) {
            return buildPlaybackJson("3");
        } else if (!PlaybackServiceUtil.isInitialized()) {
            return buildPlaybackJson("5");
        } else {
            return buildPlaybackJson("2");
        }
    }

    private void openLyricMakePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_player", false);
        bundle.putString("page_path", "求歌词榜");
        bundle.putString("path", " ");
        bundle.putInt("enter_lyric_make_page", 2);
        NavigationUtils.openFelxoFragmentWithBundle(bundle);
    }

    protected void showPayFailToast(String strMess) {
        // An empty message falls back to the generic pay-failure text.
        DialogHelper.create(mDelegateFragment.getActivity(),
            mDelegateFragment.getString(R.string.dialog_save_title), TextUtils.isEmpty(strMess)
                ? mDelegateFragment.getString(R.string.pay_fail) : strMess, null, null, null, null);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction("kugoudouge.com.kugou.android.user_login_success");

        intentFilter.addAction("kugoudouge.com.kugou.android.login_faild");
        intentFilter.addAction("kugoudouge.com.kugou.android.user_logout");
        intentFilter.addAction("kugoudouge.com.kugou.android.net_mode_changed_action");

        intentFilter.addAction(RegBaseFragment.ACTION_REGISTER);

        //播放状态变动
        intentFilter.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
        intentFilter.addAction("kugoudouge.com.kugou.android.music.metachanged");
        intentFilter.addAction("kugoudouge.com.kugou.android.music.playerror");
        //支付结果回调
        intentFilter.addAction("com.zaltatro.android.action.wxpay.result");
        intentFilter.addAction("kugoudouge.com.kugou.android.action.ksmodule.status");
        //卡券添加回调
        intentFilter.addAction("com.zaltatro.android.action.wx_card_callback_status");
        // Registered with the local broadcaster; unregisterReceiver removes it.
        IntentBroadcaster.registerLocalReceiver(mReceiver, intentFilter);

    }

    public void unregisterReceiver() {
        IntentBroadcaster.unregisterLocalReceiver(mReceiver);

        // The receiver field is cleared under the class lock, so a second unregister call does
        // nothing.
        synchronized (KugouTingWebLogic.class) {
            if (receiver != null) {
                IntentBroadcaster.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    @Override
    public void transferred(double num) {
        // Clamps progress to [0, mPicSize], which keeps the percentage between 0 and 100. For
        // example, 500 of 2000 bytes gives 0.25, reported as "25".
        if (num < 0) {
            num = 0;
        }
        if (num > mPicSize) {
            num = (double) mPicSize;
        }
        double percent = (double) num / mPicSize;
        String status = getUploadPicStatus("1", "1", String.valueOf((int) (percent * 100)), mPhotoPath, "", "上传中");
        Log.i("web", status);
        callUploadStatus(status);
    }

    /**
     * 刷新VIP信息，并把结果回调给页面
     */
    private void refreshVipInfo() {
        final UserInfo userInfo = UserEnvironment.getUserInfo();
        // A non-positive userId reports "0" at once, without a request.
        if (userInfo.userId > 0L) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    UserData data = new UserInfoProtocol().request(userInfo.userId, userInfo.token);
                    // Only a reply with status 1 counts as success. The data is stored and the VIP
                    // change is broadcast before the page gets "1". Any other reply, including
                    // none, sends "0".
                    if (data != null && 1 == data.getStatus()) {
                        UserEnvironment.setUserData(data);
                        AppPreferences.getInstance().putInt("user_music_type", data.getMusicType());
                        AppPreferences.getInstance().putInt("localviptype", data.getVipType());
                        AppPreferences.getInstance().putInt("year_vom_type", data.getYearVomType());
                        UserVipUtils.saveVipInfo(data);
                        AppPreferences.getInstance().putString("user_vip_end_time", data.getVipEndTime());
                        AppPreferences.getInstance().putString("user_music_end_time", data.getMusicEndTime());
                        AppPreferences.getInstance().putString("user_music_reset_time", data.getMusicResetTime());
                        VipNotifier.notifyVipChanged(data.getVipType(), data.getMusicType(), false);
                        String vipStatus = getVipStatus("1");
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.getVipStatus(" + vipStatus + ")");
                    } else {
                        String vipStatus = getVipStatus("0");
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.getVipStatus(" + vipStatus + ")");
                    }
                }
            });
        } else {
            String vipStatus = getVipStatus("0");
            mWebCallback.loadUrl("javascript:KgWebMobileCall.getVipStatus(" + vipStatus + ")");
        }
    }

    @Override
    public void onActivityResult(int origin, int resultCode, Intent data) {
        if (LogUtils.isDebug) {
            LogUtils.debug("webresult", "onActivityResult" + origin + " " + resultCode);
        }
        // Payment results are handled whatever the resultCode. "success" maps to ("1","0"), "fail"
        // to ("0","0") and "cancel" to ("2","100011"). Any other value sends nothing.
        if (data != null && data.hasExtra("pay_result") && origin == 10) {
            Bundle b = data.getExtras();
            String str = b.getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                notifyPayStatus("1", "0");

            } else if (str.equalsIgnoreCase("fail")) {
                notifyPayStatus("0", "0");
            } else if (str.equalsIgnoreCase("cancel")) {
                notifyPayStatus("2", "100011");
            }
        }

        // Origin 17 with code 22 also takes the success path. If handleActivityResult consumes the
        // result, the method returns before the helpers at the end see it.
        if (resultCode == Activity.RESULT_OK || (origin == 17 && resultCode == 22)) {
            if (handleActivityResult(origin, resultCode, data))
                return;

            if (origin == 3) {
                // Without result data, the share type is reported as "06".
                String status = getShareStatus("1", data == null ? "06" : data.getStringExtra("type"));
                mWebCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + status + ")");
            } else if (origin == 1) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // The path is kept in mPhotoPath because upload progress reports it back to the
                // page.
                mPhotoPath = KugouWebUtils.getPath(mContext, uri);
                upLoadPic(mPhotoPath);
            } else if (origin == 5) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                mPhotoPath = KugouWebUtils.getPath(mContext, uri);
                Result result = decodeQrCode(mPhotoPath);
                if (result != null) {
                    trackImportType("0", result.getText());
                } else {

                    mDelegateFragment.showToast("二维码识别失败");
                }
            } else if (origin == 2) {
                // Relies on mPhotoPath already holding the photo path; if it is null, nothing is
                // uploaded.
                if (null == mPhotoPath) {
                    return;
                }
                upLoadPic(mPhotoPath);
            } else if (origin == 4) {
                if (data == null) {
                    sendRecordStatus(0, "");
                    return;
                } else {
                    ByteArrayOutputStream btp = null;
                    try {
                        btp = new ByteArrayOutputStream();
                        Bitmap video = getVideoThumbnail(data);
                        // The thumbnail is JPEG at quality 50 and is sent to the page as a base64
                        // data URI.
                        video.compress(Bitmap.CompressFormat.JPEG, 50, btp);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        sendRecordStatus(0, "");
                    }
                    String base64_content = Base64Utils.encode(btp.toByteArray());
                    if (TextUtils.isEmpty(base64_content)) {
                        sendRecordStatus(0, "");
                    } else {
                        String videoImagePath = "data:image/jpg;base64," + base64_content;
                        sendRecordStatus(1, videoImagePath);
                    }
                }
            } else if (origin == 6) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Crop is started with request code 8, so its result arrives in the origin 8
                    // branch below.
                    CameraPicker.openCrop(mDelegateFragment, uri, 8, 532, 556);
                }
            } else if (origin == 7) {
                if (FileUtils.isFileExist(CameraPicker.cameraImagePath)) {
                    Uri uri = Uri.fromFile(new StoragePathFile(CameraPicker.cameraImagePath));
                    CameraPicker.openCrop(mDelegateFragment, uri, 8, 532, 556);
                }
            } else if (origin == 8) {
                if (data != null) {
                    handleAuthMeetImage(data);
                }
            } else if (origin == 9) {
                callVideoListCallback(data.getStringExtra("data_video"));
            } else if (origin == 4002) {
                if (data != null) {
                    String output = (String) data.getCharSequenceExtra("data");
                    int type = data.getIntExtra("type", 0);
                    // Only type 0 is reported, and it is labeled "sign"; other types send nothing.
                    if (type == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject()
                                .put("type", "sign")
                                .put("status", 1)
                                .put("data", output);
                            String json = jsonObject.toString();
                            if (LogUtils.isDebug)
                                LogUtils.debug(TAG, "returnEditMeetUserInfo json: " + json);
                            mWebCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                        } catch (JSONException je) {
                          
                        }
                    }
                }
            } else if (origin == 4004) {
                if (data != null) {
                    String hobby = (String) data.getCharSequenceExtra("data");
                    try {
                        JSONObject jsonObject = new JSONObject()
                            .put("type", "hobby")
                            .put("status", 1)
                            .put("data", hobby);
                        String json = jsonObject.toString();
                        if (LogUtils.isDebug)
                            LogUtils.debug(TAG, "returnEditMeetUserInfo json: " + json);
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                    } catch (JSONException je) {
                    
                    }
                }
            } else if (origin == 4003) {
                if (data != null) {
                    String profession = data.getStringExtra("data");
                    try {
                        JSONObject jsonObject = new JSONObject()
                            .put("type", "profession")
                            .put("status", 1)
                            .put("data", profession);
                        String json = jsonObject.toString();
                        if (LogUtils.isDebug)
                            LogUtils.debug(TAG, "returnEditMeetUserInfo json: " + json);
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                    } catch (JSONException je) {
                       
                    }
                }
            }
        } else if (origin == 3) {
            String status = getShareStatus("0", data == null ? "06" : data.getStringExtra("type"));
            mWebCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + status + ")");
        } else if (origin == 1) {
            callUploadStatus(getUploadPicStatus("0", "1", String.valueOf(0), "", "", "用户没选择图片"));
        } else if (origin == 2) {
            callUploadStatus(getUploadPicStatus("0", "1", String.valueOf(0), "", "", "用户取消拍照"));
        } else if (origin == 4) {
            sendRecordStatus(0, "");
        } else if (origin == 9) {
            callVideoListCallback(null);
        }
        // Every result not consumed above is also passed to the account, login and auth helpers,
        // whatever its origin.
        if (accountHelper != null)
            accountHelper.onActivityResult(origin, resultCode, data);
        if (mLoginListener != null)
            mLoginListener.onActivityResult(origin, resultCode, data);
        if (accountCallback != null) {
            accountCallback.onActivityResult(origin, resultCode, data);
        }
    }

    private void sendRecordStatus(int status, String url) {

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            if (!TextUtils.isEmpty(url))
                ret.put("url", url);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // The page is told first. On failure the temporary recording is deleted, so a retry starts
        // clean.
        mWebCallback.loadUrl("javascript:KgWebMobileCall.kgREC(" + ret.toString() + ")");
        if (status == 0) {
            File temp = new File(StoragePaths.RECORD_VIDEO_DIR, "temp.mp4");
            if (temp.exists()) {
                temp.delete();
            }
        }

    }

    private void callVideoListCallback(String videoList) {
        // lastUrl names the page's JS function; without it, nothing is sent.
        if (TextUtils.isEmpty(lastUrl)) {
           
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            if (TextUtils.isEmpty(videoList)) {
                ret.put("status", 0);
            } else {
                ret.put("status", 1);
                ret.put("list", new JSONArray(videoList));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // The call has the form lastUrl('content','#'). The content is encoded twice and the "#"
        // only once, so the page must decode the content twice.
        String newUrl = UrlUtils.encode("#");
        // 内容经过两次编码
        String content = UrlUtils.encode(UrlUtils.encode(ret.toString()));
        String url = "javascript:" + lastUrl + "('" + content + "','" + newUrl + "')";
        mWebCallback.loadUrl(url);
    }


    private Bitmap getVideoThumbnail(Intent intent) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            String path = intent.getStringExtra("RETURN_SAVE_PATH");
            retriever.setDataSource(path);// 设置数据源
            // Takes the frame at half the value of the duration metadata. Any failure, such as a
            // missing path or duration, returns null.
            return retriever.getFrameAtTime(Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 2);
        } catch (Exception ex) {
            return null;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void OnCreate() {
        // Registers the receivers and makes this object the shared web callback. The receivers are
        // undone by unregisterReceiver.
        registerReceiver();
        KugouWebCallBackUtil.setCallback(this);
    }

    private MediaMetadataRetriever mRetriever;

    private String mPendingData;

    private boolean mHandled;

    private long mLastTime;

    /**
     * Created at most once, and only for a KGFelxoWebFragment. Otherwise it stays null, and
     * onFinish and OnDestory skip it.
     */
    private void initWuSingHelper(){
        if (wusingHelper == null) {
            if (mDelegateFragment instanceof KGFelxoWebFragment) {
                wusingHelper = new WusingHelper((KGFelxoWebFragment) mDelegateFragment);
                wusingHelper.init();
            }
        }
    }
    private void openFeedbackList() {
        mDelegateFragment.getActivity().startActivity(new Intent(mDelegateFragment.getActivity(), FeedbackListFragment.class));
    }

    /**
     * A message that is not JSON leaves authToken null and fid 0, and the check still runs with
     * those values.
     */
    private void verifyUploadAuth(String message) {
        String authToken = null;
        int fid = 0;
        try {
            JSONObject jsonObject = new JSONObject(message);
            authToken = jsonObject.optString("auth_token");
            fid = jsonObject.optInt("fid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String webString = getWebString();
        boolean auth = UploadAuthChecker.check(webString, authToken);
        if (auth) {
            if (LogUtils.isDebug) LogUtils.debug(TAG, "uploadAppLog-Auth succ, fid: " + fid);
            // The feedback status is updated before pkId is read. A missing or non-numeric pkId,
            // whose exception is caught below, therefore does not stop it.
            updateFeedbackStatus(fid);
            try {
                Uri uri = Uri.parse(webString);
                String pkId = uri.getQueryParameter("pkId");
                if (!TextUtils.isEmpty(pkId)) {
                    if (LogUtils.isDebug) LogUtils.debug(TAG, "wqy, pkid: " + pkId);
                    feedbackKingPkScore(Long.parseLong(pkId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (LogUtils.isDebug) LogUtils.debug(TAG, "uploadAppLog-Auth fail");
        }
    }

    /**
     * The same list instance is handed to uploadLogs and then to the feedback request, so its
     * contents at callback time are what gets sent. Failures are ignored; only success is tracked.
     */
    private void feedbackKingPkScore(final long pkId) {
        final List<String> list = new ArrayList<>();
        LogUploader.uploadLogs(list, new Runnable() {
            @Override
            public void run() {
                KtvSecondModuleLoader.loadSecondPluginWithContext("WEB_LOGIC:start", hostActivity).subscribe(new Action1<KtvModule>() {
                    @Override
                    public void call(KtvModule ktvModule) {
                        ktvModule.getKtvTarget().kingPkScoreQuestionFeedback(hostActivity,
                                pkId, 0, "", list, new KingPkLoadListener() {
                                    @Override
                                    public void onSuccess() {
                                        UmsAgent.trackEventWithOneParam(hostActivity, "ktv_singerpk_score_feedback_success", "4");
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMsg) {

                                    }
                                });
                    }
                }, new DexLoadErrorAction());
            }
        });
    }

    private void updateFeedbackStatus(final int fid) {
        // Submission runs on the background executor, off the caller's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FeedbackLogCollector.submitFeedback(String.valueOf(fid), true, 7);
            }
        });
    }

    @Override
    public void onFinish() {
        if (wusingHelper != null) {
            wusingHelper.finish();
        }
    }

    /**
     * Each of serviceHelper and player is nulled before its service is stopped, so a second call
     * does not stop the recorder or second player again.
     */
    @Override
    public void OnDestory() {
        if (finishedFlag) {
            EqUtils.setEnabled(false);
        }
        unregisterReceiver();
        // Sensor events are registered again only when a positive swing accuracy was kept.
        if (mSwingAccuracy > 0) {
            PlaybackServiceUtil.registerSensorEvent();
        }
        if (recorded) {
            recoverEQ();
        }
        KugouWebCallBackUtil.removeCallback();
        if (serviceHelper != null) {
            serviceHelper = null;
            PlaybackServiceUtil.stopKGRecord();
            PlaybackServiceUtil.setKGRecordListener(null);
        }
        if (player != null) {
            player = null;
            PlaybackServiceUtil.stopKGSecondPlayer();
            PlaybackServiceUtil.setKGSecondPlayerListener(null);
        }
        if (wusingHelper != null) {
            wusingHelper.destroy();
        }
        if (accountHelper != null) {
            accountHelper.onDestroy();
        }
        if(mLoginListener != null){
            mLoginListener.release();
        }
        if (accountCallback != null) {
            accountCallback.onDestroy();
        }

        if (absFlexoLogic != null) {
            absFlexoLogic.destroy();
        }

        if (uploadHelper != null) {
            uploadHelper.release();
        }

        if (jsBridge != null) {
            jsBridge.release();
        }
        UrlLoadDispatcher.getInstance().removeCallback(loadUrlCallback);

        if(bridge != null){
            bridge.release();
        }
    }

    @Override
    public void onActivityPause() {
        notifyBackgroundEvent(0, 0);
    }

    /**
     * 通知网页前后台状态
     */
    public void notifyBackgroundEvent(int type, int showTTL) {

        // Pausing sends {"status":0,"type":0}. The type argument goes under "status" and showTTL
        // under "type". If building the JSON fails, the page script is called with no argument.
        JSONObject params = new JSONObject();

        String result;

        try {
            params.put("status", type);
            params.put("type", showTTL);
            result = params.toString();

        } catch (JSONException e) {
            LogUtils.error(e);
            result = "";
        }

        mWebCallback.loadUrl("javascript:KgWebMobileCall.backBroundEvent("
                + result + ")");


    }
    /**
     * Static and lazily created, so one stack is shared by every instance and outlives OnDestory.
     */
    public static Stack<String> getGoBackStack() {

        if (mGoBackStack == null) {
            mGoBackStack = new Stack<String>();
        }
        return mGoBackStack;
    }

    public void notifyPayStatus(final String orderId, final String tradeStatus) {
        String payStatus = getPayStatus(orderId,tradeStatus);

        mWebCallback.loadUrl("javascript:KgWebMobileCall.payStatus("
                + payStatus + ")");

        // The event is posted only while pay listening is enabled and the receiver is not
        // registered. The page is notified first either way.
        if (mPayListenerEnabled) {

            if(isRegistered == false) {
                    EventBus.getDefault().post(new PayStatusEvent(orderId));
            }

        }
        if (LogUtils.isDebug) {
            LogUtils.info("xutaici_vip2", payStatus);
        }
    }

    public void callWuSingApp(String bundle) {
        WusingLauncher.callWuSingApp(mDelegateFragment, mContext, bundle);
    }

    public String getLocalSongList() {
        return responser.getLocalSongList();
    }

    public void shareWsPage(String bundle) {

        responser.shareWsPage(mContext, createInitiator(null), bundle);
    }

    public String getUserToken() {
        return responser.getUserToken();
    }

    /**
     * Missing fields fall back to the optX defaults: empty string, false or 0.
     */
    public void postSongListEvent(String bundle) {
        try {
            JSONObject payload = new JSONObject(bundle);
            String songListId = payload.optString("songListId");
            boolean isSuc = payload.optBoolean("isSuc");
            String songListName = payload.optString("songListName");
            String songListCover = payload.optString("songListCover");
            int songListCount = payload.optInt("songListCount");
            EventBus.getDefault().post(
                    new NewestSongListEvent(Integer.parseInt(songListId), isSuc, songListName, songListCover,
                            songListCount));
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }


    /**
     * Same guards as follow: offline returns silently, and logged out opens the login page. In
     * both cases nothing is sent to the web page.
     */
    private void cancelFollow(final long uid, final int source) {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getApplicationContext())) {
            return;
        }
        if (!UserEnvironment.isLogin()) {
            KGSystemUtil.startLoginFragment(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), "关注");
            return;
        }
        mDelegateFragment.enableRxLifeDelegate();
        // The two subscribeOn calls split the work. The one nearer the source runs just and map on
        // the io scheduler. The later one makes doOnSubscribe, and so showProgressDialog, run on
        // the main thread.
        Observable.just(uid)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mDelegateFragment.showProgressDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, FocusStatus>() {
                    @Override
                    public FocusStatus call(Long userId) {
                        // Runs on io. On success the array maps the user to 0, meaning no longer
                        // followed; on failure it keeps 1. Status 1 means the request went
                        // through, 0 that it did not.
                        FollowResult result = new UnfollowUserProtocol().request(source, userId);

                        LongSparseArray array = new LongSparseArray();
                        if (result != null && result.isSuccess()) {
                            array.put(userId, 0);
                            return new FocusStatus(1, array);
                        } else {
                            array.put(userId, 1);
                            return new FocusStatus(0, array);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusStatus>() {
                    @Override
                    public void call(FocusStatus status) {
                        if (status.getStatus() == 1) {
                            mDelegateFragment.showSuccessedToast("取消关注成功");
                        } else {
                            mDelegateFragment.showFailToast("取消关注失败");
                        }
                        sendFocusStatus(status);
                        mDelegateFragment.dismissProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDelegateFragment.dismissProgressDialog();
                        mDelegateFragment.showFailToast("取消关注失败");
                        notifyFocusFailed();
                    }
                });
    }

    /**
     * Returns false when offline or logged out; the logged-out case also opens login. True means
     * only that the request was started. Its outcome reaches the page through sendFocusStatus.
     */
    public boolean follow(final long uid, final int source) {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getApplicationContext())) {
            return false;
        }
        if (!UserEnvironment.isLogin()) {
            KGSystemUtil.startLoginFragment(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), "关注");
            return false;
        }
        mDelegateFragment.enableRxLifeDelegate();
        Observable.just(uid)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mDelegateFragment.showProgressDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, FocusStatus>() {
                    @Override
                    public FocusStatus call(Long userId) {
                        // Runs on io. On success the array maps the user to 1, followed; on
                        // failure 0. Across this class a 1 in the array means followed and a 0
                        // means not followed.
                        FollowResult result = new FollowUserProtocol().request(source, userId);

                        LongSparseArray array = new LongSparseArray();
                        if (result != null && result.isSuccess()) {
                            array.put(userId, 1);
                            return new FocusStatus(1, array);
                        } else {
                            array.put(userId, 0);
                            return new FocusStatus(0, array);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusStatus>() {
                    @Override
                    public void call(FocusStatus status) {
                        if (status.getStatus() == 1) {
                            mDelegateFragment.showSuccessedToast("关注成功");
                        } else {
                            mDelegateFragment.showFailToast("关注失败");
                        }
                        sendFocusStatus(status);
                        mDelegateFragment.dismissProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDelegateFragment.dismissProgressDialog();
                        mDelegateFragment.showFailToast("关注失败");
                        notifyFocusFailed();
                    }
                });
        return true;
    }

    private void notifyFocusFailed() {
        FocusStatus status = new FocusStatus(0, null);
        sendFocusStatus(status);
    }

    /**
     * Sends JSON shaped like {"status":1,"data":[{"10086":"1"}]}. Each uid key maps to its follow
     * state as a string. With null data, the data field is an empty array.
     */
    private void sendFocusStatus(final FocusStatus status) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status.getStatus());

            JSONArray array = new JSONArray();

            if (status.getData() != null) {
                int length = status.getData().size();
                for (int i = 0; i < length; i++) {
                    long uid = status.getData().keyAt(i);
                    JSONObject item = new JSONObject();
                    item.put(String.valueOf(uid), String.valueOf(status.getData().valueAt(i)));
                    array.put(item);
                }
            }

            result.put("data", array);

        } catch (JSONException e) {
            LogUtils.error(e);
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("yabin", result.toString());
        }
        mWebCallback.loadUrl("javascript:KgWebMobileCall.focusFriendStatus(" + result.toString() + ")");
    }

    /**
     * Type 1 follows focusuid and type 0 unfollows it; any other type does nothing. A missing type
     * or focusuid throws JSONException, which is only logged, so the page gets no answer.
     */
    private void handleFocusRequest(String content) {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getApplicationContext())) {
            return;
        }
        if (!UserEnvironment.isLogin()) {
            KGSystemUtil.startLoginFragment(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), "关注");
            return;
        }
        try {
            JSONObject object = new JSONObject(content);
            int type = object.getInt("type");

            long uid = object.optLong("uid");
            long focusUid = object.getLong("focusuid");
            int source = object.optInt("source", 0);
            if (type == 1) {
                follow(focusUid, source);
            } else if (type == 0) {
                cancelFollow(focusUid, source);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }

    }

    /**
     * The parsed content is not used further. Parsing only decides between loading the list and
     * sending a failure status.
     */
    private void handleFocusQuery(String content) {
        try {
            JSONObject object = new JSONObject(content);
            long uid = object.optLong("uid");
            loadFollowedUsers();
        } catch (JSONException e) {
            LogUtils.error(e);
            notifyFocusFailed();
        }
    }

    /**
     * Only followed users come back, each mapped to 1. This runs on io from loadFollowedUsers. Any
     * exception here, including one from a null response, reaches the error handler there and
     * becomes a failure status.
     */
    private LongSparseArray buildFollowStatusArray() {
        LongSparseArray array = new LongSparseArray();
        FriendListRequest protocol = new FriendListRequest();
        for (FriendItem item : protocol.request(0).getFriends()) {
            array.put(item.getUserId(), 1);
        }

        return array;
    }

    private void loadFollowedUsers() {
        mDelegateFragment.enableRxLifeDelegate();

        // The 0L is only a trigger value; the map ignores it.
        Observable.just(0L)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, FocusStatus>() {
                    @Override
                    public FocusStatus call(Long uid) {
                        LongSparseArray array = buildFollowStatusArray();
                        return new FocusStatus(1, array);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusStatus>() {
                    @Override
                    public void call(FocusStatus status) {
                        sendFocusStatus(status);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        notifyFocusFailed();
                    }
                });
    }

    private void checkFocusType(String content) {
        int type = 0;
        try {
            JSONObject object = new JSONObject(content);
            type = object.optInt("type");

        } catch (JSONException e) {
            LogUtils.error(e);
        }

    }

    /**
     * Status is always 1 here. The array carries the single uid with 1 for followed or 0 for not
     * followed.
     */
    public void notifyFocusChanged(long uid, boolean isFocus) {
        LongSparseArray array = new LongSparseArray();
        if (isFocus) {
            array.put(uid, 1);
        } else {
            array.put(uid, 0);
        }
        FocusStatus status = new FocusStatus(1, array);
        sendFocusStatus(status);
    }

    /**
     * 按高度约200像素缩放图片后解析其中的二维码
     */
    private Result decodeQrCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixel memory is allocated for a large photo.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Aims for about 200 px of height. A 1000 px tall image gives 5, which BitmapFactory
        // rounds down to the power of two 4. Images under 200 px, or a failed bounds read that
        // leaves outHeight at -1, give 0 and fall back to 1.
        int sampleSize = (int) (options.outHeight / 200.0F);
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills width*height ARGB ints row by row with stride width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        // Each zxing failure is only logged and yields null, the same result as a missing or
        // unreadable file.
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            LogUtils.error(e);
        } catch (ChecksumException e) {
            LogUtils.error(e);
        } catch (FormatException e) {
            LogUtils.error(e);
        }
        return null;
    }

    /**
     * 返回 {类型, 地址}，解析失败或没有url时返回 {"0", 原始内容}
     */
    private String[] parseUrlData(String content) {
        try {
            JSONObject object = new JSONObject(content);
            String url = object.optString("url");
            int type = object.optInt("type");
            if (TextUtils.isEmpty(url)) {
                return new String[]{String.valueOf(0), content};
            }
            return new String[]{String.valueOf(type), extractUrl(url)};
        } catch (JSONException e) {
            LogUtils.error(e);
            return new String[]{String.valueOf(0), content};
        }
    }

    public static String extractUrl(String content) {
        Matcher matcher = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?",
                Pattern.CASE_INSENSITIVE).matcher(content);
        return matcher.find() ? matcher.group() : content;
    }
    /**
     * Fragment argument keys read by loadMvFrame: the cached MV file path, and the play position
     * in milliseconds.
     */
    public static String MV_CACHE_PATH_KEY = "mv_cache_path";
    public static String MV_PLAY_TIME_KEY = "mv_play_time";
    private BackClickListener backClickListener;

    /**
     * type must be non-null. "1" and "2" pick their own label; "3" and any other value fall back
     * to the qqmusic label.
     */
    private void trackImportType(String type, String url) {
        Bundle bundle = new Bundle();
        if (LogUtils.isDebug) {
            LogUtils.debug("import_url", " url : " + url);
        }
        bundle.putString("url", url);
        bundle.putString("type", type);


        int typeRes = R.string.kg_import_playlist_type_qqmusic;
        if (type.equals("1")) {
            typeRes = R.string.kg_import_playlist_type_wangyi;
        } else if (type.equals("2")) {
            typeRes = R.string.kg_import_playlist_type_kuwo;
        } else if (type.equals("3")) {
            typeRes = R.string.kg_import_playlist_type_qqmusic;
        }
        BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents2.importPlaylistMatchClick).setSvar1(mContext.getString(typeRes)));
    }

    /**
     * The query string is dropped from the page URL, so "page.html?a=1&b=2" is recorded as
     * "page.html". If mWebCallback is null, pageUrl is left unset.
     */
    private Initiator createInitiator(String identifier) {
        Initiator initiator = Initiator.create(mDelegateFragment.getPageKey().getPageId()).setSource(identifier);
        if (mWebCallback != null) {
            String curUrl = mWebCallback.getCurrentUrl();
            if (!TextUtils.isEmpty(curUrl) && curUrl.contains("?")) {
                String[] result = curUrl.split("\\?");
                if (result.length > 1) {
                    curUrl = result[0];
                }
            }
            initiator.pageUrl = curUrl;
        }
        return initiator;
    }

    // 从缓存的MV中截取当前播放位置的一帧，以base64形式回传给网页
    public void loadMvFrame() {
        // Frame extraction and JPEG encoding are slow, so they run on the background executor, not
        // the caller's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream out = null;
                try {
                    // Every exit path below calls sendMvImageResult exactly once, so the page
                    // always gets a reply. A missing path or missing frame gives status 0 with an
                    // empty image.
                    String path = mDelegateFragment.getArguments().getString(MV_CACHE_PATH_KEY);
                    if (StringUtils.isEmpty(path)) {
                        sendMvImageResult(0, "");
                        return;
                    }
                    int playTime = mDelegateFragment.getArguments().getInt(MV_PLAY_TIME_KEY, 0);
                    // The retriever is created once and reused. setDataSource points it at the
                    // current path on every call.
                    if (metadataRetriever == null) {
                        metadataRetriever = new MediaMetadataRetriever();
                    }
                    metadataRetriever.setDataSource(path);
                    // getFrameAtTime takes microseconds, so a stored position of 2500 ms becomes
                    // 2,500,000.
                    Bitmap bitmap = metadataRetriever.getFrameAtTime(playTime * 1000);
                    if (bitmap == null) {
                        sendMvImageResult(0, "");
                        return;
                    }
                    out = new ByteArrayOutputStream();
                    // 压缩质量决定最终图片的大小
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    byte[] bitmapBytes = out.toByteArray();
                    String phtoBase64 = Base64Utils.encode(bitmapBytes);
                    if (StringUtils.isEmpty(phtoBase64)) {
                        sendMvImageResult(0, "");
                    } else {
                        // The data URI prefix lets the page use the string directly as an image
                        // source.
                        String imgData = "data:image/jpeg;base64," + phtoBase64;
                        sendMvImageResult(1, imgData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMvImageResult(0, "");
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends {"status":0 or 1,"img":...} as a JS object literal argument. status 1 always comes
     * with a non-empty data URI.
     */
    public void sendMvImageResult(int status, String img) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("img", img);
            String code = jsonObject.toString();
            mWebCallback.loadUrl("javascript:KgWebMobileCall.onMVImageCallback(" + code + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 7 is camera and 6 is gallery; the activity-result handling must use the same
     * codes. Empty input and malformed JSON are ignored with no reply. A missing "type" reads as 0
     * and shows the chooser.
     */
    public void showImagePicker(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("log.test", "callForImagePicker(" + value + ")");
        }
        try {
            JSONObject jsonE = new JSONObject(value);
            int type = jsonE.optInt("type");
            // 1 拍照，2 相册，其余弹出选择框
            switch (type) {
                case 1: {
                    CameraPicker.openCamera(mDelegateFragment, 7, CameraPicker.cameraImagePath);
                    break;
                }
                case 2: {
                    CameraPicker.openGallery(mDelegateFragment, 6, GalleryConfig.defaultConfig());
                    break;
                }
                case 0:
                default: {
                    CameraPicker.showPickerDialog("获取图片", mDelegateFragment, 6, GalleryConfig.defaultConfig(), 7, CameraPicker.cameraImagePath);
                    break;
                }
            }
        } catch (JSONException e) {

        }
    }


    private void checkJsonPayload(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            Bundle bundle = new Bundle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image is read before the network and login checks. When a check fails, a toast is shown
     * or login is started, and the page gets no reply.
     */
    public void handleAuthMeetImage(Intent data) {
        String action = data.getAction();

        Bitmap bitmap = null;
        // "inline-data" or no action means the image is carried encoded in the "data" extra. Any
        // other action string is treated as a content URI.
        if (TextUtils.isEmpty(action) || "inline-data".equals(action)) {
            String arg = data.getStringExtra("data");
            if (!TextUtils.isEmpty(arg)) {
                bitmap = BitmapUtils.decodeFile(arg);
            }
        } else {
            Uri uri = Uri.parse(action);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(mDelegateFragment.getActivity().getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                if (LogUtils.isDebug) {
                    LogUtils.warn(e.getMessage());
                }
            } catch (IOException e) {
                if (LogUtils.isDebug) {
                    LogUtils.warn(e.getMessage());
                }
            }
        }
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getActivity())) {
            ToastUtils.show(KGApplication.getContext(), R.string.no_network);
            return;
        }
        if (!com.zaltatro.common.environment.UserEnvironment.isLogin()) {
            DeviceUtils.startLogin(mDelegateFragment.getActivity());
            return;
        }
        // A null bitmap here covers an empty extra, a failed decode, and an unreadable URI.
        if (bitmap == null) {
            ToastUtils.show(KGApplication.getContext(), "获取图片失败，请稍后重试");
            return;
        }
        rx.Observable.just(bitmap)
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        // The upload blocks, so it runs off the main thread. Any exception becomes
                        // status 0, and "err" is added only for a server error, so the page always
                        // gets JSON back.
                        String uploadUrl;
                        Map<String, Object> jsonMap = new HashMap<String, Object>();
                        try {
                            uploadUrl = new ImageUploader().uploadBitmap(bitmap);
                            jsonMap.put("status", 1);
                            jsonMap.put("url", uploadUrl);
                        } catch (Exception e) {
                            jsonMap.put("status", 0);
                            if (e instanceof com.zaltatro.android.app.fanxing.protocol.error.ApiException) {
                                jsonMap.put("err", e.getMessage());
                            }
                        }
                        Gson gson = new Gson();
                        return gson.toJson(jsonMap);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        // The page may be gone by the time the upload finishes. In that case the
                        // result is dropped.
                        if (mWebCallback != null) {
                            mWebCallback.loadUrl("javascript:KgWebMobileCall.returnAuthMeet(" + json + ")");
                        }
                    }
                });


    }

    /**
     * "is_friend" takes priority over "followed". Each branch posts both events with the same
     * relation code (3, 1 or 0) so the two listeners agree. Missing fields read as false, which
     * lands in the unfollow branch. Malformed JSON is ignored.
     */
    public void handleFriendFollow(String value) {

        try {
            JSONObject jsonObject = new JSONObject(value);
            long userId = jsonObject.optLong("user_id");
            boolean isFollow = jsonObject.optBoolean("followed");
            boolean isFriend = jsonObject.optBoolean("is_friend");
            if (isFriend) {
                EventBus.getDefault().post(new FriendUpdateEvent(0, (long) (int) userId, 3));
                EventBus.getDefault().post(new UserRelationEvent((long) (int) userId, 1, 3));
            } else if (isFollow) {
                EventBus.getDefault().post(new FriendUpdateEvent(0, (long) (int) userId, 1));
                EventBus.getDefault().post(new UserRelationEvent((long) (int) userId, 1, 1));
            } else {
                EventBus.getDefault().post(new FriendUpdateEvent(0, (long) (int) userId, 0));
                EventBus.getDefault().post(new UserRelationEvent((long) (int) userId, 2, 0));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * "listid" must parse as an int; otherwise the exception is caught and nothing else runs.
     * is_cloud_playlist is true only when logged in. A user id of 0 is stored as -1 for
     * list_user_id.
     */
    public void openCloudPlaylist(String json) {
        try {
            JSONObject body = new JSONObject(json);
            String userId = body.optString("userid");
            String listId = body.optString("listid");
            int source = body.optInt("source");
            String listName = body.optString("listName");
            int istvshow = body.optInt("isplay");
            Bundle args = new Bundle();
            args.putInt("activity_index_key", 19);
            args.putBoolean("is_cloud_playlist", UserEnvironment.getUserId() > 0L);
            args.putString("title_key", listName);
            args.putInt("cloudListId", Integer.parseInt(listId));
            args.putLong("cloudUserId", UserEnvironment.getUserId());
            args.putString("playlist_name", listName);
            args.putBoolean("from_web", true);
            // source 0 tags the list as self-built. Any other value tags it as collected.
            String customIdentifier = source == 0 ? "我的tab/自建歌单" : "我的tab/收藏歌单";
            args.putBoolean("from_discovery", false);
            args.putString("key_custom_identifier", customIdentifier);
            args.putString("list_user_pix_path", AppPreferences.getInstance().getUserAvatar());
            args.putLong("list_user_id", UserEnvironment.getUserId() == 0L ? -1L : UserEnvironment.getUserId());
            args.putString("list_user_name", com.zaltatro.common.environment.UserEnvironment.getUserName());
            // optString never returns null (it returns "" when absent), so this equals call cannot
            // throw.
            if (listName.equals("我喜欢")) {
                BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.likedPlaylistOpen).setSvar2(String.valueOf(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkNeedRefresh(String json) {
        try {
            JSONObject body = new JSONObject(json);
            int needReresh = body.optInt("needRefresh");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * On success, cachedString gets the file path only if the file really exists, and ""
     * otherwise. A failed download leaves the previous value in place.
     */
    public class DownloadProgressListener extends DownloadListener.DownloadListenerStub {
        @Override
        public void onProgressChanged(long task, KGDownloadingInfo info) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.trace(TAG, "onProgressChanged:" + task + ",info:" + info.toString());
            }
        }

        @Override
        public void onStateChanged(long task, KGDownloadingInfo info, int reason) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.trace(TAG, "onStateChanged:" + task + ",info:" + info.toString() + ",error:" + reason);
            }
            if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, "正在下载");
                }
            } else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (LogUtils.isDebug) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "下载成功");
                    }
                }
                String ret = info.getFilePath();
                if (FileUtils.exists(ret)) {
                    cachedString = ret;
                } else {
                    cachedString = "";
                }
            } else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                if (LogUtils.isDebug) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "下载失败");
                    }
                }
            }
        }


    }

    private static class PayResultHandler extends SafeHandler {

        private KugouTingWebLogic logic;

        public PayResultHandler(KugouTingWebLogic logic) {
            // Messages are handled on the main looper, so notifyPayStatus reaches the page on the
            // UI thread.
            super(Looper.getMainLooper());
            WeakReference<KugouTingWebLogic> webLogicWeakReference = new WeakReference<KugouTingWebLogic>(logic);
            this.logic = webLogicWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (logic == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // msg.what 1 carries the raw pay result string in msg.obj.
                    String resultInfo = (String) msg.obj;

                    Log.d("pay_log", "strRet = " + resultInfo);
                    // 截取结果串中 resultStatus={...} 花括号内的状态码
                    String resultStatus = resultInfo.substring(resultInfo.indexOf("resultStatus=") + 14,
                            resultInfo.indexOf("};memo="));
                    // 9000 maps to success ("1","0") and 6001 maps to ("2","100009"). Any other
                    // code must be numeric, or parseInt throws, and is converted by
                    // PayResultCodes.
                    if (resultStatus.equals("9000")) {
                        if (logic.mUpdateVipInfo) {
                            boolean registered = logic.isRegistered;
                        }
                        logic.notifyPayStatus("1", "0");

                    } else {
                        int result = Integer.parseInt(resultStatus);
                        if (result == 6001) {
                            logic.notifyPayStatus("2", "100009");
                        } else {
                            logic.notifyPayStatus("0", "" + PayErrorCodes.convert(result));
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Back modes: 0 pops the page's go-back stack, 1 goes back in web history, 3 calls the page's
     * JS callback, and 1001/1002 confirm with a dialog first.
     */
    public static class BackClickListener implements FragmentListDelegate.BackClickListener {

        private MessagePopDialog dialog;
        private String callbackName;
        private String message = "";
        private int backMode = 0;
        private WebCallback webCallback;
        private DelegateFragment fragment;

        public void setMessage(String message) {
            this.message = message;
        }

        public BackClickListener(WebCallback webCallback, DelegateFragment fragment) {
            this.webCallback = webCallback;
            this.fragment = fragment;
        }

        public void setCallbackName(String callbackName) {
            this.callbackName = callbackName;
        }

        // 模式 2 表示返回前先弹窗确认：之前为 0 时确认后按回退栈返回（1001），否则确认后网页内后退（1002）
        public void setBackMode(int backMode) {
            // Values other than 0–3 are ignored. Setting 0 or 1 after 2 removes the confirm
            // dialog. Setting 2 twice keeps the same confirm target.
            switch (backMode) {
                case 0:
                case 1: {
                    this.backMode = backMode;
                    break;
                }
                case 2: {
                    switch (this.backMode) {
                        case 0:
                        case 1001: {
                            this.backMode = 1001;
                            break;
                        }
                        case 1:
                        case 1002: {
                            this.backMode = 1002;
                            break;
                        }
                        default: {
                            this.backMode = 1002;
                            break;
                        }
                    }
                    break;
                }
                case 3: {
                    this.backMode = backMode;
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onBackClick(View v) {
            switch (this.backMode) {
                case 1001:
                case 1002: {
                    showExitDialog();
                    break;
                }
                case 0: {
                    popGoBackStack();
                    break;
                }
                case 1: {
                    goBackInWeb();
                    break;
                }
                case 3: {
                    runCallbackJs();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        private void runCallbackJs() {
            if (!TextUtils.isEmpty(this.callbackName)) {
                // The callback is called with no arguments. With no name set, back does nothing in
                // mode 3.
                this.webCallback.loadUrl("javascript:" + this.callbackName + "()");
            }
        }

        private void showExitDialog() {
            // One dialog is reused. The message and listener are set again on every show, so a
            // setMessage call after the first show still takes effect.
            if (dialog == null) {
                dialog = new MessagePopDialog(fragment.getContext());
            }
            dialog.setMessage(this.message);
            dialog.setTitleVisible(false);

            dialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    // backMode is read when the button is clicked, not when the dialog was shown.
                    switch (backMode) {
                        case 1001: {
                            dialog.dismiss();
                            popGoBackStack();
                            break;
                        }
                        case 1002: {
                            dialog.dismiss();
                            goBackInWeb();
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }

                @Override
                public void onOptionClick(OptionRow row) {

                }
            });
            dialog.show();
        }

        private void goBackInWeb() {
            // When web history is exhausted, back closes the page instead of doing nothing.
            boolean canGoBack = this.webCallback.tryGoBack();
            if (!canGoBack) {
                finishFragment();
            }
        }

        private void popGoBackStack() {
            //根据回退栈决定返回什么地方
            Stack<String> stack = getGoBackStack();
            // Each back press consumes one stack entry. returnStatus runs before the popped URL
            // loads. A null or empty stack closes the page.
            if (stack != null && stack.size() > 0) {
                String url = stack.pop();
                returnStatus(this.webCallback, url);
                this.webCallback.loadUrl(url);
                if (LogUtils.isDebug) {
                    LogUtils.debug("web log "+"分类读取网址：" + url);
                }
            } else {
                finishFragment();
            }

        }

        private void finishFragment() {
            FragmentActivity activity = this.fragment.getActivity();
            // Inside MediaActivity, only this fragment is closed. In any other host, the whole
            // activity finishes.
            if (activity instanceof MediaActivity) {
                this.fragment.finish();
            } else {
                activity.finish();
            }
        }
    }

    public void onTitleChanged(final String pageTitle) {
    }


    public void categoryJumpCategoryPage(final String json) {
    }


    public void categoryJumpRanklistPage(final String json) {

    }


    public void categoryJumpMVlistPage(final String json) {
    }

    public void onUrlChanged(String currentUrl) {
    }
    @Override
    public void onShow() {
    }


    @Override
    public void onHide() {
        // Observers are notified only when the page hides; onShow notifies nobody.
        PageObservers.dispatch(this);
    }

    private void resetQueue() {

    }

    private void releaseResources() {

    }

    private void onQueueEvent(final String eventType) {

    }

    private void onJsEvent(String json) {

    }

    private void updateState(int state) {

    }

    private void handleJsCallback(String name, String value) {

    }

    private void resetState() {

    }

    private boolean isReady() {
        return false;
    }

    public String getPageTitle() {
        return "";
    }

    public void startCommentRelated(final String json) {
    }


    public void closeDialog() {

    }

    private String resolveLocalPath(String tempS) {

        return "";
    }


    /**
     * Every value is stored as its string form, so {"a":1,"b":{"c":2}} gives "a"→"1" and
     * "b"→"{\"c\":2}".
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> retMap = new HashMap<String, Object>();

        Iterator<String> itor = json.keys();
        String value = "";
        while (itor.hasNext()) {
            String key = itor.next();
            try {
                value = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            retMap.put(key, value);
        }
        return retMap;
    }

    private String getCarrierName(int supperID) {
        // Only 1–3 have names; 0 and any other value map to the unknown label.
        switch (supperID) {
            case 0:
                return "未知";
            case 1:
                return "移动";
            case 2:
                return "联通";
            case 3:
                return "电信";
            default:
                return "未知";
        }
    }


    private void showQueuePanel() {
        if (queueListPanel == null) {
            initQueuePanel();
        }
        if (queueListPanel != null) {
            queueListPanel.show();
        }
    }

    private void initQueuePanel() {
        // A panel is created only when the fragment is a KGFelxoWebFragment. For any other
        // fragment, queueListPanel stays null.
        if (queueListPanel == null) {
            DelegateFragment delegate = mDelegateFragment;
            if ((delegate instanceof KGFelxoWebFragment)) {
                queueListPanel = new QueueListPanel((KGFelxoWebFragment) delegate);
            }
        }
    }


    private boolean handleActivityResult(int resultCode, int reqCode, Intent data) {
        return false;
    }

    private String getIdentifier() {
        return "";
    }

    private String getDefaultValue() {
        return "";
    }


    // ---- 网页命令的处理（superCall 调用，按命令号的邻居和名字写的） ----

    private boolean loggedIn;

    /** 108：网页上点了购买 */
    private void reportPayClick() {
        StatisticsReporter.report((StatisticsEvent) new BaseTask(mContext, EasyTraceCodes.WEB_PAY_CLICK));
    }

    /** 225/186：酷群入口是否可用。酷群的页面不在本应用里（见 KuqunTextUtil），所以不可用 */
    private boolean isFeatureEnabled() {
        return false;
    }

    /** 288：开通音乐包：打开会员页 */
    private void applyPackage(String json) {
        NavigationMoreUtils.openVipPage(hostActivity != null ? hostActivity : mContext);
    }

    /** 722：打电话 {"phone": 号码}：打开拨号界面，不直接拨出 */
    private void handleCallCommand(String json) {
        String phone = "";
        try {
            JSONObject object = new JSONObject(json);
            phone = object.optString("phone", object.optString("tel"));
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        if (TextUtils.isEmpty(phone) || hostActivity == null) {
            return;
        }
        try {
            hostActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /** 733：完成任务 {"taskId": n, "value": ...}：交给任务系统 */
    private void handleTaskEvent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int taskId = object.optInt("taskId", 0);
            if (taskId > 0) {
                TaskSystemHelper.submitTask(mWebCallback, taskId, object.optString("value"));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /** 741：登录状态 {"type":"login"|"logout"} */
    private String getUserStateJson(String json) {
        return getLoginStatus(UserEnvironment.isLogin() ? 1 : 0);
    }

    /** 753：进入K歌：打开 KTV，page_source 默认 1（和 819 一样） */
    private void enterSingMode(String json) {
        int pageSource = 1;
        try {
            pageSource = new JSONObject(json).optInt("page_source", 1);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("page_source", pageSource);
        com.zaltatro.ktv.android.common.router.KtvStarter.start(hostActivity, bundle);
    }

    /** 767：网页报来的错误，记进日志，回 {"status":1} */
    private String getExceptionJson(String json) {
        LogUtils.error(TAG, "web exception: " + json);
        return getSuccessStatus();
    }

    /** 769：设备信息（双卡）交给网页的回调 {"callback": 函数名} */
    private void handleDeviceStatus(String json) {
        String callback = null;
        try {
            callback = new JSONObject(json).optString("callback");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        if (!TextUtils.isEmpty(callback) && isCallbackName(callback)) {
            mWebCallback.loadUrl("javascript:" + callback + "(" + getDualSimInfo() + ")");
        }
    }

    /** 796：网页的前置任务，记进日志 */
    private void logPreTask(String json) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "preTask: " + json);
        }
    }

    /** 812：网页里的直播入口 */
    private void handleLiveEvent(String json) {
        FlexoWebNavigator.openLive(hostActivity, new FlexoWebNavigator.WebCallWrapper(null));
    }

    /** 821：说明弹窗：显示网页页面带的说明文字 */
    private void showInstructionDialog() {
        if (!(mDelegateFragment instanceof KGFelxoWebFragment) || hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        final String text = ((KGFelxoWebFragment) mDelegateFragment).getPageText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mDelegateFragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new android.app.AlertDialog.Builder(hostActivity).setMessage(text)
                        .setPositiveButton("知道了", null).show();
            }
        });
    }

    /** 822：绑定的账号 {"status":1,"phone":...,"bind_phone":1|0}，未登录 status 0 */
    private String getBindedAccount(String json) {
        JSONObject object = new JSONObject();
        try {
            boolean login = UserEnvironment.isLogin();
            object.put("status", login ? 1 : 0);
            object.put("phone", login ? UserEnvironment.getPhone() : "");
            object.put("bind_phone", login ? UserEnvironment.getBindPhoneState() : 0);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return object.toString();
    }

    /** 843：打开网址 {"url":..., "cover":1}：cover 为 1 时盖在当前页上（透明页），否则新页面 */
    private void openUrlSupportCover(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String url = object.optString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (object.optInt("cover", 0) == 1) {
                mWebCallback.openUrlInTransparentPage(url);
            } else {
                mWebCallback.openUrlInNewPage(url);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /** 901：实名认证：打开实名认证页 */
    private void startApprove(String json) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_key_load_auth_info", false);
        FragmentLauncher.startFragment(com.zaltatro.android.useraccount.IdentityAuthFragment.class, bundle);
    }

    /** 902：网页告知实名认证结果 {"status":1} */
    private void handleRealNameAuth(String json) {
        try {
            if (new JSONObject(json).optInt("status", 0) == 1) {
                IntentBroadcaster.sendBroadcast(new Intent("real_name_verify_success"));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /** 903：实名认证状态 {"status":1|0} */
    private String getAuthStatusJson() {
        boolean verified = mDelegateFragment instanceof AbsFlexoLogicFragment
                && ((AbsFlexoLogicFragment) mDelegateFragment).isRealNameVerified();
        return getIdentificationStatus(verified ? 1 : 0);
    }

    /** 1071：虚拟形象 {"id": n}：记下已请求，等下发的消息 */
    private void handleModelEvent(String json) {
        try {
            long id = new JSONObject(json).optLong("id", 0L);
            VirtualModelManager.getInstance().markRequested(id);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /** 192：播放状态交给网页的回调 {"callback": 函数名} */
    private void handleAudioQuery(String json) {
        String callback = null;
        try {
            callback = new JSONObject(json).optString("callback");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        if (!TextUtils.isEmpty(callback) && isCallbackName(callback)) {
            mWebCallback.loadUrl("javascript:" + callback + "(" + getPlayerStatus() + ")");
        }
    }

    /** 193-195：播放、暂停、停止（回到开头）当前歌曲 */
    private void handleAudioPlay(String json) {
        PlaybackServiceUtil.play();
    }

    private void handleAudioPause(String json) {
        PlaybackServiceUtil.pause();
    }

    private void handleAudioStop(String json) {
        PlaybackServiceUtil.pause();
        PlaybackServiceUtil.seek(0);
    }

    /** 版本信息 {"version": v, "versionName": ..., "versionCode": ...} */
    private String getInfoByVersion(String version) {
        JSONObject object = new JSONObject();
        try {
            object.put("version", version);
            android.content.pm.PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            object.put("versionName", info.versionName);
            object.put("versionCode", info.versionCode);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return object.toString();
    }

    /** {"isSupport": n}，和 833/1070 的回答一样 */
    private String buildSupportStatus(int support) {
        JSONObject object = new JSONObject();
        try {
            object.put("isSupport", support);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return object.toString();
    }

    /** 281/824：网页带来的前后台事件 {"status": n, "type": n} */
    private void notifyBackgroundEvent(String json) {
        int status = 0;
        int type = 0;
        try {
            JSONObject object = new JSONObject(json);
            status = object.optInt("status", 0);
            type = object.optInt("type", 0);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        notifyBackgroundEvent(status, type);
    }

    public static void launchFragment(AbsFrameworkFragment fragment, String url) {
    }
}
