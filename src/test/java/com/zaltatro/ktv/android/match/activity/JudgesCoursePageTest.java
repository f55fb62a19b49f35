package com.zaltatro.ktv.android.match.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The judge's record (days from the server); its vote button opens the judges page, my avatar my zone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class JudgesCoursePageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("get_day_judge_summary",
            "{\"code\":0,\"data\":{\"judgeDaySummaryList\":[{\"date\":\"1214\",\"voteNum\":3,\"winNum\":2,"
                    + "\"judgeVoteDetailList\":[{\"opusName\":\"Rain\",\"nickname\":\"Kim\",\"win\":1}]}]}}");

    @Test
    public void theJudgeRecordShowsItsDaysAndTheVoteButtonOpensTheJudgesPage() {
        UserEnvironment.setUserId(7);
        GlobalUser.getPlayerInfo().playerId = 5L;
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(JudgesCourseFragment.class, null);
        View record = page(JudgesCourseFragment.class);
        ExpandableListView days = (ExpandableListView) record.findViewById(R.id.ktv_judges_course_list_view);
        waitUntil(() -> days.getExpandableListAdapter().getGroupCount() == 1
                && days.getExpandableListAdapter().getChildrenCount(0) == 1);
        record.findViewById(R.id.ktv_govote_view).performClick();
        page(JudgesMainFragment.class);
    }

    @Test
    public void myAvatarBelowTheTitleBarOpensMyZone() {
        UserEnvironment.setUserId(7);
        GlobalUser.getPlayerInfo().playerId = 5L;
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(JudgesCourseFragment.class, new Bundle());
        View avatar = page(JudgesCourseFragment.class).findViewById(R.id.ktv_myvote_head_img);
        waitUntil(() -> avatar.isShown() && avatar.getHeight() > 0);
        tap(avatar);
        page(ZoneHomeAppFragment.class);
    }

    private static View page(Class<?> page) {
        waitUntil(() -> page.isInstance(FragmentLauncher.getCurrentFragment())
                && FragmentLauncher.getCurrentFragment().getView() != null);
        return FragmentLauncher.getCurrentFragment().getView();
    }
}
