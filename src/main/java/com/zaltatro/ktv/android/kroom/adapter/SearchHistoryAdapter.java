/*
 * Shows saved search strings, each with a delete button, and recycles rows through a ViewHolder
 * kept as the row's tag. The adapter works on the very list passed in, so deleting a row removes
 * the string from the caller's list too. After a delete the list view refreshes and the
 * HistoryChangeListener receives that same list.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter
{
    private Context context;
    /**
     * The empty list here is replaced by the constructor's argument.
     */
    private List<String> historyItems = new ArrayList<String>();
    private HistoryChangeListener listener;

    private final class ViewHolder
    {
        public View deleteButton;
        public TextView textView;
    }

    public SearchHistoryAdapter(Context context, List<String> items, HistoryChangeListener listener)
    {
        this.historyItems = items;
        this.context = context;
        this.listener = listener;
    }

    public int getCount()
    {
        return historyItems.size();
    }

    public Object getItem(int position)
    {
        return historyItems.get(position);
    }

    public long getItemId(int position)
    {
        // The row id is just its position.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row and its holder are built only when no recycled view is offered.
        if (convertView == null)
        {

            ViewHolder holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.ktv_kroom_search_history_item,
                    null);
            holder.deleteButton = convertView.findViewById(R.id.ktv_kroom_search_item_delete);
            holder.textView = (SkinSecondaryIconText) convertView.findViewById(R.id.ktv_kroom_search_item_txt);

            convertView.setTag(holder);
        }

        String item = historyItems.get(position);

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setText(item);
        // Positions are tagged again on every bind because a recycled row can show a different
        // item than before.
        viewHolder.textView.setTag(position);
        // One shared listener serves every delete button, telling rows apart by the position tag.
        viewHolder.deleteButton.setOnClickListener(deleteClickListener);
        viewHolder.deleteButton.setTag(position);

        return convertView;
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            try
            {
                DataCollector.getInstance().trackClick(v);
            }
            catch (Throwable e)
            {
                // click statistics must not break the click
            }
            // The position comes from the tag that getView set on this button.
            int position = (Integer) v.getTag();
            historyItems.remove(historyItems.get(position));
            // The list view is refreshed before the listener runs, so the row is already gone when
            // the callback sees the list.
            notifyDataSetChanged();
            if (listener != null)
            {
                listener.onHistoryChanged(historyItems);
            }
        }
    };

    public interface HistoryChangeListener
    {
        void onHistoryChanged(List<String> historyList);
    }
}
