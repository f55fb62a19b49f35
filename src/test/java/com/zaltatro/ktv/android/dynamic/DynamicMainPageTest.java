package com.zaltatro.ktv.android.dynamic;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.discover.activity.DiscoverVideoFragment;
import com.zaltatro.ktv.android.kroom.activity.KTVCenterFragment;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.android.topic.activity.TopicDetailFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.KtvSyncService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The dynamic page as the main screen's "动态" tab opens it (follow, hot and nearby feeds), its posts
 * answered by a server on this machine: the hot tab lists the server's hot posts, with their gift givers,
 * and its hot-video card post as the row of those videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DynamicMainPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void hotTabListsTheHotPosts() {
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                + "{\"feedId\":61,\"sendGiftNum\":1,\"sendGiftPlayer\":[{\"playerId\":9,\"nickname\":\"Ann\"}],\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},\"opusBaseInfo\":{\"opusId\":911,\"status\":1,\"opusName\":\"Rain\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}},"
                + "{\"feedId\":62,\"opusBaseInfo\":{\"opusId\":912,\"opusName\":\"Snow\",\"player\":{\"playerId\":8,\"nickname\":\"Leo\"}}},"
                + "{\"feedId\":63,\"eventType\":114,\"extra\":{\"cardVideoInfo\":[{\"videoId\":71,\"songName\":\"Wind\"},{\"videoId\":72,\"songName\":\"Sun\"}]}}]}}");
        KtvPullToRefreshListView list = openHotFeed(Robolectric.buildActivity(MediaActivity.class).setup().get());
        waitUntil(() -> list.getAdapter().getCount() == 3);
        ListAdapter adapter = list.getAdapter();
        assertEquals(61L, ((EventInfo) adapter.getItem(0)).getFeedId());
        assertEquals("Snow", ((EventInfo) adapter.getItem(1)).getOpusBaseInfo().getOpusName());
        // The rows are the feed's opus rows: the poster and the opus are shown.
        View row = adapter.getView(0, null, list.getRefreshableView());
        assertEquals("Mia", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        assertEquals("Rain", ((TextView) row.findViewById(R.id.ktv_dynamic_song_name)).getText().toString());
        // and who sent the post gifts (the answer's gift givers read as players)
        assertEquals("动态送礼次数：1", ((TextView) row.findViewById(R.id.ktv_dynamic_sendgift_count)).getText().toString());
        // the hot-video card post (114) is the hot video row, its cards the post's videos
        View cards = adapter.getView(2, null, list.getRefreshableView());
        RecyclerView strip = (RecyclerView) cards.findViewById(R.id.ktv_dyanmic_recommend_list_view);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertTrue(server.requests.toString(),
                server.requests.stream().anyMatch(r -> r.contains("friend_event_hot_list") && r.contains("sliceCount")));
    }

    /**
     * 热门 → the 热门视频 card: its header reads 热门视频 with its icon and 更多 (no 直播) on one line above the videos, and a
     * touch on the header opens the 短视频 list.
     */
    @Test
    public void hotVideoCardsHeaderReadsItsTitleAndOpensTheVideoList() {
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":[{\"feedId\":63,\"eventType\":114,"
                + "\"extra\":{\"cardVideoInfo\":[{\"videoId\":71,\"songName\":\"Wind\"},{\"videoId\":72,\"songName\":\"Sun\"}]}},"
                + String.format(POST, 1) + "]}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ListView list = openHotFeed(activity).getRefreshableView();
        waitUntil(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.ktv_dynamic_hot_live).isShown());
        View header = row(list, 0).findViewById(R.id.ktv_dynamic_hot_live);
        drawWindow(header);
        ArrayList<View> words = new ArrayList<>();
        header.findViewsWithText(words, "直播", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no 直播", words.isEmpty());
        header.findViewsWithText(words, "热门视频", View.FIND_VIEWS_WITH_TEXT);
        header.findViewsWithText(words, "更多", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, words.size());
        View icon = header.findViewById(R.id.ktv_dynamic_hot_live_icon);
        assertTrue(icon.getWidth() > 0 && icon.getHeight() > 0);
        for (View view : new View[] {words.get(0), words.get(1), icon}) {
            LocalServer.assertWholeIn(header, view);
        }
        LocalServer.assertWholeIn(list, header);
        LocalServer.tap(header);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof DiscoverVideoFragment);
    }

    /** A post's topic tag, touched as a finger does, opens the topic's page, which asks for the topic's posts. */
    @Test
    public void touchedTopicTagOpensTheTopic() {
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                + "{\"feedId\":61,\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},\"opusBaseInfo\":{\"opusId\":911,\"opusName\":\"Rain\",\"talkId\":33,\"talkTitle\":\"夏日歌会\",\"descr\":\"sing\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}},"
                + "{\"feedId\":62,\"opusBaseInfo\":{\"opusId\":912,\"opusName\":\"Snow\",\"player\":{\"playerId\":8,\"nickname\":\"Leo\"}}}]}}")
                .answer("/topic/opus", "{\"code\":0,\"data\":{}}");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.talkDetailV2Url, "/topic/opus"); // the server's config gives it
        KtvPullToRefreshListView list = openHotFeed(Robolectric.buildActivity(MediaActivity.class).setup().get());
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // scrolled to the tagged post
        list.getRefreshableView().setSelection(list.getRefreshableView().getHeaderViewsCount());
        waitUntil(() -> tagged(list) != null && tagged(list).isShown());
        TextView text = tagged(list);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // on the tag's first character
        float x = at[0] + text.getTotalPaddingLeft() + text.getLayout().getPrimaryHorizontal(1) / 2;
        float y = at[1] + text.getTotalPaddingTop() + text.getLayout().getLineBaseline(0) - 2;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            text.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof TopicDetailFragment);
        assertEquals(33, FragmentLauncher.getCurrentFragment().getArguments().getInt("talkId"));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/topic/opus") && r.contains("talkId=33")));
    }

    /** The shown post text of the list that starts with the topic tag. */
    private static TextView tagged(KtvPullToRefreshListView list) {
        for (int i = 0; i < list.getRefreshableView().getChildCount(); i++) {
            TextView text = (TextView) list.getRefreshableView().getChildAt(i).findViewById(R.id.ktv_dynamic_song_description);
            if (text != null && text.getText().toString().startsWith("#夏日歌会#")) {
                return text;
            }
        }
        return null;
    }

    /**
     * At 360x640 a post of text and one opus in the 关注 feed is a row that fits the screen, with the next post below it:
     * the poster's head line (avatar, name, time) over the text, the opus's cover beside its name, then the actions row.
     */
    @Test
    public void aPostOfTextAndOneOpusFitsTheScreen() {
        String post = "{\"feedId\":6%d,\"eventTime\":1700000000,\"listenNum\":5,\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},"
                + "\"opusBaseInfo\":{\"opusId\":91%<d,\"status\":1,\"opusName\":\"Rain\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"},"
                + "\"descr\":\"Sung on a rainy evening with friends, after a long day of work and a longer walk home\"}}";
        server.answer("friend_event_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                + String.format(post, 1) + "," + String.format(post, 2) + "]}}");
        UserEnvironment.setUserId(42); // the 关注 feed is a signed-in user's
        ListView list = openFeed(Robolectric.buildActivity(MediaActivity.class).setup().get(), 0).getRefreshableView();
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount() + 1 && "Rain".equals(text(list, 1, R.id.ktv_dynamic_song_name)));
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        View next = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        assertTrue("the post is " + row.getHeight() + " px in a " + list.getHeight() + " px list", row.getHeight() < list.getHeight());
        assertTrue("the next post starts at " + next.getTop(), next.getTop() < list.getHeight());
        int textTop = top(row, R.id.ktv_dynamic_song_description);
        for (int id : new int[] {R.id.ktv_head_img, R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_create_time}) { // the head line
            assertTrue(row.getResources().getResourceEntryName(id), bottom(row, id) <= textTop && row.findViewById(id).getHeight() > 0);
        }
        assertTrue(left(row, R.id.ktv_dynamic_create_time) > left(row, R.id.ktv_head_img));
        View cover = row.findViewById(R.id.ktv_dynamic_parent_user_img);
        assertTrue(cover.getWidth() > 0 && top(row, R.id.ktv_dynamic_parent_user_img) > textTop
                && left(row, R.id.ktv_dynamic_parent_user_img) + cover.getWidth() <= left(row, R.id.ktv_dynamic_song_name));
        assertTrue(top(row, R.id.ktv_dynamic_btn_comment_layout) >= bottom(row, R.id.ktv_dynamic_parent_user_img)
                && bottom(row, R.id.ktv_dynamic_btn_comment_layout) <= row.getHeight());
    }

    /**
     * 关注 answered with a full page of 20 posts: a finger's drags to its end ask the server for the next page, after the
     * last post shown, and its posts show under the first page's (the server answers the same 20 again).
     */
    @Test
    public void theFollowFeedDraggedToItsEndListsTheNextPage() {
        StringBuilder posts = new StringBuilder();
        for (int id = 100; id < 120; id++) {
            posts.append(id > 100 ? "," : "").append(String.format("{\"feedId\":%d,\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},"
                    + "\"opusBaseInfo\":{\"opusId\":%<d,\"status\":1,\"opusName\":\"Rain\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}}", id));
        }
        server.answer("friend_event_list", "{\"code\":0,\"data\":{\"isNext\":1,\"eventOpusInfo\":[" + posts + "]}}");
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ListView list = openFeed(activity, 0).getRefreshableView();
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        // the tab's touch, on the tab already shown, asks the first page again: both answered before the drags
        DynamicFriendsFragment follow = LocalServer.find(activity.getSupportFragmentManager(), DynamicFriendsFragment.class);
        waitUntil(() -> list.getAdapter().getCount() == rows + 20 && !ReflectionHelpers.<Boolean>getField(follow, "loading"));
        drawWindow(list);
        server.dragToTheEnd(list, () -> dragUp(list), "currIndex=1");
        waitUntil(() -> list.getAdapter().getCount() == rows + 40);
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("currIndex=1") && r.contains("feedId=119")));
        assertEquals(100L, ((EventInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + 20)).getFeedId());
    }

    /**
     * A 关注 post with two inline comments shows both under its actions row and still fits the screen; the second
     * comment, touched, begins a reply to it (the comment notice comes first on a new install).
     */
    @Test
    public void aPostShowsBothItsInlineComments() {
        String post = "{\"feedId\":6%d,\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},\"commentListCount\":2,\"commentList\":["
                + "{\"commentId\":1,\"playerId\":8,\"playerNick\":\"Leo\",\"content\":\"Lovely voice\"},"
                + "{\"commentId\":2,\"playerId\":9,\"playerNick\":\"Ann\",\"content\":\"Sing it again\"}],"
                + "\"opusBaseInfo\":{\"opusId\":91%<d,\"status\":1,\"opusName\":\"Rain\",\"descr\":\"Sung on a rainy evening\","
                + "\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}}";
        server.answer("friend_event_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                + String.format(post, 1) + "," + String.format(post, 2) + "]}}");
        UserEnvironment.setUserId(42);
        ListView list = openFeed(Robolectric.buildActivity(MediaActivity.class).setup().get(), 0).getRefreshableView();
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount() + 1 && "Rain".equals(text(list, 0, R.id.ktv_dynamic_song_name)));
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        ListView comments = (ListView) row.findViewById(R.id.ktv_dynamic_comment_content_layout);
        assertEquals(2, comments.getChildCount());
        assertEquals("Ann：Sing it again", ((TextView) comments.getChildAt(1).findViewById(R.id.ktv_dynamic_comment_content)).getText().toString());
        assertTrue("the post is " + row.getHeight() + " px in a " + list.getHeight() + " px list", row.getHeight() < list.getHeight()
                && bottom(row, R.id.ktv_dynamic_comment_content_layout) <= row.getHeight()
                && top(row, R.id.ktv_dynamic_comment_content_layout) >= bottom(row, R.id.ktv_dynamic_btn_comment_layout));
        LocalServer.tap(comments.getChildAt(1));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A 关注 post with more comments than it shows: its more-comments link reads a word under the two shown, and a
     * touch on it opens the post's opus page.
     */
    @Test
    public void aPostsMoreCommentsLinkReadsAndATouchOpensThePost() {
        String post = "{\"feedId\":6%d,\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},\"commentListCount\":5,\"hasMoreComment\":true,"
                + "\"commentList\":[{\"commentId\":1,\"playerId\":8,\"playerNick\":\"Leo\",\"content\":\"Lovely voice\"},"
                + "{\"commentId\":2,\"playerId\":9,\"playerNick\":\"Ann\",\"content\":\"Sing it again\"}],"
                + "\"opusBaseInfo\":{\"opusId\":91%<d,\"status\":1,\"opusName\":\"Rain\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}}";
        server.answer("friend_event_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                + String.format(post, 1) + "," + String.format(post, 2) + "]}}");
        UserEnvironment.setUserId(42);
        ListView list = openFeed(Robolectric.buildActivity(MediaActivity.class).setup().get(), 0).getRefreshableView();
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount() && "Rain".equals(text(list, 0, R.id.ktv_dynamic_song_name)));
        TextView more = (TextView) row(list, 0).findViewById(R.id.ktv_dynamic_comment_more);
        // the feed scrolled to the link under the post's comments
        list.setSelectionFromTop(list.getHeaderViewsCount(), list.getHeight() - bottom(row(list, 0), R.id.ktv_dynamic_comment_more));
        waitUntil(LocalServer::settles);
        drawWindow(list);
        assertTrue(more.isShown() && more.getText().length() > 0);
        LocalServer.assertWholeIn(list, more);
        LocalServer.tap(more);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        assertEquals(911L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
    }

    /**
     * 热门's card of suggested users (a post of type 110 after a post): a user with an opus shows the play picture,
     * and a touch on it plays that opus (9502) in the global opus player, the picture then the pause one.
     */
    @Test
    public void aSuggestedUsersPlayControlShowsAndATouchPlaysTheirOpus() {
        opusesOnWifi();
        server.answer("/i/?hash=h9502", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/h9502.m4a\"}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/h9502.m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        String user = "{\"player\":{\"playerId\":%d,\"nickname\":\"%s\"},\"sourceContentDes\":\"nearby\"%s}";
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":[" + String.format(POST, 1)
                + ",{\"feedId\":70,\"eventType\":110,\"extra\":{\"cardId\":3,\"playerBaseList\":["
                + String.format(user, 21, "Kim", ",\"opusBaseInfo\":{\"opusId\":9502,\"opusName\":\"Hill\",\"opusHash\":\"h9502\",\"status\":1}") + ","
                + String.format(user, 22, "Lou", "") + "]}}," + String.format(POST, 2) + "]}}");
        ListView list = openHotFeed(activity).getRefreshableView();
        waitUntil(() -> row(list, 1) != null && row(list, 1).findViewById(R.id.ktv_dyanmic_recommend_list_view) != null
                && ((RecyclerView) row(list, 1).findViewById(R.id.ktv_dyanmic_recommend_list_view)).getChildCount() > 0);
        RecyclerView users = (RecyclerView) row(list, 1).findViewById(R.id.ktv_dyanmic_recommend_list_view);
        drawWindow(list);
        ImageView picture = (ImageView) users.getChildAt(0).findViewById(R.id.ktv_dyanmic_recommend_btn);
        assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
        assertEquals(R.drawable.ktv_dyanmic_recommend_img_play, shadowOf(picture.getDrawable()).getCreatedFromResId());
        LocalServer.tap(users.getChildAt(0).findViewById(R.id.ktv_dyanmic_recommend_click_layout));
        KtvOpusGlobalPlayDelegate player = KtvOpusGlobalPlayDelegate.getInstance(activity);
        waitUntil(() -> player.getPlayStatus() == 5 && player.getCurrentOpus().getKtvOpusId() == 9502);
        waitUntil(() -> shadowOf(((ImageView) users.getChildAt(0).findViewById(R.id.ktv_dyanmic_recommend_btn)).getDrawable())
                .getCreatedFromResId() == R.drawable.ktv_dyanmic_recommend_img_pause);
        assertTrue(server.uncaught.toString(), server.uncaught.isEmpty());
    }

    /** A 热门 post of opus 91N (hash h91N) by Mia, N its number. */
    private static final String POST = "{\"feedId\":6%d,\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},\"opusBaseInfo\":{\"opusId\":91%<d,"
            + "\"status\":1,\"opusName\":\"Rain\",\"opusHash\":\"h91%<d\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}}";

    /**
     * A 热门 post's picture, touched, plays the feed's opuses in the global opus player (on Wi-Fi, each opus at the address
     * its tracker answers): the post's 播放 box is ticked while its opus plays and only then. Another post's picture stops
     * it and ticks that post's box; that picture, touched again, pauses its opus and the box is unticked.
     */
    @Test
    public void thePostsPictureTouchedPlaysItsOpusAndItsPlayBoxOnlyShowsThePlayState() {
        opusesOnWifi();
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ListView list = openHotPosts(activity, String.format(POST, 1), String.format(POST, 2));
        KtvOpusGlobalPlayDelegate player = KtvOpusGlobalPlayDelegate.getInstance(activity);
        LocalServer.tap(row(list, 0).findViewById(R.id.ktv_dynamic_parent_user_img));
        waitUntil(() -> player.getPlayStatus() == 5 && player.getCurrentOpus().getKtvOpusId() == 911);
        waitUntil(() -> playBox(list, 0).isChecked());
        assertFalse(playBox(list, 1).isChecked());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the next touch a second later, as a finger's (a quicker one is taken for a double tap)
        LocalServer.tap(row(list, 1).findViewById(R.id.ktv_dynamic_parent_user_img));
        waitUntil(() -> player.getPlayStatus() == 5 && player.getCurrentOpus().getKtvOpusId() == 912);
        waitUntil(() -> playBox(list, 1).isChecked() && !playBox(list, 0).isChecked());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalServer.tap(row(list, 1).findViewById(R.id.ktv_dynamic_parent_user_img));
        assertEquals(6, player.getPlayStatus());
        assertFalse(playBox(list, 1).isChecked() || playBox(list, 0).isChecked());
        assertTrue(server.uncaught.toString(), server.uncaught.isEmpty());
    }

    /**
     * A K room entered while a 热门 post's opus plays (娱乐 → 热门 → the first room, each touched) stops the opus as it
     * opens, and the opus stays stopped in the room. Left (退出 → 退出房间), 动态 shows the post's box unticked; a post
     * played then stays ticked after 我的 → 动态.
     */
    @Test
    public void aRoomEnteredWhileAPostsOpusPlaysLeavesItStoppedAndItsBoxUnticked() {
        opusesOnWifi();
        server.answer("/tag_room", "{\"code\":0,\"data\":{\"total_num\":2,\"room_list\":[{\"id\":11,\"name\":\"Open\"},{\"id\":12,\"name\":\"Day\"}]}}")
                .answer("/room/get_room_list", "{\"code\":0,\"data\":{\"return_num\":2,\"room_list\":[{\"room_id\":21},{\"room_id\":22}]}}")
                .answer("/join_room", "{\"code\":0,\"data\":{\"room_id\":11,\"title\":\"Open\",\"owner_id\":3}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ListView list = openHotPosts(activity, String.format(POST, 1), String.format(POST, 2));
        KtvOpusGlobalPlayDelegate player = KtvOpusGlobalPlayDelegate.getInstance(activity);
        LocalServer.tap(row(list, 0).findViewById(R.id.ktv_dynamic_parent_user_img));
        waitUntil(() -> player.getPlayStatus() == 5 && KTVConfigure.kRoomConfig != null);
        LocalServer.tap(bottomTab(activity, 1));
        waitUntil(() -> LocalServer.find(activity.getSupportFragmentManager(), KTVCenterFragment.class) != null);
        KTVCenterFragment centre = LocalServer.find(activity.getSupportFragmentManager(), KTVCenterFragment.class);
        LocalServer.tap(centre.getSwipeDelegate2().getTabView().getTabItemView(0));
        waitUntil(() -> centre.getFragmentByPosition(0).getView() != null);
        AbsListView rooms = ((KtvPTRGridListView) centre.getFragmentByPosition(0).getView().findViewById(R.id.ktv_room_list_grid)).getRefreshableView();
        waitUntil(() -> rooms.getChildCount() > 1 && rooms.getChildAt(0).getHeight() > 0);
        drawWindow(rooms);
        LocalServer.tap(rooms.getChildAt(0));
        waitUntil(() -> "ID: 11".equals(((TextView) ((LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment())
                .getView().findViewById(R.id.ktv_k_room_tv_room_number)).getText().toString()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // a source prepared again would play by then
        assertEquals(7, player.getPlayStatus());
        LoopLiveRoomContainerFragment room = (LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment();
        View exit = room.getChildFragmentManager().findFragmentById(R.id.ktv_k_room_container).getView().findViewById(R.id.ktv_k_room_iv_room_exit);
        drawWindow(exit);
        LocalServer.tap(exit);
        View leave = ShadowDialog.getLatestDialog().findViewById(R.id.ktv_exit_room_btn_2);
        drawWindow(leave);
        LocalServer.tap(leave);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the room's leaving animation
        LocalServer.tap(bottomTab(activity, 3));
        waitUntil(() -> list.isShown() && playBox(list, 0) != null);
        drawWindow(list);
        assertFalse(playBox(list, 0).isChecked() || playBox(list, 1).isChecked());
        LocalServer.tap(row(list, 0).findViewById(R.id.ktv_dynamic_parent_user_img));
        waitUntil(() -> player.getPlayStatus() == 5 && playBox(list, 0).isChecked());
        LocalServer.tap(bottomTab(activity, 4));
        waitUntil(() -> !list.isShown());
        LocalServer.tap(bottomTab(activity, 3));
        waitUntil(() -> list.isShown());
        drawWindow(list);
        assertTrue(playBox(list, 0).isChecked() && !playBox(list, 1).isChecked());
        assertTrue(server.uncaught.toString(), server.uncaught.isEmpty());
    }

    /**
     * The room centre built with no network shows its 推荐 cards (KRoomRecommendListFragment) once 重试 is touched online: after
     * a 热门 post's opus has played, a card's speaker, touched, previews the stream of that card's room, not the opus.
     */
    @Test
    public void aRecommendCardsSpeakerPlaysItsRoomsStreamNotTheOpusPlayedBefore() {
        opusesOnWifi();
        String stream = server.url("/live/room21.flv");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        server.answer("/room/get_room_list", "{\"code\":0,\"data\":{\"return_num\":2,\"room_list\":[{\"room_id\":21,\"owner_id\":3,\"title\":\"Card21\"},"
                + "{\"room_id\":22,\"owner_id\":4,\"title\":\"Card22\"}]}}")
                .answer("/get_batch_stream", "{\"code\":0,\"data\":{\"urls\":[{\"rtmp_url\":[\"" + stream + "\"]}]}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ListView list = openHotPosts(activity, String.format(POST, 1), String.format(POST, 2));
        KtvOpusGlobalPlayDelegate player = KtvOpusGlobalPlayDelegate.getInstance(activity);
        LocalServer.tap(row(list, 0).findViewById(R.id.ktv_dynamic_parent_user_img));
        waitUntil(() -> player.getPlayStatus() == 5 && KTVConfigure.kRoomConfig != null);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        LocalServer.tap(bottomTab(activity, 1));
        waitUntil(() -> LocalServer.find(activity.getSupportFragmentManager(), KTVCenterFragment.class) != null);
        KTVCenterFragment centre = LocalServer.find(activity.getSupportFragmentManager(), KTVCenterFragment.class);
        waitUntil(() -> centre.getFragmentByPosition(1).getView() != null);
        View retry = centre.getFragmentByPosition(1).getView().findViewById(R.id.ktv_emptylayout_view_error_wrap);
        waitUntil(retry::isShown);
        opusesOnWifi();
        drawWindow(retry);
        LocalServer.tap(retry);
        AbsListView cards = ((KtvPTRGridListView) centre.getFragmentByPosition(1).getView().findViewById(R.id.ktv_recommend_recycler_view)).getRefreshableView();
        waitUntil(() -> cards.findViewById(R.id.ktv_kroom_card_speaker) != null && cards.findViewById(R.id.ktv_kroom_card_speaker).getHeight() > 0);
        drawWindow(cards);
        LocalServer.tap(cards.findViewById(R.id.ktv_kroom_card_speaker));
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == 5);
        assertEquals(3600000, KtvSyncService.getInstance().getPlayDurationMs());
    }

    /**
     * 热门 with two King PK records (event 111), at 360x640: the first, Pax vs Quy 96:71 with its recording, is one compact
     * row with the next record's start under it, the poster's head line over the two singers side by side (heads, names,
     * scores) and its play box on the row. A singer's head opens their home, the play box plays the record and pauses it,
     * and the row opens the 斗歌 tab.
     */
    @Test
    public void aKingPkRecordIsOneCompactRowWhoseHeadsPlayBoxAndRowDoTheirJobs() {
        ReflectionHelpers.setStaticField(KtvSongManager.class, "instance", null); // an earlier test's song player keeps its state
        String record = "{\"feedId\":8%d,\"eventType\":111,\"eventTime\":1700000000,\"eventPlayer\":{\"playerId\":5,\"nickname\":\"Pax\"},"
                + "\"extra\":{\"pkRecord\":{\"shareDesc\":\"再来一局\",%s\"score\":96,\"singerName\":\"周杰伦\",\"songName\":\"晴天\",\"players\":["
                + "{\"playerId\":5,\"nickname\":\"Pax\",\"totalScore\":96,\"state\":1,\"combos\":3},"
                + "{\"playerId\":6,\"nickname\":\"Quy\",\"totalScore\":71,\"state\":-1}]}}}";
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                + String.format(record, 1, "\"opusHash\":\"pk81\",") + "," + String.format(record, 2, "") + "]}}")
                .answer("/i/?hash=pk81", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/pk81.m4a\"}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/pk81.m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ListView list = openHotFeed(activity).getRefreshableView();
        waitUntil(() -> "Quy".equals(text(list, 0, R.id.ktv_pk_record_name_right)));
        drawWindow(list);
        View row = row(list, 0), next = row(list, 1);
        assertTrue("the record is " + row.getHeight() + " px in a " + list.getHeight() + " px list, the next at "
                + (next == null ? "none" : next.getTop()), row.getHeight() < list.getHeight() && next != null && next.getTop() < list.getHeight());
        int singers = top(row, R.id.ktv_pk_record_img_left);
        for (int id : new int[] {R.id.ktv_head_img, R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_create_time, R.id.ktv_dynamic_song_description}) {
            assertTrue(row.getResources().getResourceEntryName(id), bottom(row, id) <= singers && row.findViewById(id).isShown());
        }
        int[][] pairs = {{R.id.ktv_pk_record_img_left, R.id.ktv_pk_record_img_right}, {R.id.ktv_pk_record_name_left, R.id.ktv_pk_record_name_right},
                {R.id.ktv_pk_record_score_left, R.id.ktv_pk_record_score_right}};
        for (int[] pair : pairs) { // each side by side: the left's end before the right's start, at one height
            assertTrue(row.getResources().getResourceEntryName(pair[0]), top(row, pair[0]) == top(row, pair[1])
                    && left(row, pair[0]) + row.findViewById(pair[0]).getWidth() <= left(row, pair[1]));
        }
        assertEquals("3连胜", text(list, 0, R.id.ktv_pk_record_combo_text));
        assertEquals("周杰伦-晴天", text(list, 0, R.id.ktv_pk_record_song_name));
        LocalServer.assertWholeIn(list, playBox(list, 0));
        LocalServer.tap(row.findViewById(R.id.ktv_pk_record_img_right));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(6L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
        ((ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment()).finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page's leaving animation
        drawWindow(list);
        LocalServer.tap(playBox(list, 0));
        KtvSongManager player = KtvSongManager.getInstance(activity);
        waitUntil(() -> player.getState() == KtvSongManager.STATE_PLAYING && player.getPlayingFeedId() == 81L && playBox(list, 0).isChecked());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the next touch a second later, as a finger's
        drawWindow(list);
        LocalServer.tap(playBox(list, 0));
        waitUntil(() -> player.getState() == KtvSongManager.STATE_PAUSED && !playBox(list, 0).isChecked());
        drawWindow(list);
        LocalServer.tap(row(list, 0).findViewById(R.id.ktv_dynamic_whole_info_layout));
        KtvMainFragment main = (KtvMainFragment) ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment();
        waitUntil(() -> main.getCurrentTab() == 0);
        player.stop();
        assertTrue(server.uncaught.toString(), server.uncaught.isEmpty());
    }

    /** On Wi-Fi, the tracker answers opuses 911 and 912 (hashes h911, h912) with addresses that play for a minute. */
    private void opusesOnWifi() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String hash : new String[] {"h911", "h912"}) {
            server.answer("/i/?hash=" + hash, "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/" + hash + ".m4a\"}}");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/" + hash + ".m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /**
     * A 热门 post with two pictures and an opus, dragged up into view by a finger: a touch on either picture opens the
     * post's opus page, which asks for that opus; its back button returns to the feed.
     */
    @Test
    public void eachPictureOfAPostOpensItsOpus() {
        server.answer("get_opusinfo_v04", "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":913,\"opusName\":\"Rain\",\"status\":1}}}");
        ListView list = openHotPosts(Robolectric.buildActivity(MediaActivity.class).setup().get(), String.format(POST, 1), String.format(POST, 2),
                String.format(POST, 3).replace("{\"feedId\":63,", "{\"feedId\":63,\"opusImgs\":[\"/img/a.jpg\",\"/img/b.jpg\"],"));
        for (int i = 0; i < 10 && !(row(list, 2) != null && row(list, 2).getBottom() <= list.getHeight()); i++) {
            dragUp(list);
        }
        drawWindow(list);
        ViewGroup grid = (ViewGroup) row(list, 2).findViewById(R.id.ktv_dynamic_opus_image_list);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            server.requests.clear();
            LocalServer.tap(grid.getChildAt(i));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                    && server.requests.stream().anyMatch(r -> r.contains("get_opusinfo_v04") && r.contains("913")));
            assertEquals(913L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
            if (i == 0) { // back to the feed for the other picture
                LocalServer.tap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_back));
                waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page's leaving animation
            }
        }
    }

    /** 热门 answered with the posts (2 or more), opened from the app's start; the window drawn once the first two rows show. */
    private ListView openHotPosts(MediaActivity activity, String... posts) {
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":[" + String.join(",", posts) + "]}}");
        ListView list = openHotFeed(activity).getRefreshableView();
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount() + 1 && "Rain".equals(text(list, 1, R.id.ktv_dynamic_song_name)));
        drawWindow(list);
        return list;
    }

    private static void drawWindow(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger drags the list up by 200 px. */
    public static void dragUp(ListView list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() * 0.7f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x, y - 20 * Math.min(i, 10), 0);
            list.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        waitUntil(LocalServer::settles);
    }

    private static View row(ListView list, int row) {
        return list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
    }

    private static CheckBox playBox(ListView list, int row) {
        return (CheckBox) row(list, row).findViewById(R.id.ktv_dynamic_play_btn);
    }

    private static String text(ListView list, int row, int id) {
        View view = row(list, row);
        return view == null || view.findViewById(id) == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int top(View row, int id) {
        return at(row, id)[1];
    }

    private static int bottom(View row, int id) {
        return at(row, id)[1] + row.findViewById(id).getHeight();
    }

    private static int left(View row, int id) {
        return at(row, id)[0];
    }

    /** The view's place in its row. */
    private static int[] at(View row, int id) {
        int[] view = new int[2];
        int[] base = new int[2];
        row.findViewById(id).getLocationInWindow(view);
        row.getLocationInWindow(base);
        return new int[] {view[0] - base[0], view[1] - base[1]};
    }

    /** The main screen's "动态" tab, then a tap on its hot tab (the follow tab comes first): the pager moves to the hot feed. */
    public static KtvPullToRefreshListView openHotFeed(MediaActivity activity) {
        return openFeed(activity, 1);
    }

    /**
     * The main screen's "动态" tab, then a feed's tab (关注 0, 热门 1), each touched as a finger does (so the screen is
     * in touch mode, where a list keeps no selection): the pager moves to that feed.
     */
    public static KtvPullToRefreshListView openFeed(MediaActivity activity, int tab) {
        KtvMainFragment main = (KtvMainFragment)
                ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment();
        LocalServer.tap(bottomTab(activity, 3));
        waitUntil(() -> dynamicPage(main) != null && dynamicPage(main).getView() != null);
        DynamicMainFragment page = dynamicPage(main);
        LocalServer.tap(page.getSwipeDelegate2().getTabView().getTabItemView(tab));
        waitUntil(() -> page.getFragmentByPosition(tab).getView() != null);
        assertEquals(tab, page.getSwipeDelegate2().getViewPage().getCurrentItem());
        return (KtvPullToRefreshListView) page.getFragmentByPosition(tab).getView().findViewById(R.id.ktv_dynamic_feed_list);
    }

    /** The main screen's bottom tab (娱乐 1, 动态 3, 我的 4). */
    private static View bottomTab(MediaActivity activity, int tab) {
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        return ((ViewGroup) ((ViewGroup) main.findViewById(com.zaltatro.common.R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(tab);
    }

    private static DynamicMainFragment dynamicPage(KtvMainFragment main) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof DynamicMainFragment) {
                return (DynamicMainFragment) f;
            }
        }
        return null;
    }

    /** 热门 with a King PK record posted by its second singer (Quy): the left side shows Quy, and a touch on the left head opens Quy's home. */
    @Test
    public void aKingPkRecordsLeftHeadOpensThePosterShownThere() {
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":[{\"feedId\":81,\"eventType\":111,"
                + "\"eventTime\":1700000000,\"eventPlayer\":{\"playerId\":6,\"nickname\":\"Quy\"},\"extra\":{\"pkRecord\":{\"score\":71,"
                + "\"singerName\":\"周杰伦\",\"songName\":\"晴天\",\"players\":[{\"playerId\":5,\"nickname\":\"Pax\",\"totalScore\":96,\"state\":1},"
                + "{\"playerId\":6,\"nickname\":\"Quy\",\"totalScore\":71,\"state\":-1}]}}}]}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ListView list = openHotFeed(activity).getRefreshableView();
        waitUntil(() -> "Quy".equals(text(list, 0, R.id.ktv_pk_record_name_left)));
        drawWindow(list);
        LocalServer.tap(row(list, 0).findViewById(R.id.ktv_pk_record_img_left));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(6L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
    }
}
