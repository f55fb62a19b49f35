package com.dalvatec.record.video.ui;

/**
 * The recorder page that hosts the effect pager: the adapter asks it to show one of its pages
 * (content, loading or tips) and to build its tips page again.
 */
public interface EffectPagerHost {

    void showPage(int pageCode);

    void refreshPage();

    /** The effect pager (its view id) is about to fill: the host shows it. */
    void bindPager(int pagerId);

    /** The effects have loaded: the host shows its content again. */
    void onEffectsChanged();
}
