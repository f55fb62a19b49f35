/*
 * Handles a successful WeChat authorization by binding the WeChat account to the current user and
 * uploading the WeChat profile picture as the avatar. onAuthSuccess ignores a null bind result and
 * starts the bind through the presenter without waiting for it. It then posts the avatar URL to
 * the main thread, where the upload runs; the upload callbacks close the progress dialog, show a
 * toast, notify listeners and report a statistic. The single Subscription field holds the pending
 * URL delivery, is replaced on each success and is released in onDestroy.
 */
package com.zaltatro.android.useraccount;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.fanxing.live.subscription.SubscriptionUtils;
import com.zaltatro.android.userCenter.avatar.AvatarChangeEvent;
import com.zaltatro.android.userCenter.util.WidgetDrawables;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.app.auth.AuthPageView;
import com.zaltatro.common.useraccount.app.auth.AuthPresenter;
import com.zaltatro.common.useraccount.app.auth.WeixinAuthCallback;
import com.zaltatro.common.useraccount.entity.UserInfoChangeEvent;
import com.zaltatro.common.useraccount.entity.WeChatBindSuccess;
import com.zaltatro.common.utils.AvatarUploadUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WeixinAvatarUploader extends WeixinAuthCallback {
    /**
     * Null until the first enabled success with a non-empty avatar URL; unsubscribing it only
     * stops a URL delivery that has not yet reached call.
     */
    private Subscription avatarUploadSubscription;

    public WeixinAvatarUploader(AuthPresenter presenter, AuthPageView page) {
        super(presenter, page);
    }

    @Override
    public void onAuthSuccess(WeChatBindSuccess bindSuccess) {
        // The bind info is stored before the enabled check, so onAuthError can see it later even
        // if this callback was disabled.
        this.bindInfo = bindSuccess;
        if (enabled) {

            // A null bind result does nothing: no dialog is shown, so none needs closing.
            if (this.bindInfo != null) {
                page.showProgressDialog();
                presenter.setBinding(true);
                // bindSuccess and bindInfo are the same object here; the bind is started, but the
                // upload below does not wait for it.
                presenter.bindWeixin(bindInfo.getOpenId(), String.valueOf(userId), bindInfo.getAccessToken(), bindInfo.getUnionId(), true, bindSuccess.getRefreshToken());
                // Read before the upload starts, so the statistic shows whether the avatar the
                // user had at authorization time was a default one.
                final boolean isDefaultAvatar = WidgetDrawables.isDefaultAvatarUrl(AppPreferences.getInstance().getUserAvatar());

                final String weixinAvatarUrl = bindInfo.getAvatarUrl();
                // An empty or null URL skips the upload; the else branch closes the dialog opened
                // above and shows the failure toast.
                if (!TextUtils.isEmpty(weixinAvatarUrl)) {
                    // Drops an earlier delivery that has not run yet, so two quick successes do
                    // not start two uploads.
                    SubscriptionUtils.unsubscribeAll(avatarUploadSubscription);
                    // observeOn delivers the single URL on the main thread, so call and the upload
                    // request it makes run there.
                    avatarUploadSubscription = Observable.just(weixinAvatarUrl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String path) {
                            AvatarUploadUtils.upload(page.getAttachActivity(), path, true, null,
                                    new AvatarUploadUtils.UploadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            page.dismissProgressDialog();
                                            ToastUtils.show(page.getAttachActivity(), R.string.upload_image_success);
                                            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.user_avatar_update"));
                                            EventBus.getDefault().post(new UserInfoChangeEvent(1));
                                            EventBus.getDefault().post(new AvatarChangeEvent(AppPreferences.getInstance().getUserAvatar(), 0));
                                            // Uses the value captured before the upload, not the
                                            // preference as it stands now.
                                            if (isDefaultAvatar) {
                                                StatisticsReporter.report(EasyTraceCodes.WEIXIN_AVATAR_FROM_DEFAULT);
                                            } else {
                                                StatisticsReporter.report(EasyTraceCodes.WEIXIN_AVATAR_CHANGED);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String msg) {
                                            page.dismissProgressDialog();

                                            // Error code 34236 is counted with the same statistic
                                            // as a success; any other code reports no statistic.
                                            if (errorCode == 34236) {
                                                if (isDefaultAvatar) {
                                                    StatisticsReporter.report(EasyTraceCodes.WEIXIN_AVATAR_FROM_DEFAULT);
                                                } else {
                                                    StatisticsReporter.report(EasyTraceCodes.WEIXIN_AVATAR_CHANGED);
                                                }
                                            }
                                            // Posted on every failure with whatever avatar the
                                            // preferences hold, so listeners can redraw with the
                                            // current value.
                                            EventBus.getDefault().post(new AvatarChangeEvent(AppPreferences.getInstance().getUserAvatar(), 0));
                                            // An empty or null server message falls back to the
                                            // generic network error text.
                                            if (TextUtils.isEmpty(msg)) {
                                                ToastUtils.show(page.getAttachActivity(), R.string.net_error);
                                            } else {
                                                ToastUtils.show(page.getAttachActivity(), msg);
                                            }
                                        }
                                    });
                        }

                    });
                } else {
                    page.dismissProgressDialog();
                    ToastUtils.show(page.getAttachActivity(), "微信头像为空，更换头像失败");
                }
            }
        }

    }

    /**
     * The toast appears only while enabled and after a bind result has been stored; an error
     * before any success stays silent.
     */
    @Override
    public void onAuthError() {
        if (enabled) {
            if (bindInfo != null) {
                ToastUtils.show(page.getAttachActivity(), R.string.net_error);
            }
        }
    }

    /**
     * Only sets the inherited canceled flag; the parent's onAuthCancel is not called.
     */
    @Override
    public void onAuthCancel() {
        canceled = true;
    }

    /**
     * The parent teardown runs first, then the pending URL delivery is released so that call
     * cannot start an upload after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SubscriptionUtils.unsubscribeAll(avatarUploadSubscription);
    }
}
