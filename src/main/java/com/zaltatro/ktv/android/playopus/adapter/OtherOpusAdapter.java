/*
 * Backs a list of a user's other works, showing opus rows plus an optional trailing 'more' row, or
 * a single status row for loading, empty or error. Row count and row types come from four flags.
 * loading is cleared by stopLoading, loaded and loadError are set through their setters, and
 * hasMore is set by setHasMore. Status rows all reuse one shared KtvEmptyView, while opus rows
 * recycle views tagged with an OpusViewHolder. The 'more' row opens the owner's zone page, and the
 * empty-message wording depends on the fragment's position value.
 */
package com.zaltatro.ktv.android.playopus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.opus.ZoneHomeOpusInfo;
import com.zaltatro.glide.CircleCropTransformation;
import android.widget.BaseAdapter;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.playopus.PlayOpusOtherOpusFragment;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class OtherOpusAdapter extends BaseAdapter {

    /**
     * Type ids must stay below getViewTypeCount, 5, because ListView uses them as indices into its
     * view recycler.
     */
    final int viewTypeLoading = 0;
    final int viewTypeEmpty = 1;
    final int viewTypeError = 2;
    final int viewTypeItem = 3;
    final int viewTypeMore = 4;

    private Context context;
    private KtvEmptyView emptyView;
    /**
     * loaded and loadError only matter while the list is empty. loading starts true, so unless
     * hasMore is set the count is 0 until stopLoading runs.
     */
    private boolean loaded = false;
    private boolean loadError = false;
    private boolean loading = true;
    private boolean hasMore = false;
    private ArrayList<ZoneHomeOpusInfo> opusList = new ArrayList<ZoneHomeOpusInfo>();
    private PlayOpusOtherOpusFragment fragment;

    public OtherOpusAdapter(PlayOpusOtherOpusFragment playOpusFragment) {
        context = playOpusFragment.getActivity();
        fragment = playOpusFragment;

        // One empty view is built here and returned for every status row, which is why getView
        // resets it on each call.
        emptyView = new KtvEmptyView(context);
        emptyView.setClickable(false);
        emptyView.setFocusable(false);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Resets loaded and loadError but not loading or hasMore. Once stopLoading has run, the
     * emptied list shows the loading row until setLoaded(true) is called.
     */
    public void clear() {
        opusList.clear();
        this.setLoaded(false);
        this.setLoadError(false);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getCount() {
        // With hasMore, the count is the list size plus one for the 'more' row. Otherwise it is 0
        // while loading, 1 for the status row when empty, and the list size in all other cases.
        // For example, 3 items with hasMore give 4, and an empty list after stopLoading gives 1.
        return hasMore ? (opusList.size() + 1) : (loading ? 0 : (opusList.size() == 0 ? 1 : opusList.size()));
    }

    /**
     * Only the first call changes state and notifies; later calls do nothing.
     */
    public void stopLoading() {
        if (loading) {
            loading = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions past the list, such as the 'more' row, return null.
        if (opusList.size() > 0 && position < opusList.size()) {
            return opusList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With items, the extra row past the list is the 'more' row when hasMore is set. An empty
        // list shows loading until setLoaded(true), then error or empty depending on loadError.
        return opusList.size() == 0 ? (this.isLoaded() ? (this.isLoadError() ? viewTypeError : viewTypeEmpty)
                : viewTypeLoading) : ((hasMore && position >= opusList.size()) ? viewTypeMore : viewTypeItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // The shared empty view is cleared first because it may still show a state from an earlier
        // status row.
        if (null != emptyView) {
            emptyView.hideAllView();
        }
        if (viewType == viewTypeItem) {
            OpusViewHolder viewHolder;
            // A recycled view is reused only when it is tagged with an OpusViewHolder. The shared
            // empty view and 'more' rows are never tagged here, so they trigger a fresh inflate.
            if (convertView != null && convertView.getTag() != null
                    && (convertView.getTag() instanceof OpusViewHolder)) {
                viewHolder = (OpusViewHolder) convertView.getTag();
            } else {
                viewHolder = new OpusViewHolder();
                convertView = View.inflate(context, R.layout.ktv_play_opus_other_opus_item, null);
                viewHolder.itemView = convertView.findViewById(R.id.ktv_play_opus_other_opus_item);
                viewHolder.albumImage = (ImageView) convertView.findViewById(R.id.ktv_opus_album);
                viewHolder.songTitle = (TextView) convertView
                        .findViewById(R.id.ktv_play_opus_opus_item_song_title_text);
                viewHolder.listenedCount = (TextView) convertView
                        .findViewById(R.id.ktv_play_opus_opus_item_listened_count_text);
                viewHolder.praiseCount = (TextView) convertView
                        .findViewById(R.id.ktv_play_opus_opus_item_praise_count_text);
                viewHolder.commentCount = (TextView) convertView
                        .findViewById(R.id.ktv_play_opus_opus_item_comment_count_text);
                viewHolder.giftCount = (TextView) convertView.findViewById(R.id.ktv_play_opus_opus_item_gift_count_text);
                viewHolder.uploadTime = (TextView) convertView
                        .findViewById(R.id.ktv_play_opus_opus_item_upload_time_text);
                viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.ktv_song_item_level);

                convertView.setTag(viewHolder);
            }

            ZoneHomeOpusInfo info = (ZoneHomeOpusInfo) getItem(position);

            if (info != null && info.getBaseInfo() != null) {
                viewHolder.songTitle.setText(info.getBaseInfo().getOpusName());
                viewHolder.listenedCount.setText(FormatUtil.formatLongYi(info.getListenNum()));
                viewHolder.praiseCount.setText(FormatUtil.formatLongYi(info.getPraiseNum()));
                viewHolder.commentCount.setText(FormatUtil.formatLongYi(info.getCommentNum()));
                viewHolder.uploadTime.setText(TimeFormatUtils.formatRelativeTime(info.getBaseInfo().getCreateTime()));

                // An empty score hides the level icon. Otherwise decryptAverageScore fills
                // content[0] through the one-element array. Its returned first value, together
                // with that string, picks the icon and its description.
                if (TextUtils.isEmpty(info.getBaseInfo().getScore())) {
                    viewHolder.levelIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.levelIcon.setVisibility(View.VISIBLE);
                    String[] content = new String[1];
                    float[] fs = SongScoreHelper.decryptAverageScore(info.getBaseInfo().getScore(), content);
                    viewHolder.levelIcon.setImageResource(SongScoreHelper.getLevelForSmallIconRest(fs[0],content[0]));
                    viewHolder.levelIcon.setContentDescription(SongScoreHelper.getLevelContent(fs[0],content[0]));
                }

                String imgUrl = info.getAlbumnURL();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The first '120' in the URL is replaced with '240' before the image URL is
                    // built, so '.../120/x.jpg' loads '.../240/x.jpg'. Corners are rounded by 5
                    // dp, and a missing URL uses a local rounded image instead.
                    Glide.with(context).load(ImageUrlUtils.getImageUrl(imgUrl.replaceFirst("120", "240")))
                    .placeholder(R.drawable.ktv_song_ablum_image_default).error(R.drawable.ktv_song_no_ablum_url_image)
                    .transform(new CircleCropTransformation(context, CommonUtils.dpToPx(context, 5), CommonUtils.dpToPx(context, 5))).into(viewHolder.albumImage);
                } else {
                    viewHolder.albumImage.setImageResource(R.drawable.ktv_song_no_ablum_url_image_round);
                }
            }
        }
        else if (viewType == viewTypeMore) {
            // The 'more' row is inflated afresh on each call rather than recycled. Tapping it logs
            // an event and opens the owner's zone page.
            convertView = View.inflate(context, R.layout.ktv_playopus_other_opus_more_layout, null);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    UmsAgent.onEvent(context, "ktv_click_av_other_works_all");
                    FragmentStartHelper.openZonePage(fragment.getOwnerId());
                }

            });
        } else {

            if (viewType == viewTypeEmpty) {
            	// Position 1, position 0 and any other value each select a different pronoun
            	// wording for the empty message.
            	if(fragment.getPosition() == 1){
            		emptyView.setEmptyMessage("他还没有其他作品");
            	} else  if(fragment.getPosition() == 0){
            		emptyView.setEmptyMessage("她还没有其他作品");
            	} else {
            		emptyView.setEmptyMessage("TA还没有其他作品");
            	}
                emptyView.showEmpty();
            } else if (viewType == viewTypeError) {
                emptyView.setErrorMessage("获取其他作品列表失败！");
                emptyView.showError();
            } else if (viewType == viewTypeLoading) {
                emptyView.showLoading();
            } else {
                emptyView.hideAllView();
            }

            // Sharing one instance works because an empty list never yields more than one row, so
            // at most one status row is on screen.
            convertView = emptyView;
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById.
     */
    static class OpusViewHolder {
        View itemView;
        ImageView albumImage;
        TextView songTitle;
        TextView listenedCount;
        TextView praiseCount;
        TextView commentCount;
        TextView giftCount;
        TextView uploadTime;
        ImageView levelIcon;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * These setters do not refresh the list. A later notify, for example through stopLoading or
     * setData, makes the change visible.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoadError() {
        return loadError;
    }

    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }

    /**
     * Replaces all entries, treats null as an empty list, and notifies in every case.
     */
    public void setData(List<ZoneHomeOpusInfo> list) {
        opusList.clear();
        if (list != null) {
            opusList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end; a null or empty list adds nothing but still notifies.
     */
    public void appendData(List<ZoneHomeOpusInfo> list) {
        if (list != null && list.size() > 0) {
            opusList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so edits made through it skip notifyDataSetChanged.
     */
    public ArrayList<ZoneHomeOpusInfo> getOpusList() {
        return opusList;
    }
}
