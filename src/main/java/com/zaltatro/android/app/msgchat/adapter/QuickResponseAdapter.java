/*
 * Shows quick-reply phrases in a recycler list through a single renderer that accepts every item,
 * and turns a tap on a phrase into an onResponse call with that phrase. The adapter itself is the
 * click listener for every row, so the phrase is read back from the tapped view's content
 * description rather than from a captured position. Each tap passes through click tracking before
 * it is handled.
 */
package com.zaltatro.android.app.msgchat.adapter;

import android.content.Context;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;

/**
 * Description: 快速回复adapter
 */
public class QuickResponseAdapter extends BaseRecyclerAdapter<String> implements View.OnClickListener {

    private OnQuickResponseListener listener;

    public QuickResponseAdapter(Context context) {
        super(context);
        // Accepting every item means all rows use this one layout.
        addRenderer(new ItemRenderer<String>() {

            @Override
            public boolean accept(String item, int position) {
                return true;
            }

            @Override
            public int getLayoutId() {
                return R.layout.chat_welcome_quick_response_item;
            }

            @Override
            public void render(ViewHolder holder, String item, int pos) {
                // Empty strings clear the row and bind no click handler.
                if (StringUtils.isEmpty(item)) {
                    RoundRectTextView emptyResponse = (RoundRectTextView) holder.getView(R.id.ktv_comment_text);
                    emptyResponse.setOnClickListener(null);
                    emptyResponse.setText("");
                    emptyResponse.setContentDescription("");
                    emptyResponse.setTag(null);
                    return;
                }
                RoundRectTextView tvResponse = (RoundRectTextView) holder.getView(R.id.ktv_comment_text);
                tvResponse.setOnClickListener(QuickResponseAdapter.this);
                tvResponse.setText(item);
                tvResponse.setContentDescription(item);
                // The tag holds the one-based position, e.g. 3 for the fourth item; the click path
                // here does not read it.
                tvResponse.setTag(pos+1);
            }
        });
    }

    public void onResponseClick(View v) {
        // Only the phrase view is handled; any other view routed to this listener is ignored, as
        // is a tap while no listener is set.
        if (v.getId() == R.id.ktv_comment_text) {
            if (listener != null) {
                // The content description was set to the phrase in render; appending an empty
                // string turns the CharSequence into a String.
                listener.onResponse(v.getContentDescription() + "");
            }
        }
    }

    /**
     * 快速回复监听器
     */
    public interface OnQuickResponseListener {
        /**
         * 快速回复
         *
         * @param content
         */
        void onResponse(String content);
    }

    public void setListener(OnQuickResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking errors are swallowed so the reply still goes through.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onResponseClick(v);
    }
}
