/*
 * Filters label-gated config items against the current user's label values and collects the
 * contents of the items that fit. getConfigList loads items through
 * FeeConfigParser.loadConfigList. An optional ConfigValueMatcher can skip items by their entry
 * value, stop at a chosen hit and replace misses with an inverted value. isSingleBuyAllowed uses a
 * matcher built around one bit flag to decide whether single purchase is allowed.
 */
package com.zaltatro.framework.musicfees.config;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.entity.FeeConfigItem;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigKey;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigKeys;

import java.util.ArrayList;
import java.util.List;

public class FeeConfigFilter {

    /**
     * Bit masks passed to isSingleBuyAllowed and tested against an item's entry value; 1 << 2 and
     * 1 << 3 equal 4 and 8.
     */
    public static short bitFlag1 = 1;
    public static short bitFlag2 = 2;
    public static short bitFlag4 = 1 << 2;
    public static short bitFlag8 = 1 << 3;
    public static short bitFlag16 = 16;

    public static boolean isSingleBuyAllowed(int bitFlag)
    {
        List<String> result = getConfigList("multiplatform_singlebuy_switch_config_key",
            FeeConfigKeys.MULTIPLATFORM_SINGLEBUY_SWITCH_LENGTH, new ConfigValueMatcher()
            {
                @Override
                public boolean accepts(int val){
                    // An entry of -1, the parser's default when the entry is absent, applies to
                    // every flag. Otherwise the flag bit must be set; for example, entry 6 accepts
                    // flag 2 but not flag 1.
                    return val == -1 || (val & bitFlag) >= 1;
                }

                @Override
                public boolean matches(String content){
                    return "0".equals(content);
                }

                @Override
                public String invert(String content) {
                    return "0".equals(content) ? "1" : "0";
                }
            });
        // Null, from no network or no stored items, means allowed. Example: item "1" failing its
        // labels and item "0" matching give ["0","0"] and false; a lone failing "0" gives ["1"]
        // and true.
        return result == null || !result.contains("0");
    }

    public static List<String>  getConfigList(String key,
                               FeeConfigKey configKey, ConfigValueMatcher m) {

        if(!UserEnvironment.isNetworkAllowed()){
            return null;
        }
        List<FeeConfigItem> configList = FeeConfigParser.loadConfigList(key, configKey);
        if(configList == null){
            return null;
        }

        boolean canEntry = true;
        List<String> contentList = new ArrayList<>();
        for (FeeConfigItem configItem : configList) {
            List<FeeConfigItem.FeeConfigLabel> labelList = configItem.getLabels();
            int entry = configItem.getEntry();

            if (m != null && !m.accepts(entry)) {
                continue;
            }
            // Unlike getConfigContent, items without labels never count as hits here.
            if(labelList==null || labelList.isEmpty()){
                continue;
            }
            canEntry = true;
            for (FeeConfigItem.FeeConfigLabel label : labelList) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev-log-config", "labelConfig:" + label.toString());
                }
                int val = UserInfoManager.getInstance().getLabelValue("val" + label.getIndex());
                // -1 means the user value is unknown, which fails the item.
                if (val == -1) {
                    canEntry = false;
                    break;
                }
                // A negative label needs none of its bits in the user value, and a positive one
                // needs at least one. For example, label value 4 against user value 6 passes as
                // positive and fails as negative.
                boolean canLabel = label.isNegative() ? (val & label.getValue()) == 0 : (val & label.getValue()) >= 1;
                if (!canLabel) {
                    canEntry = false;
                    break;
                }
            }
            if (canEntry) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev-log-config", "content:" + configItem.getContent() + " valueKey:" + key + " lengthKey:" + configKey);
                }
                contentList.add(configItem.getContent());
                //只取第一次命中
                if(m != null && m.matches(configItem.getContent())){
                    break;
                }
            } else {
                if (m != null) {
                    contentList.add(m.invert(configItem.getContent()));
                }
            }
        }

        return contentList;
    }

   public interface ConfigValueMatcher {
        boolean accepts(int val);
        boolean matches(String content);
        String invert(String content);
    }

}
