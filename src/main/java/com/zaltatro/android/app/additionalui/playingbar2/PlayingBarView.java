/*
 * Wraps a preloaded playing-bar view tree. The constructor first detaches the tree from any
 * earlier parent, then bindViews stores the child views in fields and fills the click list, and
 * only then does bindListeners attach handlers that read those fields. Clicks on listed views go
 * through DataCollector tracking and then to the single listener set by setClickListener.
 * adjustLayoutParams re-applies sizes from dimension resources, and applySkinToButtons picks
 * button icons for the current skin. The KtvPlayingBarInterface methods write play state,
 * progress, network icon and opus details into the same views.
 */
package com.zaltatro.android.app.additionalui.playingbar2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.additionalui.PlayingBarCallback;
import com.zaltatro.android.app.additionalui.playingbar.MainPageBottomArcLayout;
import com.zaltatro.android.app.playbar.KGPlayingBarAvatarImageView;
import com.zaltatro.android.app.playbar.PlayingBarMainLayout;
import com.zaltatro.android.app.playbar.PlayingBarMenu;
import com.zaltatro.android.app.playbar.PlayingBarRightRelativeLayout;
import com.zaltatro.android.app.player.helper.WindowLayoutHelper;
import com.zaltatro.android.app.player.musicpkg.PlayerListenPanel;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;
import com.zaltatro.android.app.player.view.PlayerGestureView;
import com.zaltatro.android.mymusic.event.PlayingBarLayoutEvent;
import com.bumptech.glide.Glide;
import com.zaltatro.common.base.TouchableRelativeLayout;
import com.zaltatro.common.base.ktvplayingbar.KtvPlayingBarInterface;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.NavBarUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.KGMiniPlayingBarPlayBtnProgressBg;
import com.zaltatro.ktv.android.common.widget.KGSeekBar;
import com.zaltatro.common.widget.touchcontrol.InterceptableRelativeLayout;
import com.zaltatro.framework.audioad.view.AdTextImageVeiw;
import com.zaltatro.framework.lyric4.FixLineLyricView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the preloaded playing-bar view tree. It binds the child views once, resizes them on
 * request and forwards clicks from a fixed set of child views to one outside listener. It is also
 * the K-song mini bar (KtvPlayingBarInterface): the KTV module's opus player reports its opus,
 * play state and progress to it.
 */
public class PlayingBarView implements PlayingBarViews, KtvPlayingBarInterface {

	private PlayingBarMainLayout mainLayout;
	
	private View rootView;
	private Context context;
	private Resources resources;
	/**
	 * Taken from runModeImage's drawable in bindViews, so that image's drawable must be an
	 * AnimationDrawable or the cast there throws ClassCastException.
	 */
	private AnimationDrawable runModeAnimation;
	private PlayingBarCallback callback;
	
	/** The lyric fail action text view. */
	private TextView lyricFailText;
	private InterceptableRelativeLayout commPlayingBar;
	private TouchableRelativeLayout clickableLayout;
	private KGPlayingBarAvatarImageView albumArt;
	private KGPlayingBarAvatarImageView albumArtDefault;  //默认专辑封面图片
	
	/** The run mode image. */
	private ImageView runModeImage;
	
	private View albumArtLayout;
	private KGMarqueeTextView3 songNameView;
	private KGMarqueeTextView3 singerNameView;
	private View textLayout;
	private PlayingBarRightRelativeLayout rightLayout;
	private FixLineLyricView lyricView;
	private KGSeekBar seekBar;
	private ImageButton nextButton;
	private ImageButton toggleButton;
	private ImageButton currentListButton;
	private LinearLayout playButtonGroup;
	private ImageView unicomImage;

	/** The listen prompt. */
	private ImageView listenPrompt;
	
	private PlayerListenPanel listenPanel;
	
	/** The add song bubble parent. */
	private View bubbleParent;
	
	/** The buffering icon. */
	private View bufferingIcon;

	/** The bg image. */
	private ImageView bgImage;
	
	private KGMiniPlayingBarPlayBtnProgressBg progressBg;
	
	private FrameLayout rightLeftLayout;
	
	/** 歌名区域; */
	private View songNameLayout;
	
	/** 歌手区域 */
	private View singerNameLayout;
	
	/** 广告词 */
	private AdTextImageVeiw adTextView;
	
	private OnClickListener clickListener;
	
	/**
	 * Filled once in bindViews. Both click handlers forward a click only when the clicked view is
	 * in this list, so a new clickable view needs a listener and an entry here.
	 */
	private List<View> clickViews = new ArrayList<View>();
	
	private PlayingBarMenu menu;
	
	private MainPageBottomArcLayout arcLayout;
	
	/**
	 * Needs a context whose resources hold the playing-bar dimensions, strings and drawables,
	 * since binding reads them straight away.
	 */
	public PlayingBarView(Context context) {
		this.context = context;
		this.resources = context.getResources();
		rootView = com.zaltatro.android.app.boot.preload.ViewPreloader.getInstance().getPlayingBarView(context);
		// An Android view can have only one parent, and adding one that still has a parent throws
		// IllegalStateException, so the shared preloaded tree is removed from its old parent
		// before anyone adds it again.
		ViewParent p = rootView.getParent();
		if (p != null && p instanceof ViewGroup) {
			((ViewGroup) p).removeView(rootView);
		}
		// The preloaded root must be an InterceptableRelativeLayout, or this cast throws
		// ClassCastException.
		InterceptableRelativeLayout relativeLayout = ((InterceptableRelativeLayout) rootView);
		relativeLayout.setInterceptable(false);

		// Binding must come first, because bindListeners walks clickViews and dereferences
		// albumArt, rightLayout and menu, which only bindViews sets.
		bindViews(rootView);
		bindListeners();
	}
	
	/**
	 * Each block reads a dimension resource and writes it into the view's existing layout params.
	 * Calling setLayoutParams makes the view request a new layout, so the changes take effect on
	 * the next layout pass.
	 */
	public void adjustLayoutParams() {
		rootView.requestLayout();
		/* update album art */
		int pBtnSize = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_album_foreground_size);
		// The same params object is handed to albumArt, albumArtDefault and runModeImage, so all
		// three share one instance and any later change to it resizes all of them.
		FrameLayout.LayoutParams pBtnParams = (FrameLayout.LayoutParams) albumArt.getLayoutParams();
		pBtnParams.height = pBtnSize;
		pBtnParams.width = pBtnSize;
		albumArt.setLayoutParams(pBtnParams);
		albumArtDefault.setLayoutParams(pBtnParams);
		runModeImage.setLayoutParams(pBtnParams);
		
		//update the background
		int bgSize = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_album_background_size);
		ViewGroup.LayoutParams bgParams = mainLayout.getLayoutParams();
		bgParams.height = bgSize;
		bgParams.width = bgSize;
		mainLayout.setLayoutParams(bgParams);
		
		/* update rightLayout layout */
		int barSize = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_min_height);
		FrameLayout.LayoutParams rightLayoutParams = (FrameLayout.LayoutParams) rightLayout.getLayoutParams();
		rightLayoutParams.height = barSize;
		rightLayoutParams.leftMargin = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_right_layout_margin_left);
		rightLayout.setLayoutParams(rightLayoutParams);

		/* update playButtonGroup layout */
		RelativeLayout.LayoutParams playButtonGroupParams = (RelativeLayout.LayoutParams) playButtonGroup.getLayoutParams();
		playButtonGroupParams.topMargin = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playingbar_button_margin_top);
		playButtonGroupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		playButtonGroup.setGravity(Gravity.CENTER);
		playButtonGroup.setLayoutParams(playButtonGroupParams);
		
		/* update albumArtLayout layout */
		FrameLayout.LayoutParams aalParams = (FrameLayout.LayoutParams)albumArtLayout.getLayoutParams();
		// The left margin is one raw pixel, not a dp value. The bottom margin is negative and
		// converted from dp, so this layout is placed past the bottom edge of its parent.
		aalParams.leftMargin = 1;
		aalParams.bottomMargin = DeviceUtils.dip2px(-5);
		int aalSize = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_album_background_size);
		aalParams.height = aalSize;
		aalParams.width = aalSize;
		albumArtLayout.setLayoutParams(aalParams);
		
		/* update seekBar layout */
		if (seekBar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams)seekBar.getLayoutParams();
			seekBarParams.topMargin = DeviceUtils.dip2px(1);
			int seekBarSize = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_seeker_thumb_size);
			seekBarParams.height = seekBarSize;
			seekBar.setLayoutParams(seekBarParams);
		} else {
			FrameLayout.LayoutParams seekBarParams = (FrameLayout.LayoutParams)seekBar.getLayoutParams();
			seekBarParams.topMargin = DeviceUtils.dip2px(1);
			int seekBarSize = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_seeker_thumb_size);
			seekBarParams.height = seekBarSize;
			seekBar.setLayoutParams(seekBarParams);
		}
		
		/* update clickableLayout layout */
		ViewGroup.LayoutParams cllParams = clickableLayout.getLayoutParams();
		cllParams.height = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_min_height);
		clickableLayout.setLayoutParams(cllParams);
		
		/* update rightLeftLayout layout */
		ViewGroup.LayoutParams rllParams = rightLeftLayout.getLayoutParams();
		rllParams.height = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_album_background_size);
		rllParams.width = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_album_background_size);
		rightLeftLayout.setLayoutParams(rllParams);
		
		/* update play buttons layout */
		int nbSize = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_x_play_bar_btn_size1);
		// As with the album art, one params instance is shared by the toggle, next and
		// current-list buttons, giving all three the same square size.
		ViewGroup.LayoutParams nbParams = toggleButton.getLayoutParams();
		nbParams.height = nbSize;
		nbParams.width = nbSize;
		toggleButton.setLayoutParams(nbParams);
		nextButton.setLayoutParams(nbParams);
		currentListButton.setLayoutParams(nbParams);
		
		/* update lyricView layout */
		lyricView.setTextSize(CommonUtils.dpToPx(context, 12));
		lyricView.setCellRowMargin(CommonUtils.dpToPx(context, 3));
		lyricView.setDisableTouchEvent(true);
		lyricView.setCellAlignMode(3);
		
		/* update textLayout layout */
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)textLayout.getLayoutParams();
		textParams.topMargin = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playingbar_button_margin_top);
		textLayout.setLayoutParams(textParams);
		
		/* update commPlayingBar layout */
		ViewGroup.LayoutParams coParams = commPlayingBar.getLayoutParams();
		int barHeight = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_album_background_size);
		coParams.height = barHeight;
		commPlayingBar.setLayoutParams(coParams);
		
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) songNameView.getLayoutParams();
		nameParams.leftMargin = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playingbar_ringht_area_padding_left);
		songNameView.setLayoutParams(nameParams);
		songNameView.setMaxWidth(KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.playing_bar_primary_text_max_width));
		
		LinearLayout.LayoutParams promptParams = (LinearLayout.LayoutParams)listenPrompt.getLayoutParams();
		promptParams.width = DeviceUtils.dip2px(29);
		promptParams.height = DeviceUtils.dip2px(13);
		listenPrompt.setLayoutParams(promptParams);
		
		ViewGroup.LayoutParams mParams = menu.getLayoutParams();
		mParams.height = KGApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_album_background_size);
		menu.setLayoutParams(mParams);
	}

	/**
	 * Chooses each button's icon by its view id. Buttons with any other id keep their image and
	 * only have the color filter applied. An empty or null array returns at once.
	 */
	public void applySkinToButtons(ImageButton... buttonArr) {
		if (buttonArr == null || buttonArr.length <= 0)
			return ;
		ColorFilter colorFilter = null;
		boolean isColorMode = SkinManager.isColorSkin();
		// A custom skin and a color skin both use the "_skin" drawables, but only a color skin
		// also tints them with the COMMON_WIDGET color using SRC_IN, which keeps each icon's shape
		// and replaces its color.
		boolean isSkin = (SkinManager.isCustomSkin() || isColorMode);
		if (isColorMode) {
			int filterColor = SkinManager2.getInstance().getColor(
					SkinColorType.COMMON_WIDGET);
			colorFilter = new PorterDuffColorFilter(filterColor,
					PorterDuff.Mode.SRC_IN);
		}

		for (ImageButton btn : buttonArr) {
			if (btn.getId() == R.id.playing_bar_toggle) {
				// The tag is Boolean.TRUE after setPlaying and Boolean.FALSE after setPaused. Any
				// other tag, including null, counts as paused and shows the play icon.
				boolean isPlaying = btn.getTag() instanceof Boolean && (Boolean) btn.getTag();
				if (isSkin) {
					if (isPlaying) {
						btn.setImageDrawable(context.getResources().getDrawable(
										R.drawable.skin_kg_ic_playing_bar_pause_default_skin));
					} else {
						btn.setImageDrawable(context.getResources().getDrawable(
										R.drawable.skin_kg_ic_playing_bar_play_default_skin));
					}
				} else {
					if (isPlaying) {
						btn.setImageDrawable(SkinManager2
										.getInstance().getDrawable("skin_kg_ic_playing_bar_pause_default",
														R.drawable.skin_kg_ic_playing_bar_pause_default));
					} else {
						btn.setImageDrawable(SkinManager2
								.getInstance().getDrawable("skin_kg_ic_playing_bar_play_default",
										R.drawable.skin_kg_ic_playing_bar_play_default));
					}
				}
			} else if (btn.getId() == R.id.playing_bar_next) {
				if (isSkin) {
					btn.setImageDrawable(context.getResources().getDrawable(R.drawable.skin_kg_ic_playing_bar_next_default_skin));
				} else {
					btn.setImageDrawable(SkinManager2
									.getInstance().getDrawable("skin_kg_ic_playing_bar_next_default",
													R.drawable.skin_kg_ic_playing_bar_next_default));
				}
			} else if (btn.getId() == R.id.playing_bar_current_list) {
				if (isSkin) {
					btn.setImageDrawable(SkinManager2
									.getInstance().getDrawable("skin_kg_ic_playing_bar_playlist_queue_default_skin",
													R.drawable.skin_kg_ic_playing_bar_playlist_queue_default_skin));
				} else {
					btn.setImageDrawable(SkinManager2
									.getInstance().getDrawable("skin_kg_ic_playing_bar_playlist_queue_default",
													R.drawable.skin_kg_ic_playing_bar_playlist_queue_default));
				}
			}
			// Outside color mode the filter is null, which clears any tint left from an earlier
			// color-skin call.
			btn.setColorFilter(colorFilter);
		}
	}

	/**
	 * Looks up every child view by id and stores it in a field. It also does one-time setup such
	 * as the progress ring flags, seek bar init, accessibility text, icon tint and background, and
	 * it builds the click list.
	 */
	private void bindViews(View rootView) {
		
		adTextView = (AdTextImageVeiw) rootView.findViewById(R.id.kg_audio_ad_playbar_text);
		
		songNameLayout = (View) rootView.findViewById(R.id.playing_bar_song_name_layout);
		
		singerNameLayout = (View) rootView.findViewById(R.id.playing_bar_singer_name_layout);
		
		commPlayingBar = (InterceptableRelativeLayout) rootView.findViewById(R.id.comm_playing_bar);
		
		mainLayout = (PlayingBarMainLayout) rootView.findViewById(R.id.playbar_mainlayout);
		
		clickableLayout = (TouchableRelativeLayout) rootView.findViewById(R.id.playing_bar_clickable_layout);
		
		menu = (PlayingBarMenu) rootView.findViewById(R.id.kg_playingbarmenu_main);
		
		lyricView = (FixLineLyricView) rootView.findViewById(R.id.playingbar_lyric_mini);
		// Everything after this point, the click list included, is bound only when the lyric view
		// is found.
		if (lyricView == null) {
			return ;
		}
		lyricView.setTextSize(CommonUtils.dpToPx(context, 12));
		lyricView.setCellRowMargin(CommonUtils.dpToPx(context, 3));
		lyricView.setDisableTouchEvent(true);
		lyricView.setCellAlignMode(3);
		
		lyricFailText = (TextView) rootView.findViewById(R.id.playingbar_lyric_mini_fail);
		
		bufferingIcon = (View) rootView.findViewById(R.id.playing_bar_buffering_icon);
		
		progressBg = (KGMiniPlayingBarPlayBtnProgressBg)rootView.findViewById(R.id.playing_bar_albumart_progress);
		progressBg.setEnableProgress(true);
		progressBg.setEnableCircle(true);
		
		albumArt = (KGPlayingBarAvatarImageView) rootView.findViewById(R.id.playing_bar_albumart);
		albumArtDefault = (KGPlayingBarAvatarImageView) rootView.findViewById(R.id.playing_bar_albumart_default);
		runModeImage = (ImageView) rootView.findViewById(R.id.run_mode_img);
		
		runModeAnimation = (AnimationDrawable) runModeImage.getDrawable();
		
		albumArtLayout = rootView.findViewById(R.id.playing_bar_albumart_layout);
		songNameView = (KGMarqueeTextView3) rootView.findViewById(R.id.playing_bar_song_name);
		singerNameView = (KGMarqueeTextView3) rootView.findViewById(R.id.playing_bar_singer_name);
		singerNameView.setText(" ");
		textLayout = rootView.findViewById(R.id.playing_bar_text_layout);
		rightLayout = (PlayingBarRightRelativeLayout) rootView.findViewById(R.id.kg_playing_bar_right_right_layout);
		seekBar = (KGSeekBar) rootView.findViewById(R.id.playing_bar_seeker);
		seekBar.init ();
		nextButton = (ImageButton) rootView.findViewById(R.id.playing_bar_next);
		nextButton.setContentDescription(resources.getString(R.string.accessibility_play_next));
		toggleButton = (ImageButton) rootView.findViewById(R.id.playing_bar_toggle);
		currentListButton = (ImageButton) rootView.findViewById(R.id.playing_bar_current_list);
		currentListButton.setContentDescription(resources.getString(R.string.accessibility_play_queue));
		// The toggle button is left out here; its icon depends on the play state tag, which
		// setPlaying and setPaused set before they skin it.
		applySkinToButtons(nextButton, currentListButton);
		
		playButtonGroup = (LinearLayout) rootView.findViewById(R.id.kg_playing_bar_play_button_group);
		unicomImage = (ImageView) rootView.findViewById(R.id.playing_unicom);
		
		listenPrompt = (ImageView) rootView.findViewById(R.id.playing_bar_listen_prompt);

		listenPanel = (PlayerListenPanel)rootView.findViewById(R.id.kg_play_music_pkg_viewstub);
		listenPanel.setPaddingBottomLittle(DeviceUtils.dip2px(1));
		bubbleParent = (View) rootView.findViewById(R.id.playing_bar_add_song_bubble_parent);
		updateUnicomIcon();
		
		// A white skin gets plain white. An image skin gets a drawable built for the bar's
		// background height. Every other skin uses the skin manager's playing-bar background.
		bgImage = (ImageView) rootView.findViewById(R.id.playing_bar_bg);
		if (SkinManager.isWhiteSkin()) {
			bgImage.setImageDrawable(new ColorDrawable(Color
					.parseColor("#ffffff")));
		} else {
			if (SkinManager.isImageSkin()) {
				bgImage.setImageDrawable(SkinManager2.createBackgroundDrawable(
						context,
						context.getResources().getDimensionPixelSize(
								R.dimen.kg_x_play_bar_bg_height)));
			} else {
				bgImage.setImageDrawable(SkinManager2.getInstance().getPlayingBarBackground());
			}
		}
		
		rightLeftLayout = (FrameLayout) rootView.findViewById(R.id.kg_playing_bar_right_left_layout);
		
		// Only these seven views forward clicks to the outside listener. The buttons are not
		// listed, so their clicks are not forwarded here.
		clickViews.add(albumArt);
		clickViews.add(rightLayout);
		clickViews.add(rightLeftLayout);
		clickViews.add(rootView.findViewById(R.id.playing_bar_clickable_bg));
		clickViews.add(rootView.findViewById(R.id.playing_unicom));
		clickViews.add(rootView.findViewById(R.id.kg_audio_ad_playbar_text));
		clickViews.add(runModeImage);
		
		bindArcLayout();
	}
	
	private void bindArcLayout() {
		arcLayout = (MainPageBottomArcLayout) rootView.findViewById(R.id.playing_bar_arc_view);
	}
	
	/**
	 * Tints the download-flow drawable with the PLAYINGBAR_PROGRESS skin color and shows it in
	 * unicomImage. Call it again after a skin change to re-tint.
	 */
	public void updateUnicomIcon() {
		Drawable d = resources.getDrawable(R.drawable.btn_download_flow);
		if (d != null) {
			SkinManager2.getInstance();
			int color = SkinManager2.getInstance().getColor(SkinColorType.PLAYINGBAR_PROGRESS);
			ColorFilter colorFilter = SkinManager2.createColorFilter(color);
			// Drawables loaded from the same resource share constant state. mutate gives this copy
			// its own state, so the color filter does not tint the same drawable used elsewhere.
			d = d.mutate();
			d.setColorFilter(colorFilter);
			unicomImage.setImageDrawable(d);
		}
	}
	
	public PlayingBarCallback getCallback() {
		return callback;
	}
	
	/**
	 * Runs once from the constructor, after bindViews. It attaches the forwarding click handler to
	 * every listed view, then adds extra handling to the unicom image, album art, right layout and
	 * menu.
	 */
	private void bindListeners() {
		for (View btn : clickViews) {
			btn.setOnClickListener(clickHandler);
		}
		
		if (unicomImage == null) {
			return;
		}
		// Replaces the clickHandler this view got in the loop above. The click still reaches
		// clickListener only if BusinessManager does not intercept it first.
		unicomImage.setOnClickListener(new OnClickListener() {
			private void handleClick(View view) {
				if (com.zaltatro.common.business.BusinessManager.isClickIntercepted()) {
					com.zaltatro.common.business.BusinessManager.onInterceptedClick();
					return; 
				}
				if (clickListener != null && clickViews.contains(view))
					clickListener.onClick(view);
			}
			@Override
			public void onClick(View v) {
				// Tracking sits in a catch-all, so any Throwable from the collector is dropped and
				// the click is still handled.
				try{ DataCollector.getInstance().trackClick(v); }catch(Throwable ignored){}
				handleClick(v);
			}
		});
		
		// During a press on the album art the seek bar is made non-focusable, and it is made
		// focusable again on release or cancel. When touchEnabled is false, nothing is changed.
		albumArt.setOnTouchListener(new OnTouchListener() {
			private boolean handleTouch(View v, MotionEvent event) {
				if (!touchEnabled) {
					return false;
				}

				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					seekBar.setFocusable(false);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					seekBar.setFocusable(true);
					break;

				default:
					break;
				}
				// Returning false never consumes the event, so the album art's own click handling
				// still runs after this.
				return false;
			}
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try{ DataCollector.getInstance().trackTouch(v,event); }catch(Throwable ignored){}
				return handleTouch(v, event);
			}
		});
		
		// Fires on the right layout's first layout. It saves that measured height and posts a
		// PlayingBarLayoutEvent so other components can read the new bar height.
		rightLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				NavBarUtils.savePlayingBarHeight(v.getMeasuredHeight());
				EventBus.getDefault().post(new PlayingBarLayoutEvent());
				// Removing itself means the height is saved and the event posted only once, not on
				// every later relayout.
				v.removeOnLayoutChangeListener(this);
			}
		});
		
		// Keeps the press x position and notes whether the finger moved right, so a rightward drag
		// is not also treated as a click.
		rightLayout.setOnTouchListener(new OnTouchListener() {

			// 判断是否右移
			private boolean moveRight;

			private float mDownX;

			private boolean handleTouch(View v, MotionEvent event) {
				PlayingBarRightRelativeLayout obj = (PlayingBarRightRelativeLayout) v;

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					float mMoveX = event.getX();
					// 是否是右移事件
					if (mMoveX - mDownX > 10) {
						moveRight = true;
					}
				}
					break;
				// 首先的得到按下的位置
				case MotionEvent.ACTION_DOWN:
					moveRight = false;
					mDownX = event.getX();
					break;
				// 抬起的时候表示手指离开
				case MotionEvent.ACTION_UP:
					// 右移过则消费抬起事件
					if (!obj.isClickAllowed() && moveRight) {
						return true;
					}
					break;
				}
				return false;
			}
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try{ DataCollector.getInstance().trackTouch(v,event); }catch(Throwable ignored){}
				return handleTouch(v, event);
			}
		});

		// The menu's behind offset and its touch-mode margin threshold both come from the same
		// right-layout margin that adjustLayoutParams applies to rightLayout.
		menu.setBehindOffsetRes(R.dimen.kg_playing_bar_right_layout_margin_left);
		menu.setTouchmodeMarginThreshold(resources.getDimensionPixelSize(R.dimen.kg_playing_bar_right_layout_margin_left));

		// 初始化数据
		if (currentListButton != null) {
			// These are half the button's width and height at binding time, read before the caller
			// has added the tree to a window.
			touchOffsetX = currentListButton.getWidth() / 2;
			touchOffsetY = currentListButton.getHeight() / 2;
		}

	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when the
	 * constructor calls bindListeners, even though it is declared below. It forwards only when a
	 * listener is set and the view is in clickViews.
	 */
	private OnClickListener clickHandler = new OnClickListener() {

		public void handleClick(View view) {
			if (clickListener == null) {
				return;
			}
			if (clickViews.contains(view))
				clickListener.onClick(view);

		}

		@Override
		public void onClick(View v) {
			try{ DataCollector.getInstance().trackClick(v); }catch(Throwable ignored){}
			handleClick(v);
		}
	};
	
	/** 状态互斥：谁出现，谁要设置为VISIBLE */
	public void setAdMode(boolean onAudioAdMode) {
		//如果当前是广告，隐藏歌名、歌手，只显示广告
		if (onAudioAdMode) {
			WindowLayoutHelper.showView(adTextView);
			WindowLayoutHelper.hideViews(singerNameLayout);
			WindowLayoutHelper.hideViews(songNameLayout);
			
			//加载图标也暂时隐藏
			WindowLayoutHelper.hideViews(bufferingIcon);
		} else {
			WindowLayoutHelper.hideViews(adTextView);
			WindowLayoutHelper.showView(singerNameLayout);
			WindowLayoutHelper.showView(songNameLayout);
			
			//在正常歌曲播放时，根据状态显示或隐藏加载图标
			if (com.zaltatro.framework.service.util.PlaybackServiceUtil.isBuffering()) {
				WindowLayoutHelper.showView(bufferingIcon);
			} else {
				WindowLayoutHelper.hideViews(bufferingIcon);
			}
		}
	}

	/**
	 * Read by the album art touch handler. Like all field initializers, this value is set before
	 * the constructor body runs.
	 */
	private boolean touchEnabled = true;

	/**
	 * Set to half the current-list button's size at the end of bindListeners.
	 */
	private int touchOffsetX = 0, touchOffsetY = 0;

	public void setTouchEnabled(boolean enabled) {
		this.touchEnabled = enabled;
	}

	public View getRootView() {
		return rootView;
	}

	public TouchableRelativeLayout getClickableLayout() {
		return clickableLayout;
	}

	public PlayingBarMenu getMenu() {
		return menu;
	}

	public FixLineLyricView getLyricView() {
		return lyricView;
	}

	public AdTextImageVeiw getAdTextView() {
		return adTextView;
	}

	public TextView getLyricFailText() {
		return lyricFailText;
	}

	@Override
	public View getBufferingIcon() {
		return bufferingIcon;
	}

	@Override
	public ImageView getListenPrompt() {
		return listenPrompt;
	}

	public PlayerListenPanel getListenPanel() {
		return listenPanel;
	}

	@Override
	public KGPlayingBarAvatarImageView getAlbumArt() {
		return albumArt;
	}
	
	public KGPlayingBarAvatarImageView getAlbumArtDefault() {
		return albumArtDefault;
	}

	@Override
	public View getAlbumArtLayout() {
		return albumArtLayout;
	}

	public KGMarqueeTextView3 getSingerNameView() {
		return singerNameView;
	}

	@Override
	public KGMarqueeTextView3 getSongNameView() {
		return songNameView;
	}

	@Override
	public View getTextLayout() {
		return textLayout;
	}

	public PlayingBarRightRelativeLayout getRightLayout() {
		return rightLayout;
	}

	public KGSeekBar getSeekBar() {
		return seekBar;
	}

	@Override
	public ImageButton getNextButton() {
		return nextButton;
	}

	@Override
	public ImageButton getToggleButton() {
		return toggleButton;
	}

	@Override
	public ImageButton getCurrentListButton() {
		return currentListButton;
	}

	@Override
	public View getPlayButtonGroup() {
		return playButtonGroup;
	}

	@Override
	public ImageView getUnicomImage() {
		return unicomImage;
	}

	/**
	 * Looks the gesture view up by id on each call. The view with that id must be a
	 * PlayerGestureView or the cast throws.
	 */
	public void setLyricViewClickListener2(PlayerGestureView.OnLyricViewClickListener lyricViewClickListener) {
		((PlayerGestureView) rootView.findViewById(R.id.kg_playingbar_left_lyric))
			.setLyricViewClickListener(lyricViewClickListener);
	}

	public void setClickListener(OnClickListener mOnClickListener) {
		this.clickListener = mOnClickListener;
	}

	/**
	 * Applies skin colors to unplayed text, the played part and the default message. The default
	 * message is the slogan string when showSlogan is true, and the loading-lyric string
	 * otherwise.
	 */
	public void updateLyricStyle(boolean showSlogan) {
		if (lyricView == null) {
			return ;
		}
        lyricView.setNotPlayColor(SkinManager2.getInstance().getColor("skin_playerbar_primary_text",
                R.color.skin_playerbar_primary_text));
        lyricView.setPlayFrontColor(SkinManager2.getInstance().getColor(
                SkinColorType.PLAYINGBAR_PROGRESS));
        lyricView.setDefaultMessageStyle(SkinManager2.getInstance().getColor("skin_playerbar_primary_text",
                R.color.skin_playerbar_primary_text));
		if(showSlogan){
			lyricView.setDefaultMsg(resources.getString(R.string.kugou_slogan));
		}else{
			lyricView.setDefaultMsg(resources.getString(R.string.kg_playingbar_default_loading_lrc));
		}
	}

	/**
	 * Only one of the fail text and the lyric view shows at a time. The lyric view becomes
	 * INVISIBLE, not GONE, so it keeps its space while the fail text is shown.
	 */
	public void setLyricFailVisible(boolean visible) {
		if (visible) {
			lyricFailText.setVisibility(View.VISIBLE);
			lyricView.setVisibility(View.INVISIBLE);
		} else {
			lyricFailText.setVisibility(View.GONE);
			lyricView.setVisibility(View.VISIBLE);
		}
	}
	
	public KGMiniPlayingBarPlayBtnProgressBg getProgressBg() {
		return progressBg;
	}

	// ---- the K-song mini bar: the opus player's reports ----

	@Override
	public void setPlaying() {
		// The tag records the state for applySkinToButtons, which reads it to choose the pause
		// icon here and the play icon after setPaused.
		toggleButton.setTag(Boolean.TRUE);
		applySkinToButtons(toggleButton);
	}

	@Override
	public void setPaused() {
		toggleButton.setTag(Boolean.FALSE);
		applySkinToButtons(toggleButton);
	}

	/** The network icon beside the buttons (mobile data); 0 hides it. */
	@Override
	public void setIcon(int resId) {
		unicomImage.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
		if (resId != 0) {
			unicomImage.setImageResource(resId);
		}
	}

	@Override
	public void onPlayListChanged(boolean isEmpty) {
		// An empty play list disables the next button; a non-empty one enables it again.
		nextButton.setEnabled(!isEmpty);
	}

	@Override
	public void setProgress(float progress) {
		// Treats progress as a fraction of the bar's maximum and truncates it. For example, 0.257
		// with a max of 1000 gives 257.0, so the bar is set to 257.
		seekBar.setProgress((int) (progress * seekBar.getMax()));
	}

	/** The opus's name and its singer's head. */
	@Override
	public void updateSong(long opusId, String opusHash, String headUrl, String opusName) {
		// Shows the opus name as the song title and has Glide load the head image URL into the
		// album art view, using this view's context for the load.
		songNameView.setText(opusName);
		Glide.with(context).load(headUrl).into(albumArt);
	}
}
