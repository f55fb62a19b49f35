package com.dalvatec.record.video;

import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvatec.adapter.BaseRecyclerAdapter;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.record.video.entity.Topic;
import com.dalvatec.utils.FileUtils2;
import com.dalvatec.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.dalvatec.utils.MusicPickerLauncher;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.recordapiimpl.fragment.FinalPublicFragment;
import com.zaltatro.ktv.android.recordapiimpl.fragment.TopicFragment;
import com.zaltatro.ktv.android.recordapiimpl.fragment.location.LocationActivity;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * A cut video's preview leads to the publish page; a topic of the server's list is put on it; a
 * refused publish says so and can be tried again. The topic page's tips leave its 返回 to touch, and the
 * location page without a fix its search and 不显示位置.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoPublishPagesTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("topic_list", "{\"code\":0,\"data\":{\"talkList\":[{\"talkId\":3,\"talkTitle\":\"#Summer#\"}]}}");

    private MediaObject video;

    @Test
    public void previewLeadsToThePublishPageAndItsTopicList() {
        MediaPreviewActivity page = publishPage();
        page.findViewById(R.id.dalvatec_tv_add_topic_ll).performClick();
        waitUntil(() -> {
            RecyclerView list = ((PullRefreshLoadRecyclerViewFor5sing) page.findViewById(R.id.dalvatec_recyclerview)).getRecyclerView();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildAt(0).performClick();
        });
        waitUntil(() -> "Summer#".equals(((TextView) page.findViewById(R.id.dalvatec_tv_add_topic)).getText().toString()));
        assertTrue(server.requests.get(0).contains("/json/v2/dalvatec/topic_list"));

        // publish, signed in: a refused publish says so, and a second tap publishes again
        UserEnvironment.setUserId(5L);
        server.answer("publish_video", "{\"code\":20001,\"msg\":\"busy\"}");
        FileUtils2.writeFile(video.getInputVideoPath(), "clip", false);
        page.findViewById(R.id.dalvatec_btn_public).performClick();
        waitUntil(() -> "上传失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.dalvatec_btn_public).performClick();
        waitUntil(() -> server.requests.stream().filter(r -> r.contains("publish_video")).count() == 2);
    }

    @Test
    public void topicPageTipsLeaveItsBackButtonToTouch() {
        server.answer("topic_list", "{\"code\":20001,\"msg\":\"busy\"}");
        MediaPreviewActivity page = publishPage();
        tap(page.findViewById(R.id.dalvatec_tv_add_topic_ll));
        TopicFragment topics = find(page.getSupportFragmentManager(), TopicFragment.class);
        View list = topics.getView().findViewById(R.id.dalvatec_recyclerview);
        waitUntil(() -> !list.isShown() && shownText(topics.getView(), "网络不给力，点击重试") != null);
        View tips = shownText(topics.getView(), "网络不给力，点击重试");
        assertTrue(onScreen(tips));
        tap(tips);
        waitUntil(() -> server.requests.stream().filter(r -> r.contains("topic_list")).count() == 2);
        tap(topics.getView().findViewById(R.id.dalvatec_page_back));
        waitUntil(() -> topics.getView() == null && onScreen(page.findViewById(R.id.dalvatec_tv_add_topic_ll)));
    }

    @Test
    public void locationPageWithoutAFixLeavesSearchAndNoPlaceToTouch() {
        MediaPreviewActivity page = publishPage();
        tap(page.findViewById(R.id.dalvatec_tv_add_location_ll));
        LocationActivity places = Robolectric.buildActivity(LocationActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View root = places.getWindow().getDecorView();
        waitUntil(() -> shownText(root, "定位失败，点击重试") != null);
        View noPlace = places.findViewById(R.id.ktv_location_address_no_show_layout);
        int[] row = new int[2];
        int[] error = new int[2];
        noPlace.getLocationOnScreen(row);
        ((View) shownText(root, "定位失败，点击重试").getParent()).getLocationOnScreen(error);
        assertTrue(error[1] + " under " + row[1], error[1] >= row[1] + noPlace.getHeight());

        tap(places.findViewById(R.id.ktv_skin_search_layout));
        assertTrue(places.findViewById(R.id.ktv_poi_search_edit).isShown());
        tap(places.findViewById(R.id.ktv_poi_search_cancel));
        tap(noPlace);
        assertTrue(places.isFinishing());
        waitUntil(() -> "添加位置".equals(((TextView) page.findViewById(R.id.dalvatec_tv_add_location)).getText().toString())
                && page.findViewById(R.id.clear_location).getVisibility() == View.GONE);
    }

    @Test
    public void theKeyboardsDoneKeyOnTheDescriptionKeepsThePublishPage() {
        MediaPreviewActivity page = publishPage();
        View publish = find(page.getSupportFragmentManager(), FinalPublicFragment.class).getView();
        ((EditText) publish.findViewById(R.id.dalvatec_content)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onScreen(publish.findViewById(R.id.dalvatec_btn_public)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullingTheTopicListDownListsEachTopicOnce() {
        MediaPreviewActivity page = publishPage();
        tap(page.findViewById(R.id.dalvatec_tv_add_topic_ll));
        TopicFragment topics = find(page.getSupportFragmentManager(), TopicFragment.class);
        PullRefreshLoadRecyclerViewFor5sing pull = (PullRefreshLoadRecyclerViewFor5sing) topics.getView().findViewById(R.id.dalvatec_recyclerview);
        List<Topic> shown = ((BaseRecyclerAdapter<Topic>) pull.getRecyclerView().getAdapter()).getData();
        waitUntil(() -> shown.size() == 1 && pull.isShown());
        server.answer("topic_list", "{\"code\":0,\"data\":{\"talkList\":[{\"talkId\":4,\"talkTitle\":\"#Autumn#\"}]}}");
        // as the header's listener calls it when a pull is let go
        topics.onRefresh(pull, pull.getRefreshView());
        waitUntil(() -> "#Autumn#".equals(shown.get(shown.size() - 1).talkTitle));
        assertEquals(1, shown.size());
    }

    /** The publish page, as the preview of a cut video leads to it. */
    private MediaPreviewActivity publishPage() {
        MediaActivity home = Robolectric.buildActivity(MediaActivity.class).setup().get();
        video = new MediaObject(home.getCacheDir() + "/", "clip", 0);
        video.record_mode = 4;
        MusicPickerLauncher.launch(home, video, 0, null);
        MediaPreviewActivity page = Robolectric.buildActivity(MediaPreviewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        waitUntil(() -> onScreen(page.findViewById(R.id.dalvatec_tv_next_publish))
                && page.findViewById(R.id.dalvatec_tv_next_publish).performClick());
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return onScreen(page.findViewById(R.id.dalvatec_tv_add_location_ll))
                    && onScreen(page.findViewById(R.id.dalvatec_tv_add_topic_ll));
        });
        return page;
    }

    private static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Shown with its whole height on the 360x640 screen. */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 640;
    }
}
