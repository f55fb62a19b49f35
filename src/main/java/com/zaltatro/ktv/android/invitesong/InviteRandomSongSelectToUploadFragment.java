/*
 * Lets the user answer an invitation by picking any local song and uploading it as an invite-song
 * recording. The invitation comes in the arguments; without it the fragment finishes at once.
 * Local songs are read on a background thread by an AsyncTask, which shows either the list or the
 * empty view. The load runs on first start and again on login or logout. Selecting a row merges
 * the song's bundle with the invitation fields and passes it to ShareHelper, which uploads it.
 */
package com.zaltatro.ktv.android.invitesong;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.LocalSongBundles;
import com.zaltatro.ktv.android.invitesong.adapter.LocalSongAdapter;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.share.ShareHelper;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.common.entity.InviteMsgSongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.dao.LocalSongDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 约歌随机的本地曲库上传
 */
public class InviteRandomSongSelectToUploadFragment extends KtvBaseTitleFragment {
	final String logTag = "InviteRandomSongSelectToUpload";
	private InviteMsgSongInfo inviteSongInfo;

	private ListViewCompat songListView;
	private LinearLayout dataView;
	private LinearLayout loadingView;
	private View emptyView;
	private LocalSongAdapter songAdapter;
	private LocalSongDao localSongDao;
	private int sex = 0;
	private long userId;
	private ShareHelper shareHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_invite_song_select_local_song_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle argument = getArguments();
		// The instanceof test is also false for null, so both a missing parcelable and a
		// wrong-typed one close the page before any view is set up.
		if (argument == null || !(argument.getParcelable(KtvIntent.inviteMsgSongInfo) instanceof InviteMsgSongInfo)) {
			finish();
			return;
		}
		inviteSongInfo = argument.getParcelable(KtvIntent.inviteMsgSongInfo);
		if (inviteSongInfo != null) {
			sex = inviteSongInfo.getSex();
		}

		this.userId = GlobalUser.getPlayerId();
		this.localSongDao = LocalSongDao.getInstance(getActivity());

		shareHelper = new ShareHelper(getActivity(), this,
				new ShareHelper.ShareCallback() {

					@Override
					public void onShareSuccess(SShareOpus shareOpus) {
					}

					@Override
					public void onShareSkipped() {
					}

					@Override
					public void onShareCanceled() {
					}
				});

		initViews(view);
	}

	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();
		// The load starts here rather than in onViewCreated, so it runs once when the fragment
		// first starts.
		loadLocalSongs();
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
	}

	@Override
	protected void onSkinAllChanged() {
		super.onSkinAllChanged();
		// Rebinds the visible rows so they pick up the new skin colors.
		songAdapter.notifyDataSetChanged();
	}

	private void initViews(View view) {
		initTitleDelegate();
		// The pronoun in the title is chosen from the inviter's sex read from the invitation.
		getTitleBar().setTitle("任选一首歌送给" + FormatUtil.getPronounForGender(sex));
		getTitleBar().setBackButtonVisible(true);
		getTitleBar().setRightMenuVisible(false);

		songListView = (ListViewCompat) view.findViewById(R.id.ktv_list_view);
		dataView = (LinearLayout) view.findViewById(R.id.ktv_invite_random_song_select_song_data_view);
		emptyView = view.findViewById(R.id.ktv_empty_view);
		loadingView = (LinearLayout) view.findViewById(R.id.ktv_loading_view);
		songAdapter = new LocalSongAdapter(activity);
		songAdapter.setSongSelectListener(new LocalSongAdapter.SongSelectListener() {
			@Override
			public void onSongSelected(LocalSongInfo localSongInfo) {
				if (localSongInfo != null) {
					openSongUpload(localSongInfo);
				}
			}
		});
		songListView.setAdapter(songAdapter);
		ListViewUtils.setupListView(songListView);
	}

	/**
	 * 打开歌曲上传页
	 */
	private void openSongUpload(LocalSongInfo selectSong) {
		Bundle bundle = LocalSongBundles.toBundle(selectSong, 0);
		bundle.putLong("inviteId", inviteSongInfo.getInviteId());
		bundle.putString("invitePlayerName", inviteSongInfo.getNickName());
		bundle.putInt("invitePlayerSex", inviteSongInfo.getSex());
		bundle.putString("inviteGiftName", inviteSongInfo.getGiftName());
		bundle.putLong("inviteAwardKCoin", inviteSongInfo.getAwardKCoin());
		bundle.putLong("invitePlayerId", inviteSongInfo.getInvitePlayerId());
		// The invite song id is set to -1 instead of a song id taken from the invitation.
		bundle.putInt("inviteSongId", -1);
		// Tags the upload as an invite-song recording, which sets it apart from other opus types.
		bundle.putInt(KtvIntent.recordType, OpusType.INVITE_SONG.getValue());

		// The bundle must be set before upload is called so that the upload sees both the song and
		// the invitation fields.
		shareHelper.setBundle(bundle);

		String filePath = selectSong.getFilePath();
		long fileSize = selectSong.getFileSize();
		boolean hasUpload = bundle.getBoolean("hasUploaded");

		int singType = 1;

		shareHelper.upload(null, null, 0); // the upload reads the record file from the bundle
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	/** 显示无数据 */
	private void showEmpty() {
		// showEmpty and showData each leave exactly one of the three views visible, and both hide
		// the loading view.
		emptyView.setVisibility(View.VISIBLE);
		dataView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/** 显示有数据 */
	private void showData() {
		emptyView.setVisibility(View.GONE);
		dataView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	public void loadLocalSongs() {
		new LoadLocalSongTask().execute();
	}

	/** 加载本地歌曲 */
	class LoadLocalSongTask extends AsyncTask<Void, Void, List<LocalSongInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<LocalSongInfo> doInBackground(Void... params) {
			List<LocalSongInfo> songs;
			try {
				// A missing DAO or any exception both yield an empty list. The page then shows the
				// empty view rather than failing.
				if (InviteRandomSongSelectToUploadFragment.this.localSongDao != null) {
					songs = InviteRandomSongSelectToUploadFragment.this.localSongDao.getLocalInviteRandomSongList();
				} else {
					songs = new ArrayList<LocalSongInfo>();
				}
			} catch (Exception e) {
				if (LogUtils.isDebug) {
					LogUtils.debug(logTag, e.getMessage());
				}
				songs = new ArrayList<LocalSongInfo>();
			}

			return songs;
		}

		@Override
		protected void onPostExecute(List<LocalSongInfo> songs) {
			super.onPostExecute(songs);
			// When the arguments were bad, onViewCreated returned before initViews, so these views
			// are still null. This guard stops the result from being applied to them.
			if (InviteRandomSongSelectToUploadFragment.this.songListView == null || InviteRandomSongSelectToUploadFragment.this.emptyView == null) {
				return;
			}
			// Both null and an empty list lead to the empty view.
			if (songs == null || songs.size() == 0) {
				showEmpty();
				if (LogUtils.isDebug) {
					LogUtils.debug(logTag, "local song no data");
				}
			} else {
				if (LogUtils.isDebug) {
					LogUtils.debug(logTag, "local song data size:" + songs.size());
				}
				showData();
				// The list is handed to the adapter only after the data view has been made
				// visible.
				InviteRandomSongSelectToUploadFragment.this.songAdapter.setList(songs);
			}
		}
	}

	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		if (LogUtils.isDebug) {
			LogUtils.debug("userLoginSuccess:" + GlobalUser.getPlayerId());
		}
		// Reloads the list for the newly logged-in player.
		this.userId = GlobalUser.getPlayerId();
		this.loadLocalSongs();
	}

	@Override
	public void onUserLogout() {
		super.onUserLogout();
		if (LogUtils.isDebug) {
			LogUtils.debug("userLogoutSuccess:" + GlobalUser.getPlayerId());
		}
		// Resets the id to 0 and reloads the list after logout.
		this.userId = 0;
		this.loadLocalSongs();
	}

	@Override
	public boolean canSlide() {
		return false;
	}
}
