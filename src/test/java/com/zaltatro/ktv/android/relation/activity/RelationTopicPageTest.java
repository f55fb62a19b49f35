package com.zaltatro.ktv.android.relation.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.relation.RelationTopicInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The relation square (topics people posted to find a relation) as the invite page's publish button
 * opens it (FragmentLauncher), its topics answered by a server on this machine: the first page is
 * listed; a refused answer leaves its error view.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationTopicPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void squareListsTheTopics() {
        server.answer("relation_topics_list", "{\"code\":0,\"data\":{\"hasNext\":0,\"list\":[{\"topicId\":870,\"playerId\":7,"
                + "\"relationType\":1,\"playerBaseV2\":{\"nickname\":\"Mia\",\"playerId\":7}},{\"topicId\":871,\"playerId\":8,"
                + "\"relationType\":1,\"playerBaseV2\":{\"nickname\":\"Leo\",\"playerId\":8}}]}}");
        KtvPullToRefreshListView list = (KtvPullToRefreshListView) openPage().findViewById(R.id.ktv_list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ListAdapter adapter = list.getAdapter();
        assertEquals(870L, ((RelationTopicInfo) adapter.getItem(0)).getTopicId());
        assertEquals("Leo", ((RelationTopicInfo) adapter.getItem(1)).getPlayerBaseV2().getNickname());
        String request = server.requests.get(0);
        assertTrue(request, request.contains("lastTopicId=0") || request.contains("\"lastTopicId\":0"));
    }

    @Test
    public void refusedTopicsLeaveTheErrorView() {
        server.answer("relation_topics_list", "{\"code\":20001,\"msg\":\"busy\"}");
        KtvEmptyView empty = (KtvEmptyView) openPage().findViewById(R.id.ktv_empty_view);
        waitUntil(() -> empty.getEmptyType() == KtvEmptyView.TYPE_ERROR);
        assertEquals(1, server.requests.size());
    }

    private static View openPage() {
        Bundle args = new Bundle();
        args.putInt("fromType", 2);
        return open(RelationTopicListFragment.class, args).getView();
    }
}
