/*
 * Runs the network and disk work of the profile-edit screen on the looper it is built with. Each
 * message's what code picks a step, and the results go back as new codes posted to the activity's
 * uiHandler. Most profile updates fill an UpdateUserInfo with only the changed fields, often
 * adding the current nickname, and send it through UserInfoApi with the user id from the
 * activity's userPrivateInfo. On status 1 they post the new value to the UI and show a success
 * toast; otherwise they show a failure toast. The activity is held weakly, and toasts are moved to
 * the UI thread with runOnUiThread.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.common.R;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.AgeCalculator;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.common.useraccount.app.RegByMobileCodeActivity;
import com.zaltatro.common.useraccount.entity.PartyPlayer;
import com.zaltatro.common.useraccount.entity.RootFragmentMarker;
import com.zaltatro.common.useraccount.entity.GiftHelper;
import com.zaltatro.common.useraccount.login.AvatarUploadResultProtocol;
import com.zaltatro.common.useraccount.login.MobileVerifyCodeProtocol;
import com.zaltatro.common.useraccount.login.ProtectCardHelper;
import com.zaltatro.common.useraccount.login.UserInfoApi;
import com.zaltatro.common.useraccount.login.UserInfoSyncImpl;
import com.zaltatro.common.useraccount.login.PrivateInfoApi;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.useraccount.entity.UserInfoChangeEvent;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.RecordOptionsHolder;
import com.zaltatro.common.utils.PathConstants;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserInfoActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 修改个人信息专用线程handler
 */
public class UserInfoModifyHandler extends Handler {

    /**
     * Weak, so a queued or running message does not keep a finished activity reachable; it is read
     * once per handled message and once per toast.
     */
    WeakReference<KtvModifyUserInfoActivity> activityRef;

    /**
     * The looper passed in decides which thread runs the blocking UserInfoApi, protocol and file
     * calls below; the activity is wrapped at once and never held strongly by this handler.
     */
    public UserInfoModifyHandler(Looper Looper, KtvModifyUserInfoActivity activity) {
        super(Looper);
        this.activityRef = new WeakReference<KtvModifyUserInfoActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // A null referent means the activity has been collected, so the message is dropped with no
        // reply or toast.
        KtvModifyUserInfoActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Codes not listed here are ignored. Most cases pass activity.userPrivateInfo as it is
        // when the message runs, so the user id and nickname sent are the values the activity
        // holds at that moment, not when the message was queued.
        switch (msg.what) {
            case 1006:
                updateBirthday(msg, activity.userPrivateInfo, activity);
                break;
            case 1007:
                updateRegion(msg, activity.userPrivateInfo, activity);
                break;
            case 1008:
                updateGender(msg, activity.userPrivateInfo, activity);
                break;
            case 3003:
                updateNickname(msg, activity.userPrivateInfo, activity);
                break;
            case 3004:
                // Any payload that is not a Boolean, including null, counts as false, which later
                // becomes arg1 0 on the 2001 reply.
                loadUserInfoInBackground(activity, msg.obj instanceof Boolean ? (Boolean) msg.obj : false);
                break;
            case 3005:
                checkUploadResult(activity);
                break;
            case 3007:
                updateEmotionStatus(msg, activity.userPrivateInfo, activity);
                break;
            case 3008:
                updateHometown(msg, activity.userPrivateInfo, activity);
                break;
            case 3009:
                updateContactMode(msg, activity.userPrivateInfo, activity);
                break;
            case 3010:
                updateContactStatus(msg, activity.userPrivateInfo, activity);
                break;
            case 3011:
                // A missing or non-Integer payload falls back to
                // RegBaseFragment.VERIFY_TYPE_DEFAULT.
                sendVerifyCode(activity, msg.obj instanceof Integer ? (Integer) msg.obj : RegBaseFragment.VERIFY_TYPE_DEFAULT);
                break;
            case 3012:
                queryBindStatusThree(activity);
                break;
            case 3013:
                queryBindStatusTwo(activity);
                break;
            case 3014:
                queryBindStatusOne(activity);
                break;
            case 3015:
                // A null payload skips this whole case, so neither the saved avatar URL nor the
                // cached file changes and no event is posted.
                Bitmap bmp = (Bitmap) msg.obj;
                if (bmp != null) {
                    // The same URL is both stored in preferences and passed to getAvatarFilePath
                    // to get the path that the bitmap is written to.
                    String imgFullPath = activity.userPrivateInfo.getAvatarUrl();
                    AppPreferences.getInstance().saveAvatarUrl(imgFullPath);
                    // Creates the avatar cache directory when it is absent, before saveBitmap
                    // writes.
                    if (!FileUtils.exists(PathConstants.AVATAR_CACHE_DIR)) {
                        FileUtils.createDirectory(PathConstants.AVATAR_CACHE_DIR, 0);
                    }
                    BitmapUtils.saveBitmap(activity, bmp, AppPreferences.getInstance().getAvatarFilePath(imgFullPath));
                    // Listeners get a UserInfoChangeEvent with 1 only after the bitmap write has
                    // been called.
                    EventBus.getDefault().post(new UserInfoChangeEvent(1));
                }
                break;
            case 3016:
                // Sends the URL from the payload together with the current nickname. Status 1
                // returns the URL to the UI as 2021; any other status posts 2022 with no payload
                // and no toast.
                UserInfoApi userInfoApi = new UserInfoApi();
                UpdateUserInfo userInfo = new UpdateUserInfo();
                String imgUrlString = (String) msg.obj;
                userInfo.setAvatarUrl(imgUrlString);
                userInfo.setNickname(activity.userPrivateInfo.getNickName());
                UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(activity.userPrivateInfo.getUserId()), userInfo);
                if (result.status == 1) {
                    Message mAMessage = Message.obtain();
                    mAMessage.obj = imgUrlString;
                    mAMessage.what = 2021;
                    // Pending 2021 messages are removed first, so if several updates finish before
                    // the UI runs, only the newest URL is still queued.
                    activity.uiHandler.removeMessages(2021);
                    activity.uiHandler.sendMessage(mAMessage);
                } else {
                    // Likewise clears a pending 2022 so repeated failures leave one failure
                    // message queued.
                    activity.uiHandler.removeMessages(2022);
                    activity.uiHandler.sendEmptyMessage(2022);
                }
                break;
            case 3017:
                // arg1 is passed through unchanged and comes back as arg1 of the 2023 reply.
                sendLocalUserInfo(activity, msg.arg1);
                break;
        }

    }

    /**
     * Queries ProtectCardHelper with 1 and maps the marker: status 1 posts 2019; status 0 posts
     * 2018 with the marker's error code in arg1; a null marker or any other status posts an empty
     * 2018, whose arg1 is 0. Each branch first removes pending messages of the code it is about to
     * send.
     */
    public void queryBindStatusOne(KtvModifyUserInfoActivity activity) {
        ProtectCardHelper protectCardHelper = new ProtectCardHelper();
        RootFragmentMarker marker = protectCardHelper.query(1);
        if (marker != null && marker.getStatus() == 1) {
            activity.uiHandler.removeMessages(2019);
            activity.uiHandler.sendEmptyMessage(2019);
        } else if (marker != null && marker.getStatus() == 0) {
            Message msg = new Message();
            msg.what = 2018;
            msg.arg1 = marker.getErrorCode();
            activity.uiHandler.removeMessages(2018);
            activity.uiHandler.sendMessage(msg);
        } else {
            activity.uiHandler.removeMessages(2018);
            activity.uiHandler.sendEmptyMessage(2018);
        }

    }

    /**
     * Same mapping as queryBindStatusOne, but queries with 2.
     */
    public void queryBindStatusTwo(KtvModifyUserInfoActivity activity) {
        ProtectCardHelper protectCardHelper = new ProtectCardHelper();
        RootFragmentMarker marker = protectCardHelper.query(2);
        if (marker != null && marker.getStatus() == 1) {
            activity.uiHandler.removeMessages(2019);
            activity.uiHandler.sendEmptyMessage(2019);
        } else if (marker != null && marker.getStatus() == 0) {
            Message msg = new Message();
            msg.what = 2018;
            msg.arg1 = marker.getErrorCode();
            activity.uiHandler.removeMessages(2018);
            activity.uiHandler.sendMessage(msg);
        } else {
            activity.uiHandler.removeMessages(2018);
            activity.uiHandler.sendEmptyMessage(2018);
        }
    }

    /**
     * Queries with 3 and differs from the other two only in posting 2017 instead of 2019 on status
     * 1; failures still post 2018.
     */
    public void queryBindStatusThree(KtvModifyUserInfoActivity activity) {
        ProtectCardHelper protectCardHelper = new ProtectCardHelper();
        RootFragmentMarker marker = protectCardHelper.query(3);
        if (marker != null && marker.getStatus() == 1) {
            activity.uiHandler.removeMessages(2017);
            activity.uiHandler.sendEmptyMessage(2017);
        } else if (marker != null && marker.getStatus() == 0) {
            Message msg = new Message();
            msg.what = 2018;
            msg.arg1 = marker.getErrorCode();
            activity.uiHandler.removeMessages(2018);
            activity.uiHandler.sendMessage(msg);
        } else {
            activity.uiHandler.removeMessages(2018);
            activity.uiHandler.sendEmptyMessage(2018);
        }
    }

    /**
     * Requests a verification code for the profile's mobile number. A tag equal to
     * VERIFY_TYPE_SECONDARY sends type 7, and every other tag sends type 4.
     */
    private void sendVerifyCode(KtvModifyUserInfoActivity activity, int tag) {
        int type = (tag == RegBaseFragment.VERIFY_TYPE_SECONDARY) ? 7 : 4;
        RootFragmentMarker marker = new MobileVerifyCodeProtocol().send(activity.userPrivateInfo.getMobile(), type);
        // The first branch takes status 1 and also status 0 with error code 101. That keeps code
        // 101 out of the error messages below, yet only status 1 starts the next screen, so code
        // 101 produces no message or screen from this method.
        if (marker != null
                && (marker.getStatus() == 1 || (marker.getStatus() == 0 && marker.getErrorCode() == 101))) {
            if (marker.getStatus() == 1) {
                // The returned token, the mobile number and the original tag go to
                // RegByMobileCodeActivity as extras; the progress dialog is dismissed in this
                // method only on this path.
                String tokenVerifyMobile = marker.getToken();
                Bundle data = new Bundle();
                data.putString(RegBaseFragment.EXTRA_TOKEN, tokenVerifyMobile);
                data.putString(RegBaseFragment.EXTRA_MOBILE, activity.userPrivateInfo.getMobile());
                data.putInt(RegBaseFragment.EXTRA_VERIFY_TYPE, tag);
                Intent intent = new Intent(activity, RegByMobileCodeActivity.class);
                intent.putExtras(data);
                activity.startActivity(intent);
                activity.dismissProgressDialog();
            }
        } else if (marker != null && marker.getStatus() == 0) {
            // Error code 20015 gets a fixed message under 2015. Other status-0 failures post 2014
            // with the server's error message, or a fixed fallback text when that message is
            // empty.
            if (marker.getErrorCode() == 20015) {
                activity.uiHandler.obtainMessage(2015, "您今天的验证次数用光了，请明天重试").sendToTarget();
            } else if (TextUtils.isEmpty(marker.getErrorMessage())) {
                activity.uiHandler.obtainMessage(2014, "发送验证码失败，请稍后再试").sendToTarget();
            } else {
                activity.uiHandler.obtainMessage(2014, marker.getErrorMessage()).sendToTarget();
            }
        } else {
            // A null marker, or a status other than 0 or 1, arrives here and posts the fixed 2014
            // fallback text.
            activity.uiHandler.obtainMessage(2014, "发送验证码失败，请稍后再试").sendToTarget();
        }
    }

    /**
     * 联系方式***************************** **************************** ****************************
     * **************************** ****************************
     */

    /**
     * 更新联系状态
     */
    public void updateContactStatus(Message msg, UserPrivateInfoResultInfo userPrivateInfo, KtvModifyUserInfoActivity activity) {
        UserInfoApi userInfoApi = new UserInfoApi();
        UpdateUserInfo userInfo = new UpdateUserInfo();
        // The payload must be a Boolean and is sent as the string "1" for true and "0" for false.
        // Unlike the other updates, success posts nothing to uiHandler; only a toast reports the
        // result.
        boolean contactStatus = (Boolean) msg.obj;
        userInfo.setContactStatus(contactStatus ? "1" : "0");
        UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(userPrivateInfo.getUserId()),
                userInfo);
        if (result.status == 1) {

            showToast(true, "修改联系状态成功");
        } else {
            if (result.errorMessage != null) {
                showToast(false, "修改联系状态失败:" + result.errorMessage);
            } else {
                showToast(false, "修改联系状态失败");
            }
        }
    }

    /**
     * 更新联系方式
     */
    public void updateContactMode(Message msg, UserPrivateInfoResultInfo userPrivateInfo, KtvModifyUserInfoActivity activity) {
        UserInfoApi userInfoApi = new UserInfoApi();
        // The payload is an UpdateUserInfo that is already filled and sent as is; on success the
        // same object is posted back as 2016.
        UpdateUserInfo userInfo = (UpdateUserInfo) msg.obj;
        UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(userPrivateInfo.getUserId()),
                userInfo);
        if (result.status == 1) {
            Message mAMessage = Message.obtain();
            mAMessage.what = 2016;
            mAMessage.obj = userInfo;
            activity.uiHandler.sendMessage(mAMessage);
            showToast(true, "修改联系方式成功");
        } else {
            if (result.errorMessage != null) {
                showToast(false, "修改联系方式失败：" + result.errorMessage);
            } else {
                showToast(false, "修改联系方式失败");
            }
        }
    }

    /**
     * 感情状态***************************** ****************************
     * **************************** ****************************
     * ****************************
     */

    /**
     * 更新感情状态
     */
    public void updateEmotionStatus(Message msg, UserPrivateInfoResultInfo userPrivateInfo, KtvModifyUserInfoActivity activity) {
        UserInfoApi userInfoApi = new UserInfoApi();
        UpdateUserInfo userInfo = new UpdateUserInfo();
        // The payload is an Integer, sent as its decimal string (for example 2 becomes "2"), and
        // the int itself is posted back as 2011 on success.
        int emotionStatus = (Integer) msg.obj;
        userInfo.setEmotionStatus(String.valueOf(emotionStatus));
        UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(userPrivateInfo.getUserId()),
                userInfo);
        if (result.status == 1) {
            Message mAMessage = Message.obtain();
            mAMessage.what = 2011;
            mAMessage.obj = emotionStatus;
            activity.uiHandler.sendMessage(mAMessage);
            showToast(true, "修改感情状态成功");
        } else {
            if (result.errorMessage != null) {
                showToast(false, "修改感情状态失败：" + result.errorMessage);
            } else {
                showToast(false, "修改感情状态失败");
            }

        }
    }

    /**
     * 家乡信息***************************** ****************************
     * **************************** ****************************
     * ****************************
     */

    /**
     * 更新家乡信息
     */
    public void updateHometown(Message msg, UserPrivateInfoResultInfo userPrivateInfo, KtvModifyUserInfoActivity activity) {
        UserInfoApi userInfoApi = new UserInfoApi();
        UpdateUserInfo userInfo = new UpdateUserInfo();
        Bundle bundle = (Bundle) msg.obj;
        // The Bundle's locationId array holds the province id at index 0 and the city id at index
        // 1, each sent as a decimal string. On success the whole array goes back to the UI as
        // 2012.
        int[] location = bundle.getIntArray("locationId");
        // The length checks guard each index: a one-element array updates only the province, and
        // an empty array sends neither field but still makes the request.
        if (location.length >= 1) {
            userInfo.setHometownProvince(String.valueOf(location[0]));
        }
        if (location.length >= 2) {
            userInfo.setHometownCity(String.valueOf(location[1]));
        }
        UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(userPrivateInfo.getUserId()),
                userInfo);
        if (result.status == 1) {
            Message mAMessage = Message.obtain();
            mAMessage.what = 2012;
            mAMessage.obj = location;
            activity.uiHandler.sendMessage(mAMessage);
            showToast(true, "修改家乡成功");
        } else {
            showToast(false, result.errorMessage != null ? "修改家乡失败:" + result.errorMessage : "修改家乡失败");
        }
    }

    /**
     * 修改地区***************************** ****************************
     * **************************** ****************************
     * ****************************
     */
    public void updateRegion(Message msg, UserPrivateInfoResultInfo userPrivateInfo, KtvModifyUserInfoActivity activity) {
        UserInfoApi userInfoApi = new UserInfoApi();
        UpdateUserInfo userInfo = new UpdateUserInfo();
        // A String array of province then city, bounds-checked like the hometown array; the
        // current nickname is also sent, and success posts the array as 1009.
        String[] region = (String[]) msg.obj;
        if (region.length >= 1) {
            userInfo.setProvince(region[0]);
        }
        if (region.length >= 2) {
            userInfo.setCity(region[1]);
        }
        userInfo.setNickname(userPrivateInfo.getNickName());
        UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(userPrivateInfo.getUserId()),
                userInfo);
        if (result.status == 1) {
            Message mAMessage = Message.obtain();
            mAMessage.what = 1009;
            mAMessage.obj = region;
            activity.uiHandler.sendMessage(mAMessage);
            showToast(true, "修改地区成功");
        } else {
            if (result.errorMessage != null) {
                showToast(false, "修改地区失败:" + result.errorMessage);
            } else {
                showToast(false, "修改地区失败");
            }
        }
    }

    /**
     * 修改生日***************************** ****************************
     * **************************** ****************************
     * ****************************
     */
    public void updateBirthday(Message msg, UserPrivateInfoResultInfo userPrivateInfo, KtvModifyUserInfoActivity activity) {
        UserInfoApi userInfoApi = new UserInfoApi();
        UpdateUserInfo userInfo = new UpdateUserInfo();
        // The age is computed from the birthday string by AgeCalculator before the request and
        // sent with it. After success the age goes to preferences only when it is non-empty, and
        // the birthday string is posted as 1010.
        String birthday = (String) msg.obj;
        userInfo.setBirthday(birthday);
        userInfo.setNickname(userPrivateInfo.getNickName());
        userInfo.setAge(String.valueOf(AgeCalculator.calculate(birthday)));
        UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(userPrivateInfo.getUserId()),
                userInfo);
        if (result.status == 1) {
            if (!TextUtils.isEmpty(userInfo.getAge())) {
                AppPreferences.getInstance().setUserAge(userInfo.getAge());
            }

            Message mAMessage = Message.obtain();
            mAMessage.what = 1010;
            mAMessage.obj = birthday;
            activity.uiHandler.sendMessage(mAMessage);
            showToast(true, "修改生日成功");
        } else if (result.errorMessage != null) {
            showToast(false, "修改生日失败:" + result.errorMessage);
        } else {
            showToast(false, "修改生日失败");
        }
    }

    /**
     * 修改昵称***************************** ****************************
     * **************************** ****************************
     * ****************************
     */
    public void updateNickname(Message msg, UserPrivateInfoResultInfo userPrivateInfo, KtvModifyUserInfoActivity activity) {
        UserInfoApi userInfoApi = new UserInfoApi();
        UpdateUserInfo userInfo = new UpdateUserInfo();
        // Failure text depends only on the error code. 20010 and 30710 have fixed messages,
        // everything else gets a generic one, and unlike the other updates the server's
        // errorMessage is never shown.
        String nickname = (String) msg.obj;
        userInfo.setNickname(nickname);
        UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(userPrivateInfo.getUserId()),
                userInfo);
        if (result.status == 1) {
            Message mAMessage = Message.obtain();
            mAMessage.what = 2008;
            mAMessage.obj = nickname;
            activity.uiHandler.sendMessage(mAMessage);

            showToast(true, "修改昵称成功");
        } else if (result.errorCode == 20010) {
            showToast(false, "昵称字符超出范围");
        } else if (result.errorCode == 30710) {
            showToast(false, "用户名已存在");
        } else {
            showToast(false, "修改昵称失败");
        }
    }

    /**
     * 查看头像上传结果***************************** ****************************
     * **************************** ****************************
     * ****************************
     */
    public void checkUploadResult(KtvModifyUserInfoActivity activity) {
        // Asks AvatarUploadResultProtocol for the result. Success posts 2005; failure posts 2006
        // and toasts the returned message, or the upload_image_fail resource text when that
        // message is empty.
        GiftHelper giftHelper = new AvatarUploadResultProtocol().request();
        if (giftHelper.success) {
            activity.uiHandler.sendEmptyMessage(2005);
        } else {
            if (!TextUtils.isEmpty(giftHelper.message)) {
                activity.uiHandler.sendEmptyMessage(2006);
                showToast(false, giftHelper.message);
            } else {
                activity.uiHandler.sendEmptyMessage(2006);
                showToastResource(false, R.string.upload_image_fail);
            }
        }
    }

    /**
     * 获取用户资料
     */
    public void loadUserInfoInBackground(KtvModifyUserInfoActivity activity, boolean isPull) {
        if (LogUtils.isDebug)
            LogUtils.debug("vz-test", "BackGroundHandler begin");

        // Calls RecordOptionsHolder.init only when get() returns null, so an existing instance is
        // kept.
        if (RecordOptionsHolder.get() == null) {
            RecordOptionsHolder.init();
        }
        // The user id and token come from UserEnvironment's current user, not from the activity's
        // userPrivateInfo.
        UserInfo userEnvironment = UserEnvironment.getUserInfo();
        UserPrivateInfoResultInfo userPrivateInfo = new PrivateInfoApi().request(activity, userEnvironment.userId,
                userEnvironment.token);

        // A null result, or one whose isSuccess is false, posts 2002 still carrying that result,
        // which may be null. Success posts 2001 with arg1 1 for a pull and 0 otherwise.
        if ((userPrivateInfo != null) && (userPrivateInfo.isSuccess())) {
            Message mAMessage = new Message();
            mAMessage.what = 2001;
            mAMessage.arg1 = isPull ? 1 : 0;
            mAMessage.obj = userPrivateInfo;
            activity.uiHandler.sendMessage(mAMessage);
        } else {
            Message mAMessage = new Message();
            mAMessage.what = 2002;
            mAMessage.obj = userPrivateInfo;
            activity.uiHandler.sendMessage(mAMessage);
        }

        if (LogUtils.isDebug)
            LogUtils.debug("vz-test", "BackGroundHandler end");
    }

    /**
     * 修改性别***************************** ****************************
     * **************************** ****************************
     * ****************************
     */
    public void updateGender(Message msg, UserPrivateInfoResultInfo userPrivateInfo, KtvModifyUserInfoActivity activity) {
        UserInfoApi userInfoApi = new UserInfoApi();
        UpdateUserInfo userInfo = new UpdateUserInfo();
        // Gender travels as a string. After success it is also stored in preferences as an int
        // when it parses, so "1" is stored as 1, while a value such as "m" skips only that store.
        // The string is then posted as 1011 either way.
        String gender = (String) msg.obj;
        userInfo.setGender(gender);
        userInfo.setNickname(userPrivateInfo.getNickName());
        UserInfoApi.UpdateResult result = userInfoApi.updateUserInfo(String.valueOf(userPrivateInfo.getUserId()),
                userInfo);
        if (result.status == 1) {
            try {
                AppPreferences.getInstance().setUserGender(Integer.parseInt(gender));
            } catch (NumberFormatException e) {
            }
            Message mAMessage = Message.obtain();
            mAMessage.what = 1011;
            mAMessage.obj = gender;
            activity.uiHandler.sendMessage(mAMessage);

            showToast(true, "修改性别成功");
        } else {
            if (result.errorMessage != null) {
                showToast(false, "修改性别失败：" + result.errorMessage);
            } else {
                showToast(false, "修改性别失败");
            }

        }
    }

    public void showToast(final boolean isSuccess, final String msg) {
        // The reference is read on the calling thread, and the toast is shown only if the activity
        // still exists at that moment.
        final KtvModifyUserInfoActivity activity = activityRef.get();
        // The success or fail icon is chosen from isSuccess; the text is shown unchanged.
        final int toastRid = isSuccess ? com.zaltatro.android.R.drawable.common_toast_succeed
                : com.zaltatro.android.R.drawable.common_toast_fail;

        if (activity == null)
            return;


        // The toast is posted to the activity's UI thread, so this can be called from the
        // handler's background looper.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showIconToast(activity, toastRid, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same as showToast, but takes a resource id for the text and shows it through
     * ToastUtils.showWithIcon.
     */
    public void showToastResource(final boolean isSuccess, final int msg) {
        final KtvModifyUserInfoActivity activity = activityRef.get();
        final int toastRid = isSuccess ? com.zaltatro.android.R.drawable.common_toast_succeed
                : com.zaltatro.android.R.drawable.common_toast_fail;

        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showWithIcon(activity, msg, toastRid);
            }
        });
    }


    /**
     * Loads a PartyPlayer through UserInfoSyncImpl.load and posts it as 2023 with the given flag
     * in arg1; the result is posted even when the load returns null.
     */
    private void sendLocalUserInfo(KtvModifyUserInfoActivity activity, int isPull) {
        UserInfoSyncImpl userInfoSyncImpl = new UserInfoSyncImpl();
        PartyPlayer userInfo = userInfoSyncImpl.load();
        Message mAMessage = Message.obtain();
        mAMessage.what = 2023;
        mAMessage.arg1 = isPull;
        mAMessage.obj = userInfo;
        activity.uiHandler.sendMessage(mAMessage);
    }

}
