/*
 * Lists the user's opuses so one can be picked for promotion; each row shows album art, name,
 * score level, badge, listen count, a contribute button and a play CheckBox. Clicks on both
 * buttons go from onClick to handleClick. A play click hands the row to the ListPlayDelegate using
 * the position stored on the play-count view. A contribute click checks the opus status, logs a
 * trace event, and passes the album URL, opus info, listen count and song id to the
 * ContributePresenter. Without a delegate, play clicks return early; without a presenter,
 * contribute clicks stop after the status check.
 */
package com.zaltatro.ktv.android.contribute.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.SkinButtonNewStrokeView;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.TraceUtils;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpus;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.OpusBadgeHelper;
import com.zaltatro.ktv.android.contribute.ui.ContributePresenter;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.song.adapter.PlayableOpusList;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.common.datacollect.DataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要推广的作品列表
 * 
 */
public class SelectContributeAdapter extends BaseListAdapter2<ContributeRecommendOpus> implements
		View.OnClickListener,PlayableOpusList  { // the list ListPlayDelegate plays (was lyricParser)

	/** 歌曲列表点击监听 */
	private ListPlayDelegate listener;
	/**
	 * Receives the chosen opus in handleClick; when it is null, a contribute click ends after
	 * storing the item.
	 */
	private ContributePresenter contributeCallback;
	/**
	 * The item most recently clicked that passed the status check; it is set just before the
	 * presenter is called.
	 */
	private ContributeRecommendOpus contributeItem;

	public void setContributeCallback(ContributePresenter contributeCallback) {
		this.contributeCallback = contributeCallback;
	}

	public SelectContributeAdapter(Context context) {
		super(context);
	}

	@Override
	public int[] getFindViewByIDs(int viewType) {
		// Row view ids; the play-count id comes from the common module's R.
		return new int[] { R.id.ktv_user_img, R.id.ktv_opus_info,
				R.id.ktv_song_name, R.id.ktv_image_score_level, R.id.ktv_opus_flag,
				com.zaltatro.common.R.id.ktv_play_count, R.id.ktv_dynamic_line,R.id.ktv_contribute,
				R.id.ktv_opus_play_btn};
	}

	@Override
	public View getLayout(LayoutInflater inflater, int viewType) {
		return inflater.inflate(R.layout.ktv_select_contribute_opus_item, null);
	}

	@Override
	public void renderData(int position, View view, ViewHolder viewholder) {
		ContributeRecommendOpus item = getItemT(position);
		 // Returns without touching the row's views when the item or its OpusBaseInfo is null.
		 if(item == null) {
		 return;
		 }
		OpusBaseInfo project = item.getOpusBaseInfo();
		if (project == null) {
			return;
		}
		
		View line = (View) viewholder.getView(R.id.ktv_dynamic_line);
		// Only the first row hides its divider, using GONE so that it takes no space.
		if(position==0){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		
		ImageView ablumImg = (ImageView) viewholder.getView(R.id.ktv_user_img);
		String url = item.getAlbumURL();
		// An empty URL skips Glide and shows the no-album drawable directly.
		if (!TextUtils.isEmpty(url)) {
			Glide.with(mContext).load(ImageUrlUtils.getImageUrl(url))
					.asBitmap().placeholder(R.drawable.ktv_song_ablum_image_default)
					.error(R.drawable.ktv_song_no_ablum_url_image)
					.into(ablumImg);
		} else {
			ablumImg.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
		}
		
		TextView songNameTv = (TextView) viewholder.getView(R.id.ktv_song_name);
		songNameTv.setText(project.getOpusName());
		songNameTv.requestLayout();
		
		ImageView scoreLevelImg = (ImageView) viewholder.getView(R.id.ktv_image_score_level);
		String score = project.getScore();
		if (TextUtils.isEmpty(score)) {
			scoreLevelImg.setVisibility(View.GONE);
		} else {
			scoreLevelImg.setVisibility(View.VISIBLE);
			// One-element out-array: decryptAverageScore fills lowAndHigh[0], and the first entry
			// of its returned array is used; together they choose the level icon.
			String[] lowAndHigh = new String[1];
			scoreLevelImg.setImageResource(SongScoreHelper.getLevelForSmallIconRest(
					SongScoreHelper.decryptAverageScore(score, lowAndHigh)[0], lowAndHigh[0]));
		}
		ImageView opusFlag = (ImageView) viewholder.getView(R.id.ktv_opus_flag);
		OpusBadgeHelper.applyOpusBadge(mContext, project, opusFlag);

		TextView playCount = (TextView) viewholder.getView(com.zaltatro.common.R.id.ktv_play_count);
		// 记录位置，点击播放按钮时从这里取回
		playCount.setTag(position);
		// Hidden unless the listen count is positive. The position tag is set either way, so a
		// play click still finds the row's position.
		playCount.setVisibility(View.GONE);
		if (item.getListenNum() > 0) {
			playCount.setVisibility(View.VISIBLE);
			playCount.setText(mContext.getString(R.string.ktv_listen_num_hint,
					FormatUtil.formatCountWanDecimal(item.getListenNum())));
		}

		SkinButtonNewStrokeView tvConfirm = ((SkinButtonNewStrokeView) viewholder
				.getView(R.id.ktv_contribute));
		// Items not yet contributed get an enabled button tagged with the item for handleClick.
		// Contributed items get a disabled button with no listener, coloured with the skin's
		// headline white.
		if(!item.isContributed()){
			tvConfirm.setText(R.string.ktv_contribute);
			tvConfirm.setEnabled(true);
			tvConfirm.setOnClickListener(this);
			tvConfirm.setTag(item);
		}else{
			tvConfirm.setText(R.string.ktv_contributed);
			tvConfirm.setEnabled(false);
			tvConfirm.setOnClickListener(null);
			tvConfirm.setTextColor(SkinManager2.getInstance().getColor("skin_headline_text_white", com.zaltatro.common.R.color.skin_headline_text_white));
		}
		if (listener != null) {
			// Runs after the row is bound, so the delegate receives the filled ViewHolder for this
			// position.
			listener.updateItemView(position, viewholder);
		}
		CheckBox playBtn = (CheckBox) viewholder
				.getView(R.id.ktv_opus_play_btn);
		// The button carries the ViewHolder so that handleClick can reach the play-count view and
		// its position tag.
		playBtn.setTag(viewholder);
		playBtn.setOnClickListener(this);
	}

	public void setListener(ListPlayDelegate l) {
		this.listener = l;
	}

	public void handleClick(View view) {
		int id = view.getId();
		if (id == R.id.ktv_opus_play_btn) {
			if (listener == null) {
				return;
			}
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			if (viewHolder == null) {
				return;
			}

			final TextView playCount = (TextView) viewHolder
					.getView(com.zaltatro.common.R.id.ktv_play_count);
			if (playCount == null) {
				return;
			}
			// The tag is the Integer position set in renderData; for example, position 3 becomes
			// "3" and parses back to 3.
			int position = StringUtils.parseInt(playCount.getTag() + "", 0);
			// The delegate receives the clicked row's ViewHolder before onItemClick is called with
			// that position.
			listener.setAdapter(viewHolder, null);
			listener.onItemClick(position);
		} else if (id==R.id.ktv_contribute) {
			UmsAgent.trackEventWithValue(mContext, "ktv_contribute_click", "2");
			// A tag that is not a ContributeRecommendOpus yields null, and the click is dropped.
			ContributeRecommendOpus item = view.getTag() instanceof ContributeRecommendOpus?(ContributeRecommendOpus)view.getTag():null;
			if(item == null){
				return;
			}
			if(item.getOpusBaseInfo()!=null){
				int status = item.getOpusBaseInfo().getStatus();
				// Status -2 or -3 shows a toast and returns before anything is stored or sent.
				if(status==-2 || status==-3){
					ToastUtils.show(mContext, "审核通过才能推广");
					return;
				}
			}
			contributeItem = item;
			if (contributeCallback != null) {
				if(contributeItem.getOpusBaseInfo() != null){
					OpusBaseInfo opusBaseInfo = contributeItem.getOpusBaseInfo();
					// The trace records the opus id, name and score plus the current trace value.
					// It is sent only when a presenter is set and the opus info exists.
					BaseTask task = new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents2.workRightAdClick);
					task.setIvar1(String.valueOf(opusBaseInfo.getOpusId()));
					task.setIvar2(opusBaseInfo.getOpusName());
					task.setIvar3(opusBaseInfo.getScore());  
					task.setSvar1(String.valueOf(TraceUtils.getTraceValue()));
					BackgroundServiceUtil.trace(task);
				}
				// The presenter receives the album URL, then the opus info with its listen count,
				// then the song id, in that order.
				contributeCallback.setAlbumUrl(contributeItem.getAlbumURL());
				contributeCallback.setOpusInfo(contributeItem.getOpusBaseInfo(), contributeItem.getListenNum());
				contributeCallback.setSongId(contributeItem.getOpusBaseInfo().getSongId());
			}
		}
	}

	private List<KtvOpusInfo> songItems;

	@Override
	public List<KtvOpusInfo> getPlayList() {
		// Reuses one list: each call clears it and refills it from getItems, so a caller holding
		// the list sees later refills. It stays empty when there are no items.
		if (songItems == null) {
			songItems = new ArrayList<KtvOpusInfo>();
		}
		songItems.clear();
		if (getItems() != null) {
			songItems.addAll(getItems());
		}
		return songItems;
	}

	@Override
	public void setPlayingPosition(int sourceType) {
		// Ignores the argument and redraws every visible row, which runs renderData and
		// updateItemView again.
		notifyDataSetChanged();
	}
	@Override
	public boolean isBusy() {
		// Reports busy exactly when the adapter holds no items.
		return isEmpty();
	}

	@Override
	public void onClick(View v) {
		// Tracking failures are swallowed so that handleClick still runs for both buttons.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable ignored) {}
		handleClick(v);
	}
}
