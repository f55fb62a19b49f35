/*
 * A FrameLayout that inflates the challenge-result layout into itself and acts as a click
 * listener. Each click is first sent to the data collector and then handed to handleClick, which
 * chooses what to do by the view id.
 */
package com.zaltatro.ktv.android.kingpk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;

public class KingChallengeResultView extends FrameLayout implements View.OnClickListener {

    public KingChallengeResultView(Context context, AttributeSet attrs) {
        // Passes 0 as the style so that inflation happens only once, in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public KingChallengeResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the parent attaches the layout's children directly to this frame.
        inflate(getContext(), R.layout.ktv_kingpk_challenge_result_view, this);
    }

    /**
     * 点击事件
     */
    public void handleClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A tracking failure is swallowed so that handleClick still runs.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
