package com.zaltatro.ktv.android.recommend.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.dto.sing.rank.UserRankingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A rank row names the player in red with the member badge beside it when the player is a member
 * (VIP, music pack or year); anyone else keeps the list's name colour and no badge.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRankingAdapterTest {

    @Test
    public void membersGetARedNameAndTheBadgeOthersNone() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        UserRankingAdapter adapter = new UserRankingAdapter((AbsFrameworkFragment) activity.getCurrentFragment());
        adapter.setList(Arrays.asList(player(11, "plain", 0), player(12, "year", 1)));
        FrameLayout parent = new FrameLayout(activity);
        View plain = adapter.getView(0, null, parent);
        View year = adapter.getView(1, null, parent);
        assertEquals("plain", name(plain).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.ktv_vip_player_icon).getVisibility());
        assertNotEquals(0xFFFF0000, name(plain).getCurrentTextColor());
        assertEquals(View.VISIBLE, year.findViewById(R.id.ktv_vip_player_icon).getVisibility());
        assertEquals(0xFFFF0000, name(year).getCurrentTextColor());
    }

    private static TextView name(View row) {
        return (TextView) row.findViewById(R.id.ktv_rank_item_name);
    }

    private static UserRankingInfo player(long id, String name, int yearType) {
        UserRankingInfo info = new UserRankingInfo();
        info.setPlayerId(id);
        info.setNickname(name);
        info.setYearType(yearType);
        info.setRank(4);
        return info;
    }
}
