/*
 * Fetches a guest user's info on a background AsyncTask and reports the result to a callback on
 * the main thread. A fixed failure message is sent when there is no answer or the status is not 1.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.os.AsyncTask;

import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.chat.GuestInfoApi;

/**
 * 获取 guest 用户信息
 */

public class GuestInfoLoader {
    private long guestId;
    private LoadCallback callback;


    public GuestInfoLoader(long guestId, LoadCallback callback) {
        this.guestId = guestId;
        this.callback = callback;
    }

    /**
     * Each call starts a new task, so two calls send two requests and fire the callback twice.
     */
    public void load() {
        new GuestInfoTask().execute();
    }

    private class GuestInfoTask extends AsyncTask<Void, Void, GuestUserInfoEntity> {
        @Override
        protected GuestUserInfoEntity doInBackground(Void... params) {
            GuestUserInfoEntity entity = GuestInfoApi.getGuestInfo(guestId);
            // The user id is set to the requested guestId, whatever the response carried. No answer
            // (null) goes on to onPostExecute's failure instead of throwing here.
            if (entity != null) {
                entity.setUserId(guestId);
            }
            return entity;
        }

        @Override
        protected void onPostExecute(GuestUserInfoEntity guestUserInfoEntity) {
            // Only status 1 counts as success; a null result and any other status both go to
            // onFailure.
            if (guestUserInfoEntity == null || guestUserInfoEntity.getStatus() != 1) {
                callback.onFailure("获取用户信息失败");
                return;
            }

            callback.onSuccess(guestUserInfoEntity);
        }
    }

    public interface LoadCallback {
        void onSuccess(GuestUserInfoEntity guestInfo);

        void onFailure(String msg);
    }

}
