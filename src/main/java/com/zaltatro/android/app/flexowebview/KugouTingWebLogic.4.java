package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.additionalui.queuepanel.queuelist.QueueListPanel;
import com.zaltatro.android.app.common.comment.entity.CommentConfigEntity;
import com.zaltatro.android.app.common.comment.utils.CommentConfigPreferences;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.pair.IntPair;
import com.zaltatro.android.app.event.RefreshEvent;
import com.zaltatro.android.app.flexowebview.helper.WebViewHelper;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploader;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.setting.activity.ClearCachedFileActivity;
import com.zaltatro.android.share.dynamic.delegate.DynamicShareController;
import com.zaltatro.android.share.dynamic.model.DynamicShareHelper;
import com.zaltatro.android.ugc.wusing.WusingHelper;
import com.zaltatro.android.userCenter.UserCenterEvent;
import com.zaltatro.android.userCenter.event.FollowEvent;
import com.zaltatro.android.userCenter.newest.entity.NewestImageEntity;
import com.zaltatro.android.userCenter.newest.event.NewestImageEvent;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.event.WebEventListener;
import com.zaltatro.common.player.callback.PlayerCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.service.statistics.StatisticsDispatcher;
import com.zaltatro.common.share.model.WeixinShareHelper;
import com.zaltatro.common.statistics.bi.StatisticsKeys;
import com.zaltatro.common.statistics.bi.event.StatisticsEvent2;
import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.useraccount.app.thirdparty.OpenPlatformAuthBridge;
import com.zaltatro.common.useraccount.app.thirdparty.SecondVerifyDelegate;
import com.zaltatro.common.useraccount.app.verify.callback.VerifyCallback;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.ImageUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.framework.netmusic.load.NetMusicLoader;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class KugouTingWebLogic extends BaseWebInterface implements CustomMultiPartEntity.ProgressListener, PageVisibilityListener, WebEventListener, NetMusicLoader.Callback {
    private static final String TAG = KugouTingWebLogic.class.getSimpleName();
    /**
     * Matches a plain or dotted JavaScript identifier such as "cb" or "app.onStatus". Names
     * containing parentheses, quotes, spaces or semicolons never match. This matters because the
     * name is pasted directly into a javascript: URL.
     */
    private static final Pattern JS_CALLBACK_NAME = Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");

    private QueueListPanel queueListPanel;
    private BroadcastReceiver broadcastReceiver;
    private boolean pageFlag;
    private WebViewHelper webViewHelper;
    private String pendingData;
    private OpenPlatformAuthBridge accountCallback;
    private WebLogicListener webLogicListener;
    private PlayerCallback playerCallback;
    private boolean pendingFlag;
    private FragmentListDelegate.Callback listCallback;
    private MediaMetadataRetriever metadataRetriever;
    private boolean verifyFlag;
    private SecondVerifyDelegate accountHelper;
    private long lastTimestamp;
    public int currentType = -1;
    public boolean handled = false;
    private WusingHelper wusingHelper = null;
    private Activity hostActivity;
    private DelegateFragment mDelegateFragment;
    private Context mContext;
    private ListDelegateCallback listDelegateCallback;
    private VideoUploader videoUploader;
    private WebPageController pageController;

    private interface FileCallback {
        void onFile(File file);
    }

    private void handleAccountAction2(String arg0) {
        try {
            JSONObject js = new JSONObject(arg0);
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

    private void querySingerCallback(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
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

    private void showToastMessage(final String arg0) {

        try {
            JSONObject jsonObject = new JSONObject(arg0);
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
                if (LogUtils.DEBUG) {
                    LogUtils.debugTag(TAG, "key: " + key + ",value:" + value);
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
            String str = new Gson().toJson(copy);
            CommentConfigPreferences.getInstance().saveCopyConfig(str);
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
        Intent intent = new Intent(mDelegateFragment.getActivity(), ClearCachedFileActivity.class);
        mDelegateFragment.startActivity(intent);
    }


    private void removeWebCallback() {
        KugouWebCallBackUtil.removeCallback();
    }

    private void reportBiStatistics(String arg0) {
        if (TextUtils.isEmpty(arg0)) {
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(arg0);
            HashMap<String, Object> map = jsonToMap(jsObject);
            Iterator<String> itor = map.keySet().iterator();
            String eventId = "";
            String r = "";
            String b = "";
            String t = "";
            while (itor.hasNext()) {
                String key = itor.next();
                if (key.equals("a")) {
                    eventId = (String) map.get(key);
                    continue;
                }
                if (key.equals("r")) {
                    r = (String) map.get(key);
                    continue;
                }
                if (key.equals("b")) {
                    b = (String) map.get(key);
                    continue;
                }

                if (key.equals("ft")) {
                    t = (String) map.get(key);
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
            LogUtils.debugTag(" abc ", "  " + eventId);
            // All four reserved values must be non-empty, otherwise nothing is reported.
            if (TextUtils.isEmpty(eventId)
                    || TextUtils.isEmpty(r)
                    || TextUtils.isEmpty(b)
                    || TextUtils.isEmpty(t)) {
                return;
            }
            // The "a" value becomes the event id through Integer.parseInt, so it must be a decimal
            // string such as "1001". A non-numeric value throws NumberFormatException, which the
            // JSONException handler below does not catch.
            StatisticsKeys statisticsKeys = new StatisticsKeys(Integer.parseInt(eventId), r, b, t);
            StatisticsEvent2 iStatisticsEvent2 = new StatisticsEvent2(mContext, statisticsKeys);
            if (!map.isEmpty()) {
                iStatisticsEvent2.setCustomParamMap(map);
            }
            Bundle bundle = mDelegateFragment.getArguments();
            // The message id comes from the hosting fragment's arguments, not from the page, and
            // is attached only when that key is present.
            if (bundle != null && bundle.containsKey("web_bi_msg_id")) {
                iStatisticsEvent2.setSvar1(bundle.getString("web_bi_msg_id"));
            }
            StatisticsDispatcher.post(iStatisticsEvent2);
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

    private void shareCurrentSong(String arg0) {
        if (TextUtils.isEmpty(arg0)) {
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(arg0);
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
            if (LogUtils.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private void logBackgroundId(String arg0) {
        String bgId = "";
        try {
            JSONObject jsObject = new JSONObject(arg0);
            bgId = jsObject.optString("bgId");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (LogUtils.DEBUG) {
            LogUtils.print("xyz-log", "bgId:" + bgId);
        }
    }

    private void postStatusEvent(String arg0) {
        if (TextUtils.isEmpty(arg0)) {
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(arg0);
            int status = jsObject.optInt("status");
            // The fragment's hashCode travels with the status so subscribers can tell which page
            // sent it.
            EventBus.getDefault().post(new IntPair(status, mDelegateFragment.hashCode()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postNewestImage(String arg0) {
        if (TextUtils.isEmpty(arg0)) {
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(arg0);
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

    private void shareCardToWeixin(String arg0) {
        if (TextUtils.isEmpty(arg0)) {
            return;
        }
        // Network availability is checked before the JSON is parsed, so a missing network shows a
        // toast even for unusable input.
        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            ToastUtils.showShort(hostActivity, "网络异常，请重试");
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(arg0);
            String cardId = jsObject.optString("cardId");
            String cardExtMsg = jsObject.optString("cardExtMsg");

            // Both cardId and cardExtMsg are required, otherwise the call returns without any
            // message.
            if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(cardExtMsg)) {
                return;
            }
            WeixinShareHelper shareHelper = new WeixinShareHelper();
            if (!shareHelper.isWeixinAvailable()) {
                ToastUtils.showShort(hostActivity, hostActivity.getResources().getString(R.string.share_lyric_no_weixin));
                return;
            }
            shareHelper.openCard(cardId, cardExtMsg);
        } catch (JSONException e1) {
            e1.printStackTrace();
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
            if (LogUtils.DEBUG)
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


    private String encryptDataResponse(String arg0) {
        String resultData = null;
        String encryptedData = null;
        try {
            JSONObject object = new JSONObject(arg0);
            encryptedData = object.optString("data");
        } catch (JSONException e) {
            LogUtils.printException(e);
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
                LogUtils.printException(e);
            }
        } else {
            try {
                resultData = Encryptor.encrypt(encryptedData, MainConfigManager.getInstance().getString(ConfigKeys.ACCOUNT_DATA_KEY));
                resultJson.put("data", resultData);
                resultJson.put("status", "1");
            } catch (JSONException e) {
                LogUtils.printException(e);
            }
        }
        return resultJson.toString();
    }

    private void dispatchBoolCallback(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            int d = jsonObject.optInt("type");
            // The reply is forwarded only when the callback is a WebCallbackBridge, and it runs on
            // the UI thread. Type 1 maps to true; anything else, including a missing type, maps to
            // false.
            if (mWebCallback instanceof WebCallbackBridge) {
                final int flag = d;
                final WebCallbackBridge webCallback = (WebCallbackBridge) mWebCallback;
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webCallback.onSwitchChanged(flag == 1);

                    }
                });

            }
        } catch (JSONException e) {
            LogUtils.printException(e);
        }

    }

    private void closeWebPage(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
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
            LogUtils.printException(e);
        }
    }

    private void handleWebError(String arg0) {
        // The fragment is notified before any check, so it also receives empty or unparseable
        // input.
        if (mDelegateFragment instanceof KGFelxoWebFragment) {
            ((KGFelxoWebFragment) KGFelxoWebFragment.class.cast(mDelegateFragment)).onWebError(arg0);
        }
        if (TextUtils.isEmpty(arg0)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(arg0);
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

    private void handlePartnerLogin(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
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
            LogUtils.printException(e);
        }
    }

    private void logSpecialPreview(String arg0) {
        if (LogUtils.DEBUG) {
            LogUtils.debugTag("robin", "openSpecialPreview: " + arg0);
        }
        if (TextUtils.isEmpty(arg0)) {
            return;
        }
    }

    private void dispatchIntCallback(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            // A missing type is forwarded as -1. Other values pass through unchanged on the UI
            // thread, and only to a WebCallbackBridge.
            int d = jsonObject.optInt("type", -1);
            if (mWebCallback instanceof WebCallbackBridge) {
                final int flag = d;
                final WebCallbackBridge webCallback = (WebCallbackBridge) mWebCallback;
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webCallback.onTypeChanged(flag);

                    }
                });

            }
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    private void parseKgPublicStyle(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            int logintype = jsonObject.optInt("isKgPublicStyle", -1);

        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    private void parseArticleStats(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            int artId = jsonObject.optInt("artId", -1);
            int commentNum = jsonObject.optInt("commentNum", -1);
            int readNum = jsonObject.optInt("readNum", -1);
            int likeNum = jsonObject.optInt("likeNum", -1);
            int shareNum = jsonObject.optInt("shareNum", -1);
            int isLike = jsonObject.optInt("isLike", -1);
            long uId = jsonObject.optLong("uId", -1);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    private void parseShowFlag(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            final int isShow = jsonObject.optInt("isShow", -1);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    private void parseUserId(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            final long userId = jsonObject.optLong("userId", -1);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    private void openMusicFeePage(String arg0) {

        mWebCallback.showMusicFees(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), createInitiator(getPagePath(currentType)), arg0, mDelegateFragment.getContext().getMusicFeesDelegate());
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
            LogUtils.printException(e);
        }
        // The result is always an empty string, even when the JSON cannot be parsed.
        return "";
    }

}
