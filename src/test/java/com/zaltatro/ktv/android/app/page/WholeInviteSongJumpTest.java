package com.zaltatro.ktv.android.app.page;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.app.handler.JumpRegistry;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.findfriend.WholeInviteSongFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** Page id 2011 opens all users' song invitations; a refused answer shows the empty text. */
@RunWith(RobolectricTestRunner.class)
public class WholeInviteSongJumpTest {
    private static final Map<String, String> PAGE = Collections.singletonMap("kanchangid", "2011");

    @Rule
    public final LocalServer server = new LocalServer().answer("whole_invite", "{\"code\":0,\"data\":{\"list\":["
            + "{\"opusName\":\"Moon\",\"singerName\":\"Li\",\"playerBase\":{\"nickname\":\"Ann\"}}]}}");

    @Test
    public void listsInvitationsThenShowsEmptyOnRefusal() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.wholeInviteSongListUrl, "/invite/whole_invite_list");
        Robolectric.buildActivity(MediaActivity.class).setup();

        assertTrue(JumpRegistry.instance().dispatch(PAGE));
        View first = pageView(null);
        ListView list = (ListView) first.findViewById(R.id.ktv_invite_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Moon - Li  Ann", list.getAdapter().getItem(0));

        server.answer("whole_invite", "{\"code\":20001,\"msg\":\"busy\"}");
        JumpRegistry.instance().dispatch(PAGE);
        View empty = pageView(first).findViewById(R.id.ktv_invite_list_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    private static View pageView(View previous) {
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof WholeInviteSongFragment
                && view() != null && view() != previous);
        return view();
    }

    private static View view() {
        return FragmentLauncher.getCurrentFragment().getView();
    }
}
