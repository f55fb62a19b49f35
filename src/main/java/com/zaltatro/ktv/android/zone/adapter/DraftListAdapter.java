package com.zaltatro.ktv.android.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvatec.record.video.entity.DraftBoxInfo;
import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

import java.io.File;

/**
 * 草稿箱视频列表：封面与草稿标记，编辑模式下显示勾选框
 */
public class DraftListAdapter extends BaseListAdapter2<DraftBoxInfo> {

    private boolean editMode = false;

    public DraftListAdapter(KtvBaseFragment fragment) {
        super(fragment.getActivity());
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** 进出编辑模式；退出时清掉所有勾选 */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode && getItems() != null) {
            for (DraftBoxInfo info : getItems()) {
                info.isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    /** 切换一个草稿的勾选状态，并更新它所在行的勾选框 */
    public void toggleCheck(DraftBoxInfo info, View itemView) {
        info.isCheck = !info.isCheck;
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.ktv_zone_video_check_img);
        if (checkBox != null) {
            checkBox.setChecked(info.isCheck);
        }
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_song_img, R.id.ktv_zone_video_check_img, R.id.ktv_zone_video_draft};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_zone_home_video_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        DraftBoxInfo info = getItemT(position);
        if (info == null) {
            return;
        }
        ImageView coverImg = holder.getView(R.id.ktv_song_img);
        TextView draftText = holder.getView(R.id.ktv_zone_video_draft);
        CheckBox checkBox = holder.getView(R.id.ktv_zone_video_check_img);
        draftText.setVisibility(View.VISIBLE);
        draftText.setText(info.getCreateTimeStr());
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(info.isCheck);
        Glide.with(mContext).load(new File(info.videoCover))
                .placeholder(R.drawable.ktvcom_no_video_url_image)
                .error(R.drawable.ktvcom_no_video_url_image)
                .into(coverImg);
    }
}
