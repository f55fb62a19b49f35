/*
 * Collects one funnel analytics record into an ordered parameter map and renders it as a URL query
 * string. A caller builds the task from raw ids or from a prepared FunnelEntity, then calls
 * fillParams, which combines the entity with user, device, network and config state. Only after
 * that call do buildQueryString and getParams return anything useful. fillParams may also write
 * back into the entity, replacing an empty hash.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigValues;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.statistics.kpi.entity.FunnelEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class FunnelStatisticsTask {
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    protected Context context;
    /**
     * May be null when the second constructor is given null, and fillParams then adds nothing to
     * the map.
     */
    FunnelEntity entity;
    /**
     * Placeholder written for every field that has no value in this record; several keys always
     * receive it.
     */
    String defaultValue = "";
    /**
     * Insertion-ordered, so the query string lists keys in the order fillParams puts them; calling
     * fillParams again overwrites values but keeps the first order.
     */
    private LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    /**
     * Wraps the ids in a new FunnelEntity, whose constructor marks the record as an exposure when
     * buttonId is -1.
     */
    public FunnelStatisticsTask(int sourceId, int pageId, String hash, int buttonId) {
        this.entity = new FunnelEntity(sourceId, pageId, hash, buttonId);
        this.context = KGCommonApplication.getContext();
    }

    public FunnelStatisticsTask(FunnelEntity entity) {
        this.entity = entity;
        this.context = KGCommonApplication.getContext();
    }

    public void fillParams() {
        if (entity != null) {
            // One of two fixed labels, chosen by whether the entity is an exposure or a click.
            params.put("b", entity.isExposed() ? "曝光" : "点击");
            // isSpecialSource is given the page id here, and for those three pages source_id is
            // sent blank.
            if(isSpecialSource(entity.getPageId())){
                params.put("source_id", defaultValue);
            }else{
                // A source id of -1 is replaced by 2006, e.g. entity source -1 sends
                // source_id=2006, while source 15 sends 15.
                int pageId = entity.getSourceId() == -1?2006:entity.getSourceId();
                params.put("source_id", pageId);
            }
            // Exposures carry no button, so button_id is blank; clicks send the entity's id.
            if (entity.isExposed()) {
                params.put("button_id", defaultValue);
            }else{
                params.put("button_id", entity.getButtonId());
            }
            // Writes the blank value back into the entity, so a null hash becomes the empty string
            // there as well.
            if (TextUtils.isEmpty(entity.getHash())) {
                entity.setHash(defaultValue);
            }
            params.put("hash", entity.getHash());
            params.put("page_id", entity.getPageId());
            params.put("times", System.currentTimeMillis());
            params.put("plat_id", ConfigValues.getInstance().getVersionString());
            params.put("business_id", "001");
            params.put("user_id", AppPreferences.getInstance().getUserId());
            params.put("mid", DeviceUtils.getDeviceId(context));
            String netType = NetworkUtils.getNetworkType(context);
            // "unknown" maps to a blank nettype, "nonetwork" passes through, and any other type is
            // sent as returned.
            if ("unknown".equals(netType)) {
                params.put("nettype", "");
            } else if ("nonetwork".equals(netType)) {
                params.put("nettype", "nonetwork");
            } else {
                params.put("nettype", NetworkUtils.getNetworkType(context));

            }
            params.put("tv", String.valueOf(DeviceUtils.getVersionCode(context)));
            params.put("rechar", getRechargeType());
            params.put("ad_id", defaultValue);
            params.put("pay_type", defaultValue);
            params.put("ordernumber", (entity.getOrderNumber() == null) ? defaultValue : entity.getOrderNumber());
            params.put("ext_content", entity.getExtContent());
            params.put("sell_status", defaultValue);
            params.put("uuid", AppPreferences.getInstance().getUuid());
            // The query string is built here only for the debug log; the map itself stays for the
            // caller.
            if (LogUtils.isDebug) LogUtils.debug("FunnelStatisticsTask", "用户收费统计 发送参数->" + buildQueryString());

        }
    }

    // 根据用户状态得出上报的rechar值
    public int getRechargeType() {

        // Rules are tried in order and the first match wins, so a new user with both gifts gets
        // 13, not 11, and an old user with both gets 31. The VIP checks are reached only when no
        // gift rule applied, and 0 means nothing matched.
        if (UserEnvironment.isNewUser() && UserEnvironment.hasGreenDiamondGift()) {
            return 13;
        }
        if (UserEnvironment.isNewUser() && UserEnvironment.hasPinkDiamondGift()) {
            return 11;
        }
        if (!UserEnvironment.isNewUser() && UserEnvironment.hasPinkDiamondGift()) {
            return 31;
        }
        if (!UserEnvironment.isNewUser() && UserEnvironment.hasGreenDiamondGift()) {
            return 33;
        }
        if (!UserEnvironment.isVip() && UserEnvironment.isMonthlySubsidyUser()) {
            return 6;
        }
        if (!UserEnvironment.isVip() && UserEnvironment.isSongSubsidyUser()) {
            return 1;
        }
        return 0;
    }

    /**
     * Each entry becomes key=value& after a leading '?', and the last character is then dropped,
     * e.g. {a=1, b=x} gives "?a=1&b=x". With an empty map that deletion removes the '?' itself and
     * returns "". Values go through String.valueOf, so null becomes "null", and nothing is
     * URL-encoded.
     */
    public String buildQueryString() {
        if (params != null && params.size() >= 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("?");
            Set<String> keySet = params.keySet();
            for (String keyString : keySet) {
                builder.append(keyString);
                builder.append("=");
                builder.append(params.get(keyString));
                builder.append("&");
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return "";
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in later
     * buildQueryString output.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

   /**
    * True only for 3021, 3022 and 3023; fillParams passes page ids to it.
    */
   public static boolean isSpecialSource(int sourceId){
        if( 3022 == sourceId || 3021 == sourceId || 3023 == sourceId){
            return true;
        }
        return false;
    }
}
