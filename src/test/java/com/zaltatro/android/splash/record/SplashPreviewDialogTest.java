package com.zaltatro.android.splash.record;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zaltatro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash preview opened for an image. */
@RunWith(RobolectricTestRunner.class)
public class SplashPreviewDialogTest {

    /** A tap on the previewed image closes the preview. */
    @Test
    public void aTapOnTheImageClosesThePreview() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashPreviewDialog preview = new SplashPreviewDialog(activity, "http://splash.example/a.png");
        preview.show();
        preview.findViewById(R.id.touchImageView).performClick();
        assertFalse(preview.isShowing());
    }
}
