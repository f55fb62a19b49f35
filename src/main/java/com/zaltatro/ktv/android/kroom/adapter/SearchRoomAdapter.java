/*
 * Renders room search results as rows with cover, singing state, room name, room ID and headcount,
 * and highlights the current keyword in the name and ID. The keyword sits in element 0 of the
 * array given to the constructor and is changed through setKeyword, so each render uses whatever
 * is there at that moment. renderData resets the row views to the unlocked layout, then applies
 * status, lock state, highlighting and count. Finally it installs a click listener that reports
 * the row position.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.song.view.KtvWaveView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SearchRoomAdapter extends BaseListAdapter2<Room> {
    /**
     * The constructor replaces this array. Element 0 must be non-null whenever rows render, since
     * contains and indexOf throw on null.
     */
    private String[] keywords = new String[1]; //高亮显示的搜索关键字
    private OnItemClickListener listener;

    public SearchRoomAdapter(Fragment fragment, String[] keywords) {
        super(fragment.getActivity());
        this.keywords = keywords;
    }

    @Override
    public int[] getFindViewByIDs(int curShowType) {
        return new int[]{R.id.ktv_room_img, com.zaltatro.common.R.id.ktv_room_status, R.id.ktv_room_song_singer,
                R.id.ktv_room_name, R.id.ktv_room_people,
                R.id.ktv_room_id, R.id.ktv_room_lock, R.id.ktv_room_img_layer,
                R.id.ktv_kroom_live_wave};
    }

    @Override
    public View getLayout(LayoutInflater from, int curShowType) {
        return from.inflate(R.layout.ktv_kroom_search_room_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        Room room = this.getItemT(position);

        if (room == null) {
            return;
        }

        KGImageView img = holder.getView(R.id.ktv_room_img);
        KGImageView status = holder.getView(com.zaltatro.common.R.id.ktv_room_status);
        TextView songSinger = holder.getView(R.id.ktv_room_song_singer);
        TextView roomName = holder.getView(R.id.ktv_room_name);
        TextView roomPeople = holder.getView(R.id.ktv_room_people);
        TextView roomId = holder.getView(R.id.ktv_room_id);
        TextView roomLock = holder.getView(R.id.ktv_room_lock);
        View imgView = holder.getView(R.id.ktv_room_img_layer);
        com.zaltatro.ktv.android.song.view.KtvWaveView mWaveView = holder.getView(R.id.ktv_kroom_live_wave);
        // Each render starts from the unlocked layout, because the status and lock checks below
        // switch only some views and would otherwise leave earlier settings in place.
        roomLock.setVisibility(View.GONE);
        roomPeople.setVisibility(View.VISIBLE);
        imgView.setVisibility(View.GONE);
        status.setVisibility(View.VISIBLE);
        songSinger.setVisibility(View.VISIBLE);

        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(room.image))
                .transform(new BitmapTransformation[]{new CircleCropTransformation(mContext, CommonUtils.dpToPx(mContext, 4.0F), CommonUtils.dpToPx(mContext, 4.0F))})
                .placeholder(R.drawable.ktv_main_match_ablum_image_default).into(img);
        if (room.status == 1) {
            status.setImageResource(R.drawable.ktv_kroom_home_tag_singing);
            mWaveView.start();
            mWaveView.setVisibility(View.VISIBLE);

            // The line is blank only when both values are empty; if just one is empty, the two are
            // still joined with " - ".
            if (TextUtils.isEmpty(room.song_name) && TextUtils.isEmpty(room.singer)) {
                songSinger.setText("");
            } else {
                songSinger.setText(room.song_name + " - " + room.singer);
            }
        } else if (room.status == 0) {
            status.setImageResource(R.drawable.ktv_kroom_home_tag_waiting);
            songSinger.setText(R.string.room_list_no_singer);

            mWaveView.stop();
            mWaveView.setVisibility(View.GONE);
        }
        // room_type 1 shows the lock and image layer and hides people count, status, song line and
        // wave, overriding the status branch above.
        if (room.room_type == 1) {
            roomLock.setVisibility(View.VISIBLE);
            roomPeople.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            songSinger.setVisibility(View.GONE);
            mWaveView.setVisibility(View.GONE);
        }
        SpannableString ss = new SpannableString(room.name);
        // Only the first occurrence is coloured: name "Happy KTV" with keyword "KTV" gives start 6
        // and a span over 6..9. An empty keyword matches at 0 with a zero-length span.
        if (!TextUtils.isEmpty(room.name) && room.name.contains(keywords[0])) {
            int start = room.name.indexOf(keywords[0]);
            ForegroundColorSpan span = new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
            ss.setSpan(span, start, start + keywords[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        roomName.setText(ss);
        String id = room.id + "";
        SpannableString ids = new SpannableString("房间ID: " + id);
        // The match runs over the whole label including the 房间ID: prefix, so keyword "ID" colours
        // the prefix. The colour here comes from a resource, not from SkinManager2.
        if (!TextUtils.isEmpty(ids) && ids.toString().contains(keywords[0])) {
            int start = ids.toString().indexOf(keywords[0]);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.skin_headline_text));
            ids.setSpan(span, start, start + keywords[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        roomId.setText(ids);
        // Counts of 10000 and up are shown in units of 万, rounded half up to a whole number. 15000
        // gives 1.5, shown as 2万人, and 14999 gives 1万人.
        if (room.roomate_cnt >= 10000) {
            BigDecimal bigDecimal = new BigDecimal(room.roomate_cnt);
            BigDecimal tenThousand = new BigDecimal(10000);
            roomPeople.setText(bigDecimal.divide(tenThousand, 0, RoundingMode.HALF_UP).toPlainString() + "万人");
        } else {
            roomPeople.setText(room.roomate_cnt + "人");
        }
        // A new listener is set on every render and captures that render's position, so a click
        // reports the position of this view's latest render.
        convertView.setOnClickListener(new View.OnClickListener() {

            public void notifyListener(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onClick(View view) {
                // Tracking errors of any kind are swallowed, so the item callback still runs.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                    ;
                }
                notifyListener(view);
            }
        });

    }

    /** 换一个高亮的关键字；数组是与页面共用的那一个。 */
    public void setKeyword(String keyword) {
        // The list is not refreshed here; the new keyword takes effect on the next render.
        keywords[0] = keyword;
    }

    /** 清空结果，换新搜索时用。 */
    public void release() {
        clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
