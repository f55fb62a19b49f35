package com.zaltatro.ktv.android.dynamic.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.SGetOpusCommentList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.GetOpusCommentListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态里一个作品的评论：贴底的对话框，标题是评论数，下面是评论列表（取第一页）和“写评论”，
 * 点“写评论”交给 OpusReplyListener（弹出输入框）；发出的评论由 addComment 加到列表最前。
 */
public class OpusCommentDialog extends Dialog {
    private static final int PAGE_SIZE = 20;

    public interface OpusReplyListener {
        void onReply();
    }

    private final long opusId;
    private int commentNum;
    private final TextView titleView;
    private final ArrayAdapter<String> listAdapter;
    private final List<CommentData> comments = new ArrayList<>();
    private OpusReplyListener replyListener;

    public OpusCommentDialog(KtvBaseFragment fragment, long opusId, int commentNum) {
        super(fragment.getActivity());
        this.opusId = opusId;
        this.commentNum = commentNum;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        root.addView(titleView);
        ListView listView = new ListView(getContext());
        listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(listAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button replyButton = new Button(getContext());
        replyButton.setText("写评论");
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReply();
                }
            }
        });
        root.addView(replyButton);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    fragment.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        }
        refreshTitle();
    }

    public void setOnReplyListener(OpusReplyListener listener) {
        this.replyListener = listener;
    }

    @Override
    public void show() {
        super.show();
        new GetOpusCommentListRequest(getContext()).send(opusId, PAGE_SIZE, 0, 0, 0, 0,
                new GetOpusCommentListRequest.CommentListCallback() {
                    @Override
                    public void onSuccess(SGetOpusCommentList result) {
                        comments.clear();
                        if (result != null && result.getCommentList() != null) {
                            comments.addAll(result.getCommentList());
                        }
                        refreshList();
                    }

                    @Override
                    public void onFail(int errCode, String msg, ProtocolError error) {
                        refreshList();
                    }
                });
    }

    /** 自己刚发出的评论加到最前，评论数加一 */
    public void addComment(long commentId, String content) {
        CommentData data = new CommentData();
        data.setCommentId(commentId);
        data.setContent(content);
        data.setPlayerNick(GlobalUser.getNickname());
        comments.add(0, data);
        commentNum++;
        refreshList();
    }

    private void refreshTitle() {
        titleView.setText(commentNum > 0 ? "评论 " + commentNum : "评论");
    }

    private void refreshList() {
        refreshTitle();
        listAdapter.clear();
        if (comments.isEmpty()) {
            listAdapter.add("还没有评论，快来抢沙发");
        }
        for (CommentData data : comments) {
            listAdapter.add((data.getPlayerNick() != null ? data.getPlayerNick() : "") + "：" + data.getContent());
        }
        listAdapter.notifyDataSetChanged();
    }
}
