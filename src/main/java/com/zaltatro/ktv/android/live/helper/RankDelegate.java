package com.zaltatro.ktv.android.live.helper;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间小时榜公告条：轮流显示房间信息和小时榜消息给的公告（每条 SWITCH_TIME 毫秒）。
 */
public class RankDelegate extends BaseLiveDelegate {
    private static final int SWITCH_TIME = 5000;

    private TextView noticeView;
    private final List<String> notices = new ArrayList<String>();
    private int index;

    private final Runnable switchNotice = new Runnable() {
        @Override
        public void run() {
            if (noticeView == null || notices.isEmpty()) {
                return;
            }
            index = (index + 1) % notices.size();
            noticeView.setText(notices.get(index));
            noticeView.postDelayed(this, SWITCH_TIME);
        }
    };

    public RankDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        noticeView = (TextView) view.findViewById(R.id.ktv_live_rank_notice);
    }

    public void setNoticeList(List<String> noticeList) {
        notices.clear();
        if (noticeList != null) {
            notices.addAll(noticeList);
        }
        index = 0;
        if (noticeView == null) {
            return;
        }
        noticeView.removeCallbacks(switchNotice);
        noticeView.setText(notices.isEmpty() ? "" : notices.get(0));
        if (notices.size() > 1) {
            noticeView.postDelayed(switchNotice, SWITCH_TIME);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (noticeView != null) {
            noticeView.removeCallbacks(switchNotice);
        }
    }
}
