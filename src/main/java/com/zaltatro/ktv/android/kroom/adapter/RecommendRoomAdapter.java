/*
 * Renders recommended room cards and tracks one selected room whose isLoading and isMute flags
 * drive that card's loading view, speaker icon and rotating owner avatar. setSelectedRoom swaps
 * the selection and redraws the list. updateSongInfo writes the now-playing song into the matching
 * list entry and redraws. Card and speaker taps go to the RoomCardListener given to setListener.
 * Rendering matches the selection by room_id, but updateSongInfo finds the entry with indexOf,
 * which uses the room's equals.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.kroom.entity.CardRoom;
import com.zaltatro.ktv.android.kroom.entity.CardSongInfo;

public class RecommendRoomAdapter extends BaseListAdapter2<CardRoom> {
    /**
     * Its flags decide loading, speaker and rotation state for whichever card has the same
     * room_id; null means no card is selected.
     */
    private CardRoom selectedRoom;

    public interface RoomCardListener {
        void onSpeakerClick(CardRoom room);

        void onRoomClick(CardRoom room);
    }

    private RoomCardListener listener;

    public RecommendRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        // renderData and toggleSongView read each of these ids back through viewHolder.getView, so
        // all of them must be listed.
        return new int[]{
                R.id.ktv_kroom_card_bg,
                R.id.ktv_kroom_card_user_avatar,
                R.id.ktv_kroom_card_hot_top_label,
                R.id.ktv_kroom_card_get_mic_label,
                R.id.ktv_kroom_card_current_song,
                R.id.ktv_kroom_card_no_song_hint,
                R.id.ktv_kroom_card_listener_count,
                R.id.ktv_kroom_card_song_count,
                R.id.ktv_kroom_card_speaker,
                R.id.ktv_kroom_room_label_official,
                R.id.ktv_kroom_room_name,
                R.id.ktv_kroom_loading_view,
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_kroom_recommend_list_item, null);
    }

    @Override
    public void renderData(int position, View itemView, ViewHolder viewHolder) {
        final CardRoom room = getItemT(position);
        // A null entry returns before any view is touched.
        if (room == null) {
            return;
        }
        RoundedImageView cardBg = viewHolder.getView(R.id.ktv_kroom_card_bg);
        RoundedImageView ownerAvatar = viewHolder.getView(R.id.ktv_kroom_card_user_avatar);
        ImageView hotTopLabel = viewHolder.getView(R.id.ktv_kroom_card_hot_top_label);
        RoundTextView getMicLabel = viewHolder.getView(R.id.ktv_kroom_card_get_mic_label);
        TextView currentSong = viewHolder.getView(R.id.ktv_kroom_card_current_song);
        TextView noSongHint = viewHolder.getView(R.id.ktv_kroom_card_no_song_hint);
        TextView roomPeople = viewHolder.getView(R.id.ktv_kroom_card_listener_count);
        TextView songCount = viewHolder.getView(R.id.ktv_kroom_card_song_count);
        ImageView speaker = viewHolder.getView(R.id.ktv_kroom_card_speaker);
        RoundTextView officialLabel = viewHolder.getView(R.id.ktv_kroom_room_label_official);
        TextView roomName = viewHolder.getView(R.id.ktv_kroom_room_name);
        View loadingView = viewHolder.getView(R.id.ktv_kroom_loading_view);

        Glide.with(mContext)
                .load(ImageUrlUtils.getImageUrl(room.image))
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.zaltatro.glide.GlideBackgroundTransform(mContext, 2, 80)})
                .into(cardBg);

        // The default user avatar shows while loading and replaces the image if the load fails.
        Glide.with(mContext)
                .load(ImageUrlUtils.getImageUrl(room.avatar_url))
                .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                .error(R.drawable.kg_quick_login_default_user_avatar)
                .into(ownerAvatar);

        // hotTopLabel is null-checked, so a layout without it still renders; INVISIBLE keeps its
        // space when there is no image URL.
        if(!TextUtils.isEmpty(room.hot_top) && hotTopLabel != null) {
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(room.hot_top)).into(hotTopLabel);
            hotTopLabel.setVisibility(View.VISIBLE);
        }else if(hotTopLabel != null){
            hotTopLabel.setVisibility(View.INVISIBLE);
        }

        // biz_type 1 gets the 抢麦 label in orange; biz_type 3 gets 斗歌 in purple only while is_pking
        // is 1; every other case removes the label.
        if (room.biz_type == 1) {
            getMicLabel.setVisibility(View.VISIBLE);
            getMicLabel.setText("抢麦");
            getMicLabel.setmFillColor(Color.parseColor("#ff7d3e"));
        } else if (room.biz_type == 3 && room.is_pking == 1) {
            getMicLabel.setVisibility(View.VISIBLE);
            getMicLabel.setText("斗歌");
            getMicLabel.setmFillColor(Color.parseColor("#775EF8"));
        } else {
            getMicLabel.setVisibility(View.GONE);
        }

        // user_name Ann and song_name Hello give Ann - Hello; an empty user_name gives just Hello.
        // With no song, the song text and owner avatar are hidden and the hint is shown.
        if (!TextUtils.isEmpty(room.song_name)) {
            String songStr = room.song_name;
            if (!TextUtils.isEmpty(room.user_name)) {
                songStr = room.user_name + " - " + songStr;
            }
            currentSong.setText(songStr);
            toggleSongView(viewHolder, true);
            noSongHint.setVisibility(View.GONE);
        } else {
            toggleSongView(viewHolder, false);
            noSongHint.setVisibility(View.VISIBLE);
        }

        roomPeople.setText(String.valueOf(room.listener_cnt));
        songCount.setText(String.valueOf(room.song_cnt));
        // A card never shows both the loading view and the speaker-on icon, since one needs
        // isLoading true and the other needs it false.
        loadingView.setVisibility(isSelectedLoading(room) ? View.VISIBLE : View.GONE);
        speaker.setImageResource(isSpeakerOn(room) ? R.drawable.ktv_trumpet_icon_ok : R.drawable.ktv_trumpet_icon_no);
        // A new listener on each bind captures this row's room, so the callback gets the room
        // drawn here even after recycling.
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (listener != null) {
                    listener.onSpeakerClick(room);
                }
            }
        });

        // Rotation needs the avatar visible, so a card with no song never spins even when its
        // speaker is on.
        if (ownerAvatar.getVisibility() == View.VISIBLE && isSpeakerOn(room)) {
            // An existing animation is kept so rebinding does not restart the spin; one 360 degree
            // turn around the centre takes 5000 ms and repeats without end.
            if (ownerAvatar.getAnimation() == null) {
                RotateAnimation rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator li = new LinearInterpolator();
                rotate.setInterpolator(li); // 匀速
                rotate.setDuration(5000); // 5秒转一圈
                rotate.setRepeatCount(-1); // 一直转
                rotate.setFillAfter(true); // 保持旋转后效果
                rotate.setStartOffset(10); // 延迟10时间播放动画
                ownerAvatar.setAnimation(rotate);
            }
        } else {
            // Clearing stops a recycled avatar that spun for another room, or for a room now muted
            // or loading.
            ownerAvatar.clearAnimation();
        }

        // The tag label is shown only when tag_text has text, and uses it as its label.
        if (TextUtils.isEmpty(room.tag_text)) {
            officialLabel.setVisibility(View.GONE);
        } else {
            officialLabel.setText(room.tag_text);
            officialLabel.setVisibility(View.VISIBLE);
        }
        roomName.setText(room.title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (listener != null) {
                    listener.onRoomClick(room);
                }
            }
        });
    }

    /**
     * Every card is redrawn because both the old and the new selection change state.
     */
    public void setSelectedRoom(CardRoom cardRoom) {
        try {
            this.selectedRoom = cardRoom;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the list entry itself, so the change persists across later renders. A null info sets
     * avatar, song and singer to empty strings, which makes the card show the no-song hint and
     * hide the avatar.
     */
    public void updateSongInfo(CardSongInfo info) {
        if (mList == null || selectedRoom == null) {
            return;
        }
        // indexOf compares with equals, so the entry is found only if CardRoom's equals matches
        // the selected object; -1 returns with nothing changed.
        int index = mList.indexOf(selectedRoom);
        if (index == -1) {
            return;
        }
        CardRoom room = mList.get(index);
        if (info != null) {
            room.avatar_url = info.avatar_url;
            room.song_name = info.song_name;
            room.user_name = info.nickname;
        } else {
            room.avatar_url = "";
            room.song_name = "";
            room.user_name = "";
        }
        notifyDataSetChanged();
    }

    public void setListener(RoomCardListener adapterListener) {
        this.listener = adapterListener;
    }

    private boolean isSpeakerOn(CardRoom room) {
        // On means selected, finished loading and not muted.
        return isSelectedReady(room) && !selectedRoom.isMute;
    }

    private boolean isSelectedReady(CardRoom room) {
        return isSelectedRoom(room) && !selectedRoom.isLoading;
    }

    private boolean isSelectedLoading(CardRoom room) {
        return isSelectedRoom(room) && selectedRoom.isLoading;
    }

    private boolean isSelectedRoom(CardRoom room) {
        // Matching by room_id means a different CardRoom object for the same room still counts as
        // selected.
        return selectedRoom != null && selectedRoom.room_id == room.room_id;
    }

    /**
     * Song text and owner avatar always share visibility, and the avatar's visibility then gates
     * the rotation in renderData.
     */
    private void toggleSongView(ViewHolder viewHolder, boolean on) {
        TextView currentSong = viewHolder.getView(R.id.ktv_kroom_card_current_song);
        RoundedImageView userImg = viewHolder.getView(R.id.ktv_kroom_card_user_avatar);
        currentSong.setVisibility(on ? View.VISIBLE : View.GONE);
        userImg.setVisibility(on ? View.VISIBLE : View.GONE);
    }
}
