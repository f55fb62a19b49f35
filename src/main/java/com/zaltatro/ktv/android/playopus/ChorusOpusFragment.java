/*
 * Shows the chorus recordings that joined one chorus opus, which arrives in the arguments, under a
 * header with the opus name, the starter's nickname and avatar, the participant count and a button
 * that starts recording a chorus. onFragmentFirstStart loads page 1. The request callback fills
 * the adapter's list and advances pageIndex, and on page 1 it also refreshes the header and the
 * arguments object. Pull-down, pull-up and the error view's retry share the loading and
 * pendingRefresh flags, so only one request runs at a time and a page-1 reload asked for meanwhile
 * runs afterwards. The header background is the starter's avatar, loaded by Glide, blurred and
 * cropped to the header's aspect ratio once the header has a height.
 */
package com.zaltatro.ktv.android.playopus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.RelevantChorusOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonWidgetCornerButton;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.song.adapter.ChorusOpusAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.ChorusOpusListRequest;
import com.zaltatro.ktv.android.record.helper.ChorusRecordHelper;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 合唱歌曲的合唱作品列表界面
 */
@FragmentId(262282932)
public class ChorusOpusFragment extends KtvBaseTitleFragment {

    private KtvPullToRefreshListView pullToRefreshListView;
    private ChorusOpusAdapter chorusOpusAdapter;
    /**
     * Backing list handed to the adapter; created on the first load, cleared when page 1 succeeds,
     * and appended to for later pages.
     */
    private ArrayList<ChorusOpusInfo> opusList;
    private PlayerAvatarBinder playerAvatarHelper;

    private TextView ownerNameText;
    private TextView songNumText;
    private TextView titleTextView;
    private EmptyLayout emptyLayout;
    /**
     * Next page to request; starts at 1, grows by one after each non-empty page, and is reset to 1
     * by pull-down and by the error view's retry.
     */
    private int pageIndex = 1;
    private SkinCommonWidgetCornerButton downloadButton;
    private View headImageView;
    /**
     * True from the moment a request is sent until its success or error callback runs; while set,
     * loadOpusPage returns without sending anything.
     */
    private boolean loading = false;
    private View titleBarView;
    /**
     * Taken from the "CHORUS_INFO" argument; a successful page-1 response overwrites its name,
     * song id, counts and song hash.
     */
    private ChorusOpusInfo chorusOpusInfo;
    private View contentLayout;
    /**
     * Set when a pull-down or retry arrives during a request; the callback then clears it and
     * reloads page 1.
     */
    private boolean pendingRefresh = false;

    private ChorusRecordHelper chorusRecordHelper;

    /**
     * Holds the one-shot layout listener that waits for the header to get a height before its
     * background is drawn.
     */
    private ViewTreeObserverRegister layoutObserverRegister;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_chorus_opus_activty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // pageIndex is still 1 here, so the first load fills the list from the start.
        loadOpusPage(pageIndex);
    }

    private void initViews(View view) {
        setupTitleBar();
        getTitleBar().setTitle(activity.getString(R.string.ktv_chorus_song_title));
        getTitleBar().setBackButtonVisible(true);
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().setDividerVisible(false);
        this.pullToRefreshListView = (KtvPullToRefreshListView) view
                .findViewById(R.id.ktv_chorus_opus_listview);
        // The argument is read only when present; without it chorusOpusInfo stays null.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getParcelable("CHORUS_INFO") != null)
            this.chorusOpusInfo = ((ChorusOpusInfo) bundle.getParcelable("CHORUS_INFO"));
        this.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down while another request is still pending is remembered and starts a
                // fresh page-1 request once that request finishes.
                pageIndex = 1;
                if (loading) {
                    pendingRefresh = true;
                    return;
                }
                loadOpusPage(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here: after a non-empty page pageIndex already points at the next page,
                // and a pull-up during a request is dropped rather than queued.
                loadOpusPage(pageIndex);
            }
        });
        titleBarView = view.findViewById(R.id.ktv_common_title_bar);
        this.titleBarView.setBackgroundResource(R.drawable.ktv_theme_text_bg_top);
        // The adapter gets the opus name from the arguments object, so chorusOpusInfo must already
        // be set at this point.
        this.chorusOpusAdapter = new ChorusOpusAdapter(this, activity, this.chorusOpusInfo.getOpusName());
        this.emptyLayout = new EmptyLayout(this.activity, this.pullToRefreshListView);
        this.emptyLayout.setEmptyMessage(getString(R.string.ktv_chorus_opus_empty));
        // The loading view stays up until the first request's callback hides it or replaces it
        // with the empty or error view.
        this.emptyLayout.showLoading();
        this.emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Retry behaves like a pull-down: it restarts from page 1 or queues itself if a
                // request is in flight.
                pageIndex = 1;
                if (loading) {
                    pendingRefresh = true;
                    return;
                }
                loadOpusPage(pageIndex);
            }
        });
        this.pullToRefreshListView.setLoadMoreEnable(true);
        this.pullToRefreshListView.setAdapter(this.chorusOpusAdapter);
        this.chorusOpusAdapter.setOpusClickListener(new ChorusOpusAdapter.OnOpusClickListener() {
            @Override
            public void onOpusClick(long opusId, String opusName, String opusHash, long ownerId) {
                playOpus(opusId, opusName, opusHash, ownerId);
            }
        });
        initHeadView(view);
        ListViewUtils.disableOverScroll(this.pullToRefreshListView.getRefreshableView());
    }

    private void initHeadView(View view) {
        // With no chorus info the header views are never looked up, and loadOpusPage sends no
        // request either.
        if (this.chorusOpusInfo == null)
            return;
        contentLayout = view.findViewById(R.id.ktv_song_layout_content);
        headImageView = view.findViewById(R.id.ktv_chorus_opus_img_head);
        playerAvatarHelper = new PlayerAvatarBinder(this, headImageView);
        // The avatar is drawn at 60dp, converted to pixels for this screen.
        playerAvatarHelper.setImageSize(CommonUtils.dpToPx(activity, 60.0F));
        playerAvatarHelper.applyLargeBadgeSize();
        this.downloadButton = ((SkinCommonWidgetCornerButton) view
                .findViewById(R.id.ktv_download_progress_btn));
        this.downloadButton.setCornerRadius(
                activity.getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.ktv_common_button_corner_radius_18));
        this.downloadButton.setText(getString(R.string.ktv_chorus_recommend_title));
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            // The helper is created on the first click and reused for later clicks, each time with
            // the current chorusOpusInfo.
            public void onRecommendClick(View v) {
                if (chorusRecordHelper == null) {
                    chorusRecordHelper = new ChorusRecordHelper(true);
                }
                chorusRecordHelper.start(activity, ChorusOpusFragment.this,
                        chorusOpusInfo);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onRecommendClick(v);
            }
        });
        bindOpusInfo(this.contentLayout);
    }

    private void bindOpusInfo(View view) {
        this.titleTextView = (TextView) view.findViewById(R.id.ktv_chorus_opus_txt_songname);
        this.ownerNameText = (TextView) view.findViewById(R.id.ktv_chorus_opus_txt_song_owner_name);
        this.songNumText = (TextView) view.findViewById(R.id.ktv_chorus_opus_txt_song_num);
        this.titleTextView.setText(this.chorusOpusInfo.getOpusName());
        // Nickname, count, avatar and blurred background are set only when the opus has a chorus
        // player; otherwise only the title is filled.
        if (this.chorusOpusInfo.getChorusPlayer() != null) {
            ownerNameText.setText(this.chorusOpusInfo.getChorusPlayer().getNickname());
            String chorusTimesText = getString(R.string.ktv_star_chorus_times,
                    FormatUtil.formatCountWan(this.chorusOpusInfo.getChorusPeopleNum()));
            this.songNumText.setText(chorusTimesText);
            // Plain grey shows until the avatar bitmap arrives and replaces it.
            this.contentLayout.setBackgroundColor(0xFF666666);
            this.playerAvatarHelper.bindPlayer(this.chorusOpusInfo.getChorusPlayer(), false);
            // Glide.with(this) ties the load to this fragment's lifecycle; the bitmap goes to
            // HeadImageTarget rather than straight into a view.
            Glide.with(this)
                    .load(ImageUrlUtils.getImageUrl(this.chorusOpusInfo.getChorusPlayer().getHeadImg()))
                    .asBitmap()
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(new HeadImageTarget());
        }
    }

    @Override
    protected void onDownloadInfo(KtvDownloadInfo info) {
        super.onDownloadInfo(info);
    }

    private void applyDefaultBackground() {
        this.contentLayout.setBackgroundColor(0xFF666666);
    }

    // 头像加载完成后用它做头部背景，加载失败时改用默认头像
    private class HeadImageTarget extends SimpleTarget<Bitmap> {

        @Override
        public void onResourceReady(Bitmap resource,
                                    GlideAnimation<? super Bitmap> glideAnimation) {
            ChorusOpusFragment.this.applyBackgroundWhenLaidOut(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // On failure the default avatar resource is decoded, so the header still gets a
            // background built the same way as a loaded avatar.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_singer_image_default);
            ChorusOpusFragment.this.applyBackgroundWhenLaidOut(bitmap);
        }
    }


    /**
     * 内容区已有高度时直接设置背景，否则等布局完成后再设置
     */
    private void applyBackgroundWhenLaidOut(final Bitmap bitmap) {
        // A zero height means the header has not been laid out yet, and the crop below needs its
        // real width and height.
        if (this.contentLayout.getHeight() != 0) {
            applyBlurBackground(bitmap);
        } else {
            // The listener removes itself after the first layout pass, so the blur and crop run
            // once per bitmap.
            layoutObserverRegister = new ViewTreeObserverRegister();
            layoutObserverRegister.observe(this.contentLayout, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    applyBlurBackground(bitmap);
                    if (layoutObserverRegister != null) {
                        layoutObserverRegister.destroy();
                    }
                }
            });
        }
    }

    /**
     * 将头像模糊后按内容区宽高比裁剪，作为内容区背景；模糊失败时使用原图
     */
    private void applyBlurBackground(Bitmap bitmap) {
        try {
            int height = this.contentLayout.getHeight();
            int width = this.contentLayout.getWidth();
            // A null bitmap falls back to the plain grey background.
            if (bitmap == null) {
                applyDefaultBackground();
                return;
            }
            Bitmap temp = null;
            try {
                // Blur radius 18; an exception or out-of-memory error is logged and leaves temp
                // null, so the unblurred original is used below.
                temp = BitmapBlurUtil.blur(activity, bitmap, 18);
            } catch (Exception | OutOfMemoryError e) {
                LogUtils.error(e);
            }

            if (temp != null) {
                // Keeps the full width and takes the top rows so the bitmap matches the header's
                // aspect ratio, multiplying before dividing so integer math keeps precision.
                // Example: a 200x200 blur with a 1080x540 header gives 200*540/1080 = 100 rows, so
                // a 200x100 bitmap.
                final Bitmap blurBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),
                        temp.getHeight() * height / width, null, false);
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurBitmap);
                this.contentLayout.setBackgroundDrawable(drawable);
            } else {
                // Same crop applied to the unblurred bitmap.
                final Bitmap blurBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight() * height / width, null, false);
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurBitmap);
                this.contentLayout.setBackgroundDrawable(drawable);
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 加载合唱作品的分页数据
     */
    private void loadOpusPage(final int page) {
        // pageIndex records the requested page even when a request in flight makes the method
        // return below.
        pageIndex = page;
        if (this.loading) {
            return;
        }
        if (this.opusList == null) {
            this.opusList = new ArrayList<>();
        }
        // Only a first-page load covers the list with the loading view; later pages use the list's
        // own load-more indicator.
        if (page == 1) {
            this.emptyLayout.showLoading();
        }
        // Without a chorus player nothing is sent, loading stays false and the loading view stays
        // up.
        if (this.chorusOpusInfo != null
                && this.chorusOpusInfo.getChorusPlayer() != null) {
            loading = true;
            new ChorusOpusListRequest(this.activity).request(this.chorusOpusInfo.getChorusPlayer().getPlayerId(),
                    this.chorusOpusInfo.getOpusParentId(), page, 20, new ChorusOpusListRequest.Callback() {
                        @Override
                        public void onSuccess(RelevantChorusOpus opus) {
                            List<ChorusOpusInfo> list = null;
                            // The refresh indicators, the overlay and the loading flag are cleared
                            // first, so a reload queued through pendingRefresh can start at the
                            // end.
                            ChorusOpusFragment.this.pullToRefreshListView.onRefreshComplete();
                            ChorusOpusFragment.this.emptyLayout.hideAllView();
                            loading = false;
                            if (opus != null) {
                                list = opus.getOpusInfos();
                                ChorusOpusInfo opusInfo = opus.getOpusInfo();
                                if (opusInfo != null) {
                                    // Only page 1 refreshes the header and copies the server's
                                    // values into chorusOpusInfo, which the record button later
                                    // passes to ChorusRecordHelper.
                                    if (page == 1) {
                                        ChorusOpusFragment.this.titleTextView.setText(opusInfo.getOpusName());
                                        String chorusTimesText = ChorusOpusFragment.this.getString(R.string.ktv_star_chorus_times, FormatUtil
                                                .formatCountWan(opusInfo.getChorusPeopleNum()));
                                        ChorusOpusFragment.this.songNumText.setText(chorusTimesText);
                                        ChorusOpusFragment.this.chorusOpusInfo.setOpusName(opusInfo.getOpusName());
                                        ChorusOpusFragment.this.chorusOpusInfo.setSongId(opusInfo.getSongId());
                                        ChorusOpusFragment.this.chorusOpusInfo.setChorusNum(opusInfo.getChorusNum());
                                        ChorusOpusFragment.this.chorusOpusInfo.setChorusPeopleNum(opusInfo.getChorusPeopleNum());
                                        ChorusOpusFragment.this.chorusOpusInfo.setSongHash(opusInfo.getSongHash());
                                    }
                                }
                            }

                            // A null or empty page ends loading; on page 1 it also empties the
                            // list and shows the empty message, while on later pages the items
                            // already shown stay.
                            if (CollectionUtils.isEmpty(list)) {
                                ChorusOpusFragment.this.pullToRefreshListView.loadFinish(true);
                                if (page == 1) {
                                    ChorusOpusFragment.this.opusList.clear();
                                    ChorusOpusFragment.this.chorusOpusAdapter.setList(opusList);
                                    ChorusOpusFragment.this.emptyLayout.showEmpty();
                                }
                            } else {
                                // Collects both players of every item (the singer and the chorus
                                // starter) so their decorations can be preloaded for the rows.
                                List<PlayerBase> playerBases = DecorationUtils.convertList(list,
                                        true,
                                        false,
                                        new DecorationUtils.Converter<ChorusOpusInfo, PlayerBase>() {
                                            @Override
                                            public void convert(ChorusOpusInfo item, List<PlayerBase> list) {
                                                list.add(item.getPlayer());
                                                list.add(item.getChorusPlayer());
                                            }
                                        });
                                // Passing a null callback fires the preload without waiting for
                                // it.
                                DecorationManager.getInstance().loadWithCallback(UserIdentity.ofPlayers(playerBases),
                                        (DecorationManager.Callback2) null);
                                // A short page is the last one: 20 items leaves load-more on, 7
                                // items turns it off.
                                ChorusOpusFragment.this.pullToRefreshListView.loadFinish(list.size() < 20);
                                if (page == 1) {
                                    // Page 1 replaces the list; later pages append to it.
                                    ChorusOpusFragment.this.opusList.clear();
                                }
                                ChorusOpusFragment.this.opusList.addAll(list);
                                ChorusOpusFragment.this.chorusOpusAdapter.setList(opusList);
                                // Example: after page 1 returns 20 items pageIndex becomes 2, so
                                // the next pull-up asks for page 2.
                                pageIndex++;
                            }
                            // Runs only after loading is cleared, because loadOpusPage would
                            // otherwise return at once.
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                loadOpusPage(1);
                            }
                        }

                        @Override
                        public void onError(int code, String message, ProtocolError protocolError) {
                            if (ChorusOpusFragment.this.pullToRefreshListView != null) {
                                ChorusOpusFragment.this.pullToRefreshListView.onRefreshComplete();
                            }
                            // A failed later page only shows a toast and keeps the list; a failed
                            // page 1 clears the adapter and shows the error view, whose click
                            // retries.
                            if (page != 1) {
                                ToastUtils.show(ChorusOpusFragment.this.activity, message);
                            } else {
                                ChorusOpusFragment.this.chorusOpusAdapter.clear();
                                ChorusOpusFragment.this.emptyLayout.showError();
                            }
                            // pageIndex does not advance on error, so the next pull-up asks for
                            // the same page again.
                            loading = false;
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                loadOpusPage(1);
                            }
                        }
                    });
        }
    }

    /**
     * Passes the tapped opus to PlayOpusFragment under four bundle keys, then logs a click event.
     */
    private void playOpus(long opusId, String opusName, String opusHash, long ownerId) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        bundle.putString("PLAY_OPUS_NAME_KEY", opusName);
        bundle.putString("PLAY_OPUS_HASH_KEY", opusHash);
        bundle.putLong("PLAY_OWNER_ID_KEY", ownerId);
        FragmentLauncher.startFragment(PlayOpusFragment.class, bundle);
        UmsAgent.trackEvent(activity, "ktv_click_avplaypage_choruslist_works");
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Scrolls the list back to the first row on each lazy load.
        this.pullToRefreshListView.setSelection(0);
    }

    @Override
    protected void onInitTitle() {
        // The status bar uses light icons over the dark title bar.
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public boolean hasMenu() {
        // The title bar's right menu is also hidden in initViews.
        return false;
    }
}
