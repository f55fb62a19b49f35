package com.zaltatro.ktv.android.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.share.LocationSearchDelegate;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/**
 * The add-location page as the page launcher opens it with a known city and position: the place
 * search (a stand-in with no search service) fails, and the page shows its location error with a
 * retry. An answer that comes back after the search text has changed does not fill the search list.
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

    @Test
    public void answerForEarlierTextDoesNotFillTheSearchList() throws Exception {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("key_city", "广州");
        FragmentLauncher.startFragment(AddPoiLocationFragment.class, args);
        long end = System.currentTimeMillis() + 10000;
        while (!(FragmentLauncher.getCurrentFragment() instanceof AddPoiLocationFragment)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        AddPoiLocationFragment page = (AddPoiLocationFragment) FragmentLauncher.getCurrentFragment();
        Field helper = AddPoiLocationFragment.class.getDeclaredField("poiSearchHelper");
        helper.setAccessible(true);
        LocationSearchDelegate search = (LocationSearchDelegate) helper.get(page);
        View root = page.getView();
        KtvClearEditText box = (KtvClearEditText) root.findViewById(R.id.ktv_poi_search_edit);

        // "咖" is asked for, then "咖啡" is typed before its answer comes back.
        box.getEditText().setText("咖");
        box.getEditText().setText("咖啡");
        SearchResultObject.SearchResultData place = new SearchResultObject.SearchResultData();
        place.id = "1";
        place.title = "咖喱店";
        place.latLng = new LatLng(23.13, 113.26);
        SearchResultObject answer = new SearchResultObject();
        answer.data = Collections.singletonList(place);
        search.onSuccess(200, answer);

        ListView list = ((KtvPullToRefreshListView) root.findViewById(R.id.ktv_location_search_result_list))
                .getRefreshableView();
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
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
