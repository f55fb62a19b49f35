package com.zaltatro.ktv.android.video.delegate;

import android.content.Context;

import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.main.FloatAdRequest;

/**
 * Fetches the app's own popup promotion (FloatAdRequest) for the video entry and hands it on;
 * a failed request hands on null.
 */
public class FloatAdLoader {

    public interface Callback {
        void onAdLoaded(KtvFloatAd ad);
    }

    private final Context context;
    private final Callback callback;

    /**
     * @param loadNow true fetches at once
     */
    public FloatAdLoader(Context context, boolean loadNow, Callback callback) {
        this.context = context;
        this.callback = callback;
        if (loadNow) {
            load();
        }
    }

    private void load() {
        new FloatAdRequest(context).request(new FloatAdRequest.FloatAdListener() {
            @Override
            public void onSuccess(KtvFloatAd ad) {
                if (callback != null) {
                    callback.onAdLoaded(ad);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError error) {
                if (callback != null) {
                    callback.onAdLoaded(null);
                }
            }
        });
    }
}
