/*
 * Hosts the launcher's shared content view in a full-screen page for editing home-screen entries.
 * onActivityCreated builds the title bar, moves LauncherManager's content view into a scroll view,
 * turns edit mode on and registers a listener whose events update the tip text. Close, back and
 * "完成" all first require at least 4 children in the main workspace cell layout (container -100,
 * screen 0); close and back then revert the edits, and "完成" saves them. finish and onDestroy both
 * release LauncherManager and unregister the listener.
 */
package com.zaltatro.android.launcher;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

@com.zaltatro.common.base.annotation.FragmentId(value = 572905437)
public class LauncherMoreFragment extends DelegateFragment implements View.OnClickListener {

	private LinearLayout bodyArea;
	private LinearLayout optionArea;
	private Button negativeButton;
	private FrameLayout titleArea;
	
	private View bottomDivider;

	// 标题区域相关
	private View titleView;

	// 内容区域
	private View bodyView;

	private ScrollView scrollView;
	private View launcherView;
	
	private View titleLayout;//标题栏
	private TextView tipsText;//引导提示
	private View closeButton;//返回，关闭按钮
	private TextView sortButton;//“完成”按钮，编辑状态下显示
	
	private View titleContainer;//弹窗标题内容部分
	
	/**
	 * Starts false, so the first toggleEditMode call turns edit mode on; releaseLauncher sets it
	 * back to false.
	 */
	private boolean editMode;
	
	private LauncherListener launcherListener;
	
	private View shadowView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.launcher_all_icon_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		titleArea = (FrameLayout) getView().findViewById(R.id.titleArea);
		
		bodyArea = (LinearLayout) getView().findViewById(R.id.bodyArea);
		optionArea = (LinearLayout) getView().findViewById(R.id.optionArea);
		bottomDivider = getView().findViewById(R.id.kg_bottom_divider);
		negativeButton = (Button) getView().findViewById(R.id.negativeBtn);
		negativeButton.setVisibility(View.GONE);//隐藏取消按钮
		
		//设置标题
		setTitleView(createTitleView());
		
		launcherView = getLayoutInflater().inflate(R.layout.launcher_all_icon,
				null);
		scrollView = (ScrollView) launcherView
				.findViewById(R.id.launcher_scrollview);
		// LauncherManager keeps one content view, which may still be attached from an earlier
		// display; a View can have only one parent, so it is detached first or addView would
		// throw. removeAllViews also clears any siblings in that old parent.
		ViewGroup vg = (ViewGroup) LauncherManager.getInstance(getContext()).getContentView()
				.getParent();
		if (vg != null) {
			vg.removeAllViews();
		}
		scrollView.addView(LauncherManager.getInstance(getContext()).getContentView());
		addBodyView(launcherView);

		//去掉横线
		View e = findViewById(R.id.kg_dialog_bottom_divider_bold);
		if (e != null) {
			e.setVisibility(View.GONE);
		}
		//去掉横线
		View f = findViewById(R.id.titleAreaDivider);//titleDivider
		if (f != null) {
			f.setVisibility(View.GONE);
		}
		
		// editMode is false here, so this toggle enters edit mode and shows the sort button; it
		// must come after createTitleView, which sets sortButton.
		toggleEditMode();//进入编辑状态
		
		//注册监听
		launcherListener = new LauncherListener();
		LauncherManager.getInstance(getContext()).addCallback(launcherListener);
		
		refreshTips();
		
		shadowView = findViewById(R.id.kg_shadow_bg_view);
		// The shadow is sized to the status bar height and is shown only from KitKat on.
		shadowView.getLayoutParams().height = DeviceUtils.getStatusBarHeight();
		int sdk = DeviceUtils.getSdkInt();
		if (sdk >= Build.VERSION_CODES.KITKAT) {
			shadowView.setVisibility(View.VISIBLE);
		} else {
			shadowView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Only the not-enough case changes the tip: it shows the red warning. With 4 or more entries
	 * the tip text from the layout is left as is.
	 */
	private void refreshTips(){
		boolean hasEnough = checkShortcutCount(false);
		if(!hasEnough){//快捷方式数量过少，只做提示，不显示toast
			//没有4个图标时，红色提示
			setTipsState(true, true);
		}
	}

	public void setTitleView(View title) {
		this.titleView = title;
		if (titleArea.getChildCount() > 0) {
			titleArea.removeAllViews();
		}
		if (title != null) {
			titleArea.addView(title);
		}
	}

	/**
	 * Each call wraps the content in a new body cell and appends it; bodyView keeps only the first
	 * view added.
	 */
	public void addBodyView(View contentView) {
		if (contentView == null) {
			return;
		}
		if (bodyView == null) {
			bodyView = contentView;
		}
		View bodyCell = createBodyCell();
		ViewGroup bodyContainer = (ViewGroup) bodyCell
				.findViewById(R.id.bodyContainer);
		bodyContainer.addView(contentView);
		bodyArea.addView(bodyCell, LinearLayout.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		hideDivider();
	}

	protected View createBodyCell() {
		return LayoutInflater.from(getContext()).inflate(
				R.layout.bottom_dialog_body_cell, null);
	}

	private void hideDivider() {
		if (bottomDivider != null) {
			if (bottomDivider.getVisibility() != View.GONE) {
				bottomDivider.setVisibility(View.GONE);
			}
		}
	}

	protected View createTitleView() {
		titleLayout = LayoutInflater.from(
				getContext()).inflate(R.layout.launcher_more_dialog_title_layout, null);
		closeButton = titleLayout
				.findViewById(R.id.close);
		sortButton = (TextView) titleLayout
				.findViewById(R.id.sort);
		tipsText = (TextView) titleLayout
				.findViewById(R.id.tips);
		
		titleContainer = titleLayout.findViewById(R.id.launcher_more_title_layout);
		sortButton.setVisibility(View.GONE);
			
		closeButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		
		DeviceUtils.fitStatusBarInParent(titleContainer, getActivity(), titleContainer.getParent());
		
		return titleLayout;
	}

	@Override
	public void onClick(View v) {
		// A failure in click tracking is swallowed so that handleClick still runs.
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
		}catch(Throwable t){}
		handleClick(v);
	}
	
	public void handleClick(View v) {
		final int viewId = v.getId();
		// The check shows a toast and keeps the page open when the main workspace has fewer than 4
		// entries.
		if (viewId == R.id.close) {//关闭，或者返回
			//关闭时还原编辑前的状态
			if (checkShortcutCount(true)) {// 入口不足4个时提示，不继续
				revertLauncherEdits();
				finish();
			}
		} else
		if (viewId == R.id.sort) {//完成，保存
			if (checkShortcutCount(true)) {// 入口不足4个时提示，不继续
				applyLauncherEdits();
				// This flips editMode and tells LauncherManager the new mode before finish
				// releases it.
				toggleEditMode();//退出编辑状态
				showToast("保存成功", true);
				finish();
			}
		}  
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (checkShortcutCount(true)) {// 入口不足4个时提示，不继续
				revertLauncherEdits();
				finish();
			}
			// BACK is consumed even when the count check fails, so the page stays open and shows
			// the toast instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void revertLauncherEdits(){
		LauncherManager.getInstance(getContext()).revertEdits();
	}
	
	private void applyLauncherEdits(){
		LauncherManager.getInstance(getContext()).saveEdits();
	}
	
	@Override
	public boolean canSlide() {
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
	
	public void showToast(String message, boolean isRight) {
		int media = -1;
		if (isRight) {
			media = R.drawable.common_toast_succeed;
		} else {
			media = R.drawable.common_toast_fail;
		}
		com.zaltatro.common.utils.ToastUtils
		.showIconToast(KGCommonApplication.getContext(), media, message, 0);
	}
	
	/**
	 * Keeps the local flag, the "完成" button and LauncherManager's edit mode in step; launcher
	 * event action 1 also calls this.
	 */
	public void toggleEditMode(){
		editMode = !editMode;
		if (editMode) {
			updateSortButton(true);
			
			LauncherManager.getInstance(getContext()).setEditMode(true);
			
		} else {
			updateSortButton(false);
			
			//变为正常模式
			LauncherManager.getInstance(getContext()).setEditMode(false);
		}
	}
	
	@Override
	public void finish(){
		super.finish();
		releaseLauncher();
	}
	
	private void releaseLauncher(){
		editMode = false;
		LauncherManager.getInstance(getContext()).release();
		LauncherManager.getInstance(getContext()).removeCallback(launcherListener);
	}
	
	private void updateSortButton(boolean isEditMode) {
		if (isEditMode) {
			sortButton.setText("完成");
			sortButton.setVisibility(View.VISIBLE);
		} else {
			sortButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
	   	super.onDestroy();
	   	releaseLauncher();
	}
	
	class LauncherListener implements LauncherManager.LauncherCallback{

		@Override
		public void onEvent(LauncherEvent obj) {
			onLauncherEvent(obj);
		}
		
	}
	
	/**
	 * Action 1 flips edit mode and shows the sort hint; action 4 restores the sort hint only once
	 * the count is 4 or more; action 5 goes to handleShortcutEvent; other actions are ignored.
	 */
	public void onLauncherEvent(LauncherEvent eve){
		final int action = eve.action;
		switch (action) {
		case 1:
			toggleEditMode();
			setTipsState(false, false);
			handleWidgetEvent(eve);
			break;
		case 2:
			handleWidgetEvent(eve);
			break;
		case 4:
			if (checkShortcutCount(false)) {
				//显示提示信息
				setTipsState(false, false);
			}
			setPageState(0, true, null);
			break;
		case 5:
			handleShortcutEvent(eve);
			break;
		default:
			break;
		}
	}

	private void handleWidgetEvent(LauncherEvent eve) {
		// eve.data must be a CellLayout.ShortcutHolder whose view tag is an ItemInfo, or the casts
		// throw ClassCastException.
		final ItemInfo itemInfo = (ItemInfo)((CellLayout.ShortcutHolder) eve.data).view.getTag();
		if(-101L == itemInfo.containerId){
			setPageState(2, false, itemInfo);
		}
	}
	
	private void handleShortcutEvent(LauncherEvent eve) {
		//获取ItemInfo
		final ItemInfo itemInfo = (ItemInfo) ((ProgressCallback.Holder) eve.data).info;
		if (eve.type == 2 || eve.type == 3) {
			if (-100L == itemInfo.containerId) {
				//获取LaunchCell
				CellLayout launCell = LauncherManager.getInstance(getContext()).getCellLayout(
						-100L, 0L);
				int count = launCell.getShortcutsAndWidgets().getChildCount();
				if (LogUtils.isDebug) {
					LogUtils.debug("LauncherMoreFragment", "handleLauncherEnable cellNum: " + count);
				}
				// This test is stricter than checkShortcutCount: with exactly 4 entries it shows
				// the red warning here, while checkShortcutCount still reports enough. With 5
				// entries there is no warning.
				boolean lessOrEqual = count <= 4;//首页入口不能少于4个
				
				if (lessOrEqual) {// 少于或等于的情况
					setTipsState(true/*isTip*/, true/*isRed*/);
					setPageState(1, false, itemInfo);
				} else {
					setPageState(2, false, itemInfo);
				}

			}
		} else if (eve.type == 1) {//添加
			// After an add to the main workspace the tip is chosen again: 3 entries keep the red
			// warning, and 4 or more switch to the sort hint.
			if (-100L == itemInfo.containerId) {
				boolean isOurBtn = checkShortcutCount(false);
				if (isOurBtn) {
					//数量足够，显示排序提示
					setTipsState(false, false);
				} else {//数量不足，红色提示
					setTipsState(true, true);
				}
				setPageState(0, true, null);
			}
		}
	}
	
	
	/**
	 * With isTip true and isRed false nothing changes. Red text stays red until the sort branch
	 * resets its colour from the skin.
	 */
	private void setTipsState(boolean isTip/*or sort*/, boolean isRed) {
		if (isTip) {
			if (isRed) {
				tipsText.setText("首页功能入口不能少于4个");
				int red = Color.parseColor("#ff0000");
				tipsText.setTextColor(red);
			}
		} else {//排序
			tipsText.setText("拖拽可排序或隐藏");
			//使用皮肤的次要文字颜色
			int kugouPrimaryColor = com.zaltatro.common.skinpro.manager.SkinManager2.getInstance().getColor(
					com.zaltatro.common.skinpro.skincolor.SkinColorType.SECONDARY_TEXT);
			tipsText.setTextColor(kugouPrimaryColor);
		}
	}
	
	@Override
	protected void onSkinAllChanged() {
		super.onSkinAllChanged();
	}
	
	private void setPageState(int status, boolean enable, ItemInfo itemInfo){
	}
	
	
	/**
	 * Counts the children of the cell layout for container -100, screen 0. For example, 3 children
	 * gives false, and with isDoClick true the warning toast is shown; 4 children gives true with
	 * no toast.
	 */
	private boolean checkShortcutCount(boolean isDoClick) {
		// 判断主工作区是否少于4个快捷应用
		CellLayout launCell = LauncherManager.getInstance(getContext()).getCellLayout(
				-100L, 0L);
		int count = launCell.getShortcutsAndWidgets().getChildCount();
		
		boolean hasEnough = count >= 4;
		
		if(isDoClick && (!hasEnough)){//点击时数量不足则提示
			showToast("首页功能入口不能少于4个");
		}
		return hasEnough;
	};
}
