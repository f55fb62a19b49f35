/*
 * Shows a grid of sign-in days, one cell per entry of the task info's sign list. The list is read
 * once in the constructor and drives both the row count and each cell's data. Binding sizes each
 * cell, marks days below the sign-day count as signed, and labels the day at that count minus one
 * as today and the next one as tomorrow. Other days show the item's own date text.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.kingpk.DougeSignTaskInfo;
import com.zaltatro.dto.sing.kingpk.SignTaskItemInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collection;
import java.util.List;

public class SignCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * getSignDay() acts as the count of days already signed: positions below it are drawn as
     * signed.
     */
    private DougeSignTaskInfo signInfo;
    private List<SignTaskItemInfo> signList;

    public SignCalendarAdapter(Context context, DougeSignTaskInfo dougeSignTaskInfo) {
        this.context = context;
        this.signInfo = dougeSignTaskInfo;
        // The argument is dereferenced here, so a null task info throws before the adapter exists.
        this.signList = dougeSignTaskInfo.getSignList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignViewHolder(LayoutInflater.from(this.context).inflate(R.layout.ktv_douge_sign_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignTaskItemInfo signItem = getSignItem(position);
        if (signItem != null && this.signInfo != null) {
            SignViewHolder signViewHolder = (SignViewHolder) holder;
            if (signViewHolder.itemLayout.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) signViewHolder.itemLayout.getLayoutParams();
                // The first three cells split a 240dp width and the rest split 270dp, using
                // integer pixel division; at density 2.0 that gives 480/3 = 160px and 540/4 =
                // 135px.
                if (position < 3) {
                    layoutParams.width = CommonUtils.dpToPx(this.context, 240.0f) / 3;
                } else {
                    layoutParams.width = CommonUtils.dpToPx(this.context, 270.0f) / 4;
                }
            }
            signViewHolder.coinText.setText("+" + signItem.getGoldCoins());
            // With signDay 3, positions 0 to 2 are checked, position 2 reads today, position 3
            // reads tomorrow, and position 4 onward shows its date.
            if (position < this.signInfo.getSignDay()) {
                signViewHolder.checkedIcon.setVisibility(View.VISIBLE);
                signViewHolder.disableBg.setVisibility(View.VISIBLE);
                signViewHolder.bgImage.setImageResource(R.drawable.ktv_douge_sign_title_bg_disable);
            } else {
                signViewHolder.checkedIcon.setVisibility(View.GONE);
                signViewHolder.disableBg.setVisibility(View.GONE);
                // Resource 0 clears the image, so a recycled holder that once showed a signed day
                // doesn't keep the disabled background.
                signViewHolder.bgImage.setImageResource(0);
            }
            // With signDay 0, no position matches today and position 0 reads tomorrow.
            if (position == this.signInfo.getSignDay() - 1) {
                signViewHolder.dateText.setText("今天");
            } else if (position == this.signInfo.getSignDay()) {
                signViewHolder.dateText.setText("明天");
            } else {
                signViewHolder.dateText.setText(signItem.getDateTime());
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows, so getSignItem is never asked for a missing index.
        if (CollectionUtils.isEmpty((Collection) this.signList)) {
            return 0;
        }
        return this.signList.size();
    }

    public SignTaskItemInfo getSignItem(int position) {
        if (CollectionUtils.isEmpty((Collection) this.signList)) {
            return null;
        }
        // There is no bounds check; positions from RecyclerView stay below getItemCount().
        return this.signList.get(position);
    }

    /**
     * Looks up the cell's child views once per inflated layout so binding doesn't search the
     * hierarchy again.
     */
    class SignViewHolder extends RecyclerView.ViewHolder {
        private ImageView bgImage;
        private TextView coinText;
        private ImageView checkedIcon;
        private TextView dateText;
        private View disableBg;
        private View itemLayout;

        public SignViewHolder(View view) {
            super(view);
            this.coinText = (TextView) view.findViewById(R.id.ktv_douge_sign_coin_num);
            this.dateText = (TextView) view.findViewById(R.id.ktv_douge_sign_time);
            this.checkedIcon = (ImageView) view.findViewById(R.id.ktv_douge_has_sign_image);
            this.bgImage = (ImageView) view.findViewById(R.id.ktv_douge_sign_title_bg);
            this.disableBg = view.findViewById(R.id.ktv_douge_sign_disable_bg);
            this.itemLayout = view.findViewById(R.id.ktv_douge_sign_item_layout);
        }
    }
}
