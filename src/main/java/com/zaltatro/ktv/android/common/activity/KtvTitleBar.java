/*
 * Wraps the shared KTV title bar views so a page, either a KtvBaseTitleActivity or a
 * KtvBaseFragment, can configure them through one object. The constructor looks up each view by id
 * in the host's layout and attaches one shared click listener, so views missing from that layout
 * stay null and most calls skip them. Clicks are routed by view id to the listeners a page
 * registers. Back falls through to closing the host when no back listener is set. Colours and
 * backgrounds come from SkinManager2 through applyTheme, refresh, setSkinEnabled and refreshSkin,
 * and each of these overwrites what the others set, so the last call wins.
 */
package com.zaltatro.ktv.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.widget.KGTransImageButton;

/**
 * KTV统一的标题条（包括自定义title和自定义的actionbar）
 */
public class KtvTitleBar {
	/**
	 * Views found by id in findViews; each stays null when the host layout lacks that id.
	 * setBackButtonListener and setBackIconColor expect the back view to exist, and
	 * setBackIconColor also expects it to be an ImageView.
	 */
	protected View titleBar = null;
	protected View backButton = null;
	protected ImageView searchButton = null;
	protected KGTransImageButton multiActionButton = null;
	protected TextView titleText = null;
	/** 可有可无的右部按钮Text */
	protected TextView titleRightText;
	/** 可有可无的右部按钮Text的红点 */
	protected View rightTextRedPoint;
	/** 标识标题栏最后点击的时间戳 */
	private long lastTitleClickTime = 0;
	/**
	 * 皮肤是否有效
	 */
	private boolean skinEnabled = true;
	/**
	 * 皮肤管理器
	 */
	private SkinManager2 skinManager = SkinManager2.getInstance();
	/**
	 * 依附的activity
	 */
	private KtvBaseTitleActivity activity;
	/**
	 * 依附的fragment
	 */
	protected KtvBaseFragment fragment;
	/**
	 * 上下文
	 */
	private Context context;
	private View titleDivider;
	/**
	 * Spacer sized to the status bar. Its visibility is left untouched whenever
	 * StatusBarUtils.canSetDarkIcon reports true for the host.
	 */
	private View statusBarBg;

	/**
	 * Callbacks registered by the page, each null until its setter runs. handleClick skips a null
	 * one, except that a null backListener makes back fall through to performBack.
	 */
	private OnCloseListener closeListener;
	private OnTitleBarClickListener titleBarClickListener;
	private OnSearchActionListener searchActionListener;
	private OnMultiActionListener multiActionListener;
	private OnBackClickListener backListener;
	
	/**
	 * Read only in performBack. When true and the fragment is attached, back finishes the whole
	 * host activity instead of just the fragment.
	 */
	private boolean finishActivityOnBack;

	/**
	 * Fragment mode: context is the fragment's activity, and the fragment's view must already
	 * exist because init reads views from fragment.getView(). A null fragment leaves context and
	 * every view null.
	 */
	public KtvTitleBar(KtvBaseFragment fragment) {
		activity = null;
		this.fragment = fragment;
		if(fragment != null)
			this.context = fragment.getActivity();
		init();
	}

	/**
	 * Activity mode: views come from the activity's content, so its layout must be set before this
	 * runs.
	 */
	public KtvTitleBar(KtvBaseTitleActivity activity) {
		this.context = activity;
		this.activity = activity;
		fragment = null;
		init();
	}
	
	public void setBackListener(OnBackClickListener l) {
		backListener = l;
	}

	/**
	 * 初始化 包括查找控件 和 绑定事件
	 */
	private void init() {
		// Views must be found before listeners are bound, because bindClickListeners skips any
		// view that is still null.
		findViews();
		bindClickListeners();
	}

	/**
	 * 查找控件
	 */
	private void findViews() {
		titleBar = findViewById2(R.id.ktv_common_title_bar);
		titleText = (TextView) findViewById2(R.id.ktv_common_title_text);
		backButton = findViewById2(R.id.ktv_common_title_back);
		titleRightText = (TextView) findViewById2(R.id.ktv_common_title_right_text);

		searchButton = (ImageView) findViewById2(R.id.ktv_common_title_search_action_img);
		multiActionButton = (KGTransImageButton) findViewById2(R.id.ktv_common_title_multi_action_img);
		rightTextRedPoint = findViewById2(R.id.ktv_common_title_right_text_redpoint);
		statusBarBg = findViewById2(R.id.ktv_status_bar_bg);
		titleDivider = findViewById2(R.id.ktv_title_divider);
		// Runs once at construction so the spacer matches the device's status bar before the page
		// is shown.
		updateStatusBarHeight();
	}

	public void updateStatusBarHeight() {
		if (statusBarBg != null) {
			// When dark icons can be set for this host, the spacer keeps whatever the layout
			// declared. The cast requires context to be an Activity.
			if(StatusBarUtils.canSetDarkIcon((Activity) context)){
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// From KitKat on, the spacer takes the status bar height read through the
				// application context and is shown. Below that it is hidden.
				statusBarBg.getLayoutParams().height = DeviceUtils.getStatusBarHeight(KGCommonApplication.getContext());
				statusBarBg.setVisibility(View.VISIBLE);
			} else {
				statusBarBg.setVisibility(View.GONE);
			}
		}
	}

	public void setStatusBarVisible(boolean statusBarVisible) {
		if (statusBarBg != null) {
			if(StatusBarUtils.canSetDarkIcon((Activity) context)){
				return;
			}
			// Showing still needs KitKat or later, so on older versions a request to show hides
			// the spacer.
			if (statusBarVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				statusBarBg.setVisibility(View.VISIBLE);
			} else {
				statusBarBg.setVisibility(View.GONE);
			}
		}
	}

	public void setDividerVisible(boolean show) {
		if (titleDivider != null) {
			if (show) {
				titleDivider.setVisibility(View.VISIBLE);
			} else {
				titleDivider.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 绑定监听事件
	 */
	private void bindClickListeners() {
		if (backButton != null)
			backButton.setOnClickListener(clickListener);
		if (titleBar != null)
			titleBar.setOnClickListener(clickListener);
		if (searchButton != null)
			searchButton.setOnClickListener(clickListener);
		if (multiActionButton != null)
			multiActionButton.setOnClickListener(clickListener);
	}

	/**
	 * Activity takes precedence over fragment. With neither set, every lookup yields null.
	 */
	private View findViewById2(int id) {
		if (activity != null)
			return activity.findViewById(id);
		else if (fragment != null)
			return fragment.getView().findViewById(id);
		else
			return null;
	}

	

	/**
	 * 标题栏点击事件监听类
	 * 
	 */
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		/**
		 * 点击事件处理
		 * 
		 * @param view
		 */
		private void handleClick(View view) {
			// Dispatch is by view id, and a click on any other id does nothing.
			int id = view.getId();
			if (id == R.id.ktv_common_title_back) {
				// A registered back listener fully replaces the default, so neither performBack
				// nor closeListener is reached.
				if (backListener != null) {
					backListener.onBackClick(view);
				} else {
					performBack();
				}
			} else if (id == R.id.ktv_common_title_bar) {
				if (titleBarClickListener != null) {
					// 双击
					long currTime = System.currentTimeMillis();
					// Two taps less than 1000 ms apart count as a double tap. Taps at 5000 and
					// 5600 give a gap of 600 and fire onTitleBarDoubleTap. The reset to 0 makes a
					// third tap at 5900 start a new pair instead of firing again. Taps are not
					// timed while no listener is set.
					if (currTime - lastTitleClickTime < 1000) {
						titleBarClickListener.onTitleBarDoubleTap();
						lastTitleClickTime = 0;
					} else {
						lastTitleClickTime = currTime;
					}
				}
			} else if (id == R.id.ktv_common_title_search_action_img) {
				if (searchActionListener != null) {
					searchActionListener.onSearchAction();
				}
			}

			if (id == R.id.ktv_common_title_multi_action_img) {
				if (multiActionListener != null) {
					multiActionListener.onMultiAction();
				}
			}
		}

		@Override
		public void onClick(View view) {
			// Any Throwable from click tracking is swallowed, so handleClick still runs.
			try {
				DataCollector.getInstance().trackClick(view);
			} catch (Throwable t) {
			}
			handleClick(view);
		}
	};

	/**
	 * closeListener runs before the host closes. In activity mode the activity is finished. In
	 * fragment mode the host activity is finished only when finishActivityOnBack is set and the
	 * fragment is attached; otherwise the fragment finishes itself.
	 */
	private void performBack() {
		if (closeListener != null) {
			closeListener.onClose();
		}
		if (activity != null)
			activity.finish();
		if (fragment != null) {
			if (fragment.getActivity() != null && finishActivityOnBack) {
				fragment.getActivity().finish();
			} else {
				fragment.finish(true);
			}
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (titleText == null)
			return;
		// Setting a title also makes the text visible, undoing an earlier setTitleVisible(false).
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}

	/**
	 * 获取标题TextView
	 */
	public TextView getTitleText() {
		return titleText;
	}

	/**
	 * 获取titleBar
	 */
	public View getTitleBar() {
		return titleBar;
	}

	/**
	 * 获取标题栏中后退
	 */
	public View getBackButton() {
		return backButton;
	}

	/**
	 * 显示搜索按钮
	 */
	public void showSearchButton() {
		if (searchButton != null)
			searchButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏搜索按钮
	 */
	public void hideSearchButton() {
		if (searchButton != null)
			searchButton.setVisibility(View.GONE);
	}

	/**
	 * 按皮肤颜色给后退按钮图标着色
	 * 
	 * @param colorType
	 */
	public void setBackIconColor(SkinColorType colorType) {
		Drawable drawable = ((ImageView) getBackButton()).getDrawable();
		if (drawable != null) {
			// mutate gives the drawable its own state, so the tint does not spread to other users
			// of the same icon.
			Drawable mutated = drawable.mutate();
			mutated.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(colorType)));
			((ImageView) getBackButton()).setImageDrawable(mutated);
		}
	}

	/**
	 * 设置搜索图标
	 * 
	 * @param resId
	 */
	public void setSearchIcon(int resId) {
		if (searchButton != null)
			searchButton.setImageResource(resId);
	}

	/**
	 * 显示多操作按钮
	 */
	public void showMultiActionButton() {
		if (multiActionButton != null)
			multiActionButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏多操作按钮
	 */
	public void hideMultiActionButton() {
		if (multiActionButton != null)
			multiActionButton.setVisibility(View.GONE);
	}

	/**
	 * 获取多操作按钮
	 */
	public KGTransImageButton getMultiActionButton() {
		return multiActionButton;
	}

	/**
	 * 应用主题 设置标题栏中各个组件和背景的颜色
	 * 
	 * @param isDefaultSkin
	 */
	public void applyTheme(boolean isDefaultSkin) {
		// Mutated once here so both branches can tint the back icon on its own copy of the state.
		// A back view that is not an ImageView is left untinted.
		Drawable drawableLeft = backButton instanceof ImageView ? ((ImageView) backButton).getDrawable() : null;
		if (drawableLeft != null) {
			drawableLeft.mutate();
		}
		// Default skin: TAB background, PRIMARY_TEXT title, BASIC_WIDGET right text and back icon.
		// The status bar spacer is re-sized and re-shown, which undoes a hide from the other
		// branch.
		if (isDefaultSkin) {
			if (titleBar != null)
				titleBar.setBackgroundColor(skinManager.getColor(SkinColorType.TAB));
			if (titleText != null)
				titleText.setTextColor(skinManager.getColor(SkinColorType.PRIMARY_TEXT));
			if (titleRightText != null)
				titleRightText.setTextColor(skinManager.getColor(SkinColorType.BASIC_WIDGET));
			if (drawableLeft != null)
				drawableLeft.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET)));
			updateStatusBarHeight();
		} else {
			// Other skins: TITLE background, TAB for text and icon, and both the divider and the
			// status bar spacer hidden.
			if (titleBar != null)
				titleBar.setBackgroundColor(skinManager.getColor(SkinColorType.TITLE));
			if (titleText != null)
				titleText.setTextColor(skinManager.getColor(SkinColorType.TAB));
			if (titleRightText != null)
				titleRightText.setTextColor(skinManager.getColor(SkinColorType.TAB));
			if (drawableLeft != null)
				drawableLeft.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TAB)));
			setDividerVisible(false);
			setStatusBarVisible(false);
		}
	}

	/**
	 * 按当前皮肤重新应用主题
	 */
	public void refresh() {
		// Picks the applyTheme branch from the current skin, so it can be called again after a
		// skin change.
		applyTheme(SkinManager2.isDefaultSkin());
	}

	/**
	 * 设置关闭按钮点击事件
	 * 
	 * @param listener
	 */
	public void setBackButtonListener(android.view.View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	/**
	 * 刷新关闭按钮的图标颜色
	 */
	public void refreshCloseIcon() {
		// The close icon is tinted only when the title text currently shows the PRIMARY_TEXT
		// colour, as the default-skin branch of applyTheme sets it. Otherwise the plain resource
		// is shown.
		if (backButton != null && backButton instanceof ImageView) {
			int tmpBackgroundColor = skinManager.getColor(SkinColorType.PRIMARY_TEXT);
			if (titleText == null || titleText.getCurrentTextColor() != tmpBackgroundColor) {
				((ImageView) backButton).setImageResource(R.drawable.ktv_close_btn);
			} else {
				// Loaded fresh and mutated so the tint stays on this copy.
				Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ktv_close_btn);
				drawableLeft.mutate();
				drawableLeft.setColorFilter(SkinManager2.createColorFilter(tmpBackgroundColor));
				((ImageView) backButton).setImageDrawable(drawableLeft);
			}

		}
	}

	/**
	 * 设置后退按钮的样式为王牌逼唱样式
	 */
	public void setKingPkBackIcon() {
		// Also clears the view-level colour filter, so the new icon shows in its own colours.
		if (backButton instanceof ImageView) {
			((ImageView) backButton).setImageResource(R.drawable.ktv_kingpk_back_icon);
			((ImageView) backButton).setColorFilter(null);
		}
	}

	/** 隐藏整个标题栏（页面自己画标题时） */
	public void hide() {
		if (titleBar != null)
			titleBar.setVisibility(View.GONE);
	}

	/** 重新显示标题栏（与 hide 相对） */
	public void show() {
		if (titleBar != null)
			titleBar.setVisibility(View.VISIBLE);
	}

	/** 显示或隐藏标题文字 */
	public void setTitleVisible(boolean visible) {
		if (titleText != null)
			titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 显示或隐藏后退按钮 */
	public void setBackButtonVisible(boolean visible) {
		if (backButton != null)
			backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 显示或隐藏右侧的菜单（右侧文字与更多按钮） */
	public void setRightMenuVisible(boolean visible) {
		// Right text and multi-action button share one visibility; the red point and the search
		// button are not touched.
		int visibility = visible ? View.VISIBLE : View.GONE;
		if (titleRightText != null)
			titleRightText.setVisibility(visibility);
		if (multiActionButton != null)
			multiActionButton.setVisibility(visibility);
	}

	/**
	 * 显示右侧Text
	 */
	public void showRightText() {
		if (titleRightText != null)
			titleRightText.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示右侧Text的红点
	 */
	public void showRightTextRedPoint() {
		if (rightTextRedPoint != null)
			rightTextRedPoint.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右侧Text的红点
	 */
	public void hideRightTextRedPoint() {
		if (rightTextRedPoint != null)
			rightTextRedPoint.setVisibility(View.GONE);
	}

	/**
	 * 设置按钮显示的文字
	 * 
	 * @param text
	 */
	public void setRightText(String text) {
		if (null != this.titleRightText)
			this.titleRightText.setText(text);
	}

	/**
	 * 获取右侧按钮对象Text
	 */
	public TextView getRightText() {
		return titleRightText;
	}

	/**
	 * 设置皮肤是否有效
	 * 
	 * @param skinEnable
	 */
	public void setSkinEnabled(boolean skinEnable) {
		// With skin disabled, icon filters are cleared and texts turn white. With it enabled, the
		// back and multi-action icons are tinted SRC_IN and the texts coloured with
		// TITLE_PRIMARY_COLOR. applyTheme and refresh do not read this flag, so a later call to
		// either recolours the bar regardless.
		skinEnabled = skinEnable;
		if (!skinEnable) {
			if (backButton instanceof ImageView && ((ImageView) backButton).getDrawable() != null)
				((ImageView) backButton).getDrawable().clearColorFilter();
			if (titleText != null)
				titleText.setTextColor(Color.WHITE);
			if (multiActionButton != null && multiActionButton.getDrawable() != null)
				multiActionButton.getDrawable().clearColorFilter();
			if (titleRightText != null)
				titleRightText.setTextColor(Color.WHITE);
			if (searchButton != null && searchButton.getDrawable() != null)
				searchButton.getDrawable().clearColorFilter();
		} else {
			if (backButton instanceof ImageView && ((ImageView) backButton).getDrawable() != null)
				((ImageView) backButton).getDrawable().setColorFilter(
						SkinManager2.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
			if (titleText != null)
				titleText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR));
			if (multiActionButton != null && multiActionButton.getDrawable() != null)
				multiActionButton.getDrawable().setColorFilter(
						SkinManager2.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
			if (titleRightText != null)
				titleRightText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR));
		}
	}

	public void setCloseListener(OnCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setTitleBarClickListener(OnTitleBarClickListener titleBarClickListener) {
		this.titleBarClickListener = titleBarClickListener;
	}

	public void setSearchActionListener(OnSearchActionListener searchActionListener) {
		this.searchActionListener = searchActionListener;
	}

	public void setMultiActionListener(OnMultiActionListener multiActionListener) {
		this.multiActionListener = multiActionListener;
	}

	public static interface OnBackClickListener {
		public void onBackClick(View v);
	}

	public static interface OnSearchActionListener {
		public void onSearchAction();
	}

	public static interface OnMultiActionListener {
		public void onMultiAction();
	}

	public static interface OnTitleBarClickListener {
		public void onTitleBarDoubleTap();
	}

	static interface OnCloseListener {
		public void onClose();
	}

	public void setBackgroundColor(int color) {
		if (titleBar != null)
			titleBar.setBackgroundColor(color);
	}

	public void setBackgroundDrawable(Drawable drawable) {
		if (titleBar != null)
			titleBar.setBackgroundDrawable(drawable);
	}

	/**
	 * Exposes the shared dispatcher so other views carrying these ids can route their clicks
	 * through handleClick.
	 */
	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	/**
	 * Drops focus from the title and clears the listeners and the fragment. After this, a back
	 * click reaches performBack, which then does nothing in fragment mode but still finishes the
	 * activity in activity mode.
	 */
	public void release() {
		if (titleText != null) {
			titleText.setFocusable(false);
			titleText.setFocusableInTouchMode(false);
			titleText.clearFocus();
		}
		closeListener = null;
		titleBarClickListener = null;
		searchActionListener = null;
		multiActionListener = null;
		fragment = null;
		backListener = null;
	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void refreshSkin() {
		// Only the background follows the skin here. Text and icon colours are left to applyTheme
		// or setSkinEnabled.
		applySkinBackground();
	}

	private boolean titleBackgroundEnabled = true;

	/** 标题栏是否有背景：false 时透明（盖在页面头图上），换肤也不再给它上色 */
	public void setTitleBackgroundEnabled(boolean enabled) {
		// The flag is stored first so applySkinBackground, called through refreshSkin, sees it.
		// While it is false, later skin refreshes leave the bar without a background.
		titleBackgroundEnabled = enabled;
		if (enabled) {
			refreshSkin();
		} else if (titleBar != null) {
			titleBar.setBackgroundDrawable(null);
		}
	}

	private void applySkinBackground() {
		if (titleBar == null || !titleBackgroundEnabled)
			return;
		// Image skins give the bar a drawable; every other skin gives it the plain TITLE colour.
		if (SkinManager.isImageSkin()) {
			titleBar.setBackgroundDrawable(SkinManager2.getInstance().getTitleBackgroundDrawable());
		} else if (!SkinManager.isImageSkin()) {
			titleBar.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.TITLE));
		}
	}

	/**
	 * 看大图页的样式：黑底白字，没有分隔线
	 */
	public void applyAlbumStyle() {
		// These colours hold until the next theme, skin or background call.
		if (titleBar != null)
			titleBar.setBackgroundColor(0xFF000000);
		if (titleText != null)
			titleText.setTextColor(0xFFFFFFFF);
		setDividerVisible(false);
	}

	public void applyDefaultSkin() {
		// With neither an image nor a custom skin, the default title drawable is set through
		// setBackgroundDrawable, which ignores titleBackgroundEnabled. Any other skin goes through
		// refreshSkin, which respects that flag.
		if (!SkinManager.isImageSkin() && !SkinManager.isCustomSkin()) {
			setBackgroundDrawable(SkinManager2.getInstance().getDefaultTitleBackgroundDrawable());
		} else {
			refreshSkin();
		}
	}

	public void setAutoStatusBar(boolean autoStatusBar) {
	}
}
