package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.live.adapter.LiveRoomTagAdapter;
import com.zaltatro.ktv.android.live.dialog.LiveWallpaperDialog;
import com.zaltatro.ktv.android.live.enitity.AnchorAdeptSongList;
import com.zaltatro.ktv.android.live.enitity.WallPaper;
import com.zaltatro.ktv.android.live.protocol.AnchorAdeptSongProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 开播页的房间设置：房间名（去掉换行和首尾空格后最多 maxNameLength 个字，可随机一个）、直播歌单的歌数、
 * 壁纸（选壁纸弹窗，选中后由事件 336 交回）和房间标签（单选，myTags 是选中的标签）。
 */
public class LiveRoomHelper {

    public static int maxNameLength = 20;
    private static final String[] RANDOM_NAMES = {
            "一起来唱歌吧", "今晚唱给你听", "点歌台开张啦", "深夜K歌房", "来听我唱情歌", "老歌新唱", "周末嗨歌局"
    };

    public String myTags;
    private final Activity activity;
    private final View rootView;
    private TextView songListView;
    private WallPaper wallPaper;
    private final List<String> tags = new ArrayList<String>();
    private LiveRoomTagAdapter tagAdapter;
    private final Random random = new Random();

    public LiveRoomHelper(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public String filterName(String name) {
        return name == null ? "" : name.replace("\n", "").replace("\r", "").trim();
    }

    public void randomRoomName(EditText editText) {
        String current = editText.getText().toString();
        String name;
        do {
            name = RANDOM_NAMES[random.nextInt(RANDOM_NAMES.length)];
        } while (name.equals(current));
        editText.setText(name);
        editText.setSelection(name.length());
    }

    public void setSongListView(TextView songListView) {
        this.songListView = songListView;
    }

    /** 直播歌单现在有几首歌 */
    public void refreshSongList() {
        long playerId = GlobalUser.getPlayerId();
        new AnchorAdeptSongProtocol(activity).request(playerId, playerId, new AnchorAdeptSongProtocol.Callback() {
            @Override
            public void onSuccess(AnchorAdeptSongList songList) {
                int count = songList == null || songList.getSongList() == null ? 0 : songList.getSongList().size();
                if (songListView != null && !activity.isFinishing()) {
                    songListView.setText(activity.getString(R.string.ktv_live_selected_song_num_txt, count));
                }
            }

            @Override
            public void onFail(int code, String errorMsg, ProtocolError protocolError) {
            }
        });
    }

    public void setWallPaper(WallPaper wallPaper) {
        this.wallPaper = wallPaper;
    }

    /** 没选壁纸时为 id 0 的空壁纸 */
    public WallPaper getWallPaper() {
        return wallPaper != null ? wallPaper : new WallPaper();
    }

    public void showWallpaperDialog() {
        LiveWallpaperDialog dialog = new LiveWallpaperDialog(activity);
        dialog.setRoomId(0);
        dialog.setCurrentWallPaper(wallPaper);
        dialog.showFromBottom();
    }

    public void setTagList(String tagList) {
        tags.clear();
        if (!TextUtils.isEmpty(tagList)) {
            for (String tag : Arrays.asList(tagList.split(","))) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
    }

    public void addTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
        myTags = tag;
        showTags();
    }

    public void showTags() {
        GridView gridView = rootView == null ? null : (GridView) rootView.findViewById(R.id.ktv_live_label_layout);
        if (gridView == null) {
            return;
        }
        gridView.setVisibility(View.VISIBLE);
        tagAdapter = new LiveRoomTagAdapter(activity, tags);
        tagAdapter.setSelectItem(myTags == null ? -1 : tags.indexOf(myTags));
        gridView.setAdapter(tagAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myTags = tags.get(position);
                tagAdapter.setSelectItem(position);
                tagAdapter.notifyDataSetChanged();
            }
        });
    }
}
