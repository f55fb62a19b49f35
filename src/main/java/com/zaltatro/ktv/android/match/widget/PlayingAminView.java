/*
 * Runs the button's background frame animation while the button is shown and stops it when the
 * button is hidden. The flag read from the styled attributes decides whether the animation
 * restarts even when the view is partly transparent.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zaltatro.android.R;

public class PlayingAminView extends ImageButton
{
	private boolean alwaysAnimate = true;

	public PlayingAminView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PlayingAminView(Context context, AttributeSet attrs, int defStyleAttrbibs)
	{
		super(context, attrs, defStyleAttrbibs);

		// Load in the extras.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_PlayAnimView, defStyleAttrbibs, 0);
		// Reads index 0 of the ktv_PlayAnimView styleable, defaulting to true when the attribute
		// is not set.
		alwaysAnimate = a.getBoolean(0, true);
		
		a.recycle();
	}
	

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);

		boolean visible = false;
		if ((visibility == VISIBLE) && (getVisibility() == VISIBLE))
		{
			visible = true;
			// The view counts as visible only when both the reported change and this view are
			// VISIBLE and every ancestor is shown too.
			visible = isShown();
		}

		AnimationDrawable drawable = (AnimationDrawable) getBackground();
		if (visible)
		{
			if (drawable == null)
				return;
			// With alwaysAnimate false, the animation restarts only at full opacity; calling stop
			// before start makes it replay from the first frame.
			if (alwaysAnimate || getAlpha() == 1.0f)
			{
				drawable.stop();
				drawable.start();
			}
		}
		else
		{
			if (drawable == null)
				return;
			drawable.stop();
		}
	}
}
