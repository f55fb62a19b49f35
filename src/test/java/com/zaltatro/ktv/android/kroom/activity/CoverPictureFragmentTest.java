package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.kroom.entity.CoverPictureInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room cover page as the launcher opens it: the covers from the server (here on this machine)
 * are packed three to a row, every 12 starting with the fourth one shown two by two, and tapping a
 * cover posts it (by its index in the cover list, not the grid row).
 */
@RunWith(RobolectricTestRunner.class)
public class CoverPictureFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer();
    private final List<CoverPictureInfo> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StringBuilder covers = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            covers.append(i == 0 ? "" : ",").append("{\"url\":\"/covers/c").append(i).append(".jpg\"}");
        }
        server.answer("/cover_list", "{\"code\":0,\"data\":{\"cover_list\":[" + covers + "],\"total_num\":5}}");
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(CoverPictureInfo cover) {
        posted.add(cover);
    }

    @Test
    public void coversArePackedIntoRowsAndATapPostsTheCover() {
        ListView grid = (ListView) open(CoverPictureFragment.class, new Bundle()).getView().findViewById(R.id.gridlistview);
        waitUntil(() -> grid.getAdapter().getCount() > 2);
        ListAdapter rows = grid.getAdapter();
        // a header and a footer around two rows: covers 0-2, then cover 3 (two by two) beside cover 4
        assertEquals(4, rows.getCount());
        ViewGroup first = (ViewGroup) rows.getView(1, null, grid);
        ViewGroup second = (ViewGroup) rows.getView(2, null, grid);
        assertEquals(3, first.getChildCount());
        assertEquals(2, second.getChildCount());
        int column = ((ViewGroup.MarginLayoutParams) first.getChildAt(1).getLayoutParams()).leftMargin;
        assertTrue(column > 0);
        assertEquals(2 * column, ((ViewGroup.MarginLayoutParams) second.getChildAt(1).getLayoutParams()).leftMargin);
        assertEquals(second.getChildAt(0).getLayoutParams().width, second.getChildAt(0).getLayoutParams().height);
        assertTrue(second.getChildAt(0).getLayoutParams().width > column);

        second.getChildAt(1).performClick();
        assertEquals("/covers/c4.jpg", posted.get(0).url);
    }
}
