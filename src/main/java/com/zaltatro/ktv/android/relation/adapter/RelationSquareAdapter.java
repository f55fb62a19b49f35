/*
 * Renders relationship topic cards in a list and hands user actions to a RelationSquareListener.
 * getFindViewByIDs lists the view ids for the row layout from getLayout, and renderData fills each
 * card from a RelationTopicInfo and its PlayerBase. A card's colour theme comes from its relation
 * type, and its tag texts come from the age range, the wanted gender and names in
 * RelationConfigCache. Apply taps and long presses go to the listener set through setListener,
 * while tapping the header opens the poster's profile page. insert puts a new topic at the top of
 * the shared mList and redraws the list.
 */
package com.zaltatro.ktv.android.relation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.relation.RelationTopicInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

public class RelationSquareAdapter extends BaseListAdapter2<RelationTopicInfo> {

    /**
     * Each theme has a text colour and a tag fill colour: blue for relation type 2, pink for type
     * 1 and yellow for any other value.
     */
    private int blueTextColor = Color.parseColor("#5C7392");
    private int pinkTextColor = Color.parseColor("#8D5E72");
    private int yellowTextColor = Color.parseColor("#89774C");
    private int blueNormalColor = Color.parseColor("#CBDDF7");
    private int pinkNormalColor = Color.parseColor("#F8D7E5");
    private int yellowNormalColor = Color.parseColor("#F7E8C3");

    /**
     * May be null until setListener is called; every handler checks it, so apply taps and long
     * presses are ignored while it is unset.
     */
    private RelationSquareListener listener;

    /** 新发布的话题放到最前 */
    public void insert(RelationTopicInfo info) {
        // notifyDataSetChanged redraws every row, which also moves the 40dp top margin from the
        // old first card to the new one.
        mList.add(0, info);
        notifyDataSetChanged();
    }

    public void setListener(RelationSquareListener listener) {
        this.listener = listener;
    }

    public RelationSquareAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int[] getFindViewByIDs(int type) {
        // The same id set is returned for every view type, and each id is fetched in renderData
        // through the holder.
        return new int[]{
                // 玩家头像
                R.id.ktv_user_head_img,
                // item 背景布局
                R.id.ktv_relation_item_bg,
                // 背景图片
                R.id.ktv_relation_bg_image,
                // 玩家昵称
                com.zaltatro.common.R.id.ktv_user_name,
                // 等级
                R.id.ktv_kingpk_level,
                // 性别
                R.id.ktv_user_gender,
                // 年龄
                R.id.ktv_user_age,
                // 发布时间
                R.id.ktv_create_time,
                R.id.ktv_apply_btn,
                // 描述内容
                R.id.ktv_relation_desc,
                // 标签内容 关系类型 标签
                R.id.ktv_relation_type,
                // 标签内容 性别 标签
                R.id.ktv_relation_gender,
                // 标签内容 年龄段 标签
                R.id.ktv_relation_age,
                // 个人信息
                R.id.ktv_relation_header_info,
                // 年龄性别类型布局
                R.id.ktv_relation_age_and_gender
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int type) {
        return inflater.inflate(R.layout.douge_relationship_square_item_layout, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        // Rows whose topic or player is null return early, so a recycled view keeps whatever
        // content and listeners it had before.
        final RelationTopicInfo item = getItemT(position);
        if (item == null || item.getPlayerBaseV2() == null) {
            return;
        }
        ImageView headImg = (ImageView) holder.getView(R.id.ktv_user_head_img);
        final View itemBg = (View) holder.getView(R.id.ktv_relation_item_bg);
        ImageView bgImage = (ImageView) holder.getView(R.id.ktv_relation_bg_image);
        TextView userName = (TextView) holder.getView(com.zaltatro.common.R.id.ktv_user_name);
        TextView kingPKLevel = (TextView) holder.getView(R.id.ktv_kingpk_level);
        ImageView gender = (ImageView) holder.getView(R.id.ktv_user_gender);
        TextView age = (TextView) holder.getView(R.id.ktv_user_age);
        TextView desc = (TextView) holder.getView(R.id.ktv_relation_desc);
        TextView createTime = (TextView) holder.getView(R.id.ktv_create_time);

        final View applyBtn = (View) holder.getView(R.id.ktv_apply_btn);
        RoundRectTextView relationType = (RoundRectTextView) holder.getView(R.id.ktv_relation_type);
        RoundRectTextView ageInterval = (RoundRectTextView) holder.getView(R.id.ktv_relation_age);
        RoundRectTextView genderTag = (RoundRectTextView) holder.getView(R.id.ktv_relation_gender);

        View headerInfo = (View) holder.getView(R.id.ktv_relation_header_info);
        RoundBgLinearLayout ageAndGender = (RoundBgLinearLayout) holder.getView(R.id.ktv_relation_age_and_gender);
        FrameLayout.LayoutParams itemBgParams = (FrameLayout.LayoutParams) itemBg.getLayoutParams();
        // Only the first card gets a 40dp top margin, and every other position resets it to 0
        // because recycled views may still carry it.
        if (position == 0) {
            itemBgParams.topMargin = CommonUtils.dpToPx(mContext, 40.0F);
        } else {
            itemBgParams.topMargin = 0;
        }
        final PlayerBase playerBase = item.getPlayerBaseV2();
        // Loads the avatar as a circle, with the default singer icon shown while loading and on
        // error.
        Glide.with(mContext)
                .load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                .transform(new BitmapTransformation[] { new GlideCircleTransform(mContext) })
                .placeholder(R.drawable.icon_singer_image_default)
                .error(R.drawable.icon_singer_image_default)
                .into(headImg);

        userName.setText(item.getPlayerBaseV2().getNickname());
        userName.requestLayout();
        // Visibility is reset before branching because of view recycling; gender 1 shows the male
        // icon with a blue badge, 0 the female icon with a pink badge, and any other value hides
        // the icon.
        gender.setVisibility(View.VISIBLE);
        int genderResId = 0;
        if (item.getGender() == 1) {
            genderResId = R.drawable.douge_relation_male_icon;
            ageAndGender.setColor(Color.parseColor("#20A5F2"), 0);
        } else if (item.getGender() == 0) {
            genderResId = R.drawable.douge_relation_female_icon;
            ageAndGender.setColor(Color.parseColor("#FF7387"), 0);
        } else {
            gender.setVisibility(View.GONE);
        }
        gender.setImageResource(genderResId);


        String strDes = item.getContent();
        // The description is hidden for null, empty or whitespace-only content.
        if (FormatUtil.isEmptyOrNull(strDes) || FormatUtil.isBlankString(strDes)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(strDes);
        }

        createTime.setText(TimeFormatUtils.formatRelativeDateTime(item.getCreateTime(), false));

        KingPkCoinHelper.showLevelBadge(kingPKLevel, item.getPlayerBaseV2().getLevelInfo());

        // Cleared first so a recycled row never shows the previous card's age.
        age.setText("");
        // Text is set only when a birthday exists, age display is enabled in the config cache and
        // the resolved value is non-empty; a resolved "23" becomes "23岁".
        if (!TextUtils.isEmpty(item.getBirthday()) && RelationConfigCache.isAgeEnabled()) {
            // 年龄
            StringBuffer ageBuf = new StringBuffer();
            String birthday = TimeFormatUtils.resolveDateFallback(item.getBirthday());
            if (!TextUtils.isEmpty(birthday)) {
                age.setText(ageBuf.append(birthday).append("岁").toString());
            }
        }

        // Applies the theme to the card background, the texture image and all three tags, so a
        // recycled card fully switches colour.
        if (item.getRelationType() == 2) {
            itemBg.setBackgroundResource(R.drawable.douge_relation_square_item_bg_blue);
            bgImage.setBackgroundResource(R.drawable.douge_relation_item_blue_texture_bg);
            relationType.setTextColor(blueTextColor);
            ageInterval.setTextColor(blueTextColor);
            genderTag.setTextColor(blueTextColor);
            relationType.setNormalColor(blueNormalColor);
            genderTag.setNormalColor(blueNormalColor);
            ageInterval.setNormalColor(blueNormalColor);
        } else if (item.getRelationType() == 1) {
            itemBg.setBackgroundResource(R.drawable.douge_relation_square_item_bg_pink);
            bgImage.setBackgroundResource(R.drawable.douge_relation_item_pink_texture_bg);
            relationType.setTextColor(pinkTextColor);
            ageInterval.setTextColor(pinkTextColor);
            genderTag.setTextColor(pinkTextColor);
            relationType.setNormalColor(pinkNormalColor);
            genderTag.setNormalColor(pinkNormalColor);
            ageInterval.setNormalColor(pinkNormalColor);
        } else {
            itemBg.setBackgroundResource(R.drawable.douge_relation_square_item_bg_yellow);
            bgImage.setBackgroundResource(R.drawable.douge_relation_item_yellow_texture_bg);
            relationType.setTextColor(yellowTextColor);
            ageInterval.setTextColor(yellowTextColor);
            genderTag.setTextColor(yellowTextColor);
            relationType.setNormalColor(yellowNormalColor);
            genderTag.setNormalColor(yellowNormalColor);
            ageInterval.setNormalColor(yellowNormalColor);
        }
        StringBuffer ageIntervalBuf = new StringBuffer();
        // Both bounds at 0 means no age limit; otherwise min 18 and max 25 produce "18-25岁", and
        // min 0 with max 30 produces "0-30岁".
        if (item.getAgeMax() == 0 && item.getAgeMin() == 0) {
            ageIntervalBuf.append("年龄不限");
        } else {
            ageIntervalBuf.append(item.getAgeMin());
            ageIntervalBuf.append("-");
            ageIntervalBuf.append(item.getAgeMax());
            ageIntervalBuf.append("岁");
        }
        ageInterval.setText(ageIntervalBuf);
        // The relation type tag is shown only for a positive type that has a non-empty first name
        // in RelationConfigCache.
        if (item.getRelationType() > 0 && !FormatUtil.isEmptyOrNull(RelationConfigCache.getFirstName(item.getRelationType()))) {
            relationType.setVisibility(View.VISIBLE);
            relationType.setText(RelationConfigCache.getFirstName(item.getRelationType()));
        } else {
            relationType.setVisibility(View.GONE);
        }

        // Uses the same codes as the poster's gender: 0 shows the female label, 1 the male label
        // and any other value no limit.
        if (item.getWantGender() == 0) {
            genderTag.setText("女生");
        } else if (item.getWantGender() == 1) {
            genderTag.setText("男生");
        } else {
            genderTag.setText("性别不限");
        }

        // Listeners are replaced on every bind, so each captures this row's position and item; the
        // listener gets only the position and must look up the topic itself.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                if (listener != null) {
                    listener.onApplyClicked(position);
                }
            }
        });

        headerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                // A tap on the current user's own header does nothing; any other tap is tracked
                // and opens that player's profile page.
                if (GlobalUser.getUserId() == playerBase.getPlayerId()) {
                    return;
                }
                UmsAgent.trackEvent(mContext, "ktv_singerpk_relation_center_userinfo_click");
                FragmentStartHelper.openZonePage(playerBase.getPlayerId());
            }
        });
        // Both long-press handlers report itemBg as the anchor view plus the topic id, and return
        // true to consume the press.
        headerInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    DataCollector.getInstance().trackLongClick(v);
                } catch (Throwable e) {}
                if (listener != null) {
                    listener.onTopicLongClicked(itemBg, item.getTopicId());
                }
                return true;
            }
        });
        itemBg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    DataCollector.getInstance().trackLongClick(v);
                } catch (Throwable e) {}
                if (listener != null) {
                    listener.onTopicLongClicked(itemBg, item.getTopicId());
                }
                return true;
            }
        });

    }

    /**
     * Implemented by the screen that owns the list, to handle apply requests by row position and
     * long presses by topic id.
     */
    public interface RelationSquareListener {

        void onApplyClicked(int position);

        void onTopicLongClicked(View v, long topicId);

    }
}
