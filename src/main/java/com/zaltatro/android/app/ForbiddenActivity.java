/*
 * Shows a blocking screen when a request is refused or the network fails. It stops the playback
 * named by the launching intent, then picks a title, icon and message from the "forbidden_type"
 * extra, which defaults to 2. The close button records the click and finishes the activity.
 */
package com.zaltatro.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.mv.player.MvPlayback;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;

public class ForbiddenActivity extends AbsBaseActivity {

  private View titleBar;
  private ImageView iconView;
  private TextView tipsView;

  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.forbidden_activity);
    titleBar = findViewById(R.id.common_title_bar);
    DeviceUtils.fitStatusBar(findViewById(R.id.common_title_bar_blank_view), mContext, true);
    // Only type 4 gets the network-fault title; every other type, the default 2 included, gets the
    // restricted-use title.
    int forbiddenType = getIntent().getIntExtra("forbidden_type", 2);
    String title = forbiddenType == 4 ?  "网络故障" : "使用受限";
    String requestName = getIntent().getStringExtra("request_name");
    stopPlaybackFor(requestName);
    ((TextView)findViewById(R.id.common_title_text)).setText(title);
    ((TextView)findViewById(R.id.common_title_text)).setTextColor(-1);
    findViewById(R.id.common_title_colse_button).setOnClickListener(new View.OnClickListener() {
      public void finishActivity(View v) {
        finish();
      }
      public void onClick(View v) {
        // Tracking failures are swallowed, so the click always reaches finish().
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable t0) {}
        finishActivity(v);
      }
    });
    findViewById(R.id.common_title_menu_button).setVisibility(View.GONE);
    iconView = (ImageView) findViewById(R.id.forbidden_icon);
    tipsView = (TextView) findViewById(R.id.forbidden_tips);
    // Types 3, 5, 6, 13, 15 and 16 share the network-error icon and pass the type number into the
    // message format. Type 1 has its own song message, and any other value falls through to the
    // generic tips.
    if (forbiddenType == 1) {
      iconView.setImageResource(R.drawable.netservice_forbidden);
      tipsView.setText(R.string.forbidden_message_song);
    } else if (forbiddenType == 3 ||
        forbiddenType == 5 ||
        forbiddenType == 6 ||
        forbiddenType == 13 ||
        forbiddenType == 15 ||
        forbiddenType == 16 ) {
      iconView.setImageResource(R.drawable.icon_network_error);
      tipsView.setText(getString(R.string.forbidden_net_broken, forbiddenType));
    } else if (forbiddenType == 4) {
      iconView.setImageResource(R.drawable.icon_network_error);
      tipsView.setText(R.string.network_error_invalid);
    } else {
      iconView.setImageResource(R.drawable.netservice_forbidden);
      tipsView.setText(R.string.forbidden_tips);
    }
  }

  /**
   * A null or unmatched requestName takes the song branch, which sends two broadcasts in order.
   * Only the exact class name of MvPlayback.MvPlayHandler sends the single MV exit broadcast.
   */
  private void stopPlaybackFor(String requestName) {
    if (MvPlayback.MvPlayHandler.class.getName().equals(requestName)) {//停止mv播放
      IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action_exit_mv_play"));
    } else {//停止歌曲播放
      IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.listchanged"));
      IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action_stop_play_net_song"));
    }
  }

}
