/*
 * Feeds a sectioned list of songs to choose from in a live room. It builds the sections from up to
 * three lists in a fixed order: recently sung, songs liked to sing (both CanSingSong) and hot
 * songs (Song). An empty list drops out and the later sections move up, so the section count,
 * header, item count, item and view type methods each repeat the same check of which lists are
 * non-empty. View types are 0 for recent rows, 1 for liked rows, 2 for the trailing load-more row
 * of the recent section and 3 for hot rows. A song's button shows the disabled state when its id
 * is in selectedSongList, and taps are passed to OnClickListener as onSongClick or
 * loadMoreClicked.
 */
package com.zaltatro.ktv.android.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.invite.CanSingSong;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.SingleClickListener;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.common.widget.pinnedHeaderListView.SectionedBaseAdapter;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvDownloadProgressButton;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvProgressBtnState;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveSelectSongAdapter extends SectionedBaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<CanSingSong> listOfMySongs = new ArrayList<CanSingSong>();
    private List<CanSingSong> listOfRecent = new ArrayList<CanSingSong>();
    /**
     * Read only in getItemView, where it swaps the load-more button for the loading layout.
     */
    private boolean isLoadingSongs = false;// 是否在请求拉更多歌曲。
    private List<Song> listOfHot = new ArrayList<Song>();
    /**
     * Held by reference as given, not copied; checkAdded treats it as empty through
     * CollectionUtils.isEmpty.
     */
    private List<SongInfo> selectedSongList;
    /**
     * The load-more row appears only while the recent list is shorter than this; the default 0
     * keeps it hidden until setMaxDisplayCount is called.
     */
    private int maxCount;
    private OnClickListener onClickListener;

    public LiveSelectSongAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Triggers a redraw so each button re-checks whether its song is already selected.
     */
    public void setSelectedSongList(List<SongInfo> selectedSongList){
        this.selectedSongList = selectedSongList;
        notifyDataSetChanged();
    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show; an
     * empty input keeps the old contents instead of clearing them, although a redraw is still
     * triggered.
     */
    public void setListOfHot(List<Song> listOfHot) {
        if (this.listOfHot != null && CollectionUtils.isNotEmpty(listOfHot)) {//有引用，list不为空
            this.listOfHot.clear();//清掉原来的内容
            this.listOfHot.addAll(listOfHot);//加入新内容
        }
        this.notifyDataSetChanged();
    }

    public void setListOfMySongs(List<CanSingSong> list) {
        if (listOfMySongs != null && CollectionUtils.isNotEmpty(list)) {//有引用，list不为空
            listOfMySongs.clear();//list清空
            listOfMySongs.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void setListOfRecent(List<CanSingSong> list) {
        if (listOfRecent != null && CollectionUtils.isNotEmpty(list)) {//有引用，list不为空
            listOfRecent.clear();//list清空
            listOfRecent.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Does not trigger a redraw; the new limit applies on the next one.
     */
    public void setMaxDisplayCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * For example, with 5 recent songs and maxCount 10, section 0 has 6 rows and position 5, equal
     * to the list size, is the load-more row of type 2.
     */
    @Override
    public int getItemViewType(int section, int position) {

        if (section == 0) {
            if (CollectionUtils.isNotEmpty(listOfRecent)) {
                if (listOfRecent.size() == position) {//最后一位是加载更多
                    return 2;
                }

                return 0;
            }
            if (CollectionUtils.isNotEmpty(listOfMySongs)) {
                return 1;
            }
            return 3;
        }
        if (section == 1) {
            if (CollectionUtils.isNotEmpty(listOfRecent) && CollectionUtils.isNotEmpty(listOfMySongs)) {
                return 1;
            }
        }
        return 3;

    }

    @Override
    public int getItemViewTypeCount() {
        // Must match the highest view type returned above plus one, covering types 0 to 3.
        return 4;
    }

    @Override
    public int getSectionCount() {
        // For example, no recent songs, 3 liked and 20 hot give 2 sections: section 0 liked and
        // section 1 hot.
        int count = 0;
        if (CollectionUtils.isNotEmpty(listOfRecent)) {
            count++;
        }
        if (CollectionUtils.isNotEmpty(listOfMySongs)) {
            count++;
        }
        if (CollectionUtils.isNotEmpty(listOfHot)) {
            count++;
        }
        return count;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View header;
        if (convertView == null) {
            header = layoutInflater.inflate(R.layout.ktv_invite_select_song_header3, null);
        } else {
            header = convertView;
        }
        TextView titleTxt = (TextView) header.findViewById(R.id.ktv_invite_select_song_tips);
        // Titles follow the same order: section 0 is recent, else liked, else hot; section 1 is
        // liked only when both earlier lists are non-empty; any later section is hot.
        if (section == 0) {
            if (CollectionUtils.isNotEmpty(listOfRecent)) {
                titleTxt.setText("最近唱过");
            } else if (CollectionUtils.isNotEmpty(listOfMySongs)) {
                titleTxt.setText("喜欢唱的歌");
            } else {
                titleTxt.setText("热门推荐");
            }
        } else if (section == 1) {
            if (CollectionUtils.isNotEmpty(listOfRecent) && CollectionUtils.isNotEmpty(listOfMySongs)) {
                titleTxt.setText("喜欢唱的歌");
            } else {
                titleTxt.setText("热门推荐");
            }
        } else {
            titleTxt.setText("热门推荐");
        }
        return header;
    }

    @Override
    public Object getItem(int section, int position) {
        // A position past the end of the recent list is the load-more row, which has no data and
        // gets null.
        if (section == 0) {
            if (CollectionUtils.isNotEmpty(listOfRecent)) {
                if (position >= listOfRecent.size()) {
                    return null;
                }
                return listOfRecent.get(position);
            }
            if (CollectionUtils.isNotEmpty(listOfMySongs)) {
                return listOfMySongs.get(position);
            }
            if (listOfHot.size() >= position) {
                return listOfHot.get(position);
            }
            return null;

        }
        if (section == 1) {
            if (CollectionUtils.isNotEmpty(listOfRecent) && CollectionUtils.isNotEmpty(listOfMySongs)) {
                return listOfMySongs.get(position);
            } else {
                if (listOfHot.size() >= position) {
                    return listOfHot.get(position);
                }
            }

            return null;
        }
        if (listOfHot.size() >= position) {
            return listOfHot.get(position);
        }
        return null;

    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getCountForSection(int section) {

        // The recent section gets one extra row for the load-more entry while isShowMoreBtn is
        // true.
        if (section == 0) {
            if (CollectionUtils.isNotEmpty(listOfRecent)) {
                if (isShowMoreBtn(section)) {
                    return listOfRecent.size() + 1;
                }
                return listOfRecent.size();
            }
            if (CollectionUtils.isNotEmpty(listOfMySongs)) {
                return listOfMySongs.size();
            }
            return listOfHot.size();
        }
        if (section == 1) {
            if (CollectionUtils.isNotEmpty(listOfRecent) && CollectionUtils.isNotEmpty(listOfMySongs)) {
                return listOfMySongs.size();
            } else {
                return listOfHot.size();
            }
        }
        return listOfHot.size();

    }

    /**
     * All song types share one row layout and so one id set; type 2 uses the load-more ids, and
     * any other type caches nothing.
     */
    private int[] getItemViewIDs(int type) {

        if (type == 0 || type == 1 || type == 3) {
            return new int[]{
                    R.id.ktv_song_name, R.id.ktv_singer_name, R.id.ktv_select_btn, R.id.ktv_download_progress_btn, R.id.ktv_file_size
            };
        } else if (type == 2) {
            return new int[]{R.id.ktv_acc_search_more_layout, R.id.ktv_acc_search_load_more_btn, com.zaltatro.common.R.id.ktv_load_more_sub_btn,
                    R.id.ktv_loading_layout};
        }

        return new int[]{};
    }

    /**
     * Caches the child views in a ViewHolder set as the row's tag, which getItemView reads back
     * from convertView; a reused convertView is taken as-is without checking its type.
     */
    private View createItemView(int itemViewType) {
        View itemView = getItemView(itemViewType);
        ViewHolder holder = new ViewHolder();
        int[] ids = getItemViewIDs(itemViewType);

        for (int id : ids) {
            holder.putView(id, itemView.findViewById(id));
        }

        itemView.setTag(holder);

        return itemView;
    }

    /**
     * For example, with maxCount 20, 19 recent songs show the row and 20 do not.
     */
    private boolean isShowMoreBtn(int section) {

        return (section == 0 && CollectionUtils.isNotEmpty(listOfRecent) && listOfRecent.size() > 0 && listOfRecent.size() < maxCount);
    }

    private View getItemView(int type) {
        if (type == 0 || type == 1 || type == 3) {
            return layoutInflater.inflate(R.layout.ktv_live_select_song_item_normal, null);
        } else if (type == 2) {
            return layoutInflater.inflate(R.layout.ktv_invite_song_list_item_more, null);
        }

        // Any other type gets an empty placeholder view.
        return new View(mContext);
    }

    @Override
    public View getItemView(int section, final int position, View convertView, ViewGroup parent) {

        // Type and data are resolved before binding, and both use the same section rules, so the
        // casts below match the data.
        int itemViewType = getItemViewType(section, position);
        final Object data = getItem(section, position);

        if (convertView == null) {
            convertView = createItemView(itemViewType);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (itemViewType == 2) {
            View more = (View) holder.getView(R.id.ktv_acc_search_more_layout);//加载更多控件
            View loadMoreBtn = (View) holder.getView(R.id.ktv_acc_search_load_more_btn);//加载更多按钮
            Button loadMoreBtnSub = (Button) holder.getView(com.zaltatro.common.R.id.ktv_load_more_sub_btn);
            loadMoreBtnSub.setText("加载更多");
            View loadingLayout = (View) holder.getView(R.id.ktv_loading_layout);//加载状态显示
            // Both buttons get the same listener, set again on each bind, and it only forwards to
            // loadMoreClicked.
            if (isShowMoreBtn(section)) {//显示加载更多按钮区域
                more.setVisibility(View.VISIBLE);
                if (isLoadingSongs) {//是加载状态
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadMoreBtn.setVisibility(View.GONE);
                } else {//未加载
                    loadingLayout.setVisibility(View.GONE);
                    loadMoreBtn.setVisibility(View.VISIBLE);
                }
                SingleClickListener loadMoreClickListener = new SingleClickListener() {

                    @Override
                    protected void onSingleClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.loadMoreClicked();
                        }
                    }
                };
                loadMoreBtn.setOnClickListener(loadMoreClickListener);
                loadMoreBtnSub.setOnClickListener(loadMoreClickListener);
            } else {
                more.setVisibility(View.GONE);
            }
        } else if (itemViewType == 0 || itemViewType == 1 || itemViewType == 3) {
            final TextView songName = (TextView) holder.getView(R.id.ktv_song_name);
            TextView singerName = (TextView) holder.getView(R.id.ktv_singer_name);
            TextView file_size = (TextView) holder.getView(R.id.ktv_file_size);
            KtvDownloadProgressButton ktvDownloadProgressButton = (KtvDownloadProgressButton) holder.getView(R.id.ktv_download_progress_btn);
            // Types 0 and 1 come from the CanSingSong lists and type 3 from the Song list, so the
            // cast follows the view type.
            if (itemViewType == 0 || itemViewType == 1) {
                final CanSingSong canSingSong = (CanSingSong) data;

                checkAdded(canSingSong.getSongId(),ktvDownloadProgressButton);
                songName.setText(canSingSong.getSongName());
                singerName.setText(canSingSong.getSingerName());
                file_size.setText(FormatUtil.formatSizeM(canSingSong.getFileSize()));
                SingleClickListener addSongClickListener_singer = new SingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onSongClick(canSingSong.getSongId(), canSingSong.getSongName(), canSingSong.getSingerName());
                        }
                    }
                };

                ktvDownloadProgressButton.getSkinStateButton().setOnClickListener(addSongClickListener_singer);
            } else {
                final Song song = (Song) data;
                checkAdded(song.getSongId(),ktvDownloadProgressButton);
                songName.setText(song.getSongNameWithTag());
                singerName.setText(song.getSingerName());
                file_size.setText(FormatUtil.formatSizeM(song.getFileSize()));

                // Songs with hasPitch 1 get an IconManager icon on the right of the name; the else
                // branch clears it so a recycled row does not keep it.
                if (song.getHasPitch() == 1) {
                    songName.setCompoundDrawablesWithIntrinsicBounds(null, null, IconManager.getInstance().getIcon(mContext, 196626), null);
                } else {
                    songName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                SingleClickListener addSongClickListener = new SingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onSongClick(song.getSongId(), song.getSongName(), song.getSingerName());
                        }
                    }
                };

                ktvDownloadProgressButton.getSkinStateButton().setOnClickListener(addSongClickListener);
            }

            songName.requestLayout();
        }

        return convertView;
    }


    /**
     * Sets the button to disabled when songId is among the selected songs, otherwise to normal.
     * With selected ids [7, 9] and songId 9, the first pass sets normal, and the second sets
     * disabled and returns.
     */
    private void checkAdded(int songId, KtvDownloadProgressButton ktvDownloadProgressButton) {
        if(CollectionUtils.isEmpty((Collection<?>) selectedSongList)){
            ktvDownloadProgressButton.setState(KtvProgressBtnState.FILE_LIVE_STATE_NORMAL);
        }else {
            for (SongInfo selectSong : selectedSongList) {
                if(selectSong.getSongId() == songId){
                    ktvDownloadProgressButton.setState(KtvProgressBtnState.FILE_LIVE_STATE_DISABLE);
                    return;
                }
                ktvDownloadProgressButton.setState(KtvProgressBtnState.FILE_LIVE_STATE_NORMAL);
            }
        }

    }


    /**
     * songId, songName and singerName come from the tapped row's data, and loadMoreClicked comes
     * from the recent section's load-more row.
     */
    public interface OnClickListener {
        void onSongClick(int songId, String songName, String singerName);

        void loadMoreClicked();
    }
}
