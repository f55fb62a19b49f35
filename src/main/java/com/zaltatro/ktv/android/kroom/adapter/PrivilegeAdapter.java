/*
 * Lists privilege entries, each row showing a numbered title and an image loaded by Glide.
 * getLayout supplies the row view, and getFindViewByIDs supplies the ids that renderData later
 * reads through the holder. renderData fills one row for each position.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.KRoomLevelDetail;

public class PrivilegeAdapter extends BaseListAdapter2<KRoomLevelDetail.PrivilegeInfo> {
    private Fragment fragment;

    public PrivilegeAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public int[] getFindViewByIDs(int curShowType) {
        return new int[]{R.id.ktv_privilege_name, R.id.ktv_privilege_image};
    }

    @Override
    public View getLayout(LayoutInflater from, int curShowType) {
        return from.inflate(R.layout.ktv_kroom_level_privilege_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        KRoomLevelDetail.PrivilegeInfo item = getItemT(position);

        // A null item leaves the row's views as they are.
        if (null == item) {
            return;
        }
        ImageView imageView = holder.getView(R.id.ktv_privilege_image);
        TextView name = holder.getView(R.id.ktv_privilege_name);
        // Numbering is one-based: position 0 with title "Gold" shows "1.Gold".
        name.setText((position + 1) + "." + item.title);
        // The default album image shows until the URL resolved by ImageUrlUtils has loaded.
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(item.url))
                .placeholder(R.drawable.ktv_main_match_ablum_image_default).into(imageView);
    }
}
