package com.zaltatro.ktv.android.match.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * 榜单前三名的荣誉标签: index 0 冠军, 1 亚军, 2 季军; 其余不显示。
 */
public class RankHonorHelper {
    private static final String[] TAGS = {"冠军", "亚军", "季军"};
    private static final int[] COLORS = {Color.parseColor("#F5A623"), Color.parseColor("#9B9B9B"), Color.parseColor("#C07A45")};

    public static void showRankTag(Context context, TextView tagView, int index) {
        if (tagView == null) {
            return;
        }
        if (index < 0 || index >= TAGS.length) {
            tagView.setVisibility(View.GONE);
            return;
        }
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(TAGS[index]);
        tagView.setTextColor(Color.WHITE);
        tagView.setBackgroundColor(COLORS[index]);
    }
}
