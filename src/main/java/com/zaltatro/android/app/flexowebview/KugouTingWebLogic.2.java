package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.additionalui.queuepanel.queuelist.QueueListHelper;
import com.zaltatro.android.app.crossplatform.CrossPlatformTrace;
import com.zaltatro.android.app.crossplatform.Utils;
import com.zaltatro.android.app.crossplatform.bean.QRCode;
import com.zaltatro.android.app.flexowebview.dialog.ConfirmDialogHelper;
import com.zaltatro.android.app.flexowebview.extra.ExtraInfoHelper;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.UploadVideoHelper;
import com.zaltatro.android.app.virtualmodel.VirtualModelManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.flag.SingFlags;
import com.zaltatro.android.ugc.wusing.WuSingBridge;
import com.zaltatro.android.useraccount.helper.AccountWebHelper;
import com.zaltatro.android.useraccount.vippage.VipPageHelper;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.callback.WebLogicListener;
import com.zaltatro.common.module.dlna.DlnaQrCodeParser;
import com.zaltatro.common.player.callback.PlayerCallback;
import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.share.ShareTraceHelper;
import com.zaltatro.common.share.ShareTraceInfo;
import com.zaltatro.common.share.ShareWeiBoMultiContent;
import com.zaltatro.common.useraccount.app.handler.AccountHandler;
import com.zaltatro.common.useraccount.app.login.LoginHandler;
import com.zaltatro.common.useraccount.app.login.LoginListener;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.net.NetworkUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.netmusic.search.NetMusicSearcher;
import com.zaltatro.framework.service.client.ServiceClient;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.weibo.WeiboShareHelper;
import com.zaltatro.framework.tasksys.TaskSystemHelper;
import com.zaltatro.ktv.android.protocol.segue.SegueProtocol;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KugouTingWebLogic extends BaseWebInterface implements
        CustomMultiPartEntity.ProgressListener,
        PageVisibilityListener, WebLogicListener, NetMusicSearcher.Callback {
    private static final String TAG = KugouTingWebLogic.class.getSimpleName();
    private QueueListHelper queueListHelper;
    private String cachedString;
    private BroadcastReceiver receiver;
    private boolean pendingFlag;
    private ExtraInfoHelper extraInfoHelper;
    private String callbackName;
    private LoginHandler loginHandler;
    private FlexoPageHelper pageHelper;
    int loadCount;
    AccountHandler accountHandler;
    private boolean canSwipe;
    private ServiceClient serviceClient;
    private PlayerCallback player;
    private boolean isLoading;
    private FragmentListDelegate.BackClickListener backClickCallback;
    private MediaMetadataRetriever metadataRetriever;
    private boolean hasLoaded;
    private LoginListener mLoginListener;
    private String lastUrl;
    private long lastClickTime;
    public int currentType = -1;
    public boolean autoResume = false;
    private boolean finishedFlag = false;
    private boolean singModeEntered = false;
    private WuSingBridge wusingHelper = null;
    private ExtensionHandler extensionHandler = null;
    boolean cancelFlag = false;
    private HashMap<Integer, Integer> idCounts = new HashMap<Integer, Integer>();
    public String initialUrl;
    private Activity hostActivity;
    private DelegateFragment mDelegateFragment;
    private FlexoWebConfig flexoConfig;
    private UploadVideoHelper uploadVideoHelper;
    private JsBridgeHelper jsBridge;

    private interface FileCallback {
        void onFile(File file);
    }

    @Override
    public String superCall(final int id, final String json) {
        if (LogUtils.DEBUG) {
            LogUtils.d("zhangsan", "KugouTingWebLogic-->superCall," + "cmd=" + id + "t"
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
                            LogUtils.e(e);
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
                setTitleStyle(json);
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
                return callFragmentMethod(mDelegateFragment, json);
            case 252:
                closeWebPage(json);
                break;
            case 253: {
                String share[] = parseShareData(json);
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
                doHttpRequest(json);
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
                AbsFrameworkActivity activity1 = null;
                if (hostActivity instanceof AbsFrameworkActivity) {
                    activity1 = (AbsFrameworkActivity) this.hostActivity;
                    activity1.showProgressDialog(381736261, 43);
                }
                final ShareWeiBoMultiContent someThing = ShareUtils.parseContent(json);
                someThing.type = "20";
                someThing.extra = "";
                someThing.setContent("");
                if (activity1 != null) {
                    activity1.dismissProgressDialog();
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
                showHideShareForSv(json);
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
                return getNativeDataJson(json);
            case 720: {
                String json1 = null;
                try {
                    JSONObject conf = new JSONObject(json);
                    json1 = conf.optString("qrcodeData");
                } catch (Exception ignored) {

                }

                if (!TextUtils.isEmpty(json1)) {
                    if (DlnaQrCodeParser.parse(json1, true) != null) {
                        if (mDelegateFragment != null) {
                            NavigationUtils.openMusicEntry(mDelegateFragment);
                            Intent intent1 = new Intent("kugoudouge.com.kugou.android.action.qrdlna_result");
                            intent1.putExtra("kugoudouge.key_kgpc_qrcode_json", json1);
                            intent1.putExtra("kugoudouge.key_kgpc_qrcode_compat", true);
                            IntentBroadcaster.sendBroadcast(intent1, true);
                        }
                        CrossPlatformTrace.report("");
                        return "";
                    }
                    if (QRCode.parse(json1) != null) {
                        if (mDelegateFragment != null) {
                            Utils.handleQrCode(mDelegateFragment.getActivity(), json1, CrossPlatformTrace.getSource());
                            NavigationUtils.openMusicEntry(mDelegateFragment);
                        }
                        CrossPlatformTrace.report("扫手机投屏二维码");
                        return "";
                    }
                }
                break;
            }
            case 721:
                checkInstall(json);
                break;
            case 722:
                handleCallCommand(json);
                break;
            case 725:
                checkAuthority(json);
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
                handleUserEvent(json);
                break;
            case 741:
                return getUserStateJson(json);
            case 743:
                startKsFaceVerify(json);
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
                    onMediaChanged(json);
                }
                return VipPageHelper.getResultJson(false);
            case 750:
                runCachedCallback(json);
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
                pausePlayback();
                break;
            case 760:
                resetQueue();
                break;
            case 761:
                return getPlayStateJson();
            case 762:
                logTaskId(json);
                break;
            case 763:
                try {
                    JSONObject object = new JSONObject(json);
                    int taskId = object.optInt("taskId", 0);
                    String value = object.optString("");
                    if (LogUtils.DEBUG) {
                        LogUtils.print("", "json:" + json);
                    }
                    TaskSystemHelper.submitTask(mWebCallback, taskId, value);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
                break;
            case 764:
                return TaskSystemHelper.queryTask(json);
            case 765:
                return getServiceValidJson(json);
            case 766:
                registerInstallReceiver(json);
                break;
            case 767:
                return getExceptionJson(json);
            case 768:
                if (isDownloadEnabled(json)) {
                    sendRecordStatus(json);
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
                    onMusicTasteTestClick(json);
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
                return getSkinColors();
            case 775:
                handleLogoutEvent(json);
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
                startFragmentFromJson((AbsFrameworkFragment) mDelegateFragment, json);
                break;
            case 782:
                setTitleCloseAction(json);
                break;
            case 785:
                if (uploadVideoHelper != null) {
                    uploadVideoHelper.handleJson(json);
                }
                return VipPageHelper.getResultJson(false);
            case 786:
                try {
                    int auth = new JSONObject(json).optInt("auth", 0);
                    IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.h5face.status")
                            .putExtra("KS_STATUS", auth));
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
                break;
            case 787:
                setTitleMenu(json);
                break;
            case 788:
                return getDeviceInfoJson();
            case 789:
                openSingerQa();
                break;
            case 794:
                showToastMessage(json);
                break;
            case 795:
                handleUploadResult(json);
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
                initWuSingBridge();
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
                handleCoinShare(json);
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
                            NavigationUtils.startSegueOpus(1, 0, mDelegateFragment, info, base, songLeadId);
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
                bindAccount(json);
                break;
            case 824:
                notifyBackgroundEvent(json);
                break;
            case 827:
                syncBindedAccount(json);
                break;
            case 828:
                adoptBindedAccount(json);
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
                prepareSingerQuery(json);
                // falls through
            case 996:
                querySinger(json);
                break;
            case 997:
                handleSingerResult(json);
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
                handleSingerFailed(json);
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
}
