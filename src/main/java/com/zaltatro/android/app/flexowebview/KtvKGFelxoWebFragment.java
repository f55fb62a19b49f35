/*
 * Web fragment that differs from its superclass only by reporting source type 3.
 */
package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.base.annotation.FragmentId;

@FragmentId(id = 668983791)
public class KtvKGFelxoWebFragment extends KGFelxoWebFragment {

    public KtvKGFelxoWebFragment() {
    }

    @Override
    public int getFragmentSourceType() {
        return 3;
    }
}
