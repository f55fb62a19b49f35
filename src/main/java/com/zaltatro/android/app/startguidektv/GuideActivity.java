/*
 * Runs a full-screen first-launch guide as a ViewPager of fragment pages, with a skip button, a
 * circle page indicator and links to the service and privacy pages. onCreate reads the intent
 * extras, keeps the skip button clear of the status bar, and fills GuideFragmentAdapter with four
 * fixed page entries. An app-recommend page is appended when RecommendConfig reports its image
 * loaded, either at once or later through an EventBus event. Page-change callbacks drive the skip
 * button, the indicator, each page's entry animation, and closing the guide on a blank trailing
 * page. The skip button, the recommend callback and the trailing page all close the guide through
 * finish(), which sets result 999, broadcasts the exit, stops page animations and plays the
 * slide-out transition.
 */
package com.zaltatro.android.app.startguidektv;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.android.R;
import com.zaltatro.android.app.startguide.indicator.CirclePageIndicator;
import com.zaltatro.android.app.startguidektv.recommend.RecommendConfig;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.percent.PercentRelativeLayout;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class GuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private final int fixedPageCount = 4;
    /**
     * Caller-supplied origin; only the value 100 turns on the trace events sent from onCreate and
     * traceEvent.
     */
    private int fromType = 0;
    private CirclePageIndicator pageIndicator;
    private View skipButton;        // 跳过
    /**
     * Read from the showApp extra; the recommend page is appended only when this is true and a
     * network is available.
     */
    private boolean showApp = false;

    private GuideFragmentAdapter fragmentAdapter;
    /**
     * Page count reported to the pager, taken from GuideFragment.layoutIds. It caps how many
     * entries addFragmentInfo accepts, and positions past the added entries are paged as blank
     * EmptyLastFragment pages.
     */
    private int fragmentCount = GuideFragment.layoutIds.length;

    /**
     * Passed on as isFromGuideActivity in the exit broadcast.
     */
    boolean isShowGuide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turned off before the activity starts and back on in onDestroy, so young mode stays
        // disabled for the guide's whole life.
        YoungModeManager.setEnabled(false);
        super.onCreate(savedInstanceState);
        isShowGuide = getIntent().getBooleanExtra("is_show_guide", false);
        // Fullscreen must be set up before setContentView, because requestWindowFeature is
        // rejected once content has been added.
        if (DeviceUtils.getSdkInt() >= 21) {    // lollipop
            enableFullscreen();
        }
        setContentView(R.layout.kg_guide_main_layout_ktv);
        showApp = getIntent().getBooleanExtra("showApp", false);
        fromType = getIntent().getIntExtra("from_type", 0);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        skipButton = findViewById(R.id.ibtn_skip);
        skipButton.setOnClickListener(this);
        PercentRelativeLayout.LayoutParams skipLl = ((PercentRelativeLayout.LayoutParams) (skipButton.getLayoutParams()));
        int screenHeight = DeviceUtils.getScreenSize(KGCommonApplication.getContext())[1];
        float percent = skipLl.getPercentLayoutInfo().topMarginPercent;
        int statusBarHeight = DeviceUtils.getStatusBarHeight(getActivityContext());
        // keep the skip button below the status bar
        if ((int) (percent * screenHeight) <= statusBarHeight) {
            // Example: on a 1920 px tall screen with topMarginPercent 0.01 the margin is 19 px.
            // With a 63 px status bar and 2 dp equal to 6 px, the percent becomes (63 + 6) / 1920,
            // about 0.036, which places the button 2 dp below the bar.
            float adjust = 1.0f;
            percent = (statusBarHeight + DeviceUtils.dip2px(KGCommonApplication.getContext(),
                    2.0f)) * adjust
                    / screenHeight;
            skipLl.getPercentLayoutInfo().topMarginPercent = percent;
        }

        // The adapter must exist before setupGuidePages adds entries to it and before finish()
        // walks its fragments.
        fragmentAdapter = new GuideFragmentAdapter(getSupportFragmentManager());

        if (fromType == 100) {
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.GUIDE_SHOW));
        }

        if (viewPager != null) {
            // The adapter is attached first so that the notifyDataSetChanged calls from
            // setupGuidePages refresh the pager. The indicator stays invisible but still follows
            // the pager, with a count one below the page count.
            viewPager.setAdapter(fragmentAdapter);
            setupGuidePages();
            pageIndicator.setVisibility(View.INVISIBLE);
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setCount(fragmentCount - 1);
            viewPager.setOnPageChangeListener(this);
        } else {
            // Without the pager the guide cannot run, so the activity closes at once.
            finish();
        }
        setupCopyrightLinks();
        // Registration comes after setupGuidePages, which has already checked the recommend state
        // by calling the handler directly. Later RecommendEvent posts reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void setupCopyrightLinks() {
        View link = findViewById(R.id.guide_copyright_server);
        if (link != null) {
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentLauncher.launchServer(GuideActivity.this);
                }
            });
        }

        link = findViewById(R.id.guide_copyright_privacy);
        if (link != null) {
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentLauncher.launchPrivacy(GuideActivity.this);
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle data) {
        super.onRestoreInstanceState(data);
        // Moves the pager back to the page this instance last recorded in onPageSelected.
        if (viewPager != null)
            viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onClick(View v) {
        // The skip click is traced only when fromType is 100, then the guide closes.
        if (v.getId() == R.id.ibtn_skip) {
            traceEvent(EasyTraceEvents.GUIDE_SKIP_CLICK);
            closeGuide();
        }
    }

    @TargetApi(11)
    private void enableFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setPagerBackground(int color) {
        viewPager.setBackgroundColor(color);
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

    private void setupGuidePages() {
        // A first value of 0 selects a regular guide page, and the second value picks its class in
        // createGuideFragment: 0 to 3 give the first to fourth pages.
        fragmentAdapter.addFragmentInfo(new IntPair(0, 0));
        fragmentAdapter.addFragmentInfo(new IntPair(0, 1));
        fragmentAdapter.addFragmentInfo(new IntPair(0, 2));
        fragmentAdapter.addFragmentInfo(new IntPair(0, 3));

        setPagerBackground(getResources().getColor(R.color.guide_main_bg_color));

        // The handler ignores its argument, so null is passed; this appends the recommend page now
        // if its image has already loaded.
        onEventMainThread(null);
    }

    @Override
    public void finish() {
        // Every close path runs this sequence. The real Activity.finish happens inside
        // sendExitBroadcast, before the fragments' animations are stopped.
        setResult(999);
        sendExitBroadcast();
        finishFragments();
        overridePendingTransition(0, R.anim.guide_slide_out_left);
    }

    private void finishFragments() {
        // getExistingFragment is used so no fragment is created just to be stopped; pages whose
        // soft reference was cleared are skipped.
        int count = fragmentAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment f = fragmentAdapter.getExistingFragment(i);
            if (f instanceof GuideFragment) {
                ((GuideFragment) f).stopAnimations();
            }
        }
    }

    private void sendExitBroadcast() {
        // The broadcast goes out before super.finish(), which is the only place the activity
        // actually finishes.
        Intent exitIntent = new Intent("kugoudouge.com.kugou.android.action_unicom_proxy_tip");
        exitIntent.putExtra("isFromGuideActivity", isShowGuide);
        IntentBroadcaster.sendBroadcast(exitIntent);
        super.finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Skip is disabled while the user drags and enabled again when the pager settles. The
        // settling state leaves it unchanged.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                skipButton.setEnabled(true);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                skipButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    private void notifyPageSelected() {
        // Only a fragment still held in the soft cache gets its entry animation started.
        Fragment f = fragmentAdapter.getExistingFragment(currentPage);
        if (f instanceof GuideFragment) {
            ((GuideFragment) f).startEntryAnimation();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateSkipButton(position, positionOffset);

        // The indicator only follows positions below fragmentCount - 2. With fragmentCount 5 that
        // is positions 0 to 2, so it stops moving for the last pages.
        if (pageIndicator != null && !(position >= (fragmentCount - 2))) {
            pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    private void updateSkipButton(int pos, float offset) {
        // The button hides from position 3 on, and also on position 2 once the swipe toward page 3
        // passes 30%. Example: pos 2 with offset 0.5 hides it, and pos 2 with offset 0.2 shows it.
        if (pos >= 2 && !(pos == 2 && offset <= 0.3f)) {
            if (skipButton.getVisibility() == View.VISIBLE)
                skipButton.setVisibility(View.GONE);
        } else {
            if (skipButton.getVisibility() == View.GONE)
                skipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the recommend page's start button with its checkbox state. Every branch closes the
     * guide. The download-start broadcast is sent for any network type except 2G, 3G and 4G,
     * including the unknown and no-network cases, which also show a toast.
     */
    private GuideAppRecommendFragment.RecommendCallback recommendListener = new GuideAppRecommendFragment.RecommendCallback() {
        @Override
        public void onRecommendResult(boolean doDownload) {
            if (doDownload) {
                String netType = NetworkUtils.getNetworkType(getActivityContext());
                if ("unknown".equals(netType) || "nonetwork".equals(netType)) {
                    ToastUtils.show(getActivityContext(), "网络原因无法下载");
                    sendDownloadStart(false);
                    GuideActivity.this.finish();
                } else if ("2G".equals(netType) || "3G".equals(netType) || "4G".equals(netType)) {
                    ToastUtils.show(getActivityContext(), "已检测到手机切换到移动网络，不为您下载推荐应用");
                    GuideActivity.this.finish();
                } else {
                    sendDownloadStart(false);
                    GuideActivity.this.finish();
                }
            } else
                GuideActivity.this.finish();
        }

        @Override
        public void onRecommendFragmentReady(GuideAppRecommendFragment frag) {
            // The prompt, check state and icon come from RecommendConfig static fields and are
            // applied only when the fragment's layout view was found.
            if (frag.showRecommendLayout()) {
                frag.setPromptText(RecommendConfig.appName);
                frag.setChecked(RecommendConfig.highLevel);
                frag.setAppIcon(RecommendConfig.iconBitmap);
            }
        }
    };

    public GuideAppRecommendFragment.RecommendCallback getRecommendListener() {
        return recommendListener;
    }

    protected boolean[] pageEnabled = {true, true, true, true, true, true};
    /**
     * Position last reported by onPageSelected; it picks the fragment for the entry animation and
     * the page to return to on restore.
     */
    private int currentPage = 0;

    @Override
    public void onPageSelected(int pos) {
        currentPage = pos;
        if (pageIndicator != null && !(pos >= (fragmentCount - 2))) {
            pageIndicator.onPageSelected(pos);
        }
        notifyPageSelected();
        // On the final position the guide closes if that page is the blank EmptyLastFragment,
        // meaning no entry was added for it. getItem may build the fragment here if it is not
        // cached.
        if (pos + 1 == fragmentCount) {
            Fragment last = fragmentAdapter.getItem(pos);
            if (last instanceof EmptyLastFragment) {
                finish();
            }
        }
        maybeSendDisplayedEvent(pos);
    }

    /**
     * Makes the displayed broadcast go out at most once per activity.
     */
    private boolean displayedSent = false;

    private void maybeSendDisplayedEvent(int pos) {
        // Only fires when the user reaches the last position and the last entry is a recommend
        // entry, that is, one whose first value is 1.
        if (pos == fragmentAdapter.getCount() - 1) {
            if (fragmentAdapter.getLastFragmentInfo().getFirst() == 1 && !displayedSent) {
                displayedSent = true;
                Intent i = new Intent("app.event.displayed");
                IntentBroadcaster.sendBroadcast(i);
            }
        }
    }

    private void sendDownloadStart(boolean fromDialog) {
        // fromDialog is always false from the calls in this class.
        Intent i = new Intent("com.zaltatro.android.recommend.download.start");
        i.putExtra("fromDialog", fromDialog);
        IntentBroadcaster.sendBroadcast(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared layout state is reset and young mode restored. Unregistering stops further
        // RecommendEvent delivery to this destroyed activity.
        GuideLayoutInfo.getInstance().reset();
        if (backgroundThread != null) {
            backgroundThread.quit();
        }
        if (recommendHelper != null) {
            recommendHelper.release();
        }

        YoungModeManager.setEnabled(true);
        EventBus.getDefault().unregister(this);
    }

    private void closeGuide() {
        finish();
    }

    /**
     * Pager adapter that keeps page fragments in the FragmentManager under per-position tags.
     * Pages leaving the pager are detached, not removed, and all changes of one pager update are
     * batched into a single transaction.
     */
    public abstract static class FragmentPagerAdapter extends PagerAdapter {
        private final FragmentManager fragmentManager;
        private FragmentTransaction currentTransaction = null;
        private Fragment currentFragment = null;

        public FragmentPagerAdapter(FragmentManager fm) {
            fragmentManager = fm;
        }

        abstract public Fragment getItem(int position);

        @Override
        public Object instantiateItem(ViewGroup container,
                        int position) {
            // The transaction is opened lazily and shared by every instantiateItem and destroyItem
            // call until finishUpdate commits it.
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            final String itemTag = getItemTag(position);
            // A fragment detached earlier is still in the manager under its tag, so it is
            // reattached rather than created again.
            Fragment f = fragmentManager.findFragmentByTag(itemTag);
            if (f != null) {
                currentTransaction.attach(f);
            } else {
                f = getItem(position);
                currentTransaction.add(container.getId(),
                        f,
                        getItemTag(position));
            }

            // Any page other than the current one starts hidden from menus and with a false
            // user-visible hint; setPrimaryItem turns these on for the current page.
            if (f != currentFragment) {
                f.setMenuVisibility(false);
                f.setUserVisibleHint(false);
            }

            return f;
        }

        @Override
        public void destroyItem(ViewGroup container,
                      int position,
                      Object object) {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            // Detaching destroys the fragment's view but keeps the fragment and its state in the
            // manager for a later reattach.
            currentTransaction.detach((Fragment) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container,
                                   int position,
                                   Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment != currentFragment) {
                if (currentFragment != null) {
                    currentFragment.setMenuVisibility(false);
                    currentFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                currentFragment = fragment;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (currentTransaction != null) {
                // Allowing state loss keeps a commit after onSaveInstanceState from throwing.
                // Running pending transactions at once gives the fragments their views before the
                // pager calls isViewFromObject.
                currentTransaction.commitAllowingStateLoss();
                currentTransaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its view only once the fragment's view exists, which finishUpdate
            // ensures.
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public void restoreState(Parcelable state,
                      ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved and restoreState ignores its input, so the pager keeps no page
            // state of its own across recreation.
            return null;
        }

        /**
         * Tags must stay stable per position, because instantiateItem finds detached fragments
         * again by them.
         */
        protected abstract String getItemTag(int position);
    }

    /**
     * Holds the ordered page entries and a soft-reference cache of their fragments keyed by
     * position. Under memory pressure the cache can lose fragments, and getItem then rebuilds them
     * from the entries.
     */
    private class GuideFragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<IntPair> fragmentInfos = new ArrayList<IntPair>();
        private SparseArray<SoftReference<GuideFragment>> fragmentCache = new SparseArray<SoftReference<GuideFragment>>();

        public GuideFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragmentInfo(IntPair info) {
            if (info == null) {
                return;
            }
            // The limit checks the cache size, not the entry count. getItem also grows the cache
            // when it builds a blank page for a position without an entry, and each such page
            // counts toward getCount.
            if (fragmentCache.size() == getCount()) {
                return;
            }
            fragmentInfos.add(info);
            int index = fragmentInfos.size() - 1;
            // The fragment is built right away so it is cached under the same index as its entry.
            SoftReference<GuideFragment> ref = new SoftReference<GuideFragment>(createFragment(index, info));
            fragmentCache.put(index, ref);

            notifyDataSetChanged();
        }

        public IntPair getFragmentInfo(int position) {
            // An out-of-range position yields null, which createFragment turns into an
            // EmptyLastFragment.
            if (position < 0 || position >= fragmentInfos.size()) {
                return null;
            }
            return fragmentInfos.get(position);
        }

        @Override
        protected String getItemTag(int position) {
            return "android:switcher:" + position;
        }

        public IntPair getLastFragmentInfo() {
            // Assumes at least one entry; setupGuidePages adds four before any caller can reach
            // this.
            return fragmentInfos.get(fragmentInfos.size() - 1);
        }

        private GuideFragment createFragment(int position, IntPair intPair) {
            if (intPair == null) {
                return new EmptyLastFragment();
            } else {
                // A first value of 1 means a recommend page; any other value builds a guide page
                // from the second value.
                return 1 == intPair.getFirst() ? createRecommendFragment(position) :
                        findOrCreateFragment(intPair.getSecond(), position);
            }
        }

        private GuideFragment findOrCreateFragment(int type, int position) {
            // The tag is built from the page type, and it matches the pager's tag because each
            // fixed entry's type equals its position. A fragment the manager already holds is
            // reused instead of duplicated.
            String itemTag = getItemTag(type);
            Fragment f = getSupportFragmentManager().findFragmentByTag(itemTag);
            GuideFragment guideFragment;

            if (f instanceof GuideFragment) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("zzk", "exist fragment");
                }
                guideFragment = (GuideFragment) f;
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.debug("zzk", "new fragment");
                }
                guideFragment = createGuideFragment(type);
                Bundle args = new Bundle();
                // The position argument is set only on newly created pages; a reused fragment
                // keeps its earlier arguments.
                args.putInt("position", position);
                guideFragment.setArguments(args);
            }
            return guideFragment;
        }

        private GuideAppRecommendFragment createRecommendFragment(int position) {
            GuideAppRecommendFragment frag = new GuideAppRecommendFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            frag.setArguments(args);
            return frag;
        }

        private GuideFragment createGuideFragment(int type) {
            switch (type) {
                case 0:
                    return new GuideFirstFragment();
                case 1:
                    return new GuideSecondFragment();
                case 2:
                    return new GuideThirdFragment();
                case 3:
                    return new GuideFourthFragment();
                // Any type outside 0 to 3 falls back to a plain GuideFragment.
                default:
                    return new GuideFragment();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Keys are put in order from 0, so a cache size not above position means nothing is
            // stored there yet.
            SoftReference<GuideFragment> ref = fragmentCache.size() <= position ? null : fragmentCache
                    .get(position);
            if (ref != null && ref.get() != null) {
                return ref.get();
            } else {
                // A missing or cleared entry is rebuilt and cached again.
                GuideFragment f = createFragment(position, getFragmentInfo(position));
                fragmentCache.put(position, new SoftReference<GuideFragment>(f));
                return f;
            }
        }

        public Fragment getExistingFragment(int position) {
            // Unlike getItem, this never creates a fragment, so it returns null for pages not
            // built yet or already collected.
            SoftReference<GuideFragment> ref = fragmentCache.size() <= position ? null : fragmentCache
                    .get(position);
            return ref != null ? ref.get() : null;
        }

        @Override
        public int getCount() {
            // The count is fixed rather than the number of entries, so trailing positions without
            // an entry are still paged and shown blank.
            return fragmentCount;
        }
    }

    private void showAppRecommend() {
        // The recommend entry is appended at most once. It is skipped when the last entry already
        // is one, and added only when showApp was requested and a network is available.
        if (fragmentAdapter.getLastFragmentInfo().getFirst() == 1) {
            return;
        }
        if (showApp && NetworkUtils.isNetworkAvailable(getActivityContext())) {
            fragmentAdapter.addFragmentInfo(new IntPair(1, 4));
        }
    }

    private void traceEvent(EasyTraceEvents traceEvent) {
        // Events are recorded only for the fromType 100 entry path.
        if (fromType == 100) {
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), traceEvent));
        }
    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from the superclass is printed and swallowed, so a back press
        // cannot crash the guide.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blank page with no animation, built for positions that have no entry; selecting it as the
     * final page closes the guide.
     */
    public static class EmptyLastFragment extends GuideFragment {
        @Override
        public boolean supportsAnimation() {
            return false;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = new View(inflater.getContext());
            return v;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
        }
    }

    /**
     * EventBus delivers RecommendConfig events here on the main thread, and setupGuidePages also
     * calls it directly with null. Only RecommendConfig.imageLoaded is read, never the event.
     */
    public void onEventMainThread(RecommendConfig.RecommendEvent event) {
        if (RecommendConfig.imageLoaded) {
            showAppRecommend();
        }
    }

    private Context getActivityContext() {
        return this;
    }

    HandlerThread backgroundThread;

    private RecommendConfig recommendHelper;
}
