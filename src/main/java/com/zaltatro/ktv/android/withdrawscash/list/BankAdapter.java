/*
 * Lists banks to choose from. Each row inflates the bank list item layout and shows only the name
 * of the BankInfo at that position. The id returned by getFindViewByIDs is the one renderData
 * later reads from the ViewHolder, so the two must change together.
 */
package com.zaltatro.ktv.android.withdrawscash.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.withdraw.BankInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

/**
 * @description 配置银行Listview Adapter
 */
public class BankAdapter extends BaseListAdapter2<BankInfo> {
    public BankAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_bank_name};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_bank_list_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        TextView mBankName = (TextView) viewHolder.getView(R.id.ktv_bank_name);
        BankInfo info = getItemT(position);
        // A null item returns before any text is set, so the name view keeps whatever it showed
        // before.
        if (info == null) {
            return;
        }

        mBankName.setText(info.getBankName());
    }
}
