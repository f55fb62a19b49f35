package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltatro.common.R;
import com.zaltatro.common.privacy.DougeLoginPrivacyNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The third-party row of the login screen: a platform is only started once the user agreement is
 * accepted, and then the login runs under that platform's partner id.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginViewTest {

    @Test
    public void qqLoginAsksForTheAgreementThenRunsAsPartnerOne() {
        KgUserLoginAndRegActivity activity = Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent().putExtra("source", "test")).setup().get();
        ThirdLoginView row = null;
        for (Fragment child : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (child instanceof ShortMessageLoginFragment && child.isVisible()) {
                row = ((ShortMessageLoginFragment) child).thirdLoginView;
            }
        }

        row.findViewById(R.id.qq_login_container).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof DougeLoginPrivacyNoticeDialog);
        assertEquals(0, row.getPartnerid());

        notice.findViewById(R.id.privacy_notice_dialog_agree).performClick();
        assertEquals(1, row.getPartnerid());
    }
}
