/*
 * Hosts FlowerAnimView instances and removes each one from the layout once its group of flower
 * animations reports completion through AnimListener.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

public class FlowerAnimGroupView extends RelativeLayout implements FlowerAnimView.AnimListener {
    private Random random;
    private Context context;
    private Interpolator interpolator = new LinearInterpolator();

    public FlowerAnimGroupView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    @Override
    public void onAnimEnd(FlowerAnimView v) {
        if (v != null) {
            // Clearing the listener first means a later end callback from the same view finds it
            // null and does not try to remove it again.
            v.setOnAnimListener(null);
            removeView(v);
        }

    }
}
