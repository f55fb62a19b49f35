package com.zaltatro.ktv.android.withdrawscash.list;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.dto.sing.withdraw.WithdrawOpusInfo;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The city's hottest opus rows carry the SSS badge only for an SSS score, as the score string
 * that a sung score was uploaded with reads back: by its rank, else by its average.
 */
@RunWith(RobolectricTestRunner.class)
public class CityOpusAdapterTest {

    @Test
    public void onlyAnSssScoreShowsTheBadge() {
        String sss = SongScoreHelper.encryAverageScore(96f, 20, SongScoreHelper.getScoreRankByAverageScore(96f));
        String s = SongScoreHelper.encryAverageScore(85f, 20, SongScoreHelper.getScoreRankByAverageScore(85f));
        String[] scores = {sss, s, "96|20|", "96", ""};
        boolean[] badge = {true, false, true, false, false};

        CityOpusAdapter adapter = new CityOpusAdapter(RuntimeEnvironment.getApplication());
        List<WithdrawOpusInfo> rows = new ArrayList<>();
        for (String score : scores) {
            rows.add(JsonUtils.fromJson("{\"opusName\":\"a\",\"score\":\"" + score + "\"}", WithdrawOpusInfo.class));
        }
        adapter.setList(rows);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < scores.length; i++) {
            TextView name = (TextView) adapter.getView(i, null, parent)
                    .findViewById(com.zaltatro.common.R.id.ktv_opus_name);
            if (badge[i]) {
                assertNotNull(scores[i], name.getCompoundDrawables()[2]);
            } else {
                assertNull(scores[i], name.getCompoundDrawables()[2]);
            }
        }
    }
}
