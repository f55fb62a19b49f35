/*
 * Shows a KingPk tour result in one DougeTourResultDialog, made when first needed and reused by
 * all three result methods; they pass the result with true for the first update and false for both
 * refreshes. showRankTime and pkTimeGap are not used.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.kingpk.dialog.DougeTourResultDialog;

public class TourResultDelegate extends DougeResultView {

    private DougeTourResultDialog resultDialog2;

    public TourResultDelegate(KtvBaseFragment host) {
        super(host);
    }

    private DougeTourResultDialog resetHeadAreaHeight() {
        // The dialog is made once and reused, so later calls update the same dialog.
        if (resultDialog2 == null) {
            resultDialog2 = new DougeTourResultDialog(getActivity2());
        }
        return resultDialog2;
    }

    @Override
    public void updateResultDialog(KingPkResult pkResult, boolean showRankTime, int pkTimeGap) {
        resetHeadAreaHeight().showResult(pkResult, true);
    }

    @Override
    public void refreshResultDialog(KingPkResult pkResult, boolean showRankTime, int pkTimeGap) {
        resetHeadAreaHeight().showResult(pkResult, false);
    }


    @Override
    public void updateDialogResult(KingPkResult pkResult) {
        resetHeadAreaHeight().showResult(pkResult, false);
    }
}
