/*
 * Hosts two tabbed list fragments under a collapsible header on the contribution page. The
 * header's measured height sets both the background size and the scroll range of a
 * KtvScrollableLayout, and the scroll position then decides whether the title bar is transparent
 * or filled with the skin title color. On a tab switch, the current child, when it is a
 * ScrollableContainer, is handed to the layout's helper so inner and outer scrolling work
 * together. A config switch controls whether a right-hand strategy link appears, and clicking it
 * opens a promotion URL.
 */
package com.zaltatro.ktv.android.contribute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.helper.PageLauncher;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.contribute.ui.ContributeViewDelegate;

@FragmentId(id = 414145426)
public class MyContributeFragment extends KtvSwipeFragmentContainer implements View.OnClickListener {

	private KtvScrollableLayout scrollableLayout;
	/**
	 * Skin title color, read once in setTitleTextColor and painted on titleBar2 once the header is
	 * scrolled past halfway.
	 */
	private int titleColor;
	private View titleBar2;
	/**
	 * Starts as true but is overwritten from config in onViewCreated, before the title bar is
	 * built.
	 */
	private boolean showStrategy = true;
	private View detailHeader;
	private ImageView bgImage;
	private ContributeViewDelegate contributeHelper;
	private String title;
	/**
	 * Holds the header's global layout listener and is destroyed and cleared in onDestroy.
	 */
	private ViewTreeObserverRegister globalLayoutRegister;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_mycontribute_fragment_layout, null);
	}

	@Override
	public void initArguments(Bundle bundle) {
		// Sets the tab and pager ids first, then adds the two tabs. The order of the
		// addTabFragment calls gives their tab positions, 0 and 1.
		setTabViewIds(R.id.ktv_content_tab, R.id.ktv_content_viewpager);
		addTabFragment("蓝鲸音乐评论区", CommentContributeListFragment.class, null);
		addTabFragment("斗歌动态区", KZoneContributeListFragment.class, null);
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Read before setTitleTextColor, which uses the flag to decide whether to show the
		// right-hand text.
		showStrategy = MainConfigManager.getInstance().getBoolean(KtvConfigKeys.ktvappSwitchContribute);
		setTitleTextColor(view);
		// Must follow setTitleTextColor, because it uses scrollableLayout and the right text view
		// that are set up there.
		isSpecialFragment();
	}

	@Override
	public void onLazyLoad() {
		if (scrollableLayout != null) {
			// Resets only the vertical offset and keeps the current horizontal scroll.
			scrollableLayout.scrollTo(scrollableLayout.getScrollX(), 0);
		}
	}

	private void setTitleTextColor(View view) {
		title = getString(R.string.ktv_mycontribute);
		getTitleBar().show();
		getTitleBar().setTitle(title);
		if (showStrategy) {
			getTitleBar().setRightText(getString(R.string.ktv_contribute_strategy));
			getTitleBar().showRightText();
		}
		titleColor = SkinManager2.getInstance().getColor("skin_title", R.color.skin_title);
		getTitleBar().hideSearchButton();
		getTitleBar().hideMultiActionButton();
		titleBar2 = view.findViewById(R.id.ktv_common_title_bar);
		detailHeader = view.findViewById(R.id.ktv_detail_header);
		// The title text starts hidden on a transparent bar. The scroll listener reveals it once
		// the header is scrolled past half its range.
		getTitleBar().getTitleText().setVisibility(View.INVISIBLE);
		titleBar2.setBackgroundDrawable(null);
		getTitleBar().setTitleBackgroundEnabled(false);
		scrollableLayout = view.findViewById(R.id.ktv_ptr_scrollablelayout);
		globalLayoutRegister = new ViewTreeObserverRegister();
		final View bg = view.findViewById(R.id.ktv_mycontribute_bg);
		final View header = view.findViewById(R.id.ktv_header_layout);
		bgImage = view.findViewById(R.id.ktv_mycontribute_img);
		// Runs on every layout pass, so the background and image follow the header's current
		// height and the scroll range is recomputed each time.
		globalLayoutRegister.observe(header, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, header.getHeight());
				if (bg.getHeight() != header.getHeight()) { // new params lay the page out again
					bg.setLayoutParams(params);
					bgImage.setLayoutParams(params);
				}
				// The layout may scroll until only the title bar still covers the header. For
				// example, a 600-pixel header with a 150-pixel title bar gives a maxY of 450.
				scrollableLayout.setMaxY(header.getHeight() - titleBar2.getHeight());
				scrollableLayout.setMeasureY(header.getHeight() - titleBar2.getHeight());
			}
		});
		contributeHelper = new ContributeViewDelegate(this);
		contributeHelper.setView(view);
		addDelegate(contributeHelper);
	}

	@Override
    public void onFragmentFirstStart() {
	    super.onFragmentFirstStart();
	    // Once a child fragment exists, this points the scroll helper at the first tab's inner
	    // scrollable view.
	    if (getCurrentFragment2() != null) {
			if (scrollableLayout != null) {
				scrollableLayout.getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) getCurrentFragment2()).getScrollableView());
			}
	    }
    }

	public void onTabSelected2(int position) {
		super.onTabSelected(position);
		// The type check comes before the cast, so a tab that is not a ScrollableContainer leaves
		// the helper's previous container in place.
		if (getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer && scrollableLayout != null) {
			ScrollableHelper.ScrollableContainer scrollableContainer = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
			scrollableLayout.getHelper().setCurrentScrollableContainer(scrollableContainer);
		}
	}

    @Override
    public void onTabSelected(int currentTab) {
	    // Any failure in show tracking is swallowed, so tab handling still runs.
	    try {
		    DataCollector.getInstance().trackShow((Object) this);
	    } catch (Throwable e) {

	    }
	    onTabSelected2(currentTab);
    }

	private void isSpecialFragment() {
		getTitleBar().getRightText().setOnClickListener(this);
		scrollableLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY, int num) {
				if (titleBar2 == null || detailHeader == null) {
					return;
				}
				// With a maxY of 450, a currentY of 200 keeps the bar transparent and 300 fills
				// it. When the detail header is not shown, the else branch always fills the bar.
				if (currentY <= maxY/2 && detailHeader.isShown()) {
					titleBar2.setBackgroundDrawable(null);
					getTitleBar().getTitleText().setVisibility(View.INVISIBLE);
				} else {
					getTitleBar().getTitleText().setVisibility(View.VISIBLE);
					getTitleBar().setSkinEnabled(true);

					titleBar2.setBackgroundColor(titleColor);
				}
			}

			@Override
			public void onAction(MotionEvent ev, int currentY, int maxY, int measureY) {
			}
		});
	}

	public void initTitleBar(View v) {
		final int id = v.getId();
		// Only the right-hand strategy text opens the promotion page; clicks on other views do
		// nothing here.
		if (id == R.id.ktv_common_title_right_text) {
			PageLauncher.openUrl(KtvUrlConfigKeys.staticPromoteUrl);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {

		}
		initTitleBar(v);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and reset make a second onDestroy call skip the destroy.
		if (globalLayoutRegister != null) {
			globalLayoutRegister.destroy();
			globalLayoutRegister = null;
		}
	}

	@Override
	public boolean hasKtvMiniBar() {
		return true;
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	protected void onInitTitle() {
		StatusBarUtils.clearLightStatusBar(getActivity());
	}
}
