/*
 * Binds a feed row that shows one PK record: the poster's header, both contestants with scores, a
 * score bar, a result badge and a play button for the recorded opus. The play delegates arrive
 * from KtvModuleRouter after construction, and until then ensurePlayerReady refuses playback.
 * playingFeedId tracks which feed is playing from play source 2. The PlayerCallback methods and
 * the refresh and reset calls update it, and every change triggers a full adapter refresh so that
 * rows redraw their play buttons. onItemClick opens zone pages for avatar taps and the PK entrance
 * for whole-row taps.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.PkRecordDetailInfo;
import com.zaltatro.dto.sing.event.PlayerPkRecordInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.SysWidgetOveride.SafeBgCheckBox;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.SingleClickListener;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.widget.BloodView;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.song.recommend.KtvPlaySongDelegate;
import com.zaltatro.ktv.android.song.recommend.KtvPlaySongViewDelegate;
import com.zaltatro.ktv.android.song.recommend.PlayerCallback;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class KingPkDelegate extends DynamicBaseDelegate implements PlayerCallback
{
    /**
     * Feed id playing from source 2, or 0 for none; bindView checks each row's feed id against it
     * to set the play button.
     */
    private long playingFeedId;
    /**
     * Optional; while it is null, bindView leaves the level view as it was.
     */
    private KRoomUserStatusDelegate pkTagBinder;
    private KtvPlaySongDelegate songDelegate;
    private KtvPlaySongViewDelegate songViewDelegate;

    public void setPkTagBinder(KRoomUserStatusDelegate binder)
    {
        pkTagBinder = binder;
    }

    public KingPkDelegate(final KtvBaseFragment ktvBaseFragment, BaseListAdapter2 adapter2, int type)
    {
        super(ktvBaseFragment, adapter2, type);
        // Fills in the two play delegates from the loaded provider; they stay null until this
        // callback runs. If source 2 is already playing at that point, its feed id is picked up at
        // once so that the matching row shows as playing.
        KtvModuleRouter.load("DynamicKingPkItemDelegate#init").subscribe(new Action1() {

            @Override
            public void call(Object obj)
            {
                KtvComponentProvider ktvComponentProvider = (KtvComponentProvider)obj;
                // Without a fragment there is no activity to build the delegates from, so both
                // stay null.
                if (ktvBaseFragment != null)
                {
                    songDelegate = ktvComponentProvider.getKtvPlaySongDelegate(ktvBaseFragment.getActivity());
                    songViewDelegate = ktvComponentProvider.getKtvPlaySongViewDelegate(ktvBaseFragment.getActivity(), KingPkDelegate.this);
                    if (isPlaying() && songDelegate != null)
                    {
                        playingFeedId = songDelegate.getPlayingFeedId();
                    }
                }
            }

        }, new DexLoadErrorAction());
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo t)
    {
        return inflater.inflate(R.layout.ktv_dynamic_kingpk_item_layout, null);
    }

    @Override
    public int[] getViewIds()
    {
        return new int[] {
            R.id.ktv_dynamic_line, R.id.ktv_dynamic_whole_info_layout, R.id.ktv_dynamic_head_img_layout, R.id.ktv_head_img, 
            R.id.ktv_auth_icon, R.id.ktv_dynamic_user_name_area, R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_create_time, 
            R.id.ktv_dynamic_song_description, R.id.ktv_vip_player_icon, R.id.ktv_follow_btn, R.id.ktv_dynamic_header_info, 
            R.id.ktv_pk_record_item_layout, R.id.ktv_pk_record_img_left, R.id.ktv_pk_record_img_right, R.id.ktv_pk_record_name_left, 
            R.id.ktv_pk_record_name_right, R.id.ktv_pk_record_score_left, R.id.ktv_pk_record_score_right, R.id.ktv_pk_record_blood, 
            R.id.ktv_pk_record_state, R.id.ktv_pk_record_icon_left, R.id.ktv_pk_record_icon_right, R.id.ktv_player_level, 
            R.id.ktv_dynamic_play_btn, R.id.ktv_pk_msg, R.id.ktv_to_pk, R.id.ktv_pk_record_song_name, R.id.ktv_pk_record_combo_text, 
            R.id.ktv_pk_record_state_area
        };
    }

    @Override
    public void bindView(ViewHolder holder, final EventInfo t, int pos)
    {
        // Rows whose event, extra, PK record or event player is missing are not bound at all.
        if (!isInvalidEvent(t) && t.getEventPlayer() != null)
        {
            View dynamicLine = holder.getView(R.id.ktv_dynamic_line);
            if (pos == 0)
            {
                dynamicLine.setVisibility(View.GONE);
            } else
            {
                dynamicLine.setVisibility(View.GONE);
            }
            View wholeLayout = holder.getView(R.id.ktv_dynamic_whole_info_layout);
            View playerInfoLayout = holder.getView(R.id.ktv_dynamic_head_img_layout);
            View userNameArea = holder.getView(R.id.ktv_dynamic_user_name_area);
            TextView userName = holder.getView(R.id.ktv_dynamic_user_name);
            TextView createTimeTv = holder.getView(R.id.ktv_dynamic_create_time);
            TextView followTv = holder.getView(R.id.ktv_follow_btn);
            EmojiSafeTextView songDescView = holder.getView(R.id.ktv_dynamic_song_description);
            ImageView vipIcon = holder.getView(R.id.ktv_vip_player_icon);
            RoundBgLinearLayout roundBgLinearLayout = holder.getView(R.id.ktv_pk_record_item_layout);
            ImageView ivLeftHead = holder.getView(R.id.ktv_pk_record_img_left);
            ImageView ivRightHead = holder.getView(R.id.ktv_pk_record_img_right);
            TextView tvLeftName = holder.getView(R.id.ktv_pk_record_name_left);
            TextView tvRightName = holder.getView(R.id.ktv_pk_record_name_right);
            TextView tvLeftScore = holder.getView(R.id.ktv_pk_record_score_left);
            TextView tvRightScore = holder.getView(R.id.ktv_pk_record_score_right);
            ImageView ivRes = holder.getView(R.id.ktv_pk_record_state);
            BloodView bvBlood = holder.getView(R.id.ktv_pk_record_blood);
            ImageView ivLeftWin = holder.getView(R.id.ktv_pk_record_icon_left);
            ImageView ivRightWin = holder.getView(R.id.ktv_pk_record_icon_right);
            TextView ktvPlayerLevel = holder.getView(R.id.ktv_player_level);
            TextView songNameTv = holder.getView(R.id.ktv_pk_record_song_name);
            TextView comboView = holder.getView(R.id.ktv_pk_record_combo_text);
            comboView.setVisibility(View.GONE);
            PlayerBase player = t.getEventPlayer();
            PlayerAvatarBinder avatarBinder = new PlayerAvatarBinder(fragment, playerInfoLayout);
            avatarBinder.setImageSize(CommonUtils.dpToPx(context, 40.0F));
            avatarBinder.bindPlayer(player, false);
            PkRecordDetailInfo pkRecordDetailInfo = t.getExtra().getPkRecord();
            // An empty formatted description hides the view rather than showing a blank line.
            SpannableString spannableString = ShareDescFormatter.format(context, songDescView, pkRecordDetailInfo.getShareDesc());
            if ("".equals(spannableString.toString()))
            {
                songDescView.setVisibility(View.GONE);
            } else
            {
                songDescView.setVisibility(View.VISIBLE);
                songDescView.setText(spannableString);
            }
            // The avatar and the name area share one listener that carries the poster's player id.
            OpusClickListener userClickListener = new OpusClickListener(this, player.getPlayerId(), pos);
            playerInfoLayout.setOnClickListener(userClickListener);
            userNameArea.setOnClickListener(userClickListener);
            // Prefers the event time; a value of 0 or less falls back to the record's creation
            // time.
            createTimeTv.setText(t.getEventTime() > 0L ? TimeFormatUtils.formatRelativeDateTime(t.getEventTime(), false)
                    : TimeFormatUtils.formatRelativeDateTime(pkRecordDetailInfo.getCreateTime(), false));
            followTv.setVisibility(View.GONE);
            userName.setText(player.getNickname());
            // Sex 1 and sex 0 each pick one icon drawable; any other value clears the right-hand
            // drawable.
            userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, t.getEventPlayer().getSex() == 1 ? R.drawable.ktv_male_icon : (t.getEventPlayer().getSex() == 0 ? R.drawable.ktv_female_icon : 0), 0);
            userName.requestLayout();
            PlayerInfoBinder infoBinder = new PlayerInfoBinder(fragment, userName, vipIcon);
            infoBinder.bind(player);
            // With fewer than two players, only the poster header above is bound.
            if (isInvalidPkRecord(pkRecordDetailInfo))
            {
                return;
            }
            // Indexes 0 and 1 are the two contestants; either entry may be null, which is checked
            // after the swap.
            PlayerPkRecordInfo lPlayer = pkRecordDetailInfo.getPlayers().get(0);
            PlayerPkRecordInfo rPlayer = pkRecordDetailInfo.getPlayers().get(1);
            long playerId = t.getEventPlayer().getPlayerId();
            // the event's own player is always shown on the left
            if (rPlayer != null && rPlayer.getPlayerId() == playerId)
            {
                PlayerPkRecordInfo tmp = rPlayer;
                rPlayer = lPlayer;
                lPlayer = tmp;
            }
            if (lPlayer == null || rPlayer == null)
            {
                return;
            }
            // The level view is hidden before it is handed to bindMedalView.
            if (ktvPlayerLevel != null && pkTagBinder != null)
            {
                ktvPlayerLevel.setVisibility(View.GONE);
                pkTagBinder.bindMedalView(ktvPlayerLevel, t.getEventPlayer()); // the event player's medal (the event itself is no room user)
            }
            // Both avatars load as circles, with the default singer image shown until the load
            // finishes.
            Glide.with(this.context)
                    .load(ImageUrlUtils.getImageUrl(lPlayer.getHeadImg()))
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(this.context)})
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(ivLeftHead);
            Glide.with(this.context)
                    .load(ImageUrlUtils.getImageUrl(rPlayer.getHeadImg()))
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(this.context)})
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(ivRightHead);
            tvLeftName.setText(lPlayer.getNickname());
            tvRightName.setText(rPlayer.getNickname());
            int leftScore = lPlayer.getTotalScore();
            int rightScore = rPlayer.getTotalScore();
            tvLeftScore.setText(String.valueOf(leftScore));
            tvRightScore.setText(String.valueOf(rightScore));
            // The bar shows the left side's share of the total: 300 against 100 gives 300 / 400 =
            // 0.75. A total of 0 skips setPercentage, which also avoids dividing by zero.
            int totalScore = leftScore + rightScore;
            if (totalScore > 0)
            {
                bvBlood.setPercentage(((float)leftScore * 1.0F) / (float)totalScore);
            }
            // The left side's state 1 is checked first, so if both sides had state 1 only the left
            // icon would show; if neither has state 1, both icons are hidden.
            if (lPlayer.getState() == 1)
            {
                ivLeftWin.setVisibility(View.VISIBLE);
                ivRightWin.setVisibility(View.GONE);
            } else
            if (rPlayer.getState() == 1)
            {
                ivLeftWin.setVisibility(View.GONE);
                ivRightWin.setVisibility(View.VISIBLE);
            } else
            {
                ivLeftWin.setVisibility(View.GONE);
                ivRightWin.setVisibility(View.GONE);
            }
            // The real combo count is used when it is positive, otherwise the plain count: real 0
            // with combos 3 gives 3.
            int comboNum = lPlayer.getRealCombos();
            if (comboNum <= 0)
            {
                comboNum = lPlayer.getCombos();
            }
            // The badge follows the left player's state: 0 selects the tie look, 1 the win look,
            // and -1 or -2 the fail look. Any other value sets neither background, tag nor colour.
            if (lPlayer.getState() == 0)
            {
                roundBgLinearLayout.setBackgroundResource(R.drawable.ktv_kingpk_record_tie_bg);
                ivRes.setImageResource(R.drawable.ktv_kingpk_tie_tag);
                roundBgLinearLayout.setColor(Color.parseColor("#63D7E4F3"), 0);
            } else
            if (lPlayer.getState() != 1)
            {
                if (lPlayer.getState() == -1 || lPlayer.getState() == -2)
                {
                    roundBgLinearLayout.setBackgroundResource(R.drawable.ktv_kingpk_record_fail_bg);
                    ivRes.setImageResource(R.drawable.ktv_kingpk_fail_tag);
                    roundBgLinearLayout.setColor(Color.parseColor("#63E2E5E7"), 0);
                }
            } else
            {
                roundBgLinearLayout.setBackgroundResource(R.drawable.ktv_kingpk_record_win_bg);
                // A positive combo count replaces the plain win tag with the combo tag and shows
                // the count followed by a fixed suffix.
                if (comboNum > 0)
                {
                    ivRes.setImageResource(R.drawable.ktv_kingpk_combo_win);
                    comboView.setVisibility(View.VISIBLE);
                    comboView.setText((new StringBuilder()).append(comboNum).append("\u8FDE\u80DC").toString());
                } else
                {
                    ivRes.setImageResource(R.drawable.ktv_kingpk_win_tag);
                }
                roundBgLinearLayout.setColor(Color.parseColor("#63F4EAC9"), 0);
            }
            // One listener serves the panel and both avatars; onItemClick tells them apart by view
            // id.
            OnlineCheckClickListener clickListener1 = new OnlineCheckClickListener(this, pos);
            wholeLayout.setOnClickListener(clickListener1);
            ivLeftHead.setOnClickListener(clickListener1);
            ivRightHead.setOnClickListener(clickListener1);
            TextView tvMsg = holder.getView(R.id.ktv_pk_msg);
            TextView pkBtn = holder.getView(R.id.ktv_to_pk);
            if (pkBtn.getLayoutParams() instanceof RelativeLayout.LayoutParams)
            {
                android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)pkBtn.getLayoutParams();
            }
            final SafeBgCheckBox checkBox = holder.getView(R.id.ktv_dynamic_play_btn);
            final String opusHash = pkRecordDetailInfo.getOpusHash();
            // Without an opus hash there is nothing to play, so the button and song name are
            // hidden and a fixed message replaces the score line.
            if (StringUtils.isEmpty(opusHash))
            {
                checkBox.setVisibility(View.GONE);
                tvMsg.setText("\u6765\u548C\u6211PK\u4E00\u4E0B\u5427\uFF0C\u770B\u770B\u8C01\u624D\u662F\u771F\u6B63\u7684\u6B4C\u795E\uFF01");
                songNameTv.setVisibility(View.INVISIBLE);
            } else
            {
                checkBox.setVisibility(View.VISIBLE);
                // Checked only for the row whose feed id matches the one playing from source 2.
                if (playingFeedId == t.getFeedId())
                {
                    checkBox.setChecked(true);
                } else
                {
                    checkBox.setChecked(false);
                }
                songNameTv.setVisibility(View.VISIBLE);
                checkBox.setOnClickListener(new SingleClickListener(1000L) {

                    @Override
                    protected void onSingleClick(View view)
                    {
                        if (!NetworkUtils.isNetworkAvailable(context) || !UserEnvironment.isNetworkAllowed())
                        {
                            checkBox.setChecked(false);
                            // Only a start is refused; a tap on the playing row still pauses it.
                            if (playingFeedId != t.getFeedId())
                            {
                                return;
                            }
                        }
                        // Before the module load delivers both delegates, a tap only shows a
                        // loading toast.
                        if (ensurePlayerReady(true))
                        {
                            return;
                        }
                        // A tap on the row already playing toggles it; a tap on any other row
                        // starts a new play with source 2, which isPlaying and the callbacks then
                        // recognise.
                        if (playingFeedId == t.getFeedId())
                        {
                            songDelegate.togglePlay();
                        } else
                        {
                            UmsAgent.trackEvent(context, "Ktv_singerpk_share_record_play");
                            songDelegate.play(2, t.getFeedId(), opusHash, 0L);
                        }
                    }

                });
                // The score line is built from the record's score, and the song label reads
                // singer, a dash, then song name.
                tvMsg.setText((new StringBuilder()).append("\u6211\u5531\u4E86").append(pkRecordDetailInfo.getScore()).append("\u5206\uff0c\u6765\u548C\u6211PK\u4E00\u4E0B\u5427\uFF01 ").toString());
                songNameTv.setText((new StringBuilder()).append(pkRecordDetailInfo.getSingerName()).append("-").append(pkRecordDetailInfo.getSongName()).toString());
            }
            return;
        }
    }

    // returns true while the play delegates are not loaded yet
    boolean ensurePlayerReady(boolean showTips)
    {
        // Ready only when both delegates are present. Passing showTips as false lets a caller
        // check readiness without a toast.
        if (songDelegate != null && songViewDelegate != null)
        {
            return false;
        }
        if (showTips)
        {
            ToastUtils.show(context, context.getString(R.string.ktv_dex_loading_tips));
        }
        return true;
    }

    @Override
    public void onRelease()
    {
        // The base release runs first, then the view delegate is released; songDelegate is not
        // touched here.
        super.onRelease();
        if (songViewDelegate != null)
        {
            songViewDelegate.release();
        }
    }

    public void resetPlayingFeed()
    {
        // Clears the marked row and redraws before stopping; without a song delegate, nothing here
        // runs.
        if (songDelegate != null)
        {
            playingFeedId = 0L;
            notifyDataChanged();
            songDelegate.stop();
        }
    }

    public void refreshPlayingFeed()
    {
        // Syncs with the song delegate only while it plays from source 2; otherwise playingFeedId
        // keeps its value.
        if (!isPlaying() || songDelegate == null)
        {
            return;
        } else
        {
            playingFeedId = songDelegate.getPlayingFeedId();
            notifyDataChanged();
            return;
        }
    }

    @Override
    protected void onItemClick(View v, int position)
    {
        // Taps on events that bindView would skip are ignored.
        EventInfo item = (EventInfo)adapter.getItemT(position);
        if (isInvalidEvent(item))
        {
            return;
        }
        PkRecordDetailInfo recordDetailInfo = item.getExtra().getPkRecord();
        int viewId = v.getId();
        // Avatar taps open the zone page of the player shown on that side, following the same
        // swap bindView applies when the event's player is at index 1.
        if (viewId == R.id.ktv_pk_record_img_left)
        {
            if (isInvalidPkRecord(recordDetailInfo))
            {
                return;
            }
            PlayerPkRecordInfo player = recordDetailInfo.getPlayers().get(isPosterSecond(item, recordDetailInfo) ? 1 : 0);
            if (player == null)
            {
                return;
            } else
            {
                FragmentStartHelper.openZonePage(player.getPlayerId());
                return;
            }
        }
        if (viewId == R.id.ktv_pk_record_img_right)
        {
            if (isInvalidPkRecord(recordDetailInfo))
            {
                return;
            }
            PlayerPkRecordInfo player = recordDetailInfo.getPlayers().get(isPosterSecond(item, recordDetailInfo) ? 0 : 1);
            if (player == null)
            {
                return;
            } else
            {
                FragmentStartHelper.openZonePage(player.getPlayerId());
                return;
            }
        }
        // A whole-row tap opens the main container and posts an ActionInfo on the default EventBus
        // after tracking the click.
        if (viewId == R.id.ktv_dynamic_whole_info_layout)
        {
            UmsAgent.trackEventWithValue(context, "ktv_singerpk_entrance_click", "2");
            FragmentLauncher.startFragment(MainFragmentContainer.class, null);
            EventBus.getDefault().post(new ActionInfo(0, 2, null));
        }
    }

    private boolean isInvalidEvent(EventInfo event)
    {
        // True when any link from the event to its PK record is null; bindView and onItemClick
        // both check it.
        return event == null || event.getExtra() == null || event.getExtra().getPkRecord() == null;
    }

    private boolean isInvalidPkRecord(PkRecordDetailInfo recordDetailInfo)
    {
        // Requires at least two entries so that get(0) and get(1) stay in range; null entries are
        // not checked here.
        return recordDetailInfo == null || CollectionUtils.isEmpty(recordDetailInfo.getPlayers())
                || recordDetailInfo.getPlayers().size() < 2;
    }

    private boolean isPosterSecond(EventInfo event, PkRecordDetailInfo recordDetailInfo)
    {
        // True when index 1 holds the event's player, which is the case where bindView swaps
        // sides. With players [A, B] and poster B, B is shown on the left, so a left tap reads
        // index 1.
        PlayerPkRecordInfo second = recordDetailInfo.getPlayers().get(1);
        return second != null && event.getEventPlayer() != null
                && second.getPlayerId() == event.getEventPlayer().getPlayerId();
    }

    @Override
    public void onPlayStart(long feedId)
    {
        // Only plays from source 2 mark a row; other sources leave playingFeedId alone.
        if (isPlaying())
        {
            playingFeedId = feedId;
            notifyDataChanged();
        }
    }

    private void notifyDataChanged()
    {
        // Refreshes the whole data set, so every visible row re-reads playingFeedId.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    private void clearPlayingFeed()
    {
        playingFeedId = 0L;
        // The id is always cleared, but the redraw is skipped while the fragment is not alive or
        // is paused; the next bind reads the cleared value.
        if (fragment != null && fragment.isAlive() && !fragment.paused)
        {
            notifyDataChanged();
        }
    }

    private boolean isPlaying()
    {
        return songDelegate != null && songDelegate.getPlaySource() == 2;
    }

    @Override
    public void onPlayComplete(long feedId)
    {
        // Completion, stop and error each clear the marked row, but only while the source is 2.
        if (isPlaying())
        {
            clearPlayingFeed();
        }
    }

    @Override
    public void onPlayStateChanged(long feedId, int type, int state)
    {
        // State 5 marks feedId as playing, and states 6 and 8 clear it, each only while the source
        // is 2; every other state is ignored.
        switch (state)
        {
            case 5:
                if (isPlaying())
                {
                    playingFeedId = feedId;
                    notifyDataChanged();
                }
                return;
            case 6:
            case 8:
                if (isPlaying())
                {
                    clearPlayingFeed();
                }
                return;
        }
    }

    @Override
    public void onPlayStop(long feedId)
    {
        if (isPlaying())
        {
            clearPlayingFeed();
        }
    }

    @Override
    public void onPlayError(long feedId)
    {
        if (isPlaying())
        {
            clearPlayingFeed();
        }
    }

}
