/*
 * Renders a list of song groups, each row hosting its own nested KingPkSongMenuAdapter that is
 * reused when the row is recycled. Every nested adapter gets the same LinkedHashMap, limits, PK
 * context, mode and playing state, so a selection made in any row counts toward one shared
 * selectLimit. Selection changes come back through onStatusChanged and are passed on to the
 * external listener. Playback events arrive through the PlayerCallback methods, with this adapter
 * given to a SongPlayerController as its callback; they clear or set playingSongId and redraw.
 * Only the first row's nested adapter is remembered, so only its checkbox state is reset on stop,
 * completion or error.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.common.widget.flingswipe.SwipeFlingAdapterView;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.android.song.recommend.PlayerCallback;
import com.zaltatro.ktv.android.song.recommend.SongPlayerController;
import com.zaltatro.ktv.framework.service.KtvRecordService;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class KingPkSongSelectAdapter extends BaseListAdapter2<KingPkInfo>
        implements KingPkSongMenuAdapter.OnSelectionChangedListener, PlayerCallback {

    private Activity activity;
    private SongPlayerController songPlayerController;

    protected long pkId;
    protected boolean isPkCreator;
    protected boolean isPkPlayer;
    private int pkType;

    public KingPkSongSelectAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        // Starts with the shared player's current song if it is ready; otherwise the id stays 0.
        if (isPlayerReady()) {
            playingSongId = KtvSongManager.getInstance(this.activity).getPlayingSongId();
        }
        songPlayerController = new SongPlayerController(this.activity, this);
        isMuted = DeviceUtils.isMuted(mContext);
    }

    /**
     * The nested adapter of position 0, the one that stop, completion and error reset; release
     * sets it back to null.
     */
    private KingPkSongMenuAdapter songAdapter;

    private WeakReference<SwipeFlingAdapterView> listViewRef;

    /**
     * Returns the live shared map, not a copy, so callers see later changes.
     */
    public Map<Integer, KingPkSongInfo> getSelectedSongs() {
        return selectedSongs;
    }

    private boolean restricted;

    // 选择上限
    private int selectLimit = 1;

    public int songLimit = 5;

    /**
     * Keeps songs in the order they were chosen, and is handed by reference to every nested
     * adapter, which both reads its size against selectLimit and writes to it.
     */
    private final Map<Integer, KingPkSongInfo> selectedSongs = new LinkedHashMap<Integer, KingPkSongInfo>();

    public int mode = 1;

    public void setSelectLimit(int selectLimit) {

        this.selectLimit = selectLimit;

    }

    public void setSongLimit(int songLimit) {
        this.songLimit = songLimit;
    }

    private KingPkSongMenuAdapter.OnSelectionChangedListener l;

    public void setListener(KingPkSongMenuAdapter.OnSelectionChangedListener l) {
        this.l = l;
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

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isRestricted() {
        return restricted;
    }

    /**
     * 滑动列表
     *
     * @param swipeFlingAdapterView
     */
    public void setSwipeView(SwipeFlingAdapterView swipeFlingAdapterView) {
        if (swipeFlingAdapterView == null)
            return;
        this.listViewRef = new WeakReference<SwipeFlingAdapterView>(
                swipeFlingAdapterView);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_list_view, R.id.ktv_list_bg};
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent,
                               int position) {
        return inflater
                .inflate(R.layout.ktv_kingpk_song_select_item, parent, false);
    }

    private volatile long playingSongId = 0;

    private boolean isMuted;

    private boolean isPlayerReady() {
        return KtvSongManager.getInstance(activity).getState() == 1;
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        KingPkInfo kingPKPreferenceSong = getItemT(position);
        if (kingPKPreferenceSong == null) {
            return;
        }

        KgListView listView = (KgListView) holder.getView(R.id.ktv_list_view);

        RoundBgRelativeLayoutView listBg = (RoundBgRelativeLayoutView) holder
                .getView(R.id.ktv_list_bg);

        KingPkSongMenuAdapter mAdapter = null;

        // A recycled row already holds a nested adapter, which is reused so its remembered
        // checkbox and map carry over.
        if (listView.getAdapter() != null
                && listView.getAdapter() instanceof KingPkSongMenuAdapter) {
            mAdapter = (KingPkSongMenuAdapter) listView.getAdapter();
        } else {
            mAdapter = new KingPkSongMenuAdapter(activity);
            listView.setAdapter(mAdapter);
        }

        if (position == 0) {// 一个页面 只对第一个进行管理

            songAdapter = mAdapter;

        }

        // Every setting is pushed again on each render, because the adapter may have been created
        // for a different group.
        mAdapter.setOnSelectionChangedListener(this);
        mAdapter.setSelectedSongs(selectedSongs);
        mAdapter.setSelectLimit(selectLimit);
        mAdapter.setPlayingSong(playingSongId, isMuted);
        mAdapter.setList(kingPKPreferenceSong.getSongInfo());
        mAdapter.setSongLimit(songLimit);
        mAdapter.setPkId(pkId);
        mAdapter.setPkPlayer(isPkPlayer);
        mAdapter.setPkCreator(isPkCreator);
        mAdapter.setPkType(pkType);
        mAdapter.setRestricted(isRestricted());
        // setMode runs last, so in mode 5 the cover sizes are computed after the list is assigned.
        mAdapter.setMode(mode);

        // Mode 4 shows sing text and purple colors, but the active-PK colors below are applied
        // afterwards and win when both apply.
        if (mode == 4) {
            mAdapter.setShowSingText(true);
            listBg.setBgColor(Color.parseColor("#FF6F5AF3"));
            listBg.setDrawStrokeColor(Color.parseColor("#FF3A159D"));
        }
        if (KingPkHelper.hasActivePk()) {
            listBg.setBgColor(mContext.getResources().getColor(R.color.ktv_money_pk_bg_color));
            listBg.setDrawStrokeColor(mContext.getResources().getColor(R.color.ktv_money_pk_stroke_bg_color));
        }
    }

    /**
     * Stops the player and clears the id without redrawing or resetting any checkbox.
     */
    public void clearPlayingSong() {
        playingSongId = 0;
        KtvSongManager.getInstance(activity).stop();
    }

    /**
     * Forwards only when a listener is set; in mode 4 it also sends a stat event, and with no
     * listener no event is sent.
     */
    @Override
    public void onStatusChanged(boolean isSelected) {
        if (l != null) {
            if (mode == 4)
                UmsAgent.trackEventWithValue(
                        KGCommonApplication.getContext(),
                        "ktv_singerpk_newuser_test_picksong_click", "1");
            l.onStatusChanged(isSelected);
        }
    }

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
        // Normally redraws all rows. If the device was muted at construction and a swipe view is
        // attached, it instead clears the mute flag once and asks the view to set up its active
        // card, so later starts redraw as usual.
        if (!isMuted || null == this.listViewRef || null == this.listViewRef.get())
            notifyDataSetChanged();
        else {
            isMuted = false;
            this.listViewRef.get().initActiveCard();
        }
    }

    /**
     * Only the first row's nested adapter has its checkbox reset; the others update through the
     * redraw.
     */
    @Override
    public void onPlayComplete(long songId) {
        KtvSongManager.getInstance(activity).stop();
        if (songAdapter != null) {
            songAdapter.resetPlayState();
        }
        clearPlayingSongAndRefresh();
    }

    @Override
    public void onPlayStateChanged(long songId, int status, int errorCode) {

        // Same codes as the nested adapter: 6 and 8 clear the playing song, and 5 records it only
        // if the player is ready.
        switch (errorCode) {
            case 6:
            case 8:
                clearPlayingSongAndRefresh();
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
        if (songAdapter != null) {
            songAdapter.resetPlayState();
        }
        clearPlayingSongAndRefresh();
    }

    @Override
    public void onPlayError(long songId) {
        KtvSongManager.getInstance(activity).stop();
        if (songAdapter != null) {
            songAdapter.resetPlayState();
        }
        clearPlayingSongAndRefresh();
    }

    private void clearPlayingSongAndRefresh() {
        playingSongId = 0;
        notifyDataSetChanged();
    }

    /**
     * Releases the controller and drops the nested adapter reference; the shared map and the weak
     * view reference are kept.
     */
    public void release() {
        if (songPlayerController != null) {
            songPlayerController.release();
        }
        songAdapter = null;
    }

    /**
     * Clears the shared map, so every nested adapter shows nothing selected on its next render,
     * then reuses onPlayComplete to stop playback and redraw.
     */
    public void clearSelection() {
        if (selectedSongs != null) {
            selectedSongs.clear();
            onPlayComplete(0);
        }
    }
}
