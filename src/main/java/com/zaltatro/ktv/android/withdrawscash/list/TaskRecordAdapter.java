/*
 * Lists task score records. Each row shows the task name, the creation time as given, and the
 * score split into a sign view and a magnitude view. The add and cut colors are read from
 * resources once in the constructor and reused for every row. renderData chooses between them by
 * the sign of the score.
 */
package com.zaltatro.ktv.android.withdrawscash.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.withdraw.TaskRecord;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

public class TaskRecordAdapter extends BaseListAdapter2<TaskRecord> {
    /**
     * Color for the sign and value when the score is positive.
     */
    private int scoreAddColor;
    /**
     * Color for zero and negative scores.
     */
    private int scoreCutColor;

    public TaskRecordAdapter(Context context) {
        super(context);

        scoreAddColor = context.getResources().getColor(R.color.ktv_withdraw_task_score_add);
        scoreCutColor = context.getResources().getColor(R.color.ktv_withdraw_task_score_cut);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_task_reocrd_item_txt_name, R.id.ktv_task_reocrd_item_txt_time,
                R.id.ktv_task_record_item_txt_opp, R.id.ktv_task_record_item_txt_score};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_withdraw_task_record_list_item, null);
    }

    @Override
    public int getCount() {
        // Adds nothing to the count that the base class reports.
        int size = super.getCount();
        return size;
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        TextView nameTv, timeTv, oppTv, scoreTv;

        nameTv = (TextView) viewHolder.getView(R.id.ktv_task_reocrd_item_txt_name);
        timeTv = (TextView) viewHolder.getView(R.id.ktv_task_reocrd_item_txt_time);
        scoreTv = (TextView) viewHolder.getView(R.id.ktv_task_record_item_txt_score);
        oppTv = (TextView) viewHolder.getView(R.id.ktv_task_record_item_txt_opp);

        TaskRecord info = getItemT(position);
        if (info == null) {
            return;
        }

        nameTv.setText(info.getTaskName());

        timeTv.setText(info.getCreateTime());

        // Only the magnitude is shown here, and the sign goes to oppTv below, so -30 shows "-" and
        // "30".
        scoreTv.setText(String.valueOf(Math.abs(info.getScore())));




        // Zero is not positive, so a score of 0 shows "-" and "0" in the cut color.
        if (info.getScore() > 0) {
            oppTv.setText("+");
            scoreTv.setTextColor(scoreAddColor);
            oppTv.setTextColor(scoreAddColor);

        } else {
            oppTv.setText("-");
            scoreTv.setTextColor(scoreCutColor);
            oppTv.setTextColor(scoreCutColor);
        }
    }
}
