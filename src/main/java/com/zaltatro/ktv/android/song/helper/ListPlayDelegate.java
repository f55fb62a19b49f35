/*
 * Tracks which row of a PlayableOpusList is playing, and keeps that row's play checkbox and wave
 * animation in step with a global player taken from the component provider. Taps go through
 * onItemClick, which either pauses the current row or starts playback, handing the whole play list
 * to the player when a different row is chosen. Player callbacks come through the BasePlayDelegate
 * hooks and handlePlayStatus, which update currentPosition, lastPosition and isPlaying and redraw
 * the row held in listAdapter. syncPlayState reconciles these fields with the player's current
 * opus by id. When isUnavailable(false) reports the component missing, init first loads it through
 * KtvModuleRouter.
 */
package com.zaltatro.ktv.android.song.helper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.nearby.delegate.BasePlayDelegate;
import com.zaltatro.ktv.android.playopus.event.OpusPlayEvent;
import com.zaltatro.ktv.android.song.adapter.PlayableOpusList;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 播放代理
 * 
 */
public class ListPlayDelegate extends BasePlayDelegate {
    /**
     * ViewHolders of the row last bound at currentPosition. listAdapter is the target of redraws,
     * and currentAdapter is the one drawn as stopped when another row is tapped. Both are dropped
     * when that holder is bound to another position.
     */
    private ViewHolder currentAdapter;
    private ViewHolder listAdapter;

    /***
     * 当前正在播放的条目位置
     */
    private int currentPosition = -1;
    /***
     * 最近一次播放条目位置
     */
    private int lastPosition = -1;

    
    /**
     * Whether the current row should be drawn as playing.
     */
    private boolean isPlaying;
    private TextView statusText;
    /**
     * Set by a tap that starts playback and cleared by the next status. A stop that arrives while
     * it is set is ignored once.
     */
    private boolean pendingStart;
    
    /**
     * Held weakly so this delegate doesn't keep the list alive; each access goes through
     * getOpusList and checks for null.
     */
    protected WeakReference<PlayableOpusList> opusListRef;
    
    public ListPlayDelegate(KtvBaseFragment fragment, PlayableOpusList opusList){
        super(fragment);
        opusListRef = new WeakReference<PlayableOpusList>(opusList);
    }
    
    public void setAdapter(final ViewHolder adapter, String url) {
        listAdapter = adapter;
    }

    private void pausePlay() {
        if (isUnavailable(false)) {
            return;
        }
        globalPlayDelegate.pause();
    }

    private void stopPlay() {
        if (isUnavailable(false)) {
            return;
        }
        globalPlayDelegate.stopPlay();
    }

    private void startPlay(int position) {
    	LogUtils.debug("MvpListPlayDelegate","startPlay 开始播放: position = " + position);
        if (isUnavailable(false)) {
            return;
        }
        currentPosition = position;
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        updateCurrentView(true);

        // A row different from the last one sends the whole play list to the player, starting at
        // that row. The same row only resumes the global player. For example, with lastPosition 2,
        // tapping row 5 replays the list from 5, while tapping row 2 again resumes.
        if (lastPosition != currentPosition && getOpusList() != null) {
            List<KtvOpusInfo> ctdiaoList = getOpusList().getPlayList();
            componentProvider.getKtvTarget().appendAndPlayList(activity, ctdiaoList, currentPosition);
            
        } else {
            playCurrent();
        }
    }

    /**
     * Called for a row bound at position. A holder showing any other row is unchecked, its wave is
     * stopped and hidden, and it is released from both references. The holder at currentPosition
     * becomes the redraw target; when not playing, it keeps its wave visible only while the player
     * status is 6.
     */
    public void updateItemView(final int position, ViewHolder adapter) {
        if (adapter == null) {
            return;
        }
        CheckBox viewWithTag = (CheckBox) adapter.getView(R.id.ktv_opus_play_btn);
        KtvWaveView waveView = (KtvWaveView) adapter.getView(R.id.ktv_opus_play_wave);
        if (viewWithTag == null) {
            return;
        }

        if (position != currentPosition) {
            if (listAdapter == adapter) {
                listAdapter = null;
            }
            if (currentAdapter == adapter) {
                currentAdapter = null;
            }
            viewWithTag.setChecked(false);
            if (waveView != null) {
                waveView.stop();
                waveView.setVisibility(View.GONE);
            }
        } else if (currentPosition > -1){

            listAdapter = adapter;
            currentAdapter = adapter;
            if (isPlaying) {
                viewWithTag.setChecked(true);
                if (waveView != null) {
                    waveView.start();
                    waveView.setVisibility(View.VISIBLE);
                }
            } else {
                viewWithTag.setChecked(false);
                if (waveView != null) {
                    waveView.stop();
                    if (!isUnavailable(false) && componentProvider.getKtvTarget().getPlayStatus() == 6) {
                        waveView.setVisibility(View.VISIBLE);
                    } else {
                        waveView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void onItemClick(final int position) {
        if (isUnavailable(true)) {
            return;
        }

        // The previously tapped row is drawn as stopped, then the holder last bound becomes the
        // current one.
        if (currentAdapter != null) {
            updateView(currentAdapter, false);
        }
        currentAdapter = listAdapter;

        // Tapping the current row while the player reports status 5 pauses it and posts a pause
        // event through EventBus. Any other tap starts playback if the network is up.
        if (componentProvider.getKtvTarget().getPlayStatus() == 5 
                && currentPosition == position) {
            EventBus.getDefault().post(new OpusPlayEvent(OpusPlayEvent.TYPE_PAUSE));
            pausePlay();
            setPauseText(false);
            updateCurrentView(false);
        } else {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                setPauseText(false);
                updateCurrentView(false);
                ToastUtils.show(activity, R.string.ktv_no_network);
                return;
            } else {
                pendingStart = true;
                startPlay(position);
            }
        }
    }

    private void updateCurrentView(boolean isPlaying) {
        updateView(listAdapter, isPlaying);
    }

    private void updateView(ViewHolder vh, boolean isPlaying) {
        if (vh == null) {
            return;
        }
        if (isUnavailable(false)) {
            return;
        }
        CheckBox button = (CheckBox) vh.getView(R.id.ktv_opus_play_btn);
        KtvWaveView waveView = (KtvWaveView) vh.getView(R.id.ktv_opus_play_wave);
        if (button == null) {
            return;
        }
        if (isPlaying) {
            button.setChecked(true);
            if (waveView != null) {
                waveView.start();
                waveView.setVisibility(View.VISIBLE);
            }
        } else {
            button.setChecked(false);
            if (waveView != null) {
                waveView.stop();
                if (componentProvider.getKtvTarget().getPlayStatus() == 6) {
                    waveView.setVisibility(View.VISIBLE);
                } else {
                    waveView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Syncs without replaying the row, lets the fragment prepare, then resumes the global player.
     * It does nothing while there is no current row.
     */
    private void playCurrent() {
        if (currentPosition >= 0) {
            syncPlayState(false);

            getFragment().beforePlay();

            if (isUnavailable(false)) {
                return;
            }
            globalPlayDelegate.play();
        }
    }

    /**
     * Clears both positions and stops the player, so the next tap on any row counts as a new row
     * and replays the list.
     */
    public void reset() {
        isPlaying = false;
        currentPosition = -1;
        lastPosition = -1;
        stopPlay();
        resetCheckState();
    }

    private void resetCheckState() {
        isPlaying = false;
        updateCurrentView(false);
    }

    /**
     * Stopping drops the current row, while pausing keeps it so that the same row can resume.
     */
    private void onStopped() {
        currentPosition = -1;
        isPlaying = false;
        updateCurrentView(false);
    }

    private void onPaused() {
        isPlaying = false;
        updateCurrentView(false);
    }

    private void onPlaying() {
        isPlaying = true;
        updateCurrentView(true);
    }

    private void setPauseText(boolean show) {
        if (statusText == null) {
            return;
        }
        if (show) {
        	statusText.setText(R.string.ktv_pause);
        }
    }
    
    private void showPauseState() {
        setPauseText(true);
        syncPlayState(false);
    }

    @Override
    protected void onPlayPrepared() {
        showPauseState();
    }

    @Override
    protected void onPlayInfo(int status, int extra) {
    	handlePlayStatus(extra);
    }

    @Override
    protected void onPlayCompletion() {
        setPauseText(false);
        resetCheckState();
    }

    @Override
    protected void onPauseInfo(int what, int extra) {
        // Pause callbacks with no current row are ignored. Otherwise lastPosition is set, so a
        // later tap on that row resumes rather than replaying the list.
        if (currentPosition < 0) {
            return;
        }

        lastPosition = currentPosition;// 暂停后，按了播放，则从暂停位置开始播放
        onPaused();

    }

    @Override
    protected void onErrorInfo(int what, int extra) {
        reset();
        setPauseText(false);
    }

    /**
     * Going by its log labels, extra 5 is playing, 6 is paused and 8 is stopped; any other value
     * is handled as a stop.
     */
    private void handlePlayStatus(int extra) {
        final int currHashCode = hashCode();
        switch (extra) {
        case 5:
        	pendingStart = false;
        	LogUtils.debug("MvpListPlayDelegate", "onPlayInfo And KPLAYER_STATUS_PLAYING and currentPlayPosition is " + this.currentPosition
                    + " haseCode:" + currHashCode);
        	
            // A playing status with no current row, for example after onPause has cleared it,
            // leaves the rows untouched.
            if (currentPosition == -1) {
                return;
            }
            setPauseText(true);
            onPlaying();
            syncPlayState(false);
            break;

        case 6:
        	pendingStart = false;
        	LogUtils.debug("MvpListPlayDelegate", "onPlayInfo And KPLAYER_STATUS_PAUSE and currentPlayPosition is " + this.currentPosition
                    + " haseCode:" + currHashCode);
            // 暂停后，按了播放，则从暂停位置开始播放
            lastPosition = currentPosition;
            onPaused();
            break;

        case 8:
        	LogUtils.debug("MvpListPlayDelegate", "onPlayInfo And KPLAYER_STATUS_STOP and currentPlayPosition is " + this.currentPosition
        			+ " haseCode:"+currHashCode);
            // A stop received while a tap's start is pending is consumed once, which keeps the
            // tapped row selected.
            if (pendingStart) {
            	pendingStart = false;
                return;
            }
            
            onStopped();
            break;

        default:
        	LogUtils.debug("MvpListPlayDelegate", "onPlayInfo And extra:" + extra + " and currentPlayPosition is " + this.currentPosition
                    + " haseCode:" + currHashCode);
        	pendingStart = false;
            onStopped();
            break;
        }
    }

    /**
     * When isUnavailable(false) holds, the component provider is loaded asynchronously and the
     * global player is taken from it before syncing. Load errors go to DexLoadErrorAction.
     */
    public void init() {
        if (isUnavailable(false)) {
        	KtvModuleRouter.load("KtvListPlayDelegate#init")
        			.subscribe(new Action1<KtvComponentProvider>() {
				@Override
				public void call(KtvComponentProvider s) {
					ListPlayDelegate.this.componentProvider = s;
                    globalPlayDelegate = s.getGlobalPlayDelegate(activity);
                    syncPlayState(true);
                }
            }, new DexLoadErrorAction());
        } else {
            syncPlayState(true);
        }
        
    }   

    /**
     * With noNeedReplayCurrent true, as from init, the row is always found by the player's opus
     * id. With false, the current row is kept while its id still matches.
     */
    private void syncPlayState(boolean noNeedReplayCurrent) {
        if (isUnavailable(false)) {
            return;
        }
        KtvGenericOpus playingOpus =globalPlayDelegate.getCurrentOpus(); 
        
        if (playingOpus == null || getOpusList() == null || CollectionUtils.isEmpty(getOpusList().getPlayList())) {
            return;
        }

        // A known row while the player is not in status 5 is marked as not playing and pushed to
        // the list as its playing position.
        if (!isUnavailable(false) && componentProvider.getKtvTarget().getPlayStatus() != 5 && currentPosition > -1) {
            playAtCurrent();
            return;
        }
        if (currentPosition > -1 && !noNeedReplayCurrent) {
            List<KtvOpusInfo> nodes = getOpusList().getPlayList();
            // Returns early when the list has become shorter than the stored row index.
            if (nodes.size() <= currentPosition) {
                return;
            }
            KtvOpusInfo current = nodes.get(currentPosition);
            if (current != null && current.getKtvOpusId() == playingOpus.getKtvOpusId()) {
                updatePlayingFlag();
                playPosition(currentPosition);
            } else {
                selectOpusById(playingOpus.getKtvOpusId());
            }
        } else {
            selectOpusById(playingOpus.getKtvOpusId());
        }
    }

    private void playAtCurrent() {
        setPauseText(false);
        lastPosition = currentPosition;
        isPlaying = false;
        playPosition(currentPosition);
    }

    private void playPosition(int position) {
        if (getOpusList() != null) {
            // A busy list is left unchanged; the position is simply not pushed.
            if (!getOpusList().isBusy()) {
                getOpusList().setPlayingPosition(position);
            }
        }
    }
    
    private PlayableOpusList getOpusList() {
        return opusListRef.get();
    }

    /**
     * Finds the first row with the given id by a linear scan; for example, ids [10, 20, 30] and id
     * 20 give row 1. With no match, currentPosition becomes -1 and the list is told that no row is
     * playing.
     */
    private void selectOpusById(long opusId) {
        if (getOpusList() == null) {
            return;
        }
        List<KtvOpusInfo> nodes = getOpusList().getPlayList();
        int pos = -1;
        if (nodes != null) {
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                if (nodes.get(i) != null && nodes.get(i).getKtvOpusId() == opusId) {
                    pos = i;
                    break;
                }
            }
        }

        currentPosition = -1;// 设置当前索引为没有播放对象
        if (pos > -1) {
            currentPosition = pos;
            updatePlayingFlag();
            playPosition(currentPosition);
        } else { // 列表中无这首歌,不选中任何歌
            playAtCurrent();
        }
        // lastPosition follows currentPosition, so the next tap on this row resumes instead of
        // replaying the list.
        if (lastPosition != currentPosition) {
            lastPosition = currentPosition;
        }
    }

    private void updatePlayingFlag() {
        if (isUnavailable(false)) {
            return;
        }
        if (componentProvider.getKtvTarget().getPlayStatus() == 5) {
            isPlaying = true;
            setPauseText(true);
        } else {
            isPlaying = false;
        }
    }
    
    /**
     * greenrobot EventBus delivers events here on the main thread once this object is registered.
     * A stop clears both positions and the list highlight. A pause keeps the row as lastPosition,
     * and pushes it to the list only while the inherited paused flag is set.
     */
    public void onEventMainThread(OpusPlayEvent eventobj) {
    	if (getFragment() == null || !getFragment().isAlive() || eventobj == null) {
    		return;
    	}
        if(eventobj.type == OpusPlayEvent.TYPE_STOP){
            setPauseText(false);
            isPlaying = false;
            currentPosition = -1;
            lastPosition = -1;
            playPosition(currentPosition);
        } else if (eventobj.type == OpusPlayEvent.TYPE_PAUSE) {
            setPauseText(false);
            lastPosition = currentPosition;
            isPlaying = false;
            if (paused) {
                playPosition(currentPosition);
            }
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
    }
    
    @Override
    public void onPause() {
        // Clearing the pending start and the current row means that a later status 5 callback is
        // ignored until a row is tapped or syncPlayState finds one.
        super.onPause();
        pendingStart = false;
        currentPosition = -1;
    }
}
