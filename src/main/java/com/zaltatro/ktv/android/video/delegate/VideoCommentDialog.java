package com.zaltatro.ktv.android.video.delegate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.SAddOpusComment;
import com.zaltatro.dto.sing.opus.SGetOpusCommentList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.video.adapter.CommentAdapter;
import com.zaltatro.ktv.android.video.request.VideoCommentEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 视频页的评论面板：贴底弹出当前视频的评论列表和输入框。打开时取第一页评论，列表滑到底时以上一页最后一条评论的 id
 * 取下一页（同作品评论列表，一页不满即到底）；发出一条评论（commentId 不为 0 时是
 * 回复那条评论）后加到列表最前，视频的评论数加一并发 VideoCommentEvent 293 让工具条刷新评论数。
 */
public class VideoCommentDialog extends KtvBaseDelegate {
    public static final ConfigKey VIDEO_COMMENT_LIST_URL = new ConfigKey("ktv.video.url.get_comment_list");
    public static final ConfigKey VIDEO_ADD_COMMENT_URL = new ConfigKey("ktv.video.url.add_comment");
    private static final int PAGE_SIZE = 20;

    private Dialog dialog;
    private ListView listView;
    private EditText inputView;
    private CommentAdapter adapter;
    private VideoInfo videoInfo;
    private String sourceTag = "";
    private long commentId;
    private int commentType;
    private boolean sending;
    private boolean loading;
    private boolean hasMore;

    public VideoCommentDialog(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag == null ? "" : sourceTag;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        if (this.videoInfo != videoInfo && adapter != null) {
            adapter.clear();
        }
        this.videoInfo = videoInfo;
    }

    public void setHintText(String hint) {
        ensureDialog();
        inputView.setHint(hint);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        ensureDialog();
        dialog.show();
        loadComments(true);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** 清掉列表和输入 */
    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
        if (inputView != null) {
            inputView.setText("");
        }
    }

    public void release() {
        dismiss();
        dialog = null;
        videoInfo = null;
    }

    private void ensureDialog() {
        if (dialog != null) {
            return;
        }
        Context context = getActivity2();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        listView = new ListView(context);
        adapter = new CommentAdapter(context, getFragment());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadComments(false);
                }
            }
        });
        // 列表占半屏，输入框和发送在它下面
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 2));
        LinearLayout inputBar = new LinearLayout(context);
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(inputView.getText().toString());
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** 第一页，或以列表最后一条评论的 id 取它的下一页 */
    private void loadComments(final boolean firstPage) {
        if (videoInfo == null) {
            return;
        }
        loading = true;
        long lastCommentId = firstPage || adapter.getCount() == 0 ? 0 : adapter.getItemT(adapter.getCount() - 1).getCommentId();
        new VideoCommentProtocol(getActivity2()).list(videoInfo.getVideoId(), PAGE_SIZE, lastCommentId,
                new ResponseHandler<SGetOpusCommentList>(SGetOpusCommentList.class) {
                    @Override
                    public void onSuccess(SGetOpusCommentList result, boolean isCache) {
                        loading = false;
                        List<CommentData> comments = result == null ? null : result.getCommentList();
                        if (adapter != null && comments != null) {
                            if (firstPage) {
                                adapter.setList(comments);
                            } else {
                                adapter.addData(comments);
                            }
                        }
                        hasMore = comments != null && comments.size() >= PAGE_SIZE;
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        loading = false;
                        ToastUtils.show(getActivity2(), reason);
                    }
                });
    }

    private void sendComment(String content) {
        if (videoInfo == null || sending) {
            return;
        }
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.show(getActivity2(), "什么都没写呢");
            return;
        }
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.launchLogin(getActivity2());
            return;
        }
        sending = true;
        final VideoInfo info = videoInfo;
        new VideoCommentProtocol(getActivity2()).add(info.getVideoId(), content.trim(), commentId, commentType, sourceTag,
                new ResponseHandler<SAddOpusComment>(SAddOpusComment.class) {
                    @Override
                    public void onSuccess(SAddOpusComment result, boolean isCache) {
                        sending = false;
                        info.setCommentNum(info.getCommentNum() + 1);
                        if (inputView != null) {
                            inputView.setText("");
                        }
                        commentId = 0;
                        EventBus.getDefault().post(new VideoCommentEvent(293));
                        loadComments(true);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        sending = false;
                        ToastUtils.show(getActivity2(), reason);
                    }
                });
    }

    /** 视频评论的列表和发评论 */
    static class VideoCommentProtocol extends BaseProtocol {

        VideoCommentProtocol(Context context) {
            super(context);
        }

        void list(int videoId, int pageSize, long commentId, ResponseHandler<SGetOpusCommentList> handler) {
            putParam("videoId", videoId);
            putParam("pageSize", pageSize);
            putParam("commentId", commentId);
            super.request(VIDEO_COMMENT_LIST_URL, ConfigUrls.getUrl(VIDEO_COMMENT_LIST_URL), handler);
        }

        void add(int videoId, String content, long commentId, int type, String sourceTag, ResponseHandler<SAddOpusComment> handler) {
            putParam("playerId", GlobalUser.getPlayerId());
            putParam("videoId", videoId);
            putParam("content", content);
            putParam("commentId", commentId);
            putParam("type", type);
            putParam("source", sourceTag);
            super.request(VIDEO_ADD_COMMENT_URL, ConfigUrls.getUrl(VIDEO_ADD_COMMENT_URL), handler);
        }
    }
}
