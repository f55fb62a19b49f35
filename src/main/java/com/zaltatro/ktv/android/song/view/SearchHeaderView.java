package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.ktv.android.song.SearchCallback;

/**
 * The search results' correction header: "showing results for X" with a link that searches the
 * words as typed instead (through the page's {@link SearchCallback}); hidden without a correction.
 */
public class SearchHeaderView {

    private final LinearLayout root;
    private final TextView tipView;
    private final TextView searchAsTypedView;
    private SearchCallback callback;
    private String typedQuery;

    public SearchHeaderView(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        searchAsTypedView = new TextView(context);
        searchAsTypedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        searchAsTypedView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        searchAsTypedView.setPadding(pad / 2, 0, 0, 0);
        searchAsTypedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && !TextUtils.isEmpty(typedQuery)) {
                    callback.startSearch(typedQuery, typedQuery, 0, 0, 0, true);
                }
            }
        });
        root.addView(tipView);
        root.addView(searchAsTypedView);
        root.setVisibility(View.GONE);
    }

    public View getView() {
        return root;
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    /** Shows the correction {@code tip} for what was typed ({@code query}); empty hides the header. */
    public void setCorrectionText(String tip, String query) {
        typedQuery = query;
        if (TextUtils.isEmpty(tip)) {
            root.setVisibility(View.GONE);
            return;
        }
        tipView.setText("已显示“" + tip + "”的搜索结果");
        searchAsTypedView.setText(TextUtils.isEmpty(query) ? "" : "仍然搜索“" + query + "”");
        root.setVisibility(View.VISIBLE);
    }
}
