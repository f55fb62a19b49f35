/*
 * Overlay wrapper around a KtvEmptyView child that forwards empty, error and loading messages and
 * the error click listener to it, and swallows every touch.
 */
package com.dalvatec.record.music_library;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;

public class EmptyView extends FrameLayout {

    private KtvEmptyView emptyView;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KtvEmptyView getKtvEmptyView() {
        // The child is looked up by id on first use and cached once found. The layout must contain
        // it, or every setter below fails on a null reference.
        if (emptyView == null) {
            emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);
        }
        return emptyView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children still get the event, but returning true claims every touch, so nothing behind
        // this overlay receives it.
        super.dispatchTouchEvent(event);
        return true;
    }

    public void setEmptyMessage(Spanned e) {
        getKtvEmptyView().setEmptyMessage(e);
    }

    public void setEmptyMessage(String e) {
        getKtvEmptyView().setEmptyMessage(e);
    }

    public void setErrorMessage(String e) {
        getKtvEmptyView().setErrorMessage(e);
    }

    public void setErrorViewClickListener(View.OnClickListener listener) {
        getKtvEmptyView().setErrorViewClickListener(listener);
    }

    public void setLoadingMessage(String e) {
        getKtvEmptyView().setLoadingMessage(e);
    }

}
