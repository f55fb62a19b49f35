package com.zaltatro.ktv.android.kroom.star.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.app.jump.StarChatJump;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The star chat jump opens the room with its audience; the entrance opens the fans rank. */
@RunWith(RobolectricTestRunner.class)
public class StarChatRoomPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("get_user_list_v3", "{\"code\":0,\"data\":{\"total\":3,\"user_list\":[{\"user_id\":9}]}}")
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}")
            .answer("ele_rank", "{\"code\":0,\"data\":{}}");

    @Test
    public void jumpShowsAudienceAndEntranceOpensFansRank() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        GlobalUser.setInSingModel(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        assertTrue(new StarChatJump().handle(new HashMap<String, String>() {{
            put("type", "34");
            put("origin", "2");
            put("roomId", "77");
        }}));
        waitUntil(() -> StarChatRoomFragment.roomId == 77L);
        View room = FragmentLauncher.getCurrentFragment().getView();
        TextView count = (TextView) room.findViewById(R.id.ktv_audience_current_count);
        RecyclerView audience = (RecyclerView) room.findViewById(R.id.ktv_audience_recyclerview);
        waitUntil(() -> "3人".equals(count.getText().toString()) && audience.getAdapter().getItemCount() == 1);

        room.findViewById(R.id.ktv_audience_list_entrance).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof StarChatFansRankFragment);
        assertEquals(77L, FragmentLauncher.getCurrentFragment().getArguments().getLong("room_id"));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("ele_rank") && r.contains("77")));
    }
}
