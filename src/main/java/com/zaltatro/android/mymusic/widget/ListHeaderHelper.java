/*
 * Builds a vertical header view meant to be placed in a list: a centered content container for
 * caller views, then a blank strip of playing-bar height when showPlayingBar is true, then a
 * spacer at the bottom. init must run first: until then getRootLayout returns null, addContentView
 * drops views and removeContentView returns false.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.zaltatro.android.R;

public class ListHeaderHelper
{
	private ListView listView;
	private LinearLayout rootLayout;
	private LinearLayout contentLayout;
	private View bottomView;
	private View spacerView;
	private int spacerHeight;
	private Context context;
	private boolean showPlayingBar;

	public ListHeaderHelper(Context ctx, ListView listView)
	{
		this.context = ctx;
		this.listView = listView;
	}

	public void init()
	{
		buildLayout();
	}

	/**
	 * Before init the spacer does not exist, so the height is only stored; buildLayout then
	 * creates the spacer with WRAP_CONTENT, so call this after init for the height to take effect.
	 */
	public void setSpacerHeight(int height)
	{
		spacerHeight = height;
		if (spacerView != null)
		{
			// The cast holds because the spacer was added to a LinearLayout with
			// LinearLayout.LayoutParams.
			LayoutParams params = (LayoutParams) spacerView.getLayoutParams();
			params.height = spacerHeight;
			spacerView.setLayoutParams(params);
		}
	}
	
	private void buildLayout()
	{
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.addView(contentLayout, params);
		// The blank strip reserves the playing bar's height, so the last content is not hidden
		// beneath the bar.
		if (showPlayingBar)
		{
			bottomView = new View(context);
			int maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.playing_bar_height_without_shadow);
			LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
			rootLayout.addView(bottomView, params2);
		}
		spacerView = new View(context);
		LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootLayout.addView(spacerView, params3);
		// AbsListView.LayoutParams are the type a list view expects on its header and item views.
		rootLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public LinearLayout getRootLayout()
	{
		return rootLayout;
	}
	
	public void addContentView(View view)
	{
		if (contentLayout != null)
		{
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			contentLayout.addView(view, params);
		}
	}
	
	public boolean removeContentView(View view)
	{
		if (contentLayout != null)
		{
			contentLayout.removeView(view);
			return true;
		}
		return false;
	}

}
