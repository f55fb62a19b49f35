/*
 * Renders the row of discover entrances as icon-and-title items and routes each tap to a screen,
 * flow or tracking event chosen by the entrance's integer code. Skin state is read into flags and
 * color filters by refreshSkinFlags, and convert reads those fields on every bind, so a skin
 * change reaches only items bound after the flags are refreshed. Each bind also sizes the item:
 * exactly four entrances split the screen width evenly, while any other count uses a fixed width
 * with spacing. Two codes go through helper methods, one to the guide-or-cappella decision and one
 * to an asynchronously loaded module that opens a room.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.KGTransImageView;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.dto.sing.discover.DiscoverEntrance;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseListAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.freelysing.fragment.FreelySingMainFragment;
import com.zaltatro.ktv.android.live.activity.LiveRoomListFragment;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.SongsParentFragment;
import com.zaltatro.ktv.android.song.activity.ChorusMainFragment;
import com.zaltatro.ktv.android.song.activity.DownloadSongTitleFragment;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

import rx.functions.Action1;

/**
 * @Description: 发现页面引导项
 */
public class SongEntranceAdapter extends BaseListAdapter<DiscoverEntrance> {

	/**
	 * Skin flags filled by refreshSkinFlags; useLocalTextColor and useCommonColorMode are never
	 * both true, because the first is computed as false whenever the second holds.
	 */
	private boolean hasSkinWallpaper = false;
	private boolean useCommonTint = false;
	private boolean useCommonColorMode = false;
	private boolean useLocalTextColor = false;
	private int skinColor = 0;
	/**
	 * Only the filter for the flag that is set gets built, and convert reads each filter only
	 * under its own flag, so a filter left from an earlier refresh is not applied.
	 */
	private PorterDuffColorFilter localColorFilter;
	private PorterDuffColorFilter commonColorFilter;
	
	/**
	 * Host fragment, used to reach the guide helper and as the activity source for the room
	 * quick-start.
	 */
	private KtvBaseFragment fragment;
	
	private int itemMarginLeft;
	private int itemMarginRight;
	/**
	 * Width of each item when there are exactly four: screen width minus the two outer margins,
	 * divided by four, e.g. (1080 - 2*30)/4 = 255 px; it stays 0 if the display reports no width.
	 */
	private int fourItemWidth;
	
	public SongEntranceAdapter(Context context, KtvBaseFragment fragment, int layoutId, List<DiscoverEntrance> data) {
		super(context, layoutId, data);
		this.fragment = fragment;
		
		// itemMarginRight serves as the outer margin at both ends of the row, and itemMarginLeft
		// is the gap between neighbouring items.
		itemMarginRight = (int) mContext.getResources().getDimension(R.dimen.ktv_selectsong_margin_right);
		itemMarginLeft = CommonUtils.dpToPx(mContext, 10f);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		if(dm.widthPixels > 0){
			fourItemWidth = (dm.widthPixels - 2*itemMarginRight)/4;
		}
		
		refreshSkinFlags();
	}
	

	/**
	 * Reads the current skin kind into the flags and builds the matching SRC_IN filter; call it
	 * again after a skin change and rebind, since convert only reads the stored fields.
	 */
	public void refreshSkinFlags(){
		// 先获取皮肤的状态
		hasSkinWallpaper = SkinManager.isImageSkin();
		useCommonTint = SkinManager.isLightSkin();
		useCommonColorMode = SkinManager.isSolidColorSkin();
		useLocalTextColor = !SkinManager.isCustomSkin() && !useCommonColorMode;

		if (useLocalTextColor) {
			skinColor = SkinManager2.getInstance().getColor(SkinColorType.LOCAL_TEXT);
			localColorFilter = new PorterDuffColorFilter(skinColor, PorterDuff.Mode.SRC_IN);
		} else if (useCommonColorMode) {
			skinColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
			commonColorFilter = new PorterDuffColorFilter(skinColor, PorterDuff.Mode.SRC_IN);
		}
	}
	
	/**
	 * Binds one entrance: picks a built-in icon by code or falls back to the entrance's remote
	 * icon URL, tints it from the skin flags, installs the tap handler, then sets the item's width
	 * and margins for its position.
	 */
	@Override
	protected void convert(ViewHolder h, final DiscoverEntrance entrance, int pos) {
		if (entrance == null) {
			return;
		}
		View rl = h.getView(R.id.ktv_song_entrance_layout);
		KGTransTextView txt = (KGTransTextView) h.getView(R.id.ktv_song_entrance_txt);
		KGTransImageView i = (KGTransImageView) h.getView(R.id.ktv_song_entrance_icon);
		txt.setPressedAlpha(0.3f);
		i.setPressedAlpha(0.3f);
		txt.setText(entrance.getTitle());
		int imgId = 0;
		// Codes without a case leave imgId at 0, which sends the bind to the remote icon branch
		// below.
		switch (entrance.getEntrance()) {
		case 3:
			imgId = (hasSkinWallpaper) ? com.zaltatro.common.R.drawable.ktvcom_song_entrance_qing : com.zaltatro.common.R.drawable.ktvcom_song_entrance_qing;
			break;
		case 2:
			imgId = (hasSkinWallpaper) ? com.zaltatro.common.R.drawable.ktvcom_song_entrance_chorus : com.zaltatro.common.R.drawable.ktvcom_song_entrance_chorus;
			break;
		case 4:
			imgId = (hasSkinWallpaper) ? com.zaltatro.common.R.drawable.ktvcom_song_entrance_selected : com.zaltatro.common.R.drawable.ktvcom_song_entrance_selected;
			break;
		case 6:
		case 9:
			imgId = (hasSkinWallpaper) ? com.zaltatro.common.R.drawable.ktvcom_home_entrance_live : com.zaltatro.common.R.drawable.ktvcom_home_entrance_live;
			break;
		case 1:
			imgId = (hasSkinWallpaper) ? com.zaltatro.common.R.drawable.ktvcom_home_entrance_pk : com.zaltatro.common.R.drawable.ktvcom_home_entrance_pk;
			break;
		case 8:
			imgId = (hasSkinWallpaper) ? com.zaltatro.common.R.drawable.ktvcom_home_entrance_video : com.zaltatro.common.R.drawable.ktvcom_home_entrance_video;
			break;
		case 7:
		case 11:
			imgId = (hasSkinWallpaper) ? com.zaltatro.common.R.drawable.ktvcom_home_entrance_kroom : com.zaltatro.common.R.drawable.ktvcom_home_entrance_kroom;
			break;
		case 13:
			imgId = (hasSkinWallpaper) ? R.drawable.ktv_freelysing_icon : R.drawable.ktv_freelysing_icon;
			break;
		case 14:
			imgId = (hasSkinWallpaper) ? R.drawable.ktv_kroom_list_icon : R.drawable.ktv_kroom_list_icon;
			break;
		default:
			break;
		}

		if (imgId != 0) {
			Drawable d = mContext.getResources().getDrawable(imgId);
			if (d != null) {
				// The common-widget tint for light skins is applied first; when a local or common
				// color mode is active, its filter replaces it, since a drawable holds one color
				// filter.
				if (useCommonTint) {
					d.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET), PorterDuff.Mode.SRC_IN);
				} else {
					// Clears any filter so that no tint remains when no skin flag applies.
					d.setColorFilter(null);
				}

				if (useLocalTextColor) {
					d.setColorFilter(localColorFilter);
				} else if (useCommonColorMode) {
					d.setColorFilter(commonColorFilter);
				}
			}
			i.setImageDrawable(d);
		} else if (!FormatUtil.isEmptyOrNull(entrance.getIcon())) {
			Glide.with(mContext).load(entrance.getIcon()).placeholder(imgId).error(imgId).into(i);
		}
		i.setTag(pos);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tracking failures are swallowed so that the click is still handled even if the
				// collector throws.
				try{
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e){}
				onEntryClick(v);
			}
			
			private void onEntryClick(View v){
				// 除已下载和清唱外，其余入口需要网络
				if (entrance.getEntrance() != 4 && entrance.getEntrance() != 3
						&& !NetworkUtils.isNetworkAvailable(mContext)) {
					return;
				}
				// Each code sends its own event name where one is tracked and then opens its
				// destination; code 1 only sends an event and opens nothing.
				switch (entrance.getEntrance()) {
				case 2:
					UmsAgent.trackEvent(mContext, "ktv_click_kpage_chorus");
					FragmentLauncher.startFragment(ChorusMainFragment.class, null);
					break;
					
				case 3:
					UmsAgent.trackEvent(mContext, "ktv_cappella");
					openSongHelper();
					break;
					
				case 4:
					UmsAgent.trackEvent(mContext, "ktv_click_kpage_downloaded");
					FragmentLauncher.startFragment(DownloadSongTitleFragment.class, null);
					break;
					
				case 6:
					UmsAgent.trackEvent(mContext, "ktv_click_kpage_live");
					FragmentLauncher.startFragment(LiveRoomListFragment.class, null);
					break;
					
				case 9:
					FragmentLauncher.startFragment(LiveRoomListFragment.class, null);
					break;
					
				case 1:
					UmsAgent.trackEvent(mContext, "ktv_click_kpage_pk");
					break;
					
				case 7: {
					Bundle centerBundle = new Bundle();
					centerBundle.putString("CENTER_SOURCE", "7"); //入口来源
					FragmentStartHelper.startKtvCenter(centerBundle, mContext);
					break;
				}
					
				case 8:
					VideoLauncher.startVideoPlay(mContext, 4);
					break;
					
				case 11:
					startKroomRoom();
					break;
					
				case 13:
					// Runs the block only once the user is logged in; the new-user flag is the
					// inverse of the stored upload preference, so a user with no uploaded work
					// opens the freely-sing screen as new.
					LoginLauncher.runAfterLogin(mContext, "SongEntranceAdapter.SONG_ENTRANCE_FREELY_SING", new Runnable() {
						@Override
						public void run() {
							Bundle bundle = new Bundle();
							boolean isPlayerHasUploadOpus = KtvPreferences.getBoolean("isPlayerHasUploadOpus", false);
	                        if(isPlayerHasUploadOpus) {
	                        	bundle.putBoolean("isNewUser", false);
	                        } else {
	                        	bundle.putBoolean("isNewUser", true);
	                        }
							bundle.putInt("comeFrom", 1);
							FragmentLauncher.startFragment(FreelySingMainFragment.class, bundle);
						}
					});
					break;
				
				case 14:
					// Opens the center on its second page at tab index 1, with a different source
					// value than the one code 7 uses.
					Bundle bundle = new Bundle();
					bundle.putString("CENTER_SOURCE", "10"); //入口来源
					bundle.putBoolean("SecondPageShow", true);
					bundle.putInt("ktvSwipeTabCurrentIndex", 1);
					GotoLiveRoomHelper.openKtvCenter(bundle, mContext, true);
					break;

				default:
					break;
				}
			}
			
		});

		// The layout params are cast to LinearLayout's type, so the item's parent must be a
		// LinearLayout. Margins are reassigned on every bind because recycled views keep values
		// from earlier positions.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
		// With four items the row fills the screen width: 4*fourItemWidth plus the outer margin at
		// each end.
		if(getItemCount() == 4){
			layoutParams.width = fourItemWidth;
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			if(pos == 0){
				layoutParams.leftMargin = itemMarginRight;
			} else if(pos == 3){
				layoutParams.rightMargin = itemMarginRight;
			}
		} else {
			// Other counts use a fixed 55dp width: the first item gets only the outer left margin,
			// middle items get the inter-item gap, and the last gets both the gap and the outer
			// right margin. With a single item, position 0 matches the first branch, so it gets no
			// right margin.
			layoutParams.width = CommonUtils.dpToPx(mContext, 55f);
			layoutParams.rightMargin = 0;
			if(pos == 0){
				layoutParams.leftMargin = itemMarginRight;
			} else if(pos == getItemCount() - 1){
				layoutParams.leftMargin = itemMarginLeft;
				layoutParams.rightMargin = itemMarginRight;
			} else {
				layoutParams.leftMargin = itemMarginLeft;
			}
		}
		rl.requestLayout();
	}

	/**
	 * Decides whether a tap on the cappella entrance starts cappella recording or is handled by
	 * the app guide helper; when the host is not a SongsParentFragment there is no helper and
	 * recording starts directly.
	 */
	final void openSongHelper(){
		KtvAppGuideHelper songGuideDialog = null;
		if(fragment instanceof SongsParentFragment){
			songGuideDialog = ((SongsParentFragment)fragment).getAppGuideHelper();
		}
		
		if (songGuideDialog != null) {
			// The helper is reset for this entrance (source "1", no song) and its download state
			// is refreshed before its install and guide checks are read.
			songGuideDialog.setClickSource("1");
			songGuideDialog.setSongInfo((SongInfo)null);
			songGuideDialog.refreshDownloadState();
			if (songGuideDialog.isAppInstalled()) {
				// If the app is installed but its go type is not 1, the app is not opened, the
				// download guide is not checked, and cappella starts.
				if (songGuideDialog.getInstallGoType() == 1) {
					songGuideDialog.stopPlayback();
					return;
				}
			} else if (songGuideDialog.shouldShowGuideDialog()) {
				songGuideDialog.showGuideDialog();
				return;
			}
		}
		RecordLauncher.startCappella();
	}

	/**
	 * Loads the second module asynchronously and, once it is delivered, quick-starts a room with
	 * source "19" from the host fragment; load errors go to the given error action.
	 */
	final void startKroomRoom() {
		KtvSecondModuleLoader.loadSecondPluginWithContext("SongEntranceDelegate", this.mContext)
		.subscribe(new Action1<KtvModule>() {
			@Override
			public void call(KtvModule ktvModule) {
				Bundle args = new Bundle();
				args.putString("room_source", "19");
				// The module arrives later, so the fragment may have lost its activity by then,
				// and in that case the start is skipped.
				if(fragment != null && fragment.getActivity() != null){
					ktvModule.getKtvTarget().quickStartKroom(fragment.getActivity(), 5, fragment, args);
				}
			}
		},
		new DexLoadErrorAction());
	}

}
