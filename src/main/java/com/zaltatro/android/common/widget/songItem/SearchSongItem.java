/*
 * Builds a search-result song row entirely in code and fills it from a SearchSongEntity. The
 * constructor creates every child view once through initView. Callers set the mode flags
 * (ringtone, accompany, edit, selected position) and then call setData or bindData, which route to
 * bindSongItem; the flags are read only at bind time, so they must be set first. bindSongItem
 * stores the entity in currentData, which updateSkin later reads to re-tint the quality mark.
 * Highlighted texts hold colours as decimal integers inside HTML strings; when the skin colour has
 * changed, that text is rewritten and saved back into the song objects.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.widget.SongItemToggleBtn;
import com.zaltatro.android.netmusic.search.widget.SearchSongItemLiveStatusLy;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.widget.SkinBasicTransBtn;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.zaltatro.common.skinpro.widget.SkinMoreVersionTagIconBtn;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.musicfees.MusicFeesUtils;
import com.zaltatro.framework.musicfees.entity.FeeInfo;
import com.zaltatro.framework.musicfees.utils.FeeInfoUtils;
import com.zaltatro.framework.musicfees.utils.FeeTagUtils;
import com.zaltatro.framework.netmusic.search.entity.SearchSongEntity;
import com.zaltatro.framework.netmusic.search.util.SearchHighlightUtils;
import com.zaltatro.framework.scan.ScanUtils;

import java.util.ArrayList;

/**
 * Implements Skinnable so a skin change can re-tint this row through updateSkin; updateSkin also
 * forwards the call to a SongItemParent parent.
 */
public class SearchSongItem extends LinearLayout implements Skinnable {
	private boolean canUseNetService = true;
	
	private LinearLayout topicLayout;
	private TextView topicText;
	private ImageView localIcon;

	//原创
	private ImageView originalIcon;
	
	//VIP
	private ImageView memberTagIcon;
	
	//独家
	private ImageView exclusiveTagIcon;

	//音质标记
	private ImageView qualityMarkIcon;
	
	private SkinMoreVersionTagIconBtn moreVersionTagIcon;
	private LinearLayout moreIconLayout;
	//第三方分享图标
	private ImageView thirdShareIcon;
	private LinearLayout tagIconLayout;

	private ImageView newIcon;

	private SkinCustomCheckbox checkBox;

	private ImageView indicator;// 左边彩条
	private ImageView limitedFreeIcon;// 限时免费
	private SongItemImageView insertPlayIcon;
	
	private FrameLayout mvIconContainer;// mv icon container
	
	private SongItemToggleBtn toggleMenuBtn;
	private SkinBasicTransBtn ringtoneMenuBtn;// 创建铃声
	private SkinBasicTransBtn accompanyMenuBtn;
	private SkinBasicTransBtn mvIcon;// mv 按钮

	private LinearLayout contentLayout;
	private TextView singerNameView;
	private ImageView musicfeesChargeIcon;// 付费标识
	private SkinBasicTransBtn musicCloudIcon;// 云音乐标记
	private SkinBasicTransBtn cacheIcon;// 缓存标记

	private TextView songNameView;

	private RelativeLayout dragHandle;
	private SkinBasicTransIconBtn dragIcon;
	private Context context;

	/* 认领 */
	public PublishTextView publishTextView;// 发布标签
	private ClaimTextView firstClaimText;// 认领标签
	private ClaimTextView secondClaimText;
	private ClaimTextView thirdClaimText;

	private SearchSongItemLiveStatusLy liveStatusView;
	
	/**
	 * Read only by bindSongItem when more versions exist. If it is still 0 at that point, it is
	 * set lazily to dip2px(46), unless setMoreVersionTagWidth already gave a non-zero value.
	 */
	private int newTagWidth;
	private int moreVersionTagWidth;
	private int mvTagWidth;
	private int feeTagWidth;
	/**
	 * Ringtone and accompany modes are only read in the non-edit branch of bindSongItem. Either
	 * one hides the MV button there.
	 */
	private boolean ringtoneMode;
	private boolean accompanyMode;
	/**
	 * Switches bindSongItem between the checkbox layout and the normal button layout. A change
	 * takes effect only on the next bind.
	 */
	private boolean editMode = false;
	/**
	 * Passed to EnvManager.isEditItemSelected to restore the checkbox state. It is also stored as
	 * the checkbox tag, so a click handler can recover the row position.
	 */
	private int selectedPos = 0;

	public SearchSongItem(Context context) {
		this(context, null);
	}

	/**
	 * The row's whole view tree is built here rather than inflated. Only the build time is logged,
	 * and only when debug logging is on.
	 */
	public SearchSongItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		long start = System.currentTimeMillis();
		initView(context);

		if (LogUtils.isDebug) {
			LogUtils.debug("SongItem", "create SongItem dynamic"
					+ (System.currentTimeMillis() - start));
		}
	}

	/**
	 * 创建铃声按钮
	 */
	private SkinBasicTransBtn createRingtoneMenu(Context context) {

		// The button is stored in the field as well as returned, so updateSkin and
		// getRingtoneMenuBtn can reach it after initView has attached it.
		ringtoneMenuBtn = new SkinBasicTransBtn(context);
		ringtoneMenuBtn.setId(R.id.btn_ringtone_menu);
		ringtoneMenuBtn.setBackgroundColor(Color.TRANSPARENT);
		ringtoneMenuBtn.setClickable(true);
		ringtoneMenuBtn.setScaleType(ScaleType.CENTER);
		ringtoneMenuBtn.setFocusable(false);
		// The skin is applied before the image resource is set. updateSkin later sets the drawable
		// alpha to 122 out of 255, on top of the 0.6 default alpha.
		ringtoneMenuBtn.updateSkin();
		ringtoneMenuBtn.setFocusableInTouchMode(false);
		ringtoneMenuBtn.setImageResource(R.drawable.kg_item_ic_btn_ringtone_menu);
		ringtoneMenuBtn.setDefAlpha(0.6f);
		ringtoneMenuBtn.setContentDescription("剪辑铃声");

		ringtoneMenuBtn.setPadding(DeviceUtils.dip2px(this.context, 8f), 0, DeviceUtils.dip2px(this.context, 15f),
				0);

		return ringtoneMenuBtn;
	}
	
	private SkinBasicTransBtn createAccompanyMenu(Context context){
		// Built the same way as the ringtone button, except that it starts GONE. bindSongItem
		// shows it only in accompany mode when getHasAccompany returns 1.
		accompanyMenuBtn = new SkinBasicTransBtn(context);
		accompanyMenuBtn.setId(R.id.btn_accompany_menu);
		accompanyMenuBtn.setBackgroundColor(Color.TRANSPARENT);
		accompanyMenuBtn.setClickable(true);
		accompanyMenuBtn.setScaleType(ScaleType.CENTER_INSIDE);
		accompanyMenuBtn.setFocusable(false);
		accompanyMenuBtn.updateSkin();
		accompanyMenuBtn.setFocusableInTouchMode(false);
		accompanyMenuBtn.setImageResource(R.drawable.svg_kg_common_ic_menu_ktv_small);
		accompanyMenuBtn.setDefAlpha(0.6f);
		accompanyMenuBtn.setContentDescription("伴奏");
		accompanyMenuBtn.setVisibility(View.GONE);
		accompanyMenuBtn.setPadding(DeviceUtils.dip2px(this.context, 8f), 0, DeviceUtils.dip2px(this.context, 15f),
				0);
		return accompanyMenuBtn;
	}
	
	

	private void initView(Context context) {
		// Pads the row top and bottom by the same dip2px(10). Children then stack horizontally:
		// colour bar, a 46dp left column, and the song area, which fills the rest.
		setPadding(0, DeviceUtils.dip2px(this.context, 10f), 0,
				DeviceUtils.dip2px(this.context, 10f));
		int moreVersionBgColor = SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET);

		int moreBGHeight = (int) getResources().getDimension(
				R.dimen.kg_search_more_version_vertical_padding);
		setOrientation(LinearLayout.HORIZONTAL);

		indicator = new ImageView(context);
		indicator.setBackgroundColor(moreVersionBgColor);

		// The left colour bar is a fixed 4dp by 60dp, centred vertically. Its colour comes from
		// COMMON_WIDGET here and again in updateSkin.
		LayoutParams ffPr = new LayoutParams(DeviceUtils.dip2px(context, 4),
				DeviceUtils.dip2px(context, 60));
		ffPr.gravity = Gravity.CENTER_VERTICAL;
		addView(indicator, ffPr);

		RelativeLayout leftLayout = new RelativeLayout(context);
		LayoutParams leftlp = new LayoutParams(
				DeviceUtils.dip2px(context, 46), LayoutParams.MATCH_PARENT);
		addView(leftLayout, leftlp);

		// The insert-play icon and the checkbox container below are both centred in the same
		// RelativeLayout. They overlap, and bindSongItem shows only one of them at a time.
		insertPlayIcon = new SongItemImageView(context);
		insertPlayIcon.setBackgroundColor(Color.TRANSPARENT);
		insertPlayIcon.setClickable(true);
		insertPlayIcon.setFocusable(false);
		insertPlayIcon.setFocusableInTouchMode(false);
		insertPlayIcon.setScaleType(ScaleType.CENTER);

		insertPlayIcon
				.setContentDescription(context
						.getString(R.string.accessibility_insert_play));

		insertPlayIcon.setImageResource(R.drawable.kg_x_ting_main_add_icon_default);

		insertPlayIcon.setPadding(DeviceUtils.dip2px(this.context, 15f), 0,
				DeviceUtils.dip2px(this.context, 15f), 0);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		leftLayout.addView(insertPlayIcon, rlp);

		RelativeLayout checkItemLayout = new RelativeLayout(context);
		checkItemLayout.setPadding(DeviceUtils.dip2px(this.context, 15f), 0,
				DeviceUtils.dip2px(this.context, 15f), 0);
		// The checkbox container starts GONE. bindSongItem then toggles this parent between
		// VISIBLE in edit mode and INVISIBLE otherwise, so the parent controls whether the
		// checkbox shows.
		checkItemLayout.setVisibility(View.GONE);
		rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		leftLayout.addView(checkItemLayout, rlp);

		checkBox = new SkinCustomCheckbox(context);
		checkBox.setId(R.id.checkBox);
		// The checkbox is not clickable or focusable, so touches reach the row itself. Its checked
		// state is driven only from bindSongItem.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		checkBox.setFocusableInTouchMode(false);

		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		checkItemLayout.addView(checkBox, rlp);

		RelativeLayout songItemLayout = new RelativeLayout(context);
		addView(songItemLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// The text column sits left of the right button row, which has id ly_more_search.
		// RelativeLayout resolves that id at layout time, so the row can be added later in this
		// method. With alignWithParent, a GONE anchor makes the column stretch to the parent's
		// edge.
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.alignWithParent = true;
		rlp.addRule(RelativeLayout.LEFT_OF, R.id.ly_more_search);
		songItemLayout.addView(contentLayout, rlp);

		RelativeLayout songNameLayout = new RelativeLayout(context);
		songNameLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentLayout.addView(songNameLayout, lp);

		// The song name is a single ellipsized line. bindSongItem changes its right padding to
		// reserve room for the tag overlay, so the text ellipsizes before it reaches the tags.
		songNameView = new TextView(context);
		songNameView.setId(R.id.song_name);
		songNameView.setSingleLine(true);
		songNameView.setEllipsize(TruncateAt.END);
		songNameView.setPadding(0, 0,
				DeviceUtils.dip2px(context, 20.0f), 0);
		songNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DeviceUtils.dip2px(this.context, 14f));
		songNameView.setGravity(Gravity.CENTER_VERTICAL);
		songNameView.setCompoundDrawablePadding(DeviceUtils
				.dip2px(context, 5.0f));
		songNameView.setIncludeFontPadding(false);

		rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);

		songNameLayout.addView(songNameView, rlp);
		LinearLayout tagLayout = new LinearLayout(context);
		tagLayout.setOrientation(LinearLayout.HORIZONTAL);
		tagLayout.setGravity(Gravity.CENTER_VERTICAL);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The tag row is aligned to the right, top and bottom edges of the song name. It therefore
		// draws over the name's right padding rather than beside the text.
		rlp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.song_name);
		rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.song_name);
		rlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.song_name);
		songNameLayout.addView(tagLayout, rlp);
		moreIconLayout = new LinearLayout(context);
		moreIconLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fffpr = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		/* 多版本-图标 */
		moreIconLayout.setPadding(0, DeviceUtils.dip2px(this.context, 1), 0, 0);
		tagLayout.addView(moreIconLayout, fffpr);
		
		// The more-versions tag starts GONE and is 12dp tall. bindSongItem shows it whenever the
		// entity has at least one more version.
		moreVersionTagIcon = new SkinMoreVersionTagIconBtn(context);
		moreVersionTagIcon.setId(R.id.more_tag_icon);
		moreVersionTagIcon.setVisibility(View.GONE);
		moreVersionTagIcon.setGravity(Gravity.CENTER_VERTICAL);
		fffpr = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				DeviceUtils.dip2px(this.context, 12));
		fffpr.gravity = Gravity.CENTER_VERTICAL;
		moreIconLayout.addView(moreVersionTagIcon, fffpr);
		/* 发布认领 */
		publishTextView = new PublishTextView(getContext());
		LinearLayout.LayoutParams publishLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(this.context,
						12));// 12dp
		publishLp.setMargins(DeviceUtils.dip2px(this.context, 3f),
				DeviceUtils.dip2px(this.context, 0.5f), 0, 0);
		publishLp.gravity = Gravity.CENTER_VERTICAL;
		tagLayout.addView(publishTextView, publishLp);
		
		// The second line of the column: a strip of status icons, then the singer name, then the
		// first claim tag.
		LinearLayout songNameTopLayout = new LinearLayout(context);
		songNameTopLayout.setOrientation(LinearLayout.HORIZONTAL);
		songNameTopLayout.setGravity(Gravity.CENTER_VERTICAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = DeviceUtils.dip2px(this.context, 5f);
		contentLayout.addView(songNameTopLayout, lp);

		tagIconLayout = new LinearLayout(context);
		tagIconLayout.setOrientation(LinearLayout.HORIZONTAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		songNameTopLayout.addView(tagIconLayout, lp);

		// Each icon in this strip starts GONE, with a 3dp right margin, centred vertically. Their
		// order here is the order they appear in on screen, left to right.
		localIcon = new ImageView(context);
		localIcon.setVisibility(View.GONE);
		localIcon.setBackgroundResource(R.drawable.kg_ico_download_success);
		lp = new LayoutParams(DeviceUtils.dip2px(context, 12),
				DeviceUtils.dip2px(context, 12));
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(localIcon, lp);

		cacheIcon = new SkinBasicTransBtn(context);
		cacheIcon.setVisibility(View.GONE);
		cacheIcon.setCanAlpha(false);
		SkinManager.getInstance();
		// The cache icon's drawable is tinted with a colour filter built from BASIC_WIDGET when
		// the row is created.
		ColorFilter cf = SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET));
		Drawable cacheDrawable = getResources().getDrawable(
				R.drawable.kg_ico_songitem_cache_png);
		cacheDrawable.setColorFilter(cf);
		cacheIcon.setImageDrawable(cacheDrawable);

		lp = new LayoutParams(
				DeviceUtils.dip2px(getContext(), 12),
				DeviceUtils.dip2px(getContext(), 12));
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(cacheIcon, lp);

		musicCloudIcon = new SkinBasicTransBtn(context);
		musicCloudIcon.setVisibility(View.GONE);
		musicCloudIcon.setCanAlpha(false);
		musicCloudIcon.setImageResource(R.drawable.kg_ico_songitem_music_cloud);
		musicCloudIcon.updateSkin();

		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(musicCloudIcon, lp);

		thirdShareIcon = new ImageView(context);
		thirdShareIcon.setVisibility(View.GONE);
		thirdShareIcon.setImageResource(R.drawable.kg_ic_search_third_share);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(thirdShareIcon, lp);
		
		exclusiveTagIcon = new ImageView(context);
		exclusiveTagIcon.setVisibility(View.GONE);
		exclusiveTagIcon.setImageResource(R.drawable.kg_audio_list_exclusive_tag_white);
		// The exclusive and original icons use white images tinted with COMMON_WIDGET. updateSkin
		// re-applies the same tint when the skin changes.
		exclusiveTagIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(exclusiveTagIcon, lp);

		musicfeesChargeIcon = new ImageView(context);
		musicfeesChargeIcon.setVisibility(View.GONE);
		musicfeesChargeIcon
				.setImageResource(R.drawable.kg_audio_list_charge_icon);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(musicfeesChargeIcon, lp);
		
		originalIcon = new ImageView(context);
		originalIcon.setVisibility(View.GONE);
		originalIcon.setImageResource(R.drawable.kg_audio_list_original_white);
		originalIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(originalIcon, lp);
		
		// No image is set here. bindSongItem and updateSkin choose the SQ or HQ image from the
		// song's hashes, or clear it.
		qualityMarkIcon = new ImageView(context);
		qualityMarkIcon.setVisibility(View.GONE);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(qualityMarkIcon, lp);
		
		memberTagIcon = new ImageView(context);
		memberTagIcon.setVisibility(View.GONE);
		memberTagIcon.setImageResource(R.drawable.kg_audio_list_memberp_tag);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(memberTagIcon, lp);
		
		limitedFreeIcon = new ImageView(context);
		limitedFreeIcon.setVisibility(View.GONE);
		limitedFreeIcon.setImageResource(R.drawable.kg_limited_free_icon_new);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(limitedFreeIcon, lp);

		newIcon = new ImageView(context);
		newIcon.setVisibility(View.GONE);
		newIcon.setImageResource(R.drawable.kg_ic_audio_item_new_mark_new);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(newIcon, lp);

		// The live-status view gets 2dp on the left and 3dp on the right, unlike the other icons,
		// which have only a right margin.
		liveStatusView = new SearchSongItemLiveStatusLy(context);
		liveStatusView.setId(R.id.ly_singer_live);
		liveStatusView.setVisibility(View.GONE);

		liveStatusView.setStrokeAplha(0.3f);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(DeviceUtils.dip2px(context, 2), 0,
				DeviceUtils.dip2px(context, 3), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tagIconLayout.addView(liveStatusView, lp);

		singerNameView = new TextView(context);
		singerNameView.setId(R.id.singer_name);
		singerNameView.setSingleLine(true);
		singerNameView.setEllipsize(TruncateAt.END);
		singerNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DeviceUtils.dip2px(context, 11f));
		singerNameView.setGravity(Gravity.CENTER_VERTICAL);
		singerNameView.setIncludeFontPadding(false);
		singerNameView.setCompoundDrawablePadding(DeviceUtils.dip2px(
				context, 5.0f));
		// Weight 1 lets the singer name take the space left in its row, so the first claim tag
		// stays at the end of the row.
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		songNameTopLayout.addView(singerNameView, lp);
		
		firstClaimText = new ClaimTextView(getContext());
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(context,
						16));
		tlp.setMargins(DeviceUtils.dip2px(context, 5f), 0, 0, 0);
		firstClaimText.setVisibility(View.GONE);
		songNameTopLayout.addView(firstClaimText, tlp);
		// The third line holds the topic text and the third claim tag. Nothing in this class hides
		// topicLayout, so it stays visible unless a caller changes it through getTopicLayout;
		// setClaimView checks that visibility.
		topicLayout = new LinearLayout(getContext());
		topicLayout.setOrientation(LinearLayout.HORIZONTAL);
		topicLayout.setGravity(Gravity.CENTER_VERTICAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		lp.topMargin = DeviceUtils.dip2px(this.context, 3f);
		contentLayout.addView(topicLayout, lp);

		topicText = new TextView(context);
		topicText.setId(R.id.top_id);
		topicText.setSingleLine(true);
		// The topic text starts GONE, and bindSongItem never changes that. updateSongTexts still
		// sets its text on every bind.
		topicText.setVisibility(View.GONE);
		topicText.setEllipsize(TruncateAt.END);
		topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils
				.dip2px(context, 11f));
		topicText.setGravity(Gravity.CENTER_VERTICAL);
		topicText.setIncludeFontPadding(false);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		topicLayout.addView(topicText, lp);

		thirdClaimText = new ClaimTextView(getContext());
		tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				DeviceUtils.dip2px(context, 16));
		tlp.setMargins(DeviceUtils.dip2px(context, 8), 0, 0, 0);
		thirdClaimText.setVisibility(View.GONE);
		topicLayout.addView(thirdClaimText, tlp);
		
		// The fourth line holds the tag, the text and the arrow shown when a song has no playable
		// source, plus the second claim tag. It starts GONE; updateSongTexts shows it and styles
		// its children.
		forbiddenInfoLayout = new LinearLayout(context);
		forbiddenInfoLayout.setId(R.id.forbidden_song_info);
        forbiddenInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        forbiddenInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        forbiddenInfoLayout.setVisibility(View.GONE);
		lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DeviceUtils.dip2px(this.context, 3f);
        contentLayout.addView(forbiddenInfoLayout, lp);
        
        forbiddenTagView = new TextView(context);
        // A fixed 25dp by 10dp box. updateSongTexts gives it a rounded outline and centred small
        // text.
        lp = new LayoutParams(DeviceUtils.dip2px(context, 25), DeviceUtils.dip2px(context, 10));
        lp.gravity = Gravity.CENTER_VERTICAL;
        forbiddenInfoLayout.addView(forbiddenTagView, lp);
        
        forbiddenInfoText = new TextView(this.context);
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DeviceUtils.dip2px(this.context, 5f);
        lp.gravity = Gravity.CENTER_VERTICAL;
        forbiddenInfoLayout.addView(forbiddenInfoText, lp);
        
        forbiddenArrowIcon = new ImageView(context);
        lp = new LayoutParams(
                DeviceUtils.dip2px(context, 6), DeviceUtils.dip2px(context, 6));
        lp.setMargins(DeviceUtils.dip2px(context, 2), 0, 0, 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        forbiddenInfoLayout.addView(forbiddenArrowIcon, lp);
        
        secondClaimText = new ClaimTextView(getContext());
		tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				DeviceUtils.dip2px(context, 16));
		tlp.setMargins(DeviceUtils.dip2px(context, 8), 0, 0, 0);
		secondClaimText.setVisibility(View.GONE);
		forbiddenInfoLayout.addView(secondClaimText, tlp);

		// 右边的按钮布局
		LinearLayout rightBtnLy = new LinearLayout(getContext());
		// The right button row: ringtone, accompany, the MV container and the more-menu toggle, in
		// that order. Its id is the anchor the text column is placed left of.
		rightBtnLy.setId(R.id.ly_more_search);
		rightBtnLy.setOrientation(LinearLayout.HORIZONTAL);
		rightBtnLy.setGravity(Gravity.CENTER_VERTICAL);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);				
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		songItemLayout.addView(rightBtnLy, rlp);
		// 铃声创建按钮
		LinearLayout.LayoutParams ffrp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		rightBtnLy.addView(createRingtoneMenu(context), ffrp);
		ffrp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		rightBtnLy.addView(createAccompanyMenu(context), ffrp);
		
		ffrp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		// The MV button sits inside a padded FrameLayout so the tap area is larger than the 15dp
		// icon. The 0.6 alpha is set on the container, so it applies to the icon as well.
		mvIconContainer = new FrameLayout(context);
		mvIconContainer.setVisibility(View.GONE);
		mvIconContainer.setAlpha(0.6f);
		mvIconContainer.setId(R.id.btn_mv_menu);
		mvIconContainer.setPadding(DeviceUtils.dip2px(this.context, 8f), 0, DeviceUtils.dip2px(this.context, 15f),
                0);

		mvIcon = new SkinBasicTransBtn(context);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
				DeviceUtils.dip2px(getContext(), 15f),
				DeviceUtils.dip2px(getContext(), 15f));
		fllp.gravity = Gravity.CENTER;
		mvIcon.setLayoutParams(fllp);

		mvIcon.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));
		mvIcon.setImageDrawable(context.getResources().getDrawable(
				R.drawable.kg_ic_search_music_mv));
		mvIcon.updateSkin();

		mvIcon.setContentDescription("播放MV");
		mvIconContainer.addView(mvIcon);

		rightBtnLy.addView(mvIconContainer, ffrp);
		
		ffrp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		// The more-menu toggle uses 0.6 colour alpha at rest and 0.3 when pressed. bindSongItem
		// hides it in edit mode.
		toggleMenuBtn = new SongItemToggleBtn(context);
		toggleMenuBtn.setId(R.id.btn_toggle_menu);
		toggleMenuBtn.setBackgroundColor(Color.TRANSPARENT);
		toggleMenuBtn.setClickable(true);
		toggleMenuBtn.setScaleType(ScaleType.CENTER);
		toggleMenuBtn.setFocusable(false);
		toggleMenuBtn.setFocusableInTouchMode(false);
		toggleMenuBtn.setPadding(DeviceUtils.dip2px(context, 15f), 0,
				DeviceUtils.dip2px(context, 18f), 0);
		toggleMenuBtn.setColorAlpha(0.6f);
		toggleMenuBtn.setPressAlpha(0.3f);
		toggleMenuBtn.setImageResource(R.drawable.kg_item_ic_btn_more_menu_vertical);
		toggleMenuBtn.setContentDescription(context
				.getString(R.string.accessibility_more_menu));
		
		rightBtnLy.addView(toggleMenuBtn, ffrp);
		
		// The drag handle is also aligned to the parent's right edge, so it shares space with the
		// button row. It starts INVISIBLE, and nothing here changes that. In edit mode the text
		// column is placed left of it.
		dragHandle = new RelativeLayout(context);
		dragHandle.setId(R.id.drag_handle);
		dragHandle
				.setPadding(DeviceUtils.dip2px(context, 18f), 0, DeviceUtils
						.dip2px(context, 18), 0);
		dragHandle.setVisibility(View.INVISIBLE);
		dragHandle.setGravity(Gravity.CENTER);

		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		songItemLayout.addView(dragHandle, rlp);

		dragIcon = new SkinBasicTransIconBtn(context);

		dragIcon.setBackgroundColor(Color.TRANSPARENT);
		dragIcon.setImageResource(R.drawable.drag_list_item_image);

		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dragHandle.addView(dragIcon, rlp);

		

	}

	public SkinCustomCheckbox getCheckBox() {
		return checkBox;
	}

	public ImageView getInsetPlayIcon() {
		return insertPlayIcon;
	}

	/**
	 * 得到Toggle按钮
	 */
	public SongItemToggleBtn getToggleMenuBtn() {
		return toggleMenuBtn;
	}

	public LinearLayout getTopicLayout() {
		return topicLayout;
	}

	public TextView getTopicView() {
		return topicText;
	}

	public ImageView getLocalIconView() {
		return localIcon;
	}

	public ImageView getCacheIconView() {
		return cacheIcon;
	}

	public ImageView getMusicCloudIconView() {
		return musicCloudIcon;
	}

	/**
	 * Despite its name, this returns the third-party share icon, not tagIconLayout;
	 * getTagIconLayout returns the strip.
	 */
	public View getTagIconView() {
		return thirdShareIcon;
	}

	public SkinMoreVersionTagIconBtn getMoreIconView() {

		return moreVersionTagIcon;
	}

	public LinearLayout getMoreIconViewLy() {
		return moreIconLayout;
	}

	public ImageView getNewIconView() {
		return newIcon;
	}

	public View getDragView() {
		return dragHandle;
	}

	public TextView getSongNameView() {
		return songNameView;
	}

	public TextView getSingerNameView() {
		return singerNameView;
	}

	public ImageView getMusicfeesChargeView() {
		return musicfeesChargeIcon;
	}

	public ImageView getIndicator() {
		return indicator;
	}

	public FrameLayout getMvIconView() {
		return mvIconContainer;
	}

	public SearchSongItemLiveStatusLy getSearchSongItemLiveStatusLy() {
		return liveStatusView;
	}

	/**
	 * Always binds with the publish tag off. In updateSongTexts this also sends forbidden songs
	 * down the plain-text branch instead of the forbidden-info branch.
	 */
	public void setData(Object object) {
		long start = System.currentTimeMillis();

		boolean showPublishBtn = false;// 搜索页隐藏发布标签

		bindSongItem((SearchSongEntity) object, showPublishBtn);

		if (LogUtils.isDebug) {
			LogUtils.debug("search songitem getview", "搜索页getView时间:"
					+ (System.currentTimeMillis() - start));
		}
	}

	/**
	 * The same as setData, except the caller chooses showPublishBtn. A true value both allows the
	 * publish tag and enables the forbidden-info line for forbidden songs.
	 */
	public void bindData(Object object, boolean showPublishBtn) {
		long start = System.currentTimeMillis();
		bindSongItem((SearchSongEntity) object, showPublishBtn);
		if (LogUtils.isDebug) {
			LogUtils.debug("search songitem getview", "搜索页getView时间:"
					+ (System.currentTimeMillis() - start));
		}
	}

	public void setRingtoneMode(boolean ringtoneMode) {
		this.ringtoneMode = ringtoneMode;
	}
	
	public void setAccompanyMode(boolean accompanyMode){
		this.accompanyMode = accompanyMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setAudioSelectedPos(int selectedPos){
		this.selectedPos = selectedPos;
	}

	/**
	 * Binds one entity. It applies the version tag, the edit or normal layout, the fee and quality
	 * icons and the publish tag, then computes the song-name padding from the visible tags, then
	 * sets the texts. The padding must come after updatePublishTextVisibility because it reads
	 * that view's visibility.
	 */
	private void bindSongItem(SearchSongEntity data, boolean showPublishBtn) {
		currentData = data;
		KGSong song = data.getSong();
		ArrayList<KGSong> moreVersions = data.getMoreVersions();
		RelativeLayout.LayoutParams contentLayoutRp = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
		// Shown unconditionally first; the edit branch below hides it again.
		getToggleMenuBtn().setVisibility(View.VISIBLE);
		boolean isOpenVersion = data.isVersionOpen();
		// A null list counts as zero versions, so the more-versions tag is hidden and adds no
		// padding.
		int versionCount = moreVersions != null ? moreVersions.size() : 0;
		if (versionCount > 0) {

			getMoreIconView().setVisibility(View.VISIBLE);
			getMoreIconView().setOpenVersion(isOpenVersion);
			getMoreIconView().setMoreAudioText("更多版本");
		} else {
			getMoreIconView().setVisibility(View.GONE);
		}

		// Only a value of exactly 1 shows the new icon; any other value hides it.
		getNewIconView().setVisibility(
				(song.getIsNew() == 1 ? View.VISIBLE : View.GONE));
		if (editMode) {// 编辑状态
			getRingtoneMenuBtn().setVisibility(View.GONE);
			getAccompanyBtn().setVisibility(View.GONE);
			// addRule replaces the earlier LEFT_OF anchor, because RelativeLayout stores one
			// anchor per rule. Re-setting the params lets a recycled row switch between edit and
			// normal layout.
			contentLayoutRp.addRule(RelativeLayout.LEFT_OF,
					R.id.drag_handle);
			contentLayout.setLayoutParams(contentLayoutRp);
			((View) getCheckBox().getParent()).setVisibility(View.VISIBLE);

			getCheckBox().setChecked(EnvManager.isEditItemSelected(selectedPos));
			getCheckBox().setTag(Integer.valueOf(selectedPos));

			FeeInfo price = FeeInfoUtils.getFeeInfo(song);
			// 付费标识显示
			if (MusicFeesUtils.isFree(FeeInfoUtils.getFeeInfo(song))) {
				getMusicfeesChargeView().setVisibility(View.GONE);
			} else {
				if (MusicFeesUtils.isMemberOnly(price)) {
					getMusicfeesChargeView().setImageResource(
							R.drawable.kg_audio_list_memberp_tag);
				} else {
					getMusicfeesChargeView().setImageResource(
							R.drawable.kg_audio_list_charge_icon);
				}
				getMusicfeesChargeView().setVisibility(View.VISIBLE);
			}

			getInsetPlayIcon().setVisibility(View.GONE);
			getToggleMenuBtn().setVisibility(View.GONE);

			// 显示复选框
			getCheckBox().setVisibility(View.VISIBLE);
			getCheckBox().setChecked(EnvManager.isEditItemSelected(selectedPos));
			getCheckBox().setTag(Integer.valueOf(selectedPos));
			
			getMvIconView().setVisibility(View.GONE);
		} else {// 非编辑状态
			getInsetPlayIcon().setVisibility(View.VISIBLE);
			getToggleMenuBtn().setVisibility(View.VISIBLE);
			// In normal mode the ringtone button follows ringtoneMode alone. The accompany button
			// also needs getHasAccompany to be 1. The MV button needs neither mode set and a
			// non-empty MV hash.
			getRingtoneMenuBtn().setVisibility(
					ringtoneMode ? View.VISIBLE : View.GONE);
			getAccompanyBtn().setVisibility(accompanyMode && song.getHasAccompany()==1?View.VISIBLE:View.GONE);
			if(ringtoneMode||accompanyMode){
				getMvIconView().setVisibility(View.GONE);
			}else{
				getMvIconView().setVisibility(
						TextUtils.isEmpty(song.getMvHash()) ? View.GONE
								: View.VISIBLE);
			}
			
			((View) getCheckBox().getParent()).setVisibility(View.INVISIBLE);
			getMusicfeesChargeView().setVisibility(View.GONE);
			contentLayoutRp.addRule(RelativeLayout.LEFT_OF,
					R.id.ly_more_search);
			contentLayout.setLayoutParams(contentLayoutRp);
		}

		// In normal mode, a VIP flag shows the member tag. The limited-free check below then hides
		// it again if both flags are set. For example, a song flagged both VIP and limited-free
		// shows only the limited-free icon. In edit mode both are hidden.
		if(FeeTagUtils.isVipTag(song.getFeeFlags())){
			if(editMode){
				memberTagIcon.setVisibility(View.GONE);
			}else{
				memberTagIcon.setVisibility(View.VISIBLE);
			}
		}else{
			memberTagIcon.setVisibility(View.GONE);
		}
		
		if(FeeTagUtils.isLimitedFree(song.getFeeFlags())){
			if(editMode){
				limitedFreeIcon.setVisibility(View.GONE);
			}else{
				limitedFreeIcon.setVisibility(View.VISIBLE);
				memberTagIcon.setVisibility(View.GONE);
			}
		}else{
			limitedFreeIcon.setVisibility(View.GONE);
		}
		
		// The exclusive tag depends only on the fee flags, in edit mode and in normal mode alike.
		if (FeeTagUtils.isExclusive(song.getFeeFlags())) {
			exclusiveTagIcon.setVisibility(View.VISIBLE);
		}else{
			exclusiveTagIcon.setVisibility(View.GONE);
		}

		// SQ wins over HQ. The SQ image is shown untinted, the HQ image is tinted with
		// COMMON_WIDGET, and with neither hash the image is cleared with resource 0. updateSkin
		// repeats this choice with the current skin.
		if(!TextUtils.isEmpty(song.getSqHash())){
			qualityMarkIcon.setColorFilter(null);					
			qualityMarkIcon.setVisibility(View.VISIBLE);
			qualityMarkIcon.setImageResource(R.drawable.kg_ic_audio_item_sq_mark_new);
		}else if (!TextUtils.isEmpty(song.getHqHash())) {					
			qualityMarkIcon.setVisibility(View.VISIBLE);
			qualityMarkIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
			qualityMarkIcon.setImageResource(R.drawable.kg_ic_audio_item_hq_mark_new_white);
		} else {
			qualityMarkIcon.setColorFilter(null);
			qualityMarkIcon.setVisibility(View.GONE);
			qualityMarkIcon.setImageResource(0);
		}
		
		originalIcon.setVisibility(song.getIsOriginal() == 1?View.VISIBLE:View.GONE);
		/* 发布认领 */

		updatePublishTextVisibility(song, showPublishBtn);

		// Right padding for the song name, so the overlaid tags do not cover its text. For
		// example, with versions present, if dip2px gives 92 for 46 and 16 for 8, the padding is
		// 108. A visible publish tag adds getSelfWidth plus another 16.
		int pNameWidth = 0;

		if (versionCount > 0) {
			if (moreVersionTagWidth == 0)
				moreVersionTagWidth = DeviceUtils.dip2px(
						context, 46f);
			pNameWidth += moreVersionTagWidth;
			pNameWidth += DeviceUtils.dip2px(this.context, 8f);
		}

		if (publishTextView.getVisibility() == View.VISIBLE) {
			pNameWidth += publishTextView.getSelfWidth();
			pNameWidth += DeviceUtils.dip2px(this.context, 8f);
		}
		getSongNameView().setPadding(0, 0, pNameWidth, 0);
		
		updateSongTexts(data, song, moreVersions, showPublishBtn);

		// The entity can ask for a skin refresh during bind. updateSongTexts may also call
		// updateSkin itself when the highlight colour has changed.
		if (data.isNeedUpdateSkin()) {
			updateSkin();

		}
		
		// 第三方数据标记
		String songType = song.getSourceType();
		// Compares against the literal "sc", and is null-safe because of the first check. Any
		// other source type hides the share icon.
		if (songType != null && songType.equals("sc")) {
			thirdShareIcon.setVisibility(View.VISIBLE);
		} else {
			thirdShareIcon.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Hides all three claim tags, refreshes their skin, then shows one of them for a forbidden
	 * song whose scan result is 0. It reads the forbidden and topic line visibilities, so call it
	 * after binding.
	 */
	public void setClaimView(KGSong song) {
		firstClaimText.setVisibility(View.GONE);
		secondClaimText.setVisibility(View.GONE);
		thirdClaimText.setVisibility(View.GONE);
		firstClaimText.updateSkin();
		secondClaimText.updateSkin();
		thirdClaimText.updateSkin();
		int scanFlag = ScanUtils.getScanResult(song, 1000);
		// 扫描参数为0时显示认领标签
		if (MusicFeesUtils.hasFeeType(song.getFeeType())
				&& MusicFeesUtils.isForbidden(song.getFeeType()) && scanFlag == 0) {
			// The first visible line wins. On the forbidden line, the second tag replaces the
			// arrow; otherwise the third tag goes on the topic line; otherwise the first tag goes
			// on the singer line.
			if(forbiddenInfoLayout.getVisibility() == View.VISIBLE){
				forbiddenArrowIcon.setVisibility(View.GONE);
				secondClaimText.setVisibility(View.VISIBLE);
			}else if(topicLayout.getVisibility() == View.VISIBLE){
				thirdClaimText.setVisibility(View.VISIBLE);
			}else{
				firstClaimText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The entity from the last bindSongItem call. updateSkin reads its song to choose the quality
	 * mark, and skips that step while it is null.
	 */
	private SearchSongEntity currentData;

	/**
	 * 根据发布信息显示发布标签
	 * 
	 * @param song
	 */
	private void updatePublishTextVisibility(
			KGSong song, boolean showPublishBtn) {
		// The tag shows only when the caller allows it and both the publish time and the publish
		// id pass StringUtils.isEmptyOrZero as false. In all other cases it is GONE.
		if (publishTextView != null && showPublishBtn) {
			if (StringUtils.isEmptyOrZero(song.getPublishTime())
					|| StringUtils.isEmptyOrZero(song.getPublishId())) {
				publishTextView.setVisibility(View.GONE);
			} else {
				publishTextView.setVisibility(View.VISIBLE);
			}
		} else if (publishTextView != null) {
			publishTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the song, singer and topic texts. Forbidden songs with a scan result of 0 get plain
	 * text, or the forbidden-info line when showPublishBtn is true. All other songs get their
	 * stored highlight HTML, rewritten first if the skin colour has changed.
	 */
	private void updateSongTexts(SearchSongEntity data,
			KGSong song, ArrayList<KGSong> moreVersions,
			boolean showPublishBtn) {

		String songName = song.getSongName();
		int scanFlag = ScanUtils.getScanResult(song, 1000);
		if (MusicFeesUtils.hasFeeType(song.getFeeType())
				&& MusicFeesUtils.isForbidden(song.getFeeType()) && scanFlag == 0) {// show
			if (!showPublishBtn) {
				forbiddenInfoLayout.setVisibility(View.GONE);
				// Builds the singer line as the singer name followed by the album in book-title
				// marks. The topic is used only when there is no album.
				StringBuilder singerNameBuilder = new StringBuilder();
				singerNameBuilder.append(song.getSingerName());
				if (!TextUtils.isEmpty(song.getAlbumName())) {
					singerNameBuilder.append(" -《").append(song.getAlbumName()).append("》");
				} else if (!TextUtils.isEmpty(song.getTopic())) {
					singerNameBuilder.append(" - ").append(song.getTopic());
				}
				// 原始数据
				getSongNameView().setText(songName);
				getSingerNameView().setText(singerNameBuilder.toString());
				getTopicView().setText(song.getTopic());
			} else {
				// The forbidden-info line is used only for forbidden types 1 to 5. Type 1 and type
				// 2 each get their own message, and types 3 to 5 share a third. Zero, negative
				// values and values above 5 fall back to plain text.
				if (song.getForbiddenType() > 0 && song.getForbiddenType() <= 5) {
					if (SearchHighlightUtils.hasHighlight(song)) {
						applyHighlightTexts(song);
					} else {
						setPlainSongTexts(song);
					}

					forbiddenInfoLayout.setVisibility(View.VISIBLE);
					
				
					forbiddenTagView.setAlpha(0.3f);
					forbiddenTagView.setText("无音源");
					forbiddenTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(context, 6.5f));
					forbiddenTagView.setTextColor(SkinManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
					forbiddenTagView.setGravity(Gravity.CENTER);
		            forbiddenTagView.setIncludeFontPadding(false);
					// A transparent rounded rectangle with a thin BASIC_WIDGET outline. It is
					// rebuilt on every bind, so it uses the current skin colours.
					GradientDrawable drawable = new GradientDrawable();
					drawable.setStroke(DeviceUtils.dip2px(context, 0.5f), SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET));
					drawable.setShape(GradientDrawable.RECTANGLE);
					drawable.setColor(Color.TRANSPARENT);
					drawable.setCornerRadius(DeviceUtils.dip2px(context, 2));
					forbiddenTagView.setBackgroundDrawable(drawable);
					
					forbiddenInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(context, 11));
					forbiddenInfoText.setTextColor(SkinManager.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
					forbiddenInfoText.setIncludeFontPadding(false);
					forbiddenInfoText.setGravity(Gravity.CENTER_VERTICAL);
					forbiddenArrowIcon.setImageResource(R.drawable.ic_search_forbidden_info_arrow);
					forbiddenArrowIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
					forbiddenArrowIcon.setVisibility(View.VISIBLE);
					
					if (song.getForbiddenType() == 1) {
						forbiddenInfoText.setText("官方MV可播放");
					} else if (song.getForbiddenType() == 2){
						forbiddenInfoText.setText("MV可播放");
					} else {
						forbiddenInfoText.setText("其他版本歌曲可播放");
					}
				} else {
					setPlainSongTexts(song);
					forbiddenInfoLayout.setVisibility(View.GONE);
				}
			}
		} else {
			forbiddenInfoLayout.setVisibility(View.GONE);
			int currSkinHeadLineColor = SkinManager.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
			// The headline colour that was baked into the stored highlight HTML the last time it
			// was rendered. It is compared with the current skin to decide whether the strings
			// need rewriting.
			int lastSkinColor = song.getHighlightColor();// 存放上次的颜色
			String songNameStr = song.getHighlightSongName().toString();
			String singerNameStr = song.getHighlightSingerName().toString();
			String topicNameStr = song.getHighlightTopic().toString();

			int currSkinHintColor = SkinManager.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
			int lastSkinHintColor = song.getHintColor();

			// When the colours match, the stored HTML is shown as it is, with no string work.
			if (lastSkinColor == currSkinHeadLineColor) { // 主题颜色不变，直接显示
				getSongNameView().setText(Html.fromHtml(songNameStr));
				getSingerNameView().setText(Html.fromHtml(singerNameStr));
				getTopicView().setText(Html.fromHtml(topicNameStr));
			} else {// 主题颜色变化，替换高亮颜色后再显示

				updateSkin();// 及时更新皮肤
				// Swaps the old colour's decimal text for the new one. For example, if the old
				// headline colour is -65536 and the current one is -16776961, every "-65536" in
				// the markup becomes "-16776961". Only the song name also has its hint colour
				// swapped; the singer and topic strings get only the headline swap.
				songNameStr = songNameStr.replaceAll(
						String.valueOf(lastSkinColor),
						String.valueOf(currSkinHeadLineColor))
						.replaceAll(String.valueOf(lastSkinHintColor),
								String.valueOf(currSkinHintColor));
				singerNameStr = singerNameStr.replaceAll(
						String.valueOf(lastSkinColor),
						String.valueOf(currSkinHeadLineColor));
				topicNameStr = topicNameStr.replaceAll(
						String.valueOf(lastSkinColor),
						String.valueOf(currSkinHeadLineColor));

				// Saving the new colours and strings back into the song makes the next bind take
				// the unchanged branch, as long as the skin stays the same.
				song.setHighlightColor(currSkinHeadLineColor);
				song.setHintColor(currSkinHintColor);

				song.setHighlightSongName(songNameStr);
				song.setHighlightSingerName(singerNameStr);
				song.setHighlightTopic(topicNameStr);

				// Rewrites the other versions as well, so their rows already match the skin when
				// they are bound. Each version uses its own stored headline colour as the old
				// value, but the main song's old hint colour.
				if (moreVersions != null) {
					for (int i = 0; i < moreVersions.size(); i++) {
						String moreSongName = moreVersions.get(i).getHighlightSongName()
								.toString();
						String moreSingerName = moreVersions.get(i).getHighlightSingerName()
								.toString();
						String topicName = moreVersions.get(i).getHighlightTopic().toString();

						int oldColor = moreVersions.get(i).getHighlightColor();
						// Empty strings are skipped and left unsaved. The version's colours are
						// still updated below.
						if (!TextUtils.isEmpty(moreSongName)) {
							moreSongName = moreSongName.replaceAll(
									String.valueOf(oldColor),
									String.valueOf(currSkinHeadLineColor))
									.replaceAll(
											String.valueOf(lastSkinHintColor),
											String.valueOf(currSkinHintColor));
							moreVersions.get(i).setHighlightSongName(moreSongName);
						}

						if (!TextUtils.isEmpty(moreSingerName)) {
							moreSingerName = moreSingerName.replaceAll(
									String.valueOf(oldColor),
									String.valueOf(currSkinHeadLineColor));
							moreVersions.get(i).setHighlightSingerName(moreSingerName);
						}

						if (!TextUtils.isEmpty(topicName)) {
							topicName = topicName.replaceAll(
									String.valueOf(oldColor),
									String.valueOf(currSkinHeadLineColor));
							moreVersions.get(i).setHighlightTopic(topicName);
						}

						moreVersions.get(i).setHighlightColor(currSkinHeadLineColor);
						moreVersions.get(i).setHintColor(currSkinHintColor);

					}
				}

				getSongNameView().setText(Html.fromHtml(songNameStr));
				getSingerNameView().setText(Html.fromHtml(singerNameStr));
				getTopicView().setText(Html.fromHtml(topicNameStr));
			}
		}
	}
	
	private void setPlainSongTexts(KGSong song) {
		// Uses the display name getters for the song and singer, rather than the raw getters used
		// in the non-publish forbidden branch.
		getSongNameView().setText(song.getDisplaySongName());
		getSingerNameView().setText(song.getDisplaySingerName());
		getTopicView().setText(song.getTopic());
	}
	
	/**
	 * Unlike the unchanged-colour branch in updateSongTexts, this always rewrites the strings and
	 * saves them back. When the colours already match, each replacement swaps a value for the same
	 * value and changes nothing.
	 */
	private void applyHighlightTexts(KGSong song) {
		int currSkinHeadLineColor = SkinManager.getInstance().getColor(
				SkinColorType.HEADLINE_TEXT);

		int lastSkinColor = song.getHighlightColor();

		String songNameStr = song.getHighlightSongName().toString();
		String singerNameStr = song.getHighlightSingerName().toString();
		String topicNameStr = song.getHighlightTopic().toString();

		int currSkinHintColor = SkinManager.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
		int lastSkinHintColor = song.getHintColor();

		songNameStr = songNameStr.replaceAll(String.valueOf(lastSkinColor),
				String.valueOf(currSkinHeadLineColor)).replaceAll(
				String.valueOf(lastSkinHintColor),
				String.valueOf(currSkinHintColor));
		singerNameStr = singerNameStr.replaceAll(String.valueOf(lastSkinColor),
				String.valueOf(currSkinHeadLineColor));
		topicNameStr = topicNameStr.replaceAll(String.valueOf(lastSkinColor),
				String.valueOf(currSkinHeadLineColor));

		song.setHighlightColor(currSkinHeadLineColor);
		song.setHintColor(currSkinHintColor);

		song.setHighlightSongName(songNameStr);
		song.setHighlightSingerName(singerNameStr);
		song.setHighlightTopic(topicNameStr);

		getSongNameView().setText(Html.fromHtml(songNameStr));
		getSingerNameView().setText(Html.fromHtml(singerNameStr));
		getTopicView().setText(Html.fromHtml(topicNameStr));
	}


	/**
	 * Re-applies skin colours to every child view that has a skin, after a null check on each. It
	 * then notifies a SongItemParent parent and re-picks the quality mark from currentData.
	 */
	@Override
	public void updateSkin() {

		if (checkBox != null) {
			checkBox.updateSkin();
		}
		if (indicator != null) {
			indicator.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
		}
		if (ringtoneMenuBtn != null) {
			ringtoneMenuBtn.updateSkin();
			// Sets the drawable itself to 122 out of 255, after the button's skin update has run.
			ringtoneMenuBtn.getDrawable().setAlpha(122);
		}
		
		if (accompanyMenuBtn != null) {
			accompanyMenuBtn.updateSkin();
			accompanyMenuBtn.getDrawable().setAlpha(122);
		}
		
		if (insertPlayIcon != null) {
			insertPlayIcon.updateSkin();
		}
		if (toggleMenuBtn != null) {
			toggleMenuBtn.updateSkin();
		}
		if (dragIcon != null) {
			dragIcon.updateSkin();
		}

		if (moreVersionTagIcon != null) {
			moreVersionTagIcon.updateSkin();
		}
		if (musicCloudIcon != null) {
			musicCloudIcon.updateSkin();
		}
		if (cacheIcon != null) {
			cacheIcon.updateSkin();
		}
		if (mvIcon != null) {
			mvIcon.updateSkin();
		}

		if (firstClaimText != null) {
			firstClaimText.updateSkin();
		}
		if (secondClaimText != null) {
			secondClaimText.updateSkin();
		}
		if (publishTextView != null) {
			publishTextView.updateSkin();
		}
		if (thirdClaimText != null) {
			thirdClaimText.updateSkin();
		}
		
		// 通知父容器更新皮肤
		if (getParent() != null && getParent() instanceof SongItemParent) {
			((SongItemParent) getParent()).updateSkin();
		}
		if (originalIcon != null) {
			originalIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
		}
		if(exclusiveTagIcon!=null){
			exclusiveTagIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
		}
		// Repeats the SQ, HQ or none choice from bindSongItem so the HQ tint follows the new skin.
		// Here the tint is applied through SkinManager.getColorFilter instead of a raw colour.
		if(currentData != null && currentData.getSong() != null && qualityMarkIcon!=null){
			KGSong song = currentData.getSong();			
			if (!TextUtils.isEmpty(song.getSqHash())) {
				qualityMarkIcon.setColorFilter(null);					
				qualityMarkIcon.setVisibility(View.VISIBLE);
				qualityMarkIcon.setImageResource(R.drawable.kg_ic_audio_item_sq_mark_new);
			} else if (!TextUtils.isEmpty(song.getHqHash())) {					
				qualityMarkIcon.setVisibility(View.VISIBLE);
				qualityMarkIcon.setColorFilter(SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET)));
				qualityMarkIcon.setImageResource(R.drawable.kg_ic_audio_item_hq_mark_new_white);
			} else {
				qualityMarkIcon.setColorFilter(null);
				qualityMarkIcon.setVisibility(View.GONE);
				qualityMarkIcon.setImageResource(0);
			}
		}
		
	}

	

	public ClaimTextView getFClaimTextView() {
		return firstClaimText;
	}
	
	public ClaimTextView getSClaimTextView() {
		return secondClaimText;
	}

	public ClaimTextView getTClaimTextView() {
		return thirdClaimText;
	}

	public SkinBasicTransBtn getRingtoneMenuBtn() {
		return ringtoneMenuBtn;
	}
	
	public SkinBasicTransBtn getAccompanyBtn(){
		return accompanyMenuBtn;
	}

	public void setCanUseNetService(boolean canUseNetService) {
		this.canUseNetService = canUseNetService;
	}

	/**
	 * This setter and the mv and fee width setters below only store their value; no other method
	 * in this class reads these three widths.
	 */
	public void setNewTagWidth(int newTagWidth) {
		this.newTagWidth = newTagWidth;
	}

	/**
	 * A non-zero value here overrides the lazy 46dp default used in bindSongItem's padding
	 * calculation.
	 */
	public void setMoreVersionTagWidth(int moreVersionTagWidth) {
		this.moreVersionTagWidth = moreVersionTagWidth;
	}

	public void setMvTagWidth(int mvTagWidth) {
		this.mvTagWidth = mvTagWidth;

	}

	public void setFeeTagWidth(int feeTagWidth) {
		this.feeTagWidth = feeTagWidth;

	}
	
	/**
	 * The forbidden-info views are created in initView and styled on each bind in updateSongTexts.
	 * setClaimView hides the arrow when it shows the second claim tag.
	 */
	private LinearLayout forbiddenInfoLayout;
	private TextView forbiddenInfoText;
	private TextView forbiddenTagView;
	private ImageView forbiddenArrowIcon;
	
	public LinearLayout getForbiddenSongInfoLayout() {
		return forbiddenInfoLayout;
	}
	
	/**
	 * Returns the message text view on the forbidden-info line, not the line's layout.
	 */
	public TextView getForbiddenSongInfo() {
		return forbiddenInfoText;
	}
	
	public LinearLayout getTagIconLayout(){
	    return tagIconLayout;
	}
}
