package com.zaltatro.ktv.android.live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.live.enitity.GuestChooseSong;
import com.zaltatro.ktv.android.live.enitity.GuestChooseSongList;
import com.zaltatro.ktv.android.live.protocol.GuestHadSelectedSongProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众在这个直播间已点、主播还没唱的歌：每次显示时向服务器要。
 */
public class GuestHadSelectedDialog extends BaseKtvDialog {

    private long anchorId;
    private long roomId;
    private ListView listView;
    private TextView emptyView;

    public GuestHadSelectedDialog(Context context, long anchorId, long roomId) {
        super(context);
        this.anchorId = anchorId;
        this.roomId = roomId;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("已点歌曲");
        title.setPadding(32, 24, 32, 24);
        root.addView(title);
        emptyView = new TextView(context);
        emptyView.setText("还没有点歌");
        emptyView.setPadding(32, 24, 32, 24);
        root.addView(emptyView);
        listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
        return root;
    }

    @Override
    protected void onShow() {
        super.onShow();
        new GuestHadSelectedSongProtocol(getContext()).requestSelectedSongs(anchorId, GlobalUser.getPlayerId(),
                new GuestHadSelectedSongProtocol.Callback() {
                    @Override
                    public void onSuccess(GuestChooseSongList list) {
                        List<String> names = new ArrayList<String>();
                        if (list != null && list.getSongList() != null) {
                            for (GuestChooseSong song : list.getSongList()) {
                                if (song.getSong() != null) {
                                    names.add(song.getSong().getSongNameWithTag());
                                }
                            }
                        }
                        emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        ToastUtils.show(getContext(), reason);
                    }
                });
    }
}
