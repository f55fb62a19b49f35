package com.lannefen.qmethod.monitor.config.builder;

import com.lannefen.qmethod.monitor.config.CacheTime;
import com.lannefen.qmethod.monitor.config.GeneralRule;
import com.lannefen.qmethod.monitor.config.HighFrequency;
import com.lannefen.qmethod.monitor.config.RuleConfig;
import com.lannefen.qmethod.monitor.config.Silence;
import com.lannefen.qmethod.monitor.config.bean.ConfigRule;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collects the settings of one module's APIs and, on submitRule, writes the ConfigRules that
 * the subclass makes of them into the RuleConfig it was made for. Settings are keyed by page
 * (scene rules) or by module (API rules).
 */
public abstract class BaseRuleBuilder {
    private final RuleConfig ruleConfig;
    private final String module;
    private final Set<String> apis;
    private final Set<String> pages = new LinkedHashSet<>();
    private final Map<String, GeneralRule> rules = new HashMap<>();
    private final Map<String, HighFrequency> highFrequencies = new HashMap<>();
    private final Map<String, Silence> silences = new HashMap<>();
    private final Map<String, CacheTime> cacheTimes = new HashMap<>();

    public BaseRuleBuilder(RuleConfig ruleConfig, String module, Set<String> apis) {
        this.ruleConfig = ruleConfig;
        this.module = module;
        this.apis = apis;
    }

    public RuleConfig getRuleConfig() {
        return ruleConfig;
    }

    public String getModule() {
        return module;
    }

    public Set<String> getApis() {
        return apis;
    }

    protected Set<String> getPages() {
        return pages;
    }

    protected Map<String, GeneralRule> getRules() {
        return rules;
    }

    protected Map<String, HighFrequency> getHighFrequencies() {
        return highFrequencies;
    }

    protected Map<String, Silence> getSilences() {
        return silences;
    }

    protected Map<String, CacheTime> getCacheTimes() {
        return cacheTimes;
    }

    /** Subclasses add their rules after this; it returns the RuleConfig they go into. */
    public RuleConfig submitRule() {
        return ruleConfig;
    }

    protected void addOrUpdateConfigRule(ConfigRule configRule) {
        ruleConfig.addOrUpdateConfigRule(configRule);
    }
}
