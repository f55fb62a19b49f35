/*
 * Runs one account login against the remote login service and applies its outcome to the app's
 * user state. An entry method stores the credentials and timing in fields, then on a
 * BackgroundExecutor thread calls doLogin. doLogin picks the endpoint from loginType, has the
 * inner LoginRequest build an encrypted, signed body, posts it synchronously through Retrofit and
 * parses the reply with the same per-request AES key. When the reply asks for real-name
 * verification, doLogin blocks on realNameLock until the broadcast receiver registered in the
 * constructor wakes it, then repeats itself with the returned token. A success goes through
 * saveLoginState, which publishes user data and broadcasts; failures go through onLoginFailed or a
 * network-error path, and every path that reaches the end of doLogin posts an ApmReportTask.
 */
package com.zaltatro.common.useraccount.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.apm.netquality.ApmNetResult;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.event.AccountClassify;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.loadinfo.LoadReporter;
import com.zaltatro.common.listener.ResultListener;
import com.zaltatro.common.listener.tracking.StatisticsListener;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.musicpackage.sync.MusicPackageSyncTask;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.network.channel.ChannelKeyManager;
import com.zaltatro.common.player.kugouplayer.NativeParams;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.service.util.ServiceUtils;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.login.LoginStatisticsBuilder;
import com.zaltatro.common.statistics.login.LoginStatisticsTask;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.PhoneNumberUtils;
import com.zaltatro.common.useraccount.ThirdBindAccountPresenter;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.entity.BaseLoginRequest;
import com.zaltatro.common.useraccount.entity.LoginResponseParser;
import com.zaltatro.common.useraccount.entity.LoginResultType;
import com.zaltatro.common.useraccount.entity.MobileBindInfo;
import com.zaltatro.common.useraccount.entity.MultiAccountResult;
import com.zaltatro.common.useraccount.entity.PhoneLoginExtra;
import com.zaltatro.common.useraccount.entity.ThirdLoginParams;
import com.zaltatro.common.useraccount.entity.ThirdPartyLoginInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.entity.VerifyCodeInfo;
import com.zaltatro.common.useraccount.event.EventThirdLoginBindPhone;
import com.zaltatro.common.useraccount.event.EventUserLogin;
import com.zaltatro.common.useraccount.privilege.PrivilegeManager;
import com.zaltatro.common.useraccount.utils.AccountSecurityChecker;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.useraccount.utils.LoginParamUtils;
import com.zaltatro.common.useraccount.utils.UserAccountUtils;
import com.zaltatro.common.userinfo.store.UserAccountStore;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.LoginDataProcessor;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.mymusic.MyMusicManager;
import com.zaltatro.framework.router.PageRouter;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Per-attempt state lives in instance fields that the entry methods overwrite and doLogin reads on
 * a background thread; the static fields below are shared by all instances and read by other
 * screens.
 */
public class AccountUiState {
    /**
     * Copied from doLogin's isautologin at the start of every attempt, so it reflects the latest
     * attempt, not the latest success.
     */
    public static boolean autoLoginFlag;
    /**
     * Set true at the start of doLogin and cleared at each of its returns, including the
     * bind-required returns and the real-name retries, which clear it before calling doLogin
     * again.
     */
    public static boolean isLoggingIn;
    /**
     * Set true only when a third-party login returns 34182 or 34258 and the account must be bound;
     * every other return of doLogin resets it to false.
     */
    public static boolean needThirdBind;
    private static final String TAG = AccountUiState.class.getSimpleName();
    /**
     * Sent as m_account for third-party logins on platform 1 and on any platform other than 3.
     */
    public static String qqAccount = "1000000000";
    /**
     * Sent as m_account when the third-party platform is 3.
     */
    public static String weiboAccount = "login@account.example";

    /**
     * Becomes 1 inside the loginLock block of saveLoginState, right after the success broadcasts
     * are sent.
     */
    public static int loginSuccessFlag = 0;
    /**
     * Public monitor held while the success broadcasts are sent and loginSuccessFlag is set, so
     * code that synchronizes on it sees both steps done or neither.
     */
    public static Object loginLock = new Object();
    /**
     * Set true when a successful reply carried a nonempty token and a positive user id and these
     * were written to UserAccountStore.
     */
    public static boolean loginUserFetched = false;
    /**
     * Cleared, with an exception report, when UserAccountStore returns an empty saved token right
     * after saveToken was called.
     */
    public static boolean loginUserSaved = true;
    /**
     * Read by HijackingAccountFragment: the login page is covered by a page the login itself opened,
     * so its pause is no hijacking. skipHijackCheck holds while the real-name page is awaited,
     * skipHijackCheckOnce for the one pause the security page after a login causes.
     */
    public static volatile boolean skipHijackCheck;
    public static volatile boolean skipHijackCheckOnce;

    /**
     * Optional tag set through setSourceTag and added as the source extra of the success broadcast
     * only when nonempty.
     */
    private String source;
    /**
     * Extra data for phone logins (loginType 4): chooses the one-key or verify-code endpoint,
     * supplies user ids, one-key tokens and third profile fields, and feeds the APM report.
     */
    private PhoneLoginExtra verifyState;
    /**
     * Third-party info attached to a password login; when present, its open id and partner id go
     * encrypted into parameter p and its access token into the encrypted params.
     */
    private ThirdPartyLoginInfo thirdPartyInfo;
    /**
     * User id for a third-party login that verifies an existing account; when nonempty the request
     * adds to_verify=1 and userid.
     */
    private String bindUserId;
    /**
     * Set by setForceLogin; adds force_login=1 for phone logins, and for third-party logins when
     * bindFlag is false.
     */
    private boolean forceLogin;
    /**
     * Receives third-party outcomes: registration, plain login, and the bind-required replies
     * 34182 and 34258.
     */
    private LoginResultCallback resultCallback;
    /**
     * Built asynchronously on the main thread at the start of doLogin, so it may still be null
     * when the background thread reads it; the cancel calls check for null and the callbacks
     * receive whatever value it holds.
     */
    private LoadInfo loadinfo;
    /**
     * Set by setBindFlag; makes a third-party request send force_login=2 and is passed back in
     * onNeedBindAccount.
     */
    private boolean bindFlag;
    /**
     * Sent as third_code for platform 36 and handed back in the bind-phone event and the
     * bind-account entity.
     */
    private String thirdCode;
    /**
     * Page the LoadInfo tracker is built for; null unless setFragment was called.
     */
    private AbsFrameworkFragment fragment;
    /**
     * For phone logins the number goes raw inside the encrypted params and encrypted as plain
     * mobile; a third-party login sends number and code only when both are nonempty.
     */
    String phone;
    String smsCode;
    private Context context;
    private String account;
    private String password;
    /**
     * Bind data set by setMobileBind; only password logins (loginType 1) send its code, mobile and
     * force values.
     */
    private MobileBindInfo mobileBind;
    /**
     * Captcha data set by setPrivilegeInfo, read by password logins and passed to the statistics
     * listener on success.
     */
    private VerifyCodeInfo privilegeInfo;
    private boolean autoLogin;
    /**
     * Third argument of doLogin: the user id for token logins and the platform number as text for
     * third-party logins; passed back in onAccountSaved.
     */
    private String userIdParam;
    /**
     * Third-party partner id set by loginThird; otherwise it stays 0, so the platform-specific
     * branches of a success do nothing.
     */
    private int platform;
    private String openId;
    /**
     * Replaced with a fresh Bundle by each entry method; holds sap and, on failure, fs with the
     * error code, and is added to the APM record.
     */
    private Bundle apmBundle;
    private boolean loginSuccess;
    /**
     * Third-party tag sent to APM as 3rd: 2 for platform 3, 1 for platform 1, 3 for platform 36;
     * other platforms leave the previous value.
     */
    private String partnerTag;
    private String extraTag = "";
    private int businessId = -1;
    /**
     * Selects the request shape and endpoint: 1 password, 2 token, 3 third-party, 4 phone;
     * getPrivilegeInfoArray has no URL list for any other value.
     */
    private int loginType = 1;
    /**
     * SystemClock.elapsedRealtime values for ApmReportTask: loginStart when the attempt begins,
     * loginClock only for third-party logins, extraTime the caller's clockStart, loginEnd when a
     * result is known.
     */
    private long loginStart = 0L;
    private long loginClock = 0L;
    private long extraTime = 0L;
    private long loginEnd = 0L;
    /**
     * Registered in the constructor and unregistered when doLogin reaches its end; while a login
     * waits for real-name verification, its broadcasts are what wakes the background thread.
     */
    private BroadcastReceiver realNameReceiver;

    /**
     * True when the request threw; then the no-data path keeps the EXCEPTION result instead of
     * NO_DATA, and the flag goes into the exception report.
     */
    boolean exceptionFlag = false;

    private final Object realNameLock = new Object(); //实名验证等待锁
    /**
     * Token from the last real-name success broadcast, empty at first and after a cancel; sent as
     * verifyData in the next request, and a nonempty value after waking makes doLogin repeat
     * itself.
     */
    private String realNameToken = "";
    private boolean realNameDone = false;//验证是否已完成
    /**
     * Counts success broadcasts since the last cancel and is sent with each login-failed
     * broadcast.
     */
    private int realNameRetryCount = 0;
    /**
     * Outcome listener set by setCallback; called from the background login thread.
     */
    private AccountUiState.LoginCallback loginCallback = null;
    private boolean statisticsFlag = false;
    /**
     * Gates the LOGIN_SUCCESS or THIRD_REGISTER trace event on success; false by default.
     */
    private boolean reportEasyTrace = false;
    /** Where the login was started (guide page, VIP page); sent with the success broadcast. */
    private boolean fromGuide;
    private boolean fromVipFragment;
    /**
     * StatisticsListener chosen in the constructor; told about success and failure with the
     * account and platform.
     */
    private ResultListener statisticsListener;

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    /**
     * Inner, non-static class: buildRequestBody reads the enclosing attempt's fields such as
     * loginType, account, password, phone and verifyState, so they must be set before it runs.
     * requestParams, clientTime, clientTimeMs and the app keys come from BaseLoginRequest.
     */
    public class LoginRequest extends BaseLoginRequest {
        /**
         * Real-name token from the enclosing instance; when nonempty it must be JSON object text,
         * since it is parsed and nested under data.
         */
        String verifyData = "";
        /**
         * Per-request key from UserAccountUtils.createKey; it encrypts the params field, travels
         * inside pk, and doLogin reuses it to parse the reply.
         */
        String aesKey;

        public LoginRequest(String token, String key) {
            super(true, true);
            verifyData = token;
            aesKey = key;
        }

        /**
         * Fills two layers: plain requestParams, and rootObj, a JSON object encrypted with aesKey
         * into params; the whole map then becomes the post data. Returns null when any step
         * throws, after logging.
         */
        public String buildRequestBody() {

            try {
                StringCipher cipher = new StringCipher();

                JSONObject rootObj = new JSONObject();
                // Common to every login type: the device fingerprint and plat=1.
                requestParams.put("dfid", AppPreferences.getInstance().getDfid());
                requestParams.put("plat", 1);

                // pk wraps the AES key and the millisecond client time, encrypted with the public
                // key from MainConfigManager.
                JSONObject pkObj = new JSONObject();
                pkObj.put("clienttime_ms", clientTimeMs);
                pkObj.put("key", aesKey);
                String publicKey = MainConfigManager.getInstance().getString(ConfigKeys.USER_PUBLIC_KEY);
                String pk = Encryptor.encrypt(pkObj.toString(), publicKey);
                requestParams.put("pk", pk);
                // Token login: the stored token goes through NativeParams.encryptWithT0 together
                // with clienttime as p3, not into rootObj.
                if (loginType == 2) {
                    requestParams.put("userid", userIdParam);
                    HashMap tokenParams = new HashMap<>();
                    tokenParams.put("clienttime", clientTime);
                    tokenParams.put("token", password);
                    String v1 = NativeParams.encryptWithT0(tokenParams);
                    requestParams.put("p3", v1);
                } else if (loginType == 1) {
                    // A phone-number account is sent encrypted as plain username and raw only
                    // inside the encrypted rootObj; any other account goes raw in username.
                    String realLoginName = LoginParamUtils.normalizeAccount(account);
                    if (PhoneNumberUtils.isPhoneNumber(realLoginName)) {
                        String username = PhoneNumberUtils.encryptPhone(realLoginName);
                        requestParams.put("username", username);
                        rootObj.put("username", realLoginName);
                    } else {
                        requestParams.put("username", realLoginName);
                    }

                    rootObj.put("clienttime_ms", clientTimeMs);
                    // The password goes into rootObj as given; only the phone branch passes it
                    // through StringCipher first.
                    rootObj.put("pwd", password);

                    if (mobileBind != null) {
                        rootObj.put("code", mobileBind.code);
                        rootObj.put("mobile", mobileBind.mobile);
                        rootObj.put("force", mobileBind.getForce());
                    }
                    // A typed captcha (inputCode) wins; otherwise a preset code is sent only when
                    // its verifyKey is present too. Example: inputCode empty, code "ab", verifyKey
                    // "k" sends verifycode=ab and verifykey=k.
                    if (getPrivilegeInfo() != null && !TextUtils.isEmpty(getPrivilegeInfo().inputCode)) {

                        rootObj.put("verifycode", getPrivilegeInfo().inputCode);
                        requestParams.put("verifykey", getPrivilegeInfo().verifyKey);
                    } else if (getPrivilegeInfo() != null && !TextUtils.isEmpty(getPrivilegeInfo().code)
                        && !TextUtils.isEmpty(getPrivilegeInfo().verifyKey)) {

                        rootObj.put("verifycode", getPrivilegeInfo().code);
                        requestParams.put("verifykey", getPrivilegeInfo().verifyKey);
                    }

                    if (thirdPartyInfo != null) {
                        HashMap encryptParams = new HashMap<>();
                        encryptParams.put("clienttime_ms", clientTimeMs);
                        encryptParams.put("openid", thirdPartyInfo.getOpenId());
                        encryptParams.put("partnerid", thirdPartyInfo.getPartnerId());

                        String pStr = NativeParams.getEncryptText(encryptParams);
                        requestParams.put("p", pStr);
                        rootObj.put("access_token", thirdPartyInfo.getAccessToken());
                    }
                    // Capability flags, then a key derived from the app id, app key, client
                    // version and the same clientTimeMs used elsewhere in the body.
                    requestParams.put("support_third", "3");
                    requestParams.put("support_multi", 1);
                    requestParams.put("support_verify", 1);
                    String key = LoginParamUtils.buildKey(appId, appKey, clientVersion, String.valueOf(clientTimeMs));
                    requestParams.put("key", key);
                } else if (loginType == 3) {
                    // Third-party login: password here is the access token handed to loginThird,
                    // and platform picks the m_account value and app id constant, with one branch
                    // for 1, one for 3 and one for all others.
                    rootObj.put("access_token", password);
                    if (platform == 1) {
                        requestParams.put("m_account", qqAccount);
                        requestParams.put("third_appid", "YOUR_QQ_APP_ID");
                    } else if (platform == 3) {
                        requestParams.put("m_account", weiboAccount);
                        requestParams.put("third_appid", "YOUR_WEIBO_APP_ID");
                    } else {
                        requestParams.put("m_account", qqAccount);
                        requestParams.put("third_appid", "YOUR_WECHAT_APP_ID");
                    }

                    requestParams.put("clienttime_ms", clientTimeMs);
                    requestParams.put("openid", openId);
                    requestParams.put("partnerid", platform);

                    if (!TextUtils.isEmpty(bindUserId)) {
                        requestParams.put("to_verify", 1);
                        requestParams.put("userid", bindUserId);
                    }

                    // force_bind is always 1 for third-party logins.
                    requestParams.put("force_bind", 1);


                    // clienttime is added only with an SMS-verified phone.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)) {
                        requestParams.put("clienttime", clientTime);
                        rootObj.put("mobile", phone);
                        rootObj.put("code", smsCode);
                    }

                    // force_login priority: bindFlag gives 2, then forceLogin gives 1; otherwise
                    // stored accounts decide, and an empty getAccounts(3, -1) list gives 1.
                    if (bindFlag) {
                        requestParams.put("force_login", 2);
                    } else if (forceLogin) {
                        requestParams.put("force_login", 1);
                    } else if (!UserAccountStore.getInstance().getAccounts(3, -1).isEmpty()) {
                        // Joins the original ids of the getAccounts(5, -1) list into a comma list
                        // and maps each original id back to its stored id. Example: stored ids A
                        // and B with originals 11 and 22 give "11,22" and {11: A, 22: B}.
                        HashMap<String, String> hashMap = new HashMap<>();
                        String accountIdList = "";
                        for (String accountId : UserAccountStore.getInstance().getAccounts(5, -1)) {
                            String srcAccountId = String.valueOf(UserAccountStore.getInstance().getOriginalId(accountId));
                            if (StringUtils.isEmpty(accountIdList)) {
                                accountIdList = srcAccountId;
                            } else {
                                accountIdList = accountIdList + "," + srcAccountId;
                            }
                            hashMap.put(srcAccountId, accountId);
                        }
                        // The check runs synchronously inside body building; force_login is 1 only
                        // for status 1 with a null or empty account list, and 0 for any other
                        // result, including null.
                        MultiAccountCheckProtocol command = new MultiAccountCheckProtocol(hashMap);
                        MultiAccountResult mobileEntity = command.check(accountIdList);
                        if (mobileEntity != null) {
                            if (mobileEntity.status == 1 && (mobileEntity.accounts == null || mobileEntity.accounts.size() <= 0)) {
                                requestParams.put("force_login", 1);
                            } else {
                                requestParams.put("force_login", 0);
                            }
                        } else {
                            requestParams.put("force_login", 0);
                        }
                    } else {
                        requestParams.put("force_login", 1);
                    }
                    if (platform == 36) {//微信登录时，openid值传"-"。
                        requestParams.put("openid","-");

                        // third_appid and access_token are put again after the values set above,
                        // and third_code carries thirdCode or an empty string.
                        requestParams.put("third_appid","YOUR_WECHAT_APP_ID");
                        rootObj.put("third_code",TextUtils.isEmpty(thirdCode)?"":thirdCode);
                        rootObj.put("access_token","-");

                    }

                } else if (loginType == 4) {
                    // Phone login: the SMS code travels only inside rootObj.
                    rootObj.put("mobile", phone);
                    requestParams.put("clienttime_ms", clientTimeMs);
                    rootObj.put("code", smsCode);
                    requestParams.put("mobile", PhoneNumberUtils.encryptPhone(phone));
                    rootObj.put("mobile", phone);

                    if (verifyState != null && !TextUtils.isEmpty(verifyState.getUserId())) {
                        requestParams.put("userid", verifyState.getUserId());
                    }
                    // The verify user id is put after the plain user id, so it wins when both are
                    // set, and adds to_verify=1.
                    if (verifyState != null && !TextUtils.isEmpty(verifyState.getVerifyUserId())) {
                        requestParams.put("to_verify", 1);
                        requestParams.put("userid", verifyState.getVerifyUserId());
                    }

                    // One-key phone login sends the operator access credentials in plain params
                    // and the access token inside rootObj; getPrivilegeInfoArray switches endpoint
                    // for it too.
                    if (verifyState != null && verifyState.isOneKeyLogin()) {
                        requestParams.put("clienttime_ms", clientTimeMs);
                        requestParams.put("access_id", verifyState.getAccessId());
                        requestParams.put("access_key", verifyState.getAccessKey());
                        requestParams.put("comm_oper", verifyState.getCommOper());
                    }

                    if (verifyState != null) {
                        if (verifyState.isOneKeyLogin()) {
                            requestParams.put("clienttime_ms", clientTimeMs);
                            rootObj.put("access_token", verifyState.getAccessToken());
                        }
                        if (verifyState.getThirdProfile() != null) {
                            requestParams.put("nickname", verifyState.getThirdProfile().nickname);
                            requestParams.put("sex", verifyState.getThirdProfile().sex);
                            requestParams.put("photo", verifyState.getThirdProfile().photo);
                            // third carries thirdType only when the profile is marked isThird,
                            // otherwise 0.
                            requestParams.put("third", verifyState.getThirdProfile().isThird ? verifyState.getThirdProfile().thirdType : 0);
                        }
                    }

                    if (verifyState != null && verifyState.isOneKeyLogin() && verifyState.getTokenInfo() != null) {
                        requestParams.put("atExpiresIn", verifyState.getTokenInfo().atExpiresIn);
                        requestParams.put("loginMode", verifyState.getTokenInfo().loginMode);
                        requestParams.put("refreshToken", verifyState.getTokenInfo().refreshToken);
                        requestParams.put("rfExpiresIn", verifyState.getTokenInfo().rfExpiresIn);
                    }

                    // An optional password is sent only encrypted with StringCipher inside
                    // rootObj.
                    if (!TextUtils.isEmpty(password)) {
                        rootObj.put("pwd", cipher.encrypt(password));
                    }
                    // businessid is sent only when positive; the shorter login overloads pass -1
                    // and omit it.
                    if (businessId > 0) {
                        requestParams.put("businessid", businessId);
                    }
                    if (forceLogin) {
                        requestParams.put("force_login", 1);
                    }

                    requestParams.put("support_multi", 1);
                    String key = LoginParamUtils.buildKey(appId, appKey, clientVersion, String.valueOf(clientTimeMs));
                    requestParams.put("key", key);
                }

                // Device id and build revision are added for every type; a missing device id
                // becomes an empty string.
                String udid = DeviceUtils.getDeviceId();
                requestParams.put("dev", !TextUtils.isEmpty(udid) ? udid : "");
                String gitVersion = DeviceInfoHelper.getBuildRevision();
                requestParams.put("gitversion", gitVersion);

                // A real-name token is parsed as a JSON object and nested under data; non-JSON
                // text throws and makes the method return null.
                if (!TextUtils.isEmpty(verifyData)) {
                    JSONObject data = new JSONObject(verifyData);
                    rootObj.put("data", data);
                }

                // rootObj is encrypted last, after every branch has written to it.
                String so = UserAccountUtils.encrypt(rootObj.toString(), aesKey);
                requestParams.put("params", so);

                String url = LoginParamUtils.buildPostData(requestParams);
                if (LogUtils.isDebug) {
                    LogUtils.info("USERLOGIN", url);
                }
                return url;
            } catch (Exception e) {
                LogUtils.error(e);
            }

            return null;
        }

        @Override
        public String getGetRequestParams() {
            return "";
        }

        /**
         * Returns null; doLogin takes the address from getPrivilegeInfoArray.
         */
        @Override
        public String getUrl() {
            return null;
        }
    }

    public interface LoginApi {
        @POST
        Call<String> login(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queryParams, @Body String body);
    }

    /**
     * Holds copies of the attempt's timing and outcome taken when doLogin ends, so later changes
     * to the instance fields do not affect the report; doLogin posts it through IpcDispatcher.
     */
    private static class ApmReportTask implements Runnable {

        private long loginStart = 0L;
        private long loginEnd = 0L;
        private long loginClock = 0L;
        private long extraTime = 0L;
        private Bundle bundle;
        private boolean loggedIn = false;
        private String partner;
        private int loginMode;
        private PhoneLoginExtra verifyEntity;
        private boolean hasEntity;

        public ApmReportTask(long loginStart, long loginEnd, Bundle bundle, boolean loggedIn, long loginClock, long extraTime, String partner, int loginMode, PhoneLoginExtra verifyEntity, boolean hasEntity) {
            this.loginStart = loginStart;
            this.loginEnd = loginEnd;
            this.loginClock = loginClock;
            this.extraTime = extraTime;
            this.bundle = bundle;
            this.loggedIn = loggedIn;
            this.partner = partner;
            this.loginMode = loginMode;
            this.hasEntity = hasEntity;
            this.verifyEntity = verifyEntity;
        }

        @Override
        public void run() {
            report(loginStart, loginEnd, bundle, loggedIn, loginClock, extraTime, partner, loginMode, verifyEntity, hasEntity);
        }

        /**
         * Third-party logins (loginClock > 0) mark start at loginStart, pause at loginClock and
         * resume at extraTime, tagging the partner; other logins mark all three at loginStart and
         * tag phone logins 4 for one-key, 5 otherwise. Example: loginStart 1000, loginClock 1400,
         * extraTime 1900 records a pause from 1400 to 1900.
         */
        private static void report(long loginStart, long loginEnd, Bundle bundle, boolean loggedIn, long loginClock, long extraTime, String partner, int loginMode, PhoneLoginExtra verifyEntity, boolean hasEntity) {
            ApmManager apm = ApmManager.getInstance();
            if (loginClock > 0) {
                apm.markStart(ApmDataEnum.APM_LOGIN, loginStart);
                apm.markPause(ApmDataEnum.APM_LOGIN, loginClock);
                apm.markResume(ApmDataEnum.APM_LOGIN, extraTime);
                ApmManager.getInstance().addParam(ApmDataEnum.APM_LOGIN, "3rd", partner);
            } else {
                apm.markStart(ApmDataEnum.APM_LOGIN, loginStart);
                apm.markPause(ApmDataEnum.APM_LOGIN, loginStart);
                apm.markResume(ApmDataEnum.APM_LOGIN, loginStart);

                if (loginMode == 4) {
                    if (verifyEntity != null && verifyEntity.isOneKeyLogin()) {
                        ApmManager.getInstance().addParam(ApmDataEnum.APM_LOGIN, "3rd", "4");
                    } else {
                        ApmManager.getInstance().addParam(ApmDataEnum.APM_LOGIN, "3rd", "5");
                    }
                }
            }
            // state_2 is 1 when the server reported a new registration or the phone login carried
            // a third profile.
            if (hasEntity || (verifyEntity != null && verifyEntity.getThirdProfile() != null)) {
                ApmManager.getInstance().addParam(ApmDataEnum.APM_LOGIN, "state_2", "1");
            } else {
                ApmManager.getInstance().addParam(ApmDataEnum.APM_LOGIN, "state_2", "0");
            }
            apm.addBundle(ApmDataEnum.APM_LOGIN, bundle);
            // The record is finished at loginEnd on success and cancelled at loginEnd otherwise.
            if (loggedIn) {
                apm.markFinish(ApmDataEnum.APM_LOGIN, loginEnd);
            } else {
                apm.markCancel(ApmDataEnum.APM_LOGIN, loginEnd);
            }
        }
    }

    /**
     * saveLoginState calls onLoginSuccess, then onAccountSaved; onNetworkError and onLoginFailed
     * come from the failure paths of doLogin.
     */
    public interface LoginCallback {
        void onNetworkError(LoadInfo loadInfo);

        void onLoginSuccess(UserData entity, int loginType, LoadInfo loadInfo);

        void onLoginFailed(UserData entity, LoadInfo loadInfo);

        void onAccountSaved(boolean autoLogin, String userName, String password, String userId, String loginToken, LoadInfo loadInfo);
    }

    /**
     * onThirdRegistered or onThirdLogin follows a third-party success; onNeedBindAccount answers
     * replies 34182 and 34258.
     */
    public interface LoginResultCallback {
        void onThirdRegistered(UserData entity, int partner);

        void onNeedBindAccount(UserData entity, int partner, ThirdBindAccountPresenter.SimpleThirdEntity simpleThirdEntity, boolean bindFlag);

        void onThirdLogin(int partner);
    }

    /**
     * Turns every response body into its string and every String body into a JSON-typed request
     * body, whatever type is declared; LoginApi needs this to return Call<String>.
     */
    private static class LoginConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody abody) throws IOException {
                    // ResponseBody.string() reads the whole body once and closes it.
                    return abody.string();
                }
            };
        }

        @Override
        public Converter<String, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), value);
                }
            };
        }
    }

    /**
     * Registers the real-name receiver right away, so the instance listens from creation until a
     * doLogin call reaches its end.
     */
    public AccountUiState(String tag) {
        realNameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (LogUtils.isDebug) {
                    LogUtils.info("UserLogin", "onReceive:" + action);
                }
                // Success stores the new token, marks verification done and counts a retry before
                // waking the waiting login thread; these writes come before the synchronized
                // notify, so the woken thread sees them.
                if ("real_name_verify_success".equals(action)) {
                    realNameToken = intent.getStringExtra("key_real_name_verity_token");
                    realNameDone = true;
                    realNameRetryCount += 1;
                    synchronized (realNameLock) {
                        realNameLock.notify();
                    }
                } else if ("real_name_verify_cancel".equals(action)) {
                    // Cancel clears the token, so the woken login does not retry, and resets the
                    // retry count.
                    realNameToken = "";
                    realNameDone = true;
                    realNameRetryCount = 0;
                    synchronized (realNameLock) {
                        realNameLock.notify();
                    }
                    StatisticsReporter.report(EasyTraceCodes.REAL_NAME_VERIFY_CANCEL);
                }
            }
        };

        // The statistics listener carries the activity's loginSource when one is set.
        if (TextUtils.isEmpty(KgUserLoginAndRegActivity.loginSource)) {
            statisticsListener = new StatisticsListener(KGCommonApplication.getContext(), tag);
        } else {
            statisticsListener = new StatisticsListener(KGCommonApplication.getContext(), KgUserLoginAndRegActivity.loginSource, tag);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("real_name_verify_success");
        intentFilter.addAction("real_name_verify_cancel");
        IntentBroadcaster.registerReceiver(realNameReceiver, intentFilter);
    }

    /**
     * Phone login without password; delegates with a null password.
     */
    public void login(String phonenum, String smscode, Context context) {
        login(phonenum, smscode, context, null);
    }

    public void login(String phonenum, String smscode, Context context, String password) {
        loginByPhone(phonenum, smscode, context, password, -1);
    }

    /**
     * Phone login (loginType 4) with an optional business id; number and code are stored in fields
     * because LoginRequest reads them, and account and user id are passed as null.
     */
    public void loginByPhone(String phonenum, String smscode, Context context, String password, int businessId) {
        loginType = 4;
        this.context = context;
        apmBundle = new Bundle();
        this.phone = phonenum;
        this.smsCode = smscode;
        this.businessId = businessId;
        login(false, 4, null, null, password, context);
    }

    public void login(boolean autologin, int loginType, String account, String userid, String password, Context context) {
        login(autologin, loginType, account, userid, password, null, context);
    }

    /**
     * Common entry for password, token and phone logins: stores the attempt, starts the clock and
     * runs the whole login on BackgroundExecutor, so it returns before any result. EventUserLogin
     * 1 is posted before doLogin and 2 after it, on that thread.
     */
    public void login(final boolean isautologin, final int logintypep, final String accountp,
                      final String useridp, final String passwordp, final ThirdPartyLoginInfo thirdPartyInfo, Context context) {
        this.context = context;
        this.autoLogin = isautologin;
        this.account = accountp;
        this.userIdParam = useridp;
        this.password = passwordp;
        this.loginType = logintypep;
        this.thirdPartyInfo = thirdPartyInfo;
        this.apmBundle = new Bundle();
        // sap tells APM whether the attempt was automatic (1) or manual (2).
        String sapValue = isautologin ? "1" : "2";
        this.apmBundle.putString("sap", sapValue);
        this.loginStart = SystemClock.elapsedRealtime();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev_user", "start login");
                }
                EventBus.getDefault().post(new EventUserLogin(1, autoLogin));
                //开始登录
                doLogin(autoLogin, account, userIdParam, password);
                // notifyKtvLogin acts only if doLogin marked the attempt successful.
                notifyKtvLogin();
                EventBus.getDefault().post(new EventUserLogin(2));
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev_user", "end login");
                }
            }
        });
    }

    /**
     * Third-party overloads fill the missing phone, code and user id with null and end in the
     * eleven-argument loginThird.
     */
    public void loginThird(boolean needToSelect, String openId, int platform, String accessToken, Context context, long loginStart, long clockStart, String thirdCode) {
        loginThird(needToSelect, openId, platform, accessToken, context, loginStart, clockStart, null, null, null, thirdCode);
    }


    public void loginThird(boolean needToSelect, String openId, int platform, String accessToken, Context context,
                           long loginStart, long clockStart, String phone, String smsCode, String thirdCode) {
        loginThird(needToSelect, openId, platform, accessToken, context, loginStart, clockStart, phone, smsCode, null, thirdCode);
    }


    /**
     * Unpacks ThirdLoginParams, using its autoLogin as needToSelect.
     */
    public void loginWith(Context context, ThirdLoginParams config) {
        loginThird(config.autoLogin, config.openId, config.platform, config.accessToken, context, config.loginStart,
            config.clockStart, config.phone, config.smsCode, config.userId, config.thirdCode);
    }

    /**
     * Third-party login (loginType 3). needToSelect only sets sap and, briefly, the autoLogin
     * field; doLogin is always called with false, so the attempt counts as manual. openId becomes
     * the account, the platform number as text the user id, and the access token the password.
     */
    public void loginThird(boolean needToSelect, String openId, int platform, final String accessToken, Context context,
                           long loginStart, long clockStart, String phone, String smsCode, String userId, String thirdCode) {
        this.context = context;
        this.loginType = 3;
        this.autoLogin = needToSelect;
        this.openId = openId;
        this.platform = platform;
        this.bindUserId = userId;
        this.thirdCode = thirdCode;
        this.loginStart = loginStart;
        // loginClock marks this call for the APM pause; loginEnd starts at clockStart and is
        // overwritten when doLogin reaches a result.
        this.loginClock = SystemClock.elapsedRealtime();
        this.extraTime = clockStart;
        this.loginEnd = clockStart;
        this.apmBundle = new Bundle();
        this.phone = phone;
        this.smsCode = smsCode;
        String sapValue = needToSelect ? "1" : "2";
        if (platform == 3) {
            this.partnerTag = "2";
        } else if (platform == 1) {
            this.partnerTag = "1";
        } else if (platform == 36) {
            this.partnerTag = "3";
        }
        this.apmBundle.putString("sap", sapValue);
        //开始登录
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventUserLogin(1, false));
                doLogin(false, AccountUiState.this.openId, "" + AccountUiState.this.platform, accessToken);
                notifyKtvLogin();
                EventBus.getDefault().post(new EventUserLogin(2));
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev_user", "end login");
                }
            }
        });

    }

    /**
     * Runs synchronously on the calling background thread and sends one request; real-name
     * verification can make it block and then call itself with the same arguments. Every path that
     * reaches its end posts the APM report, unregisters the receiver and clears isLoggingIn and
     * needThirdBind; the three third-party bind replies return earlier.
     */
    private void doLogin(final boolean isautologin, String accountp, String useridp, String passwordp) {
        // The LoadInfo tracker is created on the main thread through rx; this thread does not wait
        // for it.
        rx.Observable.just(fragment).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object value) {
                loadinfo = LoadReporter.newBuilder().withMaxWaitTime(300000L).withFragment(fragment).build();
            }
        });
        // The flags are set before the request, so other screens see a login in progress.
        isLoggingIn = true;
        needThirdBind = false;
        autoLoginFlag = isautologin;
        this.autoLogin = isautologin;
        this.account = accountp;
        this.password = passwordp;
        this.userIdParam = useridp;

        exceptionFlag = false;

        if (LogUtils.isDebug) {
            LogUtils.debug("login_token", "登录上传的token");
        }
        // Only the first URL of the list is used, both as the endpoint and, reduced to its root,
        // as the Retrofit base URL.
        String[] loginUrls = getPrivilegeInfoArray();
        Retrofit requestClient = new Retrofit.Builder()
            .baseUrl(HttpUrl.get(loginUrls[0]).resolve("/"))
            .addConverterFactory(new LoginConverterFactory())
            .build();
        // A fresh key per attempt, including each real-name retry; the same key is needed to parse
        // the reply.
        String tradeSn = UserAccountUtils.createKey();
        LoginRequest loginStringRequest = new LoginRequest(realNameToken, tradeSn);
        UserData data2 = UserData.create();
        UserEnvironment.setAutoLogin(isautologin);
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev_login", "isAutuLogin: " + isautologin);
        }

        // Statistics kind 6 for manual attempts, 5 for automatic ones.
        LoginStatisticsBuilder statisticsSenderBuilder;
        if (!isautologin) {
            statisticsSenderBuilder = new LoginStatisticsBuilder(6);
        } else {
            statisticsSenderBuilder = new LoginStatisticsBuilder(5);
        }
        ApmNetResult entity = null;
        try {
            // The signature covers the default network params and the exact body string, so the
            // body must not change after signing.
            Map<String, String> params = NetworkParamsFactory.getInstance().createDefault().toMap();
            String encryPostData = loginStringRequest.buildRequestBody();
            String signature = UrlFactory.sign(DeviceUtils.getSignKey(), params, encryPostData);
            params.put("signature", signature);
            Map<String, String> dynamicUrl = new HashMap<String, String>();
            // The VerifyData header is sent only for a phone login whose third profile is marked
            // third and has verify data.
            if (verifyState != null && verifyState.getThirdProfile() != null) {
                if (verifyState.getThirdProfile().isThird) {
                    if (!TextUtils.isEmpty(verifyState.getThirdProfile().verifyData)) {
                        dynamicUrl.put("VerifyData", verifyState.getThirdProfile().verifyData);
                    }
                }
            }
            // execute() blocks this background thread until the reply arrives or the call throws.
            Response<String> objResponse = requestClient.create(AccountUiState.LoginApi.class)
                .login(loginUrls[0], dynamicUrl, params, encryPostData)
                .execute();
            String rawJson = objResponse.body();
            LoginResponseParser related = new LoginResponseParser();
            related.setAesKey(tradeSn);
            related.setResponse(rawJson);
            // The parser uses tradeSn and fills data2; a reply without a verify token falls into
            // the no-data branch below.
            related.parseInto(data2);
            //实名错误码判断
            if (data2 != null && !TextUtils.isEmpty(data2.getVerifyToken()) && data2.getStatus() == 0) {
                // Status 0 with a verify token: with a jump URL and error 34123, the verification
                // page is opened below; otherwise a wait happens only if this attempt already sent
                // a real-name token.
                if (!(!TextUtils.isEmpty(data2.getJumpUrl()) && data2.getErrorCode() == 34123)) {
                    if (!TextUtils.isEmpty(realNameToken)) {
                        // The login-failed broadcast carries the new verify token and the retry
                        // count; the thread then waits on realNameLock until the receiver reports
                        // success or cancel.
                        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.login_faild")
                            .putExtra("key_real_name_verity_token", data2.getVerifyToken()).putExtra("key_real_name_verity_num", realNameRetryCount));
                        //等待广播实名通知
                        synchronized (realNameLock) {
                            try {
                                skipHijackCheck = true;
                                // skipHijackCheck stays true only while this thread waits.
                                realNameLock.wait();
                            } catch (InterruptedException e) {
                                LogUtils.error(e);
                            }
                            skipHijackCheck = false;
                        }
                        // A nonempty token after waking means a new verification succeeded; the
                        // attempt is repeated with a fresh key and its outcome replaces this one.
                        if (!TextUtils.isEmpty(realNameToken)) {
                            //重新登录
                            isLoggingIn = false;
                            needThirdBind = false;
                            doLogin(isautologin, accountp, useridp, passwordp);
                            return;
                        }
                    }
                } else {
                    // Opens the real-name web page on the current fragment's activity, falling
                    // back to the context passed to the entry method.
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", data2.getJumpUrl());
                    bundle.putString("web_title", "实名认证");
                    bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                    bundle.putBoolean("extra_force_verity_realname", true);
                    Context context1 = null;
                    AbsFrameworkFragment currentFragment = FragmentLauncher.getCurrentFragment();
                    if (currentFragment != null) {
                        context1 = currentFragment.getActivity();
                    }

                    if (context1 == null) {
                        context1 = this.context;
                    }

                    PageRouter.getInstance().startPage(context1, "kugou@common@KGFlexoWebActivity", bundle);
                    StatisticsReporter.report(EasyTraceCodes.REAL_NAME_VERIFY_SHOW);
                    synchronized (realNameLock) {
                        try {
                            skipHijackCheck = true;
                            realNameLock.wait();
                        } catch (InterruptedException e) {
                            LogUtils.error(e);
                        }
                        skipHijackCheck = false;
                    }
                    // A cancel leaves the token empty, so this reply is then handled as a server
                    // failure below.
                    if (!TextUtils.isEmpty(realNameToken)) {
                        isLoggingIn = false;
                        needThirdBind = false;
                        doLogin(isautologin, accountp, useridp, passwordp);
                        return;
                    }
                }
            }
            // Turns the HTTP response into the network result used by the failure statistics.
            entity = UrlFactory.fromResponse(objResponse);
        } catch (Exception e) {
            // Any throw, including from body building or parsing, is recorded as EXCEPTION and
            // turned into a network result.
            statisticsSenderBuilder.setResult(LoginResultType.EXCEPTION);
            exceptionFlag = true;
            entity = UrlFactory.fromException(e);
        } finally {
            if (LogUtils.isDebug) {
                LogUtils.debug("dev_stat", "手机乐听登录次数");
            }
            // Sent after every request, successful or not, with the exception flag and network
            // type.
            ExceptionReporter.getInstance().report(11761303, "login," + exceptionFlag + "," + NetworkUtils.getNetworkType(context));
        }

        // Manual attempts record the last login mode: 2 for a phone-number account, 3 for
        // third-party, 1 otherwise; automatic attempts turn an existing positive mode into 3.
        if (!isautologin) {
            if (PhoneNumberUtils.isPhoneNumber(accountp)) {
                AppPreferences.getInstance().setLastLoginMode(2);
            } else if (loginType == 3) {
                AppPreferences.getInstance().setLastLoginMode(3);
            } else {
                AppPreferences.getInstance().setLastLoginMode(1);
            }
        } else {
            if (AppPreferences.getInstance().getLastLoginMode() > 0) {
                AppPreferences.getInstance().setLastLoginMode(3);
            }
        }
        // Data collection counts a success only with both a verify token and status 1;
        // registrations are collected for third-party and phone logins.
        if (data2 != null && !TextUtils.isEmpty(data2.getVerifyToken()) && data2.getStatus() == 1) {

            DataCollector.getInstance().onLogin(data2.getCollectId(), isautologin, true);
            if (loginType == 3 || loginType == 4) {
                if (data2.getRegisterState() == 1) {
                    DataCollector.getInstance().onRegister(data2.getCollectId(),
                        AccountClassify.CLASSIFY_THIRD_RESISTER, true);
                }
            }
        } else {
            DataCollector.getInstance().onLogin(0, isautologin, false);
        }

        // Verify token with status 1 is a success, verify token with any other status a server
        // failure, and no token a network or empty reply.
        if (data2 != null && !TextUtils.isEmpty(data2.getVerifyToken())) {
            if (data2.getStatus() == 1) {
                this.loginEnd = SystemClock.elapsedRealtime();
                this.loginSuccess = true;
                // A failure to hand over the native token is logged and the login still goes on.
                try {
                    NativeParams.setToken(data2.getNativeToken());
                } catch (Exception e1) {
                    LogUtils.error(e1);
                    if (LogUtils.isDebug) {
                        LogUtils.warn("UserLogin", "token 设置失败!");
                    }
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("login_token", "登录成功之后获取到新token");
                }
                LoginDataProcessor.prepare(data2);
                String token = data2.getToken();
                long userId = data2.getUserId();
                // User fields are published only with a nonempty token and a positive user id;
                // otherwise the store is cleared, yet the success handling below still runs.
                if (!TextUtils.isEmpty(token) && userId > 0L) {
                    UserEnvironment.setToken(token);
                    UserEnvironment.setUserId(userId);


                    UserEnvironment.setNickName(data2.getNickName());
                    UserEnvironment.setUserName(data2.getUserName());
                    UserEnvironment.setPhotoUrl(data2.getPhotoUrl());
                    //保存登录后返回的服务key
                    AppPreferences.getInstance().setServiceKey(data2.getServiceKey());
                    AppPreferences.getInstance().setServiceKeyV2(data2.getServiceKeyV2());

                    if (LogUtils.isDebug) {
                        LogUtils.debug("dev_fx", "uid : " + UserEnvironment.getUserId() + " nick : " + UserEnvironment.getNickName() + " name: " + UserEnvironment.getUserName());
                    }
                    // The saved token is read back right away; an empty value sets loginUserSaved
                    // false and is reported.
                    UserAccountStore.getInstance().saveToken(token, userId);
                    UserAccountStore.getInstance().saveUserName(userId, data2.getUserName());
                    loginUserFetched = true;
                    if (TextUtils.isEmpty(UserAccountStore.getInstance().getSavedToken())) {
                        loginUserSaved = false;
                        ExceptionReporter.getInstance().report(11922699, DeviceInfoHelper.getBuildRevision() + ",uid:" + userId + ",username:" + data2.getUserName());
                    }


                    // Only platforms 3, 1 and 36 record a login way here; phone logins record
                    // theirs below.
                    if (this.platform == 3) {
                        AppConfig.getInstance().setLastLoginWay("PLATFORM_SINA");
                    } else if (this.platform == 1) {
                        AppConfig.getInstance().setLastLoginWay("PLATFORM_QQ");
                    } else if (this.platform == 36) {
                        AppConfig.getInstance().setLastLoginWay("PLATFORM_WECHAT");
                    }

                    MyMusicManager.getInstance().onUserLogin(UserEnvironment.getUserId(), data2.getPlaylistVersion());

                } else {
                    UserAccountStore.getInstance().clear();
                }
                // loginWay defaults to 2. Manual attempts: phone login 1; platform 3 gives 4,
                // platform 1 gives 3, platform 36 keeps 2, other platforms 0; other logins give 1
                // for a phone-number account, else 0.
                int loginWay = 2;

                if (!isautologin) {
                    if (loginType == 4) {
                        AppConfig.getInstance().setLastLoginWay("PHONE_PWD");
                        loginWay = 1;
                    } else if (loginType == 3) {
                        if (platform == 3) {
                            loginWay = 4;
                        } else if (platform == 1) {
                            loginWay = 3;
                        } else if (platform != 36) {
                            loginWay = 0;
                        }
                    } else {
                        if (PhoneNumberUtils.isPhoneNumber(accountp)) {
                            loginWay = 1;
                        } else {
                            loginWay = 0;
                        }
                    }
                } else {
                    // Automatic attempts derive the way from the stored last way: "PLATFORM_SINA"
                    // 4, "PLATFORM_QQ" 3, "PLATFORM_WECHAT" 2, "PHONE_PWD" 1, and any other value,
                    // including none, 0.
                    String lastLoginWay = AppConfig.getInstance().getLastLoginWay();
                    if ("PLATFORM_SINA".equals(lastLoginWay)) {
                        loginWay = 4;
                    } else if ("PLATFORM_QQ".equals(lastLoginWay)) {
                        loginWay = 3;
                    } else if ("PLATFORM_WECHAT".equals(lastLoginWay)) {
                        loginWay = 2;
                    } else if ("ACCOUND_PWD".equals(lastLoginWay) || !"PHONE_PWD".equals(lastLoginWay)) {
                        loginWay = 0;
                    } else {
                        loginWay = 1;
                    }

                }
                // The login way and the account record are keyed by the server's user name.
                UserAccountStore.getInstance().saveLoginWay(data2.getUserName(), loginWay);


                UserAccountStore.getInstance().saveAccount(data2.getUserName(), data2.getToken(), data2.getUserId(), data2.getAccountExtra());
                UserEnvironment.setNewRegister(data2.getRegisterState() == 1);
                // saveLoginState publishes the session, sends the success broadcasts and calls
                // loginCallback before the statistics below.
                saveLoginState(isautologin, data2);
                // For third-party logins this.account holds the open id, since doLogin stored it
                // as the account.
                UserEnvironment.setLoginAccount(this.account);
                if (statisticsListener != null) {
                    statisticsListener.onLoginSuccess(data2.getUserId(), this.account, platform, null);
                    statisticsListener.onLoginInfo(loginType, this.mobileBind, this.getPrivilegeInfo());
                }

                // The account security check runs only when no jump URL came back; otherwise the
                // web page below is opened.
                if (TextUtils.isEmpty(data2.getJumpUrl())) {
                    AccountSecurityChecker checker = new AccountSecurityChecker();
                    checker.checkLoginAccountSecurity(loginType);
                }

                if (reportEasyTrace) {
                    if (data2.getRegisterState() == 1
                        && loginType == 3) {
                        EasyTraceEvents traceEvent = EasyTraceCodes.THIRD_REGISTER;
                        StatisticsReporter.report(
                            new BaseTask(
                                traceEvent));
                    } else {
                        EasyTraceEvents traceEvent = EasyTraceCodes.LOGIN_SUCCESS;
                        StatisticsReporter.report(
                            new BaseTask(
                                traceEvent));
                    }
                }

                if (data2.getRegisterState() == 1
                    && loginType == 3) {
                    if (this.resultCallback != null) {
                        this.resultCallback.onThirdRegistered(data2, this.platform);
                    }
                }
                if (data2.getRegisterState() != 1
                    && loginType == 3) {
                    if (this.resultCallback != null) {
                        this.resultCallback.onThirdLogin(this.platform);
                    }
                }
                // Opens the jump URL in a web page on the current fragment's activity, falling
                // back to the entry method's context.
                if (!TextUtils.isEmpty(data2.getJumpUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", data2.getJumpUrl());
                    bundle.putString("web_title", "乐听安全验证");
                    bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                    Context context1 = null;
                    AbsFrameworkFragment fragment1 = FragmentLauncher.getCurrentFragment();
                    if (fragment1 != null) {
                        context1 = fragment1.getActivity();
                    }

                    if (context1 == null) {
                        context1 = this.context;
                    }

                    skipHijackCheckOnce = true;
                    PageRouter.getInstance().startPage(context1, "kugou@common@KGFlexoWebActivity", bundle);
                }

                // Reports a login that succeeded after real-name verification.
                if (!TextUtils.isEmpty(realNameToken)) {
                    StatisticsReporter.report(EasyTraceCodes.REAL_NAME_LOGIN_SUCCESS);
                }
            } else {
                // Third-party bind replies end here: 30798 posts a bind-phone event, 34182 and
                // 34258 ask resultCallback to bind. These returns skip the failure statistics, the
                // APM report and unregistering the receiver, and only 30798 and 34258 cancel
                // loadinfo.
                if (loginType == 3 && data2.getErrorCode() == 30798) {
                    EventBus.getDefault().post(new EventThirdLoginBindPhone(platform, openId, password, thirdCode));
                    isLoggingIn = false;
                    needThirdBind = false;
                    if (loadinfo != null) {
                        loadinfo.cancel();
                    }
                    return;
                } else if (loginType == 3
                    && data2.getErrorCode() == 34182) {
                    if (resultCallback != null) {
                        resultCallback.onNeedBindAccount(data2,
                            platform, new ThirdBindAccountPresenter.SimpleThirdEntity(openId, password, thirdCode, ""), bindFlag);
                    }
                    isLoggingIn = false;
                    needThirdBind = true;
                    return;
                } else if (loginType == 3 && data2.getErrorCode() == 34258) {
                    if (resultCallback != null) {
                        resultCallback.onNeedBindAccount(data2,
                            platform, new ThirdBindAccountPresenter.SimpleThirdEntity(openId, password, thirdCode, ""), bindFlag);
                    }
                    if (loadinfo != null) {
                        loadinfo.cancel();
                    }
                    isLoggingIn = false;
                    needThirdBind = true;
                    return;
                }
                // Any other server failure: fs carries the server error code.
                apmBundle.putString("fs", "" + data2.getErrorCode());
                this.loginEnd = SystemClock.elapsedRealtime();
                this.loginSuccess = false;
                if (statisticsListener != null) {
                    statisticsListener.onLoginFailed(this.account, platform, data2.getErrorCode(), null);
                    if (!isautologin) {
                        StatisticsReporter.report(EasyTraceCodes.MANUAL_LOGIN_FAILED);
                    }
                }
                // onLoginFailed gets the first endpoint URL for its statistics.
                onLoginFailed(data2, statisticsSenderBuilder, getPrivilegeInfoArray()[0], entity);
            }

        } else {
            // No verify token: fs is the network result's error code, or 2 when there is no
            // result.
            String errorMessage = "2";
            if (entity != null) {
                errorMessage = entity.getErrorCode();
            }
            apmBundle.putString("fs", errorMessage);
            this.loginEnd = SystemClock.elapsedRealtime();
            this.loginSuccess = false;

            // Only onNetworkError is called here; onLoginFailed is called for server failures.
            if (loginCallback != null) {
                loginCallback.onNetworkError(loadinfo);
            }

            if (statisticsListener != null) {
                statisticsListener.onLoginFailed(this.account, platform, 0, null);
            }

            UserEnvironment.setLoggedIn(false);
            // The endpoint URL and network detail go into the statistics; an exception recorded
            // earlier keeps EXCEPTION as the result.
            statisticsSenderBuilder.addValue(getPrivilegeInfoArray()[0]);
            if (!exceptionFlag) {
                statisticsSenderBuilder.setResult(LoginResultType.NO_DATA);
            }
            statisticsSenderBuilder.addValue(entity.getDetail());
            Context context = KGCommonApplication.getContext();
            StatisticsSender.send(new LoginStatisticsTask(context, statisticsSenderBuilder));
        }
        // The APM values are copied now, after loginEnd and loginSuccess are final, and posted to
        // the named IPC target.
        IpcDispatcher.post("@1:@jit:ApmStatisManager", new ApmReportTask(this.loginStart, this.loginEnd, this.apmBundle, this.loginSuccess, this.loginClock, this.extraTime, this.partnerTag, loginType, verifyState, data2 != null && data2.getRegisterState() == 1));
        // After this the instance no longer receives real-name broadcasts, so a later attempt on
        // it cannot be woken from a real-name wait.
        IntentBroadcaster.unregisterReceiver(realNameReceiver);
        isLoggingIn = false;
        needThirdBind = false;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    public void setBindFlag(boolean bindFlag) {
        this.bindFlag = bindFlag;
    }

    /**
     * Handles a server failure: logs the user out, clears user info and writes a line to
     * login.log, tells loginCallback, broadcasts login-failed with the verify token and retry
     * count, and sends failure statistics. doLogin calls it only after checking data2 for null.
     */
    private void onLoginFailed(final UserData entity, final LoginStatisticsBuilder statisticsSenderBuilder, String privilegeInfo, ApmNetResult entity1) {
        // The server code as text, empty for a null entity.
        String errorCode = entity == null ? "" : String.valueOf(entity.getErrorCode());

        UserEnvironment.setLoggedIn(false);
        UserEnvironment.clearUserInfo();
        LogUtils.record("手动登录失败重置用户信息");
        FileUtils.appendLog(StoragePaths.kugouLogDir + "login.log", "手动登录失败重置用户信息");

        if (loginCallback != null) {
            entity.setRealNameDone(realNameDone);
            // A callback that also implements the package's top-level LoginCallback gets the
            // overload with the error code.
            if (loginCallback instanceof com.zaltatro.common.useraccount.login.LoginCallback) {
                ((com.zaltatro.common.useraccount.login.LoginCallback) loginCallback).onLoginFailed(errorCode, entity, loadinfo);
            } else {
                loginCallback.onLoginFailed(entity, loadinfo);
            }
        }
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.login_faild")
            .putExtra("key_real_name_verity_token", entity.getVerifyToken()).putExtra("key_real_name_verity_num", realNameRetryCount));
        // Errors 30702 and 30703 send no statistics.
        if (!errorCode.equals("30702") && !errorCode.equals("30703")) {
            statisticsSenderBuilder.addValue(privilegeInfo);
            statisticsSenderBuilder.setResult(LoginResultType.FAILED);
            statisticsSenderBuilder.addValue(entity1.getDetail());
            statisticsSenderBuilder.setErrorCode(errorCode);
            Context context = KGCommonApplication.getContext();
            StatisticsSender.send(new LoginStatisticsTask(context, statisticsSenderBuilder));
        }
    }

    /**
     * Publishes a successful login in order: user environment, background refresh work, privileges
     * and first-login cleanup, the success broadcasts, the service notice and finally
     * loginCallback. Runs on the login thread.
     */
    private void saveLoginState(final boolean isautologin, final UserData entity) {

        UserEnvironment.setVisitorMode(false);

        LoginDataProcessor.apply(entity);
        UserEnvironment.setVipInfo(entity.getVipInfo());
        UserEnvironment.setUserData(entity);

        UserEnvironment.setLoggedIn(true);
        UmsAgent.setUserId(entity.getUserId());

        // The channel key refresh and music package sync run in another background task; the sync
        // and its broadcast happen only for package levels 1 to 4.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChannelKeyManager.getInstance().refresh(false, 1);
                if (entity.getPackageLevel() > 0 && entity.getPackageLevel() < 5) {
                    MusicPackageSyncTask syncTask = new MusicPackageSyncTask();
                    syncTask.start();

                    Intent it = new Intent("kugoudouge.com.kugou.android.action.music_package_state_change");
                    it.putExtra("key_login_type", isautologin);
                    IntentBroadcaster.sendBroadcast(it);
                }
            }
        });

        PrivilegeManager.getInstance().onLogin(isautologin);


        // On the first recorded login the temp path and the user directory are deleted and the
        // count set to 1.
        if (AppPreferences.getInstance().getLoginCount() < 1) {
            AppPreferences.getInstance().setLoginCount(1);
            FileUtils.deleteFile(AppPreferences.getInstance().getTempPath());
            FileUtils.deleteFile(AppPreferences.getInstance().getPath(AppPreferences.getInstance().getUserDir()));
        }
        if (LogUtils.isDebug) {
            LogUtils.warn("test", "ProcessUtil.isCover(context)==" + DeviceUtils.isCoverInstall(context));
        }

        // The cover flag is set only for a cover install that is also a new install.
        if (DeviceUtils.isCoverInstall(context) && UserEnvironment.isNewInstall()) {
            AppPreferences.getInstance().setCoverFlag(true);
        }
        MsgCenterApi.refresh();
        if (LogUtils.isDebug) {
            LogUtils.warn("unicorntest", "登录成功广播：USER_LOGIN_SUCCESS_ACTION");
        }
        // Success intent: auto flag, login type, real-name token, optional source, whether a jump
        // URL came back, and the guide and VIP origins.
        Intent it = new Intent("kugoudouge.com.kugou.android.user_login_success");
        it.putExtra("key_login_type", isautologin);
        it.putExtra("key_login_mode", loginType);
        it.putExtra("key_real_name_verity_token", realNameToken);
        if (!TextUtils.isEmpty(source)) {
            it.putExtra("source", source);
        }
        it.putExtra("key_login_jump_url", !TextUtils.isEmpty(entity.getJumpUrl()));
        it.putExtra("from_guide", fromGuide);
        it.putExtra("from_vip", fromVipFragment);
        if (LogUtils.isDebug) {
            LogUtils.debug("dev_broadcast", "UserLogin 发出登录成功广播");
        }

        // The global broadcast is sent before the local one.
        synchronized (loginLock) {
            IntentBroadcaster.sendGlobalBroadcast(new Intent("kugoudouge.com.kugou.android.user_x5_login_success"));
            IntentBroadcaster.sendBroadcast(it);
            loginSuccessFlag = 1;
        }

        if (LogUtils.isDebug) {
            LogUtils.info("OrderUtils", "登录成功");
        }

        ServiceUtils.notifyUserLogin();

        IntentBroadcaster.sendBroadcast(new Intent("local_broadcasr_action"));
        // onAccountSaved receives the raw password and userIdParam; for third-party logins these
        // are the access token and the platform number as text.
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(entity, loginType, loadinfo);
            loginCallback.onAccountSaved(isautologin, entity.getUserName(), password, userIdParam, entity.getToken(), loadinfo);
        }

        // The pending flags are set last, after every broadcast and callback.
        AppPreferences.getInstance().setLoginRefreshPending(true);
        AppPreferences.getInstance().setLoginSyncPending(true);
    }

    public void setMobileBind(MobileBindInfo accountBU) {
        this.mobileBind = accountBU;
    }

    /**
     * Set before a phone login; it also picks the endpoint, the VerifyData header and the APM
     * tags.
     */
    public void setVerifyState(PhoneLoginExtra verifyState) {
        this.verifyState = verifyState;
    }

    public void setFragment(AbsFrameworkFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs after doLogin on the login thread; GlobalUser.login is called only when loginSuccess is
     * true.
     */
    private void notifyKtvLogin() {
        if (loginSuccess) {
            GlobalUser.login(context, "UserLogin");
        }
    }

    public void setReportEasyTrace(boolean reportEasyTrace) {
        this.reportEasyTrace = reportEasyTrace;
    }


    public void setAutoSave(boolean statisticsFlag) {
        this.statisticsFlag = statisticsFlag;
    }


    public void setCallback(AccountUiState.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setSourceTag(String tag) {
        source = tag;
    }

    public void setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
    }

    public void setFromVipFragment(boolean fromVipFragment) {
        this.fromVipFragment = fromVipFragment;
    }

    public VerifyCodeInfo getPrivilegeInfo() {
        return this.privilegeInfo;
    }

    public void setPrivilegeInfo(VerifyCodeInfo entity) {
        this.privilegeInfo = entity;
    }

    public void setResultCallback(AccountUiState.LoginResultCallback callback) {
        this.resultCallback = callback;
    }

    // Login endpoint URLs for the current login type
    public String[] getPrivilegeInfoArray() {
        // Each type asks UrlFactory for its URL list under a config key with a built-in default;
        // phone logins choose the one-key or verify-code endpoint from verifyState.
        if (loginType == 1) {
            return UrlFactory.getUrls(ConfigKeys.URL_LOGIN_BY_PWD, "https://login.user.example/v9/login_by_pwd");
        }
        if (loginType == 2) {
            return UrlFactory.getUrls(ConfigKeys.URL_LOGIN_BY_TOKEN, "https://login.user.example/v5/login_by_token");
        }
        if (loginType == 3) {
            return UrlFactory.getUrls(ConfigKeys.URL_LOGIN_BY_OPENPLAT, "https://login.user.example/v6/login_by_openplat");

        }
        if (loginType == 4) {
            if (verifyState != null && verifyState.isOneKeyLogin()) {
                return UrlFactory.getUrls(ConfigKeys.URL_LOGIN_BY_MOBILE, "https://login.user.example/v4/login_by_mobile");
            } else {
                return UrlFactory.getUrls(ConfigKeys.URL_LOGIN_BY_VERIFYCODE, "https://login.user.example/v7/login_by_verifycode");
            }
        }
        return null;

    }

}
