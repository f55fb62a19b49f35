/*
 * Hosts a web page fragment inside a custom pager whose page list starts with a single start
 * fragment. onCreate builds that fragment from the intent extras plus overridable flag hooks. It
 * then wires up the pager, its adapter and a page-change listener, and all three share the
 * fragments list; when a backward swipe settles, the last page is removed. The fragment keeps a
 * weak link back to the activity: its URL loads go through loadUrl2, and its load results and page
 * source go to or come from the activity's hooks. The back key walks web history before normal
 * handling, and close events from the event bus finish the activity.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.useraccount.utils.HttpGrayHelper;
import com.zaltatro.common.base.ProtectCardHelper;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.useraccount.base.AppInfo2;
import com.zaltatro.common.useraccount.base.ViewPager;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.vip.VipPageCloseEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KGFelxoWebActivity extends KGSwipeBackActivity  {
    private static final String TAG = KGFelxoWebActivity.class.getName();
    protected FragmentManager fragmentManager;
    protected KGFelxoWebActivity.PageChangeListener myPageChangeListener;
    protected WebPagerAdapter myPagerAdapter;
    protected ViewPager viewPager;
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    private AppInfo2 mScroller = null;
    protected OnScrollInterface onScrollInterface;
    public String mData;
    public String mUrl;
    public String mtitle;
    KGFelxoWebFragment2 startFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_reg_activity_layout);
        // initFragment must run first, because initViewPager adds startFragment to the page list;
        // in the other order the list would get null.
        initFragment() ;
        initViewPager();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Paired with the unregister in onDestroy; onEventMainThread receives close events only
        // while registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Subclasses can return a subclass of the start fragment; initFragment configures whatever
     * this returns.
     */
    protected KGFelxoWebFragment2 createStartFragment() {
        return new KGFelxoWebFragment2();
    }

    public void onEventMainThread(VipPageCloseEvent event) {
        // Event types 1, 3 and 4 close this page; any other type is ignored.
        if(event.getType() == 3 || event.getType() == 4 || event.getType() == 1){
            finish();
        }
    }

    private void initFragment() {
        // The extras bundle is edited in place and becomes the fragment's arguments, so the
        // launching intent must carry extras. The flags come from the protected hooks below, which
        // subclasses override.
        Bundle bundle = this.getIntent().getExtras();
        bundle.putBoolean("append_http_gray_parameter", isAppendHttpGrayParameter());
        bundle.putBoolean("is_alter_ua", isAlterUa());
        bundle.putBoolean("ignored_https_date", isIgnoredHttpsDate());
        // is_proxy is only ever forced to false; when proxying is enabled, the intent's own value,
        // if any, stays.
        if (!isProxyEnabled()) {
            bundle.putBoolean("is_proxy", false);
        }
        try {
            // mUrl and mtitle replace the intent's web_url and web_title only when they already
            // hold text as onCreate runs.
            if (!TextUtils.isEmpty(mUrl)) {
                bundle.putString("web_url", mUrl);
            }
            if (!TextUtils.isEmpty(mtitle)) {
                bundle.putString("web_title", mtitle);
            }
        }catch (Exception e){

        }
        startFragment = createStartFragment();
        // setActivity gives the fragment its weak link back here, which its loadUrl, APM and
        // page-source overrides use.
        startFragment.setData(mData);
        startFragment.setActivity(this);
        startFragment.setArguments(bundle);
    }

    /**
     * Target of the fragment's loadUrl override. It calls loadUrlDirect, which loads through the
     * superclass; calling the fragment's loadUrl here would bounce straight back to this method.
     */
    public void loadUrl2(String url2) {
        if (startFragment != null) {
            startFragment.loadUrlDirect(url2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (startFragment != null) {
            startFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initViewPager() {
        // The page list starts with the start fragment alone, at position 0.
        fragments.add(startFragment);
        viewPager = (ViewPager) this.findViewById(R.id.kg_reg_viewPager);
        viewPager.setScanScroll(true);
        viewPager.setPageTransformer(false, new ProtectCardHelper());
        fragmentManager = getSupportFragmentManager();
        myPagerAdapter = new WebPagerAdapter();
        viewPager.setAdapter(myPagerAdapter);
        // Runs after setAdapter and swaps in the scroller set up in controlViewPagerSpeed.
        controlViewPagerSpeed();
        myPageChangeListener = new PageChangeListener(myPagerAdapter);
        // A backward swipe that settles removes the last page; a forward settle does nothing.
        onScrollInterface = new OnScrollInterface() {
            @Override
            public void onSlideToRightCallback(float c, float offset) {
                myPagerAdapter.removeFragment(fragments.size() - 1);
            }

            @Override
            public void onSlideToLeftCallback(float c, float offset) {

            }
        };
        // The scroll callback is set before the listener is registered, because onPageScrolled
        // calls it without a null check.
        myPageChangeListener.setOnScrollInterface(onScrollInterface);
        viewPager.setOnPageChangeListener(myPageChangeListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hook for load results from the start fragment; it does nothing here, and subclasses override
     * it.
     */
    protected void reportApm(boolean success, int errorCode) {

    }

    /**
     * These hooks are read once by initFragment and passed to the fragment as arguments;
     * subclasses override them to change the defaults.
     */
    protected boolean isAlterUa() {
        return false;
    }

    protected boolean isProxyEnabled() {
        return true;
    }

    protected boolean isIgnoredHttpsDate() {
        return false;
    }


    /**
     * Returned to the fragment as its page source; empty unless a subclass overrides it.
     */
    public String getExtraSource() {
        return "";
    }

    protected boolean isAppendHttpGrayParameter() {
        return false;
    }


    /**
     * Adapts the shared fragments list for the pager, using each fragment's root view as the page
     * object.
     */
    class WebPagerAdapter extends PagerAdapter {
        public WebPagerAdapter() {
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the fragment's view as the page object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, which
            // removeFragment relies on to take a removed page off screen.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added to the fragment manager, so
            // instantiateItem can reattach its view later.
            container.removeView((View) object);
        }

        public void removeFragment(int position) {
            // A page whose fragment was never added stays in the list.
            if (!fragments.get(position).isAdded()) {
                return;
            }
            fragments.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // The fragment is added without a container, tagged with its simple class name.
            // executePendingTransactions runs the add at once, so its view exists before it is
            // attached below; commitAllowingStateLoss keeps the add from throwing after state is
            // saved.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // A view that already has a parent is not added again, since a view can sit in only
            // one parent; the returned page object is null if the fragment has no view.
            if (fragment.getView() != null && fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            return fragment.getView();
        }
    }

    /**
     * Tracks swipe direction from page selections and, when a scroll settles, reports the slide to
     * the OnScrollInterface.
     */
    class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        boolean movingForward = true;
        private float lastPosition = 0;
        private OnScrollInterface scrollInterface;

        public PageChangeListener(KGFelxoWebActivity.WebPagerAdapter pagerAdapter) {
        }

        public void handlePageSelected(int position, boolean center) {
            if (viewPager.getCurrentItem() > viewPager.getChildCount()) {
                return;
            }
            // The fragment at the pager's current item is paused, and the selected one is resumed
            // if its fragment is added.
            fragments.get(viewPager.getCurrentItem()).onPause();
            if (fragments.get(position).isAdded()) {
                fragments.get(position).onResume();
            }
            // Direction comes from comparing with the previous selection: going from 0 to 1 sets
            // movingForward, from 1 to 0 clears it, and an equal position leaves it as it was.
            if (lastPosition < position) { //right
                movingForward = true;

            } else if (lastPosition > position) {
                movingForward = false;
            }
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any state change clears the scrolling flag that onPageScrolled sets.
            viewPager.setScrolling(false);
        }

        @Override
        public void onPageScrolled(int position, float percent, int pixels) {
            viewPager.setScrolling(true);
            // A zero pixel offset means the pager has settled on a page. After a backward move,
            // for example from 1 to 0, movingForward is reset and the right-slide callback removes
            // the last page; lastPosition goes in as c and the zero offset as offset.
            if (pixels == 0) {
                viewPager.setScrolling(false);
                if (movingForward) {
                    scrollInterface.onSlideToLeftCallback(lastPosition, pixels);

                } else {
                    movingForward = true;
                    scrollInterface.onSlideToRightCallback(lastPosition, pixels);

                }
            }
        }

        public void setOnScrollInterface(OnScrollInterface scrollInterface) {
            this.scrollInterface = scrollInterface;

        }

        @Override
        public void onPageSelected(int position) {
            a(position, true);
        }

        public void a(int position, boolean center) {
            try {
                // Collector failures, including errors, are swallowed so the page handling below
                // still runs.
                DataCollector.getInstance().trackPageSelected(this);
            } catch (Throwable t) {
            }

            handlePageSelected(position, center);
        }
    }

    private void controlViewPagerSpeed() {
        try {
            // Replaces the pager's scroller (the support ViewPager's mScroller; the pager has no field r,
            // so the speed was never set) with an AppInfo2 using a 300 ms duration and an accelerating
            // interpolator. On any failure the exception is logged and the pager keeps its default.
            Field mScrollerField = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            mScroller = new AppInfo2(this.getBaseContext(), new AccelerateInterpolator());
            mScroller.setScrollDuration(300);
            mScrollerField.set(viewPager, mScroller);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history only when the network is up, the web view is shown, it
        // has history and the fragment allows going back; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && startFragment != null) {
            // isWebViewShown is checked before getWebView() is dereferenced, so it also guards
            // against a missing web view.
            if (NetworkUtils.isNetworkAvailable(mContext) && isWebViewShown() && startFragment.getWebView().canGoBack() && startFragment.webGoBackEnabled) {
                startFragment.getWebView().goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isWebViewShown() {
        if (startFragment == null || startFragment.getWebView() == null) {
            return false;
        }
        return startFragment.getWebView().getVisibility() == View.VISIBLE;
    }

    /**
     * Callbacks for a settled swipe: c receives the listener's last selected position, and offset
     * receives the pixel offset, which is 0 whenever these are called.
     */
    public interface OnScrollInterface {
        void onSlideToRightCallback(float c, float offset);
        void onSlideToLeftCallback(float c, float offset);

    }
    /**
     * Start fragment for this activity. It hides the title bar extras, sends the title back button
     * through the activity's back-key handling, applies the argument flags written by initFragment
     * and reports load results to its linked activity.
     */
    @FragmentId(id = 186525298)
    public static class KGFelxoWebFragment2 extends KGFelxoWebFragment {
        /**
         * The title back button sends a back key through actionKey, so it takes the same path as
         * the hardware key, including the web-history step in onKeyDown.
         */
        private FragmentListDelegate.BackClickListener mCallback = new FragmentListDelegate.BackClickListener() {
            @Override
            public void onBackClick(View v) {
                actionKey(KeyEvent.KEYCODE_BACK);
            }
        };

        private String mData = "";

        private boolean needShowLoadingView = true;


        /**
         * A weak reference, so the fragment does not keep the activity from being collected; every
         * use checks for an unset or cleared link.
         */
        private WeakReference<KGFelxoWebActivity> activityRef;

        public void setActivity(KGFelxoWebActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            getTitleDelegate().setMenuVisible(false);
            getTitleDelegate().setSearchVisible(false);
            getTitleDelegate().setShareVisible(false);
            getTitleDelegate().setCloseVisible(false);
            getTitleDelegate().setOnBackClickListener(mCallback);
            // These flags are read from the arguments here, so buildUrl and isIgnoreHttpsDate see
            // false until the view has been created.
            ignoredHttpsDate = getArguments().getBoolean("ignored_https_date", false);
            ignoreHttpGray = getArguments().getBoolean("append_http_gray_parameter", false);
            // With is_alter_ua set, a fixed suffix is appended to the web view's current user
            // agent string.
            if (getArguments().getBoolean("is_alter_ua", false)) {
                String UA = mWebView.getSettings().getUserAgentString();
                mWebView.getSettings().setUserAgentString(UA + " /kugouandroid");
            }
        }

        @Override
        public boolean hasPlayingBar() {
            return false;
        }

        private boolean ignoreHttpGray;

        @Override
        protected String buildUrl(String url) {
            // When this is set from append_http_gray_parameter, the URL goes through
            // HttpGrayHelper in place of the superclass's building.
            if (ignoreHttpGray) {
                return HttpGrayHelper.appendGrayParameter(url);
            }
            return super.buildUrl(url);
        }

        private boolean ignoredHttpsDate;

        @Override
        public boolean isIgnoreHttpsDate() {
            return ignoredHttpsDate;
        }

        public void actionKey(final int KeyCode) {
            // The key goes to this page's own activity, as the system key does: the platform refuses
            // key injection through Instrumentation to an app without INJECT_EVENTS.
            if (getActivity() != null) {
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyCode));
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyCode));
            }
        }

        /**
         * Loads through the superclass and skips the redirect in loadUrl below; loadUrl2 depends
         * on this.
         */
        public void loadUrlDirect(String url) {
            super.loadUrl(url);
        }

        @Override
        public void loadUrl(String url) {
            // When unlinked, or once the activity has been collected, the fragment loads by
            // itself; otherwise the load goes to the activity's loadUrl2, which calls
            // loadUrlDirect on its start fragment.
            if (activityRef == null || activityRef.get() == null) {
                super.loadUrl(url);
            } else {
                activityRef.get().loadUrl2(url);
            }
        }

        public void setData(String data) {
            this.mData = data;

        }

        @Override
        protected void showLoadingView() {

            // The loading view shows once, then stays off until showRefreshBar re-arms the flag. A
            // first load shows it and later loads do not; after the refresh bar appears, the next
            // load shows it again.
            if (needShowLoadingView) {
                super.showLoadingView();
                needShowLoadingView = false;
            }


        }

        @Override
        protected void showWebView() {
            super.showWebView();

        }

        @Override
        protected void showRefreshBar() {
            super.showRefreshBar();
            needShowLoadingView = true;
        }

        @Override
        protected void onReceivedErrorSendApm(int errorCode) {
            super.onReceivedErrorSendApm(errorCode);
            // Load errors go to the activity's reportApm with success false and the error code;
            // nothing is reported without a live activity.
            if (activityRef == null) {
                return;
            }

            KGFelxoWebActivity activity = activityRef.get();

            if (activity != null)
                activity.reportApm(false, errorCode);
        }

        @Override
        public String getPageSource() {
            // Without a live activity the page source is empty.
            if (activityRef == null) {
                return "";
            }

            KGFelxoWebActivity activity = activityRef.get();

            if (activity != null)
                return activity.getExtraSource();

            return "";
        }

        @Override
        protected void onPageFinishedSendApm() {
            super.onPageFinishedSendApm();
            // A finished page is reported as success with error code 0.
            if (activityRef == null) {
                return;
            }

            KGFelxoWebActivity activity = activityRef.get();

            if (activity != null)
                activity.reportApm(true, 0);
        }
    }

}
