package com.zaltatro.ktv.android.video.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.settles;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video topic list as the discover video page opens it: the topics come from a server on this
 * machine; a refused answer leaves the page's error view.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTopicListTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.videoNewestTalkListUrl, "/video/topics");
    }

    @Test
    public void topicListShowsTheServersTopics() {
        server.answer("/video/topics", "{\"code\":0,\"data\":{\"talkList\":[{\"talkId\":7,\"talkTitle\":\"Summer\",\"videoNum\":12,"
                + "\"talkIntroduction\":\"songs of summer\"}]}}");
        ListView list = openList();
        waitUntil(() -> !server.requests.isEmpty() && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        String request = server.requests.get(0);
        assertTrue(request, request.matches("(?s).*\\bpage\\W+1\\b.*") && request.matches("(?s).*pageSize\\W+10\\b.*"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("#Summer#", ((TextView) row.findViewById(R.id.ktv_video_topic_item_title)).getText().toString());
        assertEquals("12个视频", ((TextView) row.findViewById(R.id.ktv_video_topic_item_num)).getText().toString());
    }

    @Test
    public void aTopicOpensItsDetailPageWhichComesToRest() {
        server.answer("/video/topics", "{\"code\":0,\"data\":{\"talkList\":[{\"talkId\":7,\"talkTitle\":\"Summer\"}]}}");
        ListView list = openList();
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        // its header listener set the collapsing layout's measure height on every pass, each asking for a new layout
        assertTrue("the topic page comes to rest", settles());
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof VideoTopicDetailFragment);
    }

    @Test
    public void aRefusedAnswerLeavesTheErrorView() {
        server.answer("/video/topics", "{\"code\":20001,\"msg\":\"busy\"}");
        ListView list = openList();
        waitUntil(() -> !server.requests.isEmpty() && errorShown(list));
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    private static ListView openList() {
        return ((KtvPullToRefreshListView) open(VideoTopicListFragment.class, null).getView()
                .findViewById(R.id.ktv_video_topic_list)).getRefreshableView();
    }

    /** The page's state layer sits beside the list and shows its error view. */
    private static boolean errorShown(ListView list) {
        ViewGroup group = (ViewGroup) list.getParent();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EmptyLayout && child.getVisibility() == View.VISIBLE
                    && ((View) ((EmptyLayout) child).getErrorTextView().getParent()).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
