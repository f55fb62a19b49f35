/*
 * A tip whose view is inflated from a layout resource on each request, placed by the alignment
 * codes that AbstractTip stores.
 */
package com.zaltatro.ktv.android.common.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResourceLayoutTip extends AbstractTip {

    private final int mResourceId;

    /**
     * left、top、right、bottom分别为对应margin的对齐方式，
     * 传入的值<=0时使用默认的alignType(13,3,17,7)
     */
    public ResourceLayoutTip(int resourceId,
                             int left,
                             int top,
                             int right,
                             int bottom) {
        super(left, top, right, bottom);
        mResourceId = resourceId;
    }

    @Override
    public View getView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(mResourceId, container, false);
    }
}
