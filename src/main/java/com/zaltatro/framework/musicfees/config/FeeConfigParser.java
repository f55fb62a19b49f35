/*
 * Reads label-gated fee config items from FeeConfigStore and picks the content that applies to the
 * current user. loadConfigList turns a stored item count and per-index JSON strings into
 * FeeConfigItem objects. getConfigContent walks these items in stored order and returns the first
 * content whose labels all hold for the user's label values, or else the default. FeeConfigFilter
 * reuses loadConfigList with its own matching rules.
 */
package com.zaltatro.framework.musicfees.config;

import android.text.TextUtils;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.entity.FeeConfigItem;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigKey;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费配置解析工具类
 */

public class FeeConfigParser {

    /**
     * Returns defaultValue when network use is not allowed, no items are stored, or no item fits.
     */
    public static String getConfigContent(String key, FeeConfigKey configKey, String defaultValue) {

        if(!UserEnvironment.isNetworkAllowed()){
            return defaultValue;
        }
        String result = defaultValue;
        List<FeeConfigItem> configList = loadConfigList(key,configKey);
        if(configList == null){
            return result;
        }

        boolean canEntry = true;
        for (FeeConfigItem configItem : configList) {
            List<FeeConfigItem.FeeConfigLabel> labelList = configItem.getLabels();

            if(labelList!=null && !labelList.isEmpty()){
                canEntry = true;
                for (FeeConfigItem.FeeConfigLabel label : labelList) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("dev-log-config", "labelConfig:" + label.toString());
                    }
                    int val = UserInfoManager.getInstance().getLabelValue("val" + label.getIndex());
                    if (val == -1) {
                        canEntry = false;
                        break;
                    }
                    // Negative labels need (val & value) == 0, and positive ones need at least one
                    // shared bit. Every label must pass for the item to win.
                    boolean canLabel = label.isNegative() ? (val & label.getValue()) == 0 : (val & label.getValue()) >= 1;
                    if (!canLabel) {
                        canEntry = false;
                        break;
                    }
                }
                if (canEntry) {
                    result = configItem.getContent();
                    if (LogUtils.isDebug) {
                        LogUtils.debug("dev-log-config", "content:" + result + " valueKey:" + key + " lengthKey:" + configKey);
                    }
                    break;
                }
            }else {
                // An item with no labels fits every user, so it wins as soon as it is reached,
                // ahead of any later item.
                result = configItem.getContent();
                break;
            }
        }
        return result;
    }

    /**
     * The item count is read under configKey, and each item's JSON under key + "_" + index. For
     * example, key "a" with count 2 reads "a_0" and "a_1". A count of zero or less gives null, not
     * an empty list.
     */
    public static List<FeeConfigItem> loadConfigList(String key, FeeConfigKey configKey) {
        int dataLength = FeeConfigStore.getInstance().getInt(configKey);
        if (dataLength <= 0) {
            return null;
        }
        List<FeeConfigItem> result = new ArrayList<>();
        for (int n = 0; n < dataLength; n++) {
            FeeConfigKey dataKey = new FeeConfigKey(key + "_" + n);
            String value = FeeConfigStore.getInstance().getString(dataKey);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(value);
                String content = jsonObject.optString("content");
                // entry defaults to -1 when missing.
                int entry = jsonObject.optInt("entry",-1);
                // Items with empty or missing content are dropped.
                if (!TextUtils.isEmpty(content)) {
                    FeeConfigItem configItem = new FeeConfigItem();
                    configItem.setContent(content);
                    configItem.setEntry(entry);
                    List<FeeConfigItem.FeeConfigLabel> labelList = new ArrayList<>();

                    JSONArray src = jsonObject.optJSONArray("data");
                    // Either branch adds the item; without a data array, its label list stays
                    // empty.
                    if (src != null && src.length() != 0) {
                        int length = src.length();
                        for (int i = 0; i < length; i++) {
                            FeeConfigItem.FeeConfigLabel label = new FeeConfigItem.FeeConfigLabel();
                            JSONObject obj = src.getJSONObject(i);
                            if (obj != null) {
                                int value2 = obj.optInt("value");
                                int index = obj.optInt("index");
                                int n2 = obj.optInt("n", 0);
                                label.setValue(value2);
                                label.setIndex(index);
                                // An "n" equal to 1 marks a negative label; a missing "n" makes it
                                // positive.
                                label.setNegative(n2 == 1);
                                labelList.add(label);
                            }
                        }
                        configItem.setLabels(labelList);
                        result.add(configItem);
                    }else {
                        configItem.setLabels(labelList);
                        result.add(configItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
