package com.zaltatro.common.useraccount.app;

import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.privacy.DougeLoginPrivacyNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The third-party row of the login screen: a platform is only started once the user agreement is
 * accepted, and then the login runs under that platform's partner id.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginViewTest {

    /** A touch on each icon (微博, QQ, 微信), the window drawn before it, does what its label does: the agreement, then that platform's sign-in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTouchOnEachIconAsksForTheAgreementThenSignsInThroughItsPlatform() {
        ThirdLoginView row = openRow();
        int[] icons = {R.id.comm_login_third_weibo_src, R.id.comm_login_third_qq_src, R.id.comm_login_third_weixin_src};
        int[] partners = {3, 1, 36};
        for (int i = 0; i < icons.length; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            drawn(row);
            tap(row.findViewById(icons[i]));
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue("icon " + i, notice != before && notice instanceof DougeLoginPrivacyNoticeDialog && notice.isShowing());
            drawn(notice.getWindow().getDecorView());
            tap(notice.findViewById(R.id.privacy_notice_dialog_agree));
            assertEquals(partners[i], row.getPartnerid());
        }
    }

    private static ThirdLoginView openRow() {
        KgUserLoginAndRegActivity activity = Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent().putExtra("source", "test")).setup().get();
        for (Fragment child : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (child instanceof ShortMessageLoginFragment && child.isVisible()) {
                return ((ShortMessageLoginFragment) child).thirdLoginView;
            }
        }
        throw new AssertionError("phone-code page not shown");
    }

    private static void drawn(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
