package com.zaltatro.ktv.android.record.widget;

import android.view.View;

/**
 * What the practice page's control and progress helpers read from the page: the view that shows
 * its background, and which practice it runs.
 */
public interface RecordListener {

    View getBackgroundView();

    int getPracticeType();
}
