/*
 * Shows a city's hottest works as rows with a cover image, a title with an optional SSS badge, and
 * the uploader's nickname. renderData hides the row first and reveals it only once an item exists.
 * It then loads the cover with Glide and turns the score string into a level through
 * SongScoreHelper to pick the badge. Last, it sets a left margin that depends on the position.
 */
package com.zaltatro.ktv.android.withdrawscash.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.withdraw.WithdrawOpusInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.SquareImageView;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;

/**
 * 兑现界面城市最热作品adapter
 */
public class CityOpusAdapter extends BaseListAdapter2<WithdrawOpusInfo> {
    public CityOpusAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_city_heat_opus_item, R.id.ktv_opus_uploader_head_image, com.zaltatro.common.R.id.ktv_opus_name, R.id.ktv_opus_player_name};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_withdraw_exchange_city_opus_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        View rootView = (View) viewHolder.getView(R.id.ktv_city_heat_opus_item);
        // Hiding the row first means a null item leaves an invisible row instead of showing the
        // previous item's content.
        rootView.setVisibility(View.GONE);

        final WithdrawOpusInfo opusInfo = getItemT(position);
        if (opusInfo == null) {
            return;
        }


        rootView.setVisibility(View.VISIBLE);

        SquareImageView opusHeadImg = (SquareImageView) viewHolder.getView(R.id.ktv_opus_uploader_head_image);
        TextView opusNameTv = (TextView) viewHolder.getView(com.zaltatro.common.R.id.ktv_opus_name);
        TextView opusUploaderTv = (TextView) viewHolder.getView(R.id.ktv_opus_player_name);
        //设置歌曲专辑图，有则用专辑图，无则用头像图
        if (!TextUtils.isEmpty(opusInfo.getAlbumnURL())) {
            // replaceFirst swaps only the first "120" in the album URL for "240", so a path
            // segment /120/ becomes /240/ and the rest of the URL is unchanged.
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(opusInfo.getAlbumnURL().replaceFirst("120", "240")))
                    .placeholder(R.drawable.ktv_song_ablum_image_default).into(opusHeadImg);
        } else if (opusInfo.getPlayer() != null) {
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(opusInfo.getPlayer().getHeadImg()))
                    .placeholder(com.zaltatro.common.R.drawable.icon_singer_image_default_square).into(opusHeadImg);
        }

        opusNameTv.setText(opusInfo.getOpusName());

        //设置SSS标签
        String score = opusInfo.getScore();
        if (!TextUtils.isEmpty(score)) {
            // split is a one-slot holder passed to decryptAverageScore. Its index 0 is then read,
            // together with the first returned number, by getScoreLevelEnum.
            String[] split = new String[1];
            double decScore = SongScoreHelper.decryptAverageScore(score, split)[0];
            SongScoreHelper.ScoreLevel scoreLevel = SongScoreHelper.getScoreLevelEnum(decScore, split[0]);
            if (scoreLevel == SongScoreHelper.ScoreLevel.SSS) {
                opusNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_scorelevel_small_sss, 0);
            } else {
                // Any level other than SSS, and an empty score, clear the drawables so a reused
                // row loses an earlier badge.
                opusNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }else {
            opusNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        PlayerBase player = opusInfo.getPlayer();
        // With no player, the nickname view is not updated.
        if (player != null) {
            opusUploaderTv.setText(player.getNickname());

        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every row except position 0 gets a 7 dp left margin, so positions 1, 2 and later are
        // each inset by 7 dp while position 0 has none.
        if (position != 0) {
            layoutParams.leftMargin = CommonUtils.dpToPx(mContext, 7);
        } else {
            layoutParams.leftMargin = 0;
        }
        // New LayoutParams are created on each bind with full width and wrap-content height. They
        // replace any params the view already had.
        convertView.setLayoutParams(layoutParams);
    }
}
