/*
 * Binds a list of day counts into selectable rows and highlights the row whose value equals the
 * chosen day. Each row's holder gets its Integer through refresh, which casts it and passes it to
 * bindTime. bindTime shows Integer.MAX_VALUE as the permanent label and any other value as a
 * number of days. It tints the text and the check mark using the adapter's selectedDay.
 * setSelectedDay only stores the value, so rows that are already bound change only when they are
 * bound again.
 */
package com.zaltatro.android.app.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.android.common.adapter.BaseRecyclerAdapter;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

public class TimeOptionAdapter extends BaseRecyclerAdapter<Integer> {

    /**
     * Value that each item is compared against; only items equal to it get the skin color and the
     * visible check mark.
     */
    private int selectedDay;
    private Context context;
    private DelegateActivity activity;
    private LayoutInflater inflater;


    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public TimeOptionAdapter(DelegateActivity delegateActivity) {
        this.context = delegateActivity.getActivity();
        this.activity = delegateActivity;
        this.inflater = delegateActivity.getLayoutInflater();
    }


    @Override
    public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.parental_select_time_item, null);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBoundViewHolder(KGRecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            viewHolder.refresh(getItem(position), position);
        }
    }

    @Override
    public int[] getItemSpans() {
        return new int[0];
    }

    public class TimeViewHolder extends KGRecyclerView.ViewHolder {
        TextView titleText;
        ImageButton selectedFlag;


        @Override
        public void refresh(Object object, int position) {
            bindTime((Integer) object, position);
        }

        public TimeViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.parental_time_tv);
            selectedFlag = itemView.findViewById(R.id.parental_time_selected_flag);
            // The tint is set once per holder because the check mark's color does not depend on
            // the item bound to it.
            selectedFlag.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.skin_common_widget), PorterDuff.Mode.SRC_IN));
        }

        public void bindTime(Integer time, int position) {
            if (time == Integer.MAX_VALUE) {
                titleText.setText("永久");
            } else {
                titleText.setText(time + "天");
            }
            // Example: with selectedDay 7, item 7 gets the skin color and a visible flag; item 30
            // gets #333333 and a GONE flag, so the flag takes no space in that row.
            titleText.setTextColor(time == selectedDay ? context.getResources().getColor(R.color.skin_common_widget) : Color.parseColor("#333333"));
            selectedFlag.setVisibility(time == selectedDay ? View.VISIBLE : View.GONE);
        }
    }
}
