package com.zaltatro.ktv.android.share.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The add-location page as the page launcher opens it with a known city and position: the place
 * search (a stand-in with no search service) fails, and the page shows its location error with a
 * retry.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPoiLocationFragmentTest {

    @Test
    public void failedPlaceSearchShowsTheLocationError() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("key_city", "广州");
        args.putDouble("key_longitude", 113.26);
        args.putDouble("key_latitude", 23.13);
        FragmentLauncher.startFragment(AddPoiLocationFragment.class, args);

        TextView error = null;
        long end = System.currentTimeMillis() + 10000;
        while (error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (FragmentLauncher.getCurrentFragment() instanceof AddPoiLocationFragment) {
                error = findShownText(activity.getWindow().getDecorView(), "定位失败，请检查定位权限是否开启，然后点击重试");
            }
        }
        assertNotNull(error);
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof AddPoiLocationFragment);
    }

    private static TextView findShownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findShownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
