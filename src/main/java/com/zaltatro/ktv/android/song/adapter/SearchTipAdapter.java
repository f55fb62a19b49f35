/*
 * Renders search suggestion rows and highlights each space-separated part of the current keyword
 * in the suggestion text. setKeyword splits the keyword once, and renderData builds a new
 * highlighted span for each row from those parts.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.protocol.kugou.entity.SearchTipEntity;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.SpannableBuilder;

public class SearchTipAdapter extends BaseListAdapter2<SearchTipEntity> {
    /**
     * Holds the span for the row currently being bound; it is rebuilt on a render when keyword
     * parts exist.
     */
    private SpannableBuilder highlighted;
    private String[] keywordParts;
    private String keyword;

    public SearchTipAdapter(Context ctx) {
        super(ctx);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Split here once so that every row render reuses the same parts.
        this.keywordParts = FormatUtil.splitString(keyword, " ");
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_search_tip_item, null);
    }

    @Override
    public void renderData(int position, View view, ViewHolder holder) {
        SearchTipEntity tip = (SearchTipEntity) this.getItemT(position);
        TextView tipView = (TextView) holder.getView(R.id.ktv_search_tip_result);
        String string = tip.getHintInfo();
        if (!TextUtils.isEmpty(string)) {
            if (this.keywordParts != null && this.keywordParts.length > 0) {
                this.highlighted = new SpannableBuilder(string);

                for (int i = 0; i < this.keywordParts.length; ++i) {
                    // Blank parts are skipped so that no empty match is highlighted.
                    String s = this.keywordParts[i].trim();
                    if (" ".equals(s) || "".equals(s)) {
                        continue;
                    }

                    // Each part is applied to the result of the previous one. For example, keyword
                    // "a b" marks both a and b in one span.
                    this.highlighted = FormatUtil.highlightKeyword(this.highlighted, s);
                }
            }

            tipView.setText(this.highlighted);
        } else {
            // Empty hint text is set as it is.
            tipView.setText(string);
        }

    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_search_tip_result};
    }
}
