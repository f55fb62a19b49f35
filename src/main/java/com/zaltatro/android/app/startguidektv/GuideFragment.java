/*
 * Base for the guide pager's pages: it inflates the page frame by position, sets up the title and
 * content container, and gives subclasses helpers for inflating content, toggling visibility and
 * starting or cancelling view animations. Per-page play-once flags live in GuideActivity's
 * pageEnabled array and are read and written through isEnabledAt and setEnabledAt. Subclasses must
 * call super.onViewCreated first, since that is where contentContainer is found. They override
 * startEntryAnimation and stopAnimations, which do nothing here, and onPageChanged lets the pager
 * stop every page's animations but the current one's.
 */
package com.zaltatro.android.app.startguidektv;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.percent.PercentRelativeLayout;

@SuppressLint("NewApi")
public class GuideFragment extends Fragment {

    /**
     * Frame layout per pager position; the fifth entry has no matching HighlightText, so
     * onCreateView skips the title setup for it.
     */
    public static final int[] layoutIds = {R.layout.kg_guide_layout_ktv, R.layout.kg_guide_layout_ktv,
            R.layout.kg_guide_layout_ktv, R.layout.kg_guide_layout_ktv,
            R.layout.kg_guide_layout_app_recommend_page_ktv};
    /**
     * Title text for the first four positions, indexed by position.
     */
    protected final HighlightText[] pages = new HighlightText[]{
            new HighlightText("乐友号", "绽放音乐新姿态", "给你出色的歌单、视频、专栏"),
            new HighlightText("汽车音效", "炫酷登场",
                    "让你的爱车搭配专属音效"),
            new HighlightText("猜你喜欢", "全新改版",
                    "更懂你，更多惊喜"),
            new HighlightText("歌词制作", "工具", "打造你的专属歌词")
    };

    protected View contentView;
    protected ImageView topTitleView, middleTitleView, personView;
    protected RelativeLayout contentLayout;
    protected int position;
    protected PercentRelativeLayout contentContainer;
    private final int duration = 500;
    private int screenWidth = 0;
    private AnimatorSet animatorSet = null;


    /**
     * Returns false when the fragment is not attached to a GuideActivity, so no sequence plays;
     * position must be a valid index into pageEnabled.
     */
    protected boolean isEnabledAt(int position) {
        if (getActivity() instanceof GuideActivity) {
            return ((GuideActivity) getActivity()).pageEnabled[position];
        }
        return false;
    }

    /**
     * Does nothing when not attached to a GuideActivity.
     */
    protected void setEnabledAt(int position, boolean enabled) {
        if (getActivity() instanceof GuideActivity) {
            ((GuideActivity) getActivity()).pageEnabled[position] = enabled;
        }
    }

    /**
     * Fills the shared GuideLayoutInfo from the default display only while it is not valid, so
     * later fragments skip the lookup; needs an attached activity.
     */
    protected void initScreenSize() {
        if (!GuideLayoutInfo.getInstance().isValid()) {
            Activity activity = getActivity();
            Display display = activity.getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            GuideLayoutInfo.getInstance().setDimensions(screenWidth, display.getHeight(),
                    DeviceUtils.dip2px(activity, 272.0F));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments position stays 0 and the first layout is used.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }

        View contentView = inflater.inflate(layoutIds[position], container, false);
        if (position < pages.length) {
            TextView titleView = (TextView) contentView.findViewById(R.id.iv_title);
            TextView secondaryTitleView = (TextView) contentView
                    .findViewById(R.id.iv_secondary_title);
            PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) titleView
                    .getLayoutParams();
            // Shift the title's top margin down by 2dp, kept as a percent of the screen height
            int[] screenSizes = DeviceUtils.getScreenSize(KGCommonApplication.getContext());
            // Worked case: a 1920px-high screen at 0.10 gives 192px; adding 6px for 2dp gives
            // 198/1920, about 0.103.
            int originTopMargin = (int) (screenSizes[1] * params.getPercentLayoutInfo().topMarginPercent);
            float toTopPercent = 1.0F * (originTopMargin + DeviceUtils
                    .dip2px(KGCommonApplication.getContext(), 2.0F)) / screenSizes[1];
            params.getPercentLayoutInfo().topMarginPercent = toTopPercent;

            titleView.setText(pages[position].buildHighlightedSpan());
            if (secondaryTitleView != null) {
                secondaryTitleView.setText(pages[position].buildAltHighlightedSpan());
            }

            // Both titles are filled but then hidden with GONE, so they take no space in the page.
            titleView.setVisibility(View.GONE);
            if (secondaryTitleView != null) {
                secondaryTitleView.setVisibility(View.GONE);
            }
        }

        contentView.setTag(position);
        return contentView;
    }

    /**
     * Inflates without a parent and adds the view to contentContainer, full width and horizontally
     * centered, with a top margin percent of 0 in simple mode and 0.04 otherwise. contentContainer
     * must already be set by onViewCreated.
     */
    protected View inflateContent(int layoutId) {
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (isSimpleMode()) {
            params.getPercentLayoutInfo().topMarginPercent = 0f;
        } else {
            params.getPercentLayoutInfo().topMarginPercent = 0.04f;
        }
        contentContainer.addView(view, params);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every later inflateContent call in the subclasses adds to this container.
        contentContainer = (PercentRelativeLayout) findViewByIdSafe(R.id.guide_content_container);

        // The start button, when the layout has one, begins INVISIBLE so it keeps its space.
        if (findViewByIdSafe(R.id.btn_start) != null) {
            findViewByIdSafe(R.id.btn_start).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Below API 11 neither the screen size nor the title views are set up, and those fields
        // stay null.
        if (!supportsAnimation()) {
            return;
        }
        initScreenSize();

        topTitleView = (ImageView) findViewByIdSafe(R.id.top_title);
        middleTitleView = (ImageView) findViewByIdSafe(R.id.middle_title);
        personView = (ImageView) findViewByIdSafe(R.id.content_person);
        contentLayout = (RelativeLayout) findViewByIdSafe(R.id.content);

        if (contentLayout != null) {
            DeviceUtils
                    .fitStatusBar(contentLayout, getActivity(), false);
        }
    }

    /**
     * Returns null before onCreateView has returned or after the view is destroyed, instead of
     * failing.
     */
    public View findViewByIdSafe(int id) {
        View view = getView();
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    public boolean supportsAnimation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Returns true unconditionally, so each page uses its static inset layout and
     * startEntryAnimation returns early in GuideFirstFragment, GuideFourthFragment and
     * GuideFifthFragment.
     */
    public static boolean isSimpleMode() {
        return true;
    }

    protected Animation loadTranslateAnimation() {
        return AnimationUtils.loadAnimation(getActivity(), R.anim.guide_in_translationy);
    }

    protected Animation loadScaleAnimation() {
        return AnimationUtils.loadAnimation(getActivity(), R.anim.guide_in_scale);
    }

    /**
     * Hidden views become INVISIBLE, not GONE, so layout positions stay fixed; null views and an
     * empty list are ignored.
     */
    protected void setViewsVisibility(boolean visible, View... targets) {
        if (targets == null || targets.length <= 0) {
            return;
        }

        for (View view : targets) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void startEntryAnimation() {
    }

    public void stopAnimations() {
    }

    /** Told to every built page when the pager selects or settles on a page: the others stop their animations. */
    public void onPageChanged(int current) {
        if (current != position) {
            stopAnimations();
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the activity has saved its
     * state, where commit would throw; any exception is printed and ignored.
     */
    public void removeSelf() {
        try {
            getFragmentManager().beginTransaction().remove(GuideFragment.this)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each animation is cancelled and then loses its listener, so no callback reaches the page
     * after this call; nulls are skipped.
     */
    protected void cancelAnimations(Animation... animations) {
        if (animations == null || animations.length <= 0) {
            return;
        }

        for (Animation animation : animations) {
            if (animation != null) {
                animation.cancel();
                animation.setAnimationListener(null);
            }
        }
    }

    /**
     * A delay of 0 or less starts at once; otherwise the start is posted to the target view's
     * queue. A null target or animation does nothing.
     */
    protected void startAnimationDelayed(int delayMillis, final View target,
                                         final Animation animation) {
        if (target == null || animation == null) {
            return;
        }

        if (delayMillis <= 0) {
            target.startAnimation(animation);
        } else {
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    target.startAnimation(animation);
                }
            }, delayMillis);
        }
    }
}
