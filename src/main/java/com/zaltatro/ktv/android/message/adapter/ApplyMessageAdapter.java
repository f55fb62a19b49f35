/*
 * Binds relationship application messages into list rows. addData merges incoming messages into
 * the adapter's list, skipping any whose msgId is already there, and then refreshes the list.
 * renderData fills one row from the item's player and business data. It picks a status tag or
 * agree/disagree buttons by apply status, and a blue, pink or yellow palette by relation type.
 * Agree, disagree and profile taps are reported to UmsAgent with codes 1, 2 and 3; agree and
 * disagree taps then go to the ApplyActionListener given to setListener.
 */
package com.zaltatro.ktv.android.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.news.ApplyMessageList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.GrayRelativeLayout;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.List;

/**
 * 关系申请消息列表适配器
 */
public class ApplyMessageAdapter extends BaseListAdapter2<ApplyMessageList.ApplyMessage> {
    @Override
    public void addData(List<ApplyMessageList.ApplyMessage> content) {
        checkRunInUiThread();
        // A null or empty batch returns before notifyDataSetChanged, so the list is not refreshed
        // for it.
        if (null == content || 0 >= content.size()) {
            return;
        }
        // Duplicates are checked only when the list already has items: each non-null incoming
        // message is compared by msgId against mList, which grows as items are added, so repeats
        // inside the same batch are skipped too. Example: mList holds msgIds 5 and 7 and content
        // holds 7, 9, 9; only the first 9 is added, giving 5, 7, 9.
        if(CollectionUtils.isNotEmpty(mList)){
            for (ApplyMessageList.ApplyMessage data : content) {
                if (data == null) continue;
                boolean hasContains = false;
                for(ApplyMessageList.ApplyMessage tempContact : mList) {
                    if(tempContact.getMsgId() == data.getMsgId()) {
                        hasContains = true;
                        break;
                    }
                }
                if(!hasContains){
                    mList.add(data);
                }
            }
        }else{
            // When the list is empty, the batch is added as it is, with no msgId check and no null
            // filtering.
            mList.addAll(content);
        }
        notifyDataSetChanged();
    }
    /**
     * 申请消息同意和拒绝监听
     * @param listener
     */
    public void setListener(ApplyActionListener listener) {
        // Pass null to stop forwarding; the click handlers check for null before calling the
        // listener.
        this.listener = listener;
    }

    /**
     * Read when a button is tapped, not when the row is bound, so a listener set after binding
     * still receives the clicks.
     */
    private ApplyActionListener listener;

    public ApplyMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int i) {
        // Every id that renderData looks up through holder.getView is in this array, so a view
        // added to renderData needs its id here as well. The argument is ignored, so every view
        // type gets the same ids.
        return new int[]{
                R.id.ktv_user_head_img, R.id.ktv_relation_item_bg, R.id.ktv_relation_bg_image,
                com.zaltatro.common.R.id.ktv_user_name, R.id.ktv_kingpk_level, R.id.ktv_user_gender,
                R.id.ktv_user_age, R.id.ktv_create_time, R.id.ktv_status_text, R.id.ktv_tips_text,
                R.id.ktv_gift_layout, R.id.ktv_disagree_btn, R.id.ktv_agree_btn, R.id.ktv_buttonArea,
                R.id.ktv_gift_img, R.id.ktv_content_layout, R.id.ktv_card_arrow,R.id.ktv_subtitle,
                R.id.ktv_relation_age_and_gender,R.id.ktv_relation_header_info
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int i) {
        // The same item layout is used for every view type, and it is inflated with no parent.
        return inflater.inflate(R.layout.douge_relationship_apply_item_layout, null);
    }

    /**
     * 申请消息同意和拒绝监听
     */
    public interface ApplyActionListener {
        /**
         * Both callbacks get the position captured when the row was bound, together with that
         * row's message.
         */
        void onAgree(int position, ApplyMessageList.ApplyMessage data);
        void onDisagree(int position, ApplyMessageList.ApplyMessage data);
    }

    /**
     * Each relation type has three colors: one for tip and tag text, one for the content and tag
     * background, and one for the gift area background. renderData chooses the set by relation
     * type.
     */
    private int blueTextColor = Color.parseColor("#2654A0");
    private int pinkTextColor = Color.parseColor("#BE3F77");
    private int yellowTextColor = Color.parseColor("#9E6928");

    private int blueBgColor = Color.parseColor("#C7DCFF");
    private int pinkBgColor = Color.parseColor("#FFCDE3");
    private int yellowBgColor =Color.parseColor("#F9E9C1");

    private int blueGiftBgColor = Color.parseColor("#B4D0FF");
    private int pinkGiftBgColor = Color.parseColor("#F8B0D0");
    private int yellowGiftBgColor =Color.parseColor("#F6DD9E");
    @Override
    public void renderData(final int pos, View view, ViewHolder holder) {
        final ApplyMessageList.ApplyMessage data=getItemT(pos);
        // Rows whose message, player data or business data is null are left as they were.
        if(data == null || data.getPlayerBaseV2() == null || data.getBusiness() == null){
            return;
        }
        ImageViewCompat arrowImg = (ImageViewCompat) holder.getView(R.id.ktv_card_arrow);
        ImageViewCompat giftImg=(ImageViewCompat) holder.getView(R.id.ktv_gift_img);
        ImageView headImg = (ImageView) holder.getView(R.id.ktv_user_head_img);
        GrayRelativeLayout itemBg = (GrayRelativeLayout) holder.getView(R.id.ktv_relation_item_bg);
        ImageView bgImg= ((ImageView) holder.getView(R.id.ktv_relation_bg_image));
        TextView nameTxt = (TextView) holder.getView(com.zaltatro.common.R.id.ktv_user_name);
        TextView levelTxt = (TextView) holder.getView(R.id.ktv_kingpk_level);
        ImageView genderImg = (ImageView) holder.getView(R.id.ktv_user_gender);
        TextView ageText = (TextView) holder.getView(R.id.ktv_user_age);
        TextView tipsText = (TextView) holder.getView(R.id.ktv_tips_text);
        TextView subTitleText=(TextView) holder.getView(R.id.ktv_subtitle);
        TextView timeText = (TextView) holder.getView(R.id.ktv_create_time);
        RoundRectTextView tagTxt = (RoundRectTextView) holder.getView(R.id.ktv_status_text);
        View disagreeBtn =(View) holder.getView(R.id.ktv_disagree_btn);
        View agreeBtn = (View) holder.getView(R.id.ktv_agree_btn);
        View operateButtonLayout = (View) holder.getView(R.id.ktv_buttonArea);
        RoundBgRelativeLayoutView giftLayout = (RoundBgRelativeLayoutView) holder.getView(R.id.ktv_gift_layout);
        RoundBgRelativeLayoutView contentLayout=(RoundBgRelativeLayoutView) holder.getView(R.id.ktv_content_layout);
        RoundBgLinearLayout info=(RoundBgLinearLayout) holder.getView(R.id.ktv_relation_age_and_gender);
        View userInfo=(View) holder.getView(R.id.ktv_relation_header_info);

        // Views here may still show an earlier item's state, so gray, gift, tag and button
        // visibility are reset before the branches below change them.
        itemBg.setGray(false);
        giftLayout.setVisibility(View.GONE);
        tagTxt.setVisibility(View.VISIBLE);
        operateButtonLayout.setVisibility(View.GONE);
        // A gift loads its icon, using the default gift drawable while loading and on error, and
        // shows the subtitle, which is looked up from the relation type rather than from the gift.
        if(data.getBusiness().getGift()!=null){
            Glide.with(mContext)
                    .load(ImageUrlUtils.getImageUrl(data.getBusiness().getGift().getGiftUrl()))
                    .placeholder(com.zaltatro.common.R.drawable.ktv_default_gift_icon).error(com.zaltatro.common.R.drawable.ktv_default_gift_icon)
                    .into(giftImg);
            giftLayout.setVisibility(View.VISIBLE);
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(RelationConfigCache.getGiftPackNameById(data.getBusiness().getRelationType()));
        }else{
            subTitleText.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
        }
        // Status 1 is shown as approved, 2 as rejected and 3 as expired with a gray row. Status 0
        // hides the tag and shows the agree/disagree buttons. Any other value leaves the tag
        // visible without setting its text.
        if(data.getBusiness().getApplyStatus() == 1){
            tagTxt.setText("已通过");
        }else if(data.getBusiness().getApplyStatus() == 2){
            tagTxt.setText("已拒绝");
        }else if(data.getBusiness().getApplyStatus() == 3){
            itemBg.setGray(true);
            tagTxt.setText("已过期");
        }else if(data.getBusiness().getApplyStatus() == 0){
            tagTxt.setVisibility(View.GONE);
            operateButtonLayout.setVisibility(View.VISIBLE);
        }
        // The texture background's bottom follows the button area while an application is pending
        // (status 0) and the content block otherwise. addRule with the same verb replaces the
        // earlier anchor, so reuse does not keep both.
        if(bgImg.getLayoutParams() instanceof RelativeLayout.LayoutParams){
            if(data.getBusiness().getApplyStatus() == 0){
                ((RelativeLayout.LayoutParams)bgImg.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM,R.id.ktv_buttonArea);
            }else{
                ((RelativeLayout.LayoutParams)bgImg.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM,R.id.ktv_content_layout);
            }
        }
        // Below Lollipop the texture image is hidden; nothing in this method makes it visible
        // again.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            bgImg.setVisibility(View.GONE);
        }
        if(itemBg.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            // Only the first row gets a 15dp top margin; every other row is set back to 0 so a
            // reused first-row view loses its margin.
            if(pos==0){
                ((ViewGroup.MarginLayoutParams)itemBg.getLayoutParams()).topMargin = CommonUtils.dpToPx(mContext, 15.0f);
            }else{
                ((ViewGroup.MarginLayoutParams)itemBg.getLayoutParams()).topMargin = 0;
            }
            itemBg.requestLayout();
        }
        //显示年龄
        ageText.setText("");
        if(!TextUtils.isEmpty(data.getBusiness().getBirthday())){
            StringBuilder sb = new StringBuilder();
            String age=DateUtils2.getAge(data.getBusiness().getBirthday());
            if (!TextUtils.isEmpty(age)) {
                ageText.setText(sb.append(age).append("岁").toString());

            }
        }

        final PlayerBase author = data.getPlayerBaseV2();
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(author.getHeadImg()))
                .transform(new BitmapTransformation[]{new GlideCircleTransform(this.mContext)})
                .placeholder(R.drawable.icon_singer_image_default)
                .error(R.drawable.icon_singer_image_default)
                .into(headImg);
        userInfo.setOnClickListener(new View.OnClickListener() {
            public void onProfileClick(View view) {
                // Tapping your own header does nothing: no event and no navigation.
                if (GlobalUser.getUserId() == author.getPlayerId()) return;
                // Same event name as the button clicks; the code "3" marks a profile tap, and the
                // relation's first name comes from the relation type.
                UmsAgent.onEvent(mContext, "ktv_singerpk_relation_message_list_click",
                        "3", RelationConfigCache.getFirstName(data.getBusiness().getRelationType()));
                FragmentStartHelper.openZonePage(author.getPlayerId());
            }

            @Override
            public void onClick(View v) {
                // Any Throwable from click tracking is swallowed, so a tracking failure never
                // blocks the click action that follows.
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onProfileClick(v);
            }
        });
        nameTxt.setText(author.getNickname());
        nameTxt.requestLayout();
        genderImg.setVisibility(View.VISIBLE);
        // Sex 1 uses the male icon and color, and 0 the female icon and color. Any other value
        // hides the gender icon and leaves resId at 0.
        int resId = 0;
        if(author.getSex() == 1){
            resId = R.drawable.douge_relation_male_icon;
            info.setColor(Color.parseColor("#20A5F2"),0);
        }else if(author.getSex() == 0){
            resId = R.drawable.douge_relation_female_icon;
            info.setColor(Color.parseColor("#FF7387"),0);
        }else{
            genderImg.setVisibility(View.GONE);
        }
        genderImg.setImageResource(resId);

        tipsText.setText(data.getBusiness().getMessage());
        // The icon beside the message depends on whether the current user sent the application.
        if(data.getBusiness().getApplyPlayerId()==GlobalUser.getUserId()){
            tipsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_relation_my_apply_icon,0,0,0);
        }else{
            tipsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_relation_apply_icon,0,0,0);
        }
        // The creation time is shown through TimeFormatUtils.formatRelativeDateTime, called with
        // true as its second argument.
        timeText.setText(TimeFormatUtils.formatRelativeDateTime(data.getCreateTime(), true));
        KingPkCoinHelper.showLevelBadge(levelTxt, author.getLevelInfo());
        // Relation type 2 uses the blue set and 1 the pink set; every other value falls through to
        // the yellow set. Each branch sets the same eight properties, so a reused row never keeps
        // colors from another type.
        if(data.getBusiness().getRelationType()==2){
            itemBg.setBackgroundResource(R.drawable.douge_relation_square_item_bg_blue);
            bgImg.setBackgroundResource(R.drawable.douge_relation_item_blue_texture_bg);
            tipsText.setTextColor(blueTextColor);
            arrowImg.setImageResource(R.drawable.douge_relation_apply_arrow_blue);
            contentLayout.setBgColor(blueBgColor);
            tagTxt.setNormalColor(blueBgColor);
            tagTxt.setTextColor(blueTextColor);
            giftLayout.setBgColor(blueGiftBgColor);
        }else if(data.getBusiness().getRelationType()==1){
            itemBg.setBackgroundResource(R.drawable.douge_relation_square_item_bg_pink);
            bgImg.setBackgroundResource(R.drawable.douge_relation_item_pink_texture_bg);
            tipsText.setTextColor(pinkTextColor);
            arrowImg.setImageResource(R.drawable.douge_relation_apply_arrow_pink);
            contentLayout.setBgColor(pinkBgColor);
            tagTxt.setNormalColor(pinkBgColor);
            tagTxt.setTextColor(pinkTextColor);
            giftLayout.setBgColor(pinkGiftBgColor);
        }else{
            itemBg.setBackgroundResource(R.drawable.douge_relation_square_item_bg_yellow);
            bgImg.setBackgroundResource(R.drawable.douge_relation_item_yellow_texture_bg);
            tipsText.setTextColor(yellowTextColor);
            arrowImg.setImageResource(R.drawable.douge_relation_apply_arrow_yellow);
            contentLayout.setBgColor(yellowBgColor);
            tagTxt.setNormalColor(yellowBgColor);
            tagTxt.setTextColor(yellowTextColor);
            giftLayout.setBgColor(yellowGiftBgColor);
        }
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            public void onDisagreeClick(View v) {
                // isRepeatWithin(500) is checked first; when it reports a repeat, the tap is
                // dropped before the event is sent or the listener is called.
                if(AppStatHelper.isRepeatWithin(500)) return;
                // The code "2" marks a disagree tap in the shared click event.
                UmsAgent.onEvent(mContext, "ktv_singerpk_relation_message_list_click",
                        "2", RelationConfigCache.getFirstName(data.getBusiness().getRelationType()));
                if(null != listener) {
                    listener.onDisagree(pos, data);
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onDisagreeClick(v);
            }
        });
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            public void onAgreeClick(View v) {
                if(AppStatHelper.isRepeatWithin(500)) return;
                // The code "1" marks an agree tap in the shared click event.
                UmsAgent.onEvent(mContext, "ktv_singerpk_relation_message_list_click",
                        "1",RelationConfigCache.getFirstName(data.getBusiness().getRelationType()));
                if(null != listener) {
                    listener.onAgree(pos, data);
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onAgreeClick(v);
            }
        });

    }
}
