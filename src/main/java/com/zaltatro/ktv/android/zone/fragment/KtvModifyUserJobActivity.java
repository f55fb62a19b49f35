/*
 * Shows a fixed list of twelve job categories for editing the user's job, ticks the one equal to
 * the "data" extra, and closes as soon as a row is tapped. The tapped row's label is returned in a
 * "data" extra with RESULT_OK only when it differs from the starting job. The selection lives in
 * selectedIndex, which the inner adapter reads while drawing rows. setSelectedIndex is the one
 * place that changes it, and it refreshes the list.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;

/**
 * 
 * <b>Tips:</b>KTV修改职业
 */
public class KtvModifyUserJobActivity extends KtvBaseTitleActivity
        implements AdapterView.OnItemClickListener{
    ListView jobListView;
    JobAdapter adapter;
    String[] jobs;
    /**
     * Index into jobs of the ticked row, or -1 for none. getView compares each row's position
     * against this field directly.
     */
    private int selectedIndex = -1;
    String selectedJob;
    String initialJob;
    String uid;
    String resultJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_modify_user_job_activity);
        View statusBar = findViewById(R.id.ktv_common_title_bar);
        if (statusBar != null) {
            DeviceUtils.adjustTitleBar(statusBar, this.activityContext);
        }
        initTitleBar();
        getTitleBar().setTitle("职业");
        initJobList();
    }

    /**
     * When the intent carries no "data" extra, initialJob stays null and no row starts ticked.
     */
    private void initJobList() {
        if ( getIntent() != null ) {
            initialJob = getIntent().getStringExtra("data");
            uid = getIntent().getStringExtra("uid");
        }
        jobListView = (ListView)findViewById(R.id.ktv_modify_user_job_listview );
        jobs = new String[]{
                "计算机/互联网/通讯", "生产/工艺/制造", "医疗/护理/制药", "金融/银行/投资/保险",
                "商业/服务业/个体经营", "文化/广告/传媒", "娱乐/艺术/表演", "律师/法务",
                "教育/培训", "公务员/行政/事业单位", "学生", "其他行业"
        };
        // The adapter must be attached before the matching loop below, because setSelectedIndex
        // calls notifyDataSetChanged on it.
        adapter = new JobAdapter(activityContext, jobs);
        jobListView.setAdapter(adapter);
        jobListView.setOnItemClickListener(this);
        // The labels are distinct, so at most one row matches. An unknown or null initialJob
        // leaves selectedIndex at -1, since equals(null) is false.
        for ( int i=0; i<jobs.length; i++ ) {
            if( jobs[i].equals( initialJob ) ) {
                setSelectedIndex( i );
            }
        }
    }

    /**
     * Marks the tapped row and finishes in every case. The result is set only for a non-empty
     * label that differs from initialJob. For example, with initialJob "学生", tapping row 10
     * returns nothing, and the caller sees Android's default RESULT_CANCELED. Tapping row 0
     * returns "计算机/互联网/通讯".
     */
    public void onJobSelected(AdapterView<?> parent, View view, int position,
                              long id) {
            setSelectedIndex(position);
            selectedJob = jobs[position];
        if (getSelectedIndex() != -1) {
            resultJob = jobs[getSelectedIndex()];
        }

        //职业for result
        if (!TextUtils.isEmpty(resultJob)
                && !resultJob.equals(initialJob)) {
            Intent intent = new Intent();
            intent.putExtra("data", resultJob);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * notifyDataSetChanged makes the visible rows redraw, so the tick moves to the new index.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Backs the list with the jobs array. Rows are recycled through a JobViewHolder kept in each
     * view's tag.
     */
    class JobAdapter extends BaseAdapter{
        Context context;
        String[] items;
        JobAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(KtvModifyUserJobActivity.this.activityContext).inflate(R.layout.ktv_modify_user_job_list_item2, null);
                holder = new JobViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.ktv_modify_use_job_content);
                holder.selectIcon = (ImageButton)convertView.findViewById(R.id.ktv_modify_user_job_select);
                holder.divider = convertView.findViewById(R.id.ktv_modify_user_job_line);
                convertView.setTag(holder);
            } else {
                holder = (JobViewHolder) convertView.getTag();
            }
            /* 设置选中时的图标 */
            if (selectedIndex == position) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
            // The last row hides its bottom divider, which is position 11 for the twelve labels.
            // Every other row shows it, which also resets recycled views.
            if (position == items.length - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.text.setText(items[position]);
            return convertView;
        }
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    static class JobViewHolder {
        TextView text;
        ImageButton selectIcon;
        View divider;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any Throwable from analytics is swallowed, so tracking can never stop the selection from
        // running.
        try {
            DataCollector.getInstance().trackItemClick(parent, view, position, id);
        } catch (Throwable e) {

        }
        onJobSelected(parent, view, position, id);
    }

}
