package com.zaltatro.ktv.android.record.activity;

import android.view.View;

import com.zaltatro.android.R;

/**
 * The accompaniment page of a chorus: it prepares the chorus opus of the arguments
 * (recordChorusSongInfo) - the accompaniment and the other singer's vocal file - and, unlike a
 * solo song, starts recording only when the singer taps start.
 */
public class ChorusAccompanyPrepareFramgent extends AccompanyPrepareFragment {

    @Override
    public boolean isChorus() {
        return true;
    }

    @Override
    protected void onChorusClick(View view) {
        if (view.getId() == R.id.ktv_btn_accompany || view.getId() == R.id.ktv_btn_accompany_common) {
            findApmDelegate();
        }
    }
}
