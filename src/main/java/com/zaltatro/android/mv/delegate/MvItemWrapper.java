package com.zaltatro.android.mv.delegate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;
import com.zaltatro.android.app.tabting.x.bean.RecVideoItem;
import com.zaltatro.android.app.tabting.x.helper.MvFollowHelper;

/**
 * Binds the MVs of a video card: the cover (tap plays), the singer (tap opens the singer or the
 * user) and the follow button; each view carries its MvCardData as tag.
 */
public class MvItemWrapper {
    private final MvFollowHelper followHelper;

    public MvItemWrapper(MvFollowHelper followHelper) {
        this.followHelper = followHelper;
    }

    public void bind(LinearLayout card, RecVideoItem item, View.OnClickListener listener) {
        if (item.mvCards == null) {
            return;
        }
        for (MvCardData data : item.mvCards) {
            LinearLayout row = new LinearLayout(card.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            TextView cover = add(row, R.id.mv_top_layout, data.getVideoName(), data, listener);
            String singer = data.getSingers() != null && !data.getSingers().isEmpty() ? data.getSingers().get(0).getName() : "";
            add(row, R.id.kg_mv_singer_name, singer, data, listener);
            add(row, R.id.kg_mv_follow_btn, data.isFollowed() ? "已关注" : "关注", data, listener);
            cover.setSelected(data.getVideoId() == item.playingId);
            card.addView(row);
        }
    }

    private TextView add(LinearLayout row, int id, String text, MvCardData data, View.OnClickListener listener) {
        TextView view = new TextView(row.getContext());
        view.setId(id);
        view.setText(text);
        view.setTag(data);
        view.setOnClickListener(listener);
        row.addView(view);
        return view;
    }
}
