/*
 * Dialog whose container height is set from the number of labels before it is shown, and whose
 * title bar has a control that reports a dislike to the InterestListener. Showing it resizes the
 * container, displays the dialog and then records the show event.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;

import java.util.ArrayList;

public class NoInterestDialog extends BaseDialog2 {

    private Context context;
    private ArrayList<String> labels;
    RelativeLayout container;
    View titleView;
    private InterestListener listener;

    protected NoInterestDialog() {
        super(null);
    }


    public void showWithAdjustedHeight() {
        adjustHeight();
        // Calls the base show directly, because this class's show calls back into this method.
        super.show();
    }

    public void adjustHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Heights step by 47 dp: 4 labels give 188 dp, 5 give 235 dp, and any other count, fewer
        // or more, gives 282 dp.
        if (labels.size() == 4) {
            layoutParams.height = CommonUtils.dpToPx(context, 188.0F);
        } else if (labels.size() == 5) {
            layoutParams.height = CommonUtils.dpToPx(context, 235.0F);
        } else {
            layoutParams.height = CommonUtils.dpToPx(context, 282.0F);
        }
        container.setLayoutParams(layoutParams);
    }

    @Override
    protected View createTitleView() {
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.no_interest_dialog_title_layout, null);
        titleView.findViewById(R.id.text_interest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // -1 is passed as the position for a dislike coming from the title.
                listener.onDislike(-1);
            }});
        return titleView;
    }

    @Override
    public void show() {
        showWithAdjustedHeight();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }


    public interface InterestListener {
        void onDislike(int position);
    }

}
