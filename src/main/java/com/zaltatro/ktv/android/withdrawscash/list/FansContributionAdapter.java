/*
 * Shows fans ranked by contribution in a recycler list, with the top entry in its own larger
 * layout. Two item renderers divide the positions between them, and both call renderFans.
 * renderFans sizes the avatar by position, then fills the nickname, gender icon, player info, rank
 * medal or number, avatar and formatted contribution.
 */
package com.zaltatro.ktv.android.withdrawscash.list;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.withdraw.WithdrawFans;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;

/**
 * @description : 粉丝贡献值列表
 */
public class FansContributionAdapter extends BaseRecyclerAdapter<WithdrawFans> {
    /**
     * Handed to every PlayerAvatarBinder and PlayerInfoBinder created in renderFans.
     */
    private AbsFrameworkFragment fragment;

    public FansContributionAdapter(AbsFrameworkFragment fragment,Context context) {
        super(context);
        this.fragment = fragment;

        addRenderer(new FirstRankDelegate()); // the recycler adapter's item renderers (were addDelegate)
        addRenderer(new OtherRankDelegate());
    }

    protected void renderFans(ViewHolder holder, WithdrawFans fans, int position ) {
        TextView userName = (TextView) holder.getView(R.id.ktv_fans_user_name);
        TextView kbean = (TextView) holder.getView(R.id.ktv_kbean_value);
        TextView rank = (TextView) holder.getView(R.id.ktv_fans_rank);
        ImageView vip = (ImageView) holder.getView(R.id.ktv_vip_player_icon);

        // A new binder is built on each bind. Sizing happens before the null check, so even an
        // empty item gets the avatar size for its position.
        PlayerAvatarBinder avatarBinder = new PlayerAvatarBinder(fragment, holder);
        // Position 0 gets a 79 dp image with large badges, and every other position gets 45 dp
        // with small badges, matching the two renderer layouts.
        if (position == 0) {
            avatarBinder.setImageSize(DeviceUtils.dip2px(mContext, 79.0F));
            avatarBinder.applyLargeBadgeSize();
        } else {
            avatarBinder.setImageSize(DeviceUtils.dip2px(mContext, 45.0F));
            avatarBinder.applySmallBadgeSize();
        }

        // A null item or null player leaves the name, rank and amount views untouched.
        if (fans != null && fans.getPlayerBase() != null) {

            userName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
            userName.setText(fans.getPlayerBase().getNickname());
            // Sex 1 shows the male icon and 0 the female icon; any other value clears the end
            // drawable.
            if (fans.getPlayerBase().getSex() == 1) {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
            } else if (fans.getPlayerBase().getSex() == 0) {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
            } else {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            PlayerInfoBinder playBinder = new PlayerInfoBinder(fragment, userName, vip);
            playBinder.bind(fans.getPlayerBase());

            // Positions 0 to 2 show a medal background with empty text. From position 3 on, the
            // text is the 1-based rank, so position 3 shows "4", and the background is cleared so
            // a reused view loses its medal.
            if (position == 0) {
                rank.setText("");
                rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_achievement_honor_rank_first));

            } else if (position == 1) {
                rank.setText("");
                rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_achievement_honor_rank_second));
            } else if (position == 2) {
                rank.setText("");
                rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_achievement_honor_rank_third));
            } else {
                rank.setText("" + (position + 1));
                rank.setBackgroundDrawable(null);
            }

            avatarBinder.bindPlayer(fans.getPlayerBase(), true);

            // Amounts of 100000000 or more are divided by 100000000, so 250000000 gives 2.5, which
            // formatNumber renders with its two-digit setting for the big-value string. Smaller
            // amounts go straight into the regular string.
            if (fans.getkNum() >= 100000000){
                double bigCoinnum = fans.getkNum()/100000000f;
                String bigCoinStr = CommonUtils.formatNumber(bigCoinnum, 2, false);
                kbean.setText(CoinBeanResolver.replaceBeanName(mContext.getString(R.string.ktv_withdraw_fans_contribute_value_big, bigCoinStr)));
            }else {
                kbean.setText(CoinBeanResolver.replaceBeanName(mContext.getString(R.string.ktv_withdraw_fans_contribute_value,fans.getkNum())));
            }
        }
    }

    /**
     * Accepts only position 0 and uses the first-place layout.
     */
    class FirstRankDelegate implements ItemRenderer<WithdrawFans> {

        @Override
        public int getLayoutId() {
            return R.layout.ktv_fans_kd_contribute_first_item;
        }

        @Override
        public boolean accept(WithdrawFans bean, int position) {
            return position == 0;
        }

        @Override
        public void render(ViewHolder holder, WithdrawFans bean, int position) {
            renderFans(holder,bean,position);
        }
    }

    /**
     * Accepts every position except 0, so together with FirstRankDelegate each position has
     * exactly one renderer.
     */
    class OtherRankDelegate implements ItemRenderer<WithdrawFans> {

        @Override
        public int getLayoutId() {
            return R.layout.ktv_fans_kd_contribute_item;
        }

        @Override
        public boolean accept(WithdrawFans bean, int position) {
            return position != 0;
        }

        @Override
        public void render(ViewHolder holder, WithdrawFans bean, int position) {
            renderFans(holder,bean,position);
        }
    }
}
