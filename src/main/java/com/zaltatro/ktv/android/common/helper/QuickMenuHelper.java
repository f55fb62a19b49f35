/*
 * Animates inline menu panels that expand and collapse inside ListView rows.
 * animateItemsWithListener finds row views by data position and records the positions so
 * isMenuPosition can report rows that are animating. It then starts one MenuAnimation on both
 * panels. The animation moves the expanding panel's bottom margin from -height to 0 and the
 * collapsing one's from 0 to -height, scrolls so the expanded row stays visible, and clears the
 * recorded positions when done. Below API 11, or on first show, no animation runs and
 * scrollToSelection sets the final state.
 */
package com.zaltatro.ktv.android.common.helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;

/**
 * 
 * @ClassName: QuickMenuHelper
 * @Description:快速操作面板动画帮助类
 * 
 */
public class QuickMenuHelper
{

	/**
	 * Index 0 holds the expanding position and index 1 the collapsing one; -1 means none.
	 */
	private static final int pagePositions[]=new int[]{-1,-1};

	public QuickMenuHelper()
	{
		super();

	}
	
	
	public static void animateItems(int expandPosition, int collapsePosition,ListView listView,int expandLinearLayoutId) {
		animateItemsWithListener(expandPosition, collapsePosition, listView, expandLinearLayoutId, false, null);
	}

	public static void animateItemsWithListener(int expandPosition, int collapsePosition,ListView listView,int expandLinearLayoutId, boolean isFirstShowMenu,
			final AnimationEndListener listener) {
		
		// SDK_INT 11 is Honeycomb.
		if(Build.VERSION.SDK_INT>=11 && !isFirstShowMenu){
			setPositions(expandPosition, collapsePosition);
			View expandItemView = null;
			View expandLayoutView = null;
			// Only visible rows have child views, so an off-screen position leaves its view null
			// and it is not animated.
			if(expandPosition>=0){
				expandItemView = getChildAtPosition(listView, expandPosition);	
				if(expandItemView!=null){
					expandLayoutView = expandItemView.findViewById(expandLinearLayoutId);
				}
			}
			
			View collapseItemView = null;
			View collapseLinearLayout = null;
			if(collapsePosition >= 0){
				collapseItemView = getChildAtPosition(listView, collapsePosition);
				if(collapseItemView!=null){
					collapseLinearLayout = collapseItemView.findViewById(expandLinearLayoutId);	
				}
			}

			// One instance serves both panels, and each frame updates both panels' margins
			// together.
			MenuAnimation menuAnimaiton = new MenuAnimation(expandPosition, collapsePosition,listView, expandLinearLayoutId);
			
			if(listener!=null){
				menuAnimaiton.setAnimationListener(new Animation.AnimationListener() {
				    public void onAnimationEnd(Animation animation) {
					listener.onAnimationEnd(animation);
				    }
				    
				    public void onAnimationRepeat(Animation animation) {
				    }
				    
				    public void onAnimationStart(Animation animation) {
				    }
				});
			}
			
			if(expandLayoutView!=null){
				expandLayoutView.startAnimation(menuAnimaiton);		
			}
			if(collapseLinearLayout!=null){
				collapseLinearLayout.startAnimation(menuAnimaiton);		
			}
			// With no visible panel, positions are cleared and the listener gets a null animation
			// right away.
			if(expandLayoutView==null && collapseLinearLayout==null){
				resetPositions();
				if(listener!=null){
				    listener.onAnimationEnd(null);
				}
			}
		}else{
			// The posted scroll runs on the list's UI thread later, after the listener below has
			// already been told the work ended.
			final MenuAnimation menuAnimaiton = new MenuAnimation(expandPosition, collapsePosition,listView, expandLinearLayoutId);
			listView.post(new Runnable()
			{
				public void run()
				{
					menuAnimaiton.scrollToSelection();
				}
			});
			if(listener!=null){
			    listener.onAnimationEnd(null);
			}
		}
	}

	public static class MenuAnimation extends Animation {
		private int expandPosition;
		private int collapsePosition;
		private View expandView;
		private View collapseView;
		private View expandDivider;
		private View collapseDivider;
		private int expandTop;
		private LinearLayout.LayoutParams expandParams;
		private LinearLayout.LayoutParams collapseParams;
		private int itemHeight;
		private boolean isLinearLayout;
		private int expandViewId;
		private int expandHeight;
		private int listHeight;
		private ListView listView;
		private int expandedMargin;
		private int collapsedMargin;
		private boolean finished = false;


		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public MenuAnimation(int expandPosition, int collapsePosition,ListView listView,int expandLinearLayoutId) {
			this.expandPosition = -1;
			this.collapsePosition = -1;
			this.isLinearLayout = false;
			this.finished = false;
			// Duration is 150 ms.
			setDuration(150);
			this.expandViewId = expandLinearLayoutId;
			this.expandPosition = expandPosition;
			this.collapsePosition = collapsePosition;
			this.listView = listView;
			// The height is captured once and used as the viewport bound in every scroll check.
			this.listHeight = this.listView.getHeight();
			if(expandPosition>=0){
				View expandPositionView = getChildAtPosition(this.listView,expandPosition);
				if (expandPositionView != null) {
					this.expandDivider = expandPositionView.findViewById(R.id.ktv_divider);
					if(this.expandDivider!=null){
						this.expandDivider.setVisibility(View.GONE);
					}
			
					// expandTop holds the row's bottom edge, which is where the panel begins.
					this.expandTop = expandPositionView.getBottom();
					this.expandHeight = expandPositionView.getHeight();
					this.expandView = expandPositionView.findViewById(this.expandViewId);
				
					if (this.expandView != null) {
						this.isLinearLayout = this.expandView instanceof LinearLayout;
						// Hidden here; the first frame makes it visible with a fully negative
						// margin.
						this.expandView.setVisibility(View.GONE);
						if (this.isLinearLayout) {
							this.expandView.findViewById(this.expandViewId).setVisibility(View.GONE);
						}
							
						// The cast requires the panel's parent to be a LinearLayout, and
						// itemHeight needs an explicit pixel height in the params for the margin
						// math.
						this.expandParams = ((LinearLayout.LayoutParams)this.expandView.getLayoutParams());
						this.itemHeight = this.expandParams.height;
					} else if (LogUtils.isDebug) {
						LogUtils.error("DEV-KtvQuickMenuHelper", "got null expandView in menu animation");
					}
				}
			}
			
			if(collapsePosition>=0){
				View collasePositionView = getChildAtPosition(this.listView,collapsePosition);
				if (collasePositionView != null) {
					this.collapseDivider = collasePositionView.findViewById(R.id.ktv_divider);
					if(this.collapseDivider!=null){
						this.collapseDivider.setVisibility(View.VISIBLE);
					}
					
					this.collapseView = collasePositionView.findViewById(this.expandViewId);
					if (this.collapseView != null) {
						// The collapse side overwrites isLinearLayout and itemHeight, so both
						// panels are treated as having the same type and height.
						this.isLinearLayout = this.collapseView instanceof LinearLayout;
						this.collapseView.setVisibility(View.VISIBLE);
						if (this.isLinearLayout) {
							this.collapseView.findViewById(this.expandViewId).setVisibility(View.VISIBLE);
						}			
						
						this.collapseParams = ((LinearLayout.LayoutParams)this.collapseView.getLayoutParams());
						this.itemHeight = this.collapseParams.height;
					} else if (LogUtils.isDebug) {
						LogUtils.error("DEV-KtvQuickMenuHelper", "got null collapseView in menu animation");
					}
				}
			}
			
			
		}

		
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0F) {
				if(this.expandView!=null){
					this.expandView.setVisibility(View.VISIBLE);
					if (this.isLinearLayout)
					{
						this.expandView.findViewById(this.expandViewId).setVisibility(View.VISIBLE);
					}
					// With itemHeight 120 at t = 0.25, the margin is -120 + 30 = -90, so 30 px of
					// the panel shows.
					this.expandParams.bottomMargin = (-this.itemHeight + (int)(this.itemHeight * interpolatedTime));
					this.expandView.requestLayout();
					this.expandedMargin = this.expandParams.bottomMargin;
				}
				
				if(this.collapseView!=null){
					 this.collapseView.setVisibility(View.VISIBLE);
					  if (this.isLinearLayout) {
					      this.collapseView.findViewById(this.expandViewId).setVisibility(View.VISIBLE);
					  }
				
					  // With itemHeight 120 at t = 0.25, the margin is -30, so 90 px still shows.
					  this.collapseParams.bottomMargin = (-(int)(this.itemHeight * interpolatedTime));
					  this.collapseView.requestLayout();
					  this.collapsedMargin = this.collapseParams.bottomMargin;
				}
			} else if (!this.finished) {
				if(this.expandView!=null){
					this.expandParams.bottomMargin = 0;
					this.expandView.setVisibility(View.VISIBLE);
					if ((this.expandView instanceof LinearLayout))
					{
						this.expandView.findViewById(this.expandViewId).setVisibility(View.VISIBLE);
					}
				
					this.expandView.requestLayout();
				}
				
				if(this.collapseView!=null){
					this.collapseParams.bottomMargin = 0;
					if((this.collapseView instanceof LinearLayout))
					{
						this.collapseView.findViewById(this.expandViewId).setVisibility(View.GONE);
					}
					this.collapseView.setVisibility(View.GONE);
					this.collapseView.requestLayout();
				}			

				this.finished = true;
				QuickMenuHelper.resetPositions(); 
			}
			
			if(this.expandView!=null){
				// Bottom of the expanding row plus the visible part of its panel. A collapsing row
				// above it shrinks the content, so its negative margin is subtracted. Example:
				// expandTop 750, itemHeight 120 and margin -60 give 810, which is more than a list
				// height of 800, so the list scrolls.
				int scrollHeight = this.expandTop + this.itemHeight + this.expandedMargin;
				if(this.collapseView!=null){
				   if(this.expandPosition>this.collapsePosition){
					  scrollHeight += this.collapsedMargin;
				   }else if((this.expandTop + this.itemHeight) < this.listHeight){
					  scrollHeight += this.collapsedMargin;
				   }
				}				
				if (scrollHeight > this.listHeight) {
				       // The header count is added because setSelectionFromTop takes list
				       // positions that include headers, while expandPosition excludes them.
				       this.listView.setSelectionFromTop(this.expandPosition + this.listView.getHeaderViewsCount(), 
				    		   this.listHeight - (this.expandHeight + this.itemHeight + this.expandParams.bottomMargin));
				}			
			}

		}

		
		/**
		 * Applies the end state without animation and uses the panels' current margins for the
		 * scroll check.
		 */
		public void scrollToSelection() {
			if(this.collapseView!=null){
				this.collapseView.setVisibility(View.GONE);
			}
			if(this.expandView!=null){
				this.expandView.setVisibility(View.VISIBLE);
				if(this.expandDivider!=null){
					this.expandDivider.setVisibility(View.GONE);
				}
				
				int scrollHeight = this.expandTop + this.itemHeight + this.expandParams.bottomMargin;
				if(this.collapseView!=null){
				   if(this.collapseDivider!=null){
					   this.collapseDivider.setVisibility(View.VISIBLE);
				   }		   		   
				   scrollHeight += this.collapseParams.bottomMargin;
				}
				
				if (scrollHeight > this.listHeight) {
				       this.listView.setSelectionFromTop(this.expandPosition + this.listView.getHeaderViewsCount(), 
				    		   this.listHeight - (this.expandHeight + this.itemHeight + this.expandParams.bottomMargin));
				}
			}

		}

	}

	public static interface AnimationEndListener {
		public void onAnimationEnd(Animation animation);
	}

	public static boolean isMenuPosition(int position) {
		// Negative positions never match, even though -1 marks an empty slot.
		return (position >= 0) && ((pagePositions[0] == position) || (pagePositions[1] == position));
	}

	private static void resetPositions() {
		pagePositions[0] = -1;
		pagePositions[1] = -1;
	}

	private static void setPositions(int expandPosition, int collapsePosition) {
		if (expandPosition >= 0) {
			pagePositions[0] = expandPosition;
		} else {
			pagePositions[0] = -1;
		}
		if (collapsePosition >= 0) {
			pagePositions[1] = collapsePosition;
		} else {
			pagePositions[1] = -1;
		}
	}


	public static View getChildAtPosition(ListView listView,int position) {
		View result = null;
		// Converts a data position to a child index. Example: position 5, first visible 3 and 1
		// header gives 5 - (3 - 1) = 3; an off-screen row returns null.
		position -= listView.getFirstVisiblePosition()-listView.getHeaderViewsCount();
		if (position >= 0 && position < listView.getChildCount()) {
			result = listView.getChildAt(position);
		}
		return result;
	}
}
