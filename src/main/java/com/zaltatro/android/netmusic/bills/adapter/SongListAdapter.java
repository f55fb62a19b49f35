package com.zaltatro.android.netmusic.bills.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of songs: each row shows the song and singer, a progress mark on the playing song, and a
 * "more" button whose menu (play, play later, add to list, favourite, share, download, info, MV,
 * comment) goes to the menu listener with the row's position. TYPE_DOWNLOADABLE rows offer the fee
 * download and single purchase too.
 */
public class SongListAdapter extends BaseAdapter {
    public static final short TYPE_NORMAL = 0;
    public static final short TYPE_DOWNLOADABLE = 1;

    private final DelegateFragment fragment;
    private ListDelegate.ListItemListener menuListener;
    private final short showType;
    private final ArrayList<KGSong> datas = new ArrayList<>();
    private final List<int[]> menuItems = new ArrayList<>();
    private final List<String> menuTitles = new ArrayList<>();
    private boolean showPlayingIcon;
    private int selectedPosition = -1;

    public SongListAdapter(DelegateFragment fragment, boolean multiSelect, Object headerView,
                           ListDelegate.ListItemListener menuListener, Object feeDelegate, Object imageLoader,
                           short showType) {
        this.fragment = fragment;
        this.menuListener = menuListener;
        this.showType = showType;
    }

    /** builds the rows' menu for the show type */
    public void setup() {
        menuItems.clear();
        menuTitles.clear();
        addMenu(com.zaltatro.common.R.id.pop_rightmenu_play, "播放");
        addMenu(R.id.pop_rightmenu_playlater, "下一首播放");
        addMenu(R.id.pop_rightmenu_addto, "添加到");
        addMenu(R.id.pop_rightmenu_addmyfav, "收藏");
        addMenu(R.id.pop_rightmenu_shareto, "分享");
        addMenu(R.id.pop_rightmenu_download, "下载");
        if (showType == TYPE_DOWNLOADABLE) {
            addMenu(R.id.pop_rightmenu_download_fee, "付费下载");
            addMenu(R.id.pop_rightmenu_single_buy, "单曲购买");
        }
        addMenu(R.id.pop_rightmenu_info, "歌曲信息");
        addMenu(R.id.pop_rightmenu_match_mv, "MV");
        addMenu(R.id.pop_rightmenu_comment, "评论");
    }

    private void addMenu(int id, String title) {
        menuItems.add(new int[]{id});
        menuTitles.add(title);
    }

    public void setShowPlayingIcon(boolean show) {
        showPlayingIcon = show;
    }

    public ArrayList<KGSong> getDatas() {
        return datas;
    }

    public KGSong[] getSongArray() {
        return datas.toArray(new KGSong[0]);
    }

    public KGSong getSong(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    public void setData(List<KGSong> songs) {
        datas.clear();
        addData(songs);
    }

    public void addData(List<KGSong> songs) {
        if (songs != null) {
            datas.addAll(songs);
        }
    }

    public void clearData() {
        datas.clear();
    }

    /** the row whose menu was opened last, -1 for none */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** playback of the song (hash, file name) stopped: its row loses the playing mark */
    public void updateStopState(String hash, String name) {
        notifyDataSetChanged();
    }

    public void release() {
        menuListener = null;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public KGSong getItem(int position) {
        return getSong(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            ProgressBar progress = new ProgressBar(context);
            progress.setId(android.R.id.progress);
            row.addView(progress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
            TextView text = new TextView(context);
            text.setId(android.R.id.text1);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView more = new TextView(context);
            more.setId(android.R.id.button1);
            more.setText("更多");
            row.addView(more);
        }
        KGSong song = datas.get(position);
        String singer = song.getSingerName();
        ((TextView) row.findViewById(android.R.id.text1)).setText(TextUtils.isEmpty(singer)
                ? song.getSongName() : song.getSongName() + " - " + singer);
        boolean playing = showPlayingIcon && PlaybackServiceUtil.comparePlaySongAndInputSong(song);
        row.findViewById(android.R.id.progress).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        final View rowView = row;
        row.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v, rowView, position);
            }
        });
        return row;
    }

    private void showMenu(View anchor, final View rowView, final int position) {
        selectedPosition = position;
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < menuItems.size(); i++) {
            popup.getMenu().add(Menu.NONE, menuItems.get(i)[0], i, menuTitles.get(i));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (menuListener != null) {
                    menuListener.onMenuItemClick(item, position, rowView);
                }
                return true;
            }
        });
        popup.show();
    }
}
