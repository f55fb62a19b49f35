package com.zaltatro.ktv.android.video.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.video.dialog.VideoTeachDialog;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 教学视频 on a phone screen: the tabs sit under the title and the grid of the server's videos fills the rest;
 * a tapped video opens in the page's player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoTeachPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("get_videolist", "{\"code\":0,\"data\":{\"isNext\":0,\"videoList\":["
            + "{\"videoId\":21,\"songName\":\"Moon\"},{\"videoId\":22,\"songName\":\"Star\"}]}}")
            .answer("video_info", "{\"code\":0,\"data\":{\"videoId\":21,\"songName\":\"Moon\"}}");

    @Test
    public void theGridFillsThePageUnderTheTabs() {
        VideoTeachMainFragment page = open(VideoTeachMainFragment.class, null);
        AbsListView grid = grid(page);
        waitUntil(() -> find(grid, "Moon") != null);
        View tabs = page.getView().findViewById(R.id.ktv_video_tab);
        View back = page.getView().findViewById(R.id.ktv_common_title_back);
        assertTrue(top(tabs) >= top(back) + back.getHeight() && top(tabs) < page.getView().getHeight() / 4);
        assertTrue(top(grid) >= top(tabs) + tabs.getHeight());
        assertTrue(top(grid) + grid.getHeight() >= page.getView().getRootView().getHeight() - 1);
    }

    @Test
    public void aTappedVideoOpensInThePagesPlayer() {
        VideoTeachMainFragment page = open(VideoTeachMainFragment.class, null);
        AbsListView grid = grid(page);
        View[] moon = new View[1];
        waitUntil(() -> (moon[0] = find(grid, "Moon")) != null);
        tap(moon[0]);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VideoTeachDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** On mobile data (the test's network) the dialog offers 观看, which opens the tapped video, not the song page's one. */
    @Test
    public void watchOnATappedVideoOpensThatVideo() {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.videoInfoUrl, "http://karaoke.example/video_info");
        for (int video : new int[]{21, 22}) {
            String song = video == 21 ? "Moon" : "Star";
            VideoTeachMainFragment page = open(VideoTeachMainFragment.class, null);
            AbsListView grid = grid(page);
            View[] row = new View[1];
            waitUntil(() -> (row[0] = find(grid, song)) != null);
            draw(row[0]);
            LocalServer.tap(row[0]);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VideoTeachDialog && ShadowDialog.getLatestDialog().isShowing());
            View watch = ShadowDialog.getLatestDialog().findViewById(R.id.ktv_watch);
            draw(watch);
            LocalServer.tap(watch);
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof VideoContainerFragment
                    && server.requests.get(server.requests.size() - 1).matches("POST /video_info .*&videoId=" + video));
        }
    }

    private static void draw(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static AbsListView grid(VideoTeachMainFragment page) {
        return ((KtvPTRGridListView) page.getCurrentFragment2().getView().findViewById(R.id.ktv_video_grid)).getRefreshableView();
    }

    /** A finger's tap: the nearest view from here up that takes clicks hears it. */
    private static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The shown text view under v that reads text. */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
