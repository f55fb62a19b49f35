package com.zaltatro.android.share.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.framework.share.entity.ShareSong;

/**
 * 把一首歌做成动态分享（网页的"分享到动态"打开）：参数 share_song 是要分享的歌，template_id 是动态模板。
 * 页面显示歌名和歌手，点"分享"交给系统的分享面板。
 */
public class DynamicShareActivity extends AbsBaseActivity {

    private ShareSong shareSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareSong = getIntent().getParcelableExtra("share_song");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView songView = new TextView(this);
        songView.setText(describe(shareSong));
        root.addView(songView);
        Button shareButton = new Button(this);
        shareButton.setText("分享");
        shareButton.setEnabled(shareSong != null);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        root.addView(shareButton);
        setContentView(root);
    }

    private static String describe(ShareSong song) {
        if (song == null) {
            return "没有要分享的歌曲";
        }
        String name = TextUtils.isEmpty(song.songName) ? song.fileName : song.songName;
        return TextUtils.isEmpty(song.singerName) ? name : song.singerName + " - " + name;
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, describe(shareSong));
        startActivity(Intent.createChooser(send, "分享到"));
    }
}
