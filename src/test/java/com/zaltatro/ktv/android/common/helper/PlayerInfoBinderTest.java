package com.zaltatro.ktv.android.common.helper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A member (music pack, VIP or year) gets a red name and the badge beside it; anyone else has the
 * badge hidden and keeps the name colour the list set, except on a home page that shows the grey
 * badge.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerInfoBinderTest {

    @Test
    public void membersGetRedNameAndBadgeOthersNone() {
        TextView name = new TextView(RuntimeEnvironment.getApplication());
        ImageView badge = new ImageView(RuntimeEnvironment.getApplication());
        name.setTextColor(0xFF333333);

        PlayerBase plain = new PlayerBase();
        new PlayerInfoBinder(null, name, badge).bind(plain);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0xFF333333, name.getCurrentTextColor());

        new PlayerInfoBinder(null, name, badge).bind(plain, true);
        assertEquals(View.VISIBLE, badge.getVisibility());

        PlayerBase year = new PlayerBase();
        year.setYearType(1);
        badge.setVisibility(View.GONE);
        new PlayerInfoBinder(null, name, badge).bindPlayer(year);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
    }
}
