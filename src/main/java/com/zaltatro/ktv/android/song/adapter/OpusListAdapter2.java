/*
 * Renders opus search results as list rows. BaseListAdapter2 supplies the inflated layout and a
 * ViewHolder for the ids from getFindViewByIDs, and renderData passes each entity that is present
 * to bindEntity. bindEntity fills the cover, counts, flag icon, user and song names, avatar, head
 * frame and authentication icon, then attaches click handlers that open the owner's space or the
 * playback page. The name and song strings carry HTML markup; their highlight colour is swapped
 * for the current skin's headline colour before Html.fromHtml renders them.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.song.songs.SearchOpusResultList.SearchOpusEntity;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

public class OpusListAdapter2 extends BaseListAdapter2<SearchOpusEntity> {
	private AbsFrameworkFragment fragment;
	/**
	 * Both sizes are 13dp in pixels; narrowWidth is the width of a non-wide auth icon, and
	 * baseSize is the icon height and half the width of a wide icon.
	 */
	private int narrowWidth;
	private int baseSize;

	public OpusListAdapter2(AbsFrameworkFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
		narrowWidth = CommonUtils.dpToPx(fragment.getActivity(), 13.0f);
		baseSize = CommonUtils.dpToPx(fragment.getActivity(), 13.0f);
	}

	public void clearList() {
		// mList is the base adapter's backing list.
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.ktv_search_opus_item, null);
	}

	@Override
	public int[] getFindViewByIDs(int position) {
		// These are the ids handed to the ViewHolder; bindEntity reads its views back by the same
		// ids.
		return new int[] {com.zaltatro.common.R.id.ktv_head_img_layout, com.zaltatro.common.R.id.ktv_user_name,
				R.id.ktv_opus_type_info, com.zaltatro.common.R.id.ktv_opus_img, R.id.ktv_song_name,
				com.zaltatro.common.R.id.ktv_play_count, R.id.ktv_opus_info_layout,
				R.id.ktv_opus_flag, R.id.ktv_auth_icon,
				R.id.ktv_praise_count, R.id.ktv_opus_info, R.id.ktv_content_view };
	}

	@Override
	public void renderData(int position, View v, ViewHolder holder) {
		// With no holder or no entity the row is left as it was last bound.
		if (null == holder) {
			return;
		}
		SearchOpusEntity entity = getItemT(position);

		if (null == entity) {
			return;
		}
		bindEntity(position, holder, entity, true);
	}

	public void bindEntity(final int position, ViewHolder holder,
			final SearchOpusEntity entity, final boolean reuseTextView) {
		final View headLayout = (View) holder.getView(com.zaltatro.common.R.id.ktv_head_img_layout);
		final TextView nameView = (TextView) holder.getView(com.zaltatro.common.R.id.ktv_user_name);
		ImageView flagView = (ImageView) holder.getView(R.id.ktv_opus_flag);
		TextView typeInfoView = (TextView) holder.getView(R.id.ktv_opus_type_info);
		final ImageView authIcon = (ImageView) holder.getView(R.id.ktv_auth_icon);
		final ImageView coverView = (ImageView) holder
				.getView(com.zaltatro.common.R.id.ktv_opus_img);
		final TextView songNameView = (TextView) holder.getView(R.id.ktv_song_name);
		TextView playCountView = (TextView) holder.getView(com.zaltatro.common.R.id.ktv_play_count);
		TextView praiseCountView = (TextView) holder
				.getView(R.id.ktv_praise_count);
		View infoLayout = (View) holder.getView(R.id.ktv_opus_info);
		View contentView = (View) holder.getView(R.id.ktv_content_view);
		// The background is the bold-line skin colour at half alpha, computed again on each bind
		// so that it follows the current skin.
		contentView.setBackgroundColor(SkinColorUtils.adjustAlpha(
				SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE), 0.5f));
		coverView.setVisibility(View.VISIBLE);
		int headlineColor = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
		int highlightColor = entity.getHighlightColor();
		// The markup is turned into plain strings so the colour replacement below can work on
		// text.
		String songName = entity.getSongChar().toString();
		String nick = entity.getNickNameChar().toString();
		// The listen count is narrowed to int before formatting.
		playCountView.setText(FormatUtil.formatCountWanDecimal((int) entity.getListenNum()));
		// A praise count of zero hides the count view entirely.
		if (entity.getPriaseNum() == 0) {
			praiseCountView.setVisibility(View.GONE);
		}else{
			praiseCountView.setVisibility(View.VISIBLE);
			praiseCountView.setText(FormatUtil.formatCountWanDecimal(entity.getPriaseNum()));
		}
		// 把高亮颜色替换为当前皮肤的标题颜色
		if (headlineColor != highlightColor) {
			// replaceAll matches the decimal text of the colour int; example: with highlight
			// -65536 and headline -16777216, each "-65536" in the markup becomes "-16777216".
			songName = songName.replaceAll(
					String.valueOf(highlightColor),
					String.valueOf(headlineColor));
			nick = nick.replaceAll(
					String.valueOf(highlightColor),
					String.valueOf(headlineColor));
		}

		final String imgUrl = entity.getCoverImg();
		// The cover falls back from the cover image to the singer image and then to the static
		// no-album drawable.
		if (!TextUtils.isEmpty(imgUrl)) {
			Glide.with(mContext).load(ImageUrlUtils.getImageUrl(imgUrl)).asBitmap().placeholder(R.drawable.ktv_song_ablum_image_default)
					.error(R.drawable.ktv_song_no_ablum_url_image).into(coverView);
		} else if (!TextUtils.isEmpty(entity.getSingerImg())) {
			Glide.with(mContext).load(ImageUrlUtils.getImageUrl(entity.getSingerImg())).asBitmap()
					.placeholder(R.drawable.ktv_song_ablum_image_default)
					.error(R.drawable.ktv_song_no_ablum_url_image).into(coverView);
		} else {
			coverView.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
		}
		flagView.setVisibility(View.GONE);
		// The opus type string is parsed with 0 passed as the fallback value.
		int type = FormatUtil.parseIntOrDefault(entity.getOpusTypeStr(), 0);

		// The activity flag is set first; any matching type below replaces its image, so the type
		// icon wins when both apply.
		if (entity.getActivityStatus() == 1) {
			flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196641));
			flagView.setVisibility(View.VISIBLE);
		}else{
			flagView.setVisibility(View.GONE);
		}
		if (type == 5) {
			flagView.setVisibility(View.VISIBLE);
			flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196643));
		} else if (type == 6) {
			flagView.setVisibility(View.VISIBLE);
			flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196645));
		} else if (type == 3) {
			flagView.setVisibility(View.VISIBLE);
			flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196642));
		} else if (type == -10000) {
			flagView.setVisibility(View.VISIBLE);
			flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196644));
		} else if (type == 4) {
			flagView.setVisibility(View.VISIBLE);
			flagView.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196646));
		}
		
		// Example for type 3: nick "Ann - Bob" has the separator at 3, and 6 < 9, so the info line
		// reads "和 Bob 合唱" and the name becomes "Ann"; a separator at index 0 or with nothing
		// after it leaves nick whole and the info line hidden.
		String userName = nick;
		String info = "";
		int matchNum = 0;
		typeInfoView.setVisibility(View.GONE);
		if (type == 3) { //合唱 USER_NAME - INFO
			matchNum = nick.indexOf(" - ");
			if (matchNum > 0) {
				if (matchNum + 3 < nick.length()) {
					info = nick.substring(matchNum + 3);
					typeInfoView.setText(Html.fromHtml("和 " + info + " 合唱"));
					typeInfoView.setVisibility(View.VISIBLE);
					userName = nick.substring(0, matchNum);
				}
			}
		} else if (type == 5) { //点歌
			matchNum = nick.indexOf(" - ");
			if (matchNum > 0) {
				if (matchNum + 3 < nick.length()) {
					info = nick.substring(matchNum + 3);
					typeInfoView.setText(Html.fromHtml("送给 " + info));
					typeInfoView.setVisibility(View.VISIBLE);
					userName = nick.substring(0, matchNum);
				}
			}
		}
		nameView.setText(Html.fromHtml(userName));
		songNameView.setText(Html.fromHtml(songName));
		nameView.requestLayout();
		songNameView.requestLayout();
		// A new binder loads the head image on every bind, and the head frame decoration is keyed
		// on the owner's id.
		PlayerAvatarBinder avatarBinder = new PlayerAvatarBinder(fragment, headLayout);
		avatarBinder.loadImageUrl(entity.getHeadUrl());
		DecorationManager.getInstance().showHeadFrameInGroup((ViewGroup) headLayout, new UserIdentity(entity.getKugouId()));
		// Clearing the Glide request stops a recycled row from later showing an icon loaded for a
		// previous entity.
		if (TextUtils.isEmpty(entity.getAuthIcon())) {
			Glide.clear(authIcon);
			authIcon.setVisibility(View.GONE);
		}else{
			String iconUrl = entity.getAuthIcon();
			authIcon.setVisibility(View.VISIBLE);
			Glide.with(fragment)
					.load(iconUrl)
					.asBitmap()
					.into(new ViewTarget<ImageView, Bitmap>(authIcon) {

						@Override
						public void getSize(SizeReadyCallback cb) {
							// SIZE_ORIGINAL asks Glide for the full-size bitmap, so the checks
							// below see the icon's real dimensions.
							cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
						}

						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							if (resource != null) {
								int width = resource.getWidth();
								int height = resource.getHeight();
								if (width <= 0 || height <= 0) {
									return;
								}
								// Height gets 10 before the comparison, so only clearly wide icons
								// take the wide slot: 40x32 becomes 40 vs 42 and gets narrowWidth
								// by baseSize, while 60x20 becomes 60 vs 30 and gets baseSize*2 by
								// baseSize.
								height += 10;
								if (width > height) { 
									applySize(baseSize * 2, baseSize,authIcon);
								} else { 
									applySize(narrowWidth, baseSize,authIcon);
								}
								authIcon.setImageBitmap(resource);
							}
						}

					});
		}
		headLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				UmsAgent.trackEvent(mContext, "ktv_click_search_song_personalspace");
				// openPersonalSpace ignores ids that are not positive.
				openPersonalSpace(entity.getKugouId());
			}
		});

		
		coverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				// The cover and the info area both open the same playback page.
				startPlayOpus(entity, position);
			}
		});
		
		infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				startPlayOpus(entity, position);
			}
		});
	}

	private void applySize(int width, int height, ImageView authIcon) {
		// A zero size or a missing view keeps the icon's current layout params.
		if (width == 0 || height == 0 || authIcon == null) {
			return;
		}
		authIcon.getLayoutParams().width = width;
		authIcon.getLayoutParams().height = height;
	}
	
	protected void openPersonalSpace(long userId) {
		if(userId > 0) {
			FragmentStartHelper.openZonePage(userId);
		}
	}

	/**
	 * 打开作品 
	 */
	protected void startPlayOpus(SearchOpusEntity entity, int pos) {
		UmsAgent.trackEvent(mContext, "ktv_enter_search_song_play");
		// The bundle carries the opus id, owner id, song name, opus hash and a 1-based search
		// position, so the first row sends 1.
		Bundle data = new Bundle();
		data.putLong("PLAY_OPUS_ID_KEY", entity.getOpusId());
		data.putLong("PLAY_OWNER_ID_KEY", entity.getKugouId());
		data.putString("PLAY_OPUS_NAME_KEY", entity.getSongName());
		data.putString("PLAY_OPUS_HASH_KEY", entity.getOpusHash());
		data.putInt("PLAY_OPUS_SEARCH_POSITION", pos + 1);
		fragment.startFragment(PlayOpusFragment.class, data);
	}
}
