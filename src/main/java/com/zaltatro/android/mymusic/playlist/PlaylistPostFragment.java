/*
 * Shows the user's playlists in a vertical list, with a button for creating a new playlist.
 * onViewCreated registers with EventBus and a broadcast receiver, sets up the title bar and views,
 * shows a loading state, and starts loadPlaylists. loadPlaylists reads playlists on the io
 * scheduler and switches to the main thread to show either the list or an empty state.
 * Playlist-change broadcasts and PlaylistChangedEvent both rerun that load. onDestroyView clears
 * the load subscriptions and undoes both registrations, and skin changes recolour the adapter and
 * the create button.
 */
package com.zaltatro.android.mymusic.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.dialog.callback.OnPlaylistCreatedListener;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.mymusic.playlist.event.PlaylistChangedEvent;
import com.zaltatro.android.netmusic.bills.comment.helper.SubscriptionHolder;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.utils.SkinStateChecker;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ViewClickUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.pressedLayout.KGPressedTransRelativeLayout;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicUtil;
import com.zaltatro.framework.mymusic.cloudtool.PlaylistCreateOptions;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfo(id = 387337941)
public class PlaylistPostFragment extends DelegateFragment {

    private KgDataRecylerView recyclerView;
    private View titleView;
    private KGPressedTransRelativeLayout createPlaylistLayout;
    private TextView createPlaylistText;
    private ImageView createPlaylistIcon;
    /**
     * Drawable for the create button; applySkinColors tints or clears a mutated version of it, so
     * the tint does not spread to other users of the same resource, and then sets it on
     * createPlaylistIcon.
     */
    private Drawable createIcon;
    private PlaylistAdapter adapter;
    /**
     * Holds the last non-empty result of loadPlaylists; an empty result leaves the previous list
     * here untouched.
     */
    private ArrayList<Playlist> playlists;
    /**
     * Created in onViewCreated before loadPlaylists first runs; each load adds its subscription
     * here so that onDestroyView can clear them together.
     */
    private SubscriptionHolder commentManager;
    /**
     * Assigned in registerReceivers and unregistered in onDestroyView.
     */
    private BroadcastReceiver updateReceiver = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.kg_playlist_post_layout, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle saveInstanceState) {
        super.onViewCreated(rootView, saveInstanceState);
        EventBus.getDefault().register(this);
        commentManager = SubscriptionHolder.create();
        setupPostTitleBar();
        registerReceivers();
        titleView = rootView.findViewById(R.id.kg_mine_playlist_title);
        recyclerView = (KgDataRecylerView) rootView.findViewById(R.id.kg_mine_playlist_view);
        createPlaylistLayout = (KGPressedTransRelativeLayout) rootView.findViewById(R.id.create_playlist_layout);
        createPlaylistIcon = (ImageView) createPlaylistLayout.findViewById(R.id.create_playlist_iv);
        createPlaylistText = (TextView) createPlaylistLayout.findViewById(R.id.create_playlist_tv);
        createIcon = getResources().getDrawable(R.drawable.playlist_post_create_icon);
        // The adapter must exist before updateLoadingState and loadPlaylists below, because both
        // read it or write to it.
        adapter = new PlaylistAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Puts the adapter in its loading state while it has no data; the asynchronous load then
        // replaces this with the list or the empty state.
        updateLoadingState();
        loadPlaylists();
        DeviceUtils.refreshDisplayMetrics(getContext());
        createPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                    // click tracking must never break the click itself
                }
                // Blocks further taps for 400 ms so that a quick double tap does not start the
                // create flow twice.
                ViewClickUtil.disableTemporarily(v, 400);
                createNewPlaylist();
            }
        });

        applySkinColors();
    }

    private void applySkinColors() {
        // Despite its name, this holds a single int colour, used for both the create text and the
        // icon.
        int colorStateList;
        // Under a normal skin, the skin's common widget colour tints the icon; under the white
        // widget skin, the colour is plain white and any tint is removed.
        if (!SkinStateChecker.isWhiteWidgetSkin()) {
            colorStateList = SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            if (createIcon != null && createIcon.mutate() != null) {
                createIcon.mutate().setColorFilter(SkinManager.createColorFilter(colorStateList));
            }
        } else {
            colorStateList = getResources().getColor(R.color.white);
            if (createIcon != null && createIcon.mutate() != null) {
                createIcon.mutate().clearColorFilter();
            }
        }
        createPlaylistText.setTextColor(colorStateList);
        // Sets the drawable again after tinting so that the ImageView shows its current colour
        // filter.
        createPlaylistIcon.setImageDrawable(createIcon);
    }

    // 原名 setupTitleBar 与基类的公有同名方法冲突（私有不能覆盖公有），改名后只由本页调用一次
    private void setupPostTitleBar() {
        // The title delegate is enabled and initialised before getTitleDelegate is used below;
        // tapping the title jumps the list back to its first item.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle((CharSequence) "歌单投稿");
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    private void loadPlaylists() {
        // The first map runs on the io scheduler and the second runs on the main thread after
        // observeOn. Each call adds a new subscription, so several broadcasts in a row can start
        // overlapping loads, and whichever finishes last sets what is shown.
        Subscription subscribe = Observable.just(new Object())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, ArrayList<Playlist>>() {
                    @Override
                    public ArrayList<Playlist> call(Object o) {
                        ArrayList<Playlist> list = KGPlayListDao.getPlaylists(2, false, 0);
                        // Removes the first playlist whose name equals the default cloud list
                        // string; the break stops after one match, so a second playlist with the
                        // same name stays in the list.
                        Iterator<Playlist> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Playlist playlist = iterator.next();
                            if (TextUtils.equals(playlist.getName(), getResources().getString(R.string.kg_my_cloud_playlist_default_list))) {
                                iterator.remove();
                                break;
                            }
                        }
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ArrayList<Playlist>, Object>() {
                    @Override
                    public Object call(ArrayList<Playlist> playlists) {
                        // An empty result shows the empty state and hides the create button; any
                        // other result replaces the stored list, refreshes the adapter and shows
                        // the button.
                        if (CollectionUtils.isNotEmpty(playlists)) {
                            PlaylistPostFragment.this.playlists = playlists;
                            showPlaylists();
                            createPlaylistLayout.setVisibility(View.VISIBLE);
                        } else {
                            showEmptyState();
                            createPlaylistLayout.setVisibility(View.GONE);
                        }
                        // The returned value is not used; this map only carries the result onto
                        // the main thread.
                        return null;
                    }
                }).subscribe();
        commentManager.add(subscribe);
    }

    @Override
    public void onDestroyView() {
        // Reverses onViewCreated: unregisters from EventBus, clears the held load subscriptions
        // and unregisters the broadcast receiver.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        commentManager.clear();
        IntentBroadcaster.unregisterReceiver(updateReceiver);
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private void showPlaylists() {
        // The check on a non-empty list means the title header only appears when there are rows
        // under it.
        if (CollectionUtils.isNotEmpty(playlists)) {
            adapter.setData(playlists);
            adapter.notifyDataSetChanged();
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新“正在加载的状态”
     */
    public void updateLoadingState() {
        // Only acts while the adapter is empty, so a reload never replaces a list already on
        // screen with the loading state.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            adapter.setEmpty(false);
            adapter.setLoading(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示“没有歌单的状态”
     */
    public void showEmptyState() {
        // Sets the empty flag without clearing the loading flag or the adapter's data, and hides
        // the title header.
        adapter.setEmpty(true);
        adapter.notifyDataSetChanged();
        titleView.setVisibility(View.GONE);
    }

    private void registerReceivers() {
        // One receiver listens for eight actions; PlaylistChangeReceiver reloads on six of them
        // and only logs on login and logout.
        updateReceiver = new PlaylistChangeReceiver(this);
        IntentFilter f = new IntentFilter();
        f.addAction("kugoudouge.com.kugou.android.action.update_list_success_refresh");
        f.addAction("kugoudouge.com.kugou.android.cloud_music_delete_success");
        f.addAction("kugoudouge.com.kugou.android.update_playlist");
        f.addAction("kugoudouge.com.kugou.android.cloud_update_coverpic_success");
        f.addAction("kugoudouge.com.kugou.android.cloud_playlist_updateed");
        f.addAction("kugoudouge.com.kugou.android.user_login_success");
        f.addAction("kugoudouge.com.kugou.android.user_logout");
        f.addAction("kugoudouge.com.kugou.android.add_net_fav_success");
        IntentBroadcaster.registerReceiver(updateReceiver, f);
    }

    /**
     * Holds the fragment through a WeakReference so the registered receiver does not keep it in
     * memory, and drops broadcasts once the fragment is gone or no longer alive.
     */
    static class PlaylistChangeReceiver extends BroadcastReceiver {
        private WeakReference<PlaylistPostFragment> fragmentRef;

        public PlaylistChangeReceiver(PlaylistPostFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PlaylistPostFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) return;
            String action = intent.getAction();
            if (LogUtils.isDebug) {
                LogUtils.debug("PlaylistPostLog", "action " + action);
            }
            // The six playlist-change actions trigger a full reload through the same path as the
            // first load.
            if ("kugoudouge.com.kugou.android.cloud_music_delete_success".equals(action)
                    || "kugoudouge.com.kugou.android.add_net_fav_success".equals(action) ||
                    "kugoudouge.com.kugou.android.update_playlist".equals(action) ||
                    "kugoudouge.com.kugou.android.cloud_update_coverpic_success".equals(action) ||
                    "kugoudouge.com.kugou.android.action.update_list_success_refresh".equals(action) ||
                    "kugoudouge.com.kugou.android.cloud_playlist_updateed".equals(action)) {
                fragment.loadPlaylists();
            } else if ("kugoudouge.com.kugou.android.user_login_success".equals(action) ||
                    "kugoudouge.com.kugou.android.user_logout".equals(action)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlaylistPostLog", "login or logout");
                }
            }
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        adapter.updateSkin();
        adapter.notifyDataSetChanged();
        applySkinColors();
    }

    /**
     * Because of its onEventMainThread name, EventBus delivers this on the main thread; the
     * isAlive check skips reloads for a fragment that is no longer alive.
     */
    public void onEventMainThread(PlaylistChangedEvent event) {
        if (null != event && isAlive()) {
            loadPlaylists();
        }
    }

    private void createNewPlaylist() {
        // A logged-out user is sent to the login page instead of the create dialog.
        if (UserEnvironment.isLogin()) {
            Initiator initiator = Initiator.fromPageKey(getPageKey());
            // Creates the playlist with an empty song list; once it is created, the callback
            // records a tracking entry and scrolls the list back to the top.
            CloudMusicUtil.getInstance().createPlaylist(getContext(), initiator, new ArrayList(), getResources().getString(R.string.kg_my_cloud_playlist_activity_new_playlist_success_message), new OnPlaylistCreatedListener() {
                @Override
                public void onCreated() {
                    PlaylistTracker.getInstance().record(11);
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            }, null, false, new PlaylistCreateOptions(1), false);
        } else {
            NavigationUtils.startLoginFragment(getContext(), "其他");
        }
    }
}
