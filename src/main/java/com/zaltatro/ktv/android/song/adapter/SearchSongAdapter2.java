/*
 * Binds search result rows to a list view. Each row shows the song name and singer with keyword
 * highlighting, a hot count, icons, album art and an action button whose label and tap handling
 * depend on the integer mode set by setMode. Row taps go through dispatchSongAction and button
 * taps through onSongClicked; in the default mode the button path checks the network, reports the
 * search, and either opens the result or first requests a song id and stores it back into the
 * list. In mode 0 a per-position SearchVersionsLayout panel is created lazily, cached in
 * versionsLayouts, and moved into whichever recycled row view shows that position by
 * toggleVersions and expandVersions. clearAll drops the items and the cached panels together.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.DownloadViewHolder;
import com.zaltatro.ktv.android.common.adapter.SongDownloadAdapter;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.live.event.LiveSelectSongEvent;
import com.zaltatro.ktv.android.live.helper.LiveSearchSongDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.record.helper.RecordFromPage;
import com.zaltatro.ktv.android.song.SongIdRequester;
import com.zaltatro.ktv.android.song.SongSpanHelper;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.android.song.helper.SongSearchHelper;
import com.zaltatro.ktv.android.song.view.SearchVersionsLayout;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.common.util.SpannableBuilder;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * Search result rows. Mode picks the button label and the tap behaviour. Mode 0 also shows a "more
 * versions" panel per row, cached by position so its expanded state survives view recycling.
 */
public class SearchSongAdapter2 extends SongDownloadAdapter<AccSearchSongItem> {
    /**
     * Keyed by list position, so each row has its own panel. Entries are removed only in
     * clearAll.
     */
    private SparseArray<SearchVersionsLayout> versionsLayouts = new SparseArray<>();
    /**
     * Toggle label of the row most recently bound or toggled. collapseVersions and expandVersions
     * update whichever row it points to at that moment, so toggleVersions resets it to the tapped
     * view first.
     */
    private TextView moreVersionsView;
    private OnSongActionListener songActionListener;
    private OnSearchResultListener resultListener;
    /**
     * Chooses button labels and click paths. Modes 1 and 2 share one label, 4 and 6 each have
     * their own, 3 with a delegate defers to the delegate, and any other value, including the
     * default 0, binds download state. Only mode 0 shows version panels.
     */
    private int mode;
    /**
     * Used for highlighting, passed to new version panels and included in the search report;
     * starts empty rather than null.
     */
    private String keyword = "";
    private LiveSearchSongDelegate delegate;
    /**
     * Once set by forceRefresh() it is never cleared here, so every later bind recomputes the
     * highlight spans instead of reusing the ones cached on the item.
     */
    private boolean forceRefresh = false;
    /**
     * Passed to the icon drawable each time a row's song icons are loaded.
     */
    private int maxBitrate;
    private ListView listView;

    public SearchSongAdapter2(KtvBaseFragment fragment) {
        super(fragment);
        // A missing or non-positive config value falls back to 192.
        this.maxBitrate = MainConfigManager.getInstance().getIntConfig(KtvConfigKeys.SEARCH_SONG_MAX_BITRATE);
        if (this.maxBitrate <= 0) {
            this.maxBitrate = 192;
        }

        // The record origin is read from a static flag on the search fragment once, at
        // construction, so later changes to that flag do not affect this adapter.
        this.setFromPage(SearchSongFragment.isSearchFromTopic ? RecordFromPage.SEARCH_FROM_TOPIC : RecordFromPage.SEARCH_SONG);
        this.setPlayMode("17");
    }

    @Override
    public SongInfo getSongInfo(int position) {
        // Converts the search item at position into the SongInfo form that the base download
        // adapter works with.
        return SongInfoConverter.toSongInfo((AccSearchSongItem)this.getItemT(position));
    }

    /**
     * One listener is shared by every version panel and routes panel events back into this
     * adapter's own click and rebind paths.
     */
    private SearchVersionsLayout.VersionActionListener versionsItemClickListener = new SearchVersionsLayout.VersionActionListener() {
        @Override
        public void onVersionPlay(AccSearchSongItem song, int position) {
            // Play from a panel is dropped when no action listener is set, and is always
            // dispatched as a non-third-party song.
            if (SearchSongAdapter2.this.songActionListener != null) {
                SearchSongAdapter2.this.dispatchSongAction(false, position, song);
            }

        }

        @Override
        public void onVersionAction(View v, DownloadViewHolder holder, DownloadState currentState, AccSearchSongItem song, int position) {
            UmsAgent.trackEvent(SearchSongAdapter2.this.mContext, "ktv_click_search_versions_sing");
            SearchSongAdapter2.this.onSongClicked(v, false, position, song, holder);
        }

        // When a panel grows or shrinks, all rows are rebound. If the first visible row is the one
        // just after the panel's row, the selection is set to that row again to hold the viewport.
        // For example, with the panel at position 4 and the first visible position 5,
        // setSelection(5) is called.
        @Override
        public void onVersionsChanged(int postion) {
            SearchSongAdapter2.this.notifyDataSetChanged();
            if (SearchSongAdapter2.this.listView != null) {
                int first = SearchSongAdapter2.this.listView.getFirstVisiblePosition();
                if (first == postion + 1) {
                    SearchSongAdapter2.this.listView.setSelection(postion + 1);
                }
            }

        }

        @Override
        public void onVersionChoose(AccSearchSongItem song, DownloadViewHolder holder) {
            // Choosing a version relabels the button in that panel row.
            SearchSongAdapter2.this.updateSongButton(song, holder);
        }
    };

    @Override
    public int[] getFindViewByIDs(int position) {
        // Every id that bindSongView looks up through the holder is in this list. The versions
        // panel slot is not in it and is found with findViewById instead.
        return new int[]{R.id.ktv_song_name, R.id.ktv_singer_name, R.id.ktv_selected_song_more, R.id.ktv_download_song_layout, R.id.ktv_file_size, R.id.ktv_file_size_split, R.id.ktv_selected_song_more, R.id.ktv_song_ablum_image, R.id.ktv_third_search_icon, R.id.ktv_divider, com.zaltatro.common.R.id.ktv_user_name, R.id.ktv_user_head_img, R.id.ktv_count_sing, R.id.ktv_more_version_icon, R.id.ktv_ringtone_iv};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        // Inflated without a parent, so the layout params on the XML root are not applied.
        return inflater.inflate(R.layout.ktv_search_song_item_new, (ViewGroup)null);
    }

    @Override
    public void renderData(int position, View view, ViewHolder holder) {
        AccSearchSongItem song = (AccSearchSongItem)this.getItemT(position);
        if (song != null) {
            // Rows always render with versions enabled; bindSongView still shows the toggle and
            // panel only in mode 0.
            this.bindSongView(position, view, holder, song, true, true);
        }
    }

    public void bindSongView(final int position, View view, ViewHolder holder, final AccSearchSongItem song, boolean showVersions, boolean reserved) {
        // Any non-zero song kind counts as a third-party result, which changes the action codes
        // and callbacks used on tap.
        final boolean isThirdSearch = song.getSongKind() != 0;
        final DownloadViewHolder downviewHolder = (DownloadViewHolder)holder;
        // The plain tag holds the hash, while getView keeps the holder under a keyed tag, so the
        // two do not clash.
        view.setTag(song.getBestHash());
        this.updateSongButton(song, downviewHolder);
        // Listeners are replaced on every bind so they capture this row's current position and
        // song, not those of the item the view was recycled from.
        downviewHolder.progressButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击行为采集，异常不影响点击处理
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                SearchSongAdapter2.this.onSongClicked(v, isThirdSearch, position, song, downviewHolder);
            }
        });
        // A tap on the row body only dispatches the list action. The button path through
        // onSongClicked also handles live-room and singing actions.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                SearchSongAdapter2.this.dispatchSongAction(isThirdSearch, position, song);
            }
        });
        ImageView thirdIcon = (ImageView)holder.getView(R.id.ktv_third_search_icon);
        if (isThirdSearch) {
            thirdIcon.setVisibility(View.VISIBLE);
        } else {
            thirdIcon.setVisibility(View.GONE);
        }

        // Stored in the field so that expand and collapse, called later in this bind, update this
        // row's toggle.
        this.moreVersionsView = (TextView)holder.getView(R.id.ktv_more_version_icon);
        TextView countView = (TextView)holder.getView(R.id.ktv_count_sing);
        countView.setText(FormatUtil.formatCountWanDecimal(song.getSongHot()));
        View ringtoneView = (View)holder.getView(R.id.ktv_ringtone_iv);
        ringtoneView.setVisibility(View.GONE);
        // In mode 0 a song with an empty version group hides the toggle but still goes through the
        // panel handling below, which hides any panel left in the recycled view.
        if (showVersions && this.mode == 0) {
            if (CollectionUtils.isNotEmpty(song.getGrp())) {
                this.moreVersionsView.setText(this.mContext.getString(R.string.ktv_more_version_num));
                this.moreVersionsView.setVisibility(View.VISIBLE);
            } else {
                this.moreVersionsView.setVisibility(View.GONE);
            }

            final ViewGroup parent = (ViewGroup)view;
            // The panel currently attached to this recycled view, if any. It may be one cached for
            // another position.
            final SearchVersionsLayout tempLayout = (SearchVersionsLayout)view.findViewById(com.zaltatro.common.R.id.ktv_more_versions_layout);
            final SearchVersionsLayout cachedLayout = (SearchVersionsLayout)this.versionsLayouts.get(position);
            // The panel is re-expanded only when this position's cached panel was left open.
            // Otherwise any panel in the recycled view is hidden and the toggle shows the
            // collapsed label and down arrow.
            if (CollectionUtils.isNotEmpty(song.getGrp()) && cachedLayout != null && cachedLayout.expanded) {
                this.expandVersions(cachedLayout, tempLayout, parent);
            } else if (tempLayout != null) {
                if (this.moreVersionsView != null) {
                    this.moreVersionsView.setText(this.mContext.getString(R.string.ktv_more_version_num));
                    this.moreVersionsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_song_detail_tab_down, 0);
                }

                tempLayout.setVisibility(View.GONE);
            }

            this.moreVersionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    // A tap on the toggle passes fromUser true, which is reported as value 2 in
                    // the open event.
                    SearchSongAdapter2.this.toggleVersions((TextView)v, song, tempLayout, position, parent, true);
                }
            });
            // With fewer than three results, a row that has versions but no cached panel opens it
            // automatically. Later binds find the cached panel and leave its state alone, so a
            // user's collapse is kept. For example, with 2 results and position 0 not yet cached,
            // the panel is created and expanded on the first bind only.
            if (this.getCount() < 3 && cachedLayout == null && CollectionUtils.isNotEmpty(song.getGrp())) {
                this.toggleVersions(this.moreVersionsView, song, tempLayout, position, parent, false);
            }
        } else {
            this.moreVersionsView.setVisibility(View.GONE);
        }

        SpannableBuilder singerSpan = song.getSingerNameSpanny();
        // Highlight spans are computed once and cached on the item. They are recomputed when
        // missing or when forceRefresh has been called.
        if (singerSpan == null || this.forceRefresh) {
            SongSpanHelper.highlightKeyword(this.keyword, song);
            singerSpan = song.getSingerNameSpanny();
        }

        TextView songNameView = (TextView)holder.getView(R.id.ktv_song_name);
        TextView singerNameView = (TextView)holder.getView(R.id.ktv_singer_name);
        TextView fileSizeView = (TextView)holder.getView(R.id.ktv_file_size);
        View splitView = (View)holder.getView(R.id.ktv_file_size_split);
        // The split view is shown only when the singer name is non-empty.
        if (TextUtils.isEmpty(song.getSingerName())) {
            splitView.setVisibility(View.GONE);
        } else {
            splitView.setVisibility(View.VISIBLE);
        }

        // One SongIconDrawable is kept in each song-name view's tag and reused across binds, with
        // icons reloaded for the current song.
        if (songNameView.getTag() == null) {
            songNameView.setTag(new SongIconDrawable());
        }

        SongIconDrawable iconDrawable = (SongIconDrawable)songNameView.getTag();
        iconDrawable.loadAccSearchIcons(this.mContext, song, this.maxBitrate, true, true);
        songNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
        ImageView albumImage = (ImageView)holder.getView(R.id.ktv_song_ablum_image);
        // Glide shows the default image while loading and the no-album image on failure. Binding
        // the request to the fragment ties it to the fragment's lifecycle.
        Glide.with(this.fragment).load(song.getAlbumURL()).placeholder(R.drawable.ktv_song_ablum_image_default).error(R.drawable.ktv_song_no_ablum_url_image).into(albumImage);
        // The highlighted name is preferred; the plain name with its tag is the fallback.
        songNameView.setText(song.getSongNameSpanny() == null ? song.getSongNameWithTag() : song.getSongNameSpanny());
        singerNameView.setText(singerSpan != null ? singerSpan : SongSpanHelper.buildSingerName(song));
        // The info line is chosen in order: the formatted file size when both remarks are empty,
        // else the prepared remark span, else the lyric remark when the album remark is empty,
        // else the album remark.
        if (TextUtils.isEmpty(song.getAlbumRemark()) && TextUtils.isEmpty(song.getLrcRemark())) {
            fileSizeView.setText(FormatUtil.formatSizeM(song.getFileSize()));
        } else if (song.getRemarkSpanny() != null) {
            fileSizeView.setText(song.getRemarkSpanny());
        } else if (TextUtils.isEmpty(song.getAlbumRemark())) {
            fileSizeView.setText(song.getLrcRemark());
        } else {
            fileSizeView.setText(song.getAlbumRemark());
        }

        songNameView.requestLayout();
        singerNameView.requestLayout();
        fileSizeView.requestLayout();
    }

    /**
     * Creates the panel for a position on first use, then flips its expanded state. Parameter
     * Position is the list position used as the cache key.
     */
    private void toggleVersions(TextView moreView, AccSearchSongItem song, SearchVersionsLayout tempLayout, int Position, ViewGroup parent, boolean fromUser) {
        this.moreVersionsView = moreView;

        SearchVersionsLayout versionsLayout = (SearchVersionsLayout)this.versionsLayouts.get(Position);
        // First toggle for this position: the panel is built, given the shared listener, and
        // cached. Giving it the same id as the XML slot lets later binds of any row find it with
        // findViewById.
        if (versionsLayout == null) {
            versionsLayout = new SearchVersionsLayout(this.mContext);
            versionsLayout.setId(com.zaltatro.common.R.id.ktv_more_versions_layout);
            versionsLayout.setOnItemClickListener(this.versionsItemClickListener);
            versionsLayout.setData(song, Position, this.keyword);
            this.versionsLayouts.put(Position, versionsLayout);
            if (tempLayout != null) {
                // tempLayout is set to null after removal so that expandVersions appends the new
                // panel instead of swapping it for the removed one.
                parent.removeView(tempLayout);
                tempLayout = null;
            }
        }

        if (!versionsLayout.expanded) {
            // The open event is reported with value 2 when fromUser is true and value 1 when it is
            // false.
            UmsAgent.trackEventWithValue(this.mContext, "ktv_click_search_versions_open", fromUser ? "2" : "1");
            versionsLayout.reset();
            this.expandVersions(versionsLayout, tempLayout, parent);
            // The expanded flag lives on the cached panel, so it survives rebinding of recycled
            // rows.
            versionsLayout.expanded = true;
        } else {
            UmsAgent.trackEvent(this.mContext, "ktv_click_search_versions_icon_fold");
            this.collapseVersions(versionsLayout);
            versionsLayout.expanded = false;
        }

    }

    /**
     * Prefers the download manager's record for the best hash and copies this item's highlight
     * spans onto it, so download-state binding works from that record.
     */
    private void updateSongButton(AccSearchSongItem song, DownloadViewHolder downviewHolder) {
        SongInfo originInfo = SongInfoConverter.toSongInfo(song);
        SongInfo downInfo = KtvDownloadManager.getInstance(this.mContext).getSongInfo(song.getBestHash());
        if (downInfo != null) {
            downInfo.setSongNameSpanny(song.getSongNameSpanny());
            downInfo.setSingerNameSpanny(song.getSingerNameSpanny());
            originInfo = downInfo;
        }

        TextView skinBtn;

        // Modes 1 and 2 share one fixed label, and modes 4 and 6 each have their own. Each of
        // these leaves the button enabled.
        if (this.mode != 1 && this.mode != 2) {
            if (this.mode == 4) {
                skinBtn = downviewHolder.progressButton.getSkinStateButton();
                skinBtn.setText("演唱");
                skinBtn.setEnabled(true);
            } else if (this.mode == 6) {
                skinBtn = downviewHolder.progressButton.getSkinStateButton();
                skinBtn.setText("领唱");
                skinBtn.setEnabled(true);
            } else if (this.mode == 3 && this.delegate != null) {
                // Mode 3 passes the song id and the button to the delegate instead of setting a
                // label here.
                this.delegate.checkAdded(song.getId(), downviewHolder.progressButton);
            } else {
                // Every other mode, and mode 3 without a delegate, binds the button to the song's
                // download state.
                downviewHolder.bindSongInfo(originInfo);
            }
        } else {
            skinBtn = downviewHolder.progressButton.getSkinStateButton();
            skinBtn.setText("点歌");
            skinBtn.setEnabled(true);
        }

    }


    /**
     * 列表点击的实现
     */
    private void dispatchSongAction(boolean isThirdSearch, int position, AccSearchSongItem song) {
        // Mode 1 reports action code 2 for third-party songs and 1 for the others. Mode 0 sends
        // third-party songs to onItemChoose and the others to onItemPlay, then hides the keyboard.
        // In both modes a missing action listener returns before the tracking and result steps.
        if (this.mode == 1) {
            if (this.songActionListener == null) {
                return;
            }

            if (isThirdSearch) {
                this.songActionListener.onItemAction(2, position, song);
            } else {
                this.songActionListener.onItemAction(1, position, song);
            }
        } else if (this.mode == 0) {
            if (this.songActionListener == null) {
                return;
            }

            if (isThirdSearch) {
                this.songActionListener.onItemChoose(song, position);
            } else {
                this.songActionListener.onItemPlay(song, position);
            }

            // The cast requires mContext to be an Activity.
            DeviceUtils.hideSoftInput((Activity) this.mContext);
        }
        // Source value 2, set through toOptionType, adds a tracking event for every mode that
        // reaches this point.
        if (this.source == 2) {
            UmsAgent.trackEvent(mContext, "ktv_outside_search_ranklist ");
        }
        // Modes other than 0 and 1 come straight here and only notify the result listener.
        if (this.resultListener != null) {
            this.resultListener.onSearchResult(isThirdSearch, position, song);
        }

    }

    public void toOptionType(int option) {
        // Only the value 2 has an effect, in dispatchSongAction.
        this.source = option;
    }

    /**
     * 列表特定位置的歌曲点击的实现
     */
    private void onSongClicked(View v, final boolean isThirdSearch, final int position, final AccSearchSongItem song, final DownloadViewHolder downviewHolder) {
        // The clicked view's tag is read as its DownloadState. Only the default path uses it, to
        // allow offline play of a finished download.
        DownloadState currentState = (DownloadState) v.getTag();
        // Mode 1 repeats the row action codes used by dispatchSongAction.
        if (this.mode == 1) {
            if (this.songActionListener == null) {
                return;
            }

            if (isThirdSearch) {
                this.songActionListener.onItemAction(2, position, song);
            } else {
                this.songActionListener.onItemAction(1, position, song);
            }
        } else {
            if (this.mode == 3 && this.delegate != null) {
                if (isThirdSearch) {
                    // Third-party songs in mode 3 first get a song id through the delegate. The
                    // callback writes the id into the list item and then adds the song to the same
                    // button.
                    this.delegate.anchorAddP2PSong(position, song, downviewHolder.progressButton, new SongIdRequester.SongIdCallback() {
                        @Override
                        public void onSongIdReady(Song baseSong, int songId) {
                            // The callback does nothing if no song came back or if the delegate
                            // has since been cleared.
                            if (baseSong == null || delegate == null) {
                                return;
                            }
                            baseSong.setSongId(songId);
                            updateSongId(position, baseSong);
                            delegate.anchorAddSong(SongInfoConverter.toSongInfo(baseSong), downviewHolder.progressButton);
                        }

                        @Override
                        public void onSongIdError(String error, ProtocolError protocolError) {
                            if (LogUtils.isDebug) {
                                LogUtils.debug("p2p get songId error");
                            }
                            ToastUtils.show(mContext, error);
                        }
                    });
                } else {
                    this.delegate.anchorAddSong(SongInfoConverter.toSongInfo(song), downviewHolder.progressButton);
                }
            } else if (this.mode == 4) {
                UmsAgent.trackEvent(this.mContext, "ktv_live_host_search_sing");
                // Mode 4 sets the host's song source, posts event 310 with the song and room id,
                // and closes the host activity. Without a delegate host, only the tracking event
                // is sent.
                if (this.delegate != null && this.delegate.getHostActivity() != null) {
                    this.delegate.getHostActivity().songSource = 0;
                    EventBus.getDefault().post((new KtvLiveRoomEvent(310, SongInfoConverter.toSongInfo(song))).setRoomId(this.delegate.getHostActivity().roomId));
                    this.delegate.getHostActivity().finish();
                }
            } else if (this.mode == 6) {
                Bundle arg = new Bundle();
                arg.putParcelable(KtvIntent.EXTRA_SONG_INFO, SongInfoConverter.toSongInfo(song));
                // Mode 6 returns here, before the search flag, result listener and keyboard steps
                // below.
                return;
            } else if (this.mode == 2) {
                UmsAgent.trackEvent(this.mContext, "ktv_live_listener_search_choose");
                if (this.delegate != null && this.delegate.getHostActivity() != null) {
                    this.delegate.getHostActivity().songSource = 0;
                    // Mode 2 follows the same steps as mode 4, but posts a select-song event of
                    // type 4.
                    EventBus.getDefault().post(new LiveSelectSongEvent(4, SongInfoConverter.toSongInfo(song), this.delegate.getHostActivity().roomId));
                    this.delegate.getHostActivity().finish();
                }
            } else {
                // Mode 0, mode 3 without a delegate and any other mode start singing through
                // onVersionClicked.
                this.onVersionClicked(downviewHolder, currentState, song, position);
            }
        }

        // The static search mode is set to 1 only when the static search flag is on.
        if (SongSearchHelper.searchFlag) {
            SongSearchHelper.searchMode = 1;
        }

        if (this.resultListener != null) {
            this.resultListener.onSearchResult(isThirdSearch, position, song);
        }

        DeviceUtils.hideSoftInput((Activity) this.mContext);
    }

    /**
     * Hides the panel and resets the toggle held in moreVersionsView to the collapsed label and
     * down arrow. A null layout is ignored.
     */
    private void collapseVersions(SearchVersionsLayout layout) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
            if (this.moreVersionsView != null) {
                this.moreVersionsView.setText(this.mContext.getString(R.string.ktv_more_version_num));
                this.moreVersionsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_song_detail_tab_down, 0);
            }
        }

    }


    /**
     * 展开多版本
     */
    private void expandVersions(SearchVersionsLayout versionsLayout, SearchVersionsLayout tempLayout, ViewGroup parent) {
        // When tempLayout is this same panel, the panel is already in this row and
        // only its visibility and the toggle change.
        versionsLayout.setVisibility(View.VISIBLE);
        if (this.moreVersionsView != null) {
            this.moreVersionsView.setText("收起更多");
            this.moreVersionsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_song_detail_tab_up, 0);
        }

        // Full width and wrap-content height; the panel is appended as the row's last child.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        if (tempLayout != null) {
            // When the slot already holds this panel, only visibility and the toggle change.
            // Otherwise the panel is detached from any previous row first, because a view may have
            // only one parent, and then it replaces the slot.
            if (versionsLayout != tempLayout) {
                if (versionsLayout.getParent() != null) {
                    ((ViewGroup) versionsLayout.getParent()).removeView(versionsLayout);
                }

                parent.removeView(tempLayout);
                parent.addView(versionsLayout, params);
            }
        } else {
            // With no slot in the row, the panel is detached from any old row and appended.
            if (versionsLayout.getParent() != null) {
                ((ViewGroup) versionsLayout.getParent()).removeView(versionsLayout);
            }

            parent.addView(versionsLayout, params);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder;
        if (convertView == null) {
            convertView = this.getLayout(this.inflater, position);
            if (convertView == null) {
                // If no layout is produced, no view is returned.
                return null;
            }

            holder = new DownloadViewHolder(this.mContext, convertView, this.getFindViewByIDs(position));
            // The holder is kept under a keyed tag, which leaves the plain tag free for the best
            // hash set in bindSongView.
            convertView.setTag(com.zaltatro.common.R.id.ktv_download_view_holder, holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag(com.zaltatro.common.R.id.ktv_download_view_holder);
        }

        AccSearchSongItem song = (AccSearchSongItem) this.getItemT(position);
        if (song == null) {
            // A null item leaves the recycled view as it was, without rebinding.
            return convertView;
        } else {
            this.renderData(position, convertView, holder);
            return convertView;
        }
    }


    /**
     * 检查网络后开始点唱
     */
    private void onVersionClicked(final DownloadViewHolder viewHolder, DownloadState currentState, final AccSearchSongItem song, final int position) {
        // Offline, a tap proceeds only when the button's state shows a finished download;
        // otherwise a no-network toast is the only effect.
        if (!NetworkUtils.isNetworkAvailable(this.mContext) && currentState != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            ToastUtils.show(this.mContext, R.string.ktv_no_network);
        } else {
            boolean isThirdSearch = song.getSongKind() != 0;
            // The SongInfo is taken from the holder rather than converted from the item again.
            final SongInfo songInfo = viewHolder.getSongInfo();
            // Every expanded panel in the cache is reset, for all positions, before singing
            // starts.
            for (int i = 0; i < versionsLayouts.size(); ++i) {
                SearchVersionsLayout versionsLayout = (SearchVersionsLayout) versionsLayouts.valueAt(i);
                if (versionsLayout != null && versionsLayout.expanded) {
                    versionsLayout.reset();
                }
            }

            //搜索点歌事件上报
            this.reportSearchSong(song, position);

            // A normal song with a non-zero id opens directly. A third-party song, or one with id
            // 0, first requests an id, which fetchSongId stores back into the list before
            // recording starts.
            if (!isThirdSearch && song.getId() != 0) {
                this.openSearchResult(songInfo, position);
            } else {
                fetchSongId(position, song);
            }

        }
    }

    private void reportSearchSong(AccSearchSongItem song, int position) {
        if (song == null) return;
        // Rank is one-based. For example, id 12 at position 4 gives values of the form
        // 12#hash#singer-songname#5#keyword.
        int rank = position + 1;
        String values = song.getId() + "#" + song.getBestHash() + "#" + song.getSingerName() + "-" + song.getSongNameWithTag() + "#" + rank + "#" + this.keyword;
        UmsAgent.trackEventWithValue(this.mContext, "ktv_sing_search", values);
    }

    /**
     * Rebinds every visible row with its spans recomputed, and leaves recomputation on for every
     * later bind.
     */
    public void forceRefresh() {
        this.forceRefresh = true;
        this.notifyDataSetChanged();
    }

    public void clearAll() {
        // The panel cache is cleared together with the items so that old panels do not reappear at
        // the same positions for new results.
        this.mList.clear();
        this.versionsLayouts.clear();
        this.notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setClickListener(OnSongActionListener clickListener) {
        this.songActionListener = clickListener;
    }

    /**
     * Requests a song id, writes it into the list item and starts recording from the fragment. On
     * error, the error message is shown as a toast.
     */
    private void fetchSongId(int position, AccSearchSongItem songItem) {
        final Song baseSong = SongInfoConverter.toSong(songItem);
        SongIdRequester songIdRequester = new SongIdRequester(mContext);
        songIdRequester.requestSongId(baseSong, new SongIdRequester.SongIdCallback() {
            @Override
            public void onSongIdReady(Song song, int songId) {
                // The locally built Song, not the callback's song argument, is the one updated and
                // used for recording.
                baseSong.setSongId(songId);
                updateSongId(position, baseSong);
                KtvBaseFragment.startRecordBySong(fragment, baseSong);
            }

            @Override
            public void onSongIdError(String error, ProtocolError protocolError) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("p2p get songId error");
                }
                ToastUtils.show(mContext, error);
            }
        });
    }

    private void updateSongId(int position, Song song) {
        // Ignores null songs, an empty list and out-of-range positions. For example, position 5 is
        // ignored after the list has shrunk to 3 items.
        if (song == null || CollectionUtils.isEmpty(mList) || position < 0 || position >= mList.size())
            return;

        AccSearchSongItem accSong = mList.get(position);
        // The new id is written onto the stored item, so a later tap on a normal song takes the
        // direct path in onVersionClicked.
        accSong.setId(song.getSongId());
        mList.set(position, accSong);
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        // Rebinds all rows so the button labels and the panels follow the new mode.
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    public void setSearchResultListener(OnSearchResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 0 by default; only the value 2 changes behaviour.
     */
    private int source = 0;

    public void setDelegate(LiveSearchSongDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Used only to hold the viewport in onVersionsChanged. Without it, that step is skipped.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public interface OnSearchResultListener {
        void onSearchResult(boolean isThirdSearch, int position, AccSearchSongItem song);
    }

    public interface OnSongActionListener {
        void onItemPlay(AccSearchSongItem song, int position);

        void onItemAction(int action, int position, AccSearchSongItem song);

        void onItemChoose(AccSearchSongItem song, int position);
    }
}
