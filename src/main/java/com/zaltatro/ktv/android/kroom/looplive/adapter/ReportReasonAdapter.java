/*
 * Feeds a list widget with a fixed list of seven report reasons and draws at most one of them as
 * chosen. The caller stores the choice with setSelectedIndex and must refresh the list itself,
 * because the setter does not notify. getView then shows the check image and the selected text
 * state only on the row whose position matches.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.ktv.android.kroom.looplive.entity.ReportViewCache;

public class ReportReasonAdapter extends BaseAdapter {
    Context context;
    String[] reportReasons = {"政治或色情内容", "版权问题", "人身攻击、辱骂等言论", "垃圾营销", "恶意K歌", "饭圈不良信息", "其他原因"};
    /**
     * -1 means nothing is chosen, so no position matches and every check image stays hidden.
     */
    int selectedIndex = -1;

    public ReportReasonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.reportReasons.length;
    }

    @Override
    public Object getItem(int position) {
        return this.reportReasons[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the reason list never changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewCache reportViewCache;
        // Rows are recycled: the two child views are looked up once when a row is inflated and
        // kept in its tag, so later binds skip the view search.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.kg_report_list_item, (ViewGroup) null);
            ReportViewCache newCache = new ReportViewCache();
            newCache.tv = (TextView) convertView.findViewById(com.zaltatro.android.R.id.tv_content);
            newCache.btn = (ImageButton) convertView.findViewById(com.zaltatro.android.R.id.iv_selected);
            convertView.setTag(newCache);
            reportViewCache = newCache;
        } else {
            reportViewCache = (ReportViewCache) convertView.getTag();
        }
        reportViewCache.tv.setText(this.reportReasons[position]);
        // Both branches set visibility and selection, so a recycled row never keeps the state it
        // had at another position.
        if (position == this.selectedIndex) {
            reportViewCache.btn.setVisibility(android.view.View.VISIBLE);
            reportViewCache.tv.setSelected(true);
        } else {
            reportViewCache.tv.setSelected(false);
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
            // chosen.
            reportViewCache.btn.setVisibility(android.view.View.INVISIBLE);
        }
        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }
}
