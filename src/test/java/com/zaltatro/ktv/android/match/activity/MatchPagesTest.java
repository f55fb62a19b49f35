package com.zaltatro.ktv.android.match.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Match page -> judge entry -> judge record; a guest is asked to log in on the judges page. */
@RunWith(RobolectricTestRunner.class)
public class MatchPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("get_judge_info",
            "{\"code\":0,\"data\":{\"nickname\":\"Judy\",\"totalNum\":12,\"winRate\":\"75\"}}");

    @Test
    public void theMatchPagesJudgeEntryShowsTheJudgeRecord() {
        UserEnvironment.setUserId(7);
        GlobalUser.getPlayerInfo().playerId = 5L;
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(MatchMainFragment.class, null);
        page(MatchMainFragment.class).findViewById(R.id.ktv_pk_detail_judge_btn_parent).performClick();
        waitUntil(() -> votes().contains("12"));
    }

    @Test
    public void aGuestIsAskedToLogInOnTheJudgesPage() {
        UserEnvironment.setUserId(0);
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(JudgesMainFragment.class, null);
        waitUntil(() -> votes().contains("登录"));
    }

    private static String votes() {
        View p = FragmentLauncher.getCurrentFragment().getView();
        TextView v = p == null ? null : (TextView) p.findViewById(R.id.ktv_judges_main_votes);
        return v == null ? "" : v.getText().toString();
    }

    private static View page(Class<?> page) {
        waitUntil(() -> page.isInstance(FragmentLauncher.getCurrentFragment())
                && FragmentLauncher.getCurrentFragment().getView() != null);
        return FragmentLauncher.getCurrentFragment().getView();
    }
}
