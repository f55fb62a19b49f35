package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.entity.RoomTagBean;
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
 * The room tag page as the launcher opens it: it loads the two tag groups from the server (here on
 * this machine), shows them, keeps one tag selected across both groups and posts the chosen tag
 * (or the "none" tag, id -1) on each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomRoomTagFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer();
    private final List<RoomTagBean.RoomTag> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server.answer("/tag_list", "{\"code\":0,\"data\":{\"tag_list\":["
                        + "{\"tag_desc\":\"年代\",\"tag_list\":[{\"tag_id\":1,\"name\":\"80后\"},{\"tag_id\":2,\"name\":\"90后\"}]},"
                        + "{\"tag_desc\":\"人群\",\"tag_list\":[{\"tag_id\":5,\"name\":\"学生\"}]}]}}");
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RoomTagBean.RoomTag tag) {
        posted.add(tag);
    }

    @Test
    public void tagsLoadAndOneTagIsSelectedAcrossBothGroups() {
        View page = open(KRoomRoomTagFragment.class, new Bundle()).getView();
        ViewGroup generation = (ViewGroup) page.findViewById(R.id.generation_type_view);
        ViewGroup people = (ViewGroup) page.findViewById(R.id.people_type_view);
        waitUntil(() -> generation.getChildCount() > 0);
        assertEquals(2, generation.getChildCount());
        assertEquals("90后", ((TextView) generation.getChildAt(1)).getText().toString());
        assertEquals(1, people.getChildCount());

        generation.getChildAt(1).performClick();
        assertTrue(generation.getChildAt(1).isSelected());
        assertEquals(2, posted.get(posted.size() - 1).tag_id);

        people.getChildAt(0).performClick();
        assertTrue(people.getChildAt(0).isSelected());
        assertFalse(generation.getChildAt(1).isSelected());
        assertEquals(5, posted.get(posted.size() - 1).tag_id);

        people.getChildAt(0).performClick();
        assertFalse(people.getChildAt(0).isSelected());
        assertEquals(-1, posted.get(posted.size() - 1).tag_id);
    }

    /**
     * A server that answers the tag list with one group only: the page asks for the list once and shows its error
     * view (a tap on it asks again), not a loading that asks the server again and again.
     */
    @Test
    public void aTagListWithOneGroupIsAskedForOnceAndShowsTheErrorView() {
        server.answer("/tag_list", "{\"code\":0,\"data\":{\"tag_list\":["
                + "{\"tag_desc\":\"年代\",\"tag_list\":[{\"tag_id\":1,\"name\":\"80后\"}]}]}}");
        KtvEmptyView empty = (KtvEmptyView) open(KRoomRoomTagFragment.class, new Bundle()).getView().findViewById(R.id.ktv_empty_view);
        waitUntil(() -> empty.getEmptyType() == KtvEmptyView.TYPE_ERROR || server.requests.size() > 1);
        assertEquals("/tag_list requests", 1, server.requests.size());
        assertTrue(empty.getErrorView().isShown());
    }
}
