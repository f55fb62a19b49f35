/*
 * Holds one guided view together with its hole shape and its tips; setters return the instance, so
 * a Setup can be built by chaining after create().
 */
package com.zaltatro.ktv.android.common.widget.guide;

import android.view.View;

/**
 * 需要引导的view,引导的方式为view与注解他的tips一一对应
 */

public class Setup {
    private View holeView;
    private HoleFrameLayout.Hole hole;
    private Tip[] tips;

    private Setup() {
    }

    public static Setup create() {
        return new Setup();
    }

    /**
     * Any field may be null: Guide skips a setup with no hole view, uses a default shape for a
     * null hole and places no tips for a null array.
     */
    public Setup(View holeView, HoleFrameLayout.Hole hole, Tip[] tips) {
        this.holeView = holeView;
        this.hole = hole;
        this.tips = tips;
    }

    public View getHoleView() {
        return holeView;
    }

    public Setup setHoleView(View holeView) {
        this.holeView = holeView;
        return this;
    }

    public HoleFrameLayout.Hole getHole() {
        return hole;
    }

    public Setup setHole(HoleFrameLayout.Hole hole) {
        this.hole = hole;
        return this;
    }

    public Tip[] getTips() {
        return tips;
    }

    public Setup setTips(Tip[] tips) {
        this.tips = tips;
        return this;
    }
}
