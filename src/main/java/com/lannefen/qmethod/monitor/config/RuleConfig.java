package com.lannefen.qmethod.monitor.config;

import android.app.Application;

import com.lannefen.qmethod.monitor.config.bean.ConfigRule;
import com.lannefen.qmethod.monitor.config.builder.APIRuleBuilder;
import com.lannefen.qmethod.monitor.config.builder.SceneRuleBuilder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The monitor's settings: the API rules, the global switches and the report sampling, plus the
 * app context once the monitor has been started.
 */
public final class RuleConfig {
    /** The scene name of the sampling that applies where no scene has its own. */
    public static final String GLOBAL_SAMPLE = "global";

    private volatile Application context;
    private final Map<String, ConfigRule> configRules = new LinkedHashMap<>();
    private final Set<GlobalConfigType> globalConfigs = new LinkedHashSet<>();
    // scene -> {rate, max reports}
    private final Map<String, double[]> samples = new LinkedHashMap<>();

    public Application getContext() {
        return context;
    }

    public void setContext(Application context) {
        this.context = context;
    }

    public synchronized RuleConfig addGlobalConfig(GlobalConfigType type) {
        globalConfigs.add(type);
        return this;
    }

    /** Starts a rule for the given APIs of a module (all of them when none is given). */
    public APIRuleBuilder updateRuleForAPI(String module, String... apis) {
        return new APIRuleBuilder(this, module, new LinkedHashSet<>(Arrays.asList(apis)));
    }

    /** Starts a rule for the given APIs of a module (all of them when none is given) on pages. */
    public SceneRuleBuilder addSceneRuleForAPI(String module, String... apis) {
        return new SceneRuleBuilder(this, module, new LinkedHashSet<>(Arrays.asList(apis)));
    }

    /** A later rule with the same module, API and page replaces the earlier one. */
    public synchronized void addOrUpdateConfigRule(ConfigRule configRule) {
        configRules.put(configRule.getKey(), configRule);
    }

    public synchronized ConfigRule getConfigRule(String module, String api, String page) {
        return configRules.get(module + "#" + api + "#" + page);
    }

    public RuleConfig updateGlobalSample(double rate, int maxReport) {
        return updateSceneSample(GLOBAL_SAMPLE, rate, maxReport);
    }

    /** Reports of the scene are sampled at rate (0..1), at most maxReport of them. */
    public synchronized RuleConfig updateSceneSample(String scene, double rate, int maxReport) {
        samples.put(scene, new double[]{rate, maxReport});
        return this;
    }

    /** The scene's sampling, else the global one, else null: {rate, max reports}. */
    public synchronized double[] getSceneSample(String scene) {
        double[] sample = samples.get(scene);
        return sample != null ? sample : samples.get(GLOBAL_SAMPLE);
    }
}
