/*
 * Shows the arena's already-selected songs in a dialog, with a "count/max" header and a list whose
 * height grows by one fixed row per song. showSongs opens the dialog, hands the selection map to
 * the adapter and fills the list in reverse entry order. When the user changes the selection in
 * the adapter, onStatusChanged forwards the event to the outside listener and refreshes the header
 * from the adapter's own selection. Clicks on the collapse arrow or the result area are recorded
 * by the data collector and then close the dialog.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongMenuAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * K歌擂台已选歌曲列表dialog
 */
public class KingPkSelectSongDialog extends BaseDialog2 implements View.OnClickListener, KingPkSongMenuAdapter.OnSelectionChangedListener {

    private TextView selectNumText;
    private View resultArea;
    private Activity activity;
    private int maxCount;
    private KingPkSongMenuAdapter adapter;
    private KtvPullToRefreshListView listView;

    public KingPkSelectSongDialog(Activity activity, int maxCount) {
        super(activity);
        this.activity = activity;
        this.maxCount = maxCount;
        View view = getLayoutInflater().inflate(R.layout.ktv_kingpk_search_select_song_dialog, null);
        addBodyViews(new View[]{view});
        initViews(view);
        // Must run after addBodyViews so the base dialog's title, dividers and negative button are
        // already in the view hierarchy to be hidden.
        hideUnusedViews();
    }

    /**
     * 隐藏父类布局中不需要的视图（标题区域、分割线、负按钮）
     */
    private void hideUnusedViews() {
        // Each lookup is null-checked, so a view absent from the base layout is simply skipped.
        View bottomBoldDivider = findViewById(R.id.kg_dialog_bottom_divider_bold);
        if (bottomBoldDivider != null) {
            bottomBoldDivider.setVisibility(View.GONE);
        }

        View titleArea = findViewById(R.id.titleArea);
        if (titleArea != null) {
            titleArea.setVisibility(View.GONE);
        }

        View titleAreaDivider = findViewById(R.id.titleAreaDivider);
        if (titleAreaDivider != null) {
            titleAreaDivider.setVisibility(View.GONE);
        }

        View negativeBtn = findViewById(R.id.negativeBtn);
        if (negativeBtn != null) {
            negativeBtn.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        ImageView moreOperationBtn = (ImageView) ViewUtils.findView(view, R.id.ktv_search_select_result_more);
        // The same arrow icon is rotated half a turn here to point the other way.
        moreOperationBtn.setRotation(-180);
        moreOperationBtn.setOnClickListener(this);
        adapter = new KingPkSongMenuAdapter(activity);
        adapter.setMode(3);
        adapter.setOnSelectionChangedListener(this);
        adapter.setSelectLimit(maxCount);
        adapter.setSongLimit(2);
        listView = (KtvPullToRefreshListView) ViewUtils.findView(view, R.id.ktv_list_view);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        listView.setAdapter(adapter);
        listView.loadFinish(true);

        selectNumText = (TextView) ViewUtils.findView(view, R.id.ktv_search_select_num);
        resultArea = ViewUtils.findView(view, R.id.ktv_search_select_result_area);
        resultArea.setOnClickListener(this);
    }

    public void showSongs(Map<Integer, KingPkSongInfo> kingPkSongInfoMap) {
        // The dialog is shown before the data is bound; a null adapter leaves it open but empty.
        super.show();
        if (adapter != null) {
            adapter.setSelectedSongs(kingPkSongInfoMap);
            List<KingPkSongInfo> tempList = new ArrayList<>();
            int totalCount = 0;
            if (kingPkSongInfoMap != null && kingPkSongInfoMap.size() > 0) {
                totalCount = kingPkSongInfoMap.size();
                List<Map.Entry<Integer, KingPkSongInfo>> tempKingPkSongMapList = new ArrayList<>(kingPkSongInfoMap.entrySet());
                // Walks the entries from the last to the first, so the list shows them in reverse
                // of the map's iteration order: entries A, B, C display as C, B, A.
                for (ListIterator<Map.Entry<Integer, KingPkSongInfo>> it = tempKingPkSongMapList.listIterator(tempKingPkSongMapList.size()); it.hasPrevious(); ) {
                    Map.Entry<Integer, KingPkSongInfo> entry = it.previous();
                    tempList.add(entry.getValue());
                }
            }
            // A null or empty map yields a count of zero, an empty list and a zero-height list
            // view.
            updateSelectNum(totalCount);
            adapter.setList(tempList);
            ListViewUtils.setupListView(listView.getRefreshableView());
            // The list is sized to exactly 74 dp per song instead of scrolling: three songs
            // reserve three rows' height, converted to pixels for the device density.
            if (this.listView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) this.listView.getLayoutParams()).height = CommonUtils.dipToPx(mContext, 74.0F) * totalCount;
            }
        }
    }

    private void updateSelectNum(int itemCount) {
        if (selectNumText == null) {
            return;
        }
        // Formats the count against maxCount, for example 2 of 5 selected renders the argument
        // "2/5" inside the string resource.
        selectNumText.setText(mContext.getString(R.string.ktv_kingpk_select_num_title, itemCount + "/" + maxCount));
    }

    @Override
    public void onStatusChanged(boolean hasSelected) {
        if (selectionListener != null) {
            // The outside listener is notified before the header count is recomputed from the
            // adapter, which holds the authoritative selection.
            selectionListener.onStatusChanged(hasSelected);
        }
        int totalCount = 0;
        if (adapter != null && adapter.getSelectedSongs() != null) {
            totalCount = adapter.getSelectedSongs().size();
        }
        updateSelectNum(totalCount);
    }

    public KingPkSongMenuAdapter.OnSelectionChangedListener selectionListener;

    public void setOnSelectionChangedListener(KingPkSongMenuAdapter.OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_search_select_result_more || id == R.id.ktv_search_select_result_area) {
            dismiss();
        }
    }

    /**
     * Accepts a raw map and reuses showSongs, so each update reopens and rebinds the dialog before
     * the show event is tracked.
     */
    public void onSongsUpdated(Map kingPkSongInfoMap) {
        showSongs(kingPkSongInfoMap);
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking failures are swallowed so an analytics error can never prevent the click
            // from closing the dialog.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {

        }
        handleClick(v);
    }
}
