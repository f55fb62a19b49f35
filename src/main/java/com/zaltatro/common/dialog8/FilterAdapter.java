/*
 * Shows a single-choice list of labels in a RecyclerView, mixing header rows with selectable
 * button rows. Each item's type picks the view holder, and a parallel list of booleans indexed
 * like the items records which row is selected. A click on a button row clears every flag, sets
 * its own, rebinds all rows and then tells the ItemClickListener which view and position were
 * chosen.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.button.AbsButtonState;
import com.zaltatro.common.widget.button.KGCommonButton;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LabelBean> items;
    private AbsButtonState selectedState;
    private AbsButtonState unselectedState;
    /**
     * Selection flags indexed like items; the list must be at least as long as items, because
     * binding reads the flag at each bound position.
     */
    private List<Boolean> checkedStates;
    private Context context;
    private ItemClickListener itemClickListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 get button rows; every other type value falls through to the header
        // layout.
        if (viewType == 1) {
            return new ChineseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
        } else if (viewType == 3) {
            return new AllViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all, parent, false));
        }
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_header, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LabelBean item = getItem(position);

        // The casts match because getItemViewType returns this same item type, which chose the
        // holder in onCreateViewHolder.
        if (item.getType() == 1) {
            ((ChineseViewHolder) holder).button.setText(item.getLabel());

            // Stores the button as the row's tag so code holding only the row view can reach it.
            holder.itemView.setTag(((ChineseViewHolder) holder).button);

            ((ChineseViewHolder) holder).button.setButtonState(checkedStates.get(position) ? selectedState : unselectedState);
            // Click handlers are attached only when a listener is set, so selectItem is never
            // reached by a click while the listener is null.
            if (null != itemClickListener)
                ((ChineseViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking failures of any kind are swallowed so the selection below still
                        // runs.
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        selectItem(((ChineseViewHolder) holder).button, position);
                    }
                });
        } else if (item.getType() == 3) {
            ((AllViewHolder) holder).button.setText(item.getLabel());
            ((AllViewHolder) holder).button.setButtonState(checkedStates.get(position) ? selectedState : unselectedState);
            if (null != itemClickListener)
                ((AllViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        selectItem(((AllViewHolder) holder).button, position);
                    }
                });
        } else {
            ((HeaderViewHolder) holder).textView.setText(item.getLabel());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((HeaderViewHolder) holder).textView.getLayoutParams();
            // The header at position 1 gets a 20 dp top margin and every other header gets 25 dp;
            // the dp value is converted to pixels for this context.
            layoutParams.setMargins(0, CommonUtils.dpToPx(context, position == 1 ? 20 : 25), 0, 0);
            ((HeaderViewHolder) holder).textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Single selection: with three rows and row 2 clicked, the flags become false, false, true.
     * The listener is called after notifyDataSetChanged, and it must be non-null when this method
     * is called directly.
     */
    public void selectItem(View view, int position) {
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, false);
        }
        checkedStates.set(position, true);
        notifyDataSetChanged();
        itemClickListener.onItemClick(view,position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public LabelBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    class AllViewHolder extends RecyclerView.ViewHolder {
        private KGCommonButton button;

        public AllViewHolder(View itemView) {
            super(itemView);
            button = (KGCommonButton) itemView.findViewById(R.id.filter_all);
        }
    }

    class ChineseViewHolder extends RecyclerView.ViewHolder {
        private KGCommonButton button;

        public ChineseViewHolder(View itemView) {
            super(itemView);
            button = (KGCommonButton) itemView.findViewById(R.id.text_chinese);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int postion);
    }

}
