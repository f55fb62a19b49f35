/*
 * Binds each LiveInfo into one row of the live room list. The description shows the song being
 * sung, or the room name when there is none, and the wave animation runs only in the first case.
 * The row also shows a tag image taken from the first "|"-separated tag, the host's honor auth
 * icon, a cropped cover image, the nickname, the room number and a gender icon. The ids returned
 * by getFindViewByIDs are the ones renderData reads back from the ViewHolder. A row click is first
 * reported to DataCollector and then either refused with a toast or passed to the registered
 * OnItemClickListener.
 */
package com.zaltatro.ktv.android.live.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.LiveInfo;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;

/**
 * 连麦房间列表
 *
 */
public class LiveRoomListAdapter extends BaseListAdapter2<LiveInfo> {
    /**
     * Passed to PlayerAvatarBinder when loading the auth icon; setFragment can replace it after
     * construction.
     */
    private Fragment mFragment;

    /**
     * The base adapter's context comes from fragment.getActivity(), which returns null for a
     * fragment not attached to an activity, so build the adapter only after attachment.
     */
    public LiveRoomListAdapter(Fragment fragment) {
        super(fragment.getActivity());

        this.mFragment = fragment;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[] { R.id.ktv_live_name, R.id.ktv_live_desc, R.id.ktv_live_num, R.id.ktv_live_wave,
                R.id.ktv_live_tag, R.id.ktv_live_user_auth_img, R.id.ktv_live_image, R.id.ktv_live_user_gender };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_live_room_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder viewHolder) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed before.
        final LiveInfo itemT = getItemT(position);
        if (itemT == null) {
            return;
        }
        ImageView ktv_live_image = (ImageView) viewHolder.getView(R.id.ktv_live_image);
        ImageView userGendar = (ImageView) viewHolder.getView(R.id.ktv_live_user_gender);
        TextView ktv_live_name = (TextView) viewHolder.getView(R.id.ktv_live_name);
        TextView ktv_live_num = (TextView) viewHolder.getView(R.id.ktv_live_num);
        TextView ktv_live_desc = (TextView) viewHolder.getView(R.id.ktv_live_desc);

        final KtvWaveView ktv_live_wave = ((KtvWaveView) viewHolder.getView(R.id.ktv_live_wave));
        // TextUtils.isEmpty treats null and "" alike, so either value falls back to the room name
        // and stops the wave; stopping matters because the same wave view is reused across rows.
        if(TextUtils.isEmpty(itemT.getSinging())){
            ktv_live_desc.setText(itemT.getRoomName());
            ktv_live_wave.stop();
            ktv_live_wave.setVisibility(View.GONE);
        }else {
            ktv_live_desc.setText(itemT.getSinging());
            ktv_live_wave.start();
            ktv_live_wave.setVisibility(View.VISIBLE);
        }
        final ImageViewCompat ktv_live_tag = (ImageViewCompat) viewHolder.getView(R.id.ktv_live_tag);
        // Hide the tag and clear its URL key before any new load, so a recycled row never briefly
        // shows the previous room's tag and late callbacks from that load no longer match.
        ktv_live_tag.setVisibility(View.GONE);
        ktv_live_tag.setTag(R.id.ktv_live_tag, null);

        final ImageViewCompat honorAuthInfoView = (ImageViewCompat) viewHolder.getView(R.id.ktv_live_user_auth_img);

        String[] tag = null;
        // split takes a regex, so the bar is escaped; "a|b" gives ["a", "b"], and a string of
        // separators only gives an empty array, which the length check below skips.
        if(!TextUtils.isEmpty(itemT.getTags())){
            tag = itemT.getTags().split("\\|");
        }
        if(tag != null && tag.length > 0){
            // Only the first tag is shown; its URL is stored on the view so the async callbacks
            // can check the row still belongs to this room.
            final String tagUrl = ImageUrlUtils.getImageUrl(tag[0]);
            ktv_live_tag.setTag(R.id.ktv_live_tag, tagUrl);
            // Loaded into a SimpleTarget rather than the ImageView, so visibility is set only by
            // the callbacks below and only once a bitmap exists.
            Glide.with(mContext).load(tagUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target,
                                         boolean isFirstResource) {
                            // On failure, hide the tag only if the row has not been rebound to
                            // another URL; returning false leaves Glide's own failure handling in
                            // place.
                            if (TextUtils.equals(tagUrl, (String) ktv_live_tag.getTag(R.id.ktv_live_tag))) {
                                ktv_live_tag.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                                         boolean isFirstResource) {
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Drops a bitmap that arrives after the row was rebound; without this
                            // check a late load would show another room's tag.
                            if (!TextUtils.equals(tagUrl, (String) ktv_live_tag.getTag(R.id.ktv_live_tag))) {
                                return;
                            }
                            ktv_live_tag.setVisibility(View.VISIBLE);
                            ktv_live_tag.setImageBitmap(bm);
                        }
                    });
        }

        // The auth icon is sized to 18dp converted to pixels for the device.
        PlayerAvatarBinder.loadAuthIconSized(mFragment, honorAuthInfoView, itemT.getHonorAuthInfolist(),DeviceUtils.dip2px(18.0f));

        // Uses a placeholder while loading, then applies CircleCropTransformation with two
        // arguments of 3dp each, converted to pixels.
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(itemT.getRoomImg()))
                .placeholder(R.drawable.ktv_main_match_ablum_image_default)
                .transform(new CircleCropTransformation(mContext, CommonUtils.dip2px(mContext, 3.0f),
                        CommonUtils.dip2px(mContext, 3.0f))).into(ktv_live_image);

        ktv_live_name.setText(itemT.getNickname());
        // Concatenating with "" turns the number into a String for setText.
        ktv_live_num.setText(itemT.getRoomNum()+"");

        // Sex 1 shows the male icon and 0 the female icon; any other value hides the view and
        // clears its image, so a recycled row does not keep an old icon.
        if(itemT.getSex()==1){
            userGendar.setVisibility(View.VISIBLE);
            userGendar.setImageResource(com.zaltatro.common.R.drawable.ktv_male_icon_big);
        }else if(itemT.getSex()==0){
            userGendar.setVisibility(View.VISIBLE);
            userGendar.setImageResource(com.zaltatro.common.R.drawable.ktv_female_icon_big);
        }else{
            userGendar.setVisibility(View.GONE);
            userGendar.setImageResource(0);
        }

        // A new listener is set on every bind, capturing this bind's position and item.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onRootClick(View view) {
                // On devices where NetworkUtils.isX86() is true, rooms with supportContact 1 only
                // show a toast and the item listener is not called.
                if(NetworkUtils.isX86() && itemT.getSupportContact() == 1){
                    ToastUtils.show(mContext,"该设备暂不支持连麦的房间哦");
                    return;
                }

                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }

            @Override
            public void onClick(View view) {
                // Any Throwable from tracking is swallowed, so the click is still handled.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                onRootClick(view);
            }
        });
    }

    /**
     * Optional; while null, a click is only tracked and goes no further.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }
}
