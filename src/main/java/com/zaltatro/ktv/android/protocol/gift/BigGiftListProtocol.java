/*
 * Fetches the big-gift catalogue and parses the JSON body by hand instead of using a
 * ResponseHandler. The httpClient call returns the response directly. The code reads the "code"
 * field; on 0 it builds a BigGiftList from data.isCheck and data.bigGiftList. Every failure path
 * reports an empty message with ProtocolError.server. Both outcomes are delivered on the thread
 * that called requestBigGiftList.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.gift.BigGift;
import com.zaltatro.dto.sing.gift.BigGiftList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.help.BigGiftParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取大礼物数据
 */
public class BigGiftListProtocol extends BaseProtocol {
    public BigGiftListProtocol(Context context) {
        super(context);
    }

    public void requestBigGiftList(final Callback callback) {
        // pnum is fixed at 1 and is the only staged parameter.
        putParam("pnum", 1);
        ConfigKey configKey = KtvUrlConfigKeys.bigGiftListV2Url;
        String url = ConfigUrls.getApiUrl(configKey);
        // Headers are set on httpClient itself rather than passed to requestSync, so the empty
        // array is applied before the call.
        httpClient.setHeaders(new Header[0]);
        com.zaltatro.ktv.framework.common.http.KtvHttpClient.HttpResponse resp =
                httpClient.requestSync(true, configKey, url, getPostParams(url));

        // A null response ends here with a server failure and no body is read.
        if (resp == null) {
            notifyFailure(callback, "", ProtocolError.server);
            return;
        }

        byte[] data = resp.getResponseBytes();

        // With a null callback the body is never decoded or parsed.
        if (callback != null) {
            try {
                // If data were null, this constructor throws NullPointerException, which the
                // generic catch turns into a server failure.
                String r = new String(data, "UTF-8");
                if (TextUtils.isEmpty(r)) {
                    notifyFailure(callback, "", ProtocolError.server);
                    return;
                }
                BigGiftList bigGiftList = new BigGiftList();
                ArrayList<BigGift> biggiftlist = new ArrayList<>();
                JSONObject json = new JSONObject(r);
                // getInt throws JSONException when "code" is missing or not numeric, which also
                // leads to the failure below.
                int code = json.getInt("code");
                // Only code 0 counts as success; for example {"code":1} skips this block and ends
                // at the failure call after the try.
                if (code == 0) {
                    // optJSONObject returns null when "data" is absent, and the next line then
                    // throws NullPointerException, caught below as a failure.
                    JSONObject data1 = json.optJSONObject("data");
                    // optInt yields 0 when isCheck is absent.
                    bigGiftList.setIsCheck(data1.optInt("isCheck"));
                    BigGiftParser.parseBigGiftList(biggiftlist, data1.optJSONArray("bigGiftList"));
                    bigGiftList.setBigGiftList(biggiftlist);
                    callback.onSuccess(bigGiftList);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a nonzero code or any caught exception; the success path has already
            // returned.
            notifyFailure(callback, "", ProtocolError.server);
        }
    }

    private void notifyFailure(Callback callback, String errorMessage, ProtocolError errorType) {
        if (callback != null) {
            callback.onFailure(errorMessage, errorType);
        }
    }

    /**
     * Taken as a raw type by requestBigGiftList, which passes a BigGiftList to onSuccess.
     * onFailure's first argument is named errorCode but receives the message string, empty here.
     */
    public interface Callback<T> {

        public void onSuccess(T result);

        public void onFailure(String errorCode, ProtocolError protocolError);

        public BigGiftList getList();
    }
}
