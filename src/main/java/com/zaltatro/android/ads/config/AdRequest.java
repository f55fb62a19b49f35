package com.zaltatro.android.ads.config;

import com.zaltatro.android.ads.config.model.AdPayload;
import com.zaltatro.android.ads.config.model.response.AdResponse;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the ad SDK's request of the share panel's ad slot: the ad service is not in this app,
 * so the call fails with an IOException and no ad is shown.
 */
public class AdRequest {

    public Call<AdResponse<AdPayload>> createCall() {
        return new NoAdCall();
    }

    private static class NoAdCall implements Call<AdResponse<AdPayload>> {
        private boolean executed;
        private boolean canceled;

        @Override
        public Response<AdResponse<AdPayload>> execute() throws IOException {
            executed = true;
            throw new IOException("no ad service");
        }

        @Override
        public void enqueue(Callback<AdResponse<AdPayload>> callback) {
            executed = true;
            callback.onFailure(this, new IOException("no ad service"));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<AdResponse<AdPayload>> clone() {
            return new NoAdCall();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://localhost/").build();
        }

        @Override
        public okio.Timeout timeout() {
            return okio.Timeout.NONE;
        }
    }
}
