/*
 * RelativeLayout for a reply row that checks after measuring whether its children fit the width
 * the parent offers. If they don't, it hides the more button and the reply icon. Fit is judged by
 * getAccWidth, which adds up every child's measured width and horizontal margins plus the layout's
 * own padding, as if the children sat in one row. The check is skipped while no reply entity is
 * set. The layout registers itself as its own click listener, whose handler does nothing.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.app.common.comment.entity.CommentEntity;
import com.zaltatro.common.utils.LogUtils;

public class CmtReplyLayout extends RelativeLayout implements View.OnClickListener {

    private CommentEntity replyEntity = null;
    private TextView replyText = null;
    private View replyIcon = null;
    private View moreButton = null;

    public CmtReplyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmtReplyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure pass gives the children the measured widths that getAccWidth reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (LogUtils.isDebug) {
            LogUtils.debug("log.test", "Measuring.......");
        }
        int suggestedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (replyEntity == null) {
            return;
        }
        // Uses a strict less-than, so a total exactly equal to the width counts as too wide.
        // Example: available 300 px, children of 120 and 180 px, and zero margins and padding give
        // 300. That is not below 300, so the second pass runs.
        if (getAccWidth() < suggestedWidth) {
            return;
        }
        // Measures again and rechecks before hiding anything, so the views are hidden only if the
        // row is still too wide after a fresh pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getAccWidth() < suggestedWidth) {
            return;
        }
        // Both views stay GONE after this, because nothing in this class makes them visible again
        // when more room appears.
        moreButton.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
        return;
    }

    private int getAccWidth() {
        View v;
        MarginLayoutParams lp;
        int count = getChildCount();
        int ret = 0;
        for (int i = 0; i < count; i++) {
            v = getChildAt(i);
            if (v == null) {
                continue;
            }
            // The cast is to RelativeLayout's LayoutParams, which extends MarginLayoutParams and
            // is the type children of this layout normally carry.
            lp = (LayoutParams) v.getLayoutParams();
            int margin = 0;
            if (lp != null) {
                margin = lp.leftMargin + lp.rightMargin;
            }
            // Null layout params count as zero margin, but the child's measured width is still
            // added.
            ret += margin + v.getMeasuredWidth();
        }
        ret += getPaddingLeft() + getPaddingRight();
        return ret;
    }

    /**
     * The handler is empty. Because the constructor sets it as the listener, the layout is
     * clickable and clicks on it end here with no action.
     */
    @Override
    public void onClick(View v) {
    }
}
