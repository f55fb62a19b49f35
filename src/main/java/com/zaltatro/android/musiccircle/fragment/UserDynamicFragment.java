/*
 * Profile-style page for a user's posts. A StickyLayout holds a header made of a cover image, an
 * info view and a large title above UserDynamicSubFragment's list. As the header scrolls away, the
 * title bar fades in, the header content fades out and the tabs stick. Between onViewCreated and
 * onDestroyView the page listens on EventBus. DynamicListEvent fills the info view, and
 * DynamicConfigEvent adds a floating add button. The button opens a ShareImageDialog over a
 * snapshot of the screen. The "title" and "cover" arguments feed the header and the title bar.
 */
package com.zaltatro.android.musiccircle.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.common.comment.widget.StickyLayout;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musiccircle.bean.DynamicConfigInfo;
import com.zaltatro.android.musiccircle.event.DynamicListEvent;
import com.zaltatro.android.musiccircle.event.DynamicConfigEvent;
import com.zaltatro.android.musiccircle.helper.DynamicShareHelper;
import com.zaltatro.android.musiccircle.widget.BottomRoundImageView;
import com.zaltatro.android.musiccircle.widget.DynamicInfoView;
import com.zaltatro.android.musiccircle.widget.MusicZoneTabLayout;
import com.zaltatro.android.musiccircle.widget.ShareImageDialog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.apm.ApmMonitor;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.utils.SkinStateChecker;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;

@ModuleId(id = 873260249)
public class UserDynamicFragment extends DelegateFragment implements View.OnClickListener {

    private StickyLayout stickyLayout = null;
    /**
     * Must implement RecyclerViewProvider, because the sticky layout's obtainer casts it.
     */
    private Fragment subFragment = null;
    private MusicZoneTabLayout tabLayout = null;
    /**
     * Spacer sized to the title bar so the header starts below it.
     */
    private View spaceView;
    private DynamicInfoView infoView = null;
    private View largeTitleView = null;
    private BottomRoundImageView coverView = null;
    /**
     * Reset to null in onDestroyView so a new view creates and attaches a new button.
     */
    private ImageView addButton = null;
    private TextView titleText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_dynamic_fragment, null);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (getChildFragmentManager() != null) {
            Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_fragment);
            if (f != null && f instanceof DelegateFragment) {
                ((DelegateFragment) f).onFragmentPause();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getChildFragmentManager() != null) {
            Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_fragment);
            // The child's result is ignored; the return value always comes from super.
            if (f != null && f instanceof DelegateFragment) {
                ((DelegateFragment) f).onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ApmMonitor.getInstance().start("41039");
        setupTitleBar();
        initViews();

        // The check avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        addButton = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(DynamicListEvent event) {
        // A null or empty list keeps whatever list the info view already shows.
        if (infoView != null && !CollectionUtils.isEmpty((Collection) event.getList())) {
            infoView.setList(event.getList());
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public boolean onLayerChange() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    public void setupTitleBar() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuEnabled(false);
        // The title bar starts fully transparent, matching a scroll position of 0.
        getTitleDelegate().setBackgroundAlpha(0);
        updateSkinTitle();

        getTitleDelegate().setTitle((CharSequence) getArguments().getString("title"));

        // The small title stays invisible until the scroll passes halfway through the header.
        getTitleDelegate().getTitleView().setAlpha(0.0F);

        getTitleDelegate().refreshTitleBar();
        getTitleDelegate().setTitleBarMode(0);
        // The back button is white while it sits over the cover.
        getTitleDelegate().getBackButton().setColorFilter(Color.WHITE);
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        updateSkinTitle();
    }

    private void updateSkinTitle() {
        // Default and custom skins use the default style with the reset background; any other skin
        // takes its own title bar color.
        if (SkinStateChecker.isDefaultSkin() || SkinStateChecker.isCustomSkin()) {
            getTitleDelegate().setDefaultStyle(false);
            getTitleDelegate().resetBackgroundColor();
        } else {
            getTitleDelegate().setDefaultStyle(true);
            getTitleDelegate().setBackgroundColor(SkinManager.getInstance().getTitleBarColor());
        }
    }

    public void initViews() {

        // The child gets an empty Bundle, not this fragment's arguments.
        subFragment = UserDynamicSubFragment.instantiate(getContext(), UserDynamicSubFragment.class.getName(), new Bundle());
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, subFragment)
                .commit();
        stickyLayout = (StickyLayout) findViewById(R.id.stk_layout);
        spaceView = findViewById(R.id.v_space);
        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        if (params != null) {
            // Height is the standard title bar height, plus the status bar height when the actual
            // title bar is taller than standard.
            params.height = getResources().getDimensionPixelSize(R.dimen.common_title_bar_height) + (isTitleBarTall() ? DeviceUtils.getStatusBarHeight() : 0);
        }
        tabLayout = (MusicZoneTabLayout) findViewById(R.id.mztl_layout);
        infoView = (DynamicInfoView) findViewById(R.id.div_info);
        largeTitleView = findViewById(R.id.tv_title_large);
        coverView = (BottomRoundImageView) findViewById(R.id.iv_cover);

        // The cover is loaded as a Bitmap into coverView; with no "cover" argument the view keeps
        // its layout default.
        if (!TextUtils.isEmpty(getArguments().getString("cover"))) {
            Glide.with(this)
                    .load(getArguments().getString("cover"))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            coverView.setImageBitmap(bitmap);
                        }
                    });
        }

        // Same view as largeTitleView, also tv_title_large.
        titleText = (TextView) findViewById(R.id.tv_title_large);
        titleText.setText(getArguments().getString("title"));

        setupStickyLayout();
    }

    private boolean isTitleBarTall() {
        View titleBar = findViewById(R.id.common_title_bar);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // WRAP_CONTENT or MATCH_PARENT heights are negative, so they count as not tall.
        return params != null && params.height > getResources().getDimensionPixelSize(R.dimen.common_title_bar_height);
    }

    public void setVerticalEventBanned(boolean t) {
        if (stickyLayout != null) {
            stickyLayout.setBanVerticalEvent(t);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void setupStickyLayout() {
        // The position argument is ignored; the recycler view always comes from the one sub
        // fragment.
        stickyLayout.setRecyclerViewObtainer(new StickyLayout.RecyclerViewObtainer() {
            @Override
            public View getRecyclerView(int pos) {
                return ((RecyclerViewProvider) subFragment).getRecyclerView();
            }
        });
        stickyLayout.setOnScrollListener(new StickyLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                int headerHeight = stickyLayout.getHeaderHeight();
                // percent = min(scrollY, headerHeight) / headerHeight. With a header of 400,
                // scrollY 100 gives 0.25 and an alpha of 63. scrollY 600 is capped to 1, which
                // gives alpha 255 and sticky tabs.
                float percent = (float) (scrollY > headerHeight ? headerHeight : scrollY) / headerHeight;
                getTitleDelegate().setBackgroundAlpha((int) (255 * percent));
                updateTitleAlpha(percent);
                // The tabs stick only when the header has fully collapsed.
                if (percent >= 1) {
                    tabLayout.onSticky();
                } else {
                    tabLayout.onUnsticky();
                }
            }
        });
    }

    public void updateTitleAlpha(float p) {
        // Below half, nothing fades. Above half, 0.5 to 1 is remapped to 0 to 1; for example 0.75
        // becomes 0.5. The header views are then at half alpha, the small title at half, and the
        // back button takes the skin's primary title color at alpha 127.
        if (p > 0.5f) {
            p = (p - 0.5f) / 0.5f;

            infoView.setAlpha(1 - p);
            largeTitleView.setAlpha(1 - p);
            getTitleDelegate().getTitleView().setAlpha(p);

            int color = SkinManager.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR);
            getTitleDelegate().getBackButton().setColorFilter(Color.argb((int) (p * 255), Color.red(color), Color.green(color), Color.blue(color)));
        } else {
            getTitleDelegate().getTitleView().setAlpha(0);
            infoView.setAlpha(1);
            largeTitleView.setAlpha(1);
            // Resets the back button to opaque white below halfway.
            getTitleDelegate().getBackButton().setColorFilter(Color.WHITE);
        }
    }

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

    public void onEventMainThread(DynamicConfigEvent event) {
        showAddButton(event.getConfigInfo());
    }

    /**
     * Each DynamicConfigEvent calls this; only the first one builds the button.
     */
    private void showAddButton(final DynamicConfigInfo info) {

        // The button is created once per view. The click listener keeps the info from the first event;
        // later events only update the margin.
        if (addButton == null) {
            addButton = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Placed at the bottom right corner. The 45dp bottom margin is replaced by
            // updateAddButtonMargin at the end of this method.
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.rightMargin = DeviceUtils.dip2px(16.0F);
            params.bottomMargin = DeviceUtils.dip2px(45.0F);
            addButton.setLayoutParams(params);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    // Without a network the click only records tracking.
                    if (NetworkUtils.checkNetwork(v.getContext())) {

                        BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), TraceEvents.DYNAMIC_ADD_CLICK));

                        Bitmap cache = null;
                        // Uses the activity's content view for the snapshot, or the parent
                        // fragment's view if that is missing.
                        Activity activity = getActivity();
                        View root;
                        if (activity != null) {
                            root = activity.findViewById(android.R.id.content);
                        } else {
                            root = null;
                        }
                        if (root == null) {
                            Fragment parent = getParentFragment();
                            if (parent != null) {
                                root = parent.getView();
                            }
                        }
                        if (root != null) {
                            // Destroying the cache before building it forces a fresh snapshot
                            // rather than a stale one. If no root is found, the dialog gets a null
                            // background.
                            root.setDrawingCacheEnabled(true);
                            root.destroyDrawingCache();
                            root.buildDrawingCache();
                            cache = root.getDrawingCache();
                        }
                        new ShareImageDialog(getContext(), info)
                                .setBackgroundBitmap(cache)
                                .show();
                        DynamicShareHelper.getInstance().markShown();
                    }
                }
            });
            ((FrameLayout) getView()).addView(addButton);
            // CENTER_INSIDE keeps the icon from being scaled past its own size.
            addButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addButton.setImageResource(R.drawable.ic_main_dynamic_add);
        }

        updateAddButtonMargin();
    }

    private void updateAddButtonMargin() {
        if (addButton != null) {
            ViewGroup.LayoutParams lp = addButton.getLayoutParams();
            // Only FrameLayout params are adjusted; any other kind is left alone.
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                // The bottom margin is 16dp plus the bottom bar height, so the button sits above
                // that bar.
                flp.bottomMargin = DeviceUtils.dip2px(16.0F) + getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
                addButton.setLayoutParams(flp);
            }
        }
    }
}
