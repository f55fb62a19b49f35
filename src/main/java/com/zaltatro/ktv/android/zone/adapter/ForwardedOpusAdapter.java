/*
 * Renders forwarded opuses as list rows: a cover image with rounded corners, the listen count, the
 * uploader's avatar and nickname, the opus name and one flag icon. A row's click records a
 * share-click event when the uploader is not the signed-in user. It then hands the whole item list
 * and the clicked position to OpusPlaybackHelper and opens PlayOpusFragment through
 * FragmentLauncher with the opus parent id, name, owner id and hash. The context is cast to
 * Activity on click, so the adapter must be built with an Activity.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.opus.ForwardedOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.common.widget.SquareImageView;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.UmsAgent;

public class ForwardedOpusAdapter extends BaseListAdapter2<ForwardedOpusInfo> {
    private boolean showFlag = false;

    public ForwardedOpusAdapter(Context context) {
        super(context);
        
    }

    @Override
    public int[] getFindViewByIDs(int itemViewType) {
        // These ids are the views that renderData fetches from the ViewHolder, and every row uses
        // this one list because there is a single layout.
        return new int[] { R.id.ktv_zone_forward_opus_album_img,
                R.id.ktv_zone_forward_opus_song_name,
                R.id.ktv_zone_forward_opus_head,
                R.id.ktv_zone_forward_opus_uploader_nickname,
                R.id.ktv_zone_forward_opus_image_score_level,
                R.id.ktv_zone_forward_opus_flag,
                R.id.ktv_zone_forward_opus_listen_num };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_zone_home_forward_opus_item, null);
    }

    public void setShowFlag(boolean isShow) {
        this.showFlag = isShow;
    }

    @Override
    public void renderData(final int position, View convertView,
            ViewHolder holder) {
        // The item is taken through getItem and cast, and a null item leaves the row's views as
        // they were.
        final ForwardedOpusInfo opus = (ForwardedOpusInfo) getItem(position);
        if (opus == null) {
            return;
        }

        SquareImageView albumImageView = (SquareImageView) holder.getView(R.id.ktv_zone_forward_opus_album_img);
        ImageView headImageView = (ImageView) holder
                .getView(R.id.ktv_zone_forward_opus_head);
        TextView opusNameView = (TextView) holder
                .getView(R.id.ktv_zone_forward_opus_song_name);
        TextView nickNameView = (TextView) holder
                .getView(R.id.ktv_zone_forward_opus_uploader_nickname);
        ImageView scoreView = (ImageView) holder
                .getView(R.id.ktv_zone_forward_opus_image_score_level);
        ImageView flagImageView = (ImageView) holder
                .getView(R.id.ktv_zone_forward_opus_flag);
        SkinSecondaryIconText listenNumView = (SkinSecondaryIconText) holder
                .getView(R.id.ktv_zone_forward_opus_listen_num);

        String albumnUrl = opus.getAlbumnURL();
        if (!TextUtils.isEmpty(albumnUrl)) {
            // Only the first occurrence of "120" in the cover URL is replaced with "240" before
            // the URL goes through ImageUrlUtils. The image is cropped with a 2 dp value for both
            // crop parameters, and a failed load falls back to the round no-cover drawable.
            Glide.with(mContext)
            .load(ImageUrlUtils.getImageUrl(albumnUrl.replaceFirst("120", "240")))
            .transform(new BitmapTransformation[] { new CircleCropTransformation(mContext, CommonUtils.dpToPx(mContext,2.0F), CommonUtils.dpToPx(mContext,2.0F)) })
            .placeholder(R.drawable.ktv_song_ablum_image_default)
            .error(R.drawable.ktv_song_no_ablum_url_image_round).into(albumImageView);
            
        } else {
            // An empty or null URL uses the same round drawable directly, with no network request.
            albumImageView
                    .setImageResource(R.drawable.ktv_song_no_ablum_url_image_round);
        }

        // counts above 9999 are shown in units of ten thousand
        String listenNumStr = "";
        // Worked example: 12345 gives 12345 / 10000.0 = 1.2345, which formats as "1.2" and then
        // "1.2万". A count of 9999 stays below the threshold and prints as "9999".
        if (opus.getListenNum() > 9999) {
            listenNumStr = String.format("%.1f", (float) opus.getListenNum() / 10000.0)
                    + "万";
        } else {
            // Appending the number to the empty string converts it to its decimal text.
            listenNumStr += opus.getListenNum();
        }
        listenNumView.setText(listenNumStr);

        final OpusBaseInfo opusBaseInfo = opus.getOpusBaseInfo();
        // Rows without base info or a player stop here, so only the cover and the count were set
        // for them.
        if (opusBaseInfo == null || opusBaseInfo.getPlayer() == null) {
            return;
        }

        PlayerBase player = opusBaseInfo.getPlayer();
        // The uploader's avatar is loaded with a circular transform and a default singer image as
        // placeholder.
        Glide.with(mContext)
        .load(ImageUrlUtils.getImageUrl(player.getHeadImg()))
        .placeholder(R.drawable.icon_singer_image_default)
        .transform(new BitmapTransformation[] { new GlideCircleTransform(mContext) })
        .into(headImageView);
        
        nickNameView.setText(player.getNickname());
        opusNameView.setText(opusBaseInfo.getOpusName());
        opusNameView.requestLayout();
        PlayerBase inviterplayer = opusBaseInfo.getInviterPlayer();
        // A row counts as forwarded when it has an inviter player with a positive id, and
        // bindFlags uses this to choose its icon.
        bindFlags(opusBaseInfo, inviterplayer != null && inviterplayer.getPlayerId() > 0, scoreView, flagImageView);

        // A new listener is set on each bind and replaces the one the recycled view held for its
        // previous item.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// A failure while recording the click is swallowed, so playback still starts.
            	try{
                    DataCollector.getInstance().trackClick(v);
                }catch (Throwable e){}
                performOpusClick(v);
            }
            
            public void performOpusClick(View v) {
                // The player is read again at tap time, so the ids used are those on the object
                // when it is tapped, not when it was bound.
                if (opusBaseInfo.getPlayer() != null) {
                    // The share-click event is skipped when the uploader's id equals the signed-in
                    // user's id.
                    if( opusBaseInfo.getPlayer().getPlayerId() != GlobalUser.getPlayerId()){
                    	UmsAgent.trackEvent(mContext, "ktv_userhomepage_shareclick");
                    }

                    // The playback queue is set from the full list, starting at the tapped
                    // position, before the player screen opens.
                    OpusPlaybackHelper.playOpusesFrom((Activity) mContext,
                            getItems(), position);
                    openOpus(opusBaseInfo.getOpusParentId(),
                            opusBaseInfo.getOpusName(),
                            opusBaseInfo.getPlayer().getPlayerId(),opusBaseInfo.getOpusHash());
                }
            }

        });
    }

    private void bindFlags(OpusBaseInfo info, boolean isforward,
            ImageView gradeView, ImageView flagView) {
        // The flag is hidden first, because the row may be recycled from an item that showed one.
        flagView.setVisibility(View.GONE);
        // A snippet icon set here is replaced by any branch of the chain below that matches, since
        // this if stands apart from that chain.
        if (info.getIsSnippet() == 1){
            flagView
            .setImageDrawable(IconManager.getInstance().getIcon(mContext, 196645));
            flagView.setVisibility(View.VISIBLE);
        }
        // Precedence, in order, is opus type 3, then type -10000, then forwarded, then activity
        // status 0 or 1; for example, a forwarded opus of type 3 shows the type-3 icon.
        if (info.getOpusType() == 3) {
            flagView.setVisibility(View.VISIBLE);
            flagView
                    .setImageDrawable(IconManager.getInstance().getIcon(mContext, 196642));
        }else if(info.getOpusType() == -10000){
        	flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196644));
        	flagView.setVisibility(View.VISIBLE);
        } else if (isforward) {
            flagView.setVisibility(View.VISIBLE);
            flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196643));
        } else if (info.getActivityStatus() == 0 || info.getActivityStatus() == 1) {
            flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196641));
            flagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * opusId is unboxed by putLong, so a null parent id throws a NullPointerException here.
     */
    protected void openOpus(Long opusId, String opusName, long player_id,String hash) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        bundle.putString("PLAY_OPUS_NAME_KEY", opusName);
        bundle.putLong("PLAY_OWNER_ID_KEY", player_id);
        bundle.putString("PLAY_OPUS_HASH_KEY", hash);
        // The screen is started through FragmentLauncher rather than this adapter's context.
        FragmentLauncher.startFragment(PlayOpusFragment.class, bundle);
    }
}
