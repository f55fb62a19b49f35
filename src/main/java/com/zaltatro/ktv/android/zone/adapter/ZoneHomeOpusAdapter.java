/*
 * Renders a user's opuses as list rows: a cover with rounded corners, a private marker, one flag
 * icon, the opus name, a score level icon and the listen count. renderData reads each
 * ZoneHomeOpusInfo and its OpusBaseInfo, and it skips the row when either one is missing. The flag
 * icon is chosen by a fixed precedence over snippet state, hire status, opus type and activity
 * status. The score icon comes from SongScoreHelper, which turns the stored score string into a
 * number and a second string that both feed the icon lookup.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.ZoneHomeOpusInfo;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.common.widget.SquareImageView;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;

public class ZoneHomeOpusAdapter extends
        BaseListAdapter2<ZoneHomeOpusInfo> {
    private boolean showFlag = false;

    public ZoneHomeOpusAdapter(Context context) {
        super(context);

    }

    @Override
    public int[] getFindViewByIDs(int itemViewType) {
        // These six ids are the views that renderData fetches from the ViewHolder, and every row
        // shares one layout.
        return new int[] { R.id.ktv_zone_home_opus_album,
                R.id.ktv_zone_home_opus_activity_flag,
                R.id.ktv_opus_show_private_flag, R.id.ktv_zone_home_opus_name,
                R.id.ktv_zone_home_opus_item_image_level,
                R.id.ktv_zone_home_opus_item_listened_count };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_zone_home_opus_item, null);
    }

    public boolean getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean isShow) {
        this.showFlag = isShow;
    }

    @Override
    public void renderData(int position, View convertView,
            ViewHolder holder) {
        ZoneHomeOpusInfo opus = getItemT(position);
        // A missing item or missing base info leaves the row's views as they were, because nothing
        // below is applied.
        if (opus == null || opus.getBaseInfo() == null) {
            return;
        }

        SquareImageView albumImageView = (SquareImageView) holder
                .getView(R.id.ktv_zone_home_opus_album);
        ImageView flagImageView = (ImageView) holder
                .getView(R.id.ktv_zone_home_opus_activity_flag);
        ImageView isPrivateFlagImageView = (ImageView) holder
                .getView(R.id.ktv_opus_show_private_flag);
        TextView nameView = (TextView) holder
                .getView(R.id.ktv_zone_home_opus_name);
        ImageView gradeLevelView = (ImageView) holder.getView(R.id.ktv_zone_home_opus_item_image_level);
        SkinSecondaryIconText listenedCountView = (SkinSecondaryIconText) holder
                .getView(R.id.ktv_zone_home_opus_item_listened_count);

        String albumnAvatorUrl = opus.getAlbumnURL();
        if (!TextUtils.isEmpty(albumnAvatorUrl)) {
        	// Only the first "120" in the URL is replaced with "240" before it passes through
        	// ImageUrlUtils.
        	String fristStr =  albumnAvatorUrl.replaceFirst("120", "240");
            // The crop uses 5 dp for both parameters, and a failed load shows the non-round
            // no-cover drawable.
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(fristStr))
                .placeholder(R.drawable.ktv_song_ablum_image_default)
                .error(R.drawable.ktv_song_no_ablum_url_image)
                .transform(new BitmapTransformation[] { new CircleCropTransformation(mContext,CommonUtils.dpToPx(mContext,5.0F),CommonUtils.dpToPx(mContext,5.0F)) }).into(albumImageView);
            

        } else {
            // An empty or null URL shows the round no-cover drawable instead, with no request
            // made.
            albumImageView
                    .setImageResource(R.drawable.ktv_song_no_ablum_url_image_round);
        }
        
        // Only the value 1 shows the private marker, and every other value hides it.
        if (opus.getIsPrivateOpus() == 1) {
            isPrivateFlagImageView.setVisibility(View.VISIBLE);
        } else {
            isPrivateFlagImageView.setVisibility(View.GONE);
        }

        OpusBaseInfo opusInfo = opus.getBaseInfo();
        int activityStatus = opusInfo.getActivityStatus();
        // The flag is hidden first, because a recycled row may still show a flag from its previous
        // item.
        flagImageView.setVisibility(View.GONE);
        int hireStatus = opusInfo.getStatus();
        if(opusInfo.getOpusType()==-10000||opusInfo.getOpusType()==5){ // these types are shown as ordinary opuses
        	// The new type is written onto the list's own OpusBaseInfo, so it stays for later
        	// renders and for any other code reading that object.
        	opusInfo.setOpusType(0); 
        }if (opusInfo.getIsSnippet() == 1){
            // A snippet icon set here is replaced when any branch of the chain below matches,
            // because this if is not part of that chain.
            flagImageView.setVisibility(View.VISIBLE);;
            flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163861));
        }if(hireStatus == -2){
        	// Hire status -2 or -3 wins over every type and activity check below; for example, a
        	// type-3 opus with status -2 shows the -2 icon.
        	flagImageView.setVisibility(View.VISIBLE);;
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163863));
        }else if(hireStatus == -3){
        	flagImageView.setVisibility(View.VISIBLE);;
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163864));
        }else if(opusInfo.getOpusType() == 5){
        	flagImageView.setVisibility(View.VISIBLE);;
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 163859));
        }else if( opusInfo.getOpusType() == -10000){
        	flagImageView.setVisibility(View.VISIBLE);;
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163860));
        }else if( opusInfo.getOpusType() == 3){
        	flagImageView.setVisibility(View.VISIBLE);;
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163858));
        }else if( opusInfo.getOpusType() == 4){
        	flagImageView.setVisibility(View.VISIBLE);
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163862));
        }else if(activityStatus == 0 || activityStatus == 1){
        	// Activity status 0 or 1 is checked before types 15 and 16, so a type-15 opus with
        	// activity status 1 shows the activity icon.
        	flagImageView.setVisibility(View.VISIBLE);;
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163857));
        }else if(opusInfo.getOpusType() == 15){
        	flagImageView.setVisibility(View.VISIBLE);;
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163873));
        }else if(opusInfo.getOpusType() == 16){
        	flagImageView.setVisibility(View.VISIBLE);;
        	flagImageView.setImageDrawable(IconManager.getInstance().getIcon(mContext,163874));
        }

        nameView.setText(opusInfo.getOpusName());
        // An empty or null score hides the level icon, and decryption is not attempted.
        if (TextUtils.isEmpty(opusInfo.getScore())) {
            gradeLevelView.setVisibility(View.GONE);
        } else {
            gradeLevelView.setVisibility(View.VISIBLE);
            // The one-element array is an out-parameter: decryptAverageScore fills slot 0 with a
            // string, and index 0 of the array it returns is the numeric score.
            String[] encryptTemp = new String[1];
            float scoreStr = SongScoreHelper.decryptAverageScore(opusInfo.getScore(),encryptTemp)[0];
            String encryptStr = encryptTemp[0];
            // The level icon resource depends on both the numeric score and the string that came
            // back through the out-parameter.
            int imageLevel = SongScoreHelper.getLevelForSmallIconRest(scoreStr, encryptStr);
            gradeLevelView.setImageResource(imageLevel);
        }
        // The play icon is set on every bind, so it is there whatever the recycled view held
        // before.
        listenedCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_zone_opus_play_icon,0,0,0);
        // Only a count of exactly zero hides the view, and any other value is shown through
        // NumberFormatter.
        if (opus.getListenNum() == 0) {
            listenedCountView.setVisibility(View.GONE);
        } else {
            listenedCountView.setVisibility(View.VISIBLE);
            listenedCountView.setText(NumberFormatter.formatCount(opus.getListenNum()));
        }
    }

    public void release() {

    }

}
