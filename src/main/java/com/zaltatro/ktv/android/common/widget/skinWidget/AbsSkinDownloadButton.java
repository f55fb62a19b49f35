/*
 * Inflates a fixed layout that holds a download progress bar and a state button, then gives both
 * the same width, measured from the button, and exposes them to subclasses through protected
 * fields. Every constructor runs this inflate-and-size step, and it runs inside the superclass
 * constructor chain, so both fields are set before any subclass constructor body runs. A skin
 * change refreshes the bar's progress drawable and passes the update on to the button.
 */
package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.skinpro.widget.base.SkinDownloadProgressBar;
import com.zaltatro.ktv.android.common.helper.FollowUtils;

public abstract class AbsSkinDownloadButton extends RelativeLayout implements Skinnable{
    protected SkinProgressStateButton mStateButton;
    protected SkinDownloadProgressBar mProgressBar;


    public AbsSkinDownloadButton(Context context) {
        super(context);
        createView();
    }

    public AbsSkinDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public AbsSkinDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    private void createView(){
        // Passing this view with true as the last argument attaches the inflated children directly
        // to this layout, so the findViewById lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.ktv_download_button_layout,this,true);
        mProgressBar = (SkinDownloadProgressBar) findViewById(R.id.ktv_skin_download_progress_bar);
        mStateButton = (SkinProgressStateButton) findViewById(R.id.ktv_skin_state_button);

        // Must come after the lookups because computeSize reads both fields and their layout
        // params.
        computeSize();
    }

    private void computeSize(){
        int width = FollowUtils.measureButtonWidth(getContext(),mStateButton);
        mProgressBar.getLayoutParams().width = width;
        mStateButton.getLayoutParams().width = width;
    }

    @Override
    public void updateSkin() {
        if(mProgressBar != null){
            mProgressBar.refreshProgressDrawable();
        }
        if(mStateButton!=null){
            mStateButton.updateSkin();
        }
    }
}
