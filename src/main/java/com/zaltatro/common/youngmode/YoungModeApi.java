/*
 * Builds and sends the two teenager-mode requests: one changes the status and one reads it. Each
 * public method takes the client time in seconds and the login token, or "-" when logged out. It
 * encrypts those two values into the body's "p" field with a key from the main config, then signs
 * the JSON body together with the query parameters. post receives all of this and returns a
 * deferred observable that performs the POST and maps the JSON reply onto the given response
 * class.
 */
package com.zaltatro.common.youngmode;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.youngmode.EditYoungModeResponse;
import com.zaltatro.common.youngmode.GetYoungModeResponse;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class YoungModeApi {

    /**
     * Any negative ttldays is sent as -1, so -7 and -1 go out alike, while zero and positive
     * counts pass through unchanged. Every body field is sent as a string; String.valueOf turns a
     * null password or action into the text "null".
     */
    public rx.Observable<EditYoungModeResponse> editYoungModeStatus(long userid, String password, String action, int ttldays) {

        if(ttldays < 0) {
            ttldays = -1;
        }

        String url = UrlFactory.getUrl(AppConfigKey.editTeenagerStatusUrl, "https://relation.user.musicapp.example/v1/edit_teenager_status");

        // Seconds since the epoch, as text. The same value goes into the encrypted payload and
        // into the query, so both describe one request.
        String clienttime = "" + System.currentTimeMillis() / 1000;
        // Logged-out callers still send a token field, with "-" as its value.
        String token = UserEnvironment.isLogin() ? (UserEnvironment.getToken()) : "-";

        JSONObject edj = new JSONObject();
        try {
            edj.put("clienttime", clienttime);
            edj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ep = edj.toString();

        JSONObject bodyobj = new JSONObject();
        try {
            bodyobj.put("userid", String.valueOf(userid));
            bodyobj.put("password", String.valueOf(password));
            bodyobj.put("action", String.valueOf(action));
            bodyobj.put("expired", String.valueOf(ttldays));
            bodyobj.put("src", "6");
            // The "p" field is the JSON text holding clienttime and token, encrypted with the key
            // stored under youngModeEncryptKey.
            bodyobj.put("p", Encryptor.encrypt(ep, MainConfigManager.getInstance().getString(ConfigKeys.youngModeEncryptKey)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String bp = bodyobj.toString();

        // signWith receives the exact body string that post sends, so bp must not be rebuilt or
        // reformatted between signing and sending.
        return post(url,
                NetworkParamsFactory.create().put("clienttime", clienttime).put("token", token).put("plat", "1")
                        .withAppId(new String[]{"appid"}).withClientVer(new String[]{"clientver"})
                        .withMid("mid").withUuid(138, new String[]{"uuid"})
                        .withDfid("dfid").signWith(bp).toMap(), bp, EditYoungModeResponse.class
        );
    }

    /**
     * Same request shape as editYoungModeStatus, but the body carries only userid, src and the
     * encrypted p.
     */
    public rx.Observable<GetYoungModeResponse> getYoungModeStatus(long userid) {
        String url = UrlFactory.getUrl(AppConfigKey.getTeenagerStatusUrl, "https://relation.user.musicapp.example/v1/get_teenager_status");

        String clienttime = "" + System.currentTimeMillis() / 1000;
        String token = UserEnvironment.isLogin() ? (UserEnvironment.getToken()) : "-";

        JSONObject edj = new JSONObject();
        try {
            edj.put("clienttime", clienttime);
            edj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ep = edj.toString();

        JSONObject bodyobj = new JSONObject();
        try {
            bodyobj.put("userid", String.valueOf(userid));
            bodyobj.put("src", "6");
            bodyobj.put("p", Encryptor.encrypt(ep, MainConfigManager.getInstance().getString(ConfigKeys.youngModeEncryptKey)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String bp = bodyobj.toString();

        return post(url,
                NetworkParamsFactory.create().put("clienttime", clienttime).put("token", token).put("plat", "1")
                        .withAppId(new String[]{"appid"}).withClientVer(new String[]{"clientver"})
                        .withMid("mid").withUuid(139, new String[]{"uuid"})
                        .withDfid("dfid").signWith(bp).toMap(), bp, GetYoungModeResponse.class
        );
    }


    /**
     * Each call POSTs the JSON body to url with the signed parameters in the query string, and
     * parses the JSON answer. The request runs when the observable is subscribed to.
     */
    private static <T> rx.Observable<T> post(final String url, final Map<String, String> paramsMap, final String body, final Class<T> type) {
        // fromCallable runs call on the thread that subscribes. A new subscription sends the
        // request again, and any exception thrown inside reaches the subscriber's error path. That
        // includes the IOException below and a Gson parse failure.
        return rx.Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // Keeps any query string already present in url by choosing '&' instead of '?'.
                StringBuilder query = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    // Each value is URL-encoded and followed by '&'; keys are appended as given.
                    query.append(entry.getKey()).append('=').append(UrlUtils.encode(entry.getValue())).append('&');
                }
                StringEntity entity = new StringEntity(body, "UTF-8");
                entity.setContentType("application/json");
                // The substring drops the final character: the trailing '&' after the last pair
                // or, when the map is empty, the lone separator, which leaves url unchanged.
                KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("POST", query.substring(0, query.length() - 1), entity);
                if (!response.isSuccess()) {
                    // A failed response becomes an IOException carrying the client's error text,
                    // so subscribers see it through onError.
                    throw new IOException(response.getError());
                }
                // The reply bytes are decoded as UTF-8 before Gson maps them onto the requested
                // class.
                return new Gson().fromJson(new String(response.getResponseBytes(), "UTF-8"), type);
            }
        });
    }
}
