/*
 * Requests a guest user's info off the main thread and hands it to a callback, passing the entity
 * on unchanged, with whatever user id the response carried.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.os.AsyncTask;

import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.chat.GuestInfoApi;

public class GuestInfoRequest {

    private long guestId;
    private RequestCallback callback;

    public GuestInfoRequest(long guestId, RequestCallback callback) {
        this.guestId = guestId;
        this.callback = callback;
    }

    public void load() {
        new GuestInfoFetchTask().execute();
    }

    private class GuestInfoFetchTask extends AsyncTask<Void, Void, GuestUserInfoEntity> {

        /**
         * Holds the same object that doInBackground returns; onPostExecute reads its parameter
         * instead.
         */
        private GuestUserInfoEntity entity;

        @Override
        protected GuestUserInfoEntity doInBackground(Void... params) {
            entity = GuestInfoApi.getGuestInfo(guestId);
            return entity;
        }

        @Override
        protected void onPostExecute(GuestUserInfoEntity guestUserInfoEntity) {
            // Null or any status other than 1 is reported as a failure with a fixed message.
            if (guestUserInfoEntity == null || guestUserInfoEntity.getStatus() != 1) {
                callback.onFailure("获取用户信息失败");
                return;
            }

            callback.onSuccess(guestUserInfoEntity);
        }
    }

    public interface RequestCallback {
        void onSuccess(GuestUserInfoEntity guestInfo);

        void onFailure(String msg);
    }

}
