/*
 * Feeds a pinned-header sectioned list from two lists of chorus opuses, a top list and a
 * recommended list. Section 0 shows the top opuses when there are any and otherwise the
 * recommended ones, and section 1 is then the recommended list. getSectionCount,
 * getCountForSection, getItem, the header titles, the row info text and the playback list chosen
 * on click all follow this one mapping, so a change to it must be made in each of them. Every
 * setter registers the incoming opuses with the ChorusOpusHelper before storing them and calling
 * notifyDataSetChanged. A row click starts playback of the whole list the row belongs to and then
 * notifies the OnChorusClickListener, while the chorus button only notifies it.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.helper.ChorusOpusHelper;
import com.zaltatro.ktv.android.common.widget.pinnedHeaderListView.SectionedBaseAdapter;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvChorusProgressButton;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *	好友作品列表adapter
 */
public class FriendChorusAdapter extends SectionedBaseAdapter {

	/**
	 * Top list; setTopOpuses always replaces it with a fresh list, and an empty or missing input
	 * leaves it as a new empty list rather than the old one.
	 */
	private List<ChorusOpusInfo> topOpuses = new ArrayList<ChorusOpusInfo>();
	/**
	 * Recommended list; setRecommendedOpuses replaces it with a copy, while
	 * appendRecommendedOpuses grows it in place.
	 */
	private List<ChorusOpusInfo> recommendedOpuses = new ArrayList<ChorusOpusInfo>();
	private Activity activity;
	private AbsFrameworkFragment fragment;
	/**
	 * Optional; while it is unset both click handlers in getItemView only record the click and
	 * start neither playback nor a callback.
	 */
	private OnChorusClickListener clickListener;
	private LayoutInflater inflater;
	private ChorusOpusHelper opusHelper;

	public interface OnChorusClickListener {
		public void onOpusClicked(ChorusOpusInfo opusInfo);
		public void onChorusButtonClicked(ChorusOpusInfo opusInfo, int position);
	}

	/**
	 * The activity is read from the fragment once and kept for inflation, string lookup and event
	 * tracking.
	 */
	public FriendChorusAdapter(AbsFrameworkFragment fragment) {
		this.activity = fragment.getActivity();
		this.fragment = fragment;
		inflater = LayoutInflater.from(activity);
		opusHelper = new ChorusOpusHelper();
	}

	/**
	 * Unlike setTopOpuses there is no emptiness check here, so an empty list simply clears the
	 * recommended section.
	 */
	public void setRecommendedOpuses(List<ChorusOpusInfo> opuses) {
		for(ChorusOpusInfo opus : opuses) {
			opusHelper.register(opus);
		}
		// Storing a copy lets appendRecommendedOpuses grow the adapter's own list rather than the
		// caller's.
		recommendedOpuses = new ArrayList<ChorusOpusInfo>(opuses);
		notifyDataSetChanged();
	}

	/**
	 * 添加推荐的合唱作品
	 */
	public void appendRecommendedOpuses(List<ChorusOpusInfo> opuses) {
		// An empty batch leaves the data untouched and skips the refresh.
		if(!CollectionUtils.isEmpty(opuses)) {
			for(ChorusOpusInfo opus : opuses) {
				opusHelper.register(opus);
			}
			recommendedOpuses.addAll(opuses);
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置合唱作品
	 */
	public void setTopOpuses(List<ChorusOpusInfo> opuses) {
		// Empty input clears the top list instead of being ignored, which moves the recommended
		// list up into section 0.
		if(!CollectionUtils.isEmpty(opuses)) {
			for(ChorusOpusInfo opus : opuses) {
				opusHelper.register(opus);
			}
			topOpuses = new ArrayList<ChorusOpusInfo>(opuses);
			notifyDataSetChanged();
		} else {
			topOpuses = new ArrayList<ChorusOpusInfo>();
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isEmpty() {
		// The adapter counts as empty only when neither list has rows.
		return topOpuses.isEmpty() && recommendedOpuses.isEmpty();
	}

	@Override
	public Object getItem(int section, int position) {
		// Example: with no top opuses and 4 recommended ones, section 0 row 2 returns
		// recommendedOpuses.get(2); section 1 exists only when both lists are non-empty.
		if(section == 0) {
			if(topOpuses.size() > 0) {
				return topOpuses.get(position);
			} else if(recommendedOpuses.size() > 0) {
				return this.recommendedOpuses.get(position);
			}
		} else if(section == 1) {
			if(recommendedOpuses.size() > 0) {
				return recommendedOpuses.get(position);
			}
		}
		// Sections and rows outside the mapping give null, and getItemView dereferences the
		// result, so rows must come from getCountForSection.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getCountForSection(int section) {
		int count = 0;
		// Section 0 falls back to the recommended count exactly as getItem falls back to the
		// recommended list.
		if(section == 0) {
			count = topOpuses.size();
			if(count <= 0) {
				count = recommendedOpuses.size();
			}
		} else if(section == 1) {
			count = recommendedOpuses.size();
		}
		return count;
	}

	@Override
	public int getSectionCount() {
		int sectionCount = 0;
		// Example: 3 top and 5 recommended give 2 sections; 0 top and 5 recommended give 1
		// section, which the other methods treat as recommended rows in section 0.
		if(recommendedOpuses.size() > 0) {
			sectionCount++;
		}
		if(topOpuses.size() > 0) {
			sectionCount++;
		}
		return sectionCount;
	}

	@Override
	public View getItemView(final int section, final int row, View convertView, ViewGroup parent) {
		// row is the index within its section, not within the whole list.
		final ChorusOpusInfo opus =  (ChorusOpusInfo) getItem(section, row);
		PlayerBase player = opus.getPlayer();
		ItemHolder holder = null;
		if(convertView == null) {
			convertView = createItemView();
			holder = new ItemHolder();
			holder.songNameView = (TextView)convertView.findViewById(R.id.ktv_opus_song_name);
			holder.singerNameView = (TextView)convertView.findViewById(R.id.ktv_singer_name);
			holder.chorusInfoView = (TextView)convertView.findViewById(R.id.ktv_opus_chorus_info);
			holder.levelIcon = (ImageView)convertView.findViewById(R.id.ktv_opus_song_level);
			holder.contactNameView = (TextView)convertView.findViewById(R.id.ktv_singer_contact_name);
			holder.progressButton = (KtvChorusProgressButton)convertView.findViewById(R.id.ktv_download_progress_btn);
			holder.dividerView = convertView.findViewById(R.id.ktv_list_item_skin_line);
			holder.avatarBinder = new PlayerAvatarBinder(fragment, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// The avatar is bound on every call because the holder and its binder are reused across
		// rows.
		holder.avatarBinder.applyLargeBadgeSize();
		holder.avatarBinder.bindPlayer(player, false);
		holder.dividerView.setVisibility(shouldShowDivider(section, row) ? View.VISIBLE : View.GONE);
		holder.songNameView.setText(opus.getOpusName());
		holder.singerNameView.setText(player.getNickname());
		// Rows from the top list show the formatted count of chorus participants; recommended
		// rows, in either section, show the relative creation time instead.
		if(section == 0) {
			if(topOpuses.size() == 0) {
				holder.chorusInfoView.setText(TimeFormatUtils.formatRelativeDateTime(opus.getCreateTime(), false));
			} else {
				holder.chorusInfoView.setText(activity.getString(R.string.ktv_chorus_times,
						FormatUtil.formatCountWanRounded(opus.getChorusPeopleNum())));
			}
		} else {
			holder.chorusInfoView.setText(TimeFormatUtils.formatRelativeDateTime(opus.getCreateTime(), false));
		}

		// The sex icon goes at the end of the singer name; a 0 from getSexIcon leaves no drawable
		// there.
		holder.singerNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSexIcon(opus), 0);
		holder.progressButton.setChorusOpusInfo(opus);
		if(TextUtils.isEmpty(opus.getContactName())) {
			holder.contactNameView.setVisibility(View.GONE);
		} else {
			holder.contactNameView.setVisibility(View.VISIBLE);
			holder.contactNameView.setText(opus.getContactName());
		}
		// The score string is decoded by SongScoreHelper, which returns the scores and fills the
		// one-element array with the scheme that the level icon lookup needs.
		if(TextUtils.isEmpty(opus.getScore())) {
			holder.levelIcon.setVisibility(View.GONE);
		} else {
			holder.levelIcon.setVisibility(View.VISIBLE);
			String[] scoreScheme = new String[1];
			float[] scores = SongScoreHelper.decryptAverageScore(opus.getScore(), scoreScheme);
			holder.levelIcon.setImageResource(SongScoreHelper.getLevelForSmallIconRest(scores[0], scoreScheme[0]));
		}
		// Listeners are set again on every bind so that the captured opus and row match the data
		// now shown in a recycled view.
		holder.progressButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any failure in click tracking is swallowed so that it cannot stop the callback
				// below.
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				if(clickListener != null) {
					UmsAgent.trackEvent(activity, "ktv_click_friendchorus_list_singchorus");
					clickListener.onChorusButtonClicked(opus, row);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				if(clickListener != null) {
					// The playback list is chosen by the same mapping as getItem, so row indexes
					// straight into it.
					OpusPlaybackHelper.playOpusesFrom(activity, (section == 0 && CollectionUtils.isNotEmpty(topOpuses))
							? topOpuses : recommendedOpuses, row);
					clickListener.onOpusClicked(opus);
				}
			}
		});
		return convertView;
	}

	/**
	 * 是否需要显示底部分割线
	 */
	private boolean shouldShowDivider(int section, int row) {
		// 在推荐合唱和朋友列表最后一个那就不用显示分割线
		if(section == 0 && recommendedOpuses.size() > 0 && topOpuses.size() > 0 && row == topOpuses.size() - 1) {
			return false;
		}
		return true;
	}

	/** 得到作者的性别图标 */
	private int getSexIcon(ChorusOpusInfo opus) {
		int sex = opus.getPlayer().getSex();
		// 0 maps to the female icon, 1 to the male icon, and any other value to 0, meaning no
		// drawable.
		return sex == 0 ? R.drawable.ktv_female_icon : (sex == 1 ? R.drawable.ktv_male_icon : 0);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		HeaderHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ktv_chorus_friend_list_header, null);
			holder = new HeaderHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.ktv_chorus_list_header_txt);
			convertView.setTag(holder);
		}  else {
			holder = (HeaderHolder) convertView.getTag();
		}
		// Section 0 gets the chorus title when the top list has rows, and otherwise the friends
		// title that section 1 also uses.
		if(section == 0) {
			if(topOpuses.size() == 0) {
				holder.titleView.setText(activity.getString(R.string.ktv_chorus_friends_opus));
			} else {
				holder.titleView.setText(activity.getString(R.string.ktv_chorus_chorus_opus));
			}
		} else if(section == 1) {
			holder.titleView.setText(activity.getString(R.string.ktv_chorus_friends_opus));
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int section, int row) {
		return 0;
	}

	@Override
	public int getItemViewTypeCount() {
		// With one view type, every recycled convertView is an item row that carries an ItemHolder
		// tag.
		return 1;
	}

	private View createItemView() {
		View v = inflateItemView();
		if (null == v) {
			v = new View(activity);
		}
		return v;
	}

	private View inflateItemView() {
		return inflater.inflate(R.layout.ktv_chorus_recommended_item_layout, null);
	}

	public void setOnChorusClickListener(OnChorusClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Caches the row's view lookups and one avatar binder per row view, stored as the view's tag.
	 */
	class ItemHolder {
		TextView songNameView;
		TextView singerNameView;
		TextView chorusInfoView;
		ImageView levelIcon;
		TextView contactNameView;
		KtvChorusProgressButton progressButton;
		View dividerView;
		PlayerAvatarBinder avatarBinder;
	}

	class HeaderHolder {
		private TextView titleView;
	}

}
