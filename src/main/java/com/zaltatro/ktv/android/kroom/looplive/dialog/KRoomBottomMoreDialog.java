/*
 * A bottom dialog that shows a grid of LiveActivityInfo entries above a cancel button. The
 * constructor inflates the layout, hides the base dialog's own title, divider and negative button,
 * and wires each grid tap to the selection listener followed by a dismiss. showActivities loads
 * the adapter, shows or hides the grid and the gap line depending on whether the list is empty,
 * asks the optional delegate to refresh, then shows the dialog. The delegate gets the content view
 * once, during setup, and a refresh call on each show that goes through.
 */
package com.zaltatro.ktv.android.kroom.looplive.dialog;

import android.content.Context;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.banner.LiveActivityInfo;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.MoreOpDelegate;
import com.zaltatro.ktv.android.kroom.looplive.adapter.LiveActivityAdapter;

import java.util.ArrayList;
import java.util.List;

public class KRoomBottomMoreDialog extends BaseDialog2 implements View.OnClickListener {

    private final MoreOpDelegate delegate;
    private LiveActivityAdapter adapter;
    private KtvPTRGridListView gridList;
    private View cancelButton;


    private View gapLine;



    public interface OnItemSelectedListener {
        void onItemSelected(LiveActivityInfo item);
    }

    private OnItemSelectedListener itemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public KRoomBottomMoreDialog(Context context , MoreOpDelegate moreOpDelegate) {
        super(context);
        this.delegate = moreOpDelegate;
        isPlayerFragmentDialog = true;
        View contentView = getLayoutInflater().inflate(R.layout.ktv_kroom_bottom_more_dialog, null);
        // Only the inflated content view is registered as touchable for the base dialog.
        setTouchableViews(new View[]{contentView});
        // Runs before initViews. Each base view is looked up by id and skipped when absent, so a
        // base layout without one of them is fine.
        hideDefaultViews();
        initViews(contentView);
    }

    private void initViews(View contentView) {
        gridList = contentView.findViewById(R.id.ktv_more_list);
        // Pull-to-refresh and load-more are both turned off, because the grid only shows the list
        // passed to showActivities.
        gridList.setMode(PullToRefreshBase.Mode.DISABLED);
        gridList.setLoadMoreEnable(false);
        cancelButton = contentView.findViewById(R.id.ktv_more_cancel);
        cancelButton.setOnClickListener(this);

        adapter = new LiveActivityAdapter(mContext);
        gridList.setAdapterByDisPlayMode(adapter, 1);
        gridList.getRefreshableView().setOnGridItemClickListener(new KtvGridListView.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tap dismisses the dialog. The listener is called only when the adapter
                // returns an item and a listener has been set.
                LiveActivityInfo item = (LiveActivityInfo) adapter.getItemT(position);
                if (item != null && itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(item);
                }
                dismiss();
            }
        });

        gapLine = ViewUtils.findView(contentView, R.id.ktv_op_gap_line);

        if (delegate != null) {
            // The delegate sets up its own list inside the same content view.
            delegate.initList(contentView);
        }

    }

    public void showActivities(List<LiveActivityInfo> data) {
        // If the dialog is already open, the new data is dropped and the delegate is not
        // refreshed.
        if (isShowing()) return;
        // 如果 data 是 null，赋值空数组，后面会有判空处理
        if (data == null) {
            data = new ArrayList<>();
        }
        boolean isEmpty = data.isEmpty();
        // 空数组处理
        if (isEmpty) {
            ViewUtils.setGone(new View[]{gridList});
        } else {
            ViewUtils.setVisible(new View[]{gridList});
        }
        // An empty list is still passed to the adapter, so items from an earlier show are cleared
        // even though the grid is hidden.
        adapter.setList(data);
        if (delegate != null) {
            delegate.refresh();
        }
        // 有数据时显示分隔线，否则隐藏
        if (!isEmpty) {
            ViewUtils.setVisible(new View[]{gapLine});
        }else {
            ViewUtils.setGone(new View[]{gapLine});
        }
        super.show();
    }

    private void hideDefaultViews() {
        View dividerBold = findViewById(R.id.kg_dialog_bottom_divider_bold);
        if (dividerBold != null) {
            dividerBold.setVisibility(View.GONE);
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

    /**
     * 处理取消按钮的点击
     *
     * @param v 点击的View
     */
    public void handleCancelClick(View v) {
        // Only the cancel button's id dismisses. Other views that share this listener do nothing
        // here.
        if (v.getId() == R.id.ktv_more_cancel) {
            dismiss();
        }
    }

    /**
     * Takes a raw List and passes it on unchecked, so its elements must be LiveActivityInfo. Any
     * failure in show tracking is swallowed after the dialog has been shown.
     */
    public void showAndReport(List data) {
        showActivities(data);

        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable t) {
            // ignore
        }
    }


    @Override
    public void onClick(View v) {
        try {
            // Tracking failures are swallowed so the cancel handling after it still runs.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
            // ignore
        }
        handleCancelClick(v);
    }
}
