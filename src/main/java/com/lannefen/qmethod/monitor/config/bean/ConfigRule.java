package com.lannefen.qmethod.monitor.config.bean;

import com.lannefen.qmethod.monitor.config.CacheTime;
import com.lannefen.qmethod.monitor.config.GeneralRule;
import com.lannefen.qmethod.monitor.config.HighFrequency;
import com.lannefen.qmethod.monitor.config.Silence;

/**
 * One rule for an API of a module, on one page or (empty page) everywhere. An empty api stands
 * for every API of the module. Settings that were not given are null.
 */
public final class ConfigRule {
    private final String module;
    private final String api;
    private final String page;
    private final GeneralRule rule;
    private final HighFrequency highFrequency;
    private final Silence silence;
    private final CacheTime cacheTime;

    public ConfigRule(String module, String api, String page, GeneralRule rule,
                      HighFrequency highFrequency, Silence silence, CacheTime cacheTime) {
        this.module = module;
        this.api = api;
        this.page = page;
        this.rule = rule;
        this.highFrequency = highFrequency;
        this.silence = silence;
        this.cacheTime = cacheTime;
    }

    public String getModule() {
        return module;
    }

    public String getApi() {
        return api;
    }

    public String getPage() {
        return page;
    }

    public GeneralRule getRule() {
        return rule;
    }

    public HighFrequency getHighFrequency() {
        return highFrequency;
    }

    public Silence getSilence() {
        return silence;
    }

    public CacheTime getCacheTime() {
        return cacheTime;
    }

    /** Rules with the same key replace each other in a RuleConfig. */
    public String getKey() {
        return module + "#" + api + "#" + page;
    }

    @Override
    public String toString() {
        return "ConfigRule{module=" + module + ", api=" + api + ", page=" + page + ", rule=" + rule
                + ", highFrequency=" + highFrequency + ", silence=" + silence + ", cacheTime=" + cacheTime + "}";
    }
}
