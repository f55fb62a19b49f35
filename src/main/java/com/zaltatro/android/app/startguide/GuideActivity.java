/*
 * Runs a first-run guide as full-screen pages in a ViewPager, with dot indicators, skip buttons
 * and an optional app recommendation page at the end. onCreate sets up the window, reads intent
 * extras and fills ScreenSlidePagerAdapter with four guide page items. It may then append the
 * recommendation page, either at once or when an EventBus RecommendEvent arrives, if
 * RecommendConfig reports its image loaded. Page callbacks share mCurrentPosition and pageCount to
 * drive indicator visibility, skip button visibility, the swipe-back gesture and per-fragment
 * animations. Finishing sets result 999, sends a broadcast and stops animations; onDestroy quits
 * the worker thread and unregisters from EventBus.
 */
package com.zaltatro.android.app.startguide;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.player.helper.WindowLayoutHelper;
import com.zaltatro.android.app.startguide.indicator.CirclePageIndicator;
import com.zaltatro.android.app.startguidektv.GuideAppRecommendFragment;
import com.zaltatro.android.app.startguidektv.GuideFirstFragment;
import com.zaltatro.android.app.startguidektv.GuideFourthFragment;
import com.zaltatro.android.app.startguidektv.GuideFragment;
import com.zaltatro.android.app.startguidektv.GuideSecondFragment;
import com.zaltatro.android.app.startguidektv.GuideThirdFragment;
import com.zaltatro.android.app.startguidektv.IntPair;
import com.zaltatro.android.app.startguidektv.recommend.RecommendConfig;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.preferences.CrashPreferences;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.device.DeviceInfo;
import com.zaltatro.common.utils.DeviceVersionUtils;
import com.zaltatro.common.widget.percent.PercentRelativeLayout;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

@FragmentId(553226674)
public class GuideActivity extends KGSwipeBackActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private GuideViewPager viewPager;
    private CirclePageIndicator indicatorView;
    private View entryButton;
    /**
     * Alternative skip button, shown instead of entryButton when
     * DeviceVersionUtils.isSkipOnLeft(); both buttons finish the guide.
     */
    private View skipLeftButton;
    /**
     * 指示器数目
     */
    private int indicatorCount = 4;
    private KGImageView topBgView;
    /**
     * Read from the "from_type" extra; only the value 100 makes onCreate and commonStat send
     * statistics traces.
     */
    private int fromType = 0;
    /**
     * Read from the "showApp" extra and forced to false when recommendations are disabled in
     * AppConfig; onAppAdLoaded adds the recommendation page only while this is true.
     */
    private boolean showApp = false;
    /**
     * Leaves room for one page; the last layout is reserved for the app recommendation page.
     * onAppAdLoaded raises this by one when that page is added. The
     * pager's getCount, the scroll limit and the indicator rules all read this field.
     */
    private int pageCount = GuideFragment.layoutIds.length - 1; // 最后一个通常为app推荐
    /**
     * Read from the intent and forwarded as "isFromGuideActivity" in the broadcast sent on finish.
     */
    boolean is_show_guide = false;

    /**
     * Attached in setupSwipeBack and removed again in onDestroy.
     */
    private SwipeListener swipeListener = new SwipeListener();
    private SwipeBackLayout swipeBackLayout;

    private boolean animationEnabled = true;
    private boolean isGuideCompleted = false;

    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * 当前viewpager的页卡
     */
    private int mCurrentPosition = 0; // 当前位置
    private static final String TAG = "GuideFragment";
    /**
     * Created lazily by getWorkLooper and quit in onDestroy.
     */
    HandlerThread mWorker;

    protected boolean[] needAnimation = new boolean[]{true, true, true, true, true, true};

    /**
     * Window flags and features are applied before setContentView, because Android requires
     * requestWindowFeature to be called before content is added. The pages are added before
     * updateSwipeGesture and the scroll checker run, because both read getLastFragmentItem, which
     * needs a non-empty item list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DeviceInfo.setupWindow(getWindow());
        if (DeviceUtils.getSdkInt() >= 21) {
            setUIFlagFullScreen();
        }
        // With pageCount 1, only the first of the four items in initFragentArrayList is kept:
        // after it, the cache size equals getCount, so addFragmentItem returns early.
        if (DeviceVersionUtils.isLowVersion()) {
            indicatorCount = 1;
            pageCount = 1; // one simple page
        }
        setTransparentStatusBar();
        super.onCreate(savedInstanceState);

        is_show_guide = getIntent().getBooleanExtra("is_show_guide", false);

        setContentView(R.layout.kg_guide_main_layout);
        setupSwipeBack();
        showApp = getIntent().getBooleanExtra("showApp",false);
        if (!AppConfig.getInstance().isRecommendEnabled()){
            showApp=false;
        }

        fromType = getIntent().getIntExtra("from_type", 0);
        topBgView = (KGImageView) findViewById(R.id.top_bg_view);
        indicatorView = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        // A single dot carries no information, so the indicator is hidden.
        if (indicatorCount < 2) {
            indicatorView.setVisibility(View.GONE);
        }
        viewPager = (GuideViewPager) findViewById(R.id.guide_viewpager);
        // Keeps up to three pages on each side alive, so a five-page guide stays attached while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        entryButton = findViewById(R.id.ibtn_skip);
        skipLeftButton = findViewById(R.id.ibtn_skip_left);
        entryButton.setOnClickListener(this);
        skipLeftButton.setOnClickListener(this);
        PercentRelativeLayout.LayoutParams param = (PercentRelativeLayout.LayoutParams) entryButton.getLayoutParams();
        // The screen size only decides the indicator's bottom margin below.
        int screenWidth = DeviceUtils.getScreenWidth(KGApplication.getContext());
        int screenHeight = DeviceUtils.getScreenHeight(KGApplication.getContext());

        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        if (fromType == 100) {
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.GUIDE_SHOW));
        }
        if (viewPager != null) {
            viewPager.setAdapter(mPagerAdapter);
            // Must run after setAdapter so that notifyDataSetChanged in addFragmentItem reaches
            // the pager.
            initFragentArrayList();
            indicatorView.setViewPager(viewPager);
            // The dot count stays at indicatorCount even when pageCount grows, so the
            // recommendation page gets no dot of its own.
            indicatorView.setCount(indicatorCount);
            RelativeLayout.LayoutParams ipParams = new RelativeLayout.LayoutParams(indicatorView.getLayoutParams());
            ipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Screens of 2:1 or taller get a larger margin: at 1080x2160 it is 0.11 × 2160 = 237
            // px; at 1080x1920 it is 0.08 × 1920 = 153 px.
            if (1 * screenHeight >= 2 * screenWidth) {
                ipParams.bottomMargin = (int) (screenHeight * 0.11f);
                indicatorView.setLayoutParams(ipParams);
            } else {
                ipParams.bottomMargin = (int) (screenHeight * 0.08f);
                indicatorView.setLayoutParams(ipParams);
            }
            viewPager.setOnPageChangeListener(this);
            // Limits dragging to the real page range: with pageCount 4, position 0 cannot scroll
            // left and position 3 cannot scroll right.
            viewPager.setScrollChecker(new GuideViewPager.ScrollChecker() {
                @Override
                public boolean canScrollLeft() {
                    return mCurrentPosition > 0;
                }

                @Override
                public boolean canScrollRight() {
                    return mCurrentPosition < pageCount - 1;
                }

                // An IntPair whose first value is 1 marks the recommendation page, matching the
                // choice in createGuideFragment.
                @Override
                public boolean isLastPageRecommend() {
                    return mPagerAdapter.getLastFragmentItem().getFirst() == 1;
                }
            });

        } else {
            finish();
        }

        // Cleared again in onDestroy.
        CrashPreferences.setGuideShowing(true);
        initCopyright();
        // Registration lets onEventMainThread receive RecommendEvent; by the EventBus naming
        // convention, that method is called on the main thread.
        de.greenrobot.event.EventBus.getDefault().register(this);
        WindowLayoutHelper.adapt(this);
        updateSwipeGesture();
    }

    /**
     * Lets content lay out under the status bar; on API 21 and later the bar background is drawn
     * transparent.
     */
    private void setTransparentStatusBar() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置左滑返回手势滑动
     */
    private void setupSwipeBack() {
        // The gesture starts disabled; only updateSwipeGesture and onPageSelected switch it on.
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setSwipeListener(swipeListener);
        swipeBackLayout.setAllAreaCanScroll(true);
        swipeBackLayout.setEnableGesture(false);
    }

    /**
     * Swipe-back is enabled only for the one-page guide on low-version devices, and only while no
     * recommendation page follows.
     */
    private void updateSwipeGesture() {
        boolean lastPageIsRec = mPagerAdapter.getLastFragmentItem().getFirst() == 1;
        if (!lastPageIsRec && this.indicatorCount == 1) {
            swipeBackLayout.setEdgeTrackingEnabled(2);
            swipeBackLayout.setEnableGesture(true);
        } else {
            swipeBackLayout.setEnableGesture(false);
        }
    }

    /**
     * Either link may be absent from the layout, hence the null checks.
     */
    private void initCopyright() {
        View guideServer = findViewById(R.id.guide_copyright_server);
        if (guideServer != null) {
            guideServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentLauncher.launchServer(GuideActivity.this);
                }
            });
        }
        View guidePrivacy = findViewById(R.id.guide_copyright_privacy);
        if (guidePrivacy != null) {
            guidePrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentLauncher.launchPrivacy(GuideActivity.this);
                }
            });
        }
    }

    /**
     * Moves the pager to mCurrentPosition, the field kept by onPageSelected.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (viewPager != null) {
            viewPager.setCurrentItem(mCurrentPosition);
        }
    }

    /**
     * Both skip buttons record GUIDE_SKIP (traced only when fromType is 100) and close the guide.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_skip:
            case R.id.ibtn_skip_left:
                commonStat(EasyTraceEvents.GUIDE_SKIP);
                finishGuideActivity();
                break;
        }
    }

    /**
     * mFragmentItemList holds one IntPair per page: a first value of 1 means the recommendation
     * page, otherwise the second value is the guide page id. mFragmentArrayList caches fragments
     * by position through SoftReferences, so the garbage collector may clear them and getItem then
     * rebuilds them. The page count comes from the activity's pageCount.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<IntPair> mFragmentItemList = new ArrayList<IntPair>();
        private SparseArray<SoftReference<GuideFragment>> mFragmentArrayList = new SparseArray<SoftReference<GuideFragment>>();

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments are created eagerly. Items beyond getCount are dropped: with pageCount 4 and
         * four fragments cached, a fifth item is ignored unless pageCount is raised first, which
         * is why onAppAdLoaded increments it before calling here.
         */
        public void addFragmentItem(IntPair item) {
            if (mFragmentArrayList.size() == getCount()) {
                return;
            }
            mFragmentItemList.add(item);
            int index = mFragmentItemList.size() - 1;
            mFragmentArrayList.put(index, new SoftReference<GuideFragment>(createGuideFragment(index,item)));
            notifyDataSetChanged();
        }

        /**
         * Out-of-range positions yield null, which makes createGuideFragment return null too.
         */
        public IntPair getFragmentItem(int position) {
            if (position < 0 || position >= mFragmentItemList.size()) {
                return null;
            }
            return mFragmentItemList.get(position);
        }

        /**
         * 按位置生成fragment的tag
         *
         * @param viewId
         */
        @Override
        protected String makeFragmentName(int viewId) {
            // The tag depends only on the value passed: instantiateItem passes a position, while
            // obtainGuideFragment passes a page id. For guide ids 0 to 3 added in order, the two
            // are equal, so both look up the same tag.
            return "android:switcher:" + viewId;
        }

        /**
         * Reads the final entry, so it throws on an empty list; callers rely on
         * initFragentArrayList having added at least one item.
         */
        public IntPair getLastFragmentItem() {
            return mFragmentItemList.get(mFragmentItemList.size() - 1);
        }

        private GuideFragment createGuideFragment(int index, IntPair item) {
            GuideFragment ft = null;
            if (item == null){
                return null;
            }
            if (1 == item.getFirst()) {
                ft = obtainRecomFragment(index);
            } else {
                ft = obtainGuideFragment(item.getSecond(), index);
            }
            return ft;
        }

        /**
         * Reuses a fragment the FragmentManager already holds under the id's tag, for example
         * after recreation. Only newly built fragments get the "position" argument.
         */
        private GuideFragment obtainGuideFragment(int id, int index) {
            Fragment ft = getSupportFragmentManager().findFragmentByTag(makeFragmentName(id));
            GuideFragment guideFragment;
            if (ft instanceof GuideFragment) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("zzk", "exist fragment");
                }
                guideFragment = (GuideFragment) ft;
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.debug("zzk", "new fragment");
                }
                // On low-version devices, only page id 0 gets its dedicated class; every other id
                // falls back to the base GuideFragment.
                if (DeviceVersionUtils.isLowVersion()) {
                    guideFragment = createDefaultGuideFragment(id);
                } else {
                    guideFragment = createGuideFragmentById(id);
                }
                Bundle b = new Bundle();
                b.putInt("position", index);
                guideFragment.setArguments(b);
            }
            return guideFragment;
        }

        private GuideAppRecommendFragment obtainRecomFragment(int index) {
            GuideAppRecommendFragment recommendFragment = new GuideAppRecommendFragment();
            Bundle b = new Bundle();
            b.putInt("position", index);
            recommendFragment.setArguments(b);
            return recommendFragment;
        }

        /**
         * Ids 0 to 3 map to the four dedicated page classes; any other id gets a plain
         * GuideFragment.
         */
        private GuideFragment createGuideFragmentById(int id) {
            switch (id) {
                case 0://1p
                    return new GuideFirstFragment();
                case 1://2p
                    return new GuideSecondFragment();
                case 2://3p
                    return new GuideThirdFragment();
                case 3://4p
                    return new GuideFourthFragment();
                default:
                    return new GuideFragment();
            }
        }

        private GuideFragment createDefaultGuideFragment(int id) {
            switch (id) {
                case 0://1p
                    return new GuideFirstFragment();
                default:
                    return new GuideFragment();
            }
        }

        /**
         * Returns the cached fragment while its SoftReference is alive; otherwise it rebuilds one
         * from the stored item and caches it again. It returns null when no item exists at that
         * position.
         */
        @Override
        public Fragment getItem(int position) {
            SoftReference<GuideFragment> softReference;
            if (mFragmentArrayList.size() <= position) {
                softReference = null;
            } else {
                softReference = mFragmentArrayList.get(position);
            }
            if (softReference == null || softReference.get() == null) {
                GuideFragment instance = createGuideFragment(position, getFragmentItem(position));
                if (instance != null){
                    mFragmentArrayList.put(position, new SoftReference<GuideFragment>(instance));
                }
                return instance;
            } else {
                return softReference.get();
            }
        }

        /**
         * Unlike getItem, this never creates a fragment: it returns null when nothing is cached or
         * the reference was cleared. The animation and page-change loops use it so that they touch
         * only existing fragments.
         */
        public Fragment getFragmentByPos(int position) {
            SoftReference<GuideFragment> softReference;
            if (mFragmentArrayList.size() <= position) {
                softReference = null;
            } else {
                softReference = mFragmentArrayList.get(position);
            }
            if (softReference != null) {
                return softReference.get();
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * Pager adapter that batches every attach, add and detach into one FragmentTransaction between
     * calls, committed in finishUpdate. Pages leaving the pager are detached rather than removed,
     * so findFragmentByTag finds them again on return.
     */
    public abstract static class FragmentPagerAdapter extends PagerAdapter {

        private final FragmentManager fragmentManager;
        private FragmentTransaction currentTransaction = null;
        private Fragment currentPrimaryFragment = null;

        public FragmentPagerAdapter(FragmentManager fm) {
            this.fragmentManager = fm;
        }

        public abstract Fragment getItem(int position);

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (this.currentTransaction == null) {
                this.currentTransaction = this.fragmentManager.beginTransaction();
            }

            // An existing fragment under this position's tag is reattached; otherwise getItem
            // supplies one, which is added under the same tag.
            String name = makeFragmentName(position);
            Fragment fragment = this.fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                this.currentTransaction.attach(fragment);
            } else {
                fragment = getItem(position);
                this.currentTransaction.add(container.getId(), fragment, makeFragmentName(position));
            }
            // Only the primary page keeps its menu and user-visible hint; setPrimaryItem switches
            // these when the current page changes.
            if (fragment != this.currentPrimaryFragment) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }

            return fragment;
        }

        /**
         * Detaching keeps the fragment instance in the manager, so instantiateItem can reattach it
         * by tag later.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (this.currentTransaction == null) {
                this.currentTransaction = this.fragmentManager.beginTransaction();
            }
            currentTransaction.detach((Fragment) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment != currentPrimaryFragment) {
                if (currentPrimaryFragment != null) {
                    currentPrimaryFragment.setMenuVisibility(false);
                    currentPrimaryFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                currentPrimaryFragment = fragment;
            }
        }

        /**
         * commitAllowingStateLoss does not throw if state was already saved;
         * executePendingTransactions applies the batch at once instead of on a later main-loop
         * pass.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            if (this.currentTransaction != null) {
                currentTransaction.commitAllowingStateLoss();
                currentTransaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        /**
         * No adapter state is kept across recreation; fragments the FragmentManager restores are
         * found again by tag.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        protected abstract String makeFragmentName(int position);
    }


    /**
     * Called from onCreate only on SDK 21 and later, before setContentView as requestWindowFeature
     * requires.
     */
    @TargetApi(11)
    private void setUIFlagFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 实例化每一页的内容
     */
    private void initFragentArrayList() {
        // Guide page ids 0 to 3 in order, so on a normal device each id equals its position.
        mPagerAdapter.addFragmentItem(new IntPair(0, 0));
        mPagerAdapter.addFragmentItem(new IntPair(0, 1));
        mPagerAdapter.addFragmentItem(new IntPair(0, 2));
        mPagerAdapter.addFragmentItem(new IntPair(0, 3));
        // Checks for an already loaded recommendation image; an event sent before registration
        // would otherwise be missed.
        onEventMainThread(null);
    }

    /**
     * The result is set before the real finish inside sendUnicomTipAndFinish.
     * overridePendingTransition is called last, directly after finishing, as Android expects for
     * the exit animation.
     */
    @Override
    public void finish() {
        setResult(999);
        sendUnicomTipAndFinish();
        stopAnimation();
        overridePendingTransition(0,R.anim.comm_activity_exit_right_to_left);
    }

    /**
     * Broadcasts whether the guide was shown, then performs the real Activity.finish.
     */
    private void sendUnicomTipAndFinish() {
        Intent i = new Intent("kugoudouge.com.kugou.android.action_unicom_proxy_tip");
        i.putExtra("isFromGuideActivity", is_show_guide);
        IntentBroadcaster.sendBroadcast(i);
        super.finish();
    }

    /**
     * 停止各页卡正在播放的动画
     */
    private void stopAnimation() {
        // Loops over the cached fragments only, so no page is created just to be stopped.
        Fragment f;
        int size = mPagerAdapter.getCount();
        for (int ix = 0; ix < size; ix++) {
            f = mPagerAdapter.getFragmentByPos(ix);
            if (f instanceof GuideFragment) {
                ((GuideFragment) f).stopAnimations();
            }
        }
    }

    /**
     * Skip buttons are disabled while the user drags and enabled again at idle; the settling state
     * leaves them unchanged.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                entryButton.setEnabled(true);
                skipLeftButton.setEnabled(true);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                entryButton.setEnabled(false);
                skipLeftButton.setEnabled(false);
                break;
            default:
                break;
        }

    }

    /**
     * 播放当前页卡的动画
     */
    private void performAnimation() {
        // Reads mCurrentPosition, so onPageSelected updates that field before calling here.
        Fragment f = mPagerAdapter.getFragmentByPos(mCurrentPosition);
        if (f instanceof GuideFragment) {
            ((GuideFragment) f).startEntryAnimation();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        LogUtils.debug(TAG, "OFFSET :" + positionOffset + "--position:"
                + position);
        // Any offset above zero means a page is in motion, so both skip buttons hide until it
        // comes to rest.
        if (positionOffset > 0) {
            entryButton.setVisibility(View.INVISIBLE);
            skipLeftButton.setVisibility(View.INVISIBLE);
        } else {
            updateEntryButtons();
        }
        if (indicatorView != null) {
            // The indicator follows the scroll for all but the last page or two. With four guide
            // pages plus the recommendation page (pageCount 5), positions 0 to 2 scroll it;
            // position 3 shows it and position 4 hides it. Without the recommendation page
            // (pageCount 4), positions 0 to 2 scroll it and position 3 keeps it visible.
            if (!(position < pageCount - 2 || (position < pageCount - 1 && mPagerAdapter.getLastFragmentItem().getFirst() != 1))) {
                if (indicatorCount > 1) {
                    indicatorView.setVisibility((position == pageCount - 2 || mPagerAdapter.getLastFragmentItem().getFirst() != 1) ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                if (indicatorView.getVisibility() != View.VISIBLE && indicatorCount > 1) {
                    indicatorView.setVisibility(View.VISIBLE);
                }
                indicatorView.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        // An offset of zero means the pager is at rest; every cached guide fragment is then told
        // the current position.
        if (positionOffset == 0) {
            Fragment f;
            for (int ix = 0; ix < pageCount; ix++) {
                f = mPagerAdapter.getFragmentByPos(ix);
                if (f != null && f instanceof GuideFragment) {
                    ((GuideFragment) f).onPageChanged(mCurrentPosition);
                }


            }
        }
    }

    /**
     * Shows exactly one of the two skip buttons, chosen by the device rule.
     */
    private void updateEntryButtons() {
        if (DeviceVersionUtils.isSkipOnLeft()) {
            entryButton.setVisibility(View.INVISIBLE);
            skipLeftButton.setVisibility(View.VISIBLE);
        } else {
            entryButton.setVisibility(View.VISIBLE);
            skipLeftButton.setVisibility(View.INVISIBLE);
        }
    }

    public GuideAppRecommendFragment.RecommendCallback getRecommendListener() {
        return mGuideAppRecPageCallback;
    }

    /**
     * Swipe-back is enabled only on the last page, and only when that page is not the
     * recommendation page.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtils.debug(TAG, "onPageSelected :" + position);
        boolean lastPageIsRec = mPagerAdapter.getLastFragmentItem().getFirst() == 1;
        if (!lastPageIsRec && position == pageCount - 1) {
            swipeBackLayout.setEdgeTrackingEnabled(2);
            swipeBackLayout.setEnableGesture(true);
        } else {
            swipeBackLayout.setEnableGesture(false);
        }
        // Stored before performAnimation and the fragment loop below, which both read it.
        mCurrentPosition = position;

        if (indicatorView != null) {
            // The indicator receives the selection only below pageCount - 2. For the last two
            // pages, only its visibility changes, following the same rule as onPageScrolled.
            if (position < pageCount - 2) {
                indicatorView.onPageSelected(position);
            } else {
                if (indicatorCount > 1) {
                    indicatorView.setVisibility((position == pageCount - 2 || mPagerAdapter.getLastFragmentItem().getFirst() != 1) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
        performAnimation();
        Fragment f;

        for (int ix = 0; ix < pageCount; ix++) {
            f = mPagerAdapter.getFragmentByPos(ix);
            if (f != null && f instanceof GuideFragment) {
                ((GuideFragment) f).onPageChanged(mCurrentPosition);
            }

        }
        notifyAppDisplayed(position);
    }

    /**
     * The displayed broadcast is sent at most once per activity instance, guarded by appDisplayed,
     * and only when the last position holds the recommendation page.
     */
    private void notifyAppDisplayed(int position) {
        if (position == (mPagerAdapter.getCount() - 1) && mPagerAdapter.getLastFragmentItem().getFirst() == 1 && !appDisplayed) {//app推荐页首次展示时发送广播
            appDisplayed = true;
            IntentBroadcaster.sendBroadcast(new Intent("app.event.displayed"));
        }
    }


    /**
     * Each call here passes false for fromDialog.
     */
    private void sendDownloadBroadcast(boolean fromDialog) {
        Intent i = new Intent("com.zaltatro.android.recommend.download.start");
        i.putExtra("fromDialog", fromDialog);
        IntentBroadcaster.sendBroadcast(i);
    }

    /**
     * The first call starts a background-priority HandlerThread; later calls reuse its looper
     * until onDestroy quits it.
     */
    @Override
    public Looper getWorkLooper() {
        if (mWorker == null) {
            mWorker = new HandlerThread("GuideActivity", Process.THREAD_PRIORITY_BACKGROUND);
            mWorker.start();
        }
        return mWorker.getLooper();
    }

    /**
     * stopAnimation also runs here because the activity can be destroyed without going through
     * finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeListener != null) {
            getSwipeBackLayout().removeSwipeListener(swipeListener);
        }
        viewPager.release();
        stopAnimation(); // the pages (startguidektv) run their own animations
        if (mWorker != null) {
            mWorker.quit();
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        CrashPreferences.setGuideShowing(false);
    }

    private void finishGuideActivity() {
        this.finish();
    }

    /**
     * 左滑返回手势
     */
    private class SwipeListener implements SwipeBackLayout.OnSwipeListener {

        @Override
        public void onSwipeStart() {
        }

        @Override
        public void onSwiping(int edge, float fraction) {

        }

        @Override
        public void onSwipeProgress(float fraction) {
        }

        /**
         * Sets the tracking edge to 2 on every edge touch, the same value that updateSwipeGesture
         * and onPageSelected use.
         */
        @Override
        public void onEdgeTouch(int state) {
            swipeBackLayout.setTrackingEdge(2);
        }

    }

    private GuideAppRecommendFragment.RecommendCallback mGuideAppRecPageCallback = new GuideAppRecommendFragment.RecommendCallback() {

        // Every path finishes the guide. Without a known network, a toast is shown and the
        // download broadcast is still sent; on a 2G, 3G or 4G network, a toast is shown and
        // nothing is sent; any other network type sends the broadcast. Declining simply finishes.
        @Override
        public void onRecommendResult(boolean download) {
            if (download) {
                String type = NetworkUtils.getNetworkType(getContext());
                if ("unknown".equals(type) || "nonetwork".equals(type)) {
                    ToastUtils.show(getContext(), "网络原因无法下载");
                    sendDownloadBroadcast(false);
                    finish();
                } else if ("2G".equals(type) || "3G".equals(type) || "4G".equals(type)) {
                    ToastUtils.show(getContext(), "已检测到手机切换到移动网络，不为您下载推荐应用");
                    finish();
                } else {
                    sendDownloadBroadcast(false);
                    finish();
                }
            } else {
                finish();
            }
        }

        // Fills the page from RecommendConfig's static values, but only when the fragment reports
        // that it shows its recommendation layout.
        @Override
        public void onRecommendFragmentReady(GuideAppRecommendFragment fragment) {
            if (fragment.showRecommendLayout()) {
                fragment.setAppIcon(RecommendConfig.iconBitmap);
                fragment.setPromptText(RecommendConfig.appName);
                fragment.setChecked(RecommendConfig.highLevel);
            }
        }
    };

    /**
     * The event contents are ignored, so initFragentArrayList can call this with null; only
     * RecommendConfig.imageLoaded decides the result.
     */
    public void onEventMainThread(RecommendConfig.RecommendEvent event) {
        if (RecommendConfig.imageLoaded) {
            onAppAdLoaded();
        }
    }

    /**
     * The last-item check keeps the page from being added twice. pageCount is raised before adding
     * because addFragmentItem drops items once the cache holds getCount fragments. For example,
     * pageCount 4 becomes 5 and the recommendation item lands at index 4.
     */
    private void onAppAdLoaded() {
        boolean lastPageIsNotRec = mPagerAdapter.getLastFragmentItem().getFirst() != 1;
        if (lastPageIsNotRec && showApp && NetworkUtils.isNetworkAvailable(getContext())) {
            pageCount = pageCount + 1;//页数=原来页数+1
            mPagerAdapter.addFragmentItem(new IntPair(1, 3));
        }
    }

    /**
     * Ensures the "app.event.displayed" broadcast fires only once.
     */
    private boolean appDisplayed=false;
    /**
     * Traces the event only for fromType 100, the same condition used for GUIDE_SHOW in onCreate.
     */
    private void commonStat(EasyTraceEvents evt) {
        if (fromType == 100) {
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), evt));
        }
    }

    /**
     * An IllegalStateException from the default back handling is logged instead of crashing.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            LogUtils.error(e);
        }
    }

    /**
     * Returns the activity so that the anonymous callback can pass it as a Context.
     */
    private Context getContext() {
        return this;
    }
}
