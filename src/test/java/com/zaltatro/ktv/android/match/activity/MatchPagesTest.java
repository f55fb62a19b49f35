package com.zaltatro.ktv.android.match.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.push.KtvMsgJumpHelper;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Match page from its push, its judge entry to the judges page (the judge record; a guest: log in). */
@RunWith(RobolectricTestRunner.class)
public class MatchPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("get_judge_info",
            "{\"code\":0,\"data\":{\"nickname\":\"Judy\",\"totalNum\":12,\"winRate\":\"75\"}}");

    @Test
    public void matchPushOpensTheMatchPageWhoseJudgeEntryShowsTheJudgeRecord() {
        UserEnvironment.setUserId(7);
        GlobalUser.getPlayerInfo().playerId = 5L;
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        MsgEntity push = new MsgEntity();
        push.tag = "kcompetition";
        KtvMsgJumpHelper.handleMsgClick(activity, push);
        View judgeEntry = page(MatchMainFragment.class).findViewById(R.id.ktv_pk_detail_judge_btn_parent);
        judgeEntry.performClick();
        TextView votes = (TextView) page(JudgesMainFragment.class).findViewById(R.id.ktv_judges_main_votes);
        waitUntil(() -> votes.getText().toString().contains("12"));
    }

    @Test
    public void aGuestIsAskedToLogInOnTheJudgesPage() {
        UserEnvironment.setUserId(0);
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.startFragment("JudgesMainFragment", null);
        TextView votes = (TextView) page(JudgesMainFragment.class).findViewById(R.id.ktv_judges_main_votes);
        waitUntil(() -> votes.getText().toString().contains("登录"));
    }

    private static View page(Class<?> page) {
        waitUntil(() -> page.isInstance(FragmentLauncher.getCurrentFragment())
                && FragmentLauncher.getCurrentFragment().getView() != null);
        return FragmentLauncher.getCurrentFragment().getView();
    }
}
