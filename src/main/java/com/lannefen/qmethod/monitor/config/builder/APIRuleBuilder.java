/*
 * Builds monitoring rules for a module or a set of its APIs. The fluent setters store a rule,
 * high-frequency, silence and cache-time value in maps keyed by the module name. submitRule then
 * runs the base submission, validates those values and turns them into ConfigRule entries added to
 * the shared RuleConfig. The setters must be called before submitRule for their values to be used.
 */
package com.lannefen.qmethod.monitor.config.builder;

import com.lannefen.qmethod.monitor.base.exception.UpdateRuleException;
import com.lannefen.qmethod.monitor.config.CacheTime;
import com.lannefen.qmethod.monitor.config.GeneralRule;
import com.lannefen.qmethod.monitor.config.HighFrequency;
import com.lannefen.qmethod.monitor.config.RuleConfig;
import com.lannefen.qmethod.monitor.config.Silence;
import com.lannefen.qmethod.monitor.config.bean.ConfigRule;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class APIRuleBuilder extends BaseRuleBuilder
{
  public APIRuleBuilder(@NotNull RuleConfig ruleConfig, @NotNull String module, @NotNull Set<String> apis)
  {
    super(ruleConfig, module, apis);
  }
  
  @NotNull
  public final APIRuleBuilder rule(@NotNull GeneralRule value)
  {
    // Keyed by module, so a repeated call replaces the earlier value, and every API in the set
    // shares it.
    getRules().put(getModule(), value);
    return this;
  }
  
  @NotNull
  public final APIRuleBuilder highFrequency(@NotNull HighFrequency value)
  {
    getHighFrequencies().put(getModule(), value);
    return this;
  }
  
  @NotNull
  public final APIRuleBuilder silence(@NotNull Silence value)
  {
    getSilences().put(getModule(), value);
    return this;
  }
  
  @NotNull
  public final APIRuleBuilder cacheTime(@NotNull CacheTime value)
  {
    getCacheTimes().put(getModule(), value);
    return this;
  }
  
  @Override
  @NotNull
  public RuleConfig submitRule()
  {
    // The base submission runs first; the API entries are added afterwards to the same RuleConfig
    // that is returned.
    super.submitRule();
    generalAPIRule();
    return getRuleConfig();
  }
  
  private final void generalAPIRule()
  {
    // Validation runs before any ConfigRule is built, so a failing check adds nothing.
    checkAPIParams();
    Object configRule;
    String moduleName;
    // An empty API set yields one module-wide entry with an empty API string; apis {"a","b"}
    // instead yield two entries.
    if (getApis().isEmpty()) {
      configRule = new ConfigRule(getModule(), "", "", (GeneralRule)getRules().get(getModule()), (HighFrequency)getHighFrequencies().get(getModule()), (Silence)getSilences().get(getModule()), (CacheTime)getCacheTimes().get(getModule()));
      addOrUpdateConfigRule((ConfigRule)configRule);
    } else {
      for (String api : getApis())
      {
        moduleName = getModule();
        GeneralRule generalRule = (GeneralRule)getRules().get(getModule());
        HighFrequency highFrequency = (HighFrequency)getHighFrequencies().get(getModule());
        Silence silence = (Silence)getSilences().get(getModule());
        CacheTime cacheTime = (CacheTime)getCacheTimes().get(getModule());
        configRule = new ConfigRule(moduleName, api, "", generalRule, highFrequency, silence, cacheTime);
        addOrUpdateConfigRule((ConfigRule)configRule);
      }
    }
  }
  
  private final void checkAPIParams()
  {
    if (!getRules().containsKey(getModule()))
    {
      UpdateRuleException.UpdateRuleFailType failType = UpdateRuleException.UpdateRuleFailType.EMPTY_API_RULE;
      // sneakyThrow lets this exception escape without a throws clause.
      throw sneakyThrow(new UpdateRuleException(failType, null, 2, null));
    }
    if (getCacheTimes().containsKey(getModule()))
    {
      GeneralRule rule = (GeneralRule)getRules().get(getModule());
      // containsKey passed, but the stored value may still be null, in which case the cache-time
      // check is skipped.
      if (rule == null) {
        return;
      }
      // Each case listed below rejects a cache time; any other rule falls to default and accepts
      // it.
      switch (rule)
      {
      case BACK_BAN_AND_FRONT_BAN: 
      case BACK_BAN_AND_FRONT_NORMAL: 
      case BACK_CACHE_ONLY_AND_FRONT_NORMAL: 
      case BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY: 
      case BACK_NORMAL_AND_FRONT_NORMAL: 
        Throwable error = new UpdateRuleException(UpdateRuleException.UpdateRuleFailType.CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE, new StringBuilder().append(((GeneralRule)getRules().get(getModule())).name()).append(getModule()).append("").append(getApis()).toString());
        throw sneakyThrow(error);
      default:
        break;
      }
    }
  }
  
  // Throws the given throwable without requiring it to be declared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
