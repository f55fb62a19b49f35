/*
 * Supplies the pull-to-refresh indicator: createRefreshView inflates a left or right layout and
 * keeps its scanning image, which the scroll callback then rotates in step with the pull.
 */
package com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout.RefreshViewAdapter;

/**
 * Refresh view showing a scanning image that rotates while pulling.
 */
public class RefreshLoadingView implements RefreshViewAdapter {
    private final Context context;
    /**
     * A value of 1 selects the right-hand layout; any other value keeps the default.
     */
    private int layoutType;

    public RefreshLoadingView(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
    }

    /**
     * Set by createRefreshView; the other callbacks use it without a null check, so that method
     * must run first.
     */
    private ImageView scanningImage;


    @Override
    public View createRefreshView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.ktv_freely_loading_layout, parent, false);
        if (this.layoutType == 1) {
            // The default inflation above is thrown away when the right layout is chosen.
            view = LayoutInflater.from(context).inflate(R.layout.ktv_freely_loading_layout_right, parent, false);
        }
        scanningImage = (ImageView) view.findViewById(R.id.scanning_img);
        return view;
    }

    @Override
    public void onRefreshPositionChanged(int state, View refreshView) {
        scanningImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshScroll(float scrollDis, float scrollPercent, View refreshView) {
        // Rotation follows the pull fraction, e.g. 0.25 gives 90 degrees and a full pull gives one
        // turn.
        scanningImage.setRotation(360 * scrollPercent);
    }

    @Override
    public void onRefreshAttached(View refreshView) {

    }

    @Override
    public void onRefreshDetached(View refreshView) {
        // On detach the image is made visible again and any color filter on it is removed.
        scanningImage.setVisibility(View.VISIBLE);
        scanningImage.clearColorFilter();
    }
}
