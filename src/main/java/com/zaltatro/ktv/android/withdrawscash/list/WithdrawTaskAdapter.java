/*
 * Lists withdrawal tasks, each with an icon, title, description and daily score. The four ids from
 * getFindViewByIDs are the views renderData reads back. The icon is loaded with Glide from a URL
 * that ImageUrlUtils builds from the task image, with the default bank icon as placeholder.
 */
package com.zaltatro.ktv.android.withdrawscash.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.withdraw.WithdrawTask;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * @description 兑现提现 任务list adapter
 */
public class WithdrawTaskAdapter extends BaseListAdapter2<WithdrawTask> {
    public WithdrawTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_withdraw_item_txt_title, R.id.ktv_withdraw_item_txt_content, R.id.ktv_withdraw_item_txt_score, R.id.ktv_withdraw_item_img_head};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_withdraw_limit_list_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        TextView mTitle, mContent, mScore;

        ImageView mHeadImg;

        mHeadImg = (ImageView) viewHolder.getView(R.id.ktv_withdraw_item_img_head);

        mTitle = (TextView) viewHolder.getView(R.id.ktv_withdraw_item_txt_title);
        mContent = (TextView) viewHolder.getView(R.id.ktv_withdraw_item_txt_content);
        mScore = (TextView) viewHolder.getView(R.id.ktv_withdraw_item_txt_score);

        WithdrawTask task = getItemT(position);
        // A null task leaves every view as it was, including any image from an earlier bind.
        if (task == null) {
            return;
        }

        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(task.getTaskImg())).placeholder(R.drawable.ktv_bank_icon_default).into(mHeadImg);

        // Title and description are set straight from the task, with no empty check.
        mTitle.setText(task.getTaskName());
        mContent.setText(task.getTaskDesc());
        // The score is turned into text with String.valueOf and followed by the per-day suffix, so
        // a score of 5 shows as 5/天.
        mScore.setText(String.valueOf(task.getScore()) + "/天");


    }
}
