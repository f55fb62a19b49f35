/*
 * Acts as a pull-to-refresh header that inflates a header layout and changes its hint, arrow and
 * progress views when the base class reports a state change. The arrow rotates 180 degrees when
 * entering READY and rotates back when READY returns to NORMAL. In LOADING the arrow is hidden
 * with its rotation cleared and the progress view is shown.
 */
package com.dalvatec.sing.myrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvatec.linfaxin.recyclerview.headfoot.RefreshView;
import com.zaltatro.android.R;

public class RefreshViewFor5sing extends RefreshView {
    private ImageView arrowView;
    private ImageView progressView;
    private TextView hintView;
    private LinearLayout headerView;
    /**
     * The arrow's flip angle in both directions.
     */
    private final int rotateDegrees = 180;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    public RefreshViewFor5sing(Context context) {
        super(context);
        initView(context);
    }

    public RefreshViewFor5sing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshViewFor5sing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dalvatec_recyclerview_header, null);
        addView(headerView, params);
        // Bottom gravity keeps the header content at the lower edge whenever this view is taller
        // than the content.
        this.setGravity(Gravity.BOTTOM);

        // Looked up through this view, which finds them inside the header just added.
        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressView = (ImageView) findViewById(R.id.xlistview_header_progressbar);

        //init animation
        flipUpAnimation = new RotateAnimation(0, -rotateDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Both animations pivot on the arrow's centre and run 180 ms. fillAfter holds the end
        // angle, so the arrow stays flipped until another animation starts or it is cleared.
        flipUpAnimation.setDuration(180);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-rotateDegrees, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(180);
        flipDownAnimation.setFillAfter(true);
    }

    @Override
    protected void onStateTransition(State newState, State oldState) {
        switch (newState) {
            case NORMAL:
                hintView.setText(R.string.dalvatec_refresh_state_normal);
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);

                // Only a return from READY animates back down; a return from LOADING clears any
                // leftover rotation so the arrow is upright.
                if (oldState == State.READY) {
                    arrowView.startAnimation(flipDownAnimation);
                }
                if (oldState == State.LOADING) {
                    arrowView.clearAnimation();
                }
                break;

            case READY:
                hintView.setText(R.string.dalvatec_refresh_state_ready);
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);

                // Re-entering READY does not replay the flip. Clearing first stops a running
                // flip-down before the flip-up starts.
                if (oldState != State.READY) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(flipUpAnimation);
                }
                break;
            case LOADING:
                Log.d("recycle", "loading");
                hintView.setText(R.string.dalvatec_refresh_state_loading);

                // Clearing here resets the arrow to 0 degrees, so it is upright when NORMAL shows
                // it again.
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);

                progressView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setRefreshTime(String time) {
    }
}
