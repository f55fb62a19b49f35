/*
 * Builds a karaoke-room song home screen: a header with three singer cards, three theme cards and
 * two entry buttons, above a four-tab pager of song lists whose scrolling is shared through a
 * KtvScrollableLayout. onViewCreated binds the views, creates or reuses the child tab fragments,
 * wires a KtvSwipeDelegate2, starts a background HandlerThread and requests singer-entrance data.
 * applyHomeData then fills the cards from the server lists or from built-in defaults. Card images
 * go from Glide to the background handler for blurring and cropping, then through getHandler() to
 * dispatchMessage, which sets the cover chosen by a slot code from 1 to 6. Lifecycle and
 * visibility calls are forwarded to the live child fragments, and onDestroyView removes listeners,
 * the layout observer and the background thread.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.dto.sing.song.newsongs.ClassifyDetailInfo;
import com.zaltatro.dto.sing.song.newsongs.SingerEntranceList;
import com.zaltatro.dto.sing.song.newsongs.SingerTypeInfo;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.discover.widget.DiscoverCard;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.support.ArgsBuilder;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SingerEntranceListRequest;
import com.zaltatro.ktv.android.singer.activity.SingerSongListFragment;
import com.zaltatro.ktv.android.singer.activity.SingerTypeFragment;
import com.zaltatro.ktv.android.song.activity.ClassifySongFragment;
import com.zaltatro.ktv.android.song.activity.ThemeClassifyFragment;
import com.zaltatro.ktv.framework.common.entity.SingerLocal;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.util.KtvLabelUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for the two header entries and the page listener for the
 * swipe delegate, whose tab changes arrive in onTabSelected.
 */
@FragmentId(value = 611072479)
public class KRoomSongHouseFragment extends KtvSwipeBaseFragment implements View.OnClickListener, KtvSwipeDelegate.PageListener {
    private static final String TAG = KRoomSongHouseFragment.class.getName();

    private View headerView;
    private View startSelectLayout, themeSongLayout;

    /**
     * Its max scroll Y follows the header height, set from the global-layout listener, so the
     * header scrolls away before the current page's list takes over.
     */
    KtvScrollableLayout scrollableLayout;
    /**
     * Four tab pages in tab order; attachFragments may replace an entry with a matching child
     * fragment that already exists in the child fragment manager.
     */
    private KtvSwipeBaseFragment[] fragments;
    private String[] tabTitles;
    /**
     * Parallel to tabTitles, and must keep the same order as the tag array in attachFragments,
     * because setupSwipeDelegate finds each page by these tags.
     */
    private String[] tabTags;
    private KtvSwipeDelegate2 swipeDelegate;


    private DiscoverCard singerCard1, singerCard2, singerCard3;
    private DiscoverCard themeCard1, themeCard2, themeCard3;
    private List<SingerTypeInfo> hotSingers, mySingers;
    private List<ClassifyDetailInfo> themeList;
    /**
     * Index of the page selected when the delegate is set up; the shown code only ever sets it to
     * 0.
     */
    private int currentTab = 0;
    /**
     * Static, so the rotation position through the hot-singer list is shared by every instance and
     * carries over when the fragment is recreated.
     */
    private static int singerOffset = 0;
    private HandlerThread handlerThread;//后台线程处理图片
    private BitmapHandler bitmapHandler;
    /**
     * Only a cached true value is replayed in initTabsAndDelegate.
     */
    private boolean pendingUserVisible;//还没有初始化swipeDelegate会先缓存变量保证初始化swipeDelegate被调用到
    private LayoutListener layoutListener;
    /**
     * Named forms of the literal what codes: 1 is sent by postLoadedBitmap and 2 by postBitmap.
     */
    public final int MSG_LOAD_BITMAP = 1;
    public final int MSG_SHOW_BITMAP = 2;

    /**
     * Lists start empty rather than null, so they can be read before the first response arrives.
     */
    public KRoomSongHouseFragment() {
        super();
        currentTab = 0;
        hotSingers = new ArrayList<SingerTypeInfo>();
        mySingers = new ArrayList<SingerTypeInfo>();
        themeList = new ArrayList<ClassifyDetailInfo>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A mic type of 1 later becomes DownloadOptionType 2 in every navigation bundle; any
            // other value, including the default 0, becomes 1.
            micType = getArguments().getInt("mic_type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_song_house_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before getPosition7, which sets listeners on views that bindViews looks up.
        bindViews(view);
        getPosition7();
        // Posted so it runs after the current view setup has finished; the instanceof check also
        // skips the call while the delegate is still null.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (swipeDelegate instanceof KtvSwipeDelegate2) {
                    swipeDelegate.setUserVisible(true);
                }
            }
        });


        // If the scrollable layout has no scrollable child yet, it is given the current page's
        // fragment, provided that fragment acts as a scrollable container.
        if (scrollableLayout != null && scrollableLayout.getHelper() != null && !scrollableLayout.getHelper().hasScrollableView() &&
                (getArguments2() instanceof ScrollableHelper.ScrollableContainer)) {
            ScrollableHelper.ScrollableContainer mScrollTabHolder = (ScrollableHelper.ScrollableContainer) getArguments2();
            scrollableLayout.getHelper().setCurrentScrollableContainer(mScrollTabHolder);
        }

        // Blurring and cropping of card images happen on this thread, away from the UI thread;
        // releaseHandler quits it in onDestroyView.
        handlerThread = new HandlerThread("ktv_kroom_handler");
        handlerThread.start();
        bitmapHandler = new BitmapHandler(handlerThread.getLooper());
        // First request at offset 0; both success and failure end in applyHomeData, so the cards
        // are always filled.
        requestHomeData(true, 0);

    }

    private void bindViews(View view) {
        headerView = view.findViewById(R.id.ktv_k_room_house_header);
        startSelectLayout = view.findViewById(R.id.ktv_start_select_layout);
        themeSongLayout = view.findViewById(R.id.ktv_theme_song_layout);
        scrollableLayout = (KtvScrollableLayout) view.findViewById(R.id.ktv_k_room_house_song_scroll);
        // The header observer is registered before the tabs are built, so its first layout pass
        // can already set the scroll limit.
        findApmDelegate();
        initSingerCards(view);
        initTabsAndDelegate();
    }

    /**
     * Reuses a tagged child fragment that is still in the child manager only when it belongs to
     * the same room and record; otherwise it adds the newly created page under that tag.
     */
    private void attachFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String[] recordTabTags = new String[]{"tag_recommend", "tag_hot", "tag_rise", "tag_local"};
        for (int i = 0; i < fragments.length; i++) {
            String tag = recordTabTags[i];
            Fragment fragInStack = fragmentManager.findFragmentByTag(tag);
            if (fragInStack != null) {
                if (isSameRecord(fragInStack.getArguments())) {
                    // The reused instance replaces the new one in the array, so later forwarding
                    // and page lookups reach the fragment that is actually on screen.
                    fragments[i] = (KtvSwipeBaseFragment) fragInStack;
                    transaction.attach(fragInStack);
                } else {
                    transaction.add(R.id.ktv_k_room_house_viewpage, fragments[i], tag);
                }
            } else {
                transaction.add(R.id.ktv_k_room_house_viewpage, fragments[i], tag);
            }
        }
        // Runs the transaction right away so that setupSwipeDelegate, called next, can find every
        // page by tag.
        transaction.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Returns the fragment of the pager's current item, or null while the fragments or the pager
     * don't exist yet.
     */
    public KtvSwipeBaseFragment getArguments2() {
        if (fragments != null && swipeDelegate.getViewPage() != null) {
            int page = swipeDelegate.getViewPage().getCurrentItem();
            return fragments[page];
        } else {
            return null;
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // initTabsAndDelegate also calls onFirstStart when first start already happened, so the
        // delegate receives it whether it is created before or after this callback.
        if (swipeDelegate != null) {
            swipeDelegate.onFirstStart();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (fragments != null) {
            // Forwards the resume only to children for which isAlive returns true; null slots are
            // skipped.
            for (int i = 0, len = fragments.length; i < len; i++) {
                AbsFrameworkFragment fragment = fragments[i];
                if (fragment != null && fragment.isAlive()) {
                    fragment.onFragmentResume();
                }
            }
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (fragments != null) {
            for (int i = 0, len = fragments.length; i < len; i++) {
                AbsFrameworkFragment fragment = fragments[i];
                if (fragment != null && fragment.isAlive()) {
                    fragment.onFragmentPause();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "setUserVisibleHint: " + isVisibleToUser + " mSwipeDelegate " + swipeDelegate);
        }
        // Before the delegate exists the value is stored, and initTabsAndDelegate applies it once
        // the delegate is set up.
        if (swipeDelegate != null) {
            swipeDelegate.setUserVisible(isVisibleToUser);
        } else {
            pendingUserVisible = isVisibleToUser;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the tab listener first, so that no tab callback reaches onTabSelected while the
        // child views are being torn down.
        if (swipeDelegate != null && swipeDelegate.getTabView() != null) {
            swipeDelegate.getTabView().setOnTabSelectedListener(null);
        }
        if (fragments != null) {
            for (int i = 0, len = fragments.length; i < len; i++) {
                AbsFrameworkFragment fragment = fragments[i];
                if (fragment != null && fragment.isAlive()) {
                    fragment.onDestroyView();
                }
            }
        }
        super.onDestroyView();
        // Destroying the observer ends the header layout callbacks; it is set to null so that
        // findApmDelegate would create a new one for a later view.
        if (layoutObserver != null) {
            layoutObserver.destroy();
            layoutObserver = null;
        }
        // Clears pending bitmap messages and stops the background thread after the views are gone.
        releaseHandler();
    }

    @Override
    public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected4(int position) {
    }

    @Override
    public void reportPageSelected(boolean isSelected) {
        try {
            // Analytics failures are swallowed so they cannot stop the visibility update below.
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(isSelected);
    }

    public void onStatusChanged(boolean visible) {
        // Stores the inverse of visibility in the inherited hidden flag.
        this.hidden = !visible;
    }

    @Override
    public void onPageScrollStateChanged2(int state) {
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onTabSelected(int pos) {
        // The chosen page is reported selected and shown; every other live page is reported
        // unselected and hidden.
        for (int i = 0, len = fragments.length; i < len; i++) {
            KtvSwipeBaseFragment fragment = fragments[i];
            if (fragment != null && fragment.isAlive()) {
                if (pos == i) {
                    ((KtvSwipeBaseFragment) fragment).reportPageSelected(true);
                    fragment.setHidden(false);
                    // Points the scrollable layout at the newly selected page so header scrolling
                    // follows that page's list.
                    if (getArguments2() instanceof ScrollableHelper.ScrollableContainer && scrollableLayout != null) {
                        ScrollableHelper.ScrollableContainer mScrollTabHolder = (ScrollableHelper.ScrollableContainer) getArguments2();
                        scrollableLayout.getHelper().setCurrentScrollableContainer(mScrollTabHolder);
                    }
                    // Index 3 is the tag_local page, the one created with songListType 2.
                    if (pos == 3) {
                        UmsAgent.trackEvent(activity, "ktv_click_kpage_download");
                    }
                } else {
                    ((KtvSwipeBaseFragment) fragment).reportPageSelected(false);
                    fragment.setHidden(true);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        try {
            // Click tracking errors are ignored so handleClick still runs.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }


    /**
     * Wires the two header entries to onClick, which tracks the click and then dispatches it
     * through handleClick.
     */
    private void getPosition7() {
        startSelectLayout.setOnClickListener(this);
        themeSongLayout.setOnClickListener(this);
    }

    public void initSingerCards(View parentView) {


        singerCard1 = new DiscoverCard(parentView, R.id.ktv_singer_layout1, R.id.ktv_singer_type1, R.id.ktv_singer_name1, R.id.ktv_singer_img1);
        singerCard2 = new DiscoverCard(parentView, R.id.ktv_singer_layout2, R.id.ktv_singer_type2, R.id.ktv_singer_name2, R.id.ktv_singer_img2);
        singerCard3 = new DiscoverCard(parentView, R.id.ktv_singer_layout3, R.id.ktv_singer_type3, R.id.ktv_singer_name3, R.id.ktv_singer_img3);

        // Theme cards pass 0 where the singer cards pass their type view id.
        themeCard1 = new DiscoverCard(parentView, R.id.ktv_theme_layout1, 0, R.id.ktv_theme_type1, R.id.ktv_theme_img1);
        themeCard2 = new DiscoverCard(parentView, R.id.ktv_theme_layout2, 0, R.id.ktv_theme_type2, R.id.ktv_theme_img2);
        themeCard3 = new DiscoverCard(parentView, R.id.ktv_theme_layout3, 0, R.id.ktv_theme_type3, R.id.ktv_theme_img3);
    }

    private ViewTreeObserverRegister layoutObserver = null;

    /**
     * Creates the listener and the observer only once, then observes the header, which has to be
     * bound already.
     */
    private void findApmDelegate() {
        if (null == layoutListener) {
            layoutListener = new LayoutListener(this);
        }
        if (null == layoutObserver) {
            layoutObserver = new ViewTreeObserverRegister();
        }
        layoutObserver.observe(headerView, layoutListener);
    }

    private void setScrollMaxY(int maxY) {
        // Heights of 0 or less, as before the first layout, leave the previous limit in place.
        if (maxY > 0) {
            scrollableLayout.setMaxY(maxY);
        }
    }

    private void updateScrollMaxY() {
        // Layout callbacks can still arrive while the fragment is going away; the isAlive check
        // stops them from touching its views.
        if (!isAlive()) {
            return;
        }
        setScrollMaxY(headerView.getHeight());
    }

    private static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A weak reference, so a registered listener does not keep the fragment in memory; once it
         * is collected, callbacks do nothing.
         */
        private WeakReference<KRoomSongHouseFragment> fragmentRef;

        LayoutListener(KRoomSongHouseFragment frag) {
            fragmentRef = new WeakReference<KRoomSongHouseFragment>(frag);
        }

        @Override
        public void onGlobalLayout() {
            KRoomSongHouseFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.updateScrollMaxY();
        }
    }

    /**
     * Runs its body only while fragments is null, so the pages and the delegate are built once per
     * instance in this order: data, attach, delegate.
     */
    private void initTabsAndDelegate() {
        if (LogUtils.isDebug) {
            LogUtils.debug("SongsIWannaSingFragment", "initFragsTabAndDelegate");
        }
        if (fragments == null) {
            initTabData();
            attachFragments();
            setupSwipeDelegate();
            if (pendingUserVisible) {
                swipeDelegate.setUserVisible(pendingUserVisible);
            }
            // Marks the initially current page as selected so it reports itself as visible before
            // any tab change.
            KtvSwipeBaseFragment mCurrentTabAdapter = fragments[currentTab];
            if (mCurrentTabAdapter != null) {
                mCurrentTabAdapter.reportPageSelected(true);
            }
            if (isFragmentFirstStartInvoked()) {
                swipeDelegate.onFirstStart();
            }
        }
    }


    private void initTabData() {
        createFragments();
        currentTab = 0;
        // The first title comes from the recommend setting; the positions match the four pages
        // built in createFragments.
        tabTitles = new String[]{KtvLabelUtil.getTabName(AppConfig.getInstance().isRecommendEnabled()), "最热", "飙升", "已下载"};
        tabTags = new String[]{"tag_recommend", "tag_hot", "tag_rise", "tag_local"};
    }

    private void createFragments() {
        // Each page gets a copy of this fragment's arguments plus a songListType: 0, 1 and 3 for
        // the three list pages, and 2 for the local page.
        fragments = new KtvSwipeBaseFragment[4];
        fragments[0] = new KRoomSongListFragment();
        fragments[0].setArguments(new Bundle(getArguments()));
        ArgsBuilder.from(fragments[0]).putIntArg("songListType", 0).apply();

        fragments[1] = new KRoomSongListFragment();
        fragments[1].setArguments(new Bundle(getArguments()));
        ArgsBuilder.from(fragments[1]).putIntArg("songListType", 1).apply();

        fragments[2] = new KRoomSongListFragment();
        fragments[2].setArguments(new Bundle(getArguments()));
        ArgsBuilder.from(fragments[2]).putIntArg("songListType", 3).apply();

        fragments[3] = new KRoomSongLocalFragment();
        fragments[3].setArguments(new Bundle(getArguments()));
        ArgsBuilder.from(fragments[3]).putIntArg("songListType", 2).apply();
    }

    private void setupSwipeDelegate() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragments != null) {
            int len = fragments.length;
            swipeDelegate = new KtvSwipeDelegate2(this, this);
            swipeDelegate.initViews(R.id.ktv_k_room_house_tab, R.id.ktv_k_room_house_viewpage);
            // With the limit equal to the page count, the pager keeps all four pages alive.
            swipeDelegate.setOffscreenLimit(fragments.length);
            KtvSwipeDelegate.TabItems items = new KtvSwipeDelegate.TabItems();
            for (int i = 0; i < len; i++) {
                // Looks up each page by tag, which relies on attachFragments having run its
                // transaction already.
                items.addTab((KtvSwipeBaseFragment) fragmentManager.findFragmentByTag(tabTags[i]), tabTitles[i],
                        tabTags[i]);
            }
            swipeDelegate.setTabs(items);
            swipeDelegate.selectPage(currentTab, false);
        }
    }

    /**
     * True only when both bundles hold the same non-zero room_id and the same record_id; for
     * example room 7 with record 2 on both sides matches, while room 0 on both sides never
     * matches.
     */
    private boolean isSameRecord(Bundle arguments) {
        if (arguments == null) {
            return false;
        }
        long roomId = arguments.getLong("room_id", 0);
        int clubId = arguments.getInt("record_id", 0);
        Bundle args = getArguments();
        long currentRoomId = args.getLong("room_id", 0);
        int currentRecordId = args.getInt("record_id", 0);
        return currentRoomId == roomId && currentRoomId != 0 && currentRecordId == clubId;
    }


    /**
     * Both entries send a DownloadOptionType worked out from micType, then open the singer type or
     * the theme classification screen.
     */
    public void handleClick(View v) {
        int viewId = v.getId();

        // 开始点击
        if (viewId == R.id.ktv_start_select_layout) {
            UmsAgent.trackEvent(activity, "ktv_getinto_starpage");
            Bundle bundle = new Bundle();
            bundle.putInt("DownloadOptionType", micType == 1 ? 2 : 1);
            startFragment(SingerTypeFragment.class, bundle);
        }
        // 主题曲点击
        else if (viewId == R.id.ktv_theme_song_layout) {
            UmsAgent.trackEvent(activity, "ktv_getinto_themesonglist");
            Bundle bundle = new Bundle();
            bundle.putInt("DownloadOptionType", micType == 1 ? 2 : 1);
            startFragment(ThemeClassifyFragment.class, bundle);
        }
    }


    /**
     * msgType is the cover slot (4 to 6) that the loaded image is routed back to through
     * BitmapTarget and dispatchMessage.
     */
    private void bindThemeCard(DiscoverCard card, final ClassifyDetailInfo info, int msgType) {
        if (card == null || info == null) {
            return;
        }
        // Type 1 marks an age theme; the recommended-theme impression is counted only for other
        // types.
        if (info.getType() != 1) {
            UmsAgent.trackEvent(activity, "ktv_kpage_recommand_themesong_show");
        }
        card.setTitle(info.getTagName());
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(info.getImgUrl())).asBitmap().error(R.drawable.ktv_singer_default_image).into(new BitmapTarget(msgType));
        card.setOnCardClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Age themes are reported as "2" when they come from defaults and "1" when they
                // come from the server; other themes have their own event.
                if (usingDefaultThemes && info.getType() == 1) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_age_themesong", "2");
                } else if (info.getType() == 1) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_age_themesong", "1");
                } else {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_recommand_themesong",
                            "1");
                }
                Bundle bundle = ClassifySongFragment.buildArguments(info.getTagId(), info.getTagName());
                bundle.putInt("DownloadOptionType", micType == 1 ? 2 : 1);
                // Age themes add comeFrom 1; only server-supplied ones also pass the age tag name
                // and the birthday from the last response.
                if (info.getType() == 1) {
                    bundle.putInt("comeFrom", 1);
                    if (!usingDefaultThemes) {
                        bundle.putString("age", info.getTagName());
                        bundle.putString("birthday", birthday);
                    }
                }
                startFragment(ClassifySongFragment.class, bundle);
            }
        });

    }


    /**
     * isFirst and offset are passed straight to the request; this fragment only calls it with true
     * and 0.
     */
    private void requestHomeData(boolean isFirst, int offset) {
        SingerEntranceListRequest homeRequest = new SingerEntranceListRequest(activity);
        homeRequest.requestSingerEntranceList(isFirst, offset, new SingerEntranceListRequest.SingerEntranceListCallback() {

            @Override
            public void onSuccess(SingerEntranceList data) {
                // Clears the default flags on success, so only a later buildDefault call can set
                // them again.
                usingDefaultThemes = false;
                usingDefaultSingers = false;
                applyHomeData(data);
            }

            @Override
            public void onFailure(int code, String errorMessage, ProtocolError error) {
                applyHomeData(null);
            }
        });
    }

    /**
     * Birthday from the last successful response, sent with age-theme clicks that are not
     * defaults.
     */
    private String birthday;

    private void applyHomeData(SingerEntranceList data) {
        // Resets the slot flags so that this pass fills the singer cards starting from card 1.
        hasIconOne = false;
        hasIconTwo = false;
        List<SingerTypeInfo> tmpList = new ArrayList<SingerTypeInfo>();
        if (data != null) {
            birthday = data.getBirthday();
            hotSingers = data.getHotSingerList();
            mySingers = data.getMySingerList();
            themeList = data.getTypeList();

            // With both lists present, the first personal singer of icon type 1 takes card 1 and
            // the first of icon type 2 takes card 2; hot singers fill the rest.
            if (!(CollectionUtils.isEmpty(mySingers)) && !(CollectionUtils.isEmpty(hotSingers))) {
                for (SingerTypeInfo singer : mySingers) {
                    if (!hasIconOne && singer.getIconType() == 1) {
                        hasIconOne = true;
                        UmsAgent.trackEventWithValue(activity, "ktv_kpage_recommand_singer_show", "2");
                        bindSingerCard(singerCard1, singer, true, 1);
                    } else if (!hasIconTwo && singer.getIconType() == 2) {
                        hasIconTwo = true;
                        UmsAgent.trackEventWithValue(activity, "ktv_kpage_recommand_singer_show", "1");
                        bindSingerCard(singerCard2, singer, true, 2);
                    }
                }
                // The number picked equals the number of empty cards: both icons placed gives 1,
                // neither gives 3, one gives 2.
                if (hasIconOne && hasIconTwo) {
                    tmpList = pickSingers(1);
                } else if (!hasIconOne && !hasIconTwo) {
                    tmpList = pickSingers(3);
                } else {
                    tmpList = pickSingers(2);
                }
            } else if (CollectionUtils.isEmpty(mySingers) && !CollectionUtils.isEmpty(hotSingers)) {
                tmpList = pickSingers(3);
            } else {
                tmpList.addAll(buildDefaultSingers());
            }

            // Fewer than three server themes get the three defaults appended, e.g. one server
            // theme plus three defaults gives four, and cards show the server theme and the first
            // two defaults.
            if (CollectionUtils.isEmpty(themeList) || themeList.size() < 3) {
                themeList = themeList == null ? new ArrayList<ClassifyDetailInfo>() : themeList;
                themeList.addAll(buildDefaultThemes());
            } else {
                UmsAgent.trackEventWithValue(activity, "ktv_kpage_age_themesong_show", "1");
                // Keeps the first three; subList returns a view that is backed by the response
                // list.
                themeList = themeList.subList(0, 3);
            }
        } else {
            // On failure both sections fall back to the built-in defaults.
            tmpList.addAll(buildDefaultSingers());
            themeList.addAll(buildDefaultThemes());
        }
        showSingers(tmpList);
        // At this point themeList holds at least three entries, either three server themes or a
        // list with defaults appended.
        bindThemeCard(themeCard1, themeList.get(0), 4);
        bindThemeCard(themeCard2, themeList.get(1), 5);
        bindThemeCard(themeCard3, themeList.get(2), 6);
    }

    /**
     * Three fixed themes; the first has type 1 (age) and the others type 2. It marks themes as
     * defaults even when the entries are appended after server ones.
     */
    private List<ClassifyDetailInfo> buildDefaultThemes() {
        usingDefaultThemes = true;
        UmsAgent.trackEventWithValue(activity, "ktv_kpage_age_themesong_show", "2");
        List<ClassifyDetailInfo> mList = new ArrayList<ClassifyDetailInfo>();
        ClassifyDetailInfo t1 = new ClassifyDetailInfo();
        t1.setTagName("80后");
        t1.setTagId(56);
        t1.setType(1);
        t1.setImgUrl("/sing_img/T1nYDkBTET1RCvBVdK.jpg");
        mList.add(t1);

        ClassifyDetailInfo t2 = new ClassifyDetailInfo();
        t2.setTagName("经典");
        t2.setTagId(21);
        t2.setType(2);
        t2.setImgUrl("/sing_img/T15jbkBjZT1RCvBVdK.jpg");
        mList.add(t2);

        ClassifyDetailInfo t3 = new ClassifyDetailInfo();
        t3.setTagName("情歌对唱");
        t3.setTagId(20);
        t3.setType(2);
        t3.setImgUrl("/sing_img/T1B1bkBsCT1RCvBVdK.jpg");
        mList.add(t3);

        return mList;
    }

    private int micType = 0;
    private boolean usingDefaultSingers = false;
    private boolean usingDefaultThemes = false;

    /**
     * Takes num hot singers in a circle starting at the shared offset; for example with 5 hot
     * singers, offset 4 and num 3 it returns indices 4, 0, 1 and leaves the offset at 2.
     */
    private List<SingerTypeInfo> pickSingers(int num) {
        List<SingerTypeInfo> result = new ArrayList<SingerTypeInfo>();
        // Too few hot singers returns the three defaults instead, whatever num is.
        if (hotSingers == null || hotSingers.size() < num) {
            result.addAll(buildDefaultSingers());
            return result;
        }
        int max = hotSingers.size();
        for (int i = singerOffset; i < singerOffset + num; i++) {
            result.add(hotSingers.get(i % max));
        }
        singerOffset = (singerOffset + num) % max;

        return result;
    }

    /**
     * Each singer goes to the next unfilled card in the order 1, 2, 3; for example, when only card
     * 2 was filled by a personal singer, two picks go to cards 1 and 3.
     */
    private void showSingers(List<SingerTypeInfo> singers) {
        boolean hasIcon = false;
        // Worked out before the loop, so the picked singers show icons only when a personal singer
        // was placed first.
        if (hasIconOne || hasIconTwo) {
            hasIcon = true;
        }
        for (SingerTypeInfo type : singers) {
            if (usingDefaultSingers) {
                UmsAgent.trackEventWithValue(activity, "ktv_kpage_recommand_singer_show", "4");
            } else {
                UmsAgent.trackEventWithValue(activity, "ktv_kpage_recommand_singer_show", "3");
            }
            if (!hasIconOne) {
                hasIconOne = true;
                bindSingerCard(singerCard1, type, hasIcon, 1);
            } else if (!hasIconTwo) {
                hasIconTwo = true;
                bindSingerCard(singerCard2, type, hasIcon, 2);
            } else {
                bindSingerCard(singerCard3, type, hasIcon, 3);
            }
        }
    }

    /**
     * Record whether cards 1 and 2 have been bound in the current applyHomeData pass.
     */
    boolean hasIconOne = false;
    boolean hasIconTwo = false;

    /**
     * Three fixed singers, each with a name, an id and an image URL; the call also marks the
     * singer section as defaults.
     */
    private List<SingerTypeInfo> buildDefaultSingers() {
        usingDefaultSingers = true;
        List<SingerTypeInfo> result = new ArrayList<SingerTypeInfo>();
        SingerTypeInfo singer = new SingerTypeInfo();
        singer.setSingerName("周杰伦");
        singer.setSingerId(3520);
        singer.setImgUrl("http://img.example/uploadpic/pass/softhead/120/20180515/20180515002522714.jpg");
        result.add(singer);

        SingerTypeInfo s1 = new SingerTypeInfo();
        s1.setSingerName("张惠妹");
        s1.setSingerId(6809);
        s1.setImgUrl("http://img.example/uploadpic/pass/softhead/120/20171212/20171212173126793.jpg");
        result.add(s1);

        SingerTypeInfo s2 = new SingerTypeInfo();
        s2.setSingerName("陈奕迅");
        s2.setSingerId(420);
        s2.setImgUrl("http://img.example/uploadpic/pass/softhead/120/20180622/20180622193316603.jpg");
        result.add(s2);
        return result;
    }

    private void bindSingerCard(DiscoverCard card, final SingerTypeInfo singer, boolean hasIcon, int msgType) {
        if (card == null || singer == null) {
            return;
        }
        // The icon is shown only when the icon flag is set and the singer has a non-empty icon
        // name; otherwise it is hidden.
        if (hasIcon && !FormatUtil.isEmpty(singer.getIconName())) {
            card.getIconView().setVisibility(View.VISIBLE);
            card.setIconText(singer.getIconName());
        } else {
            card.getIconView().setVisibility(View.GONE);
        }

        card.setTitle(singer.getSingerName());
        Glide.with(activity).load(ImageUrlUtils.getSingerImageUrl(singer.getImgUrl())).asBitmap().
                error(R.drawable.ktv_singer_default_image).into(new BitmapTarget(msgType));
        card.setOnCardClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // A non-zero icon type is reported as its own value, and type 0 is reported as
                // "4".
                if (singer.getIconType() != 0) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_recommand_singer", singer.getIconType() + "");
                } else {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_recommand_singer", "4");
                }
                SingerLocal singerLocal = new SingerLocal();
                singerLocal.singerId = singer.getSingerId();
                singerLocal.singerName = singer.getSingerName();
                Bundle bundle = new Bundle();
                bundle.putInt("DownloadOptionType",
                        micType == 1 ? 2 : 1);
                bundle.putParcelable("SINGER_KEY", singerLocal);
                startFragment(SingerSongListFragment.class, bundle);
            }
        });
    }

    /**
     * position is the cover slot code: 1 to 3 for singer cards and 4 to 6 for theme cards.
     */
    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private int position = 1;

        public BitmapTarget(int position) {
            this.position = position;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            // Called on the thread Glide delivers to; the work moves on to the background handler.
            postLoadedBitmap(bitmap, position);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
        }
    }

    /**
     * Runs on the background thread: blurs the image, falling back to the original if blurring
     * returns null, and crops it from the top to the aspect ratio of singer card 1's container.
     */
    private void postBitmap(Bitmap bitmap, int descType) {
        try {
            int centreH = singerCard1.getContainerView().getHeight();
            int centreW = singerCard1.getContainerView().getWidth();
            if (bitmap != null) {
                Bitmap blurBitmap = BitmapBlurUtil.blur(activity, bitmap, 3);
                Bitmap retScaleBitmap = null;
                if (blurBitmap != null) {
                    // Height becomes bitmap height × container height / container width; for
                    // example a 200×200 image in a 300×150 container is cropped to 200×100.
                    retScaleBitmap = Bitmap.createBitmap(blurBitmap, 0, (int) 0,
                            (int) blurBitmap.getWidth(), blurBitmap.getHeight() * centreH / centreW, null, false);
                } else {
                    retScaleBitmap = Bitmap.createBitmap(bitmap, 0, (int) 0,
                            (int) bitmap.getWidth(), bitmap.getHeight() * centreH / centreW, null, false);
                }
                Drawable drawable = new BitmapDrawable(activity.getResources(), retScaleBitmap);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = descType;
                msg.obj = drawable;
                getHandler().sendMessage(msg);
            }
        } catch (Exception | OutOfMemoryError e) {
            LogUtils.error(e);
        }
    }

    /**
     * Drops the image when the background handler does not exist.
     */
    private void postLoadedBitmap(Bitmap bitmap, int type) {
        if (bitmapHandler != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = type;
            msg.obj = bitmap;
            bitmapHandler.sendMessage(msg);
        }
    }

    /**
     * Consumes what 2 messages from postBitmap and puts the drawable on the card given by arg1;
     * unknown slots are ignored.
     */
    @Override
    protected void dispatchMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // 返回刷新bitmap
        if (msg.what == 2) {
            BitmapDrawable bitmap = (BitmapDrawable) msg.obj;
            switch (msg.arg1) {
                case 1:
                    singerCard1.getCoverView().setImageDrawable(bitmap);
                    break;
                case 2:
                    singerCard2.getCoverView().setImageDrawable(bitmap);
                    break;
                case 3:
                    singerCard3.getCoverView().setImageDrawable(bitmap);
                    break;
                case 4:
                    themeCard1.getCoverView().setImageDrawable(bitmap);
                    break;
                case 5:
                    themeCard2.getCoverView().setImageDrawable(bitmap);
                    break;
                case 6:
                    themeCard3.getCoverView().setImageDrawable(bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound to the HandlerThread's looper, so the blurring in postBitmap runs off the UI thread.
     */
    private class BitmapHandler extends Handler {

        public BitmapHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
                int type = (int) msg.arg1;
                postBitmap(bitmap, type);
            }
        }
    }

    /**
     * Removes every queued message before quitting, so no queued image is processed after the view
     * is destroyed.
     */
    private void releaseHandler() {
        if (bitmapHandler != null) {
            bitmapHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
        }
    }
}
