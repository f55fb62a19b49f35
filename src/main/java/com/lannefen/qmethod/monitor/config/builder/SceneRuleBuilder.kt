/*
 * Builds page-scoped privacy rules for one module and its set of apis. Callers record pages
 * through withPage or one of its shortcut overloads, each of which passes a fixed GeneralRule to
 * withPage. Settings go into per-page collections inherited from BaseRuleBuilder: pages, rules,
 * highFrequencies, silences and cacheTimes. Pages must be added before submitRule is called.
 * submitRule then rejects an empty page set and adds one ConfigRule for every api and page pair to
 * ruleConfig.
 */
package com.lannefen.qmethod.monitor.config.builder

import com.lannefen.qmethod.monitor.base.exception.UpdateRuleException
import com.lannefen.qmethod.monitor.config.CacheTime
import com.lannefen.qmethod.monitor.config.GeneralRule
import com.lannefen.qmethod.monitor.config.HighFrequency
import com.lannefen.qmethod.monitor.config.RuleConfig
import com.lannefen.qmethod.monitor.config.Silence
import com.lannefen.qmethod.monitor.config.bean.ConfigRule

/**
 *
 * 场景化隐私方案规则的配置构造类
 *
 */
class SceneRuleBuilder internal constructor(
    ruleConfig: RuleConfig, module: String, apis: Set<String>
) : BaseRuleBuilder(ruleConfig, module, apis) {

    /**
     * 设置页面相关的隐私方案，在页面暂时不启用检测的情况下，可以设置页面的隐私方案，
     * 但不设置页面，那么页面设置的隐私方案将无法生效
     * @param rule      在pages页面将要生效的隐私方案
     * @param frequency 在pages页面将要生效的检测频率
     * @param silence   在pages页面将要生效的检测静默期
     * @param pages     将要生效的页面类名
     * @param time      在pages页面将要生效的缓存时间
     */
    fun withPage(
        rule: GeneralRule? = null,
        frequency: HighFrequency? = null,
        silence: Silence? = null,
        vararg pages: String,
        time: CacheTime? = null
    ) = apply {
        // A call with no page names fails here, including any shortcut overload called with only
        // its rule settings. Nothing is recorded in that case.
        if (pages.isEmpty()) {
            // EMPTY_PAGE is the same failure type that checkPageParams raises at submit time.
            throw UpdateRuleException(
                UpdateRuleException.UpdateRuleFailType.EMPTY_PAGE
            )
        }
        // Pages are validated and stored one at a time. A failure part-way through leaves the
        // earlier pages of the same call already recorded, together with their settings.
        for (page in pages) {
            // The check covers pages from earlier calls and pages added earlier in this loop. For
            // withPage(pages = *arrayOf("A", "B", "A")), A and B are stored, and the third name
            // then throws REPEAT_PAGE with "A".
            if (this.pages.contains(page)) {
                // The offending page name is passed into the exception so the caller can see which
                // page was repeated.
                throw UpdateRuleException(
                    UpdateRuleException.UpdateRuleFailType.REPEAT_PAGE,
                    page
                )
            }
            // The page is added before its settings are written. Because a page can never be added
            // twice, each per-page map entry is written at most once through withPage.
            this.pages.add(page)

            // A null argument leaves no entry for the page. generalSceneRule then reads that key
            // as null and passes null into the ConfigRule field.
            if (rule != null) this.rules[page] = rule
            // withSilencePage passes a null frequency, so pages added through it get no
            // highFrequencies entry.
            if (frequency != null) this.highFrequencies[page] = frequency
            // withHighFrequencyPage passes a null silence, so pages added through it get no
            // silences entry.
            if (silence != null) this.silences[page] = silence
            // Only the overloads that take a CacheTime, or a direct withPage call, set this. Every
            // other shortcut leaves cacheTimes without an entry for the page.
            if (time != null) this.cacheTimes[page] = time
        }
    }

    /**
     * @see [GeneralRule.BACK_BAN_AND_FRONT_BAN]
     */
    fun withBackBanAndFrontBanPages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_BAN,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /**
     * 设置页面将要生效的隐私方案，供高级用户使用
     * @see [GeneralRule.BACK_BAN_AND_FRONT_BAN]
     */
    fun withBackBanAndFrontBanPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_BAN,
        frequency,
        silence,
        *page
    )

    /**
     * @see [GeneralRule.BACK_BAN_AND_FRONT_CACHE]
     */
    fun withBackBanAndFrontCachePages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_CACHE,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackBanAndFrontCachePages] */
    fun withBackBanAndFrontCachePages(
        highFrequency: HighFrequency,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_CACHE,
        highFrequency,
        silence,
        *page
    )

    /** @see [withBackBanAndFrontCachePages] */
    fun withBackBanAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_CACHE,
        frequency,
        silence,
        *page,
        time = cacheTime
    )

    /**
     * @see [GeneralRule.BACK_BAN_AND_FRONT_NORMAL]
     */
    fun withBackBanAndFrontNormalPages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_NORMAL,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackBanAndFrontNormalPages] */
    fun withBackBanAndFrontNormalPages(
        highFrequency: HighFrequency,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_NORMAL,
        highFrequency,
        silence,
        *page
    )

    /**
     * @see [GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL]
     */
    fun withBackCacheOnlyAndFrontNormalPages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackCacheOnlyAndFrontNormalPages] */
    fun withBackCacheOnlyAndFrontNormalPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL,
        frequency,
        silence,
        *page
    )

    /**
     * Applies BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY to the given pages, with HighFrequency.HIGH and
     * Silence.FIVE_SECOND as defaults. No cache time is stored.
     */
    fun withBackCacheOnlyAndFrontCacheOnlyPages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /**
     * Same rule as the overload above, but the frequency and silence come from the caller. Passing
     * null for either leaves that setting unstored for these pages.
     */
    fun withBackCacheOnlyAndFrontCacheOnlyPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY,
        frequency,
        silence,
        *page
    )

    /**
     * @see [GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE]
     */
    fun withBackCacheOnlyAndFrontCachePages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackCacheOnlyAndFrontCachePages] */
    fun withBackCacheOnlyAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE,
        frequency,
        silence,
        *page
    )

    /** @see [withBackCacheOnlyAndFrontCachePages] */
    fun withBackCacheOnlyAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE,
        frequency,
        silence,
        *page,
        time = cacheTime
    )

    /**
     * @see [GeneralRule.BACK_CACHE_AND_FRONT_NORMAL]
     */
    fun withBackCacheAndFrontNormalPages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_AND_FRONT_NORMAL,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackCacheAndFrontNormalPages] */
    fun withBackCacheAndFrontNormalPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_AND_FRONT_NORMAL,
        frequency,
        silence,
        *page
    )

    /** @see [withBackCacheAndFrontNormalPages] */
    fun withBackCacheAndFrontNormalPages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_AND_FRONT_NORMAL,
        frequency,
        silence,
        *page,
        time = cacheTime
    )

    /**
     * @see [GeneralRule.BACK_CACHE_AND_FRONT_CACHE]
     */
    fun withBackCacheAndFrontCachePages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_AND_FRONT_CACHE,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackCacheAndFrontCachePages] */
    fun withBackCacheAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_AND_FRONT_CACHE,
        frequency,
        silence,
        *page
    )

    /** @see [withBackCacheAndFrontCachePages] */
    fun withBackCacheAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_AND_FRONT_CACHE,
        frequency,
        silence,
        *page,
        time = cacheTime
    )

    /**
     * @see [GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE]
     */
    fun withBackStorageAndFrontStoragePages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackStorageAndFrontStoragePages] */
    fun withBackStorageAndFrontStoragePages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE,
        frequency,
        silence,
        *page
    )

    /** @see [withBackStorageAndFrontStoragePages] */
    fun withBackStorageAndFrontStoragePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE,
        frequency,
        silence,
        *page,
        time = cacheTime
    )

    /**
     * @see [GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL]
     */
    fun withBackNormalAndFrontNormalPages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /**
     * Applies BACK_NORMAL_AND_FRONT_NORMAL with frequency and silence chosen by the caller.
     * withHighFrequencyPage and withSilencePage use this same rule but fix one of the two settings
     * to null.
     */
    fun withBackNormalAndFrontNormalPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL,
        frequency,
        silence,
        *page
    )

    /**
     * @see [GeneralRule.BACK_BAN_AND_FRONT_STORAGE]
     */
    fun withBackBanAndFrontStoragePages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_STORAGE,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackBanAndFrontStoragePages] */
    fun withBackBanAndFrontStoragePages(
        highFrequency: HighFrequency,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_STORAGE,
        highFrequency,
        silence,
        *page
    )

    /** @see [withBackBanAndFrontStoragePages] */
    fun withBackBanAndFrontStoragePages(
        highFrequency: HighFrequency = HighFrequency.HIGH,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_BAN_AND_FRONT_STORAGE,
        highFrequency,
        silence,
        *page,
        time = cacheTime
    )

    /**
     * @see [GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE]
     */
    fun withBackCacheOnlyAndFrontStoragePages(
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE,
        HighFrequency.HIGH,
        Silence.FIVE_SECOND,
        *page
    )

    /** @see [withBackCacheOnlyAndFrontStoragePages] */
    fun withBackCacheOnlyAndFrontStoragePages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE,
        frequency,
        silence,
        *page
    )

    /** @see [withBackCacheOnlyAndFrontStoragePages] */
    fun withBackCacheOnlyAndFrontStoragePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ) = withPage(
        GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE,
        frequency,
        silence,
        *page,
        time = cacheTime
    )

    /**
     * 设置页面将要生效的隐私方案的检测频率，供高级用户使用
     * @see [GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL]
     */
    fun withHighFrequencyPage(highFrequency: HighFrequency, vararg page: String) =
        withPage(
            GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL,
            frequency = highFrequency,
            silence = null,
            pages = *page
        )

    /**
     * 设置页面将要生效的隐私方案的检测静默期，供高级用户使用
     * @see [GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL]
     */
    fun withSilencePage(silence: Silence, vararg page: String) =
        withPage(
            GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL,
            frequency = null,
            silence = silence,
            pages = *page
        )

    /**
     * Runs the base class's submitRule first and ignores its return value. It then checks the
     * pages and adds the scene rules, and returns this builder's ruleConfig after those additions.
     */
    override fun submitRule(): RuleConfig {
        // Placed first, so any failure raised by the base submit is thrown before the page check.
        super.submitRule()
        // Must run before generalSceneRule. Without it, a builder that never had withPage called
        // would produce no ConfigRule at all and still return normally.
        checkPageParams()
        // Expands the recorded pages into ConfigRules only at submit time. Settings recorded after
        // submitRule are therefore not included unless it is called again.
        generalSceneRule()
        // The same RuleConfig passed to the constructor is returned, now holding the added page
        // rules.
        return ruleConfig
    }

    /**
     * Builds one ConfigRule per pair of api and page. For example, apis {a, b} and pages {P1, P2}
     * yield four rules: a/P1, a/P2, b/P1 and b/P2.
     */
    private fun generalSceneRule() {
        // When the builder has no apis, the pages are still turned into rules.
        if (apis.isEmpty()) {
            // With no apis, a single pass uses an empty api string, so pages {P1} yields exactly
            // one rule.
            generalSceneRule("")
        } else {
            // Each api receives the full page list, so the number of rules is the api count times
            // the page count.
            for (api in apis) {
                // The api loop is outermost, so all pages for one api are added before the next
                // api.
                generalSceneRule(api)
            }
        }
    }

    /**
     * Reads each page's settings by key from the per-page maps. Any setting never given for a page
     * arrives in the ConfigRule as null.
     */
    private fun generalSceneRule(api: String) {
        // Pages are visited in the iteration order of the inherited pages collection.
        for (page in pages) {
            // Every ConfigRule carries the builder's module, the current api and the page. It is
            // handed to the base class's addOrUpdateConfigRule.
            addOrUpdateConfigRule(
                ConfigRule(
                    module, api, page, rules[page],
                    highFrequencies[page], silences[page], cacheTimes[page]
                )
            )
        }
    }

    /**
     * withPage already refuses an empty vararg. This check instead catches a submit with no
     * successful withPage call at all, for example one made straight after construction.
     */
    private fun checkPageParams() {
        // Emptiness is the only condition checked here. Duplicate pages were already rejected when
        // they were added.
        if (pages.isEmpty()) {
            // Throws the same EMPTY_PAGE type as withPage, so both paths report a missing page the
            // same way.
            throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.EMPTY_PAGE)
        }
    }
}
