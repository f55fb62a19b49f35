package com.zaltatro.ktv.android.video.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 热门短视频 as the discover page opens it, its videos and topic answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class VideoHotListPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * Three videos and the topic 唱给妈妈 (12 videos): the list opens at its first video (before any touch), a video row
     * shows only its video's parts and the topic row only the topic's, and a touch on the topic's covers opens the
     * topic list.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theListOpensAtItsTopAndTheTopicRowTakesATouch() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.hotVideoV2Url, "/video/hot");
        server.answer("/video/hot", "{\"code\":0,\"data\":{\"isNext\":0,\"videoList\":[" + video(1, "Rain") + "," + video(2, "Snow") + ","
                + video(3, "Wind") + "],\"videoTalk\":{\"talkTitle\":\"#唱给妈妈\",\"videoNum\":12,\"videoList\":["
                + video(7, "a") + "," + video(8, "b") + "," + video(9, "c") + "]}}}");
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(VideoHotListFragment.class, null);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof VideoHotListFragment && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = ((KtvPTRGridListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_recommend_grid)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 1 && LocalServer.settles()); // Rain, the topic, Snow, Wind, the footer
        View window = list.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, list.getFirstVisiblePosition());
        View video = list.getChildAt(0), topic = list.getChildAt(1);
        assertWholeIn(list, video);
        assertEquals(0, video.getTop());
        assertEquals("Rain", ((TextView) video.findViewById(R.id.ktv_video_title)).getText().toString());
        assertEquals(View.GONE, video.findViewById(R.id.ktv_video_hot_list_item_topic_content).getVisibility());
        assertEquals(View.GONE, topic.findViewById(R.id.ktv_video_hot_list_item_content).getVisibility());
        assertEquals("#唱给妈妈#", ((TextView) topic.findViewById(R.id.ktv_video_topic_title)).getText().toString());
        assertEquals("12", ((TextView) topic.findViewById(R.id.ktv_video_topic_num)).getText().toString());
        View covers = topic.findViewById(R.id.ktv_video_flipper);
        assertWholeIn(list, covers);
        tap(covers);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof VideoTopicListFragment);
    }

    private static String video(int id, String desc) {
        return "{\"videoId\":" + id + ",\"videoDesc\":\"" + desc + "\",\"songName\":\"Song" + id + "\",\"listenNum\":" + (id * 10)
                + ",\"player\":{\"playerId\":" + id + ",\"nickname\":\"P" + id + "\"}}";
    }
}
