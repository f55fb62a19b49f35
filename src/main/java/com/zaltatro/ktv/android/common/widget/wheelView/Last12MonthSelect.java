/*
 * Shows a full-screen popup listing the current month and the eleven before it, newest first, as
 * strings like "2024年 03月", in a pull-to-refresh list with pulling and load-more turned off.
 * Tapping a row moves the tick mark to that row, stores the row text in `selectedMonth`, passes it
 * to the listener and dismisses the popup. Whenever rows are rendered, the adapter reapplies the
 * tick and highlight color only to the row whose text equals `selectedMonth`.
 */
package com.zaltatro.ktv.android.common.widget.wheelView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择最近12个月
 */
public class Last12MonthSelect extends PopupWindow {
    private View rootView;
    private String selectedMonth;
    Context context;
    public static final String YEAR_MONTH_FORMAT = "yyyy年 MM月";
    private OnItemClickListener onItemClickListener;
    private KtvPullToRefreshListView listView;
    private Last12MonthDateSelectAdapter mLast12MonthDateSelectAdapter;
    /**
     * Tick image of the most recently tapped row, so that it can be hidden when another row is
     * tapped.
     */
    private ImageView selectedItemRankingtick;


    public Last12MonthSelect(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ktv_last12month_popupwindow, null);
        listView = (KtvPullToRefreshListView) rootView.findViewById(R.id.ktv_refresh_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(false);
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background is set along with focusable and outside-touchable so that touches
        // outside the popup and the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        bindData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                // The row's holder may be absent; the tick is then not moved, but the month is
                // still recorded and reported.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (selectedItemRankingtick != null) {
                    selectedItemRankingtick.setVisibility(View.GONE);
                }
                if (holder != null) {
                    selectedItemRankingtick = holder.getView(R.id.ktv_history_ranking_tick);
                    TextView textView = holder.getView(R.id.ktv_month_select);
                    textView.setTextColor(Last12MonthSelect.this.context.getResources().getColor(R.color.skin_headline_text));
                    selectedItemRankingtick.setVisibility(View.VISIBLE);
                }
                selectedMonth = mLast12MonthDateSelectAdapter.getItemT(position);
                if (selectedMonth != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(selectedMonth);
                }
                Last12MonthSelect.this.dismiss();
            }
        });
    }

    private void bindData() {
        mLast12MonthDateSelectAdapter = new Last12MonthDateSelectAdapter(context);
        listView.setAdapter(mLast12MonthDateSelectAdapter);
        List<String> months = getMonths();
        mLast12MonthDateSelectAdapter.setList(months);

    }

    /**
     * Moving one month forward and then stepping back once per pass makes the first entry the
     * current month. Out-of-range month values roll over through `Calendar` leniency. In March of
     * year Y the entries run "Y年 03月", "Y年 02月", "Y年 01月" and then "(Y-1)年 12月". In December the
     * initial +1 passes into January of the next year, and the first step brings it back.
     */
    private List<String> getMonths() {
        List<String> list = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        // 避免月末日期在月份切换时溢出到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        for (int i = 0; i < 12; i++) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            list.add(calendar.get(Calendar.YEAR) + "年 " + fillZero(calendar.get(Calendar.MONTH) + 1, 2) + "月");

        }
        return list;
    }

    public interface OnItemClickListener {
        public void onItemClick(String date);
    }

    /**
     * Pads to two digits only: 3 becomes "03" and 11 stays "11". A `numLen` below 2 returns the
     * number as is, and lengths above 2 still pad only to two.
     */
    private String fillZero(int num, int numLen) {
        if (numLen < 2) {
            return "" + num;
        }
        return num < 10 ? ("0" + num) : ("" + num);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Renders each month string as a text row with a tick image, relying on the base adapter to
     * cache those views in a `ViewHolder`.
     */
    class Last12MonthDateSelectAdapter extends BaseListAdapter2<String> {

        public Last12MonthDateSelectAdapter(Context cntx) {
            super(cntx);
        }

        @Override
        public int[] getFindViewByIDs(int i) {
            // These ids are the views the holder caches, so `holder.getView` in `renderData` and
            // in the popup's click handler can find only these two.
            return new int[]{R.id.ktv_month_select, R.id.ktv_history_ranking_tick};
        }

        @Override
        public View getLayout(LayoutInflater inflater, int i) {
            return inflater.inflate(R.layout.ktv_last12month_select_item, null);
        }

        @Override
        public void renderData(int i, View view, ViewHolder holder) {

            // Rows are reused, so each render first resets the normal text color and hides the
            // tick, then reapplies the highlight only when the row matches `selectedMonth`.
            TextView monthTextView = holder.getView(R.id.ktv_month_select);
            String month = getItemT(i);
            ImageView check = holder.getView(R.id.ktv_history_ranking_tick);
            if (month != null) {
                monthTextView.setTextColor(Last12MonthSelect.this.context.getResources().getColor(R.color.skin_primary_text));
                monthTextView.setText(month);
            }
            check.setVisibility(View.GONE);
            if (selectedMonth != null && selectedMonth.equals(month)) {
                check.setVisibility(View.VISIBLE);
                monthTextView.setTextColor(Last12MonthSelect.this.context.getResources().getColor(R.color.skin_headline_text));
            }
        }
    }
}
