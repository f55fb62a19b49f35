/*
 * Handles a successful QQ authorization by binding the QQ account to the current user and then
 * uploading the QQ profile picture as that user's avatar. onAuthSuccess starts the bind through
 * the presenter and, without waiting for it, posts the avatar URL to the main thread, where the
 * upload runs. The upload callbacks close the progress dialog, show a toast, notify listeners
 * through a broadcast and EventBus, and report a statistic. The pending URL delivery lives in one
 * Subscription field, which is replaced on each success and released in onDestroy.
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
import com.zaltatro.common.qq.auth.QqUiError;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.app.auth.AuthPageView;
import com.zaltatro.common.useraccount.app.auth.AuthPresenter;
import com.zaltatro.common.useraccount.app.auth.QqAuthCallback;
import com.zaltatro.common.useraccount.entity.LoginAccountInfo;
import com.zaltatro.common.useraccount.entity.UserInfoChangeEvent;
import com.zaltatro.common.utils.AvatarUploadUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class QqAvatarUploader extends QqAuthCallback {
    /**
     * Null until the first enabled success with a non-empty avatar URL; unsubscribing it only
     * stops a URL delivery that has not yet reached call.
     */
    private Subscription avatarUploadSubscription;

    public QqAvatarUploader(AuthPageView page, AuthPresenter presenter) {
        super(page, presenter);
    }

    /**
     * The login info is stored even when the callback is disabled; the bind and the upload start
     * only while enabled is true.
     */
    @Override
    public void onAuthSuccess(LoginAccountInfo loginAccountInfo) {
        this.loginInfo = loginAccountInfo;

        if (enabled) {
            view.showProgressDialog();
            presenter.setBinding(true);
            // The bind is only started here, and the avatar upload below does not wait for its
            // result.
            presenter.bindQq(loginInfo.getOpenId(), String.valueOf(userId), loginInfo.getAccessToken(), loginInfo.getExpiresIn(), true);
            final String qqAvatarUrl = loginAccountInfo.getAvatarUrl();
            // Read before the upload starts, so the statistic shows whether the avatar the user
            // had at authorization time was a default one.
            final boolean isDefaultAvatar = WidgetDrawables.isDefaultAvatarUrl(AppPreferences.getInstance().getUserAvatar());
            // An empty or null URL skips the upload and goes to the else branch, which closes the
            // dialog opened above and shows the failure toast.
            if (!TextUtils.isEmpty(qqAvatarUrl)) {
                // Drops an earlier delivery that has not run yet, so a second success before the
                // first URL is delivered does not start two uploads.
                SubscriptionUtils.unsubscribeAll(avatarUploadSubscription);
                // observeOn delivers the single URL on the main thread, so call and the upload
                // request it makes run there.
                avatarUploadSubscription = Observable.just(qqAvatarUrl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        AvatarUploadUtils.upload(view.getAttachActivity(), path, true, null,
                                new AvatarUploadUtils.UploadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        view.dismissProgressDialog();
                                        ToastUtils.show(view.getAttachActivity(), R.string.upload_image_success);
                                        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.user_avatar_update"));
                                        EventBus.getDefault().post(new UserInfoChangeEvent(1));
                                        EventBus.getDefault().post(new AvatarChangeEvent(AppPreferences.getInstance().getUserAvatar(), 0));
                                        // Uses the value captured before the upload, not the
                                        // preference as it stands now.
                                        if (isDefaultAvatar) {
                                            StatisticsReporter.report(EasyTraceCodes.QQ_AVATAR_FROM_DEFAULT);
                                        } else {
                                            StatisticsReporter.report(EasyTraceCodes.QQ_AVATAR_CHANGED);
                                        }
                                    }
                                    @Override
                                    public void onFailure(int errorCode, String msg) {
                                        view.dismissProgressDialog();
                                        // Error code 34236 is counted with the same statistic as a
                                        // success, chosen by the same default-avatar check; any
                                        // other code reports no statistic.
                                        if (errorCode == 34236) {
                                            if (isDefaultAvatar) {
                                                StatisticsReporter.report(EasyTraceCodes.QQ_AVATAR_FROM_DEFAULT);
                                            } else {
                                                StatisticsReporter.report(EasyTraceCodes.QQ_AVATAR_CHANGED);
                                            }

                                        }
                                        // Posted on every failure with whatever avatar the
                                        // preferences hold, so listeners can redraw with the
                                        // current value.
                                        EventBus.getDefault().post(new AvatarChangeEvent(AppPreferences.getInstance().getUserAvatar(), 0));
                                        // An empty or null server message falls back to the
                                        // generic network error text.
                                        if (TextUtils.isEmpty(msg)) {
                                            ToastUtils.show(view.getAttachActivity(), R.string.net_error);
                                        } else {
                                            ToastUtils.show(view.getAttachActivity(), msg);
                                        }
                                    }
                                });
                    }

                });
            } else {
                view.dismissProgressDialog();
                ToastUtils.show(view.getAttachActivity(), "QQ头像为空，更换头像失败");
            }
        }
    }


    /**
     * Shows the network error toast only while enabled; no other state is reset here.
     */
    @Override
    public void onAuthError(QqUiError qqUiError) {
        if (enabled) {
            ToastUtils.show(view.getAttachActivity(), R.string.net_error);
        }
    }

    @Override
    public void onAuthCancel() {
        super.onAuthCancel();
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
