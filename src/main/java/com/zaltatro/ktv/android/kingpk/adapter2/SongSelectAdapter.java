/*
 * Lists PK songs, each row with a cover, song and singer names, a select button and an optional
 * preview checkbox. Every click goes through onClick into handleClick. A select tap passes a login
 * check and, in some modes, a storage-permission request through PickSongRunnable. It then reaches
 * selectSong, which stops any preview, marks the song, reports stats and notifies the select
 * listener. A checkbox tap starts or stops the preview through KtvSongManager. The manager's
 * playing song id is the shared state: binding reads it to check boxes, and replacing or removing
 * data stops playback when the playing song leaves the list.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseListAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongHelper;
import com.zaltatro.ktv.android.kingpk.activity.PkStateProvider;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

public class SongSelectAdapter extends BaseListAdapter<KingPkSongInfo> implements View.OnClickListener, KingPkSongHelper {
    private final Activity activity;
    /**
     * Mode 4 gets compact rows and PK colors. When StatusCheck.isValidType(mode) holds, the
     * preview checkbox is hidden, picking asks for storage permission first, and songs already
     * sung today may be picked again.
     */
    private final int mode;
    /**
     * May be null; the search-choose stat in reportPickSong is then skipped.
     */
    private PkStateProvider pageParams;
    private final int pageType;
    /**
     * Read in the constructor and refreshed on every checkbox click. While true, binding shows the
     * playing song's checkbox unchecked.
     */
    private boolean wifiOnly;
    private final int fillColor = Color.parseColor("#FC7088");
    private final int strokeColor = Color.parseColor("#1E1E23");
    /**
     * Row height and cover size are converted to pixels once here and are applied only in mode 4.
     */
    private final int itemHeight;
    private final int coverSize;
    private KingPkSongHelper.SongSelectListener selectListener;
    private SongClickListener longClickListener;

    @Override
    protected void convert(ViewHolder viewHolder, KingPkSongInfo kingPkSongInfo, int i) {
        bindSongItem(viewHolder, kingPkSongInfo, i);
    }

    @Override
    public void removeItem(KingPkSongInfo kingPkSongInfo) {
        removeSong(kingPkSongInfo);
    }

    /**
     * The context must be an Activity: it is asserted and then cast, and the cast fails for any
     * other context.
     */
    public SongSelectAdapter(Context context, int mode, int pageType, PkStateProvider pkStateProvider) {
        super(context, R.layout.douge_select_song_common_item);
        AssertUtil.assertTrue(this.mContext instanceof Activity);
        this.activity = (Activity) this.mContext;
        this.mode = mode;
        this.pageType = pageType;
        this.pageParams = pkStateProvider;
        this.itemHeight = CommonUtils.dpToPx(this.mContext, 60.0f);
        this.coverSize = CommonUtils.dpToPx(this.mContext, 50.0f);
        this.wifiOnly = NetworkUtils.isWifiOnlyBlocked(this.mContext);
    }

    public void setPageParams(PkStateProvider pkStateProvider) {
        this.pageParams = pkStateProvider;
    }

    protected void bindSongItem(ViewHolder viewHolder, final KingPkSongInfo kingPkSongInfo, final int i) {
        RelativeLayout.LayoutParams layoutParams;
        if (kingPkSongInfo != null) {
            View itemView = viewHolder.getView(R.id.ktv_list_item);
            View coverArea = viewHolder.getView(R.id.ktv_cover_image_area);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.ktv_cover_image);
            TextView songNameView = (TextView) viewHolder.getView(R.id.ktv_song_name);
            TextView singerNameView = (TextView) viewHolder.getView(R.id.ktv_singer_name);
            RoundRectTextView roundRectTextView = (RoundRectTextView) viewHolder.getView(R.id.ktv_select_btn);
            CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.ktv_play_check_box);
            // Removes the checkbox's default button drawable.
            checkBox.setButtonDrawable(null);
            if (itemView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = null;
            }
            // The song rides on view tags so click handlers can recover it from the clicked view
            // alone.
            itemView.setTag(kingPkSongInfo);
            // Alpha is reset on every bind because holders are recycled.
            itemView.setAlpha(1.0f);
            if (this.mode == 4) {
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = this.itemHeight;
                }
                if (coverArea.getLayoutParams() != null) {
                    coverArea.getLayoutParams().width = this.coverSize;
                    coverArea.getLayoutParams().height = this.coverSize;
                }
                if (imageView.getLayoutParams() != null) {
                    imageView.getLayoutParams().width = this.coverSize;
                    imageView.getLayoutParams().height = this.coverSize;
                }
                // Only the first row gets a 5dp top margin. Every other row is reset to 0, so a
                // recycled first-row holder doesn't keep the gap.
                if (i == 0) {
                    if (layoutParams != null) {
                        layoutParams.topMargin = CommonUtils.dpToPx(this.mContext, 5.0f);
                    }
                } else if (layoutParams != null) {
                    layoutParams.topMargin = 0;
                }
            }
            Glide.with(this.mContext).load(ImageUrlUtils.getImageUrl(kingPkSongInfo.getAlbumURL())).placeholder(R.drawable.ktv_song_ablum_image_default).error(R.drawable.ktv_song_no_ablum_url_image).into(imageView);
            songNameView.setText(kingPkSongInfo.getSongName());
            singerNameView.setText(kingPkSongInfo.getSingerName());
            roundRectTextView.setTag(kingPkSongInfo);
            markSelected(kingPkSongInfo, roundRectTextView);
            // The position tag is the one refreshSelection looks for.
            roundRectTextView.setTag(com.zaltatro.common.R.id.ktv_position, Integer.valueOf(i));
            roundRectTextView.setOnClickListener(this);
            long playingSongId = KtvSongManager.getInstance(this.activity).getPlayingSongId();
            int allowPlayOrigin = kingPkSongInfo.getAllowPlayOrigin();
            // The checkbox shows only outside the valid-type modes, with a best-clip hash and
            // allowPlayOrigin 0. It is checked only when this song is the one playing and wifiOnly
            // is false; for example, with song 42 playing and wifiOnly false, row 42 is checked.
            if (KingPkSongHelper.StatusCheck.isValidType(this.mode) || TextUtils.isEmpty(kingPkSongInfo.getBestClipHash()) || allowPlayOrigin != 0) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                if (playingSongId != kingPkSongInfo.getSongId() || this.wifiOnly) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                checkBox.setTag(kingPkSongInfo);
                checkBox.setTag(com.zaltatro.common.R.id.ktv_position, Integer.valueOf(i));
                checkBox.setOnClickListener(this);
            }
            // PK colors apply only with an active PK in mode 4.
            if (KingPkHelper.hasActivePk() && this.mode == 4) {
                roundRectTextView.setDrawStrokeColor(this.strokeColor);
                roundRectTextView.setFillColor(this.fillColor, this.fillColor);
                this.mContext.getResources().getColor(R.color.skin_primary_text);
                singerNameView.setTextColor(this.mContext.getResources().getColor(R.color.white));
            }
            // A fresh long-click listener is set on each bind, capturing this row's song and
            // position. It returns true even with no listener set, so the long press is always
            // consumed.
            viewHolder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                public boolean handleLongClick(View view) {
                    SongClickListener songClickListener = SongSelectAdapter.this.longClickListener;
                    if (songClickListener == null) {
                        return true;
                    }
                    songClickListener.onSongItemClick(view, kingPkSongInfo, i);
                    return true;
                }

                @Override
                public boolean onLongClick(View view) {
                    try {
                        // Tracking failures are swallowed so they can never stop the long-click
                        // from being handled.
                        DataCollector.getInstance().trackLongClick(view);
                    } catch (Throwable unused) {
                    }
                    return handleLongClick(view);
                }
            });
        }
    }

    /**
     * Sets the button to the select label whenever both arguments are non-null, whatever the
     * song's selected flag says.
     */
    private void markSelected(KingPkSongInfo kingPkSongInfo, RoundRectTextView roundRectTextView) {
        if (roundRectTextView != null && kingPkSongInfo != null) {
            roundRectTextView.setText(R.string.ktv_king_pk_select);
        }
    }

    /**
     * Handles a select-button tap in one of three ways. When the user is not in a room and has no
     * player id, it starts login and selects nothing. In a valid-type mode with an Activity
     * context, it passes one PickSongRunnable as both permission callbacks. Otherwise it selects
     * at once.
     */
    public void handleClick(View view) {
        if (view.getId() == R.id.ktv_select_btn) {
            if (!KingPkStateManager.getInstance().isInRoom() && !GlobalUser.hasPlayerId()) {
                LoginLauncher.runAfterLogin(this.mContext, "DougeSelectSongPageCommonAdapter#selectSong.doLoginAction", null);
            } else if (KingPkSongHelper.StatusCheck.isValidType(this.mode) && (this.mContext instanceof Activity)) {
                PickSongRunnable pickSongRunnable = new PickSongRunnable(this, view);
                StoragePermissionUtil.requestStoragePermissionSimple((Activity) this.mContext, pickSongRunnable, pickSongRunnable);
            } else {
                selectSong(view);
            }
        } else if (view.getId() == R.id.ktv_play_check_box) {
            onCheckBoxClicked((CheckBox) view);
        }
    }

    /**
     * Android has already flipped the box when this runs, so isChecked is the state after the tap.
     * The code then sets the state itself: if this song is playing it stops it and unchecks,
     * otherwise it plays the best clip from offset 0 and checks. With no network, offline mode or
     * a Wi-Fi block, the box is forced off afterwards. A full redraw happens only when the final
     * state differs from the flipped state, for example a tap that plays while offline.
     */
    private void onCheckBoxClicked(CheckBox checkBox) {
        KingPkSongInfo kingPkSongInfo;
        if (checkBox.getTag() instanceof KingPkSongInfo) {
            kingPkSongInfo = (KingPkSongInfo) checkBox.getTag();
        } else {
            kingPkSongInfo = null;
        }
        if (kingPkSongInfo != null) {
            boolean isChecked = checkBox.isChecked();
            if (KtvSongManager.getInstance(this.activity).getPlayingSongId() == kingPkSongInfo.getSongId()) {
                checkBox.setChecked(false);
                UmsAgent.trackEventWithValue(this.mContext, "ktv_singerpk_songs_play", "2");
                KtvSongManager.getInstance(this.activity).stop();
            } else {
                checkBox.setChecked(true);
                UmsAgent.trackEvent(this.mContext, "ktv_singerpk_songs_play");
                KtvSongManager.getInstance(this.activity).play(kingPkSongInfo.getSongId(), kingPkSongInfo.getBestClipHash(), 0L);
            }
            // Refreshing here lets later binds see the current Wi-Fi policy.
            this.wifiOnly = NetworkUtils.isWifiOnlyBlocked(this.mContext);
            if (!NetworkUtils.isNetworkAvailable(this.mContext) || !UserEnvironment.isOnlineMode() || this.wifiOnly) {
                checkBox.setChecked(false);
            }
            if (isChecked != checkBox.isChecked()) {
                refreshSelection(checkBox);
            }
        }
    }

    /**
     * Package-private so PickSongRunnable can call it. Nothing happens when checkNetwork fails or
     * the view carries no song.
     */
    void selectSong(View view) {
        KingPkSongInfo kingPkSongInfo;
        if (NetworkUtils.checkNetwork(this.mContext)) {
            if (view.getTag() instanceof KingPkSongInfo) {
                kingPkSongInfo = (KingPkSongInfo) view.getTag();
            } else {
                kingPkSongInfo = null;
            }
            if (kingPkSongInfo != null) {
                // A song with getHadSing() == 1 is refused with a toast, unless the mode is a
                // valid type.
                if (kingPkSongInfo.getHadSing() != 1 || KingPkSongHelper.StatusCheck.isValidType(this.mode)) {
                    // An already selected song is ignored, so repeat taps don't notify the
                    // listener again.
                    if (!kingPkSongInfo.isSelected()) {
                        // The preview is stopped before the song is marked selected and the
                        // listener is told.
                        KtvSongManager.getInstance(this.activity).stop();
                        kingPkSongInfo.setSelected(true);
                        reportPickSong();
                        // Stores the album URL in a static field of PkChatAdapter, shared across
                        // instances.
                        PkChatAdapter.sharedText = kingPkSongInfo.getAlbumURL();
                        if (view instanceof RoundRectTextView) {
                            markSelected(kingPkSongInfo, (RoundRectTextView) view);
                        }
                        refreshSelection(view);
                        SongSelectListener songSelectListener = this.selectListener;
                        if (songSelectListener != null) {
                            songSelectListener.onSongSelected(kingPkSongInfo);
                        }
                    }
                } else {
                    reportPickSong();
                    ToastUtils.show(this.mContext, "这首歌今天唱过啦，明天再试试吧！");
                }
            }
        }
    }

    /**
     * Valid-type modes send one event and return. Otherwise pageType maps 1 to "1", 2 to "4", 3 to
     * "3" and 4 to "5", and any other value sends no event.
     */
    private void reportPickSong() {
        String pageCode;
        if (KingPkSongHelper.StatusCheck.isValidType(this.mode)) {
            UmsAgent.trackEvent(this.mContext, "ktv_kroom_singerpk_choose_song_click");
            return;
        }
        int i = this.pageType;
        if (i == 1) {
            pageCode = "1";
        } else if (i == 2) {
            pageCode = "4";
        } else if (i == 3) {
            pageCode = "3";
        } else if (i != 4) {
            pageCode = "";
        } else {
            pageCode = "5";
        }
        if (!StringUtils.isEmpty(pageCode)) {
            PkStateProvider pkStateProvider = this.pageParams;
            if (pkStateProvider != null) {
                UmsAgent.trackEventWithTwoParams(this.mContext, "ktv_singerpk_picksong_search_choose_click", pageCode, KingPkHelper.getInviteTypeCode(pkStateProvider.getPkSource(), pkStateProvider.isInviteSender() || pkStateProvider.isInviteReceiver()), KingPkHelper.getPkEntryCode(pkStateProvider.getPkSource(), pkStateProvider.isInviteSender(), pkStateProvider.isRoomEntry(), pkStateProvider.isMatchEntry() ? 1 : 0));
            }
            // A robot opponent sends the one-parameter visitor event. Otherwise the value event
            // goes out only for users who are not logged in.
            if (KingPkStateManager.getInstance().hasRobot()) {
                UmsAgent.trackEventWithOneParam(this.mContext, "ktv_singerpk_visitor_picksong_click", "2", "1");
            } else if (!GlobalUser.isLoggedIn()) {
                UmsAgent.trackEventWithValue(this.mContext, "ktv_singerpk_visitor_picksong_click", "2");
            }
        }
    }

    /**
     * Both branches redraw the whole list.
     */
    public void refreshSelection(View view) {
        if (view == null || !(view.getTag(com.zaltatro.common.R.id.ktv_position) instanceof Integer)) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void refreshIfPlaying(long songId) {
        if (isSongPlaying(songId)) {
            notifyDataSetChanged();
        }
    }

    /**
     * An id of 0 means the song currently playing. The result is true when that id appears in the
     * list; a nonzero id is not compared against the playing song.
     */
    public boolean isSongPlaying(long songId) {
        if (songId == 0) {
            songId = KtvSongManager.getInstance(this.activity).getPlayingSongId();
        }
        if (indexOfSong(songId) >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void setDatas(List<KingPkSongInfo> list) {
        // Checked before the data is replaced. If the playing song was listed before but not
        // after, playback stops.
        boolean isSongPlaying = isSongPlaying(0);
        super.setDatas(list);
        if (isSongPlaying && !isSongPlaying(0)) {
            KtvSongManager.getInstance(this.activity).stop();
        }
    }

    @Override
    public void removeItem(int position) {
        // The item is read first because the position no longer points at it once it is removed.
        KingPkSongInfo kingPkSongInfo = (KingPkSongInfo) getItem(position);
        super.removeItem(position);
        stopIfPlaying(kingPkSongInfo, false);
    }

    public void removeSong(KingPkSongInfo kingPkSongInfo) {
        // Calls the base class directly, since this class's removeItem(KingPkSongInfo) delegates
        // here and would recurse.
        super.removeItem(kingPkSongInfo);
        stopIfPlaying(kingPkSongInfo, false);
    }

    /**
     * Does nothing for null or for a song that isn't playing. The refresh flag only controls
     * whether the list is redrawn after stopping.
     */
    public void stopIfPlaying(KingPkSongInfo kingPkSongInfo, boolean refresh) {
        if (kingPkSongInfo != null) {
            if (KtvSongManager.getInstance(this.activity).getPlayingSongId() == kingPkSongInfo.getSongId()) {
                KtvSongManager.getInstance(this.activity).stop();
                if (refresh) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A linear scan returning the first matching index. Null entries are skipped, and -1 means
     * there is no match or no data.
     */
    public int indexOfSong(long songId) {
        List<KingPkSongInfo> datas = getDatas();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                KingPkSongInfo kingPkSongInfo = datas.get(i);
                if (kingPkSongInfo != null && songId == kingPkSongInfo.getSongId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setSelectListener(KingPkSongHelper.SongSelectListener songSelectListener) {
        this.selectListener = songSelectListener;
    }

    public void setLongClickListener(SongClickListener songClickListener) {
        this.longClickListener = songClickListener;
    }

    @Override
    public void onClick(View view) {
        try {
            // Tracking failures are swallowed so the click is always handled.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable unused) {
        }
        handleClick(view);
    }
}
