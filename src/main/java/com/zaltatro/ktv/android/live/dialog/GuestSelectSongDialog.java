package com.zaltatro.ktv.android.live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众点歌：主播歌单（adeptSongList，每次显示前由点歌代理给）。点一首歌交给代理确认（消息 3，带上这首歌），
 * "已点歌曲"打开已点列表（消息 1）。
 */
public class GuestSelectSongDialog extends BaseKtvDialog {
    private static final int MSG_SELECT_SONG = 3;
    private static final int MSG_SHOW_SELECTED = 1;

    public List<SongInfo> adeptSongList;
    private Handler handler;
    private long anchorId;
    private long roomId;
    private ListView listView;

    public GuestSelectSongDialog(Context context, Handler handler, long anchorId, long roomId) {
        super(context);
        this.handler = handler;
        this.anchorId = anchorId;
        this.roomId = roomId;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView selected = new TextView(context);
        selected.setText("已点歌曲");
        selected.setPadding(32, 24, 32, 24);
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                handler.sendEmptyMessage(MSG_SHOW_SELECTED);
            }
        });
        root.addView(selected);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                handler.obtainMessage(MSG_SELECT_SONG, adeptSongList.get(position)).sendToTarget();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
        return root;
    }

    @Override
    protected void onShow() {
        super.onShow();
        List<String> names = new ArrayList<String>();
        if (adeptSongList != null) {
            for (SongInfo song : adeptSongList) {
                names.add(song.getSongNameWithTag());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}
