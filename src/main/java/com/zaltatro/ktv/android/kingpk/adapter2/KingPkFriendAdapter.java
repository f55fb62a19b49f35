/*
 * Binds recommended players into PK friend rows. Each row gets a circular avatar, a nickname, an
 * optional PK level with stars, a follow button, and a reason line built from the recommendation
 * source. Views come from the base adapter's ViewHolder using the ids in getFindViewByIDs, and
 * renderData fills them per position. Tapping a row records a click and opens the player's zone
 * page when the id is positive.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.glide.GlideCircleTransform;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

/**
 * 超级PK合唱好友adapter
 */
public class KingPkFriendAdapter extends BaseListAdapter2<DynamicRecommendPlayer> implements
        View.OnClickListener {

    /**
     * A single value shared by all rows and set from outside; it only feeds the follow button's
     * statistics string as position plus one.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public KingPkFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int itemType) {
        // Every id that renderData fetches through the ViewHolder is listed here, and the same ids
        // serve any itemType.
        int[] resArray = new int[]{R.id.ktv_head_img, com.zaltatro.common.R.id.ktv_user_name, R.id.ktv_add_friend_describe_text, R.id.ktv_follow_btn, R.id.ktv_player_level_ll, R.id.ktv_kingpk_level, R.id.ktv_kingpk_grade};
        return resArray;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int itemType) {
        return inflater.inflate(R.layout.ktv_kingpk_may_know_friend_item, null);
    }


    @Override
    public void renderData(final int pos, View convertView, ViewHolder viewHolder) {
        final DynamicRecommendPlayer player = getItemT(pos);

        // Rows without a player return early, leaving whatever the view already shows.
        if (player == null || player.getPlayer() == null) {
            return;
        }
        ImageView headImg = (ImageView) viewHolder.getView(R.id.ktv_head_img);
        TextView userName = (TextView) viewHolder.getView(com.zaltatro.common.R.id.ktv_user_name);
        TextView describeText = (TextView) viewHolder.getView(R.id.ktv_add_friend_describe_text);

        DymaticFollowButton followBtn = (DymaticFollowButton) viewHolder.getView(R.id.ktv_follow_btn);
        followBtn.setFromPage(2);

        // 加载用户头像
        Glide.with(mContext)
                .load(ImageUrlUtils.getImageUrl(player.getPlayer().getHeadImg()))
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .placeholder(R.drawable.icon_singer_image_default)
                .error(R.drawable.icon_singer_image_default)
                .into(headImg);


        userName.setText(player.getPlayer().getNickname());
        userName.requestLayout();
        userName.setTag(pos);

        View playerLevelLl = (View) viewHolder.getView(R.id.ktv_player_level_ll);
        KtvRatingBar gradeBar = (KtvRatingBar)viewHolder.getView(R.id.ktv_kingpk_grade);
        TextView levelText = (TextView)viewHolder.getView(R.id.ktv_kingpk_level);
        // Hidden first so a reused view whose player lacks level info does not keep the previous
        // player's level.
        playerLevelLl.setVisibility(View.GONE);
        if (player.getLevelInfo() != null) {
            playerLevelLl.setVisibility(View.VISIBLE);
            // For example, getStarNum 5 sets five stars directly; only 0 triggers the level-based
            // count.
            int totalStar = player.getStarNum();
            // Mended: the fallback called isIgnorableErrorCode (a boolean) on the level; the star count
            // comes from the fractional level as everywhere else (KingPkHelper.bindStarBar).
            gradeBar.setStarTotalCount(totalStar == 0 ? KingPkHelper.fractionToTenths(player.getLevel()) : totalStar);
            KingPkHelper.bindLevelText(levelText, player.getLevelInfo());
        }

        followBtn.bindData(player, player.getPlayer().getPlayerId());
        followBtn.setStatus(player.getStatus());
        // Uses the adapter-wide position rather than pos, so every row reports the same value.
        followBtn.setStatistics(String.valueOf(this.position + 1));

        String describe = player.getSourceContent();
        int source = player.getSource();
        // For source 1, empty content becomes the address-book default, then the current user's
        // local contact name is appended after a full-width colon. For example, the default text
        // plus contact name N gives 通讯录好友：N. Source 2 only swaps empty content for the WeChat
        // default; other sources show the content unchanged.
        if (source == 1) {
            String contactName = ContactDatabase.queryContactName(UserEnvironment.getUserId(), player.getPlayer().getPlayerId());
            describe = FormatUtil.isEmptyOrNull(describe) ? "通讯录好友" : describe;
            if (!FormatUtil.isEmptyOrNull(contactName)) {
                describe = describe + "：" + contactName;
            }
        } else if (source == 2) {
            describe = FormatUtil.isEmptyOrNull(describe) ? "可能是你的微信好友" : describe;
        }
        describeText.setText(describe);

        // Each bind creates a new listener that captures this row's player, so a reused view opens
        // the right profile.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking failures of any kind are swallowed so the profile still opens.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onPlayerClick(v);
            }

            private void onPlayerClick(View v) {
                long playerId = player.getPlayer().getPlayerId();
                // Ids of 0 or below open nothing.
                if (playerId > 0) {
                    FragmentStartHelper.openZonePage(playerId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
