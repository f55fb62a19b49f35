/*
 * Shows one list of songs with a select button and an optional preview-play checkbox per row, and
 * keeps the current selection in a map keyed by song id. Clicks arrive through onClick, which
 * feeds the select path (login gate, optional storage permission, then selectSong) or the play
 * path (onPlayCheckBoxClick driving KtvSongManager). The PlayerCallback methods update
 * playingSongId and refresh the list, and renderData recomputes each row from that id and the map.
 * The int mode picks layout sizes, button text and colors, and which stat events are sent. setMode
 * must run before rendering in mode 5 so the cover sizes are set.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.android.song.recommend.PlayerCallback;
import com.zaltatro.ktv.framework.service.KtvRecordService;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 歌曲列表界面
 */
public class KingPkSongMenuAdapter extends BaseListAdapter2<KingPkSongInfo> implements
        View.OnClickListener, PlayerCallback {

    private Activity activity;

    /**
     * Receives the new selection state after each successful select or deselect in selectSong.
     */
    public OnSelectionChangedListener listener;
    // 选择上限
    private int selectLimit = 1;

    public int songLimit = 5;

    /**
     * Keyed by song id and null until set from outside or created by ensureSelectedSongs; a map
     * passed to setSelectedSongs is written to directly, so its owner sees every change.
     */
    private Map<Integer, KingPkSongInfo> selectedSongs;

    /**
     * When true, mode 2 shows the sing text on unselected songs, and selectSong lets an
     * already-sung song through.
     */
    private boolean showSingText = false;// item上显示演唱 或者 选择

    /**
     * fillColor and strokeColor are applied to the select button only in mode 1 while KingPkHelper
     * reports an active PK.
     */
    private int fillColor = Color.parseColor("#FC7088");

    private int strokeColor = Color.parseColor("#1E1E23");

    /**
     * The checkbox last shown as playing, kept so a later play or reset can uncheck it; because
     * rows are recycled it may by then belong to another song's row.
     */
    private CheckBox playingCheckBox;

    /**
     * 0 means nothing is playing; it is written by the player callbacks and by every renderData
     * call.
     */
    private volatile long playingSongId = 0;

    /**
     * When true, renderData leaves the playing song's checkbox unchecked.
     */
    private boolean isMuted = false;

    /**
     * pkId, isPkCreator, isPkPlayer and pkType are only passed to KingPkHelper to build stat
     * parameters.
     */
    protected long pkId;
    protected boolean isPkCreator;
    protected boolean isPkPlayer;

    /**
     * Selects the row variant: modes 1 to 5 each change layout, button text or stats, and other
     * values get none of the mode-specific handling.
     */
    private int mode = 1;

    protected int pkType;

    public void setShowSingText(boolean showSingText) {
        this.showSingText = showSingText;
    }

    public KingPkSongMenuAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Returns whatever KingPkHelper.isPkDisabled reports for the three PK fields;
     * reportPickSongClick ORs it with isPkCreator for the invite-type code.
     */
    protected boolean isKingPkAllowed() {
        return KingPkHelper.isPkDisabled(pkId, isPkPlayer, pkType);
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public void setPkCreator(boolean pkCreator) {
        isPkCreator = pkCreator;
    }

    public void setPkPlayer(boolean pkPlayer) {
        isPkPlayer = pkPlayer;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    /**
     * Both stay 0 unless setMode(5) runs, and only mode 5 rendering reads them.
     */
    private int coverSize, coverAreaSize;
    private boolean restricted;

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isRestricted() {
        return restricted;
    }

    /**
     * In mode 5 it converts to pixels once: a 60dp row height and a 50dp cover area, which
     * renderData then applies to every row.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if(mode==5){
            coverSize = CommonUtils.dpToPx(mContext, 60);
            coverAreaSize = CommonUtils.dpToPx(mContext, 50);
        }
    }

    public void setSongLimit(int songLimit) {
        this.songLimit = songLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setSelectedSongs(Map<Integer, KingPkSongInfo> selectedSongs) {
        this.selectedSongs = selectedSongs;
    }

    /**
     * Creates an empty map first if none was set, so callers never get null.
     */
    public Map<Integer, KingPkSongInfo> getSelectedSongs() {
        ensureSelectedSongs();
        return selectedSongs;
    }

    /**
     * Clears the playing id and unchecks the remembered checkbox, then forgets it so a later reset
     * cannot touch that view again.
     */
    public void resetPlayState() {
        playingSongId = 0;
        if (playingCheckBox != null) {
            playingCheckBox.setChecked(false);
            playingCheckBox = null;
        }
    }

    /**
     * Only checks the remembered checkbox for a real id (greater than 0); the mute flag is kept
     * for renderData.
     */
    public void setPlayingSong(long songId, boolean playerisMuted) {
        this.playingSongId = songId;
        if (playingCheckBox != null && songId > 0) {
            playingCheckBox.setChecked(true);
        }
        this.isMuted = playerisMuted;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        // These ids are looked up through holder.getView in renderData.
        return new int[]{R.id.ktv_cover_image,
                R.id.ktv_song_name, R.id.ktv_singer_name,
                R.id.ktv_list_item, R.id.ktv_select_btn, R.id.ktv_pk_item_line, R.id.ktv_select_btn, R.id.ktv_play_check_box,R.id.ktv_cover_image_area};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {

        return inflater.inflate(R.layout.ktv_kingpk_song_menu_stting_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {

        final KingPkSongInfo songInfo = getItemT(position);
        if (songInfo == null) {
            return;
        }
        View line = (View) holder.getView(R.id.ktv_pk_item_line);

        // Re-reads the shared player's current song on every render, so any value set earlier by
        // setPlayingSong or a callback is overwritten here.
        playingSongId = KtvSongManager.getInstance(activity).getPlayingSongId();
        String coverUrl = songInfo.getAlbumURL();
        View menuItem = (View) holder.getView(R.id.ktv_list_item);
        RelativeLayout.LayoutParams params = null;
        if (menuItem.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            params = (RelativeLayout.LayoutParams) menuItem.getLayoutParams();
        }
        // The song is stored as a tag so click handlers can recover it from the view.
        menuItem.setTag(songInfo);
        ImageView coverImg = (ImageView) holder
                .getView(R.id.ktv_cover_image);
        View area = (View) holder.getView(R.id.ktv_cover_image_area);
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(coverUrl))
                .placeholder(R.drawable.ktv_song_ablum_image_default)
                .error(R.drawable.ktv_song_no_ablum_url_image).into(coverImg);

        // Rows are recycled, so alpha is reset to fully opaque each time.
        menuItem.setAlpha(1f);
        RoundRectTextView selectBtn = (RoundRectTextView) holder
                .getView(R.id.ktv_select_btn);
        selectBtn.setOnClickListener(this);

        // The selected flag is rebuilt from the map on every render, so the map is the source of
        // truth and a stale flag on the song object is corrected.
        if (selectedSongs != null
                && selectedSongs.containsKey(songInfo.getSongId())) {
            songInfo.setSelected(true);
        } else {
            songInfo.setSelected(false);
        }
        selectBtn.setTag(songInfo);
        updateButtonText(songInfo, selectBtn);

        TextView nameView = (TextView) holder.getView(R.id.ktv_song_name);
        TextView singerView = (TextView) holder.getView(R.id.ktv_singer_name);
        nameView.setText(songInfo.getSongName());
        singerView.setText(songInfo.getSingerName());

        // Mode 3 widens the select button to 76dp when it sits in a LinearLayout.
        if (mode == 3) {
            if (selectBtn.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) selectBtn
                        .getLayoutParams();
                ll.width = CommonUtils.dpToPx(mContext, 76);
            }
        } else if (mode == 5) {

            if(menuItem.getLayoutParams()!=null){
                menuItem.getLayoutParams().height = coverSize;
            }
            if(area.getLayoutParams()!=null) {
                area.getLayoutParams().width = coverAreaSize;
                area.getLayoutParams().height = coverAreaSize;
            }
            if(coverImg.getLayoutParams()!=null){
                coverImg.getLayoutParams().width = coverAreaSize;
                coverImg.getLayoutParams().height = coverAreaSize;
            }
            if (position == 0) {
                if (params != null) {
                    params.topMargin = CommonUtils.dpToPx(mContext, 5);
                }
            } else {
                if (params != null) {
                    params.topMargin = 0;
                }
            }

        }
        if (mode == 4) {
            singerView.setTextColor(-1);
        }
        CheckBox playCheckBox = (CheckBox) holder
                .getView(R.id.ktv_play_check_box);
        playCheckBox.setButtonDrawable(null);
        int allowPlayOrigin = songInfo.getAllowPlayOrigin();
        // The preview box appears only in modes 1, 2, 4 and 5, for a song with a non-empty clip
        // hash and allowPlayOrigin of 0; it is checked only for the playing song while not muted,
        // and that view is remembered in playingCheckBox.
        if ((mode == 1 || mode == 4 || mode == 2 || mode == 5)
                && !TextUtils.isEmpty(songInfo.getBestClipHash())
                && allowPlayOrigin == 0) {
            playCheckBox.setVisibility(View.VISIBLE);
            if (playingSongId == songInfo.getSongId() && !isMuted) {
                playCheckBox.setChecked(true);
                playingCheckBox = playCheckBox;
            } else {
                playCheckBox.setChecked(false);
            }
            playCheckBox.setTag(songInfo);
            playCheckBox.setOnClickListener(this);
        } else {
            playCheckBox.setVisibility(View.GONE);
        }
        // Restricted mode always hides the preview box, whatever the mode check above decided.
        if (isRestricted()) {
            playCheckBox.setVisibility(View.GONE);
        }
        // Active-PK colors are applied after the normal styling, so in mode 1 they replace it,
        // including the singer text color.
        if (KingPkHelper.hasActivePk() && mode == 1) {
            selectBtn.setDrawStrokeColor(strokeColor);
            selectBtn.setFillColor(fillColor, fillColor);
            int color = mContext.getResources().getColor(R.color.skin_primary_text);
            selectBtn.setTextColor(color, color);
            singerView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Mode 3 switches between cancel and select text with different colors, and mode 2 dims the
     * selected state. Modes 1 and 5 keep the same colors and change only the text, and mode 4
     * always shows the sing text. Any other mode leaves the button untouched.
     */
    private void updateButtonText(KingPkSongInfo songInfo, RoundRectTextView btn) {
        if (btn == null || songInfo == null) {
            return;
        }
        if (mode == 3) {
            if (songInfo.isSelected()) {
                btn.setNormalColor(mContext.getResources().getColor(R.color.skin_secondary_text));
                btn.setTextColor(mContext.getResources().getColor(R.color.skin_secondary_text),
                        mContext.getResources().getColor(R.color.ktv_white));
                btn.setText(R.string.ktv_kingpk_cancel_select_text);
            } else {
                btn.setNormalColor(
                        mContext.getResources().getColor(R.color.skin_common_widget));
                btn.setTextColor(
                        mContext.getResources().getColor(R.color.skin_common_widget),
                        mContext.getResources().getColor(R.color.ktv_white));
                btn.setText(R.string.ktv_king_pk_select);
            }
        } else if (mode == 2) {
            if (songInfo.isSelected()) {
                btn.setNormalColor(mContext.getResources().getColor(R.color.ktv_white_50_bg));
                btn.setTextColor(mContext.getResources().getColor(R.color.ktv_white_50_bg),
                        mContext.getResources().getColor(R.color.ktv_white));
                btn.setText(R.string.ktv_king_pk_selected);
            } else {
                btn.setNormalColor(mContext.getResources().getColor(R.color.ktv_white));
                btn.setTextColor(mContext.getResources().getColor(R.color.ktv_white),
                        mContext.getResources().getColor(R.color.ktv_white));
                if (showSingText) {
                    btn.setText(R.string.ktv_sing);
                } else {
                    btn.setText(R.string.ktv_king_pk_select);
                }
            }
        } else if (mode == 1 || mode == 5) {
            if (songInfo.isSelected()) {
                btn.setNormalColor(mContext.getResources().getColor(R.color.white));
                btn.setTextColor(mContext.getResources().getColor(R.color.white),
                        mContext.getResources().getColor(com.zaltatro.common.R.color.white_60alpha));
                btn.setText(R.string.ktv_king_pk_selected);
            } else {
                btn.setNormalColor(mContext.getResources().getColor(R.color.white));
                btn.setTextColor(mContext.getResources().getColor(R.color.white),
                        mContext.getResources().getColor(com.zaltatro.common.R.color.white_60alpha));
                btn.setText(R.string.ktv_king_pk_select);
            }

        } else if (mode == 4) {
            btn.setText(R.string.ktv_sing);
        }
    }

    /**
     * A select click from someone who is not in a room and has no player id starts login and
     * stops. In restricted mode with an Activity context, selecting waits for the storage
     * permission request.
     */
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.ktv_select_btn) {
            if (!KingPkStateManager.getInstance().isInRoom() && !GlobalUser.hasPlayerId()) {
                LoginLauncher.runAfterLogin(activity, "KingPkSongMenuSettingAdapter.doLoginAction", null);
                return;
            }

            if (isRestricted() && mContext instanceof Activity) {
                final View view = v;
                // The same action is passed as both permission callbacks, so whichever one the
                // helper invokes refreshes the storage paths before selecting.
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        KtvConfig.refreshPaths();
                        selectSong(view);
                    }
                };
                StoragePermissionUtil.requestStoragePermissionSimple(((Activity) mContext), action, action);
            } else {
                selectSong(v);
            }
        } else if (id == R.id.ktv_play_check_box) {
            onPlayCheckBoxClick(v);
        }
    }

    /**
     * Toggles preview playback for the tapped song. It does not set playingSongId when starting,
     * because that id arrives later through onPlayStart or the next render.
     */
    private void onPlayCheckBoxClick(View v) {
        KingPkSongInfo songInfo = null;
        if (v.getTag() instanceof KingPkSongInfo) {
            songInfo = (KingPkSongInfo) v.getTag();
        }
        if (songInfo == null) {
            return;
        }
        CheckBox playCheckBox = null;
        if (v instanceof CheckBox) {
            playCheckBox = (CheckBox) v;
        }
        // Tapping the playing song stops it and sends the stat value "2"; tapping another song
        // unchecks the previously remembered box and plays the new song's clip from position 0.
        if (playingSongId == songInfo.getSongId()) {
            if (playCheckBox != null) {
                playCheckBox.setSelected(false);
            }
            playingSongId = 0;
            playingCheckBox = null;
            UmsAgent.trackEventWithValue(mContext, "ktv_singerpk_songs_play", "2");
            KtvSongManager.getInstance(activity).stop();
        } else {
            if (this.playingCheckBox != null) {
                this.playingCheckBox.setChecked(false);
            }
            if (playCheckBox != null) {
                playCheckBox.setSelected(true);
                playingCheckBox = playCheckBox;
            }
            UmsAgent.trackEvent(mContext, "ktv_singerpk_songs_play");
            KtvSongManager.getInstance(activity).play(songInfo.getSongId(),
                    songInfo.getBestClipHash(), 0L);
        }
        // Mute is re-read after every tap; with no network, network not allowed, or a muted
        // device, the box is forced unchecked even though play was requested.
        isMuted = DeviceUtils.isMuted(mContext);
        if (playCheckBox != null) {
            if (!NetworkUtils.isNetworkAvailable(mContext) || !UserEnvironment.isNetworkAllowed()
                    || isMuted) {
                playCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Without a network it returns before touching any state. A song with hadSing of 1 is blocked
     * with a toast unless the mode is 4, showSingText is set or the adapter is restricted; the
     * click is still reported.
     */
    private void selectSong(View v) {

        if (!NetworkUtils.checkNetwork(mContext)) {
            return;
        }
        ensureSelectedSongs();
        KingPkSongInfo songInfo = null;
        if (v.getTag() instanceof KingPkSongInfo) {
            songInfo = (KingPkSongInfo) v.getTag();
        }
        if (songInfo == null) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("KingPkSongMenuSettingAdapter",
                        "tmk kingPKPreferenceSong=null");
            }
            return;
        }

        if (songInfo.getHadSing() == 1 && mode != 4 && !showSingText && !isRestricted()) {
            reportPickSongClick();
            ToastUtils.show(mContext, "这首歌今天唱过啦，明天再试试吧！");
            return;
        }

        boolean refresh = false;

        // Deselecting always works, but selecting only works below the limit: with selectLimit 1
        // and one song already chosen, tapping another song changes nothing and notifies no one
        // until the first is deselected.
        boolean newState = !songInfo.isSelected();
        if (newState && selectedSongs.size() < selectLimit) {
            songInfo.setSelected(true);
            reportPickSongClick();
            // The selected song's album URL is also published on PkChatAdapter.sharedText.
            PkChatAdapter.sharedText = songInfo.getAlbumURL();
            selectedSongs.put(songInfo.getSongId(), songInfo);
            refresh = true;
        } else if (!newState) {
            songInfo.setSelected(false);
            selectedSongs.remove(songInfo.getSongId());
            refresh = true;
        }

        if (!refresh) {
            return;
        }

        if (v instanceof RoundRectTextView) {
            updateButtonText(songInfo, (RoundRectTextView) v);
        }

        // The whole list is refreshed, because other rows may need their state recomputed from the
        // map.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onStatusChanged(newState);
        }

    }

    /**
     * Restricted mode sends one fixed event and stops. Otherwise modes 1 and 5 send source "1",
     * mode 2 sends "2", and mode 4 or any other mode sends nothing.
     */
    private void reportPickSongClick() {

        if (isRestricted()) {
            UmsAgent.trackEvent(mContext, "ktv_kroom_singerpk_choose_song_click");
            return;
        }

        String source = "";
        if (this.mode == 1 || this.mode == 5) {
            source = "1";
        } else if (this.mode == 2) {
            source = "2";
        } else if (this.mode == 4) {
            return;
        }
        if (StringUtils.isEmpty(source)) {
            return;
        }

        UmsAgent.trackEventWithTwoParams(mContext, "ktv_singerpk_picksong_search_choose_click",
                source, KingPkHelper.getInviteTypeCode(pkId, isPkCreator || isKingPkAllowed()),
                KingPkHelper.getPkEntryCode(pkId, isPkCreator, isPkPlayer, pkType));
        // The visitor event reuses the variable with the mapping reversed: mode 2 sends "1" and
        // the others send "2". The robot case wins over the not-logged-in case.
        boolean isRobot = KingPkStateManager.getInstance().hasRobot();
        source = "2";

        if (mode == 2) {
            source = "1";
        }
        if (isRobot)
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_visitor_picksong_click", source, "1");
        else if (!GlobalUser.isLoggedIn())
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_visitor_picksong_click", source);
    }

    private void ensureSelectedSongs() {
        if (selectedSongs == null) {
            selectedSongs = new HashMap<Integer, KingPkSongInfo>();
        }
    }

    public void setOnSelectionChangedListener(
            OnSelectionChangedListener onSelectionChangedListener) {
        this.listener = onSelectionChangedListener;
    }

    public interface OnSelectionChangedListener {
        void onStatusChanged(boolean select);
    }

    /**
     * Treats a player state of exactly 1 as ready; the play callbacks use it to decide whether a
     * song id may be recorded.
     */
    private boolean isPlayerReady() {
        return KtvSongManager.getInstance(activity).getState() == 1;
    }

    /**
     * Start events that arrive while the player is not ready are ignored.
     */
    @Override
    public void onPlayStart(long songId) {
        if (!isPlayerReady()) {
            return;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("tmk onPlayerPrepared songId:" + songId);
        }
        playingSongId = songId;
        KtvRecordService.getInstance().setPlayerActive(true);
        notifyDataSetChanged();
    }

    /**
     * Stops the shared player, unchecks the remembered box, then clears the id and redraws the
     * list.
     */
    @Override
    public void onPlayComplete(long songId) {
        KtvSongManager.getInstance(activity).stop();
        resetPlayState();
        resetPlayingSong();
    }

    private void resetPlayingSong() {
        playingSongId = 0;
        notifyDataSetChanged();
    }

    /**
     * The branch depends only on errorCode; status is not read. Codes 6 and 8 clear the playing
     * song, and code 5 records it only if the player is ready.
     */
    @Override
    public void onPlayStateChanged(long songId, final int status, int errorCode) {

        switch (errorCode) {
            case 6:
            case 8:
                resetPlayingSong();
                break;
            case 5:
                if (isPlayerReady()) {
                    playingSongId = songId;
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayStop(long songId) {
        resetPlayingSong();
    }

    @Override
    public void onPlayError(long songId) {
        KtvSongManager.getInstance(activity).stop();
        resetPlayState();
        resetPlayingSong();
    }

    /**
     * Unlike the callbacks, this neither unchecks the box nor refreshes the list.
     */
    public void stopPlaying() {
        playingSongId = 0;
        KtvSongManager.getInstance(activity).stop();
    }

    @Override
    public void onClick(View v) {// 点击事件加入stat数据收集
        // Any failure in click tracking is swallowed so the click still reaches onViewClicked.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onViewClicked(v);
    }
}
