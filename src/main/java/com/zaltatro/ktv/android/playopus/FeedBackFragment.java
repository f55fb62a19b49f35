package com.zaltatro.ktv.android.playopus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

/**
 * 举报页：写出要举报的是什么。参数 report_cate 为举报类别（1 作品 PLAY_OPUS_ID_KEY，2 相册照片 albumId，
 * 4 房间 ROOM_ID，6 关系话题 topicId），其余参数为被举报对象的 id。
 */
public class FeedBackFragment extends KtvBaseTitleFragment {

    private TextView targetView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        targetView = new TextView(inflater.getContext());
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        targetView.setPadding(padding, padding, padding, padding);
        root.addView(targetView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("举报");
        targetView.setText(describeTarget(getArguments() == null ? new Bundle() : getArguments()));
    }

    /** 按类别写出举报对象，如"举报作品 123" */
    static String describeTarget(Bundle args) {
        switch (args.getInt("report_cate")) {
            case 1:
                return "举报作品 " + args.getLong("PLAY_OPUS_ID_KEY");
            case 2:
                return "举报照片 " + args.getLong("albumId");
            case 4:
                return "举报房间 " + args.getLong("ROOM_ID");
            case 6:
                return "举报关系话题 " + args.getLong("topicId");
            default:
                return "举报";
        }
    }
}
