/*
 * Offers two routes out of a VIP prompt: jump to the separate singing app for the current song or
 * chorus, or open the member page. setData supplies the song or chorus that startSing uses; if
 * neither is set, startSing falls back to -1 as the song id. initViews runs in the constructor; it
 * wires the buttons, loads the header image from a fixed URL and shows the member button only for
 * some music types. Each click is reported to DataCollector before handleClick runs.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.framework.musicfees.MusicFeesHelper;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

public class KtvOpenVipDialog extends BaseKtvDialog implements View.OnClickListener {

	/**
	 * Both fields come from setData and may be null; startSing prefers songInfo over chorusInfo.
	 */
	private SongInfo songInfo;
	private ChorusOpusInfo chorusInfo;
	private View memberButton;

	public KtvOpenVipDialog(Context context) {
		super(context);
		initViews();
	}

	public void setData(SongInfo songInfo, ChorusOpusInfo chorusInfo) {
		this.songInfo = songInfo;
		this.chorusInfo = chorusInfo;
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		View mainView = inflater.inflate(R.layout.ktv_record_open_vip_dialog,
				null);
		return mainView;
	}

	private void initViews() {
		findViewById(R.id.ktv_member_dialog_close).setOnClickListener(this);
		findViewById(R.id.ktv_member_dialog_btn_to_ktvapp).setOnClickListener(this);
		ImageView rankView = (ImageView) findViewById(R.id.ktv_member_dialog_img);
		String url = "http://static.example/v2/sing_img/20200616174546847506.png";
		Glide.with(mContext).load(url).into(rankView);

		// 会员
		memberButton = findViewById(R.id.ktv_member_dialog_btn_open_member);
		memberButton.setOnClickListener(this);
		// Only types 3 and 4 show the member button; type 2 and any other value, for example 1,
		// hide it.
		int type = UserEnvironment.getMusicType();
		if (type == 2) {
			memberButton.setVisibility(View.GONE);
		} else if (type == 3 || type == 4) {
			memberButton.setVisibility(View.VISIBLE);
		} else {
			memberButton.setVisibility(View.GONE);
		}
	}

	public void handleClick(View v) {
		if (v.getId() == R.id.ktv_member_dialog_close) {
			this.dismiss();
		} else if (v.getId() == R.id.ktv_member_dialog_btn_to_ktvapp) {
			// If the singing app is installed, it is opened with the song; if not, its store page
			// is opened.
			if (DeviceUtils.isAppInstalled(KGCommonApplication.getContext(), "com.zaltatro.android.douge")) {
				startSing();
			} else {
				openMarketDetail("com.zaltatro.android.douge");
			}
		} else if (v.getId() == R.id.ktv_member_dialog_btn_open_member) {
			String url = "";
			// Opens the member page with an empty URL and the fixed defaults shown.
			MusicFeesHelper.openMemberPage(v.getContext(),url,0,"",null,"");
		}
	}

	public void startSing() {
		// The KTV service is paused before leaving for the other app.
		DefaultKtvService.getInstance().setPaused(true);
		if (songInfo != null) {
			// The extra arguments differ by source: a song sends (songId, 0, 0), a chorus sends
			// (songId, opusId, 1), and neither sends (-1, 0, 0).
			DougeAppJumper.getInstance().jumpToSongOperation(mContext, songInfo.getSongId(), 0L, 0L, "");
		} else {
			if (chorusInfo != null) {
				DougeAppJumper.getInstance().jumpToSongOperation(mContext, chorusInfo.getSongId(), chorusInfo.getOpusId(), 1L, "");
			} else {
				DougeAppJumper.getInstance().jumpToSongOperation(mContext, -1L, 0L, 0L, "");
			}
		}
	}

	public void openMarketDetail(String packageName) {
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}
}
