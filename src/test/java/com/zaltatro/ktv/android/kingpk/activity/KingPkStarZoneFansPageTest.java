package com.zaltatro.ktv.android.kingpk.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The star zone's 聊天室 list → a singer's fans bar → the singer's 应援榜 (KingPkStarZoneFansFragment). */
@RunWith(RobolectricTestRunner.class)
public class KingPkStarZoneFansPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("sortd_singer_list_chat", "{\"code\":0,\"data\":{\"singerInfos\":[{\"singerId\":3,\"nameTitle\":\"Jay\",\"roomId\":77},"
                    + "{\"singerId\":4,\"nameTitle\":\"Eason\",\"roomId\":78}]}}")
            .answer("star_fans_cycle_board", "{\"code\":0,\"data\":{\"singerInfo\":{\"nameTitle\":\"Jay\"},\"rankDetail\":["
                    + "{\"playerBase\":{\"playerId\":21,\"nickname\":\"Rosalind\"},\"desc\":\"贡献300\"},"
                    + "{\"playerBase\":{\"playerId\":22,\"nickname\":\"Sigurd\"},\"desc\":\"贡献200\"},"
                    + "{\"playerBase\":{\"playerId\":23,\"nickname\":\"Tove\"},\"desc\":\"贡献100\",\"userStatus\":{\"isFocus\":0}}]}}")
            .answer("/v1/follow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1}}");

    /**
     * Signed in (360x640), Jay's fans bar touched: the three fans lie whole in the list, each in one row; a touch on the
     * third's 关注 sends the follow for Tove and reads 已关注, and after a drag of the list (its rows drawn again) Tove's row
     * offers no 关注 and sends no second follow; a touch on the first's head opens Rosalind's home.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFansRowsFitTheListAndTheirFollowAndHeadTakeATouch() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.sortdSingerListChatUrl, "/douge/sortd_singer_list_chat");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.starFansCycleBoardUrl, "/douge/star_fans_cycle_board");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        ListView singers = ((KtvPullToRefreshListView) open(KingPkStarZoneSingerListFragment.class, new Bundle()).getView()
                .findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> singers.getChildCount() > 2 && singers.getChildAt(1).findViewById(R.id.ktv_star_fans_layout).isShown());
        drawTheWindow(singers);
        tap(singers.getChildAt(1).findViewById(R.id.ktv_star_fans_layout));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkStarZoneFansFragment);
        ListView fans = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> fans.getChildCount() > 2 && "Tove".contentEquals(((TextView) fans.getChildAt(2).findViewById(R.id.ktv_kingpk_user_name)).getText()));
        drawTheWindow(fans);
        for (int i = 0; i < 3; i++) {
            assertWholeIn(fans, fans.getChildAt(i));
        }
        TextView follow = fans.getChildAt(2).findViewById(R.id.ktv_kingpk_follow);
        tap(follow);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/v1/follow") && r.contains("target_userid=23")));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        drag(fans, -150);
        TextView followAgain = fans.getChildAt(2).findViewById(R.id.ktv_kingpk_follow);
        if (followAgain.isShown()) {
            tap(followAgain);
        }
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/v1/follow")).count());
        tap(fans.getChildAt(0).findViewById(R.id.ktv_head_img));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(21L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
    }

    /** A finger's drag of dy px down the view's middle (up when negative), then the window drawn. */
    private static void drag(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x, y + dy * Math.min(i, 10) / 10f, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawTheWindow(view);
    }

    private static void drawTheWindow(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
