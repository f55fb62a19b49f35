/*
 * Binds recommended chorus works into list rows, for either the search results or the classic
 * chorus list. Each row shows the work name, the singer's nickname with a gender icon, a chorus
 * count, an avatar and an optional score level icon. bindItem sets new click handlers on every
 * bind, so a recycled view always acts on the item it currently shows. Clicks go to a single
 * ChorusOpusListener and are ignored when none is set. The searchMode flag changes which stats
 * events fire, hides the level icon and makes the avatar clickable.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvChorusProgressButton;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 推荐合唱适配器，供搜索合唱类型和经典合唱使用
 */
public class ChorusOpusAdapter2 extends BaseListAdapter2<ChorusOpusInfo> {

    /**
     * Passed to the PlayerAvatarBinder that is built for each bound row.
     */
    private AbsFrameworkFragment fragment;
    private ChorusOpusListener listener;
    /**
     * Defaults to false, which means the classic chorus list. It is read both at bind time and
     * inside the click handlers.
     */
    private boolean searchMode = false;

    public ChorusOpusAdapter2(Context context, AbsFrameworkFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * 是否用于搜索合唱，不是则为用于经典合唱
     */
    public void setSearchMode(boolean search) {
        searchMode = search;
    }

    /**
     * Maps the player's sex code to an end drawable: 0 gives the female icon and 1 the male icon.
     * Any other value returns 0, and setCompoundDrawablesWithIntrinsicBounds treats 0 as no
     * drawable. This assumes the item has a player.
     */
    private int getSexIcon(ChorusOpusInfo chorusOpusInfo) {
        int sex = chorusOpusInfo.getPlayer().getSex();
        if (sex == 0) {
            return R.drawable.ktv_female_icon;
        } else if (sex == 1) {
            return R.drawable.ktv_male_icon;
        }
        return 0;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int type) {
        return inflater.inflate(R.layout.ktv_chorus_recommended_item_layout, null);
    }

    @Override
    public int[] getFindViewByIDs(int type) {
        // Declares the views the holder caches for each row; bindItem then looks each one up by
        // its id.
        return new int[] { R.id.ktv_opus_song_name, R.id.ktv_singer_name, R.id.ktv_opus_chorus_info,
                R.id.ktv_opus_song_level, R.id.ktv_download_progress_btn, R.id.ktv_head_img };
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        ChorusOpusInfo chorusOpusInfo = getItemT(position);
        // A missing item is skipped, so bindItem never sees a null info.
        if (chorusOpusInfo == null) {
            return;
        }
        bindItem(position, holder, chorusOpusInfo, convertView);
    }

    /**
     * Public, so it can be called outside the list flow. It assumes getPlayer() is not null,
     * because the nickname and the avatar are read from it without a check.
     */
    public void bindItem(final int position, ViewHolder holder, final ChorusOpusInfo chorusOpusInfo,
            final View convertView) {
        final PlayerBase player = chorusOpusInfo.getPlayer();
        TextView songNameTV = holder.getView(R.id.ktv_opus_song_name);
        TextView singerNameTV = holder.getView(R.id.ktv_singer_name);
        TextView chorusTimesTV = holder.getView(R.id.ktv_opus_chorus_info);
        ImageView level = holder.getView(R.id.ktv_opus_song_level);
        KtvChorusProgressButton chorusButton = holder.getView(R.id.ktv_download_progress_btn);
        // A new binder is made on every bind and attached to this row's view.
        PlayerAvatarBinder playerAvatarBinder = new PlayerAvatarBinder(fragment, convertView);
        ImageView playerIV = holder.getView(R.id.ktv_head_img);
        // The binder finds its views when it is built (no initView); the avatar size is setHeadSize.
        playerAvatarBinder.setHeadSize(CommonUtils.dpToPx(mContext, 50.0F));
        playerAvatarBinder.bindPlayer(player, true);

        songNameTV.setText(chorusOpusInfo.getOpusName());
        singerNameTV.setText(player.getNickname());
        // The raw chorus participant count is formatted before it is put into the localized
        // chorus-times string.
        chorusTimesTV.setText(mContext.getString(R.string.ktv_chorus_times,
                FormatUtil.formatCountWanRounded(chorusOpusInfo.getChorusPeopleNum())));
        singerNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSexIcon(chorusOpusInfo), 0);

        chorusButton.setChorusOpusInfo(chorusOpusInfo);
        // The level icon needs a non-empty score and is never shown in search mode. Otherwise it
        // is set to GONE, so a recycled row does not keep an icon from an earlier item.
        if (!TextUtils.isEmpty(chorusOpusInfo.getScore()) && !searchMode) {
            level.setVisibility(View.VISIBLE);
            // A one-element array acts as an output parameter: decryptAverageScore fills source[0]
            // and returns the scores. results[0] together with that source then picks the small
            // level icon.
            String source[] = new String[1];
            float[] results = SongScoreHelper.decryptAverageScore(chorusOpusInfo.getScore(), source);
            level.setImageResource(SongScoreHelper.getLevelForSmallIconRest(results[0], source[0]));
        } else {
            level.setVisibility(View.GONE);
        }

        // Button click. When no listener is set, only the click tracking runs: there is no stats
        // event and no callback.
        chorusButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                    // 统计异常不影响点击处理
                }
                if (listener != null) {
                    // The event name depends on where the list is shown. Then onChorusClick gets
                    // the item together with its adapter position.
                    if (searchMode) {
                        UmsAgent.trackEvent(mContext, "ktv_click_search_chorus_sing");
                    } else {
                        UmsAgent.trackEvent(mContext, "ktv_click_hotchorus_list_singchorus");
                    }
                    listener.onChorusClick(chorusOpusInfo, position);
                }
            }
        });

        // Whole-row click. Like the button, it does nothing beyond click tracking when no listener
        // is set.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                    // 统计异常不影响点击处理
                }
                if (listener != null) {
                    if (searchMode) {
                        UmsAgent.trackEvent(mContext, "ktv_enter_search_chorus_play");
                    } else {
                        UmsAgent.trackEvent(mContext, "ktv_click_hotchorus_list_works");
                    }
                    // Starts playback of every item in the adapter, beginning at this row, and
                    // only then tells the listener. mContext is cast to Activity here, so the
                    // adapter has to be built with an Activity context.
                    OpusPlaybackHelper.playOpusesFrom((Activity) mContext, getItems(), position);
                    listener.onOpusClick(chorusOpusInfo);
                }
            }
        });

        // The avatar gets a handler only in search mode. Its stats event fires even when no
        // listener is set, but the callback needs one.
        if (searchMode) {
            playerIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                        // 统计异常不影响点击处理
                    }
                    UmsAgent.trackEvent(mContext, "ktv_click_search_chorus_personalspace");
                    if (listener != null) {
                        listener.onPlayerClick(player);
                    }
                }
            });
        }

    }

    /**
     * Handlers read this field when a click happens, not when the row is bound, so a listener set
     * after binding still gets the clicks.
     */
    public void setListener(ChorusOpusListener listener) {
        this.listener = listener;
    }

    public static interface ChorusOpusListener {
        void onOpusClick(ChorusOpusInfo chorusOpusInfo);

        void onChorusClick(ChorusOpusInfo chorusOpusInfo, int position);

        void onPlayerClick(PlayerBase player);
    }

}
