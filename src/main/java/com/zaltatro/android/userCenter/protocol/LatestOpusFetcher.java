/*
 * Fetches the latest original work for a list of contacts in pages of 20 and merges it into one
 * map keyed by player id. For each page, fetchLatestOpus builds a sorted, signed parameter map and
 * sends it through NetworkManager as a form-encoded POST built by LatestOpusProtocol. A fresh
 * ResponseHandler parses the JSON reply into a FetchResult and exposes the page's recommendStatus.
 * The fetcher keeps that status in errorCode to decide whether to post a refresh event and whether
 * to keep paging.
 */
package com.zaltatro.android.userCenter.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.handler.BaseResponseHandler;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.RequestStateListener;
import com.zaltatro.common.network.protocol.BaseNetworkRequest;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.android.userCenter.event.ContactsRefreshEvent;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.CachePathUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询最新原创列表
 */
public class LatestOpusFetcher {

    /**
     * Holds the last recommendStatus seen. It lives on the instance and is not reset when
     * fetchLatestOpus starts, so once a page reports 1, later calls on the same instance with a
     * non-empty list return an empty map.
     */
    private int errorCode = 0;
    private final int pageSize = 20;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 分页查询最新原创
     */
    public HashMap<Long, MsgRecord> fetchLatestOpus(List<ContactDetail> details) {
        int appId = MainConfigManager.getInstance().getInt(ConfigKeys.KTV_APP_ID);
        String token = UserEnvironment.getToken();
        String deviceId = AppPreferences.getInstance().getDeviceId();
        String version = String.valueOf(CommonUtils.getVersionCode(KGCommonApplication.getContext()));
        String channel = DeviceUtils.getChannelId(KGCommonApplication.getContext());
        String decodeDevice = new StringCipher().encrypt(CommonUtils.getDeviceLabel(KGCommonApplication.getContext()), "utf-8");
        int total = details.size();
        HashMap<Long, MsgRecord> result = new HashMap<Long, MsgRecord>();
        if (total <= 0) {
            return result;
        }
        // Ceiling division: 45 contacts give 45/20 = 2, plus 1 for the remainder of 5, so pages 0
        // to 2 cover [0,20), [20,40) and [40,45).
        int totalPage = (total / pageSize) + (((total % pageSize) > 0) ? 1 : 0);
        for (int i = 0; i < totalPage; i++) {
            // a status of 1 stops further paging
            if (errorCode != 1) {
                int start = i * pageSize;
                // The last partial page is clamped to total: for start 40 and total 45, 5 < 20, so
                // end is 45 rather than 60.
                int end = (total - start) < pageSize ? total : start + pageSize;
                List<ContactDetail> subList = details.subList(start, end);
                List<String> memberIds = new ArrayList<String>();
                for (ContactDetail detail : subList) {
                    memberIds.add(String.valueOf(detail.getPlayerId()));
                }
                // A TreeMap keeps the parameters in key order. The sign is computed from this map
                // before sign itself is added, so playerIdList must already be in place when it is
                // computed.
                Map map = Collections.synchronizedMap(new TreeMap());
                map.put("appid", appId);
                map.put("token", token);
                map.put("pid", FormatUtil.getUserId());
                map.put("version", version);
                map.put("platform", 1);
                map.put("device", deviceId);
                map.put("times", System.currentTimeMillis());
                map.put("channel", channel);
                map.put("device2", decodeDevice);
                ResponseHandler respHandler = new ResponseHandler();
                char splitter = (char) 7;
                map.put("playerIdList", join(memberIds, String.valueOf(splitter)));
                map.put("sign", CachePathUtil.signPostParams(map));
                // A failure on one page is only logged and paging continues; errorCode then keeps
                // the previous page's value.
                try {
                    LatestOpusProtocol protocol = new LatestOpusProtocol(map);
                    NetworkManager.getInstance().execute(protocol, respHandler);
                    FetchResult fetchResult = new FetchResult();
                    respHandler.loadOpuses(fetchResult);
                    // Each handler starts at 0 and changes only when data is present, so an empty
                    // body or a reply without data counts as status 0 and still posts
                    // ContactsRefreshEvent.
                    errorCode = respHandler.getRecommendStatus();
                    if (errorCode == 0) {
                        EventBus.getDefault().post(new ContactsRefreshEvent());
                    }
                    // putAll means a player id returned on two pages keeps the later page's
                    // record.
                    if (fetchResult.opuses != null && fetchResult.opuses.size() > 0) {
                        result.putAll(fetchResult.opuses);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Writes each element's string form with the delimiter only between elements: 11, 22 and 33
     * give 11, delimiter, 22, delimiter, 33. An empty list yields an empty string.
     */
    private <T> String join(List<T> list, String delimiter) {
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            builder.append(list.get(i));
            if (i < size - 1) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     * Wraps the signed parameter map as a form-encoded POST to the URL configured under
     * KTV_CONTACTS_LATEST_OPUS_URL.
     */
    class LatestOpusProtocol extends BaseNetworkRequest {
        private Map params;

        public LatestOpusProtocol(Map params) {
            this.params = params;
        }

        @Override
        public ConfigKey getConfigKey() {
            return ConfigKeys.KTV_CONTACTS_LATEST_OPUS_URL;
        }

        @Override
        public String getRequestModuleName() {
            return "KtvContactsUserLatestOpusProtocol";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // Keys are sorted through a TreeSet, so form fields go out in key order whatever map
            // is passed. Each value is sent as its toString, so every key needs a non-null value.
            Set set = params.keySet();
            Set sortedSet = new TreeSet(set);
            Iterator iterator = sortedSet.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                NameValuePair nameValuePair = new BasicNameValuePair(key, params.get(key).toString());
                list.add(nameValuePair);
            }
            // If UTF-8 form encoding fails, the error is logged and a null entity is returned.
            UrlEncodedFormEntity entity = null;
            try {
                entity = new UrlEncodedFormEntity(list, "UTF-8");
            } catch (Exception e) {
                LogUtils.error(e);
            }
            return entity;
        }

        public String getGetRequestParams() {
            return "";
        }

    }

    /**
     * Parses one page's reply. The fetcher creates a new instance per page, so recommendStatus
     * never carries over between pages.
     */
    class ResponseHandler extends BaseResponseHandler implements RequestStateListener {
        private int recommendStatus = 0;

        @Override
        public void getResponseData(Object result) {
            loadOpuses((FetchResult) result);
        }

        int getRecommendStatus() {
            return recommendStatus;
        }

        /**
         * Treats the text in the inherited comeFrom field as the response body.
         */
        public void loadOpuses(FetchResult result) {
            parseResponse(comeFrom, result);
        }

        /**
         * With an empty response or a null result nothing is set, so result.opuses stays null,
         * which the fetcher's null check covers.
         */
        private void parseResponse(String response, FetchResult result) {
            if (!TextUtils.isEmpty(response)) {
                if (result != null) {
                    try {
                        JSONObject rootObj = new JSONObject(response);
                        HashMap<Long, MsgRecord> opuses = new HashMap<Long, MsgRecord>();
                        if (rootObj.has("data")) {
                            JSONObject dataObj = rootObj.getJSONObject("data");
                            if (dataObj != null) {
                                // Ids in lookForMeList are collected so each opus can be flagged
                                // by whether its player is in that list.
                                HashMap<Long, Integer> lookForMeMap = new HashMap<Long, Integer>();
                                JSONArray jsoLookForMeArray = dataObj.optJSONArray("lookForMeList");
                                if (jsoLookForMeArray != null && jsoLookForMeArray.length() > 0) {
                                    for (int i = 0; i < jsoLookForMeArray.length(); i++) {
                                        lookForMeMap.put(jsoLookForMeArray.getLong(i), 0);
                                    }
                                }
                                JSONArray jsoArray = dataObj.optJSONArray("opusList");
                                if (jsoArray != null && jsoArray.length() > 0) {
                                    for (int i = 0; i < jsoArray.length(); i++) {
                                        JSONObject jsoItem = jsoArray.optJSONObject(i);
                                        // opusId goes to createTime, opusHash to url, opusName to
                                        // title, playerId to msgId and sex to count. resource is 1
                                        // when the player is in lookForMeList, else 0.
                                        MsgRecord msgRecord = new MsgRecord();
                                        msgRecord.setCreateTime(jsoItem.optLong("opusId"));
                                        msgRecord.setUrl(jsoItem.optString("opusHash"));
                                        msgRecord.setTitle(jsoItem.optString("opusName"));
                                        msgRecord.setMsgId(jsoItem.optLong("playerId"));
                                        msgRecord.setCount(jsoItem.optInt("sex"));
                                        if (lookForMeMap.get(msgRecord.getMsgId()) != null) {
                                            msgRecord.setResource(1);
                                        } else {
                                            msgRecord.setResource(0);
                                        }
                                        // Keyed by player id, so a later opus from the same player
                                        // replaces an earlier one.
                                        opuses.put(msgRecord.getMsgId(), msgRecord);
                                    }
                                }
                                // getInt throws when recommendStatus is absent. The exception
                                // skips the opuses assignment below, so the page contributes
                                // nothing and the status stays 0.
                                recommendStatus = dataObj.getInt("recommendStatus");
                            }
                        }
                        // A reply without data still yields an empty, non-null map.
                        result.opuses = opuses;
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
            }
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onRequest() {
        }

        @Override
        public void onResponse(int responseCode) {
        }

        @Override
        public void onReadStart() {
        }

        @Override
        public void onReadEnd() {
        }
    }

    /**
     * Filled by ResponseHandler; opuses stays null until a non-empty reply has been parsed.
     */
    class FetchResult {
        HashMap<Long, MsgRecord> opuses;
    }
}
