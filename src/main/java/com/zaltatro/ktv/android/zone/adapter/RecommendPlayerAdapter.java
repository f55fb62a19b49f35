/*
 * Lists recommended players to follow, each row showing a round avatar, nickname, a reason line, a
 * follow button and, when the player has a work, a play toggle with the work's name. The adapter
 * is also the PlayableOpusList handed to a ListPlayDelegate. A tap on the toggle or work name
 * records the row as selectedIndex and asks the delegate to play it, and getPlayList then supplies
 * the works from the top of the list down to that row. Each row stores its position in the
 * nickname view's tag and its ViewHolder in the tags of the toggle and work name, which is how
 * handleClick finds the row that was tapped.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;
import com.zaltatro.ktv.android.song.adapter.PlayableOpusList;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendPlayerAdapter extends BaseListAdapter2<DynamicRecommendPlayer> implements
        View.OnClickListener, PlayableOpusList { // the list ListPlayDelegate plays (was OpusListProvider)

    /**
     * Index of the last row whose work was started, or -1 before any. getPlayList uses it to cut
     * the play list.
     */
    private int selectedIndex = -1;
    /**
     * Optional. While it is null, play taps do nothing and rows get no play-state refresh.
     */
    private ListPlayDelegate helper;

    public void setHelper(ListPlayDelegate helper) {
        this.helper = helper;
    }

    public RecommendPlayerAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        int[] ids = new int[] { R.id.ktv_head_img,
                com.zaltatro.common.R.id.ktv_user_name,
                R.id.ktv_contact_name,
                R.id.ktv_add_friend_describe_text,
                R.id.ktv_add_friend_song_name,
                R.id.ktv_follow_btn,
                R.id.ktv_opus_play_btn
        };
        return ids;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_add_friend_interest_item_layout, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        // Rows without a player object are skipped entirely.
        final DynamicRecommendPlayer player = getItemT(position);
        if (player==null || player.getPlayer()==null)
            return;

        ImageView headView = ((ImageView)holder.getView(R.id.ktv_head_img));
        TextView userName = ((TextView)holder.getView(com.zaltatro.common.R.id.ktv_user_name));
        SkinSecondaryIconText contactName = ((SkinSecondaryIconText)holder.getView(R.id.ktv_contact_name));
        TextView opusName = ((TextView)holder.getView(R.id.ktv_add_friend_song_name));
        TextView describeText = ((TextView)holder.getView(R.id.ktv_add_friend_describe_text));
        DymaticFollowButton followBtn = ((DymaticFollowButton)holder.getView(R.id.ktv_follow_btn));
        CheckBox opusPlayCheckBox = ((CheckBox)holder.getView(R.id.ktv_opus_play_btn));
        // Reset to hidden first so a recycled row does not keep another player's contact remark;
        // only the source 3 branch shows it again.
        contactName.setVisibility(View.GONE);
        contactName.setPressAlpha(1);
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(player.getPlayer().getHeadImg()))
				.transform(new BitmapTransformation[] { new GlideCircleTransform(mContext) })
				.placeholder(R.drawable.icon_singer_image_default)
				.error(R.drawable.icon_singer_image_default)
				.into(headView);
        userName.setText(player.getPlayer().getNickname());
        // handleClick reads this tag back to learn which position a play tap belongs to.
        userName.setTag(position);
        // The server-provided reason is the default. The branches below replace it only when the
        // player has a work.
        describeText.setText(player.getSourceContent());
        followBtn.bindData(player,player.getPlayer().getPlayerId());
        followBtn.setStatus(player.getStatus());
        followBtn.setSource(player.getSource());
        if (player.getOpusBaseInfo()!=null) {
            if (player.getSource()==1) {
                // Source 1 builds the reason from a pronoun chosen by sex: 1, 0, or anything else.
                String sex = player.getPlayer().getSex() == 1 ? "他" : (player.getPlayer().getSex() == 0 ? "她" : "TA");
                describeText.setText(sex + "也唱过");
            }else if (player.getSource()==2) {
                describeText.setText("唱了你喜欢的");
            }else if (player.getSource()==3) {
                // Source 3 looks up the remark the current user saved for this player and shows it
                // only when it is non-empty.
                String remark = ContactDatabase.queryContactName(UserEnvironment.getUserId(), player.getPlayer().getPlayerId());
                if (!FormatUtil.isEmptyOrNull(remark)) {
                    contactName.setVisibility(View.VISIBLE);
                    contactName.setText(remark);
                } else {
                    contactName.setVisibility(View.GONE);
                }
                describeText.setText("最近唱过");
            }

            opusPlayCheckBox.setVisibility(View.VISIBLE);
            // The holder is stored on both tappable views so handleClick can reach this row's
            // other views and its position tag.
            opusPlayCheckBox.setTag(holder);
            opusPlayCheckBox.setOnClickListener(this);
            opusName.setVisibility(View.VISIBLE);
            opusName.setText(player.getOpusBaseInfo().getOpusName());
            opusName.setTag(holder);
            opusName.setOnClickListener(this);
            opusName.requestLayout();
        }else {
            opusPlayCheckBox.setVisibility(View.GONE);
            opusName.setVisibility(View.GONE);
        }
        if(helper != null){
            // Lets the delegate set the play state of this row, for example the toggle, to match
            // what is currently playing.
            helper.updateItemView(position, holder);
        }
        describeText.requestLayout();
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // tracking failures must not block the click
                }
                long playerId = player.getPlayer().getPlayerId();
                // Ids of zero or below open nothing and send no tracking event.
                if (playerId > 0) {
                    UmsAgent.trackEvent(mContext, "ktv_suggestedFollows_page_portrait_click");
                    FragmentStartHelper.openZonePage(playerId);
                }
            }

        });
    }

    /**
     * Handles taps on the play toggle and work name only. It gets the row through holder, then the
     * holder's nickname tag, and ignores the tap if any link is missing or the position no longer
     * has an item.
     */
    public void handleClick(View v) {
        if (v.getId() == R.id.ktv_opus_play_btn || v.getId() == R.id.ktv_add_friend_song_name) {
            if(helper != null){
                ViewHolder holder = (ViewHolder) v.getTag();
                if(holder == null) {
                    return;
                }
                TextView userNameView = (TextView) holder.getView(com.zaltatro.common.R.id.ktv_user_name);
                if (userNameView == null) {
                    return;
                }
                // String concatenation turns a missing tag into the text "null" before parsing,
                // and only an index of zero or more goes on.
                int index = FormatUtil.parseIntOrDefault("" + userNameView.getTag(), -1);
                if (index >= 0) {
                    if(getItem(index) == null){
                        return;
                    }
                    selectedIndex = index;
                    // selectedIndex is set before the delegate is asked to play, because the
                    // delegate can call getPlayList, which depends on it.
                    helper.setAdapter(holder, null);
                    helper.onItemClick(index);
                }

            }
        }
    }

    @Override
    public List<KtvOpusInfo> getPlayList() {
        if (opusInfos == null) {
            opusInfos = new ArrayList<KtvOpusInfo>();
        }
        opusInfos.clear();

        // The size check keeps subList inside range if the data shrank below selectedIndex.
        if (getItems() != null && getItems().size() > selectedIndex) {
            List<DynamicRecommendPlayer> allPlayers = getItems();
            List<DynamicRecommendPlayer> players = selectedIndex == -1 ? allPlayers : allPlayers.subList(0, selectedIndex+1);
            for (DynamicRecommendPlayer player : players) {
                opusInfos.add(player.getOpusBaseInfo());
            }
        }
        return opusInfos;
    }

    private List<KtvOpusInfo> opusInfos;

    @Override
    public void setPlayingPosition(int index) {
        notifyDataSetChanged();
    }

    @Override
    public boolean isBusy() {
        // Reports busy only while the adapter holds no rows.
        return isEmpty();
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // tracking failures must not block the click
        }
        handleClick(v);
    }
}
