/*
 * Keeps a car-screen like button in step with whether the current song is in the user's favourites
 * playlist, and toggles that membership when the button is pressed. The constructor registers the
 * object as a local broadcast receiver and reads the state once. Later reads follow song-change
 * and delete broadcasts. A press that adds the song hands the work to the cloud utility, and the
 * icon and toast for an add come only from onCloudResult when onReceive gets the cloudmusic
 * success action. A press that removes the song deletes it at once and shows the result directly.
 * Owners call unregisterReceiver to end the registration.
 */
package com.zaltatro.android.app.hicar.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.event.PlayerBroadcastEvent;
import com.zaltatro.android.app.player.event.PlayerEventBus;
import com.zaltatro.android.app.player.stat.PlayerTraceUtil;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.framework.database.PlaylistSongDao.PlaylistSong;
import com.zaltatro.android.download.DownloadTaskManager;
import com.zaltatro.android.kuqun.KuqunCloudHelper;
import com.zaltatro.android.kuqun.KuqunManager;
import com.zaltatro.android.mymusic.FavGuideHelper;
import com.zaltatro.android.mymusic.FavStateNotifier;
import com.zaltatro.android.share.countersign.event.FavStateEvent;
import com.zaltatro.android.ugc.history.UgcHistoryUtil;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.initiator.InitiatorFactory;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.report.ErrorReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.database.KGMusicDao;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicUtil;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HiCarLikeDelegate extends BroadcastReceiver {
    private AbsBaseActivity activity;
    private boolean isProcessing;
    private ImageView likeButton;

    /**
     * The button is both the icon target and the view that schedules the delayed fav-button
     * broadcast in onReceive.
     */
    public HiCarLikeDelegate(AbsBaseActivity activity, ImageView likeButton) {
        this.activity = activity;
        this.likeButton = likeButton;
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.android.intent.action.cloudmusic.success");
        filter.addAction("kugoudouge.com.kugou.android.delete_audio_over");
        filter.addAction("kugoudouge.com.kugou.android.update_fav_btn_state");
        filter.addAction("kugoudouge.com.kugou.android.update_playlist_musics");
        filter.addAction("kugoudouge.com.kugou.android.music.metachanged");
        filter.addAction("kugoudouge.com.kugou.android.cloud_music_delete_success");
        // Registered with the local variant; unregisterReceiver releases it with the matching
        // local call.
        IntentBroadcaster.registerLocalReceiver(this, filter);
        refreshLikeState();
    }

    private void refreshLikeState() {
        // The state is read on an IO thread because it queries the playlist tables, and the icon
        // is set back on the main thread because views may only change there.
        Observable.just(null)
                .observeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isLiked(o);
                    }

                    public Boolean isLiked(Object o) {
                        return isCurrentSongLiked();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        updateLikeIcon((Boolean) o);
                    }

                    public void updateLikeIcon(Boolean liked) {
                        HiCarLikeDelegate.this.updateLikeIcon(liked);
                    }
                });
    }

    /**
     * Returns without doing anything when the current song is not in the music table or no
     * favourites list is found. Otherwise existing membership picks the direction: remove
     * immediately, or start an asynchronous add.
     */
    public void onLikeClicked() {
        String md5 = PlaybackServiceUtil.getCurrentHashvalue();
        long musicId = PlaybackServiceUtil.getCurrentMixSongId();
        // The song is looked up by both mix id and hash. A null result means no event, no icon
        // change and no toast.
        KGMusic music = KGMusicDao.getMusic(musicId, md5);
        if (music != null) {
            // The source type depends on whether a Kuqun session is playing or active. For UGC
            // songs, the wrapper branch further down overwrites it with the wrapper's own type.
            if (PlaybackServiceUtil.isKuqunPlaying() || KuqunManager.getInstance().isActive()) {
                music.setSourceType(8);
            } else {
                music.setSourceType(4);
            }
            Initiator initiator = InitiatorFactory.create(PlaybackServiceUtil.getCurKGMusicWrapper(), "PlayerPage");
            // Same resolution as in isCurrentSongLiked: the named list of type 2 is used only for
            // a logged-in user (id nonzero). If the user is logged out or that list is not found,
            // the list with local id 1 is used.
            Playlist favList = KGPlayListDao.getPlaylist("我喜欢", 2);
            if (UserEnvironment.getUserId() == 0 || favList == null) {
                favList = KGPlayListDao.getPlaylistById(1L);
            }
            if (favList == null) {
                return;
            }
            // The FavStateEvent carries the state before the toggle, not the state after it.
            boolean isCollected = PlaylistSongDao.countSongs(favList.getId(), musicId, md5) > 0;
            EventBus.getDefault().post(new FavStateEvent(isCollected));
            if (!isCollected) {
                if (isProcessing) {
                    isProcessing = false;
                }
                KGMusicWrapper wrapper = PlaybackServiceUtil.getCurKGMusicWrapper();
                if (wrapper != null) {
                    music.setPlaySource(wrapper.getPlaySource());
                    if (wrapper.hasKGMusic()) {
                        music.setDisplayName(wrapper.getKGMusic().getDisplayName());
                        music.setFeeType(wrapper.getKGMusic().getFeeType());
                    }

                    if (UgcHistoryUtil.isUgcMusic(wrapper.getKGMusic())) {
                        music.setSourceType(wrapper.getKGMusic().getSourceType());
                    }
                }

                List<KGMusic> musics = new ArrayList();
                musics.add(music);
                // Only isKuqunPlaying selects the Kuqun path here, while the source type above
                // also counted KuqunManager being active.
                if (PlaybackServiceUtil.isKuqunPlaying()) {
                    KuqunCloudHelper.addToPlaylist(initiator, favList, musics, "PlayerFragment", activity.getMusicFeesDelegate());
                } else {
                    // Nothing here updates the icon after an add.
                    CloudMusicUtil.getInstance().addMusicsToPlaylist(initiator, true, musics, favList, false, true, null, "PlayerFragment", false, activity.getMusicFeesDelegate());
                }
            } else {
                if (isProcessing) {
                    isProcessing = false;
                }
                PlaylistSong song = PlaylistSongDao.getPlaylistSong(favList.getId(), musicId, md5);
                if (song != null) {
                    List<PlaylistSong> deleteSongs = new ArrayList();
                    deleteSongs.add(song);

                    // The returned boolean alone decides the feedback below.
                    boolean delete = CloudMusicUtil.getInstance().deleteMusicsFromPlaylist(KGCommonApplication.getContext(), initiator, deleteSongs, favList.getId(), false);
                    if (delete) {
                        // For a list of type 1, the song's download-task link to this list is also
                        // removed, keyed by the stored row's own hash and mix id.
                        if (favList.getListType() == 1) {
                            DownloadTaskManager.getInstance().removeFromPlaylist(song.getHashValue(), song.getMixId(), favList.getId());
                        }
                        // The list change goes out on the player event bus, not through the local
                        // broadcaster that onCloudResult uses.
                        PlayerEventBus.post(new PlayerBroadcastEvent(new Intent("kugoudouge.com.kugou.android.update_audio_list")));
                        // Posted to the main thread because showLikeResult shows toasts and
                        // changes the icon. The arguments false and 0 give the un-like toast and
                        // no fee toast.
                        Observable.just(null)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        showLikeResult(false, 0, true);
                                    }
                                });
                    } else {
                        // When the delete fails the song is still in the list, so the icon is
                        // forced back to liked.
                        Observable.just(true)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        updateLikeIcon((Boolean) o);
                                    }

                                    public void updateLikeIcon(Boolean liked) {
                                        HiCarLikeDelegate.this.updateLikeIcon(liked);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Returns false for an empty hash without touching the database. An exception from any lookup
     * is logged and reported, then counts as not liked, because the count stays at -1.
     */
    private boolean isCurrentSongLiked() {
        boolean liked = false;
        String hash = PlaybackServiceUtil.getCurrentHashvalue();
        long id = PlaybackServiceUtil.getCurrentMixSongId();
        if (!TextUtils.isEmpty(hash)) {
            long isCollected = -1;
            try {
                Playlist favList = KGPlayListDao.getPlaylist("我喜欢", 2);
                if (UserEnvironment.getUserId() == 0 || favList == null) {
                    favList = KGPlayListDao.getPlaylistById(1L);
                }
                if (favList != null) {
                    isCollected = PlaylistSongDao.countSongs(favList.getId(), id, hash);
                }
            } catch (Exception e) {
                LogUtils.error(e);
                ErrorReporter.getInstance().report(e);
            }
            if (isCollected > 0) {
                liked = true;
            }
            return liked;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        String action = broadcastIntent.getAction();
        if (LogUtils.isDebug) {
            LogUtils.debug("hicar-debug", "likeDelete-action:" + action);
        }
        // A missing flag extra counts as success and a missing result extra as hint 0. The tag
        // Noti_fav turns off the success toast, but fee hint toasts still show.
        if ("kugoudouge.android.intent.action.cloudmusic.success".equals(action)) {
            String tag = broadcastIntent.getStringExtra("kugoudouge.android.intent.action.cloudmusic.success.tag");
            boolean notify = true;
            if ("Noti_fav".equals(tag)) {
                notify = false;
            }
            onCloudResult(broadcastIntent.getBooleanExtra("kugoudouge.android.intent.action.cloudmusic.success.flag", true), notify, broadcastIntent.getIntExtra("kugoudouge.android.intent.action.cloudmusic.fail.result", 0));
            // One second later the fav-button broadcast is sent for other listeners; onReceive
            // here has no branch for that action.
            likeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.update_fav_btn_state"));
                }
            }, 1000);
        } else if ("kugoudouge.com.kugou.android.delete_audio_over".equals(action)) {
            refreshLikeState();
        } else if ("kugoudouge.com.kugou.android.music.metachanged".equals(action) || "kugoudouge.com.kugou.android.cloud_music_delete_success".equals(action)) {
            refreshLikeState();
        }
    }

    public void unregisterReceiver() {
        IntentBroadcaster.unregisterLocalReceiver(this);
    }

    private void updateLikeIcon(Boolean liked) {
        if (likeButton != null) {
            likeButton.setImageResource(liked.booleanValue() ? R.drawable.hicar_like : R.drawable.hicar_not_like);
        }
    }

    /**
     * On success an audio-list update is broadcast and the result is shown. On failure the icon is
     * only reset to not-liked, with no toast and no trace.
     */
    private void onCloudResult(boolean succeed, boolean showToast, int fees_copyright_hint) {
        if (succeed) {
            boolean succeed2 = succeed;
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.update_audio_list"));
            showLikeResult(succeed2, fees_copyright_hint, showToast);
            return;
        }
        updateLikeIcon(false);
    }

    /**
     * Used by both the add path (through onCloudResult) and the delete path. Example: succuess
     * true with hint 2 shows the liked toast if enabled, traces FAVORITE_SUCCESS, then shows the
     * need-buy toast. Hints other than 1 or 2 add no toast. The icon ends liked exactly when
     * succuess is true.
     */
    private void showLikeResult(boolean succuess, int fees_copyright_hint, boolean toastEnabled) {
        if (succuess) {
            if (toastEnabled) {
                ToastUtils.showIconToast(KGCommonApplication.getContext(), R.drawable.hicar_like, "收藏成功", 0);
            }
            PlayerTraceUtil.trace(KGCommonApplication.getContext(), TraceEvents.FAVORITE_SUCCESS);
        } else {
            if (toastEnabled) {
                ToastUtils.showIconToast(KGCommonApplication.getContext(), R.drawable.common_toast_fail, "取消收藏成功", 0);
            }
            PlayerTraceUtil.trace(KGCommonApplication.getContext(), TraceEvents.UNFAVORITE_SUCCESS);
        }
        if (succuess) {
            if (fees_copyright_hint == 2) {
                ToastUtils.show(KGCommonApplication.getContext(), R.string.fees_cloud_fail_need_buy);
            } else if (fees_copyright_hint == 1) {
                ToastUtils.show(KGCommonApplication.getContext(), R.string.fees_cloud_success_some_need_buy);
            }
        }
        updateLikeIcon(succuess);
        // Listeners are told of the change only while the guide helper reports enabled.
        if (FavGuideHelper.isEnabled()) {
            FavStateNotifier.notifyFavChanged(succuess);
        }
    }
}
