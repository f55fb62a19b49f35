package com.lannefen.qmethod.monitor.config.builder;

import com.lannefen.qmethod.monitor.config.GeneralRule;
import com.lannefen.qmethod.monitor.config.RuleConfig;
import com.lannefen.qmethod.monitor.config.bean.ConfigRule;

import java.util.Set;

/**
 * A rule for a module's APIs on given pages (scenes): each page keeps its own GeneralRule, and
 * submitRule writes one ConfigRule per page.
 */
public final class SceneRuleBuilder extends BaseRuleBuilder {

    public SceneRuleBuilder(RuleConfig ruleConfig, String module, Set<String> apis) {
        super(ruleConfig, module, apis);
    }

    /** On these pages the APIs run normally both in the background and in the foreground. */
    public SceneRuleBuilder withBackNormalAndFrontNormalPages(String... pages) {
        for (String page : pages) {
            getPages().add(page);
            getRules().put(page, GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL);
        }
        return this;
    }

    @Override
    public RuleConfig submitRule() {
        super.submitRule();
        for (String page : getPages()) {
            if (getApis().isEmpty()) {
                addOrUpdateConfigRule(new ConfigRule(getModule(), "", page, getRules().get(page), null, null, null));
            }
            for (String api : getApis()) {
                addOrUpdateConfigRule(new ConfigRule(getModule(), api, page, getRules().get(page), null, null, null));
            }
        }
        return getRuleConfig();
    }
}
