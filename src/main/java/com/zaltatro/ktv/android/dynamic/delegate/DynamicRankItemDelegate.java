/*
 * Binds a ranking event from the dynamic feed into a list row and handles taps on that row.
 * bindView fills the player's name, VIP icon and avatar, the opus name, a relative time, the
 * trimmed rank text, a medal icon and a sex icon. When a KRoomUserStatusDelegate has been set, it
 * also fills a level badge. It attaches one click listener to both the name and the info layout.
 * onItemClick re-reads the EventInfo from the adapter by position, sends analytics events, and
 * then opens either the player's zone page or a play-opus fragment through the module router.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.dynamic.widget.DymaticContentRelativeLayout;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import rx.functions.Action1;

public class DynamicRankItemDelegate extends DynamicBaseDelegate {

    /**
     * Optional; only while it is non-null does bindView fill the level badge view.
     */
    private KRoomUserStatusDelegate listener;

    public DynamicRankItemDelegate(KtvBaseFragment fragment, BaseListAdapter2 adapter, int itemType) {
        super(fragment, adapter,itemType);
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo item) { // ItemDelegate's hook (was inflateView)
        return inflater.inflate(R.layout.ktv_friend_dynamic_rank_layout, null);
    }

    @Override
    public int[] getViewIds() {
        // bindView looks up every view it touches by one of these ids.
        return new int[]{
                R.id.ktv_dynamic_rank_info_layout,
                R.id.ktv_dynamic_head_img_rank,
                R.id.ktv_head_img,
                R.id.ktv_auth_icon,
                R.id.ktv_dynamic_rank_user_name,
                R.id.ktv_rank_icon,
                R.id.ktv_dynamic_rank_info,
                R.id.ktv_rank_opus_name,
                R.id.ktv_vip_player_icon,
                R.id.ktv_dynamic_line,
                R.id.ktv_event_player_head_img,
                R.id.ktv_dynamic_create_time,
                R.id.ktv_player_level,
                R.id.ktv_content_layout};
    }

    @Override
    public void bindView(ViewHolder viewHolder, EventInfo item, int position) {
        // A null item or a null opus skips binding entirely, because every field below reads the
        // opus info; the view keeps whatever it showed before.
        if (item == null || item.getOpusBaseInfo() == null) {
            return;
        }
        OpusBaseInfo opusBaseInfo = item.getOpusBaseInfo();
        TextView clickView = (TextView) viewHolder.getView(R.id.ktv_dynamic_rank_user_name);
        TextView text = (TextView) viewHolder.getView(R.id.ktv_dynamic_rank_info);
        PlayerBase playerBase = item.getEventPlayer();
        View playerHead = (View) viewHolder.getView(R.id.ktv_dynamic_head_img_rank);
        ImageViewCompat rankIcon = (ImageViewCompat) viewHolder.getView(R.id.ktv_rank_icon);
        TextView opusName = (TextView) viewHolder.getView(R.id.ktv_rank_opus_name);
        ImageView eventPlayerHeadImg = (ImageView) viewHolder.getView(R.id.ktv_event_player_head_img);
        View line = (View) viewHolder.getView(R.id.ktv_dynamic_line);
        DymaticContentRelativeLayout contentLayout = (DymaticContentRelativeLayout)viewHolder.getView(R.id.ktv_content_layout);

        TextView createTime = (TextView) viewHolder.getView(R.id.ktv_dynamic_create_time);
        line.setVisibility(View.GONE);
        contentLayout.setBackgroundColor(Color.parseColor("#ECEDF0"));
        // Event time is used when it is positive; zero or a negative value falls back to the opus
        // creation time. Both are shown as relative time.
        createTime.setText(item.getEventTime() > 0 ?
                TimeFormatUtils.formatRelativeDateTime(item.getEventTime(), false)
                : TimeFormatUtils.formatRelativeDateTime(opusBaseInfo.getCreateTime(), false));
        //设置曲名
        opusName.setText(opusBaseInfo.getOpusName());

		ImageView vip_icon = (ImageView) viewHolder.getView(R.id.ktv_vip_player_icon);
		// PlayerInfoBinder fills the name text and the VIP icon from the player; the name text is
		// set again from the nickname further down.
		new PlayerInfoBinder(fragment, clickView, vip_icon).bind(playerBase);

        PlayerAvatarBinder playerAvatarBinder = new PlayerAvatarBinder(fragment, playerHead);
        playerAvatarBinder.setImageSize(CommonUtils.dpToPx(context, 40));
        playerAvatarBinder.bindPlayer(playerBase, true);
		// The event player's head image goes into a second image view, cropped to a circle; a null
		// player passes a null path to ImageUrlUtils, and Glide shows the placeholder until a load
		// succeeds.
		Glide.with(fragment).load(ImageUrlUtils.getImageUrl(playerBase == null ? null : playerBase.getHeadImg()))
                .placeholder(R.drawable.icon_singer_image_default)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
				.into(eventPlayerHeadImg);
        String rankConten = opusBaseInfo.getRankContent();
        // Drops the first three characters only when the text is longer than three: "abcdefg"
        // becomes "defg", a three-character text is kept whole and null stays null.
        if (rankConten != null && rankConten.length() > 3) {
            rankConten = (String) rankConten.subSequence(3, rankConten.length());//截掉前三个字符
        }
        clickView.setText(playerBase == null ? null : playerBase.getNickname());
        text.setText(rankConten);
        // Rtype 1, 2 and 3 pick the first, second and third medal. Any other value clears the icon.
        if (opusBaseInfo.getRtype() == 1) {
            rankIcon.setImageResource(R.drawable.ktv_zone_honor_first);

        } else if (opusBaseInfo.getRtype() == 2) {
            rankIcon.setImageResource(R.drawable.ktv_zone_honor_second);

        } else if (opusBaseInfo.getRtype() == 3) {
            rankIcon.setImageResource(R.drawable.ktv_zone_honor_third);
        } else {
            rankIcon.setImageDrawable(null);
        }
        opusName.requestLayout();
        clickView.requestLayout();

		// One listener built with this row's position serves both the name and the info layout;
		// onItemClick tells the two apart by view id.
		OnlineCheckClickListener onlineCheckClickListener = new OnlineCheckClickListener(this, position);

		clickView.setOnClickListener(onlineCheckClickListener);
		((View) viewHolder.getView(R.id.ktv_dynamic_rank_info_layout)).setOnClickListener(onlineCheckClickListener);

        TextView levelTextView = (TextView) viewHolder.getView(R.id.ktv_player_level);
        // The badge is hidden before the listener binds it; it is left untouched when no listener
        // was set or the layout lacks the view.
        if (levelTextView != null&&listener!=null) {
            levelTextView.setVisibility(View.GONE);
            listener.bindMedalView(levelTextView, item.getEventPlayer()); // the player's King PK level badge
        }
        // Sex 1 shows the male icon and 0 the female icon; any other value, or a null player, sets
        // no end drawable.
        clickView.setCompoundDrawablesWithIntrinsicBounds(0,0,playerBase == null ? 0 : (playerBase.getSex() == 1 ? R.drawable.ktv_male_icon : (playerBase.getSex() == 0 ? R.drawable.ktv_female_icon : 0)),0);

    }

    @Override
    protected void onItemClick(View view, int position) {
        // The row is fetched again by position, so a null item, player or opus info ends the click
        // with no effect.
        EventInfo eventInfo = (EventInfo) super.adapter.getItemT(position);
        if (eventInfo == null || eventInfo.getEventPlayer() == null) {
            return;
        }
        OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
        if (opusBaseInfo == null) {
            return;
        }
        // The three analytics checks are independent, so one click can send none, some or all of
        // these events.
        if(eventInfo.getPhoneContactSource()== 6){
            UmsAgent.trackEvent(context, "ktv_contactworks_listen");
        }
        // True for a nonzero rtype combined with type 1; type alone is not enough.
        boolean isSingRecordNew = opusBaseInfo.getRtype()!=0&&opusBaseInfo.getType() == 1;
        if(isSingRecordNew){
            UmsAgent.trackEvent(context, "ktv_newworks_trendsbar");
        }
        if(opusBaseInfo.getOpusType() == 3){
            UmsAgent.trackEventWithValue( context, "ktv_click_chorus_avplay","5");
        }

		// The name view opens the player's zone page; any other view, such as the info layout,
		// opens the play page instead.
		if (view.getId() == R.id.ktv_dynamic_rank_user_name) {
			FragmentStartHelper.openZonePage(eventInfo.getEventPlayer().getPlayerId());
        } else {
			final Bundle args = new Bundle();
			long opusId = opusBaseInfo.getOpusId();
			PlayerBase eventPlayer = eventInfo.getEventPlayer();
			// For opus type 2 the parent opus id is passed instead of the opus's own id.
			args.putLong("PLAY_OPUS_ID_KEY", opusBaseInfo.getType() == 2 ? opusBaseInfo.getOpusParentId() : opusId);
			args.putString("PLAY_OPUS_NAME_KEY", opusBaseInfo.getOpusName());
			if(eventPlayer != null){
				args.putLong("PLAY_OWNER_ID_KEY", eventPlayer.getPlayerId());
			}
			// The hash key is added only for a non-empty hash, so the receiving page may find it
			// absent.
			if (!TextUtils.isEmpty(opusBaseInfo.getOpusHash())) {
				args.putString("PLAY_OPUS_HASH_KEY", opusBaseInfo.getOpusHash());
			}
			// The play page starts only once the router delivers its component provider; a load
			// failure is handled by DexLoadErrorAction and nothing opens. args is final so the
			// callback can capture it.
			KtvModuleRouter.load("DynamicRankItemDelegate").subscribe(new Action1<KtvComponentProvider>() {
				@Override
				public void call(KtvComponentProvider ktvComponentProvider) {
					ktvComponentProvider.getKtvTarget().startFragment("PlayOpusFragment", args);
				}
			}, new DexLoadErrorAction());
        }



    }

    /**
     * Replaces any earlier listener; setting null turns off level badge binding on the next bind.
     */
    public void setListener(KRoomUserStatusDelegate listener) {
        this.listener = listener;
    }
}
