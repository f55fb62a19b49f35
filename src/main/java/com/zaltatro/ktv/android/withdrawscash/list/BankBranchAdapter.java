/*
 * Lists bank branches in the same row layout as the bank list, showing either a spanned name or
 * the branch address. setSpannyEnabled switches the spanned form on, and renderData reads the flag
 * on every bind, so rows already shown only change once they are rendered again.
 */
package com.zaltatro.ktv.android.withdrawscash.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.withdraw.BankBranch;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

/**
 * @description 银行分行选择 adapter
 */
public class BankBranchAdapter extends BaseListAdapter2<BankBranch.BankBranchInfo> {

    /**
     * Off by default, so rows show addresses until it is enabled.
     */
    private boolean spannyEnabled = false;

    public BankBranchAdapter(Context context) {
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

    public void setSpannyEnabled(boolean spannyEnabled) {
        this.spannyEnabled = spannyEnabled;
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        TextView mBankName = (TextView) viewHolder.getView(R.id.ktv_bank_name);
        BankBranch.BankBranchInfo info = getItemT(position);
        if (info == null) {
            return;
        }

        // When the flag is off, or the branch has no spanned name, the row shows the address
        // rather than a plain name.
        if (spannyEnabled && info.getBankNameSpanny() !=null){
            mBankName.setText(info.getBankNameSpanny());
        }else {
            mBankName.setText(info.getAddress());
        }
    }
}
