/*
 * Lists rooms from a caller-supplied list, each row showing a cover image loaded through Glide,
 * the room title and a room-id line. The adapter keeps the list it was given rather than a copy,
 * and getCount, getItem and renderData all read it directly. A row tap is tracked and then
 * reported to the optional RoomItemClickListener with its position.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;

import java.util.List;

public class RoomHistoryAdapter extends BaseListAdapter2<RoomInfo> {
    /**
     * Computed once from the application context and passed as both radii to
     * CircleCropTransformation.
     */
    private int cornerRadius = CommonUtils.dpToPx(KGCommonApplication.getContext(), 4);
    private RoomItemClickListener listener;

    public RoomHistoryAdapter(Fragment fragment, List<RoomInfo> roomList) {
        super(fragment.getActivity());
        // Stored by reference, so later changes the caller makes to this list are what the adapter
        // shows.
        mList = roomList;
    }

    @Override
    public Object getItem(int position) {
        // Returns the RoomInfo itself rather than an id; positions outside the list throw from
        // List.get.
        return getRoomInfo(position);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_room_img, R.id.ktv_room_name, R.id.ktv_room_people, R.id.ktv_room_history_id, R.id.ktv_room_lock, R.id.ktv_room_img_layer};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_kroom_room_history_item, null);
    }

    public RoomInfo getRoomInfo(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void renderData(final int position, View baseView, ViewHolder holder) {
        RoomInfo roomInfo = mList.get(position);
        // A null entry leaves the row unbound and without a click listener.
        if (roomInfo == null)
            return;

        ImageView coverImage = (ImageView) holder.getView(R.id.ktv_room_img);
        TextView roomName = (TextView) holder.getView(R.id.ktv_room_name);
        TextView roomNum = (TextView) holder.getView(R.id.ktv_room_history_id);

        // The placeholder drawable is shown while the cover loads; the URL comes from
        // ImageUrlUtils applied to roomInfo.image.
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(roomInfo.image)).transform(new BitmapTransformation[]{new CircleCropTransformation(mContext,
                cornerRadius, cornerRadius)}).placeholder(R.drawable.ktv_main_match_ablum_image_default).into(coverImage);
        roomNum.setText("房间ID: " + roomInfo.room_id);
        roomName.setText(String.valueOf(roomInfo.title));
        // The selected state is what a TextView with marquee ellipsizing needs before it scrolls.
        roomName.setSelected(true);

        baseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // click statistics must not break the click
                }
                // position is the final value captured at bind time, and the listener is optional.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setListener(RoomItemClickListener listener) {
        this.listener = listener;
    }

    public interface RoomItemClickListener {
        void onItemClick(int postion);
    }
}
