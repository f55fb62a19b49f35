/*
 * Decides, after an account login, whether to post an event asking the user to bind or verify the
 * account. checkLoginAccountSecurity lets only type 1 through to queryBindedInfo. queryBindedInfo
 * fetches the user's private binding info on the io scheduler and judges it on the main thread. No
 * event is sent when the query took over three seconds, failed, or shouldPromptBind returns true.
 * Otherwise a LOGIN or REAL_NAME AccountEvent goes out on the EventBus, chosen by the bind
 * subtype. The error path clears the ACCOUNT_BIND_CHECKING preference for every subtype.
 */
package com.zaltatro.common.useraccount.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.useraccount.event.AccountEvent;
import com.zaltatro.common.useraccount.login.PrivateInfoApi;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.userinfo.helper.BindLoginHelper;
import com.zaltatro.common.userinfo.helper.UserInfoRequester;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.base.RootFragmentMarker;
import com.zaltatro.common.utils.StoragePathFile;

import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 绑定帮助类
 */
public class AccountSecurityChecker {
    /**
     * Set on the worker thread just before the private-info request starts, then compared on the
     * main thread to measure how long the request took.
     */
    private long lastQueryTime;
    private BindLoginHelper bindLoginHelper;
    private UserInfoRequester bindRealNameHelper;

    private int loginBindType = 1;//校验登录
    private int realNameBindType = 2;//校验实名

    /**
     * Only one query is tracked; a new query or release unsubscribes the previous one.
     */
    Subscription subscription; // 请求的订阅

    /**
     * 账号登陆校验
     * @param type
     */
    public void checkLoginAccountSecurity(final int type) {
        if (LogUtils.isDebug) {
            LogUtils.debug("dev-log", "走到了 checkLoginAccountSecurity");
        }
        if (1 != type) {
            if (LogUtils.isDebug) {
                LogUtils.debug("dev-log", "不是账号登陆被return");
            }
            return;
        }

        // Calls from here always use the login subtype, so the only event they can post is
        // AccountEvent.LOGIN.
        queryBindedInfo(null, loginBindType, type);

    }

    /**
     * The cache is backed by a file named accountSecurityBindedInfo in the app's files directory.
     */
    private JsonCache getBindedInfoCache() {
        return JsonCache.getCache(
                new StoragePathFile(KGCommonApplication.getContext().getFilesDir(), "accountSecurityBindedInfo"));
    }

    private String buildBindedInfoKey() {
        // The key is built from the current user id and a fixed suffix.
        return DeviceUtils.buildKey(UserEnvironment.getUserId(), "account_binded_info");
    }

    /**
     * 释放资源
     */
    public void release() {
        // The subscription is cleared only while still active, and the helpers are released only
        // if they exist.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (bindLoginHelper != null) {
            bindLoginHelper.release();
        }
        if (bindRealNameHelper != null) {
            bindRealNameHelper.release();
        }
    }

    /**
     * 查询绑定信息
     *
     * @param bindType 查询小类Id
     * @param type     查询大类Id
     */
    private void queryBindedInfo(final Context context, final int bindType, final int type) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The user info is captured on the calling thread when this method runs; only the network
        // request moves to the io scheduler.
        subscription = Observable.just(UserEnvironment.getUserInfo())
                .map(new Func1<UserInfo, UserPrivateInfoResultInfo>() {
                    @Override
                    public UserPrivateInfoResultInfo call(UserInfo userInfo) {
                        lastQueryTime = System.currentTimeMillis();
                        PrivateInfoApi privateInfoRequest = new PrivateInfoApi();
                        return privateInfoRequest.request(KGCommonApplication.getContext(), userInfo.userId, userInfo.token);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserPrivateInfoResultInfo>() {
                    // Elapsed time runs from the start of the request to its delivery on the main
                    // thread, so a slow request or a busy main thread can both pass the 3000 ms
                    // limit. Example: a request started at t=0 and delivered at t=3200 sends no
                    // event.
                    @Override
                    public void call(UserPrivateInfoResultInfo userPrivateInfoResultInfo) {
                        //如果大于3秒 或者data == null 或者 已经绑定实名 或者 接口请求失败 = 都不弹绑定框
                        //查询接口超过3s 不弹
                        if ((System.currentTimeMillis() - lastQueryTime > 3000)
                                || userPrivateInfoResultInfo == null
                                || !userPrivateInfoResultInfo.isSuccess()
                                || shouldPromptBind(userPrivateInfoResultInfo, bindType, type)) {
                            if (LogUtils.isDebug) {
                                LogUtils.debug("dev-log", "查询接口超过了3s:" + (System.currentTimeMillis() - lastQueryTime));
                            }
                            if (realNameBindType == bindType) {
                                KtvPreferences.putBoolean(RootFragmentMarker.ACCOUNT_BIND_CHECKING, false);
                                // 已有绑定信息时记录本次查询时间
                                if (userPrivateInfoResultInfo != null
                                        && userPrivateInfoResultInfo.isSuccess()
                                        && !TextUtils.isEmpty(userPrivateInfoResultInfo.getBindedId())) {
                                    // Stores the current time as a string under the per-user key,
                                    // but only when the query succeeded and reported a non-empty
                                    // bound id.
                                    getBindedInfoCache().put(buildBindedInfoKey(),
                                            String.valueOf(DeviceUtils.getCurrentTime()));
                                }
                            }
                            return;
                        }
                        if (realNameBindType == bindType) {
                            EventBus.getDefault().post(new AccountEvent(AccountEvent.REAL_NAME));
                        } else if (loginBindType == bindType) {
                            EventBus.getDefault().post(new AccountEvent(AccountEvent.LOGIN));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request never posts an event, and it clears the checking flag
                        // for every subtype.
                        KtvPreferences.putBoolean(RootFragmentMarker.ACCOUNT_BIND_CHECKING, false);
                    }
                });
    }

    /**
     * 判断是否不发送绑定事件
     *
     * @param userPrivateInfoResultInfo 用户信息
     * @param bindType                  绑定子类型
     * @param type                      绑定类型
     * @return 为 true 时不发送绑定事件
     */
    private boolean shouldPromptBind(UserPrivateInfoResultInfo userPrivateInfoResultInfo, int bindType, int type) {

        //绑定或验证实名是否已经完成。
        if (!TextUtils.isEmpty(userPrivateInfoResultInfo.getBindedId())) {
            // A true result means no event is sent; a non-empty bound id suppresses it outright.
            return true;
        }

        //账号全部绑定信息
        if (userPrivateInfoResultInfo.bindList == null) {
            // A null bind list always lets the event through.
            return false;
        }
        // 实名校验且类型不为 1 时返回 false
        if (realNameBindType == bindType && type != 1) {
            // For the real-name subtype, only type 1 goes on to the scan; any other type lets the
            // event through.
            return false;
        }

        // Becomes true when any entry has bindType 1 or 2, and later entries never reset it.
        // Example: login subtype with list [{bindType:3}] stays false, so the method returns false
        // and LOGIN is posted; with [{bindType:2}] it becomes true and nothing is sent.
        boolean isBinded = false;
        for (int i = 0; i < userPrivateInfoResultInfo.bindList.size(); i++) {
            UserPrivateInfoResultInfo.AppInfo2 info = userPrivateInfoResultInfo.bindList.get(i);
            if (info.bindType == 1 || info.bindType == 2) {
                isBinded = true;
            }
        }

        if (realNameBindType == bindType && type == 1) {
            // The real-name check with type 1 is inverted. It suppresses only when no type 1 or 2
            // binding exists, so [{bindType:2}] returns false and REAL_NAME is posted.
            return !isBinded;
        }
        // 其余情况：存在类型 1 或 2 的绑定时返回 true
        return isBinded;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the login helper, and only when it exists.
        if (bindLoginHelper != null) {
            bindLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

}
