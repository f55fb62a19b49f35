/*
 * Fetches the bank branches for a code and type, serving a cached response when one exists and
 * otherwise posting to the configured address through the shared HTTP client. Both the cached text
 * and a fresh response go through parseBankBranches, which checks the status field, maps the body
 * to BankBranchInfo items with Gson and stores the raw response as cache only when that list is
 * non-empty. Every failure, from no network to unreadable JSON, reaches the caller through
 * notifyError as a message plus a ProtocolError kind.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.withdraw.BankBranch;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 类说明：获取银行的支行
 */
public class BankBranchProtocol extends BaseProtocol {

    public void requestBankBranches(String type, String code, final BankBranchCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.fxBankAddressListUrl;
        Hashtable<String, Object> bkgParam = new Hashtable<>();
        // The args value is a bracketed pair built by plain concatenation with code first, so code
        // "110000" and type "1" give "[110000,1]"; neither value is quoted or escaped.
        String JsonArrayStr = "[" + code + "," + type + "]";
        // The same args string is both staged with putParam and placed in bkgParam, and only
        // bkgParam is passed to httpClient.send below.
        putParam("args", (Object) JsonArrayStr);
        bkgParam.put("args", JsonArrayStr);

        final String url = ConfigUrls.getConfigValueOrDefault(key);
        String cache = getCachedData(key);
        // Cache is checked before connectivity, so a cached answer is returned even when offline
        // and no request is made.
        if (!TextUtils.isEmpty(cache)) {
            parseBankBranches(cache, callback, key);
            return;
        }

        if (!CommonUtils.isNetworkConnected(context)) {
            notifyError(callback, context.getString(R.string.ktv_no_network), ProtocolError.client);
            return;
        }

        // An empty configured address fails as a client error before any request is sent.
        if (TextUtils.isEmpty(url)) {
            notifyError(callback, "地址有误", ProtocolError.client);
            return;
        }


        httpClient.send(key, url, bkgParam, new KtvHttpClient.ResponseCallback() {


            @Override
            public void onSuccess(int code, String response) {
                parseBankBranches(response, callback, key);
            }

            @Override
            public void onFailure(int code, String error) {
                // Failure codes 1000005 and 1000006 are reported as network errors; every other
                // failure code counts as a server error.
                if (code == 1000005 || code == 1000006) {
                    notifyError(callback, error, ProtocolError.network);
                } else {
                    notifyError(callback, error, ProtocolError.server);
                }
            }
        });
    }

    /**
     * With a null callback it returns at once, so in that case nothing is parsed and nothing is
     * cached.
     */
    private void parseBankBranches(String response, BankBranchCallback callback, ConfigKey key) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            notifyError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            List<BankBranch.BankBranchInfo> bankBranchList = new ArrayList<>();

            int status = jsonObject.getInt("status");
            // Only status 1 is success; any other value, or a missing status that makes getInt
            // throw into the catch below, ends in a server error.
            if (status == 1) {
                String dataStr = jsonObject.optString("data");
                // An empty data field gives the callback an empty list without touching the cache.
                if (TextUtils.isEmpty(dataStr)) {
                    callback.onSuccess(bankBranchList);
                    return;
                }
                // The whole response, not just the data field, is handed to Gson, so BankBranch
                // must mirror the full envelope.
                BankBranch bankBranch = new Gson().fromJson(response, BankBranch.class);
                if (bankBranch != null) {
                    bankBranchList = bankBranch.getData();
                }
                // Empty lists are never cached, so the next call without a cached entry goes back
                // to the network.
                if (CollectionUtils.isNotEmpty(bankBranchList)) {
                    updateCacheData(key, response);
                }
                callback.onSuccess(bankBranchList);
            } else {
                notifyError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
            }
        } catch (Exception e) {
            LogUtils.error(e);
            notifyError(callback, context.getString(R.string.ktv_service_error), ProtocolError.server);
        }
    }

    private void notifyError(final BankBranchCallback callback, final String msg, final ProtocolError error) {
        if (callback != null) {
            callback.onFailure(msg, error);
        }
    }

    @Override
    protected boolean needsCache() {
        return super.needsCache();
    }

    @Override
    protected long getCacheExpire() {
        // 2 * 60 * 60 * 1000 is 7,200,000, which is two hours when read as milliseconds.
        return 2 * 60 * 60 * 1000;
    }

    public interface BankBranchCallback {
        void onSuccess(List<BankBranch.BankBranchInfo> bankBranchList);

        void onFailure(String msg, ProtocolError error);
    }

    public BankBranchProtocol(Context context) {
        super(context);
    }
}
