/*
 * Fills grid or list items with K-room entries, each showing a cover image, a title and a singing
 * label. An entry whose room id is 0 is drawn as an empty placeholder slot with no click action.
 * Real rooms get a RoomGuideClickListener, which loads a module and then opens the room through
 * RoomJumpCallback. The package-private fragment and fromSearch fields are read by those two
 * classes when a click happens.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.event.DynamicKRoomFocus;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseListAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

import java.util.List;

public class KRoomFocusAdapter extends BaseListAdapter<DynamicKRoomFocus> {

    /**
     * Must be non-null for convert to bind anything, and RoomJumpCallback later uses it as the
     * host for the room screen.
     */
    KtvBaseFragment fragment;
    /**
     * Decides the source value RoomJumpCallback passes when opening a room: "16" when true, "17"
     * otherwise.
     */
    boolean fromSearch;

    public KRoomFocusAdapter(KtvBaseFragment fragment, Context context, int layoutId, List<DynamicKRoomFocus> datas,
            boolean fromSearch) {
        super(context, layoutId, datas);
        this.fragment = fragment;
        this.fromSearch = fromSearch;
    }

    @Override
    protected void convert(final ViewHolder holder, final DynamicKRoomFocus t, int postion) {
        // When the entry or the fragment is null, the holder's views are left untouched.
        if (t != null && fragment != null) {
            if (t.getRoom_id() == 0) {
                // Clears any Glide load still pending on the recycled image view, so an earlier
                // room's cover cannot replace the default image after it is set.
                Glide.clear((ImageView) holder.getView(R.id.ktv_img));
                holder.setImageResource(R.id.ktv_img, R.drawable.ktv_main_match_ablum_image_default);
                holder.setText(com.zaltatro.common.R.id.ktv_title, " ");
                holder.setVisible(R.id.ktv_singing_label, false);
                // Removing the listener keeps a recycled view from opening a room that it no
                // longer shows.
                holder.getView(R.id.ktv_item_info).setOnClickListener(null);
            } else {
                Glide.with(context)
                        .load(ImageUrlUtils.getImageUrl(t.getImage()))
                        .placeholder(R.drawable.ktv_main_match_ablum_image_default)
                        .into((ImageView) holder.getView(R.id.ktv_img));
                holder.setText(com.zaltatro.common.R.id.ktv_title, t.getTitle());
                holder.setVisible(R.id.ktv_singing_label, t.isIs_singing());
                // The listener keeps this adapter and this entry, so the room id and the
                // fromSearch flag are read from them at click time.
                holder.setOnClickListener(R.id.ktv_item_info, new RoomGuideClickListener(this, t));
            }
        }
    }

}
