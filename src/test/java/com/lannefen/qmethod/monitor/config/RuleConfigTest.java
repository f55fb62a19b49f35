package com.lannefen.qmethod.monitor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lannefen.qmethod.monitor.base.exception.UpdateRuleException;
import com.lannefen.qmethod.monitor.config.bean.ConfigRule;
import com.lannefen.qmethod.monitor.config.builder.SceneRuleBuilder;

import java.util.Collections;

import org.junit.Test;

/**
 * Rules submitted through the API and scene builders land in the RuleConfig one per API and
 * page; a cache time beside a rule that caches nothing, and a page given twice, are refused.
 */
public class RuleConfigTest {

    @Test
    public void apiRuleIsHeldPerApi() throws Exception {
        RuleConfig config = new RuleConfig();
        config.updateRuleForAPI("network", "WI#G_SSID", "WI#G_BSSID")
                .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
                .cacheTime(CacheTime.ONE_DAY)
                .submitRule();

        ConfigRule rule = config.getConfigRule("network", "WI#G_BSSID", "");
        assertEquals(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE, rule.getRule());
        assertEquals(CacheTime.ONE_DAY, rule.getCacheTime());
        assertNull(rule.getSilence());
    }

    @Test
    public void cacheTimeWithBanRuleIsRefused() {
        RuleConfig config = new RuleConfig();
        try {
            config.updateRuleForAPI("network", "WI#G_MA_ADDR")
                    .rule(GeneralRule.BACK_BAN_AND_FRONT_BAN)
                    .cacheTime(CacheTime.FIVE_MINUTES)
                    .submitRule();
            fail();
        } catch (Exception e) {
            assertEquals(UpdateRuleException.UpdateRuleFailType.CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE,
                    ((UpdateRuleException) e).getFailType());
        }
        assertNull(config.getConfigRule("network", "WI#G_MA_ADDR", ""));
    }

    @Test
    public void sceneRuleIsHeldPerPageAndRepeatedPageIsRefused() throws Exception {
        RuleConfig config = new RuleConfig();
        new SceneRuleBuilder(config, "recorder", Collections.<String>emptySet())
                .withBackNormalAndFrontNormalPages("page1", "page2")
                .submitRule();
        ConfigRule rule = config.getConfigRule("recorder", "", "page2");
        assertEquals(GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL, rule.getRule());
        assertEquals(Silence.FIVE_SECOND, rule.getSilence());

        try {
            new SceneRuleBuilder(config, "recorder", Collections.<String>emptySet())
                    .withBackBanAndFrontBanPages("page1")
                    .withBackCacheAndFrontCachePages("page1");
            fail();
        } catch (Exception e) {
            assertEquals(UpdateRuleException.UpdateRuleFailType.REPEAT_PAGE, ((UpdateRuleException) e).getFailType());
        }
    }
}
