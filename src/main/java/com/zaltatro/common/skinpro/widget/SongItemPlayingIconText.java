package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;

/**
 * 单条歌曲正在播放图标和颜色
 */
public class SongItemPlayingIconText extends TextView implements Skinnable {

	private ColorFilter headlineFilter;
	private ColorFilter secondaryFilter;
	private boolean playing = false;
	private Drawable[] drawables;

	public SongItemPlayingIconText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SongItemPlayingIconText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		loadColorFilters();
	}

	private void loadColorFilters() {
		SkinManager2.getInstance();
		secondaryFilter = SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
		SkinManager2.getInstance();
		headlineFilter = SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
	}

	private void updateTextColor() {
		if (playing) {
			setTextColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
		} else {
			setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
		}
	}

	private void updateDrawableColors() {
		may_reset_fliters:{
			if (drawables == null) {
				drawables = getCompoundDrawables();
			}
			if (drawables == null) {
				break may_reset_fliters;
			}
			for (Drawable drawable : drawables) {
				if (drawable != null) {
					drawable.mutate();
					if (playing) {
						drawable.setColorFilter(headlineFilter);
					} else {
						drawable.setColorFilter(secondaryFilter);
					}
				}
			}
		}
	}


	/**
	 * 设置当前的播放状态
	 */
	public void setPlaying(boolean isPlaying) {
		this.playing = isPlaying;
		updateTextColor();
		updateDrawableColors();
	}

	@Override
	public void updateSkin() {
		loadColorFilters();
		updateTextColor();
		updateDrawableColors();
	}
}
