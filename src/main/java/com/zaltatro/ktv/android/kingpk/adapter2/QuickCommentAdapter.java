/*
 * Shows a list of short comment strings as tappable chips and hands the tapped text to a listener.
 * The renderer copies each string into the chip's text and content description, and tags the chip
 * with its 1-based position. handleCommentClick, reached through onClick, reads the content
 * description back as the comment and logs the position. The listener is set after construction,
 * and clicks do nothing without one.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.stat.UmsAgent;

public class QuickCommentAdapter extends BaseRecyclerAdapter<String> implements View.OnClickListener {

    public interface OnCommentClickListener {
        void onCommentClick(String comment);
    }

    private OnCommentClickListener listener;
    private int textColor = 0;
    private int strokeColor = 0;

    public QuickCommentAdapter(Context context) {
        super(context);
        // Both colors are set only while a PK is active; otherwise they stay 0.
        if (KingPkHelper.hasActivePk()) {
            textColor = Color.parseColor("#A96F5AF3");
            strokeColor = this.context.getResources().getColor(R.color.ktv_money_pk_stroke_bg_color);
        }
        // The right margin between chips, in pixels, which render applies to every chip after the
        // first.
        horizontalMargin = CommonUtils.dpToPx(this.context, 15);
        setRenderer(new ItemRenderer<String>() {
            @Override
            public void render(ViewHolder holder, String data, int position) {
                // Empty strings are skipped, so a recycled chip keeps its last text and listener.
                if (StringUtils.isEmpty(data)) {
                    return;
                }
                final RoundRectTextView commentView = (RoundRectTextView) holder.getView(R.id.ktv_comment_text);
                commentView.setOnClickListener(QuickCommentAdapter.this);
                commentView.setText(data);
                commentView.setContentDescription(data);
                // The tag is 1-based, so the chip at position 0 is logged as 1.
                commentView.setTag(position + 1);
                if (commentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    // The first chip gets no right margin and every later chip gets 15 dp. Both
                    // branches assign the margin because views are recycled, and other layout
                    // param types are left alone.
                    if (position > 0) {
                        ((RelativeLayout.LayoutParams) commentView.getLayoutParams()).rightMargin = horizontalMargin;
                    } else {
                        ((RelativeLayout.LayoutParams) commentView.getLayoutParams()).rightMargin = 0;
                    }
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.douge_select_song_comment_item;
            }

            @Override
            public boolean accept(String data, int position) {
                return true;
            }
        });
    }

    private int horizontalMargin;

    public void handleCommentClick(View v) {
        switch (v.getId()) {
            case R.id.ktv_comment_text:
                // Without a listener, the click neither delivers the comment nor logs it.
                if (this.listener != null) {
                    // The comment is read from the content description, which render sets equal to
                    // the chip text.
                    this.listener.onCommentClick(v.getContentDescription() + "");
                    int pos = 0;
                    if (v.getTag() instanceof Integer){
                        pos = (Integer) v.getTag();
                    }
                    UmsAgent.trackEventWithOneParam(context, "ktv_singerpk_picksong_quick_comment_click", pos + "");
                }
                break;
        }
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        handleCommentClick(v);
    }
}
