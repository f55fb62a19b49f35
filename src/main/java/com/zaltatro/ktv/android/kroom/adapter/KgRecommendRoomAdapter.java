/*
 * Binds CardRoom items into recommendation list rows, filling each row from the room on every
 * bind. It loads a transformed background and the host avatar, then shows or hides the hot-top
 * image, a mode label, the current-song line and the tag label. A row click passes the room object
 * itself to an ItemClickListener. It keeps no state besides that listener and has no methods for
 * updating a row in place.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.glide.GlideBackgroundTransform;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.kroom.entity.CardRoom;

public class KgRecommendRoomAdapter extends GenericListAdapter<CardRoom> {

    public KgRecommendRoomAdapter(Context mContext) {
        super(mContext);
    }
    /**
     * Ids the ViewHolder resolves; renderData and updateSongVisibility read them back through
     * holder.getView.
     */
    @Override
    public int[] getFindViewByIDs(int pos) {
        return new int[]{
                R.id.ktv_kroom_card_bg,
                R.id.ktv_kroom_card_user_avatar,
                R.id.ktv_kroom_card_hot_top_label,
                R.id.ktv_kroom_card_get_mic_label,
                R.id.ktv_kroom_card_current_song,
                R.id.ktv_kroom_card_no_song_hint,
                R.id.ktv_kroom_card_listener_count,
                R.id.ktv_kroom_card_song_count,
                R.id.ktv_kroom_room_label_official,
                R.id.ktv_kroom_room_name,
                R.id.ktv_kroom_loading_view,
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_kroom_kg_recommend_list_item,null);
    }

    @Override
    public void renderData(int position, View view, ViewHolder holder) {
        final CardRoom room = getItemT(position);
        if (room == null){
            return;
        }

        RoundedImageView mBgImg = holder.getView(R.id.ktv_kroom_card_bg);
        RoundedImageView mUserAva = holder.getView(R.id.ktv_kroom_card_user_avatar);
        ImageView mHotTop = holder.getView(R.id.ktv_kroom_card_hot_top_label);
        RoundTextView mGetMic = holder.getView(R.id.ktv_kroom_card_get_mic_label);
        TextView mCurrSong = holder.getView(R.id.ktv_kroom_card_current_song);
        TextView mNoSongHint = holder.getView(R.id.ktv_kroom_card_no_song_hint);
        TextView mListenerCount = holder.getView(R.id.ktv_kroom_card_listener_count);
        TextView mSongCount = holder.getView(R.id.ktv_kroom_card_song_count);
        RoundTextView mAuthLabel = holder.getView(R.id.ktv_kroom_room_label_official);
        TextView mRoomName = holder.getView(R.id.ktv_kroom_room_name);
        // Both images go through ImageUrlUtils. The avatar falls back to the default user icon
        // while loading and on error.
        Glide.with(mContext)
                .load(ImageUrlUtils.getImageUrl(room.image))
                .transform(new GlideBackgroundTransform(mContext,2,100))
                .into(mBgImg);
        Glide.with(mContext)
                .load(ImageUrlUtils.getImageUrl(room.avatar_url))
                .placeholder(R.drawable.icon_user_image_default)
                .error(R.drawable.icon_user_image_default)
                .into(mUserAva);
        // With no hot_top the image is made INVISIBLE, so it keeps its space. A layout without
        // this view is skipped without error.
        if (TextUtils.isEmpty(room.hot_top)||mHotTop==null){
            if (mHotTop!=null)
                mHotTop.setVisibility(View.INVISIBLE);
        }else {
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(room.hot_top)).into(mHotTop);
            mHotTop.setVisibility(View.VISIBLE);
        }
        // biz_type 1 shows the grab-mic label, and biz_type 3 shows the duel label only while
        // is_pking is 1, each with its own fill color. Any other case, such as biz_type 3 with
        // is_pking 0, removes the label with GONE.
        if(room.biz_type==1){
            mGetMic.setVisibility(View.VISIBLE);
            mGetMic.setText("抢麦");
            mGetMic.setmFillColor(Color.parseColor("#ff7d3e"));
        }else if (room.biz_type ==3&&room.is_pking==1){
            mGetMic.setVisibility(View.VISIBLE);
            mGetMic.setText("斗歌");
            mGetMic.setmFillColor(Color.parseColor("#775EF8"));
        }
        else{
            mGetMic.setVisibility(View.GONE);
        }
        // With no song, the song line and the avatar are hidden and the hint is shown. Otherwise
        // the line reads "user - song", or just the song when user_name is empty; for example,
        // user "A" and song "B" give "A - B".
        if (TextUtils.isEmpty(room.song_name)){
            updateSongVisibility(holder,false);
            mNoSongHint.setVisibility(View.VISIBLE);
        }else {
            mCurrSong.setText(TextUtils.isEmpty(room.user_name)?room.song_name:room.user_name+" - "+room.song_name);
            updateSongVisibility(holder,true);
            mNoSongHint.setVisibility(View.GONE);
        }

        // Counts are shown raw, with no 万 abbreviation; 12345 listeners show as "12345".
        mListenerCount.setText(String.valueOf(room.listener_cnt));
        mSongCount.setText(String.valueOf(room.song_cnt));
        if (TextUtils.isEmpty(room.tag_text)){
            mAuthLabel.setVisibility(View.GONE);
        }else {
            mAuthLabel.setText(room.tag_text);
            mAuthLabel.setVisibility(View.VISIBLE);
        }
        mRoomName.setText(room.title);
        // The listener gets the room captured at bind time, not its position; a null listener
        // means only tracking runs.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击数据采集，失败不影响点击处理
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (itemClickListener!=null)
                    itemClickListener.onItemClick(room);
            }
        });
    }

    private ItemClickListener<CardRoom> itemClickListener;
    /**
     * Replaces the base class's listener handling with this local field, which the row click
     * reads.
     */
    @Override
    public void setItemClickListener(ItemClickListener<CardRoom> listener) {
        this.itemClickListener = listener;
    }

    /**
     * The avatar is hidden together with the song line, so the avatar loaded in renderData is seen
     * only when a song is set.
     */
    private void updateSongVisibility(ViewHolder holder,boolean hasSong){
        TextView mCurrSong = holder.getView(R.id.ktv_kroom_card_current_song);
        RoundedImageView mUserAva = holder.getView(R.id.ktv_kroom_card_user_avatar);
        mCurrSong.setVisibility(hasSong? View.VISIBLE:View.GONE);
        mUserAva.setVisibility(hasSong?View.VISIBLE:View.GONE);
    }

}
