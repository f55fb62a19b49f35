/*
 * Draws a horizontal strip of speed labels with a highlighted copy laid over it, which moves to
 * the chosen cell by changing its left margin. The constructor builds a short three-item set or a
 * full five-item set. Each cell is itemWidth wide plus itemPadding on each side, and the overlay
 * uses that same width. Taps move the overlay and report the index, label and speed value to the
 * listener. setSelectPos moves it by speed value without notifying anyone, and setSpeedEnable only
 * recolours it.
 */
package com.dalvatec.record.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.DimensionUtils;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;

public class VideoSpeedSlider extends FrameLayout {
	/**
	 * labels and speedValues are parallel: position i in both describes the item whose view id is
	 * i.
	 */
	private final String[] labels;
	private final int[] speedValues;
	/**
	 * Stays 0 for the short set and is set to 2, the middle label, for the full set.
	 */
	private int selectedIndex = 0;
	/**
	 * Starts as 40 dp and is converted to pixels in the constructor, for example 120 px at density
	 * 3.
	 */
	private int itemWidth = 40;
	// 间距
	private int itemPadding = 10;
	private float density;
	private TextView selectedLabel;
	private SpeedSelectListener speedCheckListener;

	public VideoSpeedSlider(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		boolean shortSpeedSlider = false;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.VideoSpeedSlider_DalvaTec, defStyle, 0);
			// Reads attribute 0 of the styleable as a boolean; when it is absent the full
			// five-item set is used.
			shortSpeedSlider = a.getBoolean(0, false);
			a.recycle();
		}

		density = getResources().getDisplayMetrics().density;
		itemWidth = (int) (itemWidth * density);

		if (shortSpeedSlider) {
			labels = new String[] { "正常", "慢", "超慢" };
			speedValues = new int[] { 0, 2, 1 };

			// The short set uses a fixed 10 dp padding, for example 30 px at density 3, which
			// gives a 180 px cell.
			itemPadding *= density;
		} else {
			// The full set spreads the screen width over its cells. For example, width 1080,
			// density 3: (1080 + 30 - 6*120) / 5 / 2 = 39 with integer division. Each cell is then
			// 198 px and five cells take 990 px.
			labels = new String[] { "超慢", "慢", "正常", "快", "超快" };
			speedValues = new int[] { 1, 2, 0, 3, 4 };

			selectedIndex = 2;

			// 按屏幕宽度平分间距
			itemPadding = (DimensionUtils.getScreenWidth() + DensityUtils.dp2px(10)
					- (labels.length + 1) * itemWidth) / labels.length / 2;
		}

		LinearLayout itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		itemsLayout.setBackgroundResource(R.drawable.dalvatec_bg_video_speed);

		for (int i = 0; i < labels.length; ++i) {
			TextView item = new TextView(getContext());

			// The id equals the array index and is what selectItem reads back.
			item.setId(i);
			item.setOnClickListener(itemClickListener);
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			item.setTextColor(0xFFFFFFFF);
			item.setGravity(Gravity.CENTER);
			item.setLines(1);
			item.setText(labels[i]);
			// The cell width matches the overlay width, so computeMarginForIndex lands exactly on
			// a cell.
			itemsLayout.addView(item, itemWidth + 2 * itemPadding,
					LayoutParams.MATCH_PARENT);
		}

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44));
		flp.gravity = Gravity.CENTER_VERTICAL;
		addView(itemsLayout, flp);

		flp = new FrameLayout.LayoutParams(itemWidth + 2 * itemPadding,
				LayoutParams.MATCH_PARENT);
		flp.leftMargin = computeMarginForIndex(selectedIndex);
		flp.gravity = Gravity.CENTER_VERTICAL;

		selectedLabel = new TextView(getContext());
		selectedLabel.setLines(1);
		selectedLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		selectedLabel.setTextColor(0xFF181818);
		selectedLabel.setGravity(Gravity.CENTER);
		selectedLabel.setText(labels[selectedIndex]);
		// The tag holds the enabled flag as a Boolean. setSpeedEnable compares against it, so it
		// must be set before that method can run.
		selectedLabel.setTag(true);
		setSpeedSliderBackground(selectedIndex);

		addView(selectedLabel, flp);
	}

	public VideoSpeedSlider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Searches speedValues linearly; a speed not in the current set is ignored. For example, speed
	 * 3 in the full set selects index 3, while in the short set it matches nothing.
	 */
	public void setSelectPos(int speed) {
		int index = -1;
		for (int i = 0; i < speedValues.length; ++i) {
			if (speedValues[i] == speed) {
				index = i;
				break;
			}
		}

		if (index >= 0) {
			selectedIndex = index;

			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) selectedLabel
					.getLayoutParams();
			flp.leftMargin = computeMarginForIndex(index);
			// The params object is changed in place, so a layout pass has to be requested for the
			// new margin to apply.
			selectedLabel.requestLayout();
			selectedLabel.setText(labels[index]);
			setSpeedSliderBackground(index);
		}
	}

	public void setSpeedCheckListener(SpeedSelectListener speedCheckListener) {
		this.speedCheckListener = speedCheckListener;
	}

	public interface SpeedSelectListener {
		void onSpeedSelected(int labelIndex, String speedLabel, int speedValue);
	}

	private final OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			try {
				// Any failure in click tracking is swallowed so that the selection still happens.
				DataCollector.getInstance().trackClick(v);

			} catch (Throwable t) {
			}
			
			selectItem(v);
			
		}
		public void selectItem(final View v) {
			final int selectId = v.getId();
			// Tapping the item that is already selected changes nothing and does not call the
			// listener.
			if (selectId != selectedIndex) {
				selectedIndex = selectId;

				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) selectedLabel
						.getLayoutParams();
				flp.leftMargin = computeMarginForIndex(selectId);
				selectedLabel.requestLayout();
				selectedLabel.setText(labels[selectId]);
				setSpeedSliderBackground(selectId);

				if (speedCheckListener != null) {
					speedCheckListener.onSpeedSelected(selectId,
							labels[selectId], speedValues[selectId]);
				}
			}
		}
	};

	/**
	 * Cells are equal width from the left edge: index 2 with 198 px cells gives a 396 px margin.
	 */
	private int computeMarginForIndex(int index) {
		return (itemWidth + 2 * itemPadding) * index;
	}

	public void setSpeedEnable(boolean enable) {
		// The boolean is boxed and compared with the tag, so repeated calls with the same value do
		// nothing.
		if (!selectedLabel.getTag().equals(enable)) {
			selectedLabel.setTag(enable);
			if (enable) {
				selectedLabel.setTextColor(0xFF181818);
				selectedLabel
						.setBackgroundResource(R.drawable.dalvatec_bg_video_speed_round_on);
			} else {
				selectedLabel.setTextColor(0xFF666666);
				selectedLabel
						.setBackgroundResource(R.drawable.dalvatec_bg_video_speed_round_off);
			}
		}
	}

	/**
	 * The first and last cells get edge-shaped backgrounds and all others the middle one.
	 * setSpeedEnable replaces this background when the state flips.
	 */
	private void setSpeedSliderBackground(int index) {
		if (index == 0) {
			selectedLabel
					.setBackgroundResource(R.drawable.dalvatec_bg_video_speed_bound_left);
		} else if (index == labels.length - 1) {
			selectedLabel
					.setBackgroundResource(R.drawable.dalvatec_bg_video_speed_bound_right);
		} else {
			selectedLabel
					.setBackgroundResource(R.drawable.dalvatec_bg_video_speed_bound_middle);
		}
	}
}
