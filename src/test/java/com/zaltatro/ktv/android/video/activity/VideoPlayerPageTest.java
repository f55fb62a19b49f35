package com.zaltatro.ktv.android.video.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.dynamic.DynamicMainPageTest;
import com.zaltatro.ktv.android.sendgift.help.GiftNumDialog;
import com.zaltatro.ktv.android.sendgift.help.SendGiftDialog;
import com.zaltatro.ktv.android.sendgift.widget.FastRechargeDialog;
import com.zaltatro.ktv.android.video.delegate.VideoCommentDialog;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.svplayer.api.SVPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The video page as a feed card opens it, signed in: the shown video plays its clip and stops when
 * the next one is swiped to; like, follow and comment go to the server and show its answers; the gift
 * icon opens the gift panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoPlayerPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":77}}}")
            .answer("/video/praise", "{\"code\":0,\"data\":{\"flag\":true}}")
            .answer("/video/comment/add", "{\"code\":0,\"data\":{}}");

    @Test
    public void shownVideoPlaysAndItsLikeFollowAndCommentReachTheServer() {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.videoMhpackUrl, "/video/praise");
        MainConfigManager.getInstance().setConfigValue(VideoCommentDialog.VIDEO_ADD_COMMENT_URL, "/video/comment/add");
        VideoContainerFragment container = openVideos();
        View more = container.getView().findViewById(R.id.ktv_common_title_three_point_more);
        int[] moreAt = new int[2];
        int[] backAt = new int[2];
        more.getLocationOnScreen(moreAt);
        container.getView().findViewById(R.id.ktv_common_title_back).getLocationOnScreen(backAt);
        assertTrue(moreAt[1] + "/" + backAt[1], more.getHeight() > 0 && moreAt[1] < 72 && backAt[1] < 72);
        assertEquals(container.getView().getHeight(), container.getView().findViewById(R.id.ktv_video_viewpager).getHeight());

        waitUntil(() -> player(container, 0).isPlaying());
        ((android.support.v4.view.ViewPager) container.getView().findViewById(R.id.ktv_video_viewpager)).setCurrentItem(1, false);
        waitUntil(() -> player(container, 1).isPlaying());
        assertFalse(player(container, 0).isPlaying());

        View page = page(container, 1).getView();
        page.findViewById(R.id.ktv_video_img_like).performClick();
        waitUntil(() -> "5".contentEquals(((TextView) page.findViewById(R.id.ktv_video_txt_like)).getText()));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/video/praise") && r.contains("videoId=72")));

        // 关注 by a finger: an error answer leaves it, a follow makes it 聊天
        TextView follow = (TextView) page.findViewById(R.id.ktv_video_player_follow);
        server.answer("/v1/follow", "{\"status\":0,\"error_code\":20018}");
        tap(follow);
        waitUntil(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", follow.getText().toString());
        server.answer("/v1/follow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1}}");
        tap(follow);
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()) && "聊天".contentEquals(follow.getText()));
        assertEquals(2, server.requests.stream().filter(r -> r.contains("/v1/follow") && r.contains("target_userid=9")).count());

        // the comment panel: the input and 发送 under the comments, typed and sent by touch
        MainConfigManager.getInstance().setConfigValue(VideoCommentDialog.VIDEO_COMMENT_LIST_URL, "/video/comment/list");
        server.answer("/video/comment/list", comments("first"));
        tap(page.findViewById(R.id.ktv_video_img_comment));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup panel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) panel.getChildAt(0);
        ViewGroup bar = (ViewGroup) panel.getChildAt(1);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        tap(bar.getChildAt(1));
        assertEquals("什么都没写呢", ShadowToast.getTextOfLatestToast());
        tap(bar.getChildAt(0));
        ((EditText) bar.getChildAt(0)).setText("nice");
        server.answer("/video/comment/list", comments("nice", "first"));
        tap(bar.getChildAt(1));
        waitUntil(() -> "1".contentEquals(((TextView) page.findViewById(R.id.ktv_video_txt_comment)).getText())
                && list.getAdapter().getCount() == 2);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/video/comment/add") && r.contains("nice")));
        assertEquals("nice", ((TextView) list.getChildAt(0).findViewById(R.id.ktv_video_comment_item_txt_info)).getText().toString());
    }

    /**
     * 评论 on a video with 26 comments, 20 a page: the panel dragged by finger to its end asks for the comments after its
     * last one (its id, as the opus comment list asks) and shows them after the first 20; dragged on, it asks no more.
     */
    @Test
    public void commentPanelDraggedToItsEndShowsTheNextComments() {
        MainConfigManager.getInstance().setConfigValue(VideoCommentDialog.VIDEO_COMMENT_LIST_URL, "/video/comment/list");
        server.answer("/video/comment/list", numberedComments(1, 20));
        VideoContainerFragment container = openVideos();
        waitUntil(() -> page(container, 0).getView().findViewById(R.id.ktv_video_img_comment).isShown());
        View icon = page(container, 0).getView().findViewById(R.id.ktv_video_img_comment);
        icon.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(icon);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog panel = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitUntil(() -> list.getCount() == 20);
        server.answer("/video/comment/list", numberedComments(21, 26));
        panel.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 10 && list.getCount() < 26; i++) {
            DynamicMainPageTest.dragUp(list);
        }
        waitUntil(() -> list.getCount() == 26);
        for (int i = 0; i < 3; i++) {
            DynamicMainPageTest.dragUp(list);
        }
        assertEquals("c26", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ktv_video_comment_item_txt_info)).getText().toString());
        Object[] asked = server.requests.stream().filter(r -> r.contains("/video/comment/list")).toArray();
        assertTrue(java.util.Arrays.toString(asked), asked.length == 2 && asked[0].toString().contains("commentId=0")
                && asked[1].toString().contains("commentId=20"));
    }

    /** Comments first to last, each with its id and the content c and its id. */
    private static String numberedComments(int first, int last) {
        StringBuilder list = new StringBuilder();
        for (int id = first; id <= last; id++) {
            list.append(id > first ? "," : "").append("{\"commentId\":").append(id).append(",\"playerNick\":\"Lin\",\"content\":\"c").append(id).append("\"}");
        }
        return "{\"code\":0,\"data\":{\"commentList\":[" + list + "]}}";
    }

    /** The gift icon opens the gift panel: a gift sends; with too little balance (2801) the recharge tip shows. */
    @Test
    public void giftIconOpensTheGiftsAndTooLittleBalanceLeadsToTheRechargeTip() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftListV2Url, "/test/gift_list");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.giftSendGiftV3, "/test/gift_send");
        server.answer("/test/gift_list", "{\"code\":0,\"data\":{\"list\":[{\"title\":\"hot\",\"giftList\":"
                + "[{\"id\":3,\"name\":\"Rose\",\"price\":10,\"img\":\"/img/rose.png\"}]}]}}")
                .answer("/test/gift_send", "{\"code\":0,\"data\":{\"levelInfo\":{\"currLevel\":3}}}");
        VideoContainerFragment container = openVideos();
        waitUntil(() -> player(container, 0).isPlaying());
        View gift = page(container, 0).getView().findViewById(R.id.ktv_video_img_gift);
        tap(gift);
        // the list has come when the board names its gift
        waitUntil(() -> board(container) != null && board(container).findViewById(R.id.ktv_send_gift_btn).isShown()
                && !shown(board(container), "Rose").isEmpty());
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the board drops a tap within 500 ms of the last
        tap(board(container).findViewById(R.id.ktv_send_gift_btn));
        waitUntil(() -> board(container) == null && server.requests.stream().anyMatch(r -> r.contains("/test/gift_send")
                && r.contains("giftId=3") && r.contains("opusId=71")));

        server.answer("/test/gift_send", "{\"code\":2801,\"msg\":\"余额不足\"}");
        tap(gift);
        waitUntil(() -> board(container) != null && board(container).findViewById(R.id.ktv_send_gift_btn).isShown());
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(board(container).findViewById(R.id.ktv_send_gift_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FastRechargeDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ktv_common_dialog_title_text);
        assertEquals(CoinBeanResolver.resolve(container.getString(R.string.ktv_kb_not_enough_charge_tip)), title.getText().toString());
    }

    /** A gift on the first video, then on the second (swiped to by a finger): each names its video's opus and author. */
    @Test
    public void aGiftOnEachVideoGoesToThatVideosOpusAndAuthor() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftListV2Url, "/test/gift_list");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.giftSendGiftV3, "/test/gift_send");
        server.answer("/test/gift_list", "{\"code\":0,\"data\":{\"list\":[{\"title\":\"hot\",\"giftList\":[{\"id\":4,\"name\":\"Rose\","
                + "\"price\":10,\"img\":\"/img/rose.png\"},{\"id\":5,\"name\":\"Star\",\"price\":20,\"img\":\"/img/star.png\"}]}]}}")
                .answer("/test/gift_send", "{\"code\":0,\"data\":{\"levelInfo\":{\"currLevel\":3}}}");
        VideoContainerFragment container = openVideos();
        waitUntil(() -> player(container, 0).isPlaying());
        sendGift(container, 0, "opusId=71", "&playerId=8&");
        View pager = container.getView().findViewById(R.id.ktv_video_viewpager);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(start, start + i * 10, action, at[0] + pager.getWidth() / 2f,
                    at[1] + pager.getHeight() * (0.8f - 0.06f * i), 0);
            pager.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // the display's frames: the pager's scroll moves on as the window is drawn
        Canvas screen = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            pager.getRootView().draw(screen);
            return player(container, 1).isPlaying();
        });
        sendGift(container, 1, "opusId=72", "&playerId=9&");
    }

    /**
     * The gift board's count (1) on a phone (360x640): the chooser shows every count four a row, each reading whole, and
     * its 取消 on the screen; 取消 closes it with the count kept, and 50 picked is the count the gift is sent with.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theGiftCountChooserShowsEveryCountAndItsCancelOnTheScreen() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftListV2Url, "/test/gift_list");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.giftSendGiftV3, "/test/gift_send");
        server.answer("/test/gift_list", "{\"code\":0,\"data\":{\"list\":[{\"title\":\"hot\",\"giftList\":[{\"id\":4,\"name\":\"Rose\","
                + "\"price\":10,\"img\":\"/img/rose.png\"},{\"id\":5,\"name\":\"Star\",\"price\":20,\"img\":\"/img/star.png\"}]}]}}")
                .answer("/test/gift_send", "{\"code\":0,\"data\":{\"levelInfo\":{\"currLevel\":3}}}");
        VideoContainerFragment container = openVideos();
        waitUntil(() -> player(container, 0).isPlaying());
        tap(page(container, 0).getView().findViewById(R.id.ktv_video_img_gift));
        waitUntil(() -> board(container) != null && board(container).findViewById(R.id.ktv_send_gift_btn).isShown()
                && !shown(board(container), "Rose").isEmpty());
        TextView count = (TextView) board(container).findViewById(R.id.ktv_spinner_num);
        String one = count.getText().toString();
        Dialog counts = openCounts(count);
        GridView grid = (GridView) counts.findViewById(R.id.ktv_gift_grid);
        assertEquals(12, grid.getChildCount());
        for (int i = 0; i < 12; i++) {
            TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.ktv_gift_txt);
            assertTrue(cell.getText() + " " + cell.getWidth(), cell.getWidth() >= cell.getPaint().measureText(cell.getText().toString()));
            assertOnScreen(grid.getChildAt(i));
            assertEquals(i % 4 == 0 ? 0 : grid.getChildAt(i - 1).getRight(), grid.getChildAt(i).getLeft());
        }
        View cancel = counts.findViewById(R.id.ktv_gift_txt_cancel);
        assertOnScreen(cancel);
        tap(cancel);
        assertFalse(counts.isShowing());
        assertEquals(one, count.getText().toString());
        tap(((GridView) openCounts(count).findViewById(R.id.ktv_gift_grid)).getChildAt(2));
        waitUntil(() -> count.getText().toString().contains("50"));
        board(container).getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(board(container).findViewById(R.id.ktv_send_gift_btn));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/test/gift_send") && r.contains("giftId=4")));
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("/test/gift_send") && r.contains("Num=50&")));
    }

    /** Draws the board, touches its count and returns the chooser it opens, drawn. */
    private static Dialog openCounts(TextView count) {
        count.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(count);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftNumDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog counts = ShadowDialog.getLatestDialog();
        counts.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        return counts;
    }

    /** The view lies whole on the 360x640 screen and shows. */
    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view + " at " + at[0] + "," + at[1], view.isShown() && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= 360 && at[1] + view.getHeight() <= 640);
    }

    /** Touches the video's gift icon, then 赠送 on the board once its gifts show, and waits for the send that names both. */
    private void sendGift(VideoContainerFragment container, int index, String opus, String author) {
        tap(page(container, index).getView().findViewById(R.id.ktv_video_img_gift));
        waitUntil(() -> board(container) != null && board(container).findViewById(R.id.ktv_send_gift_btn).isShown()
                && !shown(board(container), "Rose").isEmpty());
        board(container).getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(board(container).findViewById(R.id.ktv_send_gift_btn));
        waitUntil(() -> board(container) == null && server.requests.stream().anyMatch(r -> r.contains("/test/gift_send")
                && r.contains(opus) && r.contains(author)));
    }

    private VideoContainerFragment openVideos() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        ArrayList<VideoInfo> videos = new ArrayList<>();
        for (int id = 71; id <= 72; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip" + id + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
            videos.add(JsonUtils.fromJson("{\"videoId\":" + id + ",\"status\":1,\"praiseNum\":4,\"songName\":\"Wind\",\"videoUrl\":\"clip" + id
                    + ".mp4\",\"player\":{\"playerId\":" + (id - 63) + ",\"nickname\":\"Lin\"}}", VideoInfo.class));
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("videoList", videos);
        return open(VideoContainerFragment.class, args);
    }

    /** This page's gift board, while it shows (boards of earlier tests' pages may be open too). */
    private static Dialog board(VideoContainerFragment container) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SendGiftDialog && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == container.getActivity()) {
                return dialog;
            }
        }
        return null;
    }

    private static ArrayList<View> shown(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    private static String comments(String... contents) {
        StringBuilder list = new StringBuilder();
        for (String content : contents) {
            list.append(list.length() == 0 ? "" : ",").append("{\"playerNick\":\"Lin\",\"content\":\"").append(content).append("\"}");
        }
        return "{\"code\":0,\"data\":{\"commentList\":[" + list + "]}}";
    }

    private static VideoPlayerFragment page(VideoContainerFragment container, int index) {
        for (android.support.v4.app.Fragment f : container.getChildFragmentManager().getFragments()) {
            if (f instanceof VideoPlayerFragment && ((VideoPlayerFragment) f).getAdapterItemPosition() == index) {
                return (VideoPlayerFragment) f;
            }
        }
        return null;
    }

    private static SVPlayerView player(VideoContainerFragment container, int index) {
        return (SVPlayerView) page(container, index).getView().findViewById(R.id.ktv_video_view);
    }
}
