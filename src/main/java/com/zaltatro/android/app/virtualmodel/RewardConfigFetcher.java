/*
 * Fetches the reward configuration list from the server in a single request. Transport, null-data
 * and status failures are turned into the app's request exceptions.
 */
package com.zaltatro.android.app.virtualmodel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.common.exception.NetworkException;
import com.zaltatro.android.common.exception.NullDataException;
import com.zaltatro.android.common.exception.RequestException;
import com.zaltatro.android.common.exception.ServerResponseException;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class RewardConfigFetcher {
    /**
     * Sends cmd=getrewardconfig to the configured URL, falling back to the built-in default URL.
     * It decodes the body as UTF-8 JSON and returns the config list only when status is 1; that
     * list can still be null if the server sent none.
     */
    public List<VirtualModelEntity> fetchConfig() throws RequestException {
        try {
            HashMap<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("cmd", "getrewardconfig");
            String url = UrlFactory.getUrl(AppConfigKey.REWARD_CONFIG_URL, "https://survey.example/tq/getdata");
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, AppConfigKey.REWARD_CONFIG_URL, url, requestMap);
            // A null response becomes an IOException, so it leaves through the same
            // NetworkException path as transport errors.
            if (response == null) {
                throw new IOException("no answer from " + url);
            }
            String text = new String(response.getResponseBytes(), "UTF-8");
            RewardConfigResponse result = new Gson().fromJson(text, RewardConfigResponse.class);
            // Anything other than an explicit status of 1, including a body that parses to null,
            // is reported as error code 1000.
            if (result == null || result.status != 1) {
                throw new ServerResponseException(1000, "resp");
            }

            return result.config;
        } catch (IOException e) {
            throw new NetworkException(e.getMessage());
        } catch (NullPointerException e2) {
            throw new NullDataException(e2.getMessage());
        }
    }

    /**
     * Gson target for the response body; status defaults to 0, so a body without it fails the
     * status check.
     */
    static class RewardConfigResponse {
        @SerializedName("status")
        int status = 0;
        @SerializedName("config")
        List<VirtualModelEntity> config;
    }
}
