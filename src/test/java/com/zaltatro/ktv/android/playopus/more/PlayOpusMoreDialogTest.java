package com.zaltatro.ktv.android.playopus.more;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.PageLauncher;
import com.zaltatro.ktv.android.playopus.FeedBackFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** An owner deletes an opus from its page's "more" sheet; another player shares and reports it there. */
@RunWith(RobolectricTestRunner.class)
public class PlayOpusMoreDialogTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("get_opusinfo_v04", "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":9,\"status\":1,"
                    + "\"songId\":11,\"player\":{\"playerId\":3}}}}")
            .answer("del_opus", "{\"code\":0}");

    @Test
    public void ownerDeletesOpus() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        GlobalUser.getPlayerInfo().playerId = 3L;
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9}", OpusBaseInfo.class));
        waitUntil(() -> ((PlayOpusFragment) FragmentLauncher.getCurrentFragment()).getOpusInfo() != null);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the page drops a tap within 800 ms of the last
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_three_point_more).performClick();
        waitUntil(() -> find("删除") != null && find("举报") == null);
        ((View) find("删除").getParent()).performClick();
        find("删除").performClick();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("del_opus") && r.contains("opusId=9")));
    }

    /**
     * A sheet shown again after its page moved on to the owner's public opus 10 deletes 10, not 9 for which it
     * first opened the delete-or-private choice (cancelled then).
     */
    @Test
    public void sheetShownAgainDeletesThePagesNewOpus() {
        server.answerEach("get_opusinfo_v04", r -> "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":" + (r.contains("opusId=10") ? 10 : 9)
                + ",\"opusHash\":\"h" + (r.contains("opusId=10") ? 10 : 9) + "\",\"status\":1,\"songId\":11,\"player\":{\"playerId\":3}}}}");
        Robolectric.buildActivity(MediaActivity.class).setup();
        GlobalUser.getPlayerInfo().playerId = 3L;
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9}", OpusBaseInfo.class));
        waitUntil(() -> ((PlayOpusFragment) FragmentLauncher.getCurrentFragment()).getOpusInfo() != null);
        PlayOpusFragment page = (PlayOpusFragment) FragmentLauncher.getCurrentFragment();
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the page drops a tap within 800 ms of the last
        page.getView().findViewById(R.id.ktv_common_title_three_point_more).performClick();
        waitUntil(() -> find("删除") != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((View) find("删除").getParent()).performClick();
        find("取消").performClick();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":10}", OpusBaseInfo.class));
        waitUntil(() -> page.getBaseInfo() != null && page.getBaseInfo().getOpusId() == 10);
        sheet.show();
        waitUntil(() -> find("删除") != null);
        ((View) find("删除").getParent()).performClick();
        find("删除").performClick();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("del_opus")));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("del_opus") && r.contains("opusId=10")));
    }

    /** Another player's opus shows the more button too: its sheet shares the opus and reports it. */
    @Test
    public void anotherPlayerSharesAndReportsTheOpus() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        GlobalUser.getPlayerInfo().playerId = 5L;
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9}", OpusBaseInfo.class));
        waitUntil(() -> ((PlayOpusFragment) FragmentLauncher.getCurrentFragment()).getOpusInfo() != null);
        View more = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_three_point_more);
        assertTrue(more.isShown());
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the page drops a tap within 800 ms of the last
        more.performClick();
        waitUntil(() -> find("举报") != null && find("删除") == null);
        ((View) find("分享").getParent()).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PlaylistDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        more.performClick();
        waitUntil(() -> find("举报") != null);
        ((View) find("举报").getParent()).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FeedBackFragment
                && FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY") == 9L);
    }

    private static View find(String t) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t);
    }

    private static View find(View v, String t) {
        View f = v instanceof TextView && t.equals(((TextView) v).getText() + "") ? v : null;
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = find(((ViewGroup) v).getChildAt(i), t);
        }
        return f;
    }
}
