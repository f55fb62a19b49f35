/*
 * Shows one video topic: a header with the topic's title, creator, cover image, introduction and
 * video count, above a grid of its videos that loads page by page. Requests go through
 * TopicDetailModel, keyed by talkId, lastVideoId and a page size of 18. Results arrive through the
 * subscription made in onFragmentFirstStart and flow into onTopicResponse, then onTopicLoaded,
 * which fills or extends the adapter and moves lastVideoId to the last video of the page. Every
 * refresh path shares the loading flag and lastVideoId, and a lastVideoId of zero means the first
 * page. Scrolling fades the title bar in past half the header, and scroll direction callbacks
 * slide the floating record button away or back through delayed handler messages and two
 * animators.
 */
package com.zaltatro.ktv.android.video.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.video.VideoTopicInfo;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.glide.GlideRoundedTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.protocol.topic.TopicDetailModel;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.widget.KtvShareDelegate;
import com.zaltatro.ktv.android.video.adapter.VideoTopicDetailAdapter;
import com.zaltatro.ktv.android.video.request.PagedRequest;
import com.zaltatro.ktv.android.video.util.ScrollDirectionDetector;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频话题详情
 *
 */
@FragmentId(421142839)
public class VideoTopicDetailFragment extends KtvBaseTitleFragment implements ScrollDirectionDetector.ScrollDirectionCallback {

    private KtvScrollableLayout scrollableLayout;
    /**
     * 话题id
     */
    private int talkId;
    /**
     * Created lazily by whichever of loadTopicDetail or onFragmentFirstStart runs first, so the
     * request and the subscription use the same instance.
     */
    private TopicDetailModel topicModel;
    /**
     * 分享底层
     */
    private View multiActionView;
    private TextView nameText;
    private TextView titleText;
    private TextView contentText;
    private TextView numText;
    private ImageView headIcon;
    /**
     * 顶部
     */
    private View headerView;
    private ImageView headerImage;
    /**
     * 录制小图标
     */
    private ImageView recordButton;

    private KtvPTRGridListView gridListView;

    /**
     * 默认空页面
     */
    private EmptyLayout emptyLayout;
    private VideoTopicDetailAdapter adapter;
    /**
     * 分页的lastVideoId
     */
    private long lastVideoId;

    /**
     * Holds the missing-topic dialog so isSpecialFragment creates it at most once and
     * onDestroyView can dismiss it.
     */
    private Dialog dialog;
    private ViewTreeObserverRegister viewTreeObserverRegister;
    /**
     * Skin title color, read once in onCreate and painted on the title bar once the header is
     * scrolled past half its range.
     */
    private int titleColor;

    /**
     * Page size sent with each request. A page with exactly this many videos keeps load-more on,
     * and a shorter page ends paging.
     */
    private final int pageSize = 18;
    /**
     * Handler message codes that only tell the two delayed record-button actions apart in
     * dispatchMessage: showMessageWhat ends in findApmDelegate and hideMessageWhat ends in
     * showRecordButton.
     */
    private static final int showMessageWhat = 52;
    private static final int hideMessageWhat = 53;
    /**
     * 是否正在加载
     */
    private boolean loading = false;
    /**
     * Latest loaded topic, replaced on every page response. Record and share clicks do nothing
     * while it is null.
     */
    private VideoTopicInfo topicInfo;
    /**
     * 滚动顶部的高度
     */
    private int scrollY = 0, maxScrollY = 0;
    /**
     * titleBar获取的位置
     */
    private View titleBar;
    /**
     * 录制按钮slide的偏移量
     */
    private int recordButtonOffset;
    /**
     * Drives the slide-away of the record button in findApmDelegate, while hideAnimator drives the
     * slide-back in showRecordButton. Each method cancels the other animator before starting its
     * own.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleColor = SkinManager2.getInstance().getColor(SkinColorType.TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the container.
        return inflater.inflate(com.zaltatro.android.R.layout.ktv_video_topic_detail_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fromType is 1 when there are no arguments, but 0 when arguments exist without the key.
        // It is only sent in the stat event as fromType#talkId, e.g. 6#42.
        int fromType = 1;
        if (getArguments() != null) {
            talkId = getArguments().getInt("talkId", 0);
            fromType = getArguments().getInt("fromType", 0);
        }
        // Distance the record button slides down when moved away: 82dp converted to pixels.
        recordButtonOffset = CommonUtils.dpToPx(activity, 82);
        UmsAgent.trackEventWithValue(activity, "ktv_click_video_topic", fromType + "#" + talkId);
        initViews(view);
        initListeners();
        // Reset to zero so the first request fetches page one and onTopicLoaded binds the header
        // fields.
        lastVideoId = 0;
        loadTopicDetail();
    }

    private void initViews(View view) {
        titleBar = view.findViewById(com.zaltatro.android.R.id.ktv_common_title_bar);
        titleBar.setBackgroundDrawable(null);
        gridListView = (KtvPTRGridListView) view.findViewById(com.zaltatro.android.R.id.ktv_gridview);
        multiActionView = view.findViewById(com.zaltatro.android.R.id.ktv_common_title_multi_action_img);
        recordButton = (ImageView) view.findViewById(com.zaltatro.android.R.id.ktv_video_topic_detail_img_record);
        scrollableLayout = (KtvScrollableLayout) view.findViewById(com.zaltatro.android.R.id.ktv_video_topic_detail_scroll);
        scrollableLayout.getHelper().setCurrentScrollableContainer(gridListView.getRefreshableView());
        emptyLayout = new EmptyLayout(activity, (AdapterView) gridListView.getRefreshableView(), 0x31);
        // The loading state stays until the first response hides it in onTopicLoaded or
        // showLoadError.
        emptyLayout.showLoading();
        adapter = new VideoTopicDetailAdapter(activity);
        gridListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        gridListView.setSelection(0);
        gridListView.setLoadMoreEnable(false);
        gridListView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridListView.setAdapterByDisPlayMode(adapter, 1);
        gridListView.getRefreshableView().setSelection(0);
        gridListView.setScrollingWhileRefreshingEnabled(true);
        gridListView.setLoadMoreEnable(true);
        // Scroll direction changes come back to this fragment through onStatusChanged and
        // onScrollUp, which move the record button.
        gridListView.setKtvOnScrollListener(new ScrollDirectionDetector(KGCommonApplication.getContext(), this));
        initTitleBar();
        findHeaderViews(view);
        viewTreeObserverRegister = new ViewTreeObserverRegister();
        // Header and title bar heights are only known after layout, so the scroll range is
        // recomputed on every global layout as header height minus title bar height, e.g. 600 -
        // 150 = 450px. The register is destroyed in onDestroyView.
        viewTreeObserverRegister.observe(headerView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollableLayout.setMaxY(headerView.getHeight() - titleBar.getHeight());
                scrollableLayout.setMeasureY(headerView.getHeight() - titleBar.getHeight());
            }
        });
        //是否显示录制小图标
        if (VideoLauncher.canShowVideo()) {
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        recordButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                            // click tracking must not break the click
                        }
                        // With no topic loaded yet there is no talk id to record for.
                        if (topicInfo == null) {
                            return;
                        }
                        // Skipped when AppStatHelper.isRepeatWithin(500) reports a repeat.
                        if (AppStatHelper.isRepeatWithin(500)) {
                            return;
                        }
                        UmsAgent.trackEventWithValue(activity, "ktv_click_video_recording", "3");
                        // Starts recording bound to the loaded topic's id and title.
                        VideoLauncher.startVideoById(activity, topicInfo.getTalkId(), topicInfo.getTalkTitle());
                    }
                }
        );
        scrollableLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY, int END) {
                if (titleBar != null && headerView != null) {
                    scrollY = currentY;
                    maxScrollY = maxY;
                    // The title bar stays transparent with its title hidden until the header is
                    // scrolled past half its range, unless the header is not shown. For example,
                    // with maxY 450 the bar is still clear at 225 and turns titleColor at 226.
                    if (currentY <= maxY / 2 && headerView.isShown()) {
                        titleBar.setBackgroundDrawable(null);
                        getTitleBar().getTitleText().setVisibility(View.INVISIBLE);
                    } else {
                        getTitleBar().getTitleText().setVisibility(View.VISIBLE);
                        getTitleBar().refreshSkin();
                        titleBar.setBackgroundColor(titleColor);
                    }
                }
            }

            @Override
            public void onAction(MotionEvent event, int status, int currentY, int maxY) {
            }
        });
        gridListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // Without network the pull indicator is closed at once, so the list does not stay
                // stuck refreshing.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(com.zaltatro.android.R.string.ktv_no_network));
                    gridListView.onRefreshComplete();
                    return;
                }
                // The loading flag blocks a second request while one is in flight. onTopicResponse
                // or the error callback clears it.
                if (!loading) {
                    loading = true;
                    // Zero means first page, so the response replaces the list instead of
                    // appending to it.
                    lastVideoId = 0;
                    loadTopicDetail();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(com.zaltatro.android.R.string.ktv_no_network));
                    return;
                }
                // Keeps the current lastVideoId, so the model fetches the page after the last
                // video shown.
                if (!loading) {
                    loading = true;
                    loadTopicDetail();
                }
            }
        });
        gridListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide loads are paused while flinging and resumed on any other scroll state, so
                // no loads start for rows that fly past.
                if (scrollState == SCROLL_STATE_FLING) {
                    Glide.with(VideoTopicDetailFragment.this).pauseRequests();
                } else {
                    Glide.with(VideoTopicDetailFragment.this).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        gridListView.getRefreshableView().setOnGridItemClickListener(new KtvGridListView.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skipped when AppStatHelper.isRepeatWithin(700) reports a repeat.
                if (AppStatHelper.isRepeatWithin(700))
                    return;
                Bundle b = new Bundle();
                b.putInt("videoIndex", position);
                // The player fragment receives the whole loaded list and the tapped index.
                // containerId is the same id that onEventMainThread later matches events against.
                b.putParcelableArrayList("videoList", (ArrayList) adapter.getItems());
                b.putInt("containerId", getContainerId());
                b.putInt("fromType", 6);
                FragmentLauncher.startFragment(VideoContainerFragment.class, b);
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // click tracking must not break the click
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(com.zaltatro.android.R.string.ktv_no_network));
                    return;
                }
                // Loading is shown before the loading flag is checked, so a retry made while a
                // request runs simply waits for that response.
                emptyLayout.showLoading();
                if (!loading) {
                    loading = true;
                    lastVideoId = 0;
                    loadTopicDetail();
                }
            }
        });
        multiActionView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                            // click tracking must not break the click
                        }
                        shareTopic();
                    }
                }
        );
    }

    private void shareTopic() {
        // Nothing can be shared before the first topic arrives.
        if (topicInfo == null) {
            return;
        }
        Initiator initiator = Initiator.fromPageKey(getPageKey());
        KtvShareDelegate shareDelegate = new KtvShareDelegate(activity, 4, 30, null);
        shareDelegate.setExtraEnabled(false);
        // Share content is built from the latest topicInfo, which a later page's response may have
        // replaced.
        shareDelegate.setShareContent(ShareContent.fromTopic(activity, topicInfo));
        shareDelegate.show(getActivity(), initiator);
    }

    private void loadTopicDetail() {
        if (topicModel == null) {
            topicModel = new TopicDetailModel(this);
        }
        // Asks for up to pageSize videos after lastVideoId. A value of zero asks for the first
        // page.
        topicModel.load(talkId, lastVideoId, pageSize);
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        initTitleDelegate();
        // The title text stays hidden until the scroll listener shows it, and the bar starts
        // transparent over the header image.
        getTitleBar().getTitleText().setVisibility(View.INVISIBLE);
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().setDividerVisible(false);
        titleBar.setBackgroundDrawable(null);
        // The back arrow is tinted white through the skin color filter so it shows over the
        // darkened header image.
        if (((ImageView) getTitleBar().getBackButton()).getDrawable() != null) {
            Drawable drawable = ((ImageView) getTitleBar().getBackButton()).getDrawable();
            drawable.setColorFilter(SkinManager2.getInstance().getColorFilter(Color.WHITE));
            ((ImageView) getTitleBar().getBackButton()).setImageDrawable(drawable);
        }
    }

    /**
     * find header views
     *
     * @param view root view
     */
    private void findHeaderViews(View view) {
        headerView = view.findViewById(com.zaltatro.android.R.id.ktv_video_topic_detail_header);
        contentText = (TextView) headerView.findViewById(com.zaltatro.android.R.id.ktv_video_topic_content);
        numText = (TextView) headerView.findViewById(com.zaltatro.android.R.id.ktv_video_topic_txt_num);
        nameText = (TextView) headerView.findViewById(com.zaltatro.android.R.id.ktv_video_topic_txt_name);
        headIcon = (ImageView) headerView.findViewById(com.zaltatro.android.R.id.ktv_video_topic_img_head);
        titleText = (TextView) headerView.findViewById(com.zaltatro.android.R.id.ktv_video_topic_txt_title);
        headerImage = (ImageViewCompat) headerView.findViewById(com.zaltatro.android.R.id.ktv_video_topic_detail_img);
        // The count reads as zero until bindTopicInfo formats the real number.
        numText.setText(getString(com.zaltatro.android.R.string.ktv_video_opus_num, "0"));
        // Translucent black behind the header image. bindTopicInfo uses the same color as Glide's
        // placeholder and error drawable.
        headerImage.setBackgroundColor(Color.parseColor("#80000000"));
    }

    @Override
    public void onLazyLoad() {
        if (gridListView != null && gridListView.getRefreshableView() != null) {
            // Scrolls back to the top only when the grid has items.
            if (!adapter.isEmpty()) {
                gridListView.getRefreshableView().setSelection(0);
            }
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Uses the same lazy creation as loadTopicDetail, so the subscription lands on the model
        // that performs the loads.
        if (topicModel == null)
            topicModel = new TopicDetailModel(this);
        topicModel.subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object responseData) {
                // Each response goes to onTopicResponse, which also clears loading.
                onTopicResponse((ResponseData) responseData);
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object throwable) {
                // A failed request only clears loading and logs. The empty layout and pull
                // indicator are left as they were.
                loading = false;
                LogUtils.debug("TopicDetailModel:" + ((Throwable) throwable).getMessage());
            }
        });
    }

    /**
     * show the dialog telling that the topic no longer exists
     */
    public void isSpecialFragment() {
        // The dialog field keeps this to a single dialog. Confirming it dismisses the dialog and
        // closes the fragment.
        if (dialog == null) {
            dialog = DialogHelper.showTipDialog(activity, "该话题已不存在", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    private void onTopicResponse(ResponseData responseData) {
        loading = false;
        // A null first-page result with source TYPE_DEFAULT is treated as a missing topic.
        // Execution still continues below, where the null data fails the instanceof check and goes
        // to showLoadError.
        if (responseData.getData() == null && isFirstPage()) {
            if (responseData.getSource() == ResponseData.TYPE_DEFAULT) {
                isSpecialFragment();
            }
        }
        // Only a VideoTopicInfo with source TYPE_DEFAULT counts as a loaded page. With position
        // TYPE_REMOTE, its message, or a generic service error when the message is empty, is also
        // shown as a toast.
        if (responseData.getSource() == ResponseData.TYPE_DEFAULT && responseData.getData() instanceof VideoTopicInfo) {
            if (responseData.getPosition() == ResponseData.TYPE_REMOTE) {
                if (TextUtils.isEmpty(responseData.getMessage())) {
                    responseData.setMessage(getString(com.zaltatro.android.R.string.ktv_service_error));
                }
                ToastUtils.show(activity, responseData.getMessage());
            }
            onTopicLoaded((VideoTopicInfo) responseData.getData());
        } else {
            showLoadError(responseData.getMessage());
        }
    }

    private void showLoadError(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(com.zaltatro.android.R.string.ktv_service_error);
        }
        ToastUtils.show(activity, message);
        // Hides loading, stops the pull indicator and turns off both pull and load-more, so no
        // further pages are requested after an error.
        emptyLayout.hideAllView();
        gridListView.onRefreshComplete();
        gridListView.setLoadMoreEnable(false);
        gridListView.loadFinish(true);
        gridListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The error view appears only when nothing was loaded. An error on a later page keeps the
        // existing grid.
        if (adapter != null && adapter.isEmpty()) {
            emptyLayout.showError();
        }
    }

    private void bindTopicInfo(VideoTopicInfo info) {
        // A topic with id 0 and no title is treated as missing, yet the fields below are still
        // filled.
        if (info.getTalkId() == 0 && TextUtils.isEmpty(info.getTalkTitle())) {
            isSpecialFragment();
        }
        getTitleBar().getTitleText().setText(info.getTalkTitle());
        titleText.setText(info.getTalkTitle());
        numText.setText(getString(com.zaltatro.android.R.string.ktv_video_opus_num, FormatUtil.formatCount(info.getVideoNum())));
        nameText.setText(info.getTalkCreator() + "  ");
        // The same image URL feeds both the round creator avatar and the full-width header image.
        Glide.with(this).load(ImageUrlUtils.getImageUrl(info.getTalkImg())).priority(com.bumptech.glide.Priority.HIGH)
                .transform(new GlideCircleTransform(getActivity())).into(headIcon);
        Glide.with(this).load(ImageUrlUtils.getImageUrl(info.getTalkImg()))
                .placeholder(new ColorDrawable(Color.parseColor("#80000000")))
                .error(new ColorDrawable(Color.parseColor("#80000000")))
                .override(CommonUtils.getScreenWidth(activity),
                        CommonUtils.dpToPx(activity, 375))
                .transform(new GlideRoundedTransform(getActivity(), 20, 0).setEnabled(false))
                .into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                // Darkens the loaded cover with a 0.5 scale color filter before setting it on the
                // header.
                resource.setColorFilter(CommonUtils.createScaleColorFilter(0.5f));
                headerImage.setImageDrawable(resource);
            }
        });
        contentText.setText(info.getTalkIntroduction());
        // talkId is replaced by the id from the response, so later page requests use it.
        talkId = info.getTalkId();
    }

    private void onTopicLoaded(VideoTopicInfo info) {
        // The loading view and pull indicator are cleared on every successful response, including
        // empty ones.
        emptyLayout.hideAllView();
        gridListView.onRefreshComplete();
        topicInfo = info;
        if (info != null) {
            // Header fields are bound only for the first page. Later pages only update topicInfo.
            if (lastVideoId == 0) {
                bindTopicInfo(info);
            }
        }
        if (info != null && !CollectionUtils.isEmpty(info.getVideoList())) {
            List<VideoInfo> videoList = info.getVideoList();
            // A full page keeps paging on and a shorter one ends it: 18 videos give load-more on
            // and loadFinish(false), while 7 give load-more off and loadFinish(true).
            gridListView.setLoadMoreEnable(videoList.size() == pageSize);
            gridListView.loadFinish(videoList.size() < pageSize);
            gridListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // isFirstPage still sees the old lastVideoId here, so only page one replaces the list.
            // Later pages are appended.
            if (isFirstPage()) {
                adapter.setList(videoList);
            } else {
                adapter.addData(videoList);
            }
            // The last video's id becomes the cursor for the next request.
            lastVideoId = videoList.get(videoList.size() - 1).getVideoId();
        } else {
            gridListView.setLoadMoreEnable(false);
            gridListView.loadFinish(true);
            // On an empty response paging stops. The empty message shows only when the grid holds
            // nothing, so an empty later page keeps what is already loaded.
            if (adapter != null && adapter.isEmpty()) {
                gridListView.setMode(PullToRefreshBase.Mode.DISABLED);
                emptyLayout.setEmptyMessage("暂无话题动态");
                emptyLayout.showEmpty();
            }
        }
    }

    private boolean isFirstPage() {
        return lastVideoId == 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the subscription so responses that arrive after the view is gone do not reach
        // onTopicResponse.
        if (topicModel != null) {
            topicModel.unsubscribe();
        }
        if (gridListView != null) {
            gridListView.setOnScrollListener(null);
        }
        if (viewTreeObserverRegister != null) {
            viewTreeObserverRegister.destroy();
            viewTreeObserverRegister = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Delayed record-button messages may still arrive afterwards. findApmDelegate and
        // showRecordButton return early once the fragment is no longer alive.
        cancelAnimations();
    }

    public void onEventMainThread(PagedRequest event) {
        // Acts only on events with code 18 whose pageSize equals this fragment's container id.
        // Their pageNum is taken as the id of the video to drop from the grid.
        if (event != null && isAlive() && event.event == 18) {
            if (event.pageSize == getContainerId() && adapter != null) {
                removeVideo(event.pageNum);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void removeVideo(int videoId) {
        List<VideoInfo> items = adapter.getItems();
        // Breaks right after the remove, so the for-each iterator is never advanced past a
        // modification. Only the first match is removed, and later items with the same id stay.
        for (VideoInfo each : items) {
            if (each != null && each.getVideoId() == videoId) {
                items.remove(each);
                break;
            }
        }
    }

    @Override
    public void onStatusChanged(boolean visible) {
        if (recordButton != null) {
            // Skips when the slide-away is already running or the button already sits at the full
            // offset.
            if ((showAnimator != null && showAnimator.isRunning()) || recordButton.getTranslationY() == recordButtonOffset) {
                return;
            }
            // Cancels a pending slide-back and posts the slide-away once, after 200ms. Repeated
            // callbacks within that time queue no more messages.
            getHandler().removeMessages(hideMessageWhat);
            if (!getHandler().hasMessages(showMessageWhat)) {
                getHandler().sendEmptyMessageDelayed(showMessageWhat, 200);
            }
        }
    }

    @Override
    public void onScrollUp(boolean up) {
        if (recordButton != null) {
            // Skips when the slide-back is running or the button is already at its resting
            // translation of 0.
            if ((hideAnimator != null && hideAnimator.isRunning()) || recordButton.getTranslationY() == 0) {
                return;
            }
            // Cancels a pending slide-away and posts the slide-back once, after 200ms, so
            // direction flips within that window cancel each other.
            getHandler().removeMessages(showMessageWhat);
            if (!getHandler().hasMessages(hideMessageWhat)) {
                getHandler().sendEmptyMessageDelayed(hideMessageWhat, 200);
            }
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg == null) {
            return;
        }
        // showMessageWhat leads to findApmDelegate, which moves the button away, and
        // hideMessageWhat leads to showRecordButton, which brings it back.
        if (msg.what == showMessageWhat) {
            findApmDelegate();
        } else if (msg.what == hideMessageWhat) {
            showRecordButton();
        }
    }

    /**
     * 隐藏按钮
     */
    private void findApmDelegate() {
        // Guards against handler messages that arrive after the fragment is gone.
        if (!isAlive()) {
            return;
        }
        // A running slide-back is cancelled so the two animators never both drive translationY.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        // Moves the button from its current position down to recordButtonOffset while fading alpha
        // from 1 to 0.3, with deceleration, over 500ms.
        PropertyValuesHolder transAnimation = PropertyValuesHolder.ofFloat("translationY", recordButton.getTranslationY(), recordButtonOffset);
        PropertyValuesHolder fadeAnimation = PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f);
        showAnimator = ObjectAnimator.ofPropertyValuesHolder(recordButton, transAnimation, fadeAnimation);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.setDuration(500L);
        showAnimator.start();
    }

    /**
     * 显示按钮
     */
    private void showRecordButton() {
        if (!isAlive()) {
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
            showAnimator = null;
        }
        // Alpha jumps straight back to full. Only translationY animates, from its current value
        // back to 0 over 400ms.
        recordButton.setAlpha(1f);
        hideAnimator = ObjectAnimator.ofFloat(recordButton, "translationY",
                recordButton.getTranslationY(), 0f);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.setDuration(400L);
        hideAnimator.start();
    }

    private void cancelAnimations() {
        // Both animators are cancelled and dropped, so onStatusChanged and onScrollUp no longer
        // see either one as running.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        hideAnimator = null;
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        showAnimator = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gridListView != null && gridListView.getRefreshableView() != null) {
            // Marks the grid for a configuration change before the adapter redraws its cells.
            gridListView.getRefreshableView().setConfigChange(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onInitTitle() {
        // Clears the light status bar flag so the status icons are drawn light over the header.
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
