/*
 * Lists card log entries, each with a description, a relative time and a signed count, and hides
 * the divider on the last row. setMode changes how positive counts are signed, so it must be set
 * before rows are bound.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.kingpk.KingPkProtectCardLog;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

public class ProtectCardLogAdapter extends BaseListAdapter2<KingPkProtectCardLog> {

    public ProtectCardLogAdapter(Context context) {
        super(context);
    }

    /**
     * Mode 2 shows positive counts with a minus sign; any other value shows them with a plus sign.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_kingpk_desc, R.id.ktv_kingpk_time, R.id.ktv_kingpk_num, R.id.ktv_kingpk_chat_line};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_kingpk_protect_card_log_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {

        KingPkProtectCardLog info = getItemT(position);
        if (info == null) {
            return;
        }
        TextView tvDesc = (TextView) holder.getView(R.id.ktv_kingpk_desc);
        View line = (View) holder.getView(R.id.ktv_kingpk_chat_line);

        tvDesc.setText(info.getDesc());

        TextView tvTime = (TextView) holder.getView(R.id.ktv_kingpk_time);
        TextView tvNum = (TextView) holder.getView(R.id.ktv_kingpk_num);

        tvTime.setText(TimeFormatUtils.formatRelativeDateTime(info.getTime(), false));

        int number = info.getNum();
        // For example, mode 2 with 3 shows -3, mode 1 with 3 shows +3, and in any mode 0 shows 0
        // and -2 shows -2.
        if (mode == 2 && number > 0) {
            tvNum.setText("-" + number);
        } else {
            tvNum.setText(number > 0 ? "+" + number : String.valueOf(number));
        }

        // Reset to visible first, so a view that was once the last row is not left hidden when it
        // is reused for another position.
        line.setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            line.setVisibility(View.INVISIBLE);
        }
    }

}
