/*
 * Shows karaoke rooms for a song in up to two sections: rooms singing it, under a title built from
 * the song name, then recommended rooms under a fixed title. setData flattens both lists into
 * RoomItem rows of title or room type, and appendRooms adds recommended rooms at the end; each
 * time, the base adapter gets the whole list. The constructor registers two renderers that accept
 * rows by type, and both call renderItem. renderItem fills either the title text and bold line, or
 * the room's divider, image, badge, song line, name, listener count and click handler. Divider
 * visibility depends on firstSectionSize, so it must stay in step with the row list.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.kroom.enitity.MiddlePageRoomInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CoverKroomAdapter extends BaseRecyclerAdapter{

    /**
     * Handed to the base adapter by setData and appendRooms; replaced on setData and grown on
     * appendRooms.
     */
    private List<RoomItem> items=new ArrayList<>();
    private String titleText;
    /**
     * Room counts per section, not counting titles; renderItem uses firstSectionSize to hide the
     * divider under the last singing room.
     */
    private int firstSectionSize,secondSectionSize;
    /**
     * Tinted once here, so a later skin change does not recolor them.
     */
    private Drawable musicIcon, timeIcon;
    private OnRoomClickListener listener;

    public CoverKroomAdapter(Context context, String songName){
        super(context);
        // mutate gives this adapter its own drawable state, so the color filter does not spread to
        // other users of the same resource.
        musicIcon=context.getResources().getDrawable(R.drawable.ktv_kroom_icon_music).mutate();
        musicIcon.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT),
                PorterDuff.Mode.SRC_IN);
        timeIcon=context.getResources().getDrawable(R.drawable.ktv_kroom_icon_time).mutate();
        timeIcon.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT),
                PorterDuff.Mode.SRC_IN);
        // The song name is formatted into the string resource to make the first section's title.
        titleText=context.getResources().getString(R.string.ktv_cover_page_kroom_sing_text,songName);
        addRenderer(new TitleItemDelegate());
        addRenderer(new RoomItemDelegate());
    }

    /**
     * Replaces all rows. The section sizes are reset to 0, then assigned from each non-empty
     * list.
     */
    public void setData(List<MiddlePageRoomInfo> singRooms, List<MiddlePageRoomInfo> recommondRooms){
        // buildItems also resets and sets the section sizes, which must happen before the base
        // adapter rebinds rows.
        items=buildItems(singRooms,recommondRooms);
        setData(items);
    }

    /**
     * Appended rooms get the recommend subtype and no title row; their status is left as given and
     * the section sizes do not change. With no rooms, the existing rows are simply handed to the
     * base adapter again.
     */
    public void appendRooms(List<MiddlePageRoomInfo> rooms){
        List<RoomItem> buildItems=new ArrayList<>();
        if(!CollectionUtils.isEmpty(rooms)){
            for(int i=0;i<rooms.size();i++){
                MiddlePageRoomInfo roomInfo=rooms.get(i);
                buildItems.add(new RoomItem(RoomItem.TYPE_ROOM,RoomItem.SUB_TYPE_RECOMMEND,roomInfo));
            }
        }
        items.addAll(buildItems);
        setData(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the title type when there is no row list.
        if(items==null){
            return RoomItem.TYPE_TITLE;
        }
        return items.get(position).type;
    }

    /**
     * Example: 2 singing and 3 recommended rooms give title, room, room, title, room, room, room,
     * with firstSectionSize 2 and secondSectionSize 3. An empty or null list adds neither its
     * title nor its rooms.
     */
    private List<RoomItem> buildItems(List<MiddlePageRoomInfo> singRooms, List<MiddlePageRoomInfo> recommondRooms){
        List<RoomItem> buildItems=new ArrayList<>();
        firstSectionSize=secondSectionSize=0;
        if(!CollectionUtils.isEmpty(singRooms)){
            buildItems.add(new RoomItem(RoomItem.TYPE_TITLE,titleText));
            for(int i=0,size=singRooms.size();i<size;i++){
                MiddlePageRoomInfo roomInfo=singRooms.get(i);
                // Status 1 is forced on each singing room, which changes the caller's objects and
                // makes renderItem show the song-name line for them.
                roomInfo.setStatus(1);
                buildItems.add(new RoomItem(RoomItem.TYPE_ROOM,RoomItem.SUB_TYPE_SINGING,roomInfo));
            }
            firstSectionSize=singRooms.size();
        }
        if(!CollectionUtils.isEmpty(recommondRooms)){
            buildItems.add(new RoomItem(RoomItem.TYPE_TITLE,"推荐K房"));
            for(int i=0,size=recommondRooms.size();i<size;i++){
                MiddlePageRoomInfo roomInfo=recommondRooms.get(i);
                buildItems.add(new RoomItem(RoomItem.TYPE_ROOM,RoomItem.SUB_TYPE_RECOMMEND,roomInfo));
            }
            secondSectionSize=recommondRooms.size();
        }
        return buildItems;
    }

    /**
     * Shared by both renderers; a room row with no room returns without touching the reused views.
     */
    protected void renderItem(ViewHolder holder, final RoomItem item, final int position) {
        if(item==null){
            return;
        }
        if(item.type==RoomItem.TYPE_TITLE){
            View boldLineView=holder.getView(R.id.ktv_bold_line);
            // The bold line is hidden only on the first row.
            if(position==0){
                boldLineView.setVisibility(View.GONE);
            }else{
              boldLineView.setVisibility(View.VISIBLE);
            }
            TextView titleView=(TextView) holder.getView(R.id.ktv_kroom_title_view);
            titleView.setText(item.title);
        }else if(item.type==RoomItem.TYPE_ROOM){
            if(item.room==null){
                return;
            }
            View lineView=holder.getView(R.id.ktv_line);
            // In the example above, position 2 is the last singing room and position 6 the last
            // row, so both lose their line; with no singing rooms, only the last row does.
            if((firstSectionSize>0&&position==firstSectionSize) || position==getItemCount()-1){
                lineView.setVisibility(View.GONE);
            }else{
                lineView.setVisibility(View.VISIBLE);
            }
            View roomLayout=holder.getView(R.id.ktv_room_layout);
            ImageView imageView=(ImageView) holder.getView(R.id.ktv_room_img);
            TextView songNameView=(TextView) holder.getView(R.id.ktv_room_song_singer);
            TextView roomNameView=(TextView) holder.getView(R.id.ktv_room_name);
            TextView fanView=(TextView) holder.getView(R.id.ktv_room_people);
            RoundTextView getMicView=(RoundTextView) holder.getView(R.id.ktv_room_get_mic);

            // Reset on every bind, since views are reused across rows.
            fanView.setVisibility(View.VISIBLE);
            songNameView.setVisibility(View.VISIBLE);

            Glide.with(context).load(ImageUrlUtils.getImageUrl(item.room.getImage())).placeholder(R.drawable.ktv_main_match_ablum_image_default)
                    .into(imageView);

            // biz_type 1 shows one badge; biz_type 3 shows another only when is_pking is 1; any
            // other case hides the badge.
            if(item.room.getBiz_type()==1){
                getMicView.setVisibility(View.VISIBLE);
                getMicView.setText("抢麦");
                getMicView.setmFillColor(Color.parseColor("#ff7d3e"));
            }else if(item.room.getBiz_type()==3 && item.room.getIs_pking()==1){
                getMicView.setVisibility(View.VISIBLE);
                getMicView.setText("斗歌");
                getMicView.setmFillColor(Color.parseColor("#775EF8"));
            }else{
                getMicView.setVisibility(View.GONE);
            }

            // Status 1 shows the song with the music icon, or no icon and no text when the song
            // name is empty; status 0 shows the time icon and the no-singer text; any other status
            // leaves the line as last bound.
            if(item.room.getStatus()==1){
                if(TextUtils.isEmpty(item.room.getSong_name())){
                    songNameView.setCompoundDrawablesWithIntrinsicBounds(0,0,
                            0,0);
                    songNameView.setText("");
                }else{
                    songNameView.setCompoundDrawablesWithIntrinsicBounds(musicIcon,null,
                            null,null);
                    songNameView.setText(item.room.getSong_name());
                }
            }else if(item.room.getStatus()==0){
                songNameView.setCompoundDrawablesWithIntrinsicBounds(timeIcon,null,
                        null,null);
                songNameView.setText(R.string.room_list_no_singer);
            }
            roomNameView.setText(""+item.room.getTitle());
            roomNameView.setSelected(true);

            // Counts of 10000 and up are divided by 10000 and rounded half up to a whole number:
            // 15000 shows 2万人, 14999 shows 1万人, and 9999 shows 9999人.
            if (item.room.getListener_cnt() >= 10000) {
                fanView.setText(new BigDecimal(item.room.getListener_cnt()).divide(new BigDecimal(10000), 0, RoundingMode.HALF_UP).toPlainString() + "万人");
            } else {
                fanView.setText(item.room.getListener_cnt() + "人");
            }
            // position is the row index in the adapter, title rows included, so in the example the
            // first singing room is reported as 1 and the first recommended room as 4.
            roomLayout.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    if(listener!=null){
                        listener.onRoomClick(position);
                    }
                }

                @Override
                public void onClick(View v) {
                    // 点击统计出错不影响点击处理
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable t) {}
                    handleClick(v);
                }
            });
        }
    }

    /**
     * Matches title rows and binds them with the title layout.
     */
    class TitleItemDelegate implements ItemRenderer<RoomItem>{

        @Override
        public boolean accept(RoomItem item, int pos) {
            return item.type==RoomItem.TYPE_TITLE;
        }

        @Override
        public void render(ViewHolder holder, RoomItem item, int pos) {
            renderItem(holder,item,pos);
        }

        @Override
        public int getLayoutId() {
            return R.layout.ktv_cover_kroom_title_item_layout;
        }
    }

    /**
     * Matches room rows and binds them with the room layout.
     */
    class RoomItemDelegate implements ItemRenderer<RoomItem>{

        @Override
        public boolean accept(RoomItem item, int pos) {
            return item.type==RoomItem.TYPE_ROOM;
        }

        @Override
        public void render(ViewHolder holder, RoomItem item, int pos) {
            renderItem(holder,item,pos);
        }

        @Override
        public int getLayoutId() {
            return R.layout.ktv_cover_page_kroom_item;
        }
    }

    public void setOnRoomClickListener(OnRoomClickListener listener){
        this.listener=listener;
    }

    public interface OnRoomClickListener{
        void onRoomClick(int position);
    }

    /**
     * Disables row 0, which is the first section's title whenever setData built any section.
     */
    protected boolean isItemEnabled(int position) {
        return position == 0 ? false : true;
    }

   /**
    * Title rows use the two-argument constructor and so have no room and subType 0; room rows have
    * no title.
    */
   public static class RoomItem{
        public int type;
        public int subType;
        public String title;
        public MiddlePageRoomInfo room;
        public static final int TYPE_TITLE=0;
        public static final int TYPE_ROOM=1;
        public static final int SUB_TYPE_SINGING=0;
        public static final int SUB_TYPE_RECOMMEND=1;
        public RoomItem(int type, int subType, MiddlePageRoomInfo room){
            this.type=type;
            this.room=room;
            this.subType=subType;
        }
        public RoomItem(int type, String title){
            this.type=type;
            this.title=title;
        }
    }

}
