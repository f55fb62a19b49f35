/*
 * Shows a user's level page: avatar, name, tips, a horizontal list of levels with a matching
 * progress bar, and a rules web page below. onViewCreated reads the user id and source, binds
 * views, sets up the web view, then starts the web page load and the level-detail request side by
 * side. A successful request feeds the level list to ConfigManager, the progress bar and the list
 * adapter. The adapter's data observer then scrolls list and bar to the user's level and reveals
 * the content. The web page keeps its own loading, error and shown states through the loadFailed
 * flag, and the scrollable layout's helper is pointed at the web view at several lifecycle points.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.web.client.JsWebChromeClient;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.SysWidgetOveride.ScrollWebView;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.kroom.adapter.LevelInfoAdapter;
import com.zaltatro.ktv.android.kroom.request.KRoomLevelDetailRequest;
import com.zaltatro.ktv.android.kroom.entity.KRoomLevelDetail;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.android.kroom.view.KRoomLevelView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

@FragmentId(397345464)
public class KRoomLevelStarFragment extends KtvBaseTitleFragment implements LoadingIndicator {
    private PullToRefreshNewScrollableLayout refreshLayout;
    private RoundedImageView avatarView;
    private TextView nameView;
    private RecyclerView levelRecyclerView;
    private HorizontalScrollView levelScrollView;
    private KRoomLevelView levelView;
    private KtvEmptyView emptyView;
    private ScrollWebView webView;
    private View loadingBar;
    private TextView refreshView;
    private TextView levelInfoView;

    public KRoomLevelStarFragment() {
    }

    /**
     * The arguments are copied into a new Bundle, so later changes to the caller's bundle do not
     * reach this fragment.
     */
    public static KRoomLevelStarFragment newInstance(Bundle params) {
        KRoomLevelStarFragment fragment = new KRoomLevelStarFragment();
        fragment.setArguments(new Bundle(params));
        return fragment;
    }

    private LevelInfoAdapter levelAdapter;

    /**
     * Set by onReceivedError and cleared by each loadWebPage; onPageFinished reads it so that
     * finishing the blank error page does not reveal the web view.
     */
    private boolean loadFailed = false;
    /**
     * Index in the level list whose levelId equals the user's level; if no entry matches, it keeps
     * its previous value, 0 on first load.
     */
    private int currentLevelIndex;
    private long userId;
    /**
     * Only forwarded to the enter analytics event.
     */
    private int source;
    /**
     * Makes the enter event fire once per fragment instance, not again on pull refreshes or
     * retries.
     */
    private boolean firstLoad = true;



    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_level_star_fragment, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave userId at 0, and getInt defaults source to 0.
            userId = getArguments().getLong("extras_user_id", 0);
            source = getArguments().getInt("extras_source");
        }
        initViews(view);

        // The web clients are attached before the first loadUrl, so that load's errors and finish
        // reach StarWebViewClient.
        setupWebView();
        initRefreshListener();
        loadWebPage();
        loadData();

        // Two seconds later the web view is again set as the layout helper's scroll container, the
        // same call made on first start and on resume.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((KtvScrollableLayout)refreshLayout.getRefreshableView()).getHelper().setCurrentScrollableContainer(webView);
            }
        },2000);
    }

    @Override
    public void onDestroyView() {
        // The web view is detached from its parent, emptied and destroyed, then nulled;
        // onPageFinished checks this field for null before showing anything.
        super.onDestroyView();
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        refreshLayout.getRefreshableView().getHelper().setCurrentScrollableContainer(webView);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        refreshLayout.getRefreshableView().getHelper().setCurrentScrollableContainer(webView);
    }

    @Override
    public void onLoadingDone() {
        // Refresh completion is skipped once the fragment is no longer alive or the layout was
        // never bound.
        if (isAlive() && refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onLazyLoad() {
        if (refreshLayout != null && refreshLayout.getRefreshableView() != null) {
            // Lazy load only scrolls back to the top; it does not request data again.
            refreshLayout.getRefreshableView().scrollTo(0, 0);
        }
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvScrollableLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView) {
                // Without network the spinner is stopped at once and no request is sent, so the
                // pull never hangs.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.comm_no_network);
                    refreshLayout.onRefreshComplete();
                    return;
                }
                requestLevelDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView) {

            }
        });
    }

    private void requestLevelDetail() {
        // Each call builds a new request; the 2 and userId passed at the end go to
        // fetchLevelDetail along with the callback.
        KRoomLevelDetailRequest request = new KRoomLevelDetailRequest(activity);
        request.fetchLevelDetail(new KRoomLevelDetailRequest.KRoomLevelDetailCallback() {
            @Override
            public void onSuccess(Object result) {
                showDetail((KRoomLevelDetail) result);
            }

            @Override
            public void onFailure(int errorType, String errorMsg, ProtocolError protocolError) {
                // On failure the refresh layout goes invisible and the empty view shows its error
                // state, whose click listener retries through loadData; the observer in initViews
                // makes the layout visible again after a later success.
                refreshLayout.onRefreshComplete();
                refreshLayout.setVisibility(View.INVISIBLE);
                emptyView.showError();
            }

            public void showDetail(KRoomLevelDetail data) {

                // Binds one response: registers the level list, finds the user's index, fills the
                // bar, tips, user info and list, then tracks the first entry.
                KRoomLevelDetail.MyLevelInfo myLevelInfo = data.levelInfo;
                List<KRoomLevelDetail.LevelInfo> levelInfoList = data.levelConfigList;
                // The level list is handed to ConfigManager under the value 1 before any view is
                // bound.
                ConfigManager.getInstance().setLevelConfigs(1, levelInfoList);
                // Linear search with early exit; for level ids 1, 2, 3 and user level 2,
                // currentLevelIndex becomes 1.
                for (int i = 0; i < levelInfoList.size(); i++) {
                    if (levelInfoList.get(i).levelId == myLevelInfo.level) {
                        currentLevelIndex = i;
                        break;
                    }
                }

                // The bar's current value is the user's total experience, and its points are set
                // from a copy of the same level list.
                levelView.setCurrentValue(myLevelInfo.totalExp);
                levelView.setPointInfoList(new ArrayList<>(data.levelConfigList));

                showTips(data.tips);
                bindUserInfo(data);

                // Scrolling to the current level and revealing the content happen only in the data
                // observer registered in initViews, when the adapter reports a change.
                levelAdapter.setData(levelInfoList);
                if(firstLoad){
                    // Type is "1" when viewing one's own page and "2" otherwise; the level and
                    // source go along as strings.
                    final String type = (GlobalUser.getPlayerId() == userId) ? "1" : "2";
                    UmsAgent.trackEventWithTwoParams(activity, "ktv_star_homepage_enter", type, String.valueOf(myLevelInfo.level), String.valueOf(source));
                    firstLoad = false;
                }

            }
        }, 2, userId);

    }

    private void loadData() {
        requestLevelDetail();
    }

    private void showTips(String tips) {
        // Tips are HTML, so markup in the text is rendered rather than shown literally.
        levelInfoView.setText(Html.fromHtml(tips));
    }

    private void bindUserInfo(KRoomLevelDetail data) {
        KRoomLevelDetail.UserInfo userInfo = data.playerInfo;
        nameView.setText(userInfo.nickname);
        // The head image path is resolved through ImageUrlUtils, and a default singer image shows
        // until it loads.
        Glide.with(activity)
                .load(ImageUrlUtils.getImageUrl(userInfo.headImg))
                .placeholder(R.drawable.icon_singer_image_default)
                .into(avatarView);
    }

    private void initViews(View view) {

        refreshLayout = (PullToRefreshNewScrollableLayout) view.findViewById(R.id.ktv_ptr_scrollablelayout);
        avatarView = (RoundedImageView) view.findViewById(R.id.ktv_user_avatar);
        nameView = (TextView) view.findViewById(com.zaltatro.common.R.id.ktv_user_name);
        levelInfoView = (TextView) view.findViewById(R.id.ktv_level_info);
        levelRecyclerView = (RecyclerView) view.findViewById(R.id.ktv_level_recycler_view);
        levelScrollView = (HorizontalScrollView) view.findViewById(R.id.ktv_level_scroll_view);
        levelView = (KRoomLevelView) view.findViewById(R.id.ktv_level_view);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        webView = (ScrollWebView) view.findViewById(R.id.ktv_web_view);
        loadingBar = view.findViewById(R.id.ktv_loading_bar);
        refreshView = (TextView) view.findViewById(R.id.ktv_refresh_view);

        // The refresh text appears only in the web error state, and tapping it reloads just the
        // web page.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                loadWebPage();
            }
        });
        // Each horizontal scroll delta of the list is applied to the bar; a list scroll of dx 30
        // moves the bar 30 pixels, which keeps the two aligned.
        levelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                levelScrollView.scrollBy(dx, dy);

            }
        });
        // Retrying from the error view repeats the level-detail request, not the web page load.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                loadData();
            }
        });
        levelView.setColorProgressFull(Color.parseColor("#CE51FF"));
        levelView.setMarkerActive(R.drawable.ktv_kroom_level_marker_purple);


        // the level bar only scrolls along with the level list
        levelScrollView.setOnTouchListener(new View.OnTouchListener() {
            // Every touch is tracked and then consumed by returning true, so the bar never scrolls
            // on its own.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    DataCollector.getInstance().trackTouch(view, motionEvent);
                } catch (Throwable e) {
                }
                return true;
            }
        });
        // Only pull-down refresh is enabled; the pull-up callback is empty.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        levelRecyclerView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false));
        levelAdapter = new LevelInfoAdapter(activity, 2);
        levelAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (levelRecyclerView == null || levelScrollView == null) {
                    return;
                }
                // The scroll is posted so it runs after the list has laid out the new data, when
                // the target position exists.
                levelRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (levelRecyclerView.getAdapter() != null && levelRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            if (levelRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
                                ((LinearLayoutManager) levelRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentLevelIndex, 0);
                            // The bar offset is the index times the progress line width; index 3
                            // with a width of 120 scrolls to x 360.
                            levelScrollView.scrollTo(currentLevelIndex * levelView.getProgressLineWidth(), 0);
                        }
                        // This is also where a successful reload shows the layout again, ends the
                        // refresh spinner and hides any error or empty state.
                        if (refreshLayout != null && emptyView != null) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            refreshLayout.onRefreshComplete();
                            emptyView.hideAllView();
                        }
                    }
                });
            }
        });

        levelRecyclerView.setAdapter(levelAdapter);

        // The tips text shows only on the viewer's own page.
        if(userId == GlobalUser.getPlayerId()){
            levelInfoView.setVisibility(View.VISIBLE);
        }else{
            levelInfoView.setVisibility(View.GONE);
        }
    }

    private void loadWebPage() {
        // The flag is reset before loading so an earlier error does not block showing a page that
        // now loads; the URL comes from ConfigUrls under its key, or that key's default.
        loadFailed = false;
        showLoading();
        String levelStarUrl = ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.mingXingRuleKey);
        webView.loadUrl(levelStarUrl);
    }


    /**
     * Each of the three state methods makes exactly one of loading bar, retry text and web view
     * visible.
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        loadingBar.setVisibility(View.INVISIBLE);
        refreshView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
    }




    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new StarWebViewClient());
        webView.setWebChromeClient(new ExternalWebChromeClient("external", JavaWebExternal.class));

        webView.setScrollListener(new ScrollWebView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {

            }
        });


        // The app cache path is first set to the cache directory, then set inside the try to a
        // private "cache" directory; failures there are only printed, so setup continues.
        settings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());

        try {
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Database storage uses its own private directory, and any failure is likewise printed and
        // skipped.
        try {
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(getActivity().getDir("database", Context.MODE_PRIVATE).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // A dark background colour is set, then the background drawable's alpha is set to 0,
        // making it transparent when a drawable exists.
        webView.setBackgroundColor(Color.parseColor("#110707"));

        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
    }

    /**
     * Script bridge whose two superCall forms both return an empty string; only the two-argument
     * form first hands the call to the base bridge.
     */
    private class JavaWebExternal extends WebJsBridge {

        @JavascriptInterface
        @Override
        public String superCall(int key, String args) {
            super.superCall(key, args);
            return "";
        }

        @JavascriptInterface
        @Override
        public String superCall(int key) {
            return "";
        }
    }

    /**
     * Passes the "external" name and the bridge class to JsWebChromeClient; each override only
     * delegates to the base.
     */
    private class ExternalWebChromeClient extends JsWebChromeClient {

        ExternalWebChromeClient(String jsethod, Class interfaceClazz) {
            super(jsethod, interfaceClazz);
        }

        @Override
        public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
           super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }

    private class StarWebViewClient extends DataCollectWebViewClient {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            // On API 11 and up the script interface is removed from this fragment's web view
            // before the new URL loads in the same view; returning true keeps navigation in place.
            if (Build.VERSION.SDK_INT >= 11) {
                JsWebChromeClient.removeJavascriptInterface(KRoomLevelStarFragment.this.webView);
            }
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description,failingUrl);
            //移除错误的链接
            view.loadData("<html><p></p></html>", "text/html", "utf-8");
            // Shows the retry text and sets loadFailed, so the finish of the blank page that
            // follows keeps the web view hidden.
            showError();
            loadFailed = true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The web view is shown only when no error occurred during this load and it has not
            // been destroyed.
            if (!loadFailed && KRoomLevelStarFragment.this.webView != null) {
                showWebView();
            }
        }
    }
}
