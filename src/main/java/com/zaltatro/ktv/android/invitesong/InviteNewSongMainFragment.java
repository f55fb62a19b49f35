/*
 * Shows the invite-song management page: the sent and received counts, and the current setting for
 * who may invite this player. Counts come from the fragment arguments when present, otherwise from
 * a home-info request. The setting comes from a player-detail request whose result is kept in
 * playerDetail. The content view stays hidden until that request succeeds. Picking a new setting
 * in the dialog sends it to the server and then re-requests the detail without the loading view,
 * so the shown text follows the server's stored value.
 */
package com.zaltatro.ktv.android.invitesong;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.player.MyHomeInfoEntity;
import com.zaltatro.dto.sing.player.SPlayerInfoDetail;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.CheckInviteTypeProtocol;
import com.zaltatro.ktv.android.protocol.player.MyHomeInfoProtocol;
import com.zaltatro.ktv.android.protocol.player.PlayerInfoDetailProtocol;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 约歌主页面
 */
public class InviteNewSongMainFragment extends KtvBaseTitleFragment implements
		View.OnClickListener {

	private View receiveSongView;
	private View sendSongView;
	private TextView sendSongNumView;
	private TextView receiveSongNumView;
	private View inviteTypeView;
	private View inviteSongView;
	private TextView inviteTypeTextView;
	/**
	 * Null until the player-detail request succeeds; while null, taps on the invite-type row do
	 * nothing.
	 */
	private SPlayerInfoDetail playerDetail;
	private KtvEmptyView emptyView;
	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_invite_new_song_main_fragment,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews(view);
		initListeners();
		initCounts();
		// Passing true shows the loading view, because this is the first load and the content is
		// not yet filled.
		onStatusChanged(true);
	}

	private void initViews(View view) {
		initTitleDelegate();
		getTitleBar().setTitle("约歌管理");

		sendSongView = view.findViewById(R.id.ktv_invite_send_song);
		receiveSongView = view.findViewById(R.id.ktv_invite_receive_song);
		sendSongNumView = (TextView) view.findViewById(R.id.ktv_invite_send_song_num);
		receiveSongNumView = (TextView) view.findViewById(R.id.ktv_invite_receive_song_num);
		inviteTypeView = view.findViewById(R.id.ktv_invite_layout_invite_type);
		inviteSongView = view.findViewById(R.id.ktv_invite_layout_invite_song);
		inviteTypeTextView = (TextView) view.findViewById(R.id.ktv_invite_text_type);
		emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_invite_loading);
		contentView = view.findViewById(R.id.ktv_invite_content_view);

	}

	private void initListeners() {
		sendSongView.setOnClickListener(this);
		receiveSongView.setOnClickListener(this);
		inviteTypeView.setOnClickListener(this);
		inviteSongView.setOnClickListener(this);
		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tracking errors are swallowed so the retry still runs if the collector throws.
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				// With no network the tap is ignored and the error view stays as it is.
				if (NetworkUtils.isNetworkAvailable(activity)) {
					onStatusChanged(true);
				}
			}
		});
	}

	/** 优先使用参数中的约歌数量，没有则向服务端请求 */
	private void initCounts() {
		// Only the sent-count key decides which path is taken; if the received key is missing,
		// getInt falls back to 0.
		if (getArguments() != null && getArguments().containsKey("INVITEINITIATESONG")) {
			int inviteInitiateSong = getArguments().getInt("INVITEINITIATESONG",0);
			int inviteReceivedSong = getArguments().getInt("INVITERECEIVEDSONG",0);
			sendSongNumView.setText(String.valueOf(inviteInitiateSong));    //发起的
			receiveSongNumView.setText(String.valueOf(inviteReceivedSong));  //收到的
		}else {
			loadHomeInfo();
		}
	}

	private void showCounts(MyHomeInfoEntity entity){
		/** 约歌*/
		int initiateSong = entity.getInitiateSong();
		int receivedSong = entity.getReceivedSong();
		sendSongNumView.setText(String.valueOf(initiateSong));    //发起的
		receiveSongNumView.setText(String.valueOf(receivedSong));  //收到的
	}

	/**
	 * Keyed by GlobalUser.getUserId(), whereas the other requests here use the player id. A null
	 * entity leaves the counts unchanged.
	 */
	public void loadHomeInfo(){
		MyHomeInfoProtocol protocol = new MyHomeInfoProtocol(getActivity());
		protocol.getMyHomeInfo(GlobalUser.getUserId(), new MyHomeInfoProtocol.MyHomeInfoCallback() {
			@Override
			public void onSuccess(MyHomeInfoEntity entity) {
				if (entity != null){
					showCounts(entity);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
				// Uses the server message when it has one and a fixed fallback text when it is
				// empty.
				ToastUtils.show(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "获取用户信息失败" : errorMessage);
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}

	public void handleClick(View v) {
		int id = v.getId();
		// Both the sent and received pages are opened through runAfterLogin. The player id is read
		// inside the runnable at the moment it runs, not when the tap happens.
		if (id == R.id.ktv_invite_send_song) {    //我发出的
			UmsAgent.trackEvent(activity, "ktv_invite_entrance");
			LoginLauncher.runAfterLogin(activity, "", new Runnable() {
				@Override
				public void run() {
					Bundle argument = new Bundle();
					argument.putLong("playerId", GlobalUser.getPlayerId());
					startFragment(SendInviteSongParentFragment.class, argument);
				}
			});

		} else if (id == R.id.ktv_invite_receive_song) {    //我收到的
			UmsAgent.trackEvent(activity, "ktv_beinvited_entrance");
			LoginLauncher.runAfterLogin(activity, "", new Runnable() {
				@Override
				public void run() {
					Bundle argument = new Bundle();
					argument.putLong("playerId", GlobalUser.getPlayerId());
					startFragment(ReceiveInviteSongParentFragment.class, argument);
				}
			});
		} else if (id == R.id.ktv_invite_layout_invite_song) {   //常唱歌曲
			UmsAgent.trackEvent(activity, "ktv_click_space_setting_oftensing");
			// Opened directly with no login wrapper and no arguments.
			startFragment(InviteMySongListFragment.class, null);
		} else if (id == R.id.ktv_invite_layout_invite_type) {
			if (playerDetail != null) {
				// who is the server's stored setting; it decides which row of the dialog starts
				// out checked.
				showInviteTypeDialog(playerDetail.getWho());
			}
		}
	}

	/** 显示谁能向我邀请歌曲类型 */
	private void showInviteTypeDialog(int who) {
		View typeView = LayoutInflater.from(activity).inflate(
				R.layout.ktv_select_invite_type_dialog_layout, null);

		final Dialog dialog = DialogHelper.showViewDialog(activity, "谁能向我约歌",
				null, null, new View[] { typeView });

		final SkinTextWithDrawable tvTypeAll = (SkinTextWithDrawable) typeView
				.findViewById(R.id.ktv_invite_type_all);
		final SkinTextWithDrawable tvTypeFollow = (SkinTextWithDrawable) typeView
				.findViewById(R.id.ktv_invite_type_follow);
		final SkinTextWithDrawable tvTypeNone = (SkinTextWithDrawable) typeView
				.findViewById(R.id.ktv_invite_type_none);

		// 0: 不允许任何人, 1: 所有人, 2: 关注的人
		if(who == 0){
			setCheckedIcon(tvTypeNone, true);
			setCheckedIcon(tvTypeAll, false);
			setCheckedIcon(tvTypeFollow, false);
		} else if (who == 1) {
			setCheckedIcon(tvTypeAll, true);
			setCheckedIcon(tvTypeNone, false);
			setCheckedIcon(tvTypeFollow, false);
		} else if (who == 2) {
			setCheckedIcon(tvTypeFollow, true);
			setCheckedIcon(tvTypeAll, false);
			setCheckedIcon(tvTypeNone, false);
		}

		tvTypeNone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				// The tracking parameter does not match the type sent: choosing "none" is tracked
				// as "3" but sent as 0. "All" and "follow" are tracked as "1" and "2".
				UmsAgent.trackEventWithOneParam(activity, "ktv_invitesing_modify_restriction" ,"3");
				// The dialog closes before the request is sent, so the result is reported only by
				// a toast.
				dialog.dismiss();
				setInviteType(0);
			}
		});

		tvTypeAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				UmsAgent.trackEventWithOneParam(activity, "ktv_invitesing_modify_restriction" ,"1");
				dialog.dismiss();
				setInviteType(1);
			}
		});

		tvTypeFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				UmsAgent.trackEventWithOneParam(activity, "ktv_invitesing_modify_restriction" ,"2");
				dialog.dismiss();
				setInviteType(2);
			}
		});

	}

	private void setInviteType(int type) {
		CheckInviteTypeProtocol inviteTypeProtocol = new CheckInviteTypeProtocol( activity );
		inviteTypeProtocol.requestInviteType(GlobalUser.getPlayerId(), type, new CheckInviteTypeProtocol.InviteTypeCallback() {
			@Override
			public void onSuccess(Boolean sPlayerInfoDetail) {
				ToastUtils.show(getActivity(), "设置成功!");
				// Passes false so the current content stays visible while the new setting is
				// fetched. A failure of that fetch still switches to the error view.
				onStatusChanged(false);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
				ToastUtils.show(getActivity(), "设置谁能向我约歌失败");
			}
		});
	}

	private void showLoadError(String errorMessage, ProtocolError error) {
		// INVISIBLE rather than GONE, so the content keeps its layout space behind the error view.
		contentView.setVisibility(View.INVISIBLE);
		// The message depends on whether the network is up when the error arrives, not on the
		// error code.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			emptyView.setErrorMessage(getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail));
		} else {
			emptyView.setErrorMessage(getString(R.string.ktv_no_network));
		}
		emptyView.showError();
	}

	private void setCheckedIcon(SkinTextWithDrawable textView, boolean checke) {
		if (checke) {
			Drawable drawable = getResources().getDrawable(R.drawable.ktv_dialog_item_checked);
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set
			// first. Without them the icon would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// Tints the check icon with the current skin's common widget color.
			drawable.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(
					SkinColorType.COMMON_WIDGET)));
			textView.setCompoundDrawables(null, null, drawable, null);
		} else {
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	private void onStatusChanged(boolean showLoading) {
		if (showLoading) {
			emptyView.showLoading();
		}
		new PlayerInfoDetailProtocol(activity)
				.getPlayerInfoDetail(GlobalUser.getPlayerInfo().playerId, new PlayerInfoDetailProtocol.PlayerInfoDetailCallback() {
					@Override
					public void onSuccess(SPlayerInfoDetail sPlayerInfoDetail) {
						playerDetail = sPlayerInfoDetail;
						// On a null detail the loading or error state is left in place and the
						// content stays hidden.
						if (playerDetail != null) {
							emptyView.hideAllView();
							contentView.setVisibility(View.VISIBLE);
							showInviteType(sPlayerInfoDetail);
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
						showLoadError(errorMessage, error);
					}
				});
	}

	private void showInviteType(SPlayerInfoDetail playerDetail) {
		// Checks the field, not the parameter. The two are the same object when called from
		// onStatusChanged.
		if (this.playerDetail == null) {
			return;
		}

		inviteTypeTextView.setText(getInviteTypeText(playerDetail.getWho()));
	}

	/** 获取约歌类型对应的文案 */
	private String getInviteTypeText(int type) {
		// Any type other than 0, 1 or 2 returns this empty string, which clears the label.
		String result = "";
		if (type == 0) {
			result = getResources().getString(R.string.ktv_zone_setting_invite_type_none);
		} else if (type == 1) {
			result = getResources().getString(R.string.ktv_zone_setting_invite_type_all);
		} else if (type == 2) {
			result = getResources().getString(R.string.ktv_zone_setting_invite_type_follow);
		}
		return result;
	}
}
