/*
 * Chooses the quick comments shown in a DougeFastCommentLayout for each stage of a PK. Each
 * display state 1–5 has a rule map from category id to how many texts to pick. buildComments
 * applies that map to a FastCommentResponse loaded asynchronously from FastCommentCache in
 * setView, adding one random emoji and random texts from the matching categories. Entering state 5
 * also schedules a one-time fetch of this PK's comments by pkId, and the result goes to the
 * listener. setView must run before setDisplayState or setClickListener, since both use the layout
 * it finds.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.kingpk.PkComment;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.entity.FastCommentResponse;
import com.zaltatro.ktv.android.common.entity.FastEmotionComment;
import com.zaltatro.ktv.android.common.entity.FastTextComment;
import com.zaltatro.ktv.android.common.entity.FastTextCommentCategory;
import com.zaltatro.ktv.android.common.entity.IFastComment;
import com.zaltatro.ktv.android.common.helper.FastCommentCache;
import com.zaltatro.ktv.android.common.widget.DougeFastCommentLayout;
import com.zaltatro.ktv.android.kingpk.request.PkCommentRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 快捷评论控件
 */
public class FastCommentPresenter extends KtvBaseDelegate {
    private DougeFastCommentLayout fastCommentLayout;
    /**
     * 0 means no comments are shown; only a change of state triggers a rebuild.
     */
    private int displayState = 0;               // 当前显示的评论状态
    /**
     * Set only after a successful fetch, so a failed fetch can be retried the next time one is
     * scheduled.
     */
    private boolean commentLoaded = false;      // 服务端评论是否加载

    /**
     * Each rule maps a category id to a text count. State 1, for example, yields up to one emoji
     * plus 2 A1, 1 B1 and 1 C1: five comments, matching the list's initial capacity.
     */
    private HashMap<String, Integer> initialCategoryCounts = new HashMap<>(3);    //状态1评论规则
    private HashMap<String, Integer> secondCategoryCounts = new HashMap<>(3);    //状态2评论规则
    private HashMap<String, Integer> thirdCategoryCounts = new HashMap<>(4);    //状态3评论规则
    private HashMap<String, Integer> fourthCategoryCounts = new HashMap<>(4);    //状态4评论规则
    private HashMap<String, Integer> fifthCategoryCounts = new HashMap<>(4);    //状态5评论规则

    private FastCommentResponse response;
    private Runnable refreshTask;
    private long pkId;
    private FastCommentListener listener;

    public interface FastCommentListener {
        void onCommentLoaded(PkComment pkComment);
    }

    public FastCommentPresenter(KtvBaseFragment fragment) {
        super(fragment);
        //定义各种状态的快捷评论规则
        initialCategoryCounts.put("A1", 2);
        initialCategoryCounts.put("B1", 1);
        initialCategoryCounts.put("C1", 1);

        secondCategoryCounts.put("A2", 2);
        secondCategoryCounts.put("B2", 1);
        secondCategoryCounts.put("C2", 1);

        thirdCategoryCounts.put("B1", 1);
        thirdCategoryCounts.put("C1", 1);
        thirdCategoryCounts.put("E1", 1);
        thirdCategoryCounts.put("G", 1);

        fourthCategoryCounts.put("B2", 1);
        fourthCategoryCounts.put("C2", 1);
        fourthCategoryCounts.put("E2", 1);
        fourthCategoryCounts.put("H", 1);

        fifthCategoryCounts.put("C1", 1);
        fifthCategoryCounts.put("E1", 1);
        fifthCategoryCounts.put("F", 1);
        fifthCategoryCounts.put("D", 1);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        fastCommentLayout = (DougeFastCommentLayout) view.findViewById(R.id.ktv_douge_fast_comment_layout);
        fastCommentLayout.setKtvBaseFragment(getFragment());

        // Until this callback delivers a non-null response, buildComments returns null and the
        // layout gets no comments. A null result keeps the previous response.
        FastCommentCache.getInstance().load(new FastCommentCache.FastCommentCallback() {
            @Override
            public void onResult(FastCommentResponse response) {
                if (response != null) {
                    FastCommentPresenter.this.response = response;
                }
            }
        });
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        secondCategoryCounts.clear();
        fourthCategoryCounts.clear();
        fifthCategoryCounts.clear();
        secondCategoryCounts = null;
        fourthCategoryCounts = null;
        fifthCategoryCounts = null;
        // Once response is null, buildComments returns null for every state.
        response = null;
    }

    /**
     * 设置当前显示的评论状态，状态不一致则进行更换
     *
     * @param state 评论状态，0表示清空评论
     */
    public void setDisplayState(int state) {
        // Same-state calls are ignored. The state is recorded even when buildComments returned
        // null because data had not loaded yet, so repeating that state will not rebuild. Values
        // outside 0–5 change nothing on screen but are still recorded.
        if (displayState == state) {
            return;
        }
        switch (state) {
            case 0:
                fastCommentLayout.update(null);
                break;
            case 1:
                fastCommentLayout.update(buildComments(initialCategoryCounts));
                break;
            case 2:
                fastCommentLayout.update(buildComments(secondCategoryCounts));
                break;
            case 3:
                fastCommentLayout.update(buildComments(thirdCategoryCounts));
                break;
            case 4:
                fastCommentLayout.update(buildComments(fourthCategoryCounts));
                break;
            case 5:
                fastCommentLayout.update(buildComments(fifthCategoryCounts));
                // Only state 5 starts fetching this PK's own comments.
                scheduleFetch();
                break;
        }
        displayState = state;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public void setListener(FastCommentListener listener) {
        this.listener = listener;
    }

    /**
     * 设置快捷评论点击监听
     *
     * @param listener 评论点击监听
     */
    public void setClickListener(DougeFastCommentLayout.OnFastCommentClickListener listener) {
        fastCommentLayout.setOnFastCommentClickListener(listener);
    }

    /**
     * 根据指定规则 构建快捷评论
     *
     * @param commentCountMap 评论规则
     * @return 快捷评论列表，规则或评论数据缺失时为null
     */
    private ArrayList<IFastComment> buildComments(HashMap<String, Integer> commentCountMap) {
        if (commentCountMap == null || response == null || response.textComments == null) {
            return null;
        }

        ArrayList<IFastComment> fastComments = new ArrayList<>(5);
        FastEmotionComment emotionComment = pickRandom(response.emojiComments);
        if (emotionComment != null) {
            fastComments.add(emotionComment);
        }

        // Categories are visited in response order. index counts matched categories, and the loop
        // stops once as many have matched as the rule has entries, so later categories are
        // skipped.
        int count = commentCountMap.size();
        int index = 0;
        for (FastTextCommentCategory category : response.textComments) {
            Integer categoryCount = commentCountMap.get(category.id);
            if (categoryCount == null) {
                continue;
            }
            // A category with no texts adds nothing but still counts as matched.
            ArrayList<IFastComment> comments = pickTextComments(category.comments, categoryCount);
            if (!CollectionUtils.isEmpty(comments)) {
                fastComments.addAll(comments);
            }
            index++;
            if (index == count) { // 够了，不用再选了
                break;
            }
        }

        return fastComments;
    }


    /**
     * 随机选一个评论
     * <p>
     * eg: statementCategory为["a", "b", "c"]，pickRandom会返回一个"a"/"b"/"c"
     *
     * @param statementCategory 语句种类
     * @return 选择的评论
     */
    private <T> T pickRandom(List<T> statementCategory) {
        if (CollectionUtils.isEmpty(statementCategory)) {
            return null;
        }

        // Creates a new Random on each call. A null or empty list gives null, so no emoji is
        // added.
        int index = new Random().nextInt(statementCategory.size());
        return statementCategory.get(index);
    }

    /**
     * 挑选文本评论
     *
     * @param candidate 候选评论集
     * @param wantCount 期望数目
     * @return 评论集
     */
    private ArrayList<IFastComment> pickTextComments(List<String> candidate, int wantCount) {
        if (CollectionUtils.isEmpty(candidate)) {
            return null;
        }

        // Works on a copy so removing picked items leaves the cached response unchanged. Removal
        // keeps the picks distinct, and fewer than wantCount come back when candidates run out;
        // for example, 3 candidates and wantCount 5 give 3.
        ArrayList<String> statements = new ArrayList<>(candidate);
        ArrayList<IFastComment> pickStatements = new ArrayList<>(wantCount);
        for (int i = 0; i < wantCount && statements.size() > 0; i++) {
            int index = new Random().nextInt(statements.size());
            String comment = statements.remove(index);
            pickStatements.add(new FastTextComment(comment));
        }

        statements.clear();
        return pickStatements;
    }

    /**
     * 延迟1秒获取Pk评论
     */
    private void scheduleFetch() {
        // Without a handler nothing is scheduled.
        if (getHandler() == null) {
            return;
        }
        // One Runnable is reused so removeCallbacks can cancel a pending fetch, which restarts the
        // 1000 ms delay.
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    fetchComment();
                }
            };
        }
        getHandler().removeCallbacks(refreshTask);
        getHandler().postDelayed(refreshTask, 1000);
    }

    /**
     * 获取此次Pk的评论
     */
    private void fetchComment() {
        // Skipped once comments have loaded, while pkId is unset or non-positive, and after the
        // delegate is no longer alive.
        if (commentLoaded || pkId <= 0 || !alive) {
            return;
        }
        new PkCommentRequest(activity).requestPkComment(pkId, new PkCommentRequest.PkCommentCallback() {
            @Override
            public void onSuccess(PkComment pkComment) {
                if (listener != null) {
                    listener.onCommentLoaded(pkComment);
                }
                commentLoaded = true;
            }

            @Override
            public void onFailure(int code, String error, ProtocolError protocolError) {
                // The listener gets null on failure, so one method handles both outcomes.
                if (listener != null) {
                    listener.onCommentLoaded(null);
                }
            }
        });
    }

    /**
     * 快捷评论面板是否显示
     *
     * @return 评论面板是否显示
     */
    public boolean isFastCommentShowing() {
        // Returns false until setView has found the layout.
        return fastCommentLayout != null && fastCommentLayout.isFastCommentLayoutShow();
    }
}
