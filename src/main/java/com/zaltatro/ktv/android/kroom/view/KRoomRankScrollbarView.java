/*
 * Shows one rank line, a title plus an optional content text inflated from a layout, with the
 * content view visible only while it has text.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;

public class KRoomRankScrollbarView extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;

    public KRoomRankScrollbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoomRankScrollbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * contentHtml can be empty or other strings; an empty one hides the content view.
     */
    public void setTitleAndContent(String title, String contentHtml) {
        titleView.setText(title);
        if (TextUtils.isEmpty(contentHtml)) {
            contentView.setText("");
            if (contentView.getVisibility() != View.GONE) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            // The string is set as plain text; no HTML parsing happens here.
            contentView.setText(contentHtml);
            if (contentView.getVisibility() != View.VISIBLE) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        // The inflated layout must contain both TextView ids; otherwise findViewById returns null
        // and setTitleAndContent throws.
        inflate(getContext(), R.layout.ktv_kroom_rank_scrollbar_view, this);
        titleView = (TextView) findViewById(R.id.ktv_kroom_rank_title_view);
        contentView = (TextView) findViewById(R.id.ktv_kroom_rank_content_view);
    }
}
