package com.zaltatro.ktv.android.invitesong;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.invitesong.action.InviteSongHelper;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The invite-to-sing page as InviteSongHelper opens it (from a web page's jump): it lists the
 * invited user's songs, answered by a server on this machine, and a tap sends the invite for that
 * song to that user; a refused list leaves the page's empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteSongPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/invite/opus_lottery", "{\"code\":0,\"data\":{}}")
            .answer("/invite/", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":31,\"songName\":\"Moon\",\"singerName\":\"Lee\"},"
                    + "{\"songId\":32,\"songName\":\"Rain\",\"singerName\":\"Wu\"}]}}");

    @Before
    public void setUp() {
        // The addresses the config update would hand over.
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songListUrl, "/invite/songlist");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteOpusLotteryUrl, "/invite/opus_lottery");
    }

    @Test
    public void invitePageListsTheUsersSongsAndSendsTheChosenOne() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        InviteSongHelper.startInviteSongFromH5(42L, "portal.png");
        ListView list = waitForList();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Moon - Lee", list.getAdapter().getItem(0));
        String request = server.requests.get(0);
        assertTrue(request, request.contains(" /invite/songlist"));
        assertTrue(request, request.contains("playerId=42") || request.contains("\"playerId\":42"));

        list.performItemClick(list, 1, 1);
        waitUntil(() -> server.requests.size() > 1);
        String invite = server.requests.get(1);
        assertTrue(invite, invite.contains(" /invite/opus_lottery"));
        assertTrue(invite, invite.contains("songId=32") || invite.contains("\"songId\":32"));
        assertTrue(invite, invite.contains("playerId=42") || invite.contains("\"playerId\":42"));
    }

    @Test
    public void refusedSongListShowsTheEmptyView() {
        server.answer("/invite/", "{\"code\":20001,\"msg\":\"busy\"}");
        Robolectric.buildActivity(MediaActivity.class).setup();
        InviteSongHelper.startInviteSongFromH5(43L, "");
        waitForList();
        waitUntil(() -> !server.requests.isEmpty() && FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_invite_list_empty).getVisibility() == View.VISIBLE);
    }

    private static ListView waitForList() {
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof InviteSongFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        return (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
    }
}
