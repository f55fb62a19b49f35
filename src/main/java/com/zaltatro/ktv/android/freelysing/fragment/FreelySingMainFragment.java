/*
 * Shows recommended songs as a horizontal card carousel grouped under type tabs, plays a preview
 * clip of the centred card, and opens the record screen for the chosen song. Loading runs from
 * loadSongs to requestSongs: the type list is fetched once to build the tabs, then pages of songs
 * fill songList and the adapter in step. Scrolling and lifecycle callbacks funnel through
 * scheduleShowItem, which debounces into showSelectItem; that method swaps the blurred background,
 * marks the selection and sets the player source. dispatchMessage starts playback only when the
 * prepared clip still matches the current card. The pull layout reloads the first page at one edge
 * and pages forward, or moves to the next tab, at the other.
 */
package com.zaltatro.ktv.android.freelysing.fragment;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.LruCache;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.android.audiobook.widget.SwipeScrollTabView;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.events.FreelySingRefreshEvent;
import com.zaltatro.ktv.android.freelysing.adapter.RecommendSongAdapter;
import com.zaltatro.ktv.android.freelysing.delegate.FreelyFlowerDelegate;
import com.zaltatro.ktv.android.freelysing.delegate.FreelySingPlayUtil;
import com.zaltatro.ktv.android.freelysing.delegate.FreelySingUploadDelegate;
import com.zaltatro.ktv.android.freelysing.discretescrollview.DiscreteScrollView;
import com.zaltatro.ktv.android.freelysing.discretescrollview.transform.Pivot;
import com.zaltatro.ktv.android.freelysing.discretescrollview.transform.ScaleTransformer;
import com.zaltatro.ktv.android.freelysing.entity.FreeltSingType;
import com.zaltatro.ktv.android.freelysing.entity.FreeltSingTypeList;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecSongList;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecommendSong;
import com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout.RefreshStateListener;
import com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout.loading.RefreshLoadingView;
import com.zaltatro.ktv.android.freelysing.view.FreelySwipeTabView;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.FreeSingTypeRequest;
import com.zaltatro.ktv.android.protocol.song.RecSongRequest;
import com.zaltatro.ktv.android.protocol.song.SongActionRequest;
import com.zaltatro.ktv.android.record.helper.FeatureFileUtil;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.KtvRecordService;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@FragmentId(id = 431904446)
public class FreelySingMainFragment extends KtvBaseTitleFragment implements FreelyFlowerDelegate.FlowerStateListener, RefreshStateListener {
    /**
     * Singleton play helper re-bound to this fragment in onViewCreated and on every later resume.
     * Its play callbacks are registered after first start and on resume, and unregistered on pause
     * and destroy.
     */
    private FreelySingPlayUtil songDelegate;
    private FreelySingUploadDelegate sessionDelegate;
    private DiscreteScrollView songListView;
    private RecommendSongAdapter songAdapter;
    private HorizontalRefreshLayout refreshLayout;
    private KtvEmptyView emptyView;
    private SwipeScrollTabView tabLayout;
    private FreelySwipeTabView tabView;
    private ImageView bgImageView;
    private View guideLayout;
    private View singTextView;
    private View guideView;
    private FreelyFlowerDelegate flowerDelegate;
    /**
     * True while a refresh or load-more request is in flight. The carousel touch listener swallows
     * every touch while it is set, and each response path, success or failure, clears it.
     */
    private boolean isRefreshing;
    private FeatureFileUtil.FeatureBroadcastReceiver featureReceiver;
    /**
     * Kept in the same order as the adapter's items, so an adapter position indexes this list
     * directly. It is cleared on a tab change and on every first-page load.
     */
    private List<FreelySingRecommendSong> songList = new ArrayList();
    /**
     * Filled once from the type request, in the same order as the tab labels, so selectedTab
     * indexes it directly.
     */
    private List<FreeltSingType> typeList = new ArrayList();
    /**
     * Index of the centred card, written by onCurrentItemChanged and advanced by one on each
     * resume after the first.
     */
    private int currentPosition = 0;
    /**
     * Lets onFragmentResume skip the re-registration and advance step on the first resume, which
     * onFragmentFirstStart already covers.
     */
    private Boolean isFirstResume = true;
    private boolean isNewUser = false;
    /**
     * Gate for showSelectItem. It is set only by onFlowerHidden, so no preview plays while the
     * flower view is up.
     */
    private boolean flowerReady = false;
    /**
     * Taken from the server page flag (1 means more pages). onLoadMore and an empty page response
     * also change it.
     */
    private boolean hasNextPage = true;
    /**
     * Index whose clip was last handed to the player, or -1 for none. It is compared with
     * currentPosition when the clip is prepared, so a clip for a card already scrolled away is
     * stopped, not played.
     */
    private int playingPosition = 0;
    /**
     * -1 means no type filter, and requestSongs then sends an empty type. Values 0 and up index
     * typeList.
     */
    private int selectedTab = -1;
    private int comeFrom;
    /**
     * Blurred album backgrounds keyed by album URL. Glide's LruCache counts each entry as size one
     * by default, so it holds up to 20 bitmaps.
     */
    private LruCache<String, Bitmap> blurBitmapCache = new LruCache<>(20);
    /**
     * One reused Runnable, so removeCallbacks in scheduleShowItem can cancel the pending selection
     * before reposting it.
     */
    private ShowSelectTask showSelectTask = new ShowSelectTask();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ktv_freely_sing_main_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        KtvMainFragment.sTempFlag = true;
        // Stops any global opus playback so it cannot overlap the preview clips.
        KtvOpusGlobalPlayDelegate.getInstance(this.activity).stopPlay();
        this.songDelegate = FreelySingPlayUtil.getInstance();
        this.songDelegate.setFragment(this);
        // Arguments are read before initViews because the upload and flower delegates built there
        // take comeFrom and isNewUser.
        if (getArguments() != null) {
            this.isNewUser = getArguments().getBoolean("isNewUser", false);
            this.comeFrom = getArguments().getInt("comeFrom", 0);
        }
        // initViews creates flowerDelegate and tabLayout, so it must run before the flower status
        // request and before findApmDelegate.
        initViews(view);
        FreelyFlowerDelegate freelyFlowerDelegate = this.flowerDelegate;
        if (freelyFlowerDelegate != null) {
            freelyFlowerDelegate.requestFlowerStatus();
        }
        // The last parameter reports "1" on high-end devices and "0" otherwise.
        UmsAgent.trackEventWithOneParam(this.activity, "ktv_suixin_choosesong_show", this.comeFrom + "", DeviceUtils.isHighEndDevice() ? "1" : "0");
        findApmDelegate();
        // The receiver registered here is unregistered in onDestroyView.
        registerDownloadReceiver();
    }

    /**
     * Builds the custom tab strip inside tabLayout. Each tab is a quarter of the screen width
     * minus 10dp; on a 1080px screen at density 3 that is 270 - 30 = 240px, so about four tabs
     * show at once.
     */
    private void findApmDelegate() {
        this.tabView = new FreelySwipeTabView(getContext());
        this.tabView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.tabView.setBackgroundColor(0);
        this.tabView.setAutoSetBg(false);
        this.tabView.setHideIndicator(true);
        this.tabLayout.setCustomTabView(this.tabView);
        this.tabLayout.getSwipeTabView().setBottomLineVisible(false);
        this.tabLayout.getSwipeTabView().setCustomWidth((DeviceUtils.getScreenWidth(getContext()) / 4) - DeviceUtils.dip2px(10.0f));
        this.tabLayout.getSwipeTabView().setShowBg(false);
        this.tabView.setOnTabSelectedListener(new FreelySwipeTabView.OnTabItemClickListener() {
            @Override
            public void onTabClick(int i) {
                // Tab click goes to the unfiltered list (-1), while onTabSelected filters by that
                // index. Both clear the carousel and request page one.
                FreelySingMainFragment.this.selectedTab = -1;
                FreelySingMainFragment.this.resetSongList();
                FreelySingMainFragment.this.loadSongs(0, 0, 0);
            }

            @Override
            public void onTabSelected(int i) {
                FreelySingMainFragment.this.selectedTab = i;
                FreelySingMainFragment.this.tabLayout.selectTab(FreelySingMainFragment.this.selectedTab);
                FreelySingMainFragment.this.resetSongList();
                FreelySingMainFragment.this.loadSongs(0, 0, 0);
            }
        });
    }

    /**
     * Clears songList and the adapter together so indexes stay aligned. Playback is stopped and
     * the list hidden until the next response restores it.
     */
    private void resetSongList() {
        KtvRecordService.getInstance().stopPlay();
        setListVisible(false);
        this.songList.clear();
        this.songAdapter.clear();
        this.emptyView.showLoading();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (this.songDelegate != null) {
            KtvRecordService.getInstance().stopPlay();
            this.songDelegate.unregisterPlayCallbacks();
        }
        // Setting -1 makes the next showSelectItem treat whatever card is centred as new, so its
        // clip source is set again after returning.
        this.playingPosition = -1;
    }

    /**
     * Looks up the views, then builds the upload and flower delegates. setupScrollView and
     * setupListeners run last because they use songListView, guideView, emptyView and
     * singTextView, all assigned above.
     */
    protected void initViews(View view) {
        enableTitleDelegate();
        getTitleBar().setTitle("随心唱");
        getTitleBar().applyDefaultSkin();
        this.guideLayout = view.findViewById(R.id.ktv_freely_sing_guide_layout);
        // A tap anywhere on the root view dismisses the guide overlay. The click is first reported
        // to DataCollector, whose failures are swallowed.
        view.setOnClickListener(new View.OnClickListener() {
            public void onViewClick(View v) {
                FreelySingMainFragment.this.hideGuide();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onViewClick(v);
            }
        });
        this.guideLayout.setOnClickListener(new View.OnClickListener() {
            public void onViewClick(View v) {
                FreelySingMainFragment.this.hideGuide();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onViewClick(v);
            }
        });
        this.guideView = view.findViewById(R.id.ktv_freely_sing_guide_view);
        this.refreshLayout = (HorizontalRefreshLayout) view.findViewById(R.id.ktv_horizontal_refresh_layout);
        this.refreshLayout.setRefreshCallback(this);
        // Gives each of the two header slots, 0 and 1, its own loading view. Reaching them
        // triggers onRefresh or onLoadMore.
        this.refreshLayout.setRefreshHeader(new RefreshLoadingView(this.activity, 0), 0);
        this.refreshLayout.setRefreshHeader(new RefreshLoadingView(this.activity, 1), 1);
        this.bgImageView = (ImageView) view.findViewById(R.id.ktv_freely_sing_main_bg);
        // Default background, shown until a blurred album image replaces it in loadBackground.
        Glide.with(this.activity).load("http://images.example/v2/sing_img/20191205151703621055.png").into(this.bgImageView);
        this.songListView = (DiscreteScrollView) view.findViewById(R.id.ktv_rec_song_list);
        this.tabLayout = (SwipeScrollTabView) view.findViewById(R.id.ktv_scroll_tab_layout);
        addIgnoredView(this.songListView);
        this.singTextView = view.findViewById(R.id.ktv_sing_text);
        // The sing button stays hidden until a song page arrives and setListVisible(true) shows
        // it.
        this.singTextView.setVisibility(View.INVISIBLE);
        this.emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_content_empty_view);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        this.emptyView.getEmptyTextView().setTextColor(-1);
        this.emptyView.getErrorTextView().setTextColor(-1);
        this.emptyView.showLoading();
        this.sessionDelegate = new FreelySingUploadDelegate(this, this.comeFrom);
        addDelegate(this.sessionDelegate);
        this.sessionDelegate.initViews(view);
        this.flowerDelegate = new FreelyFlowerDelegate(this, this.isNewUser);
        addDelegate(this.flowerDelegate);
        this.flowerDelegate.setView(view);
        this.flowerDelegate.setListener(this);
        setupScrollView();
        setupListeners();
        setListVisible(false);
    }

    /**
     * Persists the shown flag so later first-page loads do not reopen the guide. It then schedules
     * the current card, because showSelectItem returns without playing while the guide is visible.
     */
    private void hideGuide() {
        View view = this.guideLayout;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            this.guideLayout.setVisibility(View.GONE);
            KtvPreferences.putBoolean("isFreelySingGudieShow", true);
            scheduleShowItem(this.currentPosition);
        }
    }

    private void setupListeners() {
        // Retry from the error view shows loading and requests page one of the current tab again.
        this.emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void onViewClick(View view) {
                FreelySingMainFragment.this.emptyView.showLoading();
                FreelySingMainFragment.this.loadSongs(0, 0, 0);
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                onViewClick(view);
            }
        });
        this.singTextView.setOnClickListener(new View.OnClickListener() {
            public void onViewClick(View view) {
                // While the guide is showing, the first tap on the sing button only dismisses it.
                if (FreelySingMainFragment.this.guideLayout != null && FreelySingMainFragment.this.guideLayout.getVisibility() == View.VISIBLE) {
                    FreelySingMainFragment.this.hideGuide();
                } else if (FreelySingMainFragment.this.songList != null && FreelySingMainFragment.this.currentPosition >= 0 && FreelySingMainFragment.this.currentPosition < FreelySingMainFragment.this.songList.size()) {
                    FreelySingRecommendSong freelySingRecommendSong = (FreelySingRecommendSong) FreelySingMainFragment.this.songList.get(FreelySingMainFragment.this.currentPosition);
                    UmsAgent.trackEventWithOneParam(FreelySingMainFragment.this.activity, "ktv_suixin_sing_click", FreelySingMainFragment.this.comeFrom + "", DeviceUtils.isHighEndDevice() ? "1" : "0");
                    // Rank parameter is the 1-based card number, capped: currentPosition 4 sends
                    // "5", while 10 or more sends "0".
                    UmsAgent.trackEventWithOneParam(FreelySingMainFragment.this.activity, "ktv_suixin_choosesong_leave", "1", FreelySingMainFragment.this.currentPosition + 1 <= 10 ? String.valueOf(FreelySingMainFragment.this.currentPosition + 1) : "0");
                    // Posts a song action for the chosen song before opening the record screen,
                    // which receives the full song object plus comeFrom and isNewUser.
                    FreelySingMainFragment.this.requestSongInfo(freelySingRecommendSong.getSongInfo().getSongId());
                    Bundle bundle = new Bundle();
                    bundle.putInt("comeFrom", FreelySingMainFragment.this.comeFrom);
                    bundle.putBoolean("isNewUser", FreelySingMainFragment.this.isNewUser);
                    bundle.putParcelable(FreelySingRecordFragment.SONG_INFO_ARG_KEY, freelySingRecommendSong);
                    FragmentLauncher.startFragment(FreelySingRecordFragment.class, bundle);
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                onViewClick(view);
            }
        });
        this.songListView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onViewTouch(View view, MotionEvent motionEvent) {
                // Block scrolling while a refresh is running
                if (FreelySingMainFragment.this.isRefreshing) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    DataCollector.getInstance().trackTouch(view, motionEvent);
                } catch (Throwable ignored) {
                }
                return onViewTouch(view, motionEvent);
            }
        });
    }

    /**
     * Sizes the cards and wires the carousel. Card height is screen height minus title bar, status
     * bar and 216dp; on notched devices the status bar is not subtracted. For example, 2340 - 144
     * - 72 - 648 (216dp at density 3) gives 1476px. Card width is screen width minus 80dp.
     */
    private void setupScrollView() {
        // With slide-on-fling off, a fling does not by itself move the carousel to another card;
        // the 1000 threshold applies only when it is on.
        this.songListView.setSlideOnFling(false);
        this.songListView.setSlideOnFlingThreshold(1000);
        this.songListView.setItemViewCacheSize(2);
        int itemHeight = (int) (CommonUtils.getScreenHeight(getActivity()) - CommonUtils.getTitleBarHeight(this.activity) - DeviceUtils.getStatusBarHeight() - CommonUtils.dpToPx(this.activity, 216.0f));
        if (CommonUtils.hasNotch(getContext())) {
            itemHeight = (int) (CommonUtils.getScreenHeight(getActivity()) - CommonUtils.getTitleBarHeight(this.activity) - CommonUtils.dpToPx(this.activity, 216.0f));
        }
        this.songListView.setItemLayoutSize(CommonUtils.getScreenWidth(getActivity()) - CommonUtils.dpToPx(this.activity, 80.0f), itemHeight, CommonUtils.dpToPx(this.activity, 80.0f), 0);
        this.songListView.requestLayout();
        this.songAdapter = new RecommendSongAdapter(this, this.songList);
        this.songListView.setAdapter(this.songAdapter);
        // At this point songList is empty, so scheduleShowItem does nothing and only the scroll
        // takes effect.
        scrollToPositionDelayed(this.currentPosition);
        this.songListView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int i) {
                // The position is recorded even when nothing is scheduled, so later calls that use
                // currentPosition see the latest card.
                FreelySingMainFragment.this.currentPosition = i;
                if (viewHolder == null || FreelySingMainFragment.this.songList.size() == 0) {
                    return;
                }
                FreelySingMainFragment.this.scheduleShowItem(i);
            }
        });
        this.songListView.addScrollListener(new DiscreteScrollView.OnScrollListener<RecommendSongAdapter.SongViewHolder>() {
            @Override
            public void onScroll(float scrollPosition, int currentIndex, int newIndex, RecommendSongAdapter.SongViewHolder currentHolder, RecommendSongAdapter.SongViewHolder newHolder) {
            }

            @Override
            public void onScrollStart(RecommendSongAdapter.SongViewHolder songViewHolder, int i) {
                if (FreelySingMainFragment.this.songList.size() != 0) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("drr", "onScrollStart: " + i);
                    }
                    // Stopping at scroll start keeps the old clip from playing while the user
                    // moves between cards.
                    KtvRecordService.getInstance().stopPlay();
                }
            }

            @Override
            public void onScrollEnd(RecommendSongAdapter.SongViewHolder songViewHolder, int i) {
                if (FreelySingMainFragment.this.songList.size() != 0) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("drr", "onScrollEnd: " + i);
                    }
                    // Rebinds the card that scroll settled on with its song at that index.
                    songViewHolder.bind(i, (FreelySingRecommendSong) FreelySingMainFragment.this.songList.get(i));
                }
            }
        });
        // Side cards shrink to 85% around their centre; the centred card stays full size.
        this.songListView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.85f).setHorizontalAlign(Pivot.HorizontalPivot.CENTER).setVerticalAlign(Pivot.VerticalPivot.CENTER).build());
        // The guide overlay gets the same size as a card so it covers the centred card exactly.
        this.guideView.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(getActivity()) - CommonUtils.dpToPx(this.activity, 80.0f), itemHeight));
    }

    /**
     * Returns on an empty URL. A cache hit sets the stored blurred bitmap at once; otherwise Glide
     * downloads the image, and cacheBlurBitmap blurs, displays and caches it.
     */
    private void loadBackground(final String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (this.blurBitmapCache.contains(str) && this.bgImageView != null) {
            this.bgImageView.setImageBitmap(this.blurBitmapCache.get(str));
        } else {
            Glide.with(getActivity()).load(str).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception exc, Drawable drawable) {
                    super.onLoadFailed(exc, drawable);
                }

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    FreelySingMainFragment.this.cacheBlurBitmap(str, bitmap);
                }
            });
        }
    }

    /**
     * Blurs on BackgroundExecutor with radius 8, then posts back through the fragment handler. The
     * image is set and cached only if the fragment is still alive and the view exists. An
     * exception or OutOfMemoryError is printed and the current background stays.
     */
    private void cacheBlurBitmap(final String str, final Bitmap bitmap) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap blurBitmap = BitmapBlurUtil.blur(FreelySingMainFragment.this.activity, bitmap, 8);
                    if (FreelySingMainFragment.this.getHandler() != null && blurBitmap != null) {
                        FreelySingMainFragment.this.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (FreelySingMainFragment.this.isAlive() && FreelySingMainFragment.this.bgImageView != null) {
                                    LogUtils.debug("FreelySingMainFragment", "setBlurBitmap blurBitmap != null");
                                    FreelySingMainFragment.this.bgImageView.setImageBitmap(blurBitmap);
                                    FreelySingMainFragment.this.blurBitmapCache.put(str, blurBitmap);
                                }
                            }
                        });
                    }
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Waits 50ms, then schedules the preview and scrolls to index i. scheduleShowItem ignores an
     * index outside songList.
     */
    private void scrollToPositionDelayed(final int i) {
        this.songListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                FreelySingMainFragment.this.scheduleShowItem(i);
                FreelySingMainFragment.this.songListView.scrollToPosition(i);
            }
        }, 50L);
    }

    /**
     * Debounces selection. Each valid call cancels the pending task and reposts it 300ms out, so
     * swiping through cards 3, 4 and 5 within 300ms shows only card 5. Positions out of range, or
     * songs without song info, are ignored.
     */
    public void scheduleShowItem(int position) {
        if (this.songList.size() != 0 && position >= 0 && position < this.songList.size()) {
            FreelySingRecommendSong freelySingRecommendSong = this.songList.get(position);
            if (freelySingRecommendSong != null && freelySingRecommendSong.getSongInfo() != null) {
                this.showSelectTask.position = position;
                getHandler().removeCallbacks(this.showSelectTask);
                getHandler().postDelayed(this.showSelectTask, 300L);
            }
        }
    }

    /**
     * Returns early in this order: fragment paused, guide visible, flower not yet hidden, index
     * negative or list empty, index past the end, fragment not resumed. Only then does it change
     * background, selection and player source.
     */
    private void showSelectItem(int i) {
        boolean z;
        if (this.paused) {
            return;
        }
        View view = this.guideLayout;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!this.flowerReady) {
            return;
        }
        if (i >= 0 && this.songList.size() != 0) {
            if (LogUtils.isDebug) {
                LogUtils.debug("drr", "showSelectItem: " + i);
            }
            if (i >= this.songList.size()) {
                return;
            }
            if (!this.resumed) {
                return;
            }
            FreelySingRecommendSong freelySingRecommendSong = this.songList.get(i);
            if (freelySingRecommendSong != null && freelySingRecommendSong.getSongInfo() != null) {
                loadBackground(freelySingRecommendSong.getAlbumURL());
                this.songAdapter.setSelectedSongId(freelySingRecommendSong.getSongInfo().getSongId());
                if (!TextUtils.isEmpty(freelySingRecommendSong.getSongInfo().getFeatureHash())) {
                    // Songs with a feature hash trigger a feature config update before playback.
                    FeatureFileUtil.updateFeatureConfig();
                }
                // If the player reports status 5 and is already on this index, nothing is redone;
                // for another index the player is stopped first.
                if (KtvRecordService.getInstance().getPlayStatus() == 5) {
                    if (i == this.playingPosition) {
                        return;
                    }
                    KtvRecordService.getInstance().stopPlay();
                }
                // z records whether the selection moved, so the adapter is redrawn only when the
                // highlighted card changed.
                if (this.playingPosition != i) {
                    z = true;
                } else {
                    z = false;
                }
                this.playingPosition = i;
                LogUtils.debug("drr", "showSelectItem: " + i + "---" + this.playingPosition);
                if (!TextUtils.isEmpty(freelySingRecommendSong.getBestClipHash())) {
                    // Sets the clip source with position argument 5000. Playback itself starts
                    // later, when message 2577 reports the clip prepared.
                    KtvRecordService.getInstance().setPlaySourceWithPosition(freelySingRecommendSong.getBestClipHash(), 5000L);
                } else {
                    // A song without a best-clip hash gets a toast and no source, but
                    // playingPosition has already moved to it.
                    ToastUtils.show(KGCommonApplication.getContext(), "暂不支持播放原唱");
                }
                // RecyclerView throws IllegalStateException if notified while computing layout, so
                // the redraw is skipped in that case.
                if (z && this.songAdapter != null && !this.songListView.isComputingLayout()) {
                    this.songAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Title restyling runs 500ms after each resume. On later resumes the shared play helper is
     * re-bound and its callbacks re-registered, and the carousel moves one card on: with 10 songs
     * and card 3 current it goes to 4, but on the last card it stays put.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        KtvOpusGlobalPlayDelegate.getInstance(this.activity).stopPlay();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FreelySingMainFragment.this.onInitTitle();
            }
        }, 500L);
        if (!this.isFirstResume.booleanValue()) {
            this.songDelegate.setFragment(this);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FreelySingMainFragment.this.songDelegate.registerPlayCallbacks();
                    if (FreelySingMainFragment.this.currentPosition + 1 < FreelySingMainFragment.this.songList.size()) {
                        FreelySingMainFragment.this.currentPosition++;
                    }
                    FreelySingMainFragment freelySingMainFragment = FreelySingMainFragment.this;
                    freelySingMainFragment.scrollToPositionDelayed(freelySingMainFragment.currentPosition);
                }
            }, 500L);
        }
        this.isFirstResume = false;
    }

    /**
     * A bundle delivered to the existing fragment is handed to the upload delegate, which then
     * starts its upload flow while the flower view is hidden.
     */
    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        FreelySingUploadDelegate freelySingUploadDelegate = this.sessionDelegate;
        if (freelySingUploadDelegate != null && bundle != null) {
            freelySingUploadDelegate.bindArguments(bundle);
            this.sessionDelegate.onUploadClick();
            FreelyFlowerDelegate freelyFlowerDelegate = this.flowerDelegate;
            if (freelyFlowerDelegate != null) {
                freelyFlowerDelegate.hideFlower();
            }
        }
    }

    /**
     * Requests page one of the unfiltered list and registers play callbacks 500ms later.
     */
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FreelySingMainFragment.this.songDelegate.registerPlayCallbacks();
            }
        }, 500L);
        loadSongs(0, 0, 0);
    }

    @Override
    protected void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        if (message == null || !isAlive()) {
            return;
        }
        int i = message.what;
        // Message 2576 replays the current card's clip. Every other what value except 2577 is
        // ignored.
        if (i != 2576) {
            // 2577: the network clip is prepared; play it only if it is still the current item
            if (i == 2577) {
                LogUtils.debug("drr", "MSG_NET_ONPREPARE: " + this.currentPosition + "---" + this.playingPosition);
                if (this.playingPosition != this.currentPosition) {
                    KtvRecordService.getInstance().stopPlay();
                    return;
                } else {
                    KtvRecordService.getInstance().startPlay();
                    return;
                }
            }
            return;
        }
        playCurrentClip();
    }

    /**
     * Registers play callbacks and sets the source for currentPosition, only while resumed and
     * when the list is non-empty.
     */
    private void playCurrentClip() {
        if (CollectionUtils.isEmpty((Collection) this.songList)) {
            return;
        }
        FreelySingRecommendSong freelySingRecommendSong = this.songList.get(this.currentPosition);
        FreelySingPlayUtil freelySingPlayUtil = this.songDelegate;
        if (freelySingRecommendSong != null && freelySingPlayUtil != null && this.resumed) {
            this.songDelegate.registerPlayCallbacks();
            KtvRecordService.getInstance().setPlaySourceWithPosition(freelySingRecommendSong.getBestClipHash(), 5000L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.sessionDelegate != null) {
            FragmentActivity fragmentActivity = this.activity;
            // Leave event with the upload state and the same capped 1-based rank as the sing
            // click: 10 or more becomes "0".
            UmsAgent.trackEventWithTwoParams(fragmentActivity, "ktv_suixin_choosesong_leave", "0", "" + this.sessionDelegate.getUploadState(), this.currentPosition + 1 > 10 ? "0" : String.valueOf(this.currentPosition + 1));
            this.sessionDelegate.onDestroy2();
        }
        if (this.songDelegate != null) {
            KtvRecordService.getInstance().stopPlay();
            this.songDelegate.unregisterPlayCallbacks();
        }
        if (this.isNewUser) {
            // New-user sessions post a FreelySingRefreshEvent on the default EventBus when
            // leaving.
            EventBus.getDefault().post(new FreelySingRefreshEvent());
        }
        // Leaving always marks the guide as shown, even if it was never dismissed.
        KtvPreferences.putBoolean("isFreelySingGudieShow", true);
        // The per-user first-enter flag is set only for a new user who came with comeFrom 0 and
        // had no flag yet. The next check removes it when comeFrom is 1 or the user is not new.
        if (this.isNewUser && this.comeFrom == 0 && !KtvPreferences.getFlag("isFreelySingIsFirstUserEnter" + GlobalUser.getUserId())) {
            KtvPreferences.putBoolean("isFreelySingIsFirstUserEnter" + GlobalUser.getUserId(), true);
        }
        if (this.comeFrom == 1 || !this.isNewUser) {
            KtvPreferences.remove("isFreelySingIsFirstUserEnter" + GlobalUser.getUserId());
        }
        LruCache<String, Bitmap> bitmapCache = this.blurBitmapCache;
        if (bitmapCache != null) {
            // Drops the blurred bitmaps together with the view.
            bitmapCache.clearMemory();
        }
        FreelyFlowerDelegate freelyFlowerDelegate = this.flowerDelegate;
        if (freelyFlowerDelegate != null) {
            freelyFlowerDelegate.onDestroy2();
        }
        FeatureFileUtil.FeatureBroadcastReceiver featureBroadcastReceiver = this.featureReceiver;
        if (featureBroadcastReceiver != null) {
            IntentBroadcaster.unregisterReceiver(featureBroadcastReceiver);
        }
    }

    // lastSongId 0 loads the first page; direction decides which tab to move to when no songs come back
    private void loadSongs(final int lastSongId, final int reserved, final int direction) {
        // Tab clicks stay disabled until a response arrives. Every end path, success or failure,
        // re-enables them, directly or through requestSongs.
        this.tabView.setCanItemClick(false);
        // Types are requested only while typeList is empty, so the first call chains types then
        // songs, and later calls go straight to requestSongs.
        if (CollectionUtils.isEmpty((Collection) this.typeList)) {
            new FreeSingTypeRequest(this.activity).requestFreeSingTypes(new FreeSingTypeRequest.FreeSingTypeCallback() {
                @Override
                public void onSuccess(FreeltSingTypeList freeltSingTypeList) {
                    if (freeltSingTypeList != null && !CollectionUtils.isEmpty((Collection) freeltSingTypeList.getList())) {
                        FreelySingMainFragment.this.typeList.addAll(freeltSingTypeList.getList());
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < freeltSingTypeList.getList().size(); i++) {
                            // Tab labels come from each type's description in list order, keeping
                            // tab index equal to typeList index.
                            arrayList.add(freeltSingTypeList.getList().get(i).getDesc());
                        }
                        FreelySingMainFragment.this.tabLayout.setTabArray(arrayList);
                        FreelySingMainFragment.this.requestSongs(lastSongId, direction);
                        return;
                    }
                    // An empty or null type list ends the refresh and shows the empty view without
                    // requesting songs.
                    FreelySingMainFragment.this.tabView.setCanItemClick(true);
                    FreelySingMainFragment.this.refreshLayout.onRefreshComplete();
                    FreelySingMainFragment.this.isRefreshing = false;
                    FreelySingMainFragment.this.emptyView.showEmpty();
                }

                @Override
                public void onFailure(int code, String message, ProtocolError protocolError) {
                    FreelySingMainFragment.this.showLoadError(message);
                }
            });
        } else {
            requestSongs(lastSongId, direction);
        }
    }

    /**
     * Uses the selected tab's type, or an empty type when selectedTab is -1. The third request
     * argument is 1 only for a new user with comeFrom 0.
     */
    private void requestSongs(final int lastSongId, final int direction) {
        String type;
        int tab = this.selectedTab;
        if (tab >= 0) {
            type = this.typeList.get(tab).getType();
        } else {
            type = "";
        }
        if (lastSongId == 0) {
            // For a first-page load, clearing playingPosition makes the first card count as a new
            // selection.
            this.playingPosition = -1;
        }
        new RecSongRequest(this.activity).requestRecSongs(lastSongId, type, (this.isNewUser && this.comeFrom == 0) ? 1 : 0, new RecSongRequest.RecSongCallback() {
            @Override
            public void onSuccess(FreelySingRecSongList freelySingRecSongList) {
                FreelySingMainFragment.this.tabView.setCanItemClick(true);
                FreelySingMainFragment.this.emptyView.hideAllView();
                FreelySingMainFragment.this.refreshLayout.onRefreshComplete();
                FreelySingMainFragment.this.isRefreshing = false;
                // Any success stops current playback; the next selection sets a new source.
                KtvRecordService.getInstance().stopPlay();
                if (freelySingRecSongList != null && !CollectionUtils.isEmpty((Collection) freelySingRecSongList.getList())) {
                    // The guide appears on a first-page result only until its preference flag has
                    // been stored.
                    if (lastSongId == 0 && !KtvPreferences.getBoolean("isFreelySingGudieShow", false)) {
                        FreelySingMainFragment.this.guideLayout.setVisibility(View.VISIBLE);
                    }
                    FreelySingMainFragment.this.setListVisible(true);
                    // Page one replaces the adapter's songs and songList, while later pages are
                    // appended to both, keeping their indexes aligned.
                    if (lastSongId == 0) {
                        FreelySingMainFragment.this.songList.clear();
                        FreelySingMainFragment.this.songAdapter.setSongs(freelySingRecSongList.getList());
                    } else {
                        FreelySingMainFragment.this.songAdapter.appendSongs(freelySingRecSongList.getList());
                    }
                    FreelySingMainFragment.this.songList.addAll(freelySingRecSongList.getList());
                    FreelySingMainFragment.this.hasNextPage = freelySingRecSongList.getHasNextPage() == 1;
                    // After appending a later page, moves one card past the current one. With 10
                    // songs on card 9 and 10 more loaded, it scrolls to card 10.
                    if (FreelySingMainFragment.this.currentPosition > 0 && lastSongId != 0 && FreelySingMainFragment.this.currentPosition + 1 < FreelySingMainFragment.this.songList.size()) {
                        FreelySingMainFragment freelySingMainFragment = FreelySingMainFragment.this;
                        freelySingMainFragment.scrollToPositionDelayed(freelySingMainFragment.currentPosition + 1);
                        return;
                    }
                    return;
                }
                // An empty page with direction 0 moves one tab back; with direction 1 it moves one
                // tab forward. Either way the next tab may have pages, so hasNextPage is reset.
                if (direction == 0 && FreelySingMainFragment.this.selectedTab > 0) {
                    FreelySingMainFragment.this.selectedTab--;
                    FreelySingMainFragment.this.tabView.setTabSelect(FreelySingMainFragment.this.selectedTab);
                    FreelySingMainFragment.this.hasNextPage = true;
                } else if (direction == 1 && FreelySingMainFragment.this.selectedTab < FreelySingMainFragment.this.typeList.size() - 1) {
                    FreelySingMainFragment.this.selectedTab++;
                    FreelySingMainFragment.this.tabView.setTabSelect(FreelySingMainFragment.this.selectedTab);
                    FreelySingMainFragment.this.hasNextPage = true;
                } else {
                    // With no tab left to move to, paging stops. An empty adapter shows the empty
                    // view; otherwise a toast appears and the carousel snaps back to the last
                    // card.
                    FreelySingMainFragment.this.hasNextPage = false;
                    if (FreelySingMainFragment.this.songAdapter != null && FreelySingMainFragment.this.songAdapter.getItemCount() == 0) {
                        FreelySingMainFragment.this.emptyView.showEmpty();
                    } else {
                        ToastUtils.show(FreelySingMainFragment.this.activity, "没有更多数据啦");
                        FreelySingMainFragment freelySingMainFragment2 = FreelySingMainFragment.this;
                        freelySingMainFragment2.scrollToPositionDelayed(freelySingMainFragment2.songList.size() - 1);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError protocolError) {
                FreelySingMainFragment.this.showLoadError(message);
            }
        });
    }

    /**
     * Ends the refresh and re-enables tabs. With nothing loaded, a full error view replaces the
     * list, and its message is swapped for a no-network string when offline. With songs already
     * shown, only a toast appears.
     */
    private void showLoadError(String message) {
        this.tabView.setCanItemClick(true);
        this.refreshLayout.onRefreshComplete();
        this.isRefreshing = false;
        RecommendSongAdapter recommendSongAdapter = this.songAdapter;
        if (recommendSongAdapter != null && recommendSongAdapter.getItemCount() == 0) {
            if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                message = getString(R.string.ktv_load_data_no_network);
            }
            setListVisible(false);
            this.emptyView.setErrorMessage(message);
            this.emptyView.showError();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            message = getString(R.string.ktv_no_network);
        }
        ToastUtils.show(this.activity, message);
    }

    /**
     * INVISIBLE rather than GONE keeps the layout size while the list is hidden.
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            this.refreshLayout.setVisibility(View.VISIBLE);
            this.singTextView.setVisibility(View.VISIBLE);
            return;
        }
        this.refreshLayout.setVisibility(View.INVISIBLE);
        this.singTextView.setVisibility(View.INVISIBLE);
    }

    private void requestSongInfo(int songId) {
        new SongActionRequest(this.activity).postSongAction(songId);
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    /**
     * Reloads page one of the current tab; isRefreshing blocks carousel touches until the
     * response.
     */
    @Override
    public void onRefresh() {
        this.isRefreshing = true;
        loadSongs(0, 0, 0);
    }

    /**
     * Offline, it toasts and ends the refresh. With no next page it ends the refresh and moves to
     * the next tab, or shows a toast when there is no next tab, including the unfiltered -1 case.
     * Otherwise it requests the page after the last song's id with direction 1.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            ToastUtils.show(this.activity, getString(R.string.ktv_load_data_no_network));
            this.refreshLayout.onRefreshComplete();
        } else if (!this.hasNextPage) {
            this.refreshLayout.onRefreshComplete();
            int i = this.selectedTab;
            if (i >= 0 && i < this.typeList.size() - 1) {
                this.selectedTab++;
                this.tabView.setTabSelect(this.selectedTab);
            } else {
                ToastUtils.show(this.activity, "没有更多数据啦");
            }
        } else {
            this.isRefreshing = true;
            if (!CollectionUtils.isEmpty((Collection) this.songList) && this.songList.get(this.songList.size() - 1) != null && this.songList.get(this.songList.size() - 1).getSongInfo() != null) {
                loadSongs(this.songList.get(this.songList.size() - 1).getSongInfo().getSongId(), 0, 1);
            }
        }
    }

    /**
     * Opens the flower gate and schedules the current card, since earlier showSelectItem calls
     * returned while the gate was closed.
     */
    @Override
    public void onFlowerHidden() {
        this.flowerReady = true;
        scheduleShowItem(this.currentPosition);
    }

    @Override
    public void onStatusChanged(boolean canShowFlower) {
        // The flower delegate's status overwrites isNewUser, which then drives the request flag in
        // requestSongs and the preference updates in onDestroyView.
        this.isNewUser = canShowFlower;
    }

    /**
     * scheduleShowItem overwrites position before each post, so the task always shows the latest
     * scheduled index.
     */
    private class ShowSelectTask implements Runnable {
        public int position;

        @Override
        public void run() {
            FreelySingMainFragment.this.showSelectItem(this.position);
        }
    }

    /**
     * Listens for the feature-file download action with the receiver from FeatureFileUtil.
     */
    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.ktv.action.feature_file_download");
        this.featureReceiver = new FeatureFileUtil.FeatureBroadcastReceiver();
        IntentBroadcaster.registerReceiver(this.featureReceiver, intentFilter);
    }

    @Override
    public boolean canSlide() {
        return false;
    }
}
