// Stand-in for the Tencent location search SDK's listener (com.tencent.lbssearch.httpresponse
// .HttpResponseListener), which no package registry serves.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {

    void onSuccess(int statusCode, Object result);

    void onFailure(int statusCode, String message, Throwable throwable);
}
