package com.zaltatro.ktv.android.contribute;

import static com.zaltatro.ktv.framework.common.http.LocalServer.settles;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My promotions (from the side menu's page name), comment-area tab with its list from a local
 * server: a row's play button hands the list's opus to the global player.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentContributeListTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("comment_opus_list",
            "{\"code\":0,\"data\":{\"opusList\":[{\"listenNum\":3,\"opusBaseInfo\":{\"opusId\":31,"
                    + "\"opusName\":\"Rain\",\"opusHash\":\"h31\"}}]}}");

    @Test
    public void aRowsPlayButtonQueuesItsOpus() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserEnvironment.setUserId(9);
        GlobalUser.getPlayerInfo().playerId = 9L;
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentLauncher.startFragment(MyContributeFragment.class, null);
        assertTrue("the page comes to rest", settles()); // its header listener laid it out again on every pass
        waitUntil(() -> ((MyContributeFragment) FragmentLauncher.getCurrentFragment()).getFragmentByPosition(0)
                .getView().findViewById(R.id.ktv_content_list) != null);
        View tab = ((MyContributeFragment) FragmentLauncher.getCurrentFragment()).getFragmentByPosition(0).getView();
        KtvPTRGridListView list = (KtvPTRGridListView) tab.findViewById(R.id.ktv_content_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list.getRefreshableView());
        KtvOpusGlobalPlayDelegate player = KtvOpusGlobalPlayDelegate.getInstance(activity);
        int queued = player.getPlayListSize(); // the global queue may hold other tests' opuses
        row.findViewById(R.id.ktv_opus_play_btn).performClick();
        // The row's opus list is appended to the global player's queue (playing it then waits on
        // the network checks, which Robolectric's mobile network turns into a data-use prompt).
        waitUntil(() -> player.getPlayListSize() == queued + 1);
    }
}
