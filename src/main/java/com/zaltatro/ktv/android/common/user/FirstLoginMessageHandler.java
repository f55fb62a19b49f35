/*
 * Handles first-login messages on the Looper it is given and keeps the fragment only through a
 * WeakReference. Once the fragment has been collected, incoming messages are ignored. Code 1005
 * makes it post a 1012 message to the fragment's uiHandler. Code 1007 carries a String[] of
 * province and city, which is submitted through UserInfoApi for the current player id. A status of
 * 1 is echoed to uiHandler as 1009. The API result is read inside handleMessage, so the supplied
 * looper's thread waits for it.
 */
package com.zaltatro.ktv.android.common.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.useraccount.login.UserInfoApi;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;

import java.lang.ref.WeakReference;

public class FirstLoginMessageHandler extends Handler {
    WeakReference<FirstLoginFillInfoFragment> fragmentRef;

    public FirstLoginMessageHandler(Looper looper, FirstLoginFillInfoFragment fragment) {
        super(looper);
        fragmentRef = new WeakReference<FirstLoginFillInfoFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        FirstLoginFillInfoFragment fragment = fragmentRef.get();
        // A collected fragment means there is no uiHandler to reply to, so the message is dropped.
        if (null == fragment)
            return;
        switch (msg.what) {
        case 1005:
            // For 1005, msg.obj must be a UserFirstLoginInfo or the cast throws
            // ClassCastException.
            UserFirstLoginInfo info = (UserFirstLoginInfo) msg.obj;
            handleFirstLoginInfo(info, fragment);
            break;
        case 1007:
            updateUserInfo(msg, fragment);
            break;
        }
    }

    public void handleFirstLoginInfo(UserFirstLoginInfo info, FirstLoginFillInfoFragment fragment) {
        Message msg = Message.obtain();
        msg.what = 1012;
        msg.arg1 = 0;
        msg.obj = "";
        // Clears any queued 1012 so at most one such message is pending.
        fragment.uiHandler.removeMessages(1012);
        fragment.uiHandler.sendMessage(msg);
    }

    public void updateUserInfo(Message msg, FirstLoginFillInfoFragment fragment) {
        UserInfoApi userInfoApi = new UserInfoApi();
        UpdateUserInfo updateInfo = new UpdateUserInfo();
        // For 1007, msg.obj must be a String[]; {"A"} sets only the province, and an empty array
        // sends an update with neither field set.
        String[] cities = (String[]) msg.obj;
        if (cities.length >= 1) {
            updateInfo.setProvince(cities[0]);
        }

        if (cities.length >= 2) {
            updateInfo.setCity(cities[1]);
        }

        // Only a status of 1 leads to the 1009 message; any other status leaves the fragment
        // without a reply.
        if (userInfoApi.updateUserInfo(String.valueOf(GlobalUser.getPlayerId()), updateInfo).status == 1) {
            Message message = Message.obtain();
            message.what = 1009;
            message.obj = cities;
            fragment.uiHandler.sendMessage(message);
        }
    }
}
