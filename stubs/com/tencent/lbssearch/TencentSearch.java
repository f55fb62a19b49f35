// Stand-in for the Tencent location search SDK (com.tencent.lbssearch.TencentSearch), which no
// package registry serves. Place search runs on Tencent's servers and no served package does it,
// so every search and reverse geocoding fails at once (onFailure with NOT_AVAILABLE), on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;

public class TencentSearch {

    /** The status with which a search fails. */
    public static final int NOT_AVAILABLE = -1;

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener listener) {
        fail(listener);
    }

    public void geo2address(Geo2AddressParam param, final HttpResponseListener listener) {
        fail(listener);
    }

    private static void fail(final HttpResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(NOT_AVAILABLE, "location search is not available", null);
            }
        });
    }
}
