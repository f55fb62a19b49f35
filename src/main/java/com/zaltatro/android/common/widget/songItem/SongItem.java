/*
 * Builds one row of a song list entirely in code and exposes its child views so list code can fill
 * and toggle them. The constructor loads a few drawables, caches the current skin colours and then
 * builds the view tree in a fixed order: a playing indicator bar, a left slot for the play icon or
 * checkbox, optional ranking space, and a content area holding a title row, a singer row and a
 * right-hand cluster of action buttons. setCurIsPlaying and setCanUseNetService colour the title
 * and singer, and remember which skin colour keys they used. updateSkin rereads the colours and
 * resolves those keys again, so a skin change keeps the row's playing or idle look. The private
 * setKGMusicIcon overloads map a ScanHelper state number to showing, hiding or greying the small
 * icon in front of the singer name.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.utils.ButtonDrawableUtils;
import com.zaltatro.android.common.utils.FeatureSwitch;
import com.zaltatro.android.common.widget.FavImageView;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;
import com.zaltatro.android.common.widget.SongItemToggleBtn;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.skinpro.skinhelper.SkinHelper;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.SkinBasicTransBtn;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextViewBtn;
import com.zaltatro.common.skinpro.widget.SkinStIconBtn;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.scan.ScanHelper;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * A horizontal LinearLayout, so the order of addView calls in initViews decides left-to-right
 * placement. That order is indicator, left icon container, rank space, rank position stub, then
 * the content area, which takes the remaining width.
 */
public class SongItem extends LinearLayout implements Skinnable {
	
	/**
	 * Fixed 45dp by 60dp slot. The insert-play icon, the play view and the checkbox wrapper are
	 * all stacked here, and visibility decides which one shows.
	 */
	private RelativeLayout leftIconContainer;

	/**
	 * Right-aligned inside contentLayout and created INVISIBLE. It holds dragHandleIcon.
	 */
	private RelativeLayout dragView;
	/**
	 * RelativeLayout that holds the text column, the right button cluster, the drag handle, the
	 * divider, the upload hint and songInfoLayout, all positioned by id rules.
	 */
	private RelativeLayout contentLayout;
    /**
     * Carries the id right_layout_id. songItemContent and songInfoLayout are laid out LEFT_OF it,
     * so its width decides how much room the text gets.
     */
    private RelativeLayout rightLayout;

	/**
	 * Vertical column: the title row (firstRegion) on top and the singer row below it, vertically
	 * centred in a 60dp height.
	 */
	private LinearLayout songItemContent;
	/**
	 * 15dp spacer placed before the rank position stub. It starts GONE.
	 */
	private View rankSpace;
	private LinearLayout rankPositionLayout;
	private LinearLayout rankRightLayout;
	/**
	 * Placeholders that are replaced by the ranking layouts when inflated. Each one keeps the
	 * position and layout params it was given in addRankPositionStub and addRankRightStub.
	 */
	private ViewStub rankPositionStub;
	private ViewStub rankRightStub; 
	private TextView languageView;
	private View divider;
	/**
	 * Only when this is true does updateSkin repaint the divider with the new line colour.
	 */
	private boolean showDivider;

	private SkinCustomCheckbox checkBox;
	/**
	 * Colours read from SkinManager2 by initSkinColors. They are read again on every updateSkin,
	 * so they always match the most recent skin, not the one active at construction.
	 */
	private int headlineTextColor;
	private int primaryTextColor;
	private int secondaryTextColor;
	private int primaryDisableTextColor;
    private int commonWidgetColor;
    private int lineColor;
	private int basicWidgetColor;
	private int basicAlphaWidgetColor;

	/**
	 * Boxed so it can start as null: the first setCurIsPlaying call never matches it and always
	 * applies its colours.
	 */
	private Boolean curPlayingState;
    private TextView songNameView;
    private DisplaySingerView singerNameView;
	private KGImageView bottomMusicLimitedFreeIconView;
	private KGImageView bottomMusicFlagIconView;
	private KGImageView bottomMusicfeesChargeView;
	private SkinBasicTransBtn mvIconBtn;
	private SkinBasicTransIconBtn dragHandleIcon;
	private KGCommonButton actionButton;


	private boolean hasCorrectNameBtn;
	private boolean hasBpm;
    private boolean hasSongInfo;
    /**
     * Pixel sizes are computed from the application context at field initialisation, before the
     * constructor body runs.
     */
    private int smallPadding = DeviceUtils.dip2px(KGCommonApplication.getContext(), 8);
    private SongItemToggleBtn toggleMenuBtn;
    private LinearLayout musicCloudUploadBtn; // 云盘歌曲
    private TextView uploadedHintTv;
    private SkinDrawableTextViewBtn musicCloudUploadTv; // 云盘歌曲
    private SkinStIconBtn playView;
    private boolean defaultVisible = true;
    private boolean pendingFlag = false;
    private boolean showSmallMv = false;
    private boolean selectedRow = false;
    private FrameLayout mvIconLayout;
    private SongItemImageView insetPlayIcon;

    private int whichSort;
    private FrameLayout listenCountLayoutView;
    private ImageView listenCountImageView;
    private SongItemToggleBtn addPlayListBtn;
    private boolean addedToPlayList = false;
    private TextView listenCountTextView;
    private FavImageView favView;
    private KGMusicWrapper currentPlayingSong = null;
    private KGImageView bottomExtraIcon;
    private SkinBasicTransBtn downloadBtn;
    private FrameLayout downloadLayout;

    /**
     * 12dp square icon at the start of the singer row. Its image and visibility are set by
     * updateLocalIcon, showGrayLocalIcon and hideLocalIcon.
     */
    private SongItemCacheFlagView localIconView;
    private Context context;
    /**
     * Replaced with a freshly created pressed-state drawable on every applyButtonBackground call.
     */
    private StateListDrawable buttonBackground;
    private boolean needCurPlaying;
    /**
     * Chooses the custom-icon branch in updateLocalIcon. Its initial value is false.
     */
    private boolean useCustomLocalIcon = false;
    private ImageView musicfeesChargeView;
    private ImageView hqIcon;
    private ImageView musicFlagIconView;
    private ImageView musicLimitedFreeIconView;
    private ImageView mvIconView;
    private ImageView tagIconView;
    private boolean musicCloudFileCheckLocal;
    private ImageView extraTagIcon;
    /**
     * 是否是编辑模式
     */
    private boolean editMode = false;

    /**
     * 编辑模式下时是否显示左边的复选框
     */
    private boolean showCheckBoxInEditMode = true;

    /**
     * 在音频模块里的（选择、自建、专辑）歌曲选中的位置
     */
    private int audioSelectedPos = 0;

    /**
     * 本地音频列表排序类型
     */
    private int localMusicSortType = 0;
    private boolean defaultShown = true;
    /**
     * 4dp by 48dp bar at the far left, painted with the common widget colour. setCurIsPlaying
     * shows it only for the playing row.
     */
    private ImageView indicator;
    private boolean checkShowOneRecOneBackGroundColor;

    private TextView localListenCountText;
    private KGImageView localListenCountIcon;
    private RelativeLayout localListenCountLayout;
    private SongInfoLayout songInfoLayout;
    private FrameLayout songRecLayout1;
    private ImageView songRecImage;

    /**
     * Skin colour keys last chosen for the title, the singer and the recommendation image.
     * updateSkin resolves each non-null key again. While a key is null, that view keeps whatever
     * colour it already has.
     */
    private SkinColorType titleColorKey;
    private SkinColorType singerColorKey;
    private SkinColorType songRecColorKey;

    private boolean fromSearch;
	private SkinHelper skinHelper;

    private KGFile downloadMrgParam = null;
	/** 是否显示收益标记 */
	private boolean showIncomeTag;

    /**
     * Fixed dp sizes (margin 18, padding 15, row height 60, left slot width 45), each converted
     * once through DeviceUtils.dip2px.
     */
    private int margin18 = DeviceUtils.dip2px(KGCommonApplication.getContext(), 18);
    private int padding15 = DeviceUtils.dip2px(KGCommonApplication.getContext(), 15);
    private int rowHeight60 = DeviceUtils.dip2px(KGCommonApplication.getContext(), 60);
    private int width45 = DeviceUtils.dip2px(KGCommonApplication.getContext(), 45);

	/**
	 * Filled through loadDrawable, so any of these can be null if the resource fails to load.
	 */
	private Drawable defaultDrawable1;
	private Drawable defaultDrawable2;
	private Drawable defaultDrawable3;
	private Drawable defaultDrawable4;
	private Drawable defaultDrawable5;
	/**
	 * A single shared drawable instance. showGrayLocalIcon tints it in place each time it is
	 * shown.
	 */
	private Drawable grayLocalIcon;

	public void setNeedCurPlaying(boolean needCurPlaying) {
		this.needCurPlaying = needCurPlaying;
	}

	/**
	 * The order matters: drawables first, then the skin colours, then the view tree, because
	 * initViews reads the cached colours.
	 */
	public SongItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// loadDrawable swallows failures, so each of these fields may end up null rather than the
		// constructor throwing.
		defaultDrawable1 = loadDrawable(R.drawable.kg_audio_income_tag);
		defaultDrawable2 = loadDrawable(R.drawable.kg_audio_income_tag);
		defaultDrawable3 = loadDrawable(R.drawable.kg_audio_income_tag);
		grayLocalIcon = loadDrawable(R.drawable.kg_audio_income_tag);
		defaultDrawable4 = loadDrawable(R.drawable.kg_audio_income_tag);
		defaultDrawable5 = loadDrawable(R.drawable.kg_audio_income_tag);

		// Must run before initViews, which paints the indicator with commonWidgetColor and the
		// divider with lineColor. Swapped, both would get the int default of 0.
		initSkinColors();
		// Times the view construction. The elapsed milliseconds are logged only when
		// LogUtils.isDebug is set.
		long start = System.currentTimeMillis();
		initViews(context);
		if (LogUtils.isDebug) LogUtils.debug("SongItem", "create SongItem dynamic" + (System.currentTimeMillis() - start));
	}
	/**
	 * Reads the eight skin colours from SkinManager2 into fields and creates a new SkinHelper. It
	 * is called from both the constructor and updateSkin.
	 */
	private void initSkinColors() {
		headlineTextColor = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
		primaryTextColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
		secondaryTextColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
		primaryDisableTextColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_DISABLE_TEXT);
		commonWidgetColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
		lineColor = SkinManager2.getInstance().getColor(SkinColorType.LINE);
		basicWidgetColor = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET);
		basicAlphaWidgetColor = SkinManager2.getInstance()
				.getColor(SkinColorType.BASIC_ALPHA_WIDGET);
		skinHelper = new SkinHelper();
	}

	public void setCheckShowOneRecOneBackGroundColor(boolean checkShowOneRecOneBackGroundColor) {
		this.checkShowOneRecOneBackGroundColor = checkShowOneRecOneBackGroundColor;
	}

	public void setShowSmallMv(boolean showSmallMv) {
		this.showSmallMv = showSmallMv;
	}

	public void setHasBpm(boolean hasBpm) {
		this.hasBpm = hasBpm;
	}

	public void setHasCorrectNameBtn(boolean hasCorrectNameBtn) {
		this.hasCorrectNameBtn = hasCorrectNameBtn;
	}

	public void setFromSearch(boolean fromSearch) {
		this.fromSearch = fromSearch;
	}

	public void setHasSongInfo(boolean hasSongInfo) {
		this.hasSongInfo = hasSongInfo;
	}

	public TextView getUploadedHintTv() {
		return uploadedHintTv;
	}

	/**
	 * Builds the whole row in code. Children added later to the same RelativeLayout draw above
	 * earlier ones, and several right-hand buttons share anchors, so keep the add order when
	 * inserting views.
	 */
	private void initViews(Context context) {
		setOrientation(HORIZONTAL);
		indicator = new ImageView(context);
		indicator.setBackgroundColor(commonWidgetColor);
		LayoutParams indicatorParams = new LayoutParams(DeviceUtils.dip2px(context, 4f),
				DeviceUtils.dip2px(context, 48f));
		indicatorParams.gravity = Gravity.CENTER_VERTICAL;
		// First child, so the indicator stays at the very left edge of the row.
		addView(indicator, indicatorParams);
		
		leftIconContainer = new RelativeLayout(context);
		LayoutParams leftIconLayoutParams = new LayoutParams(width45, rowHeight60);
		addView(leftIconContainer, leftIconLayoutParams);
		
		insetPlayIcon = new SongItemImageView(context);
		// A background colour of 0 is fully transparent ARGB, so no background shows behind the
		// icon.
		insetPlayIcon.setBackgroundColor(0);
		// Clickable, so it takes taps, but not focusable, so it does not take focus away from the
		// list row.
		insetPlayIcon.setClickable(true);
		insetPlayIcon.setFocusable(false);
		insetPlayIcon.setFocusableInTouchMode(false);
		insetPlayIcon.setScaleType(ScaleType.CENTER);
		insetPlayIcon.setImageResource(R.drawable.kg_audio_income_tag);
		insetPlayIcon.setChangeAlpha(true);
		insetPlayIcon.setContentDescription(context.getString(R.string.accessibility_insert_play));
		// 15dp of padding on both sides widens the touch area around the centred image.
		insetPlayIcon.setPadding(padding15, 0, padding15, 0);
		RelativeLayout.LayoutParams insetPlayIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		insetPlayIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		leftIconContainer.addView(insetPlayIcon, insetPlayIconParams);
		
		playView = new SkinStIconBtn(context);
		playView.setBackgroundColor(0);
		playView.setClickable(true);
		playView.setFocusable(false);
		playView.setFocusableInTouchMode(false);
		// Starts GONE and shares the centre of leftIconContainer with insetPlayIcon, so the two do
		// not overlap while only one is visible.
		playView.setVisibility(View.GONE);
		playView.setScaleType(ScaleType.CENTER);
		RelativeLayout.LayoutParams playViewLayoutParam = new RelativeLayout.LayoutParams(width45,
				LayoutParams.MATCH_PARENT);
		playViewLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		leftIconContainer.addView(playView, playViewLayoutParam);
		
		RelativeLayout checkBoxLayout = new RelativeLayout(context);
		// Has no position rules, so it sits at the container's top-left. At 45dp by 60dp it covers
		// the whole slot when made visible.
		checkBoxLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams checkBoxLayoutParams = new RelativeLayout.LayoutParams(width45, rowHeight60);
		leftIconContainer.addView(checkBoxLayout, checkBoxLayoutParams);
		
		checkBox = new SkinCustomCheckbox(context);
		checkBox.setId(R.id.checkBox);
		// Not clickable and not focusable, so touches are left to the parent view rather than
		// toggling the box directly.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		checkBox.setFocusableInTouchMode(false);
		checkBox.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		checkBoxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		checkBoxLayout.addView(checkBox, checkBoxParams);
		
		rankSpace = new Space(context);
		rankSpace.setVisibility(View.GONE);
		LinearLayout.LayoutParams rankSpaceLayoutParam = new LayoutParams(DeviceUtils.dip2px(context, 15f),
				LayoutParams.MATCH_PARENT);
		addView(rankSpace, rankSpaceLayoutParam);
		// Added right after rankSpace, so once inflated the ranking column follows the spacer and
		// comes before the content area.
		addRankPositionStub();
		
		contentLayout = new RelativeLayout(context);
		// MATCH_PARENT as the last child of the horizontal row makes contentLayout take the width
		// left after the fixed-width children.
		LayoutParams contentLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(contentLayout, contentLayoutParam);
		
		songItemContent = new LinearLayout(context);
		songItemContent.setGravity(Gravity.CENTER_VERTICAL);
		songItemContent.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams songItemSingerLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight60);
		songItemSingerLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // If the right_layout_id anchor is GONE, the LEFT_OF rule falls back to the parent's right
        // edge instead of being dropped.
        songItemSingerLayoutParam.alignWithParent = true;
        songItemSingerLayoutParam.addRule(RelativeLayout.LEFT_OF, R.id.right_layout_id);
		// -1 is the value of RelativeLayout.TRUE, so this sets the same vertical-centre rule again
		// explicitly.
		songItemSingerLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		contentLayout.addView(songItemContent, songItemSingerLayoutParam);


		RelativeLayout firstRegion = new RelativeLayout(context);
		firstRegion.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams firstRegionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		songItemContent.addView(firstRegion, firstRegionParams);

		//国语
		languageView = new TextView(context);
		// FrameLayout params, because languageView is added to songRecLayout1 (a FrameLayout)
		// further down.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		languageView.setGravity(Gravity.CENTER_VERTICAL);
		languageView.setIncludeFontPadding(false);
		languageView.setEllipsize(TruncateAt.END);
		languageView.setVisibility(View.GONE);

		//音乐推荐
		songRecLayout1 = new FrameLayout(context);
		songRecImage = new ImageView(context);
		songRecColorKey = SkinColorType.BASIC_WIDGET;
		// Tinted with the basic widget colour to start with. This is the same key the not-playing
		// branch of setCurIsPlaying uses.
		songRecImage.setImageDrawable(DrawableUtils.getTintedDrawable(songRecColorKey));
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.gravity = Gravity.CENTER;
		songRecLayout1.addView(songRecImage, layoutParams1);
		// Both children are centred in the same frame, so the language label draws over the
		// recommendation image when both are visible.
		songRecLayout1.addView(languageView, layoutParams);
		songRecLayout1.setVisibility(View.GONE);
		songRecLayout1.setId(R.id.song_rec);
        RelativeLayout.LayoutParams songRecParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		songRecParams.setMargins(0, 0, DeviceUtils.dip2px(context, 4f), 0);
		songRecParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Aligning top and bottom with song_name makes the recommendation frame exactly as tall as
		// the title text.
		songRecParams.addRule(RelativeLayout.ALIGN_TOP, R.id.song_name);
		songRecParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.song_name);
		firstRegion.addView(songRecLayout1, songRecParams);

		//歌名
		songNameView = new TextView(context);
		songNameView.setId(R.id.song_name);
		songNameView.setSingleLine(true);
		songNameView.setIncludeFontPadding(false);
		songNameView.setEllipsize(TruncateAt.END);
		// The 20dp right padding leaves room at the title's right end, where the tag row is
		// aligned.
		songNameView.setPadding(0, 0, DeviceUtils.dip2px(context, 20), 0);
		// getDimension returns pixels, so the text size is set with COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		songNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.kg_secondary_text_size));
		songNameView.setGravity(Gravity.CENTER_VERTICAL);
		songNameView.setCompoundDrawablePadding(DeviceUtils.dip2px(context, 5f));
		RelativeLayout.LayoutParams songNameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		songNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// While songRecLayout1 is GONE, the anchor is skipped and the title starts at the left
		// edge of firstRegion.
		songNameParams.addRule(RelativeLayout.RIGHT_OF, R.id.song_rec);
		firstRegion.addView(songNameView, songNameParams);



		//收益、MV、本地歌曲标识、VIP标志等的总父布局
		LinearLayout tagContainerlLayout = new LinearLayout(context);
		tagContainerlLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tagParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// ALIGN_RIGHT pins the tag row's right edge to the title's right edge, so the tags sit
		// inside the title's trailing padding and follow the length of the title.
		tagParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.song_name);
		firstRegion.addView(tagContainerlLayout, tagParams);

		//收益
		musicfeesChargeView = new ImageView(context);
		musicfeesChargeView.setVisibility(GONE);
		musicfeesChargeView.setImageResource(R.drawable.kg_audio_income_tag);
		// Tag row order from left to right: income, high quality, flag, limited-free, MV, then the
		// extra tag. All are GONE until list code shows them.
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 24.5f), LayoutParams.WRAP_CONTENT);
		layoutParams3.gravity = Gravity.CENTER_VERTICAL;
		tagContainerlLayout.addView(musicfeesChargeView, layoutParams3);

		//高品质
		hqIcon = new ImageView(context);
		hqIcon.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 20.5f), LayoutParams.WRAP_CONTENT);
        // Each tag after the first gets a 4dp left margin (5dp for the last one), so visible tags
        // stay separated.
        layoutParams2.setMargins(DeviceUtils.dip2px(context, 4f),0,0,0);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        tagContainerlLayout.addView(hqIcon, layoutParams2);

		//圆形icon标识
		musicFlagIconView = new ImageView(context);
		musicFlagIconView.setVisibility(GONE);
		musicFlagIconView.setImageResource(R.drawable.kg_audio_income_tag);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 24.5f), LayoutParams.WRAP_CONTENT);
		layoutParams4.setMargins(DeviceUtils.dip2px(context, 4f),0,0,0);
		layoutParams4.gravity = Gravity.CENTER_VERTICAL;
		tagContainerlLayout.addView(musicFlagIconView, layoutParams4);

		//限免
		musicLimitedFreeIconView = new ImageView(context);
		musicLimitedFreeIconView.setVisibility(GONE);
		musicLimitedFreeIconView.setImageResource(R.drawable.kg_audio_income_tag);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 24.5f), LayoutParams.WRAP_CONTENT);
		layoutParams5.setMargins(DeviceUtils.dip2px(context, 4f),0,0,0);
		layoutParams5.gravity = Gravity.CENTER_VERTICAL;
		tagContainerlLayout.addView(musicLimitedFreeIconView, layoutParams5);

		//mv
		mvIconView = new ImageView(context);
		mvIconView.setVisibility(GONE);
		mvIconView.setImageResource(R.drawable.kg_audio_income_tag);
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 20.5f), LayoutParams.WRAP_CONTENT);
		layoutParams6.setMargins(DeviceUtils.dip2px(context, 4f),0,0,0);
		layoutParams6.gravity = Gravity.CENTER_VERTICAL;
		tagContainerlLayout.addView(mvIconView, layoutParams6);

		//本地歌曲
		extraTagIcon = new ImageView(context);
		extraTagIcon.setVisibility(GONE);
		extraTagIcon.setImageResource(R.drawable.kg_audio_income_tag);
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 23), LayoutParams.WRAP_CONTENT);
		layoutParams7.setMargins(DeviceUtils.dip2px(context, 5f),0,0,0);
		layoutParams7.gravity = Gravity.CENTER_VERTICAL;
		tagContainerlLayout.addView(extraTagIcon, layoutParams7);

		// 存放 singer 和 album 等文字信息的部分
		LinearLayout singerAlbumLayout = new LinearLayout(context);
		singerAlbumLayout.setGravity(Gravity.CENTER_VERTICAL);
		singerAlbumLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams singerAlbumLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Top margin from a dimension resource separates the singer row from the title row.
		singerAlbumLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_second_view_top_margin);
		songItemContent.addView(singerAlbumLayout, singerAlbumLayoutParams);

		localIconView = new SongItemCacheFlagView(context);
		localIconView.setVisibility(View.GONE);
		// Starts with a background resource. The non-custom branch of updateLocalIcon and
		// showGrayLocalIcon both clear it, leaving only the image.
		localIconView.setBackgroundResource(R.drawable.kg_audio_income_tag);
		LinearLayout.LayoutParams localIconViewLayoutParam = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 12f),
				DeviceUtils.dip2px(context, 12f));
		localIconViewLayoutParam.setMargins(0, 0, DeviceUtils.dip2px(context, 5f), 0);
		singerAlbumLayout.addView(localIconView, localIconViewLayoutParam);
		
		bottomMusicfeesChargeView = new KGImageView(context);
		bottomMusicfeesChargeView.setVisibility(View.GONE);
		bottomMusicfeesChargeView.setImageResource(R.drawable.kg_audio_income_tag);
		LinearLayout.LayoutParams bottomMusicfeesChargeViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomMusicfeesChargeViewParams.gravity = Gravity.CENTER_VERTICAL;
		// The bottom badges each take a 3dp right margin, so visible ones line up with a small gap
		// before the singer name.
		bottomMusicfeesChargeViewParams.setMargins(0, 0, DeviceUtils.dip2px(context, 3f), 0);
		singerAlbumLayout.addView(bottomMusicfeesChargeView, bottomMusicfeesChargeViewParams);
		
		bottomMusicFlagIconView = new KGImageView(context);
		bottomMusicFlagIconView.setVisibility(View.GONE);
		bottomMusicFlagIconView.setImageResource(R.drawable.kg_audio_income_tag);
		LinearLayout.LayoutParams bottomMusicFlagIconViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomMusicFlagIconViewLayoutParams.setMargins(0, 0, DeviceUtils.dip2px(context, 3f), 0);
		bottomMusicFlagIconViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		singerAlbumLayout.addView(bottomMusicFlagIconView, bottomMusicFlagIconViewLayoutParams);
		
		bottomMusicLimitedFreeIconView = new KGImageView(context);
		bottomMusicLimitedFreeIconView.setVisibility(View.GONE);
		bottomMusicLimitedFreeIconView.setImageResource(R.drawable.kg_audio_income_tag);
		LinearLayout.LayoutParams bottomMusicLimitedFreeIconViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomMusicLimitedFreeIconViewParams.setMargins(0, 0, DeviceUtils.dip2px(context, 3f), 0);
		bottomMusicLimitedFreeIconViewParams.gravity = Gravity.CENTER_VERTICAL;
		singerAlbumLayout.addView(bottomMusicLimitedFreeIconView, bottomMusicLimitedFreeIconViewParams);
		
		bottomExtraIcon = new KGImageView(context);
		bottomExtraIcon.setVisibility(View.GONE);
		LinearLayout.LayoutParams bottomExtraIconLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomExtraIconLP.setMargins(0, 0, DeviceUtils.dip2px(context, 3f), 0);
		singerAlbumLayout.addView(bottomExtraIcon, bottomExtraIconLP);
		
        tagIconView = new ImageView(context);
        tagIconView.setVisibility(View.GONE);
        tagIconView.setImageResource(R.drawable.kg_audio_income_tag);
        LinearLayout.LayoutParams layoutParams_tagIcontView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams_tagIcontView.setMargins(0, 0, DeviceUtils.dip2px(context, 5f), 0);
        singerAlbumLayout.addView(tagIconView, layoutParams_tagIcontView);
		
		// Wrapper placed after all the bottom badges, so the singer name always comes after any
		// badges that are visible.
		RelativeLayout singerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams singerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		singerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		singerAlbumLayout.addView(singerLayout, singerLayoutParams);

		singerNameView = new DisplaySingerView(context);
		singerNameView.setId(R.id.singer_name);
		RelativeLayout.LayoutParams resultLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		resultLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		singerLayout.addView(singerNameView, resultLayoutParam);
		
		// Created before the rank-right stub and the right-hand buttons are added to it.
		// addRankRightStub reads this field.
		rightLayout = new RelativeLayout(context);
		rightLayout.setId(R.id.right_layout_id);
		RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight60);
		// ALIGN_PARENT_RIGHT fixes the horizontal position, so CENTER_IN_PARENT in practice only
		// centres the cluster vertically.
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(rightLayout, rightLayoutParams);
		
		mvIconLayout = new FrameLayout(context);
		mvIconLayout.setId(R.id.audio_item_mv_icon);
		mvIconLayout.setVisibility(View.GONE);
		// The frame's 0.6 alpha dims the MV button inside it as a whole.
		mvIconLayout.setAlpha(0.6f);
		mvIconBtn = new SkinBasicTransBtn(context);
		FrameLayout.LayoutParams mvIconLayoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mvIconLayoutParam.gravity = Gravity.CENTER;
		mvIconBtn.setLayoutParams(mvIconLayoutParam);
		mvIconBtn.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		mvIconBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.kg_audio_income_tag));
		// Applies the current skin to the button immediately. updateSkin calls it again later
		// through mvIconLayout's first child.
		mvIconBtn.updateSkin();
		mvIconLayout.addView(mvIconBtn);
		mvIconLayout.setPadding(0, 0, DeviceUtils.dip2px(2f), 0);
		RelativeLayout.LayoutParams mvIconLayoutParams = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 38f), LayoutParams.MATCH_PARENT);
		// Has no position rules, so it sits at the left of rightLayout. favView and addPlayListBtn
		// are anchored to its right.
		rightLayout.addView(mvIconLayout, mvIconLayoutParams);
		
		favView = new FavImageView(context);
		favView.setInterval(100L);
		favView.setClickableInterval(600L);
		favView.setId(R.id.btn_fav_icon);
		favView.setVisibility(View.GONE);
		favView.setSuportSkinChange(true);
		favView.setClickable(true);
		favView.setHasFavResourceId(R.drawable.kg_audio_income_tag);
		favView.setNotFavResourceId(R.drawable.kg_audio_income_tag);
		// 0xffffffff is opaque white in ARGB. It is passed as the colour for the not-favourite
		// drawable.
		favView.setNotFavDrawableColor(0xffffffff);
		favView.setBackgroundColor(0);
		favView.setScaleType(ScaleType.FIT_CENTER);
		favView.setPadding(DeviceUtils.dip2px(KGCommonApplication.getContext(), 11), 0,
				DeviceUtils.dip2px(KGCommonApplication.getContext(), 10), 0);
		// Called after both resource ids are set, so the first icon drawn comes from them.
		favView.refreshIcon();
		RelativeLayout.LayoutParams favViewParams = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 38f), LayoutParams.MATCH_PARENT);
		favViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		favViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.audio_item_mv_icon);
		rightLayout.addView(favView, favViewParams);
		
		addPlayListBtn = new SongItemToggleBtn(context);
		addPlayListBtn.setId(R.id.btn_add_play_list_icon);
		addPlayListBtn.setVisibility(View.GONE);
		// addedToPlayList still has its initial value false at this point, so the not-added image
		// is chosen. setmAddPlayListBtnAdded switches it later.
		if (addedToPlayList) {
			addPlayListBtn.setImageResource(R.drawable.audio_list_label_item_addto_success);
		} else {
			addPlayListBtn.setImageResource(R.drawable.audio_list_label_item_addto);
		}
		addPlayListBtn.setScaleType(ScaleType.FIT_CENTER);
		addPlayListBtn.setColorAlpha(0.65f);
		addPlayListBtn.setPadding(DeviceUtils.dip2px(KGCommonApplication.getContext(), 15.0f), 0,
				DeviceUtils.dip2px(KGCommonApplication.getContext(), 15.0f), 0);
		RelativeLayout.LayoutParams addPlayListBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addPlayListBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Same anchor as favView, so the add-to-playlist button and the favourite icon take the
		// same slot right of the MV frame.
		addPlayListBtnParams.addRule(RelativeLayout.RIGHT_OF, R.id.audio_item_mv_icon);
        addPlayListBtnParams.leftMargin = DeviceUtils.dip2px(KGCommonApplication.getContext(), 8.0f);
		rightLayout.addView(addPlayListBtn, addPlayListBtnParams);

        //添加播放次数图标
        listenCountLayoutView = new FrameLayout(context);
        listenCountLayoutView.setId(R.id.tag_listen_count_icon);
        listenCountLayoutView.setVisibility(View.GONE);
        listenCountLayoutView.setAlpha(0.65f);
        listenCountLayoutView.setPadding(0, 0, DeviceUtils.dip2px(1f), 0);
        RelativeLayout.LayoutParams listenCountLayoutViewParams = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 38), LayoutParams.MATCH_PARENT);
        listenCountLayoutViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placed right of the favourite icon. downloadLayout below uses the same anchor, so it
        // shares this slot.
        listenCountLayoutViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_fav_icon);
        rightLayout.addView(listenCountLayoutView, listenCountLayoutViewParams);

        listenCountImageView = new ImageView(context);
        Drawable countDrawable = context.getResources().getDrawable(R.drawable.kg_audio_income_tag);
        // The count icon is tinted through a colour filter with the basic widget colour.
        // updateSkin rebuilds this drawable with the new colour.
        countDrawable.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET)));
        listenCountImageView.setImageDrawable(countDrawable);
        listenCountImageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams23 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams23.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The 15dp top margin keeps the icon in the upper part of the 60dp row, leaving room
        // underneath for the count text.
        layoutParams23.setMargins(0, DeviceUtils.dip2px(KGCommonApplication.getContext(), 15), 0, 0);
        listenCountLayoutView.addView(listenCountImageView, layoutParams23);

        listenCountTextView = new TextView(context);
        listenCountTextView.setText("99999");
        listenCountTextView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        // A pixel value from 10dp, set as COMPLEX_UNIT_PX, so the count does not grow with the
        // user's font scale.
        listenCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(context, 10));
        listenCountTextView.setGravity(Gravity.CENTER);
        listenCountTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams22 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The text is laid over the listen-count frame: it spans that frame's width and sits 11dp
        // above its bottom edge, under the icon.
        layoutParams22.setMargins(0, 0, 0, DeviceUtils.dip2px(KGCommonApplication.getContext(), 11));
        layoutParams22.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tag_listen_count_icon);
        layoutParams22.addRule(RelativeLayout.ALIGN_LEFT, R.id.tag_listen_count_icon);
        layoutParams22.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tag_listen_count_icon);
        rightLayout.addView(listenCountTextView, layoutParams22);

        localListenCountLayout = new RelativeLayout(context);
        localListenCountLayout.setId(R.id.btn_local_listen_count_layout_new);
        localListenCountLayout.setAlpha(0.6f);
        RelativeLayout.LayoutParams localListenCountLayoutParams = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 38), LayoutParams.MATCH_PARENT);
        localListenCountLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Anchored to the left of the favourite icon, with a 15dp left margin.
        localListenCountLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_fav_icon);
        localListenCountLayoutParams.leftMargin = DeviceUtils.dip2px(15f);
        rightLayout.addView(localListenCountLayout, localListenCountLayoutParams);


		localListenCountIcon = new KGImageView(context);
        localListenCountIcon.setId(R.id.btn_local_listen_count_icon_view_new);
        localListenCountIcon.setImageResource(R.drawable.kg_audio_income_tag);
        localListenCountIcon.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET));
        localListenCountIcon.setPadding(0, CommonUtils.dpToPx(context, 6), 0, CommonUtils.dpToPx(context, 6));
        RelativeLayout.LayoutParams localListenCountIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// RelativeLayout.TRUE (-1) turns the vertical centring rule on.
		localListenCountIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		localListenCountLayout.addView(localListenCountIcon, localListenCountIconParams);

		localListenCountText = new TextView(context);
		localListenCountText.setId(R.id.btn_local_listen_count_icon_new);
		localListenCountText.setSingleLine(true);
		localListenCountText.setIncludeFontPadding(false);
		localListenCountText.setEllipsize(TruncateAt.END);
		// Unlike the other labels here, this size uses COMPLEX_UNIT_DIP, so 8dp of text does
		// follow the font scale.
		localListenCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        localListenCountText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET));
        RelativeLayout.LayoutParams localListenCountTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		localListenCountTextParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_local_listen_count_icon_view_new);
		localListenCountTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_local_listen_count_icon_view_new);
        // The -3dp left margin pulls the count text back over the icon's right edge. The 1.5dp top
        // margin drops it slightly below the icon's top.
        localListenCountTextParams.leftMargin = -DeviceUtils.dip2px(3);
        localListenCountTextParams.topMargin = DeviceUtils.dip2px(1.5f);
        localListenCountLayout.addView(localListenCountText, localListenCountTextParams);
        // Hidden only after its children are added. The icon and text inside it need no visibility
        // changes of their own.
        localListenCountLayout.setVisibility(View.GONE);

        downloadLayout = new FrameLayout(context);
        downloadLayout.setId(R.id.tag_download_icon);
        RelativeLayout.LayoutParams downloadLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight60);
        downloadLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_fav_icon);
        rightLayout.addView(downloadLayout, downloadLayoutParams);

        LinearLayout.LayoutParams layoutParams21;
        downloadBtn = new SkinBasicTransBtn(context);
        downloadBtn.setId(R.id.btn_local_rec_download);
        downloadBtn.setBackgroundColor(0);
        downloadBtn.setVisibility(View.GONE);
        downloadBtn.setClickable(true);
        downloadBtn.setScaleType(ScaleType.CENTER);
        downloadBtn.setFocusable(false);
        downloadBtn.setFocusableInTouchMode(false);
        downloadBtn.setPadding(DeviceUtils.dip2px(context, 15f), 0, DeviceUtils.dip2px(context, 15f), 0);
        downloadBtn.setImageResource(R.drawable.kg_audio_income_tag);
        // Sets the icon alpha field on the button to 0.6.
        downloadBtn.iconAlpha = 0.6f;
        layoutParams21 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight60);
        downloadLayout.addView(downloadBtn, layoutParams21);

        //排行榜内容区
        addRankRightStub();
        
        toggleMenuBtn = new SongItemToggleBtn(context);
        toggleMenuBtn.setId(R.id.btn_toggle_menu);
        toggleMenuBtn.setBackgroundColor(0);
        toggleMenuBtn.setClickable(true);
        toggleMenuBtn.setScaleType(ScaleType.CENTER);
        toggleMenuBtn.setFocusable(false);
        toggleMenuBtn.setFocusableInTouchMode(false);
        toggleMenuBtn.setPadding(padding15, 0, padding15, 0);
        toggleMenuBtn.setImageResource(R.drawable.kg_item_ic_btn_more_menu);
        toggleMenuBtn.setContentDescription(context.getString(R.string.accessibility_more_menu));
        RelativeLayout.LayoutParams toggleMenuBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight60);
        // RIGHT_OF a GONE anchor makes RelativeLayout follow that anchor's own RIGHT_OF rule. So
        // while the listen-count frame is hidden, the toggle button moves left next to the
        // favourite icon or the MV frame.
        toggleMenuBtnParams.addRule(RelativeLayout.RIGHT_OF, R.id.tag_listen_count_icon);
        rightLayout.addView(toggleMenuBtn, toggleMenuBtnParams);


        dragView = new RelativeLayout(context);
        dragView.setId(R.id.drag_handle);
        dragView.setPadding(DeviceUtils.dip2px(context, 15f), 0, DeviceUtils.dip2px(context, 15f), 0);
        // INVISIBLE rather than GONE: the drag handle keeps its measured size at the right edge
        // even while it is not shown.
        dragView.setVisibility(View.INVISIBLE);
        dragView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams dragViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, rowHeight60);
        dragViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(dragView, dragViewParams);

		divider = new View(context);
		divider.setBackgroundColor(lineColor);
		divider.setVisibility(GONE);
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DeviceUtils.dip2px(context, 0.5f));
		dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentLayout.addView(divider, dividerParams);

		dragHandleIcon = new SkinBasicTransIconBtn(context);
		dragHandleIcon.setBackgroundColor(0);
		dragHandleIcon.setImageResource(R.drawable.kg_audio_income_tag);
		RelativeLayout.LayoutParams dragHandleIconParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dragView.addView(dragHandleIcon, dragHandleIconParams);

        uploadedHintTv = new TextView(context);
        uploadedHintTv.setId(R.id.music_cloud_uploaded_hint);
        uploadedHintTv.setVisibility(View.GONE);
        uploadedHintTv.setAlpha(0.5f);
        // A pixel value from 12dp, set as COMPLEX_UNIT_PX. updateSkin recolours it only while it
        // is visible.
        uploadedHintTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(context, 12));
        uploadedHintTv.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams uploadedHintTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight60);
        uploadedHintTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(uploadedHintTv, uploadedHintTvParams);

        songInfoLayout = new SongInfoLayout(context);
        songInfoLayout.setId(R.id.song_info_layout);
        songInfoLayout.setVisibility(View.GONE);
        // songInfoLayout receives the text column as its anchor view and the right cluster's id.
        // It is itself positioned LEFT_OF that cluster.
        songInfoLayout.setAnchorView(songItemContent);
        songInfoLayout.setRightMenuLayoutId(R.id.right_layout_id);
        RelativeLayout.LayoutParams songInfoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight60);
        songInfoLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_layout_id);
        songInfoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.addView(songInfoLayout, songInfoLayoutParams);
	}

	/**
	 * Creates the ranking-position placeholder as a direct child of the row. It is 45dp wide and
	 * fills the row height.
	 */
	private void addRankPositionStub() {
	    rankPositionStub = new ViewStub(getContext());
	    rankPositionStub.setLayoutResource(R.layout.comm_ranking_position_layout);
	    LayoutParams rankPositionStubParam = new LayoutParams(DeviceUtils.dip2px(45f), LayoutParams.MATCH_PARENT);
	    // The -15dp left margin cancels rankSpace's 15dp width. With the spacer visible, the
	    // ranking column starts where the spacer starts. With the spacer GONE, the column reaches
	    // 15dp back into the left icon slot.
	    rankPositionStubParam.setMargins(DeviceUtils.dip2px(-15f), 0, 0, 0);
	    addView(rankPositionStub, rankPositionStubParam);
	}
	
	/**
	 * Must run after rightLayout exists, because the stub is added inside it. Its height fills the
	 * cluster, and it is anchored right of the listen-count frame.
	 */
	private void addRankRightStub() {
	    rankRightStub = new ViewStub(getContext());
	    rankRightStub.setLayoutResource(R.layout.comm_ranking_right_layout);
	    RelativeLayout.LayoutParams rankRightStubParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	    rankRightStubParam.addRule(RelativeLayout.RIGHT_OF, R.id.tag_listen_count_icon);
	    rightLayout.addView(rankRightStub, rankRightStubParam);
	}
	
	/**
	 * Creates a new pressed-state drawable from ButtonDrawableUtils, keeps it in buttonBackground
	 * and applies it to actionButton. It runs at the end of updateSkin, so the drawable is rebuilt
	 * for every skin change.
	 */
	private void applyButtonBackground(){
		buttonBackground = ButtonDrawableUtils.createPressedDrawable(getContext());
		ButtonDrawableUtils.applyButtonBackground(actionButton, buttonBackground);
	}

	public LinearLayout getRankPositionLayout() {
        return rankPositionLayout;
    }
    
    public LinearLayout getRankRightLayout() {
        return rankRightLayout;
    }

	public SkinCustomCheckbox getCheckBox() {
		return checkBox;
	}
	
	public RelativeLayout getLeftIconContainer() {
	    return leftIconContainer;
	}

	public ImageView getInsetPlayIcon() {
        return insetPlayIcon;
    }
	
	public SongItemToggleBtn getToggleMenuBtn() {
	    return toggleMenuBtn;
	}

	/**
	 * Returns the wrapper frame, which carries the 0.6 alpha and the visibility. getMvIconBtn
	 * returns the button inside it.
	 */
	public FrameLayout getMvIcon() {
		return mvIconLayout;
	}

	public SkinBasicTransBtn getMvIconBtn() {
		return mvIconBtn;
	}

	public SongItemCacheFlagView getLocalIconView() {
		return localIconView;
	}
	
	public ImageView getMvIconView() {
		return mvIconView;
	}
	
	public ImageView getMusicFlagIconView() {
		return musicFlagIconView;
	}
	
	public ImageView getMusicLimitedFreeIconView() {
		return musicLimitedFreeIconView;
	}
	
	
	public View getTagIconView(){
		return tagIconView;
	}
	
	public View getDragView() {
	    return dragView;
	}
	
	/**
	 * Returns the frame that holds both the recommendation image and the language label.
	 * setCurIsPlaying checks this frame's visibility before retinting the image.
	 */
	public View getSongRecView() {
		return songRecLayout1;
	}

	public ImageView getSongRecImage() {
		return songRecImage;
	}

	/**
	 * 获取歌曲名称
	 */
	public TextView getSongNameView() {
		return songNameView;
	}

	/**
	 * 获取歌手名称
	 */
	public DisplaySingerView getSingerNameView() {
		return singerNameView;
	}
	
	/**
	 * 获取歌曲的收费标识
	 */
	public ImageView getMusicfeesChargeView() {
		return musicfeesChargeView;
	}

	public KGImageView getmBottomMusicLimitedFreeIconView() {
		return bottomMusicLimitedFreeIconView;
	}

	public KGImageView getmBottomMusicFlagIconView() {
		return bottomMusicFlagIconView;
	}

	public KGImageView getmBottomMusicfeesChargeView() {
		return bottomMusicfeesChargeView;
	}

	public TextView getTvLanguage() {
		return languageView;
	}


	public ImageView getIndicator() {
		return indicator;
	}

	/**
	 * Returned as ScaleAnimatorImageView. The view behind it is the FavImageView built in
	 * initViews.
	 */
	public ScaleAnimatorImageView getmFavView() {
		return favView;
	}

	public SongItemToggleBtn getmAddPlayListBtn() {
		return addPlayListBtn;
	}

	public SkinBasicTransBtn getDownloadBtn() {
        return downloadBtn;
    }

	public FrameLayout getDownloadLayout() {
		return downloadLayout;
	}

	public FrameLayout getmListenCountLayoutView(){
		return listenCountLayoutView;
	}

	public ImageView getmListenCountImageView(){
		return  listenCountImageView;
	}

	public TextView getmListenCountTextView() {
        return listenCountTextView;
    }

    public RelativeLayout getmRightLayout() {
        return rightLayout;
    }

	/**
	 * Switches the row between its playing look (indicator shown, headline colours) and its idle
	 * look (indicator hidden, primary/secondary colours). It records the colour keys so updateSkin
	 * can reapply them.
	 */
	public void setCurIsPlaying(boolean isPlaying) {
		// Repeated calls with the same state return early. For example, calling true, then true
		// again, does nothing the second time; calling true, then false, runs both branches.
		if (curPlayingState != null && curPlayingState == isPlaying)
			return;
		curPlayingState = isPlaying;
		if (isPlaying) {
			// VISIBLE here and INVISIBLE in the idle branch. The bar keeps its 4dp width either
			// way, so the rest of the row never shifts.
			getIndicator().setVisibility(View.VISIBLE);

            titleColorKey = SkinColorType.HEADLINE_TEXT;
            singerColorKey = SkinColorType.HEADLINE_TEXT;
			songNameView.setTextColor(headlineTextColor);
			singerNameView.setTextColor(headlineTextColor);

			// Alpha is reset to 1 only in the playing branch. The idle branch leaves whatever
			// alpha the views already had.
			songNameView.setAlpha(1f);
			singerNameView.setAlpha(1f);

			// The recommendation image is retinted only while its frame is visible. If the frame
			// is hidden, songRecColorKey keeps its previous key.
			if (getSongRecView().getVisibility() == View.VISIBLE) {
				songRecColorKey = titleColorKey;
				getSongRecImage().setImageDrawable(DrawableUtils.getTintedDrawable(songRecColorKey));
			}
		} else {
			getIndicator().setVisibility(View.INVISIBLE);

            titleColorKey = SkinColorType.PRIMARY_TEXT;
            singerColorKey = SkinColorType.SECONDARY_TEXT;
			songNameView.setTextColor(primaryTextColor);
			singerNameView.setTextColor(secondaryTextColor);

			if (getSongRecView().getVisibility() == View.VISIBLE) {
				songRecColorKey = SkinColorType.BASIC_WIDGET;
				getSongRecImage().setImageDrawable(DrawableUtils.getTintedDrawable(songRecColorKey));
			}
		}
	}

	/**
	 * Forwards to songInfoLayout, guarded against null.
	 */
	public void setListEditBtnVisible(boolean visible) {
		if (songInfoLayout != null)
			songInfoLayout.setListEditBtnVisible(visible);
	}

	/**
	 * Returns the button owned by songInfoLayout, or null when that layout does not exist.
	 */
	public ImageView getListEditBtn() {
		if (songInfoLayout != null) {
			return songInfoLayout.getListEditBtn();
		}
		return null;
	}

	public ImageView getCorrectNameBtn() {
		if (songInfoLayout != null) {
			return songInfoLayout.getCorrectNameBtn();
		}
		return null;
	}

	public SkinDrawableTextViewBtn getMusicCloudUploadTv() {
		return musicCloudUploadTv;
	}

	public View getMusicCloudUploadBtn() {
		return musicCloudUploadBtn;
	}

	/**
	 * The keys are reset to primary/secondary and the colours change only when the service is
	 * unavailable. A later updateSkin resolves the keys to the plain skin colours,
	 * without the 0.3 alpha applied here.
	 */
	public void setCanUseNetService(boolean isCanUse){
		// This changes the colours without touching curPlayingState. A later setCurIsPlaying with
		// the same stored state returns early and does not restore full-opacity colours.
		if (!isCanUse) {
			titleColorKey = SkinColorType.PRIMARY_TEXT;
			singerColorKey = SkinColorType.SECONDARY_TEXT;
			songNameView.setTextColor(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(titleColorKey), 0.3f));
			singerNameView.setTextColor(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(singerColorKey), 0.3f));
			getSongNameView().setAlpha(1);
			getSingerNameView().setAlpha(1);
		}
	}

	public SkinStIconBtn getPlayView() {
		return playView;
	}

	public void setEditMode(boolean bIsEditMode) {
		editMode = bIsEditMode;
	}
	
	public void setShowCheckBoxInEditMode(boolean show) {
		showCheckBoxInEditMode = show;
	}

	public void setShowDivider(boolean show) {
		this.showDivider = show;
	}

	public void setAudioSelectedPos(int audioSelectedPos) {
		this.audioSelectedPos = audioSelectedPos;
	}

	public void setLocalMusicSortType(int localMusicSortType) {
		this.localMusicSortType = localMusicSortType;
	}
	
	public void setDownloadMrgParam(KGFile downloadMrgParam) {
		this.downloadMrgParam = downloadMrgParam;
	}

	/**
	 * Returns null for a non-positive resource id, or when loading throws any Exception or
	 * OutOfMemoryError. Callers must handle a null drawable.
	 */
	private Drawable loadDrawable(final int resId) {
		if (resId <= 0) return null;
		Drawable drawable = null;
		try {
			drawable = getResources().getDrawable(resId);
		} catch (Exception | OutOfMemoryError e) {
		}
		return drawable;
	}

	public LinearLayout getSongItemContent() {
		return songItemContent;
	}

	public void setMusicCloudFileCheckLocalIcon(boolean isLocalFile) {
		musicCloudFileCheckLocal = isLocalFile;
	}

	/**
	 * Repaints every skinned child from the current skin. It runs initSkinColors first, so the
	 * cached colour fields are fresh before any of them are used below.
	 */
	@Override
	public void updateSkin(){
		initSkinColors();
		if (checkBox != null) {
			checkBox.updateSkin();
		}

		if (indicator != null) {
			indicator.setBackgroundColor(commonWidgetColor);
		}
		if (localIconView != null) {
			localIconView.updateSkin();
		}
		if (insetPlayIcon != null) {
		    insetPlayIcon.updateSkin();
		}

		if (toggleMenuBtn != null) {
		    toggleMenuBtn.updateSkin();
		}

		if (downloadBtn != null){
            downloadBtn.updateSkin();
        }
		
		if (dragHandleIcon != null) {
            dragHandleIcon.updateSkin();
        }

        // Title and singer are recoloured from the remembered keys. Before the first
        // setCurIsPlaying or setCanUseNetService call the keys are null, and these texts keep
        // their existing colour.
        if (songNameView != null && titleColorKey != null)
            songNameView.setTextColor(SkinManager2.getInstance().getColor(titleColorKey));
        if (singerNameView != null && singerColorKey != null)
            singerNameView.setTextColor(SkinManager2.getInstance().getColor(singerColorKey));
		if (songRecImage != null && songRecColorKey != null)
            songRecImage.setImageDrawable(DrawableUtils.getTintedDrawable(songRecColorKey));
        if (songInfoLayout != null)
            songInfoLayout.updateSkin();

		// The divider is repainted only when showDivider is set. Otherwise it keeps the line
		// colour it was given at construction.
		if (showDivider && divider != null)
            divider.setBackgroundColor(lineColor);

		if (favView != null)
            favView.updateSkin();

		if (addPlayListBtn != null)
            addPlayListBtn.updateSkin();

		// A new drawable is loaded and filtered on each skin update, replacing the one tinted at
		// construction.
		if (getmListenCountTextView() != null) {
			Drawable countDrawable = getResources().getDrawable(R.drawable.kg_audio_income_tag);
			countDrawable.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET)));
			getmListenCountImageView().setImageDrawable(countDrawable);
			getmListenCountTextView().setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
		}

		if (musicCloudUploadTv != null) {
			musicCloudUploadTv.updateSkin();
		}

		// The hint text is recoloured only while it is visible. A hidden hint keeps its old colour
		// until a later updateSkin finds it visible.
		if (uploadedHintTv != null && uploadedHintTv.getVisibility() == View.VISIBLE) {
			uploadedHintTv.setTextColor(secondaryTextColor);
		}
		// The MV button is found as the frame's first child. The instanceof test also returns
		// false when there is no child.
		if (mvIconLayout != null && mvIconLayout.getChildAt(0) != null && mvIconLayout.getChildAt(0) instanceof SkinBasicTransBtn){
			((SkinBasicTransBtn) mvIconLayout.getChildAt(0)).updateSkin();
		}

        if (localListenCountIcon != null) {
            localListenCountIcon.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET));
        }

        if (localListenCountText != null) {
            localListenCountText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET));
        }

        // Runs last, after all colours are refreshed.
        applyButtonBackground();
	}

	/**
	 * Shows the small icon at the start of the singer row in one of two styles, chosen by
	 * useCustomLocalIcon. It always ends with the icon VISIBLE.
	 */
	private void updateLocalIcon(boolean highlight, boolean extraFlag) {
		// The layout params object is edited in place. The right margin changes to 3dp for the
		// custom style or 5dp for the default style.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) localIconView.getLayoutParams();
		if (useCustomLocalIcon) {
			layoutParams.rightMargin = DeviceUtils.dip2px(3f);
			localIconView.enableCustomIcon();
			if (highlight) {
				// highlight tints the custom icon with the common widget colour. Without highlight
				// the filter is set to null, and the same resource is used untinted.
				localIconView.setmCustomColorFilter(SkinColorType.COMMON_WIDGET);
				localIconView.setmCustomResId(R.drawable.kg_audio_income_tag);
			} else {
				localIconView.setmCustomColorFilter(null);
				localIconView.setmCustomResId(R.drawable.kg_audio_income_tag);
			}
		} else {
			layoutParams.rightMargin = DeviceUtils.dip2px(5f);
			getLocalIconView().disableCustomIcon();
			// In the default style the icon image comes from loadDrawable, so it can be null if
			// loading fails. The background from initViews is cleared.
			getLocalIconView().setImageDrawable(loadDrawable(R.drawable.kg_audio_income_tag));
			getLocalIconView().setBackgroundDrawable(null);
		}
		getLocalIconView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the shared grayLocalIcon instance, tinted with the cached basic widget colour. The
	 * view's background is removed so only the tinted image shows.
	 */
	private void showGrayLocalIcon() {
		grayLocalIcon.setColorFilter(SkinManager2.createColorFilter(basicWidgetColor));
		getLocalIconView().setImageDrawable(grayLocalIcon);
		getLocalIconView().setVisibility(View.VISIBLE);
		getLocalIconView().setBackgroundDrawable(null);
	}

	/**
	 * Hides the local icon, the same as hideLocalIcon.
	 */
	private void resetLocalIcon() {
		hideLocalIcon();
	}

    /**
     * Maps the ScanHelper state for a music entry to the icon. State 1 hides it, 2 shows the
     * default (non-highlighted) style, 3 shows the gray icon, and any other value hides it.
     */
    private void setKGMusicIcon(KGMusicForUI kgMusic) {
        // The second argument passed to ScanHelper.getState is 0.
        int resourceType = ScanHelper.getState(kgMusic, 0);
        switch (resourceType) {
            case 1:
                resetLocalIcon();
                break;
            case 2:
                updateLocalIcon(false, false);
                break;
			case 3:
				showGrayLocalIcon();
				break;
            default:
                hideLocalIcon();
                break;
        }
    }

    /**
     * Same idea for a file entry, with extra rules. A cloud file uses highlighting, and the
     * feature switch can force state 1 or change what state 1 does.
     */
    private void setKGMusicIcon(KGFileForUI kgFile) {
		// useCustomIcon is passed as the highlight flag to updateLocalIcon, so cloud files get the
		// common widget tint when the custom style is active.
		boolean useCustomIcon = kgFile.isCloudFile();
		int resourceType = ScanHelper.getState(kgFile, 0);
		// With the feature switch on, a local file always takes the state-1 branch, whatever
		// ScanHelper returned. For example, a local file reported as state 3 is handled as state
		// 1.
		if (kgFile.isLocalFile() && FeatureSwitch.isCjFeatureEnabled())
			resourceType = 1;
		switch (resourceType) {
			case 1:
				// State 1 with the switch on always shows the icon. With the switch off, only a
				// cloud file shows it; any other file has it hidden.
				if (FeatureSwitch.isCjFeatureEnabled()) {
					updateLocalIcon(useCustomIcon, false);
				} else {
					if (useCustomIcon)
						updateLocalIcon(useCustomIcon, false);
					else resetLocalIcon();
				}
				break;
			// States 2 and 3 both show the icon, highlighted for cloud files. They differ only in
			// the second argument to updateLocalIcon.
			case 2:
				updateLocalIcon(useCustomIcon, true);
				break;
			case 3:
				updateLocalIcon(useCustomIcon, false);
				break;
			// Any other state shows the icon only for cloud files and hides it otherwise. For
			// example, a cloud file with state 0 shows the highlighted icon.
			default:
				if (useCustomIcon)
					updateLocalIcon(useCustomIcon, false);
				else hideLocalIcon();
				break;
		}
    }

    /**
     * GONE rather than INVISIBLE, so the singer name moves left into the icon's space.
     */
    private void hideLocalIcon() {
		getLocalIconView().setVisibility(View.GONE);
	}

	/**
	 *设置当前界面的排序模式.
	 */
	public void setWhichSort(int nWhich) {
		this.whichSort = nWhich;
	}

	public View getmDivider() {
		return divider;
	}

	public KGMusicWrapper getCurrentPlayingSong() {
		return currentPlayingSong;
	}

	public void setCurrentPlayingSong(KGMusicWrapper mCurrentPlayingSong) {
		this.currentPlayingSong = mCurrentPlayingSong;
	}

	/**
	 * Stores the flag and swaps the image right away, between the added and not-added images.
	 */
	public void setmAddPlayListBtnAdded(boolean added) {
		addedToPlayList = added;
		addPlayListBtn.setImageResource(added ? R.drawable.audio_list_label_item_addto_success
				: R.drawable.audio_list_label_item_addto);
	}

	/**
	 * 设置显示收益标记
	 */
	public void setShowIncomeTag(boolean showIncomeTag) {
		this.showIncomeTag = showIncomeTag;
	}
}
