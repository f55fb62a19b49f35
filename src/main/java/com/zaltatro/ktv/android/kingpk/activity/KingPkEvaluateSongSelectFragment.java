/*
 * Shows the song-picking screen as a stack of swipeable cards, each holding up to pageSize songs,
 * fetched page by page through KingPkInfoRequest with lastSongId as the cursor. loadSongs groups
 * each response into KingPkInfo cards appended to cards. The fling listener drops the front card
 * on each swipe, stops playback and fetches more when fewer than four cards remain. The adapter
 * reports selection changes through onStatusChanged, and a PkInfoEvent replaces the selection the
 * same way; with a one-song limit a confirmed pick opens KingPkNewPlayFragment. isLoading,
 * isLastPage and lastSongId are shared between the fetch callbacks and the swipe handler, and the
 * handler checks isLoading before fetching.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.flingswipe.SwipeFlingAdapterView;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongMenuAdapter;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongSelectAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.event2.PkInfoEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.kingpk.request.KingPkInfoRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkPlayRecordManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PK点歌页面
 */
@FragmentId(731596546)
public class KingPkEvaluateSongSelectFragment extends BaseEvaluatePkFragment implements KingPkSongMenuAdapter.OnSelectionChangedListener, View.OnClickListener {

    /**
     * Songs per card. It starts at 5 and initViews lowers it to 4 when the device is neither
     * large-screen nor a tablet. It is also passed to the adapter as its song limit and used to
     * split responses into cards.
     */
    public int pageSize = 5;
    private SwipeFlingAdapterView swipeView;
    private KingPkSongSelectAdapter songAdapter;
    /**
     * Pending cards in display order. Index 0 is the card on top, removed on each swipe; loadSongs
     * appends new cards at the end.
     */
    private List<KingPkInfo> cards = new ArrayList<>();//本地缓存的数据
    /**
     * Paging cursor sent to fetchInfo: the id of the last song in the previous response, or 0 to
     * fetch from the start.
     */
    private int lastSongId;//获取歌曲用
    /**
     * Running counter stamped on each new card. It keeps counting across pages and resetPaging
     * does not reset it.
     */
    private int cardIndex;//卡片序号（一组为一个card）
    /**
     * Set when a response has hasNextPage other than 1; resetPaging clears it again.
     */
    private boolean isLastPage;
    private KtvEmptyView emptyView;
    private View slideGuideView;
    private ImageView matchStatusView;
    /**
     * True while a fetchInfo request is outstanding; the swipe handler checks it before asking for
     * more.
     */
    private boolean isLoading;
    /**
     * Selection limit. With 1, onStatusChanged opens the play screen once the adapter reports
     * enough songs; nothing in this class changes it.
     */
    private int maxSelectNum = 1;//默认最多选1首歌
    /**
     * Taken from PkConfigStore in readArguments and saved as an int in onSaveInstanceState.
     */
    private float playerLevel;
    private PkProcessMsg pkResult;
    private boolean firstDataLoaded; //监听第一次触发
    private View searchTopView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kingpk_evaluate_song_select_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //PV
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_singerpk_newuser_test_picksong_view");
        KingPkPlayRecordManager.getInstance().loadPlayConfig();
        // readArguments runs first; initViews must run before bindListeners, loadSongs and
        // showLoginGuide, which all dereference swipeView, emptyView or songAdapter.
        readArguments(savedInstanceState);
        initViews(view);
        loadHeadBackground(view); // 加载头部背景图
        bindListeners();
        // Logged-out users get the login prompt instead of a fetch; onUserLogin starts the fetch
        // after login.
        if (GlobalUser.isLoggedIn()) {
            loadSongs();
        } else {
            showLoginGuide();
        }
        setupBackListener();
        LoginLauncher.runAfterLogin(activity, "KingPkSongSelectFragment.onViewCreated", null);
        checkRecordPermission();
        KingPkSegmentUtil.deleteAllRecordsAsync();
        preloadImages();
        // initViews hides the search bar, so it only appears after the rest of the setup has run.
        showSearchTopView();
    }

    /**
     * 加载头部背景图
     */
    private void loadHeadBackground(View view) {
        if (view == null) {
            return;
        }
        ImageView ktv_kingpk_head_bg = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_head_bg);
        // DiskCacheStrategy.SOURCE makes Glide keep the downloaded source data in its disk cache.
        Glide.with(activity).load("http://images.example/v2/sing_img/20200617180847121068.png").diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ktv_kingpk_head_bg);
    }

    private void showSearchTopView() {
        if (searchTopView == null) {
            return;
        }
        searchTopView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        // emptyView is null only before initViews has run. Once views exist, a login shows the
        // spinner and fetches the first page.
        if (emptyView != null) {
            emptyView.showLoading();
            loadSongs();
        }
    }

    /**
     * 显示登录引导页面
     */
    private void showLoginGuide() {
        // Reuses the empty view's error state as a login prompt, and its button starts the login
        // flow.
        adjustEmptyViewMargins();
        emptyView.setErrorDrawable(com.zaltatro.common.R.drawable.ktv_unlogin_guide_friend_dynamics);
        emptyView.getErrorButton().setText("登录");
        emptyView.getErrorButton().setVisibility(View.VISIBLE);
        emptyView.getErrorButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                LoginLauncher.runAfterLogin(activity, "KingPkSongSelectFragment.setMsgForLogin", null);
            }
        });
        emptyView.setErrorMessage("登录查看伴奏");
        emptyView.showError();
    }

    /**
     * Pushes the empty and error messages down by 100dp plus the status area height. This is
     * skipped on large screens.
     */
    private void adjustEmptyViewMargins() {
        if (DeviceUtils.isLargeScreen())
            return;
        if (emptyView != null) {
            if (emptyView.getErrorTextView() != null && emptyView.getErrorTextView().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                emptyView.getErrorTextView().setCompoundDrawablePadding(CommonUtils.dpToPx(activity, 15));
                ((LinearLayout.LayoutParams) emptyView.getErrorTextView().getLayoutParams()).topMargin = (int) (CommonUtils.dpToPx(activity, 100) + activity.getResources().getDimension(R.dimen.ktv_kingpk_status_area_headtop));
            }
            if (emptyView.getEmptyMessageView() != null && emptyView.getEmptyMessageView().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                emptyView.getEmptyMessageView().setCompoundDrawablePadding(CommonUtils.dpToPx(activity, 15));
                ((LinearLayout.LayoutParams) emptyView.getEmptyMessageView().getLayoutParams()).topMargin = (int) (CommonUtils.dpToPx(activity, 100) + activity.getResources().getDimension(R.dimen.ktv_kingpk_status_area_headtop));
            }
        }
    }

    private void setupBackListener() {
        if (getTitleBar() != null) {
            getTitleBar().setBackListener(new KtvTitleBar.OnBackClickListener() {

                @Override
                public void onBackClick(View view) {
                    finish();
                }
            });
        }
    }

    private void checkRecordPermission() {
        if (getHandler() == null) {
            return;
        }
        // Waits one second before asking for the recording permission, and skips the request if
        // the fragment is no longer alive by then.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }
                // 提前申请录音权限
                RecordPermissionUtil.requestPermissionWithDialog(activity, "android.permission.RECORD_AUDIO", activity.getString(R.string.ktv_record_permission_fail_tips), null, null);
            }
        }, 1000);
    }

    private void preloadImages() {
        //图片预缓存
        Glide.with(activity).load(PkConfigStore.getInstance().getSharePkSuccessBgUrl()).preload();
        Glide.with(activity).load(PkConfigStore.getInstance().getSharePkFailBgUrl()).preload();
        Glide.with(activity).load("http://images.example/v2/sing_img/20191220163813954002.png").preload();
        Glide.with(activity).load("http://images.example/v2/sing_img/20191220164028455819.png").preload();
        Glide.with(activity).load("http://images.example/v2/sing_img/20191220164352428279.png").preload();
        Glide.with(activity).load("http://images.example/v2/sing_img/20191220164057198135.png").preload();
    }

    private void readArguments(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Saved state replaces the arguments only if it holds playerLevel, the key
        // onSaveInstanceState writes, so pkResult is then read from the saved bundle.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("playerLevel")) {
                arguments = savedInstanceState;
            }
        }
        //默认以线上为准
        playerLevel = PkConfigStore.getInstance().getCurrentLevel();
        if (arguments.containsKey("pkResult")) {
            pkResult = arguments.getParcelable("pkResult");
        }
    }

    private void initViews(View view) {
        swipeView = (SwipeFlingAdapterView) ViewUtils.findView(view, R.id.ktv_swipe_fling);
        songAdapter = new KingPkSongSelectAdapter(activity);
        songAdapter.setSwipeView(swipeView);
        songAdapter.mode = 4;
        swipeView.setAdapter(songAdapter);
        emptyView = (KtvEmptyView) ViewUtils.findView(view, R.id.ktv_empty_view);
        // Starts with only the loading spinner visible until the first fetch or the login prompt
        // replaces it.
        emptyView.hideAllView();
        emptyView.showLoading();
        emptyView.setCustomTextColor(activity.getResources().getColor(R.color.ktv_black));
        matchStatusView = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_match_status);
        searchTopView = ViewUtils.findView(view, R.id.ktv_comm_search_top_searchview);
        searchTopView.setVisibility(View.GONE);
        // Phones where DeviceUtils.isLargeScreen() is false use 4-song cards and a 303dp card area. Tablets
        // and the rest keep 5 songs.
        if (!DeviceUtils.isLargeScreen() && !CommonUtils.isTablet(activity)) {
            pageSize = 4;
            if (swipeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) swipeView.getLayoutParams()).height = CommonUtils.dpToPx(activity, 303);
            }
        }
        // This must follow the phone check so the adapter gets the final pageSize.
        songAdapter.setSongLimit(pageSize);
        slideGuideView = ViewUtils.findView(view, R.id.ktv_slide_guide_area_view);
        slideGuideView.setOnClickListener(this);
        // This later call overrides the black text color set above, so the empty view's text ends
        // up white.
        emptyView.setCustomTextColor(activity.getResources().getColor(R.color.ktv_white));
    }

    private void bindListeners() {
        swipeView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

            @Override
            public void removeFirstObjectInAdapter() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh removeFirstObjectInAdapter");
                }
                //每次滑动后，停止已经播放的歌曲
                resetAdapter();
                // Drops the top card and rebinds the list. Example with pageSize 4: a 20-song page
                // gives 5 cards; after two swipes 3 remain, so a new page is fetched unless one is
                // loading or the last page was reached.
                if (cards.size() > 0) {
                    KingPkInfo card = cards.get(0);
                    cards.remove(0);
                    songAdapter.setList(cards);
                    // When offline, the no-network error is shown and the stack hidden instead of
                    // fetching.
                    if (!CommonUtils.isNetworkConnected(activity)) {
                        emptyView.setErrorMessage(getResources().getString(R.string.ktv_load_data_no_network));
                        adjustEmptyViewMargins();
                        emptyView.showError();
                        swipeView.setVisibility(View.INVISIBLE);
                    } else if (!isLastPage && !isLoading && cards.size() < 4) {
                        loadSongs();
                    } else if (isLastPage && cards.size() == 0) {
                        showEmptyState();
                    }
                } else {
                    // The listener fired with no cached card at all.
                    showEmptyState();
                }
            }

            @Override
            public void onRightCardExit(Object dataObject) {
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onScroll(float progress) {
            }
        });
        // Retry on the error view: it is ignored when the user is logged out or offline; otherwise
        // it shows the spinner and fetches again.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (!GlobalUser.isLoggedIn()) {
                    return;
                }
                if (!CommonUtils.isNetworkConnected(activity)) {
                    return;
                }
                emptyView.showLoading();
                loadSongs();
            }
        });
        // The adapter's selection callbacks arrive in onStatusChanged.
        songAdapter.setListener(this);
        searchTopView.setOnClickListener(this);
    }

    private void resetAdapter() {
        if (songAdapter != null) {
            songAdapter.clearPlayingSong();
        }
    }

    /**
     * 打开搜索点歌页面
     */
    private void openSearchSong() {
        // Users without a positive id are sent to login first.
        if (GlobalUser.getUserId() <= 0) {
            LoginLauncher.runAfterLogin(activity, "KingPkSongSelectFragment.searchJumpHandle", null);
            return;
        }
        Bundle bundle = new Bundle();
        // Copies the adapter's current picks into a KingPkInfo under selectedSongIds so the search
        // screen receives them.
        Map<Integer, KingPkSongInfo> checkedSongs = (songAdapter != null) ? songAdapter.getSelectedSongs() : null;
        if (null != checkedSongs && checkedSongs.size() > 0) {
            KingPkInfo pkInfo = new KingPkInfo();
            List<KingPkSongInfo> selectedSongs = new ArrayList<KingPkSongInfo>();
            pkInfo.setSongInfo(selectedSongs);
            for (Map.Entry<Integer, KingPkSongInfo> entry : checkedSongs.entrySet()) {
                selectedSongs.add(entry.getValue());
            }
            if (!CollectionUtils.isEmpty(selectedSongs)) {
                bundle.putParcelable("selectedSongIds", pkInfo);
            }
        }
        bundle.putInt("maxSelectNum", maxSelectNum);
        bundle.putInt(KtvIntent.searchChangFromType, 4);
        FragmentLauncher.startFragment(KingPkSearchSongFragment.class, bundle);
    }

    private void loadSongs() {
        // Set before the request so swipes during the fetch do not start another one.
        isLoading = true;
        KingPkInfoRequest kingPkInfoRequest = new KingPkInfoRequest(activity);
        kingPkInfoRequest.fetchInfo(GlobalUser.getUserId(), lastSongId, 0, 0, new KingPkInfoRequest.KingPkInfoCallback() {

            @Override
            public void onSuccess(KingPkInfo result) {
                isLoading = false;
                emptyView.hideAllView();
                swipeView.setVisibility(View.VISIBLE);
                if (result != null) {
                    // Any hasNextPage value other than 1 marks the last page.
                    if (result.getHasNextPage() != 1) {
                        isLastPage = true;
                    }
                }
                if (result != null && !CollectionUtils.isEmpty(result.getSongInfo())) {
                    PkConfigStore.getInstance().setSelectSongMaxNum(maxSelectNum);
                    //每 pageSize 首歌分为一张卡片
                    KingPkInfo pageInfo = null;
                    List<KingPkSongInfo> songs = null;
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("jwh lastPageCardIndex:" + cardIndex);
                    }
                    // Splits the songs into cards of pageSize. Example with pageSize 4 and 10
                    // songs: i = 0, 4 and 8 open cards, giving cards of 4, 4 and 2 songs with the
                    // next three cardIndex values. A null entry still counts toward i, so its card
                    // holds fewer songs.
                    for (int i = 0; i < result.getSongInfo().size(); i++) {
                        if (i % pageSize == 0) {
                            pageInfo = new KingPkInfo();
                            songs = new ArrayList<KingPkSongInfo>();
                            pageInfo.setSongInfo(songs);
                            pageInfo.setCardIndex(cardIndex);
                            cardIndex++;
                            cards.add(pageInfo);
                        }
                        if (songs != null && result.getSongInfo().get(i) != null) {
                            songs.add(result.getSongInfo().get(i));
                        }
                    }
                    songAdapter.setSelectLimit(maxSelectNum);
                    // Rebinds the whole list, so cards not yet swiped stay ahead of the new ones.
                    songAdapter.setList(cards);
                    if (!firstDataLoaded) {
                        firstDataLoaded = true;
                        onFirstDataLoaded();
                    }
                    // Advances the cursor, or on the last page resets it to 0 so the next fetch
                    // starts again from the beginning.
                    updateLastSongId(result);
                    if (!firstDataLoaded) {
                        firstDataLoaded = true;
                        onFirstDataLoaded();
                    }
                } else {
                    // Empty response: show the empty state if nothing is displayed; otherwise, on
                    // the last page, reset paging so later fetches start over.
                    if (songAdapter.isEmpty()) {
                        showEmptyState();
                    } else if (isLastPage) {
                        resetPaging();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                // Clearing the flag lets later swipes or a retry fetch again.
                isLoading = false;
                emptyView.hideAllView();
                // With no cards, the error fills the screen and a tap on it retries; with cards
                // showing, only a toast appears.
                if (songAdapter.isEmpty()) {
                    String message = resolveErrorMessage(errorMessage);
                    if (!StringUtils.isEmpty(message)) {
                        emptyView.setErrorMessage(message);
                    }
                    adjustEmptyViewMargins();
                    emptyView.showError();
                } else {
                    String message = resolveErrorMessage(errorMessage);
                    emptyView.setErrorMessage(message);
                    if (!CommonUtils.isNetworkConnected(activity)) {
                        // When offline, the toast uses the general no-network string instead.
                        message = getResources().getString(R.string.ktv_no_network);
                    }
                    ToastUtils.show(activity, message);
                }
            }
        });
    }

    /**
     * When offline, this returns the no-network string. Online, it uses the server message, or a
     * generic load-failure string when that message is null or empty.
     */
    private String resolveErrorMessage(String errorMessage) {
        String message;
        if (CommonUtils.isNetworkConnected(activity)) {
            message = TextUtils.isEmpty(errorMessage) ? getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail) : errorMessage;
        } else {
            message = getResources().getString(R.string.ktv_load_data_no_network);
        }
        return message;
    }

    /**
     * Restarts paging from the first page; cards and cardIndex are left as they are.
     */
    private void resetPaging() {
        isLastPage = false;
        lastSongId = 0;
    }

    private void updateLastSongId(KingPkInfo result) {
        // The last page resets the cursor instead of advancing it.
        if (isLastPage) {
            resetPaging();
        } else {
            if (result == null) {
                return;
            }
            if (CollectionUtils.isEmpty(result.getSongInfo())) {
                return;
            }
            // For 10 songs, lastIndex is 9 and lastSongId becomes that song's id; a null last
            // entry leaves the cursor unchanged.
            int lastIndex = result.getSongInfo().size() - 1;
            if (lastIndex > -1) {
                KingPkSongInfo lastSong = result.getSongInfo().get(lastIndex);
                if (lastSong != null) {
                    lastSongId = lastSong.getSongId();
                }
            }
        }
    }

    private void showEmptyState() {
        adjustEmptyViewMargins();
        // Hides the card stack so the empty message is visible in its place.
        swipeView.setVisibility(View.INVISIBLE);
        emptyView.showEmpty();
    }

    private void onFirstDataLoaded() {
    }

    @Override
    protected boolean shouldInitMonitor() {
        return true;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onViewClicked(view);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // Tapping the guide overlay hides it; tapping the search bar opens search.
        if (id == R.id.ktv_slide_guide_area_view) {// 隐藏指引
            if (slideGuideView != null) {
                slideGuideView.setVisibility(View.GONE);
            }
        } else if (id == R.id.ktv_comm_search_top_searchview) {// 搜索
            openSearchFromTop();
        }
    }

    private void openSearchFromTop() {
        openSearchSong();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // playerLevel is truncated to int, and readArguments uses this key's presence to pick
            // the saved bundle.
            outState.putInt("playerLevel", (int) playerLevel);
            if (pkResult != null) {
                outState.putParcelable("pkResult", pkResult);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(boolean isEnough) {
        // Acts only when maxSelectNum is 1 and the adapter reports enough songs; any other call
        // does nothing.
        boolean isSinger = (this.maxSelectNum == 1 && isEnough);
        Map<Integer, KingPkSongInfo> checkedSongs = (songAdapter != null) ? songAdapter.getSelectedSongs() : null;
        if (isSinger) {
            if (null == checkedSongs || checkedSongs.size() == 0) {
                ToastUtils.show(activity, "未选择歌曲");
                return;
            }
        }
        if (isSinger) {
            KingPkSongInfo selectedSong = null;
            // Takes the first non-null selected song, clears its selected flag and the adapter's
            // selection, then opens the play screen with it as PARAM_SELECTED_SONG.
            for (Map.Entry<Integer, KingPkSongInfo> entry : checkedSongs.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    selectedSong = entry.getValue();
                    selectedSong.setSelected(false);
                    break;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("PARAM_SELECTED_SONG", selectedSong);
            songAdapter.clearSelection();
            startFragment(KingPkNewPlayFragment.class, bundle);
            return;
        }
    }

    /**
     * PkInfoEvent 事件处理
     */
    public void onEventMainThread(PkInfoEvent event) {
        // Replaces the adapter's selection map in place with the event's songs keyed by songId, so
        // a later duplicate id overwrites an earlier one. It then runs the same check as an
        // adapter callback, using event.success.
        Map<Integer, KingPkSongInfo> checkedSongs = (songAdapter != null) ? songAdapter.getSelectedSongs() : null;
        if (event != null && event.pkInfo != null && checkedSongs != null) {
            List<KingPkSongInfo> selectedSongs = event.pkInfo.getSongInfo();
            checkedSongs.clear();
            for (KingPkSongInfo song : selectedSongs) {
                if (song == null) {
                    continue;
                }
                checkedSongs.put(song.getSongId(), song);
            }
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_singerpk_newuser_test_picksong_click", "2");
            onStatusChanged(event.success);
            // Only multi-select mode redraws the list here; with a limit of 1 the list is not
            // refreshed.
            if (maxSelectNum > 1) {
                songAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches this fragment as the adapter's listener and releases the adapter, then stops
        // any playing song.
        super.onDestroy();
        if (songAdapter != null) {
            songAdapter.setListener(null);
            songAdapter.release();
        }
        resetAdapter();
    }

    @Override
    public void onPhoneStateChanged(int state, String incomingNumber) {
        super.onPhoneStateChanged(state, incomingNumber);
        // Phone states 1 and 2 stop playback; other states leave it playing.
        if (state == 1 || state == 2) {
            resetAdapter();
        }
    }
}
