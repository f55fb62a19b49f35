package com.zaltatro.ktv.android.playopus.more;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.common.widget.KGTransImageView;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseListAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.KtvBottomDialog;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvGridLayoutManager;
import com.zaltatro.ktv.android.events.CountEvent;
import com.zaltatro.ktv.android.playopus.FeedBackFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.dialog.DeleteOrPrivateOpusDialog;
import com.zaltatro.ktv.android.playopus.event.CollectOpusEvent;
import com.zaltatro.ktv.android.playopus.event.DownloadOpusEvent;
import com.zaltatro.ktv.android.playopus.event.JoinChorusEvent;
import com.zaltatro.ktv.android.playopus.event.PromoteOpusEvent;
import com.zaltatro.ktv.android.playopus.event.SetRingtoneEvent;
import com.zaltatro.ktv.android.playopus.event.ShareOpusEvent;
import com.zaltatro.ktv.android.playopus.gift.ChorusHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.DeleteOpusProtocol;
import com.zaltatro.ktv.android.protocol.opus.SetOpusPrivacyProtocol;
import com.zaltatro.ktv.android.share.activity.ChorusInviteFriendFragent;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.android.zone.event.PrivateOpusEvent;
import com.zaltatro.ktv.android.zone.events.ZoneFeedRequest;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.common.app.KGPackage;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Bottom sheet of opus actions laid out in a four-column grid. buildItems chooses which actions
 * the current user sees, and onItemClick dispatches them. Most actions only post an EventBus event
 * for another component to handle.
 */
public class PlayOpusMoreDialog extends KtvBottomDialog {

	/**
	 * The first number is the id used by equals; the second is the grid position. Items are sorted
	 * by the second number, so the grid order follows these values rather than the order items are
	 * added.
	 */
	private ActionItem shareItem = new ActionItem(1, 1, "分享", R.drawable.ktv_playopus_share);
	private ActionItem collectedItem = new ActionItem(2, 2, "已收藏", R.drawable.ktv_playopus_collect);
	private ActionItem collectItem = new ActionItem(3, 3, "收藏", R.drawable.ktv_playopus_uncollect);
	private ActionItem downloadItem = new ActionItem(4, 4, "下载", R.drawable.ktv_playopus_download);
	private ActionItem inviteChorusItem = new ActionItem(5, 5, "邀请合唱", R.drawable.ktv_playopus_chorus);
	private ActionItem joinChorusItem = new ActionItem(6, 6, "加入合唱", R.drawable.ktv_playopus_join_chorus);
	private ActionItem smallVideoItem = new ActionItem(7, 7, "录短视频", R.drawable.ktv_playopus_smvideo);
	private ActionItem contributeItem = new ActionItem(8, 8, "推广", R.drawable.ktv_playopus_contribute);
	private ActionItem publicItem = new ActionItem(9, 9, "设为私密", R.drawable.ktv_playopus_public);
	private ActionItem privateItem = new ActionItem(10, 10, "设为公开", R.drawable.ktv_playopus_private);
	private ActionItem ringtoneItem = new ActionItem(11, 11, "设为铃声", R.drawable.ktv_playopus_ringtone);
	private ActionItem deleteItem = new ActionItem(12, 12, "删除", R.drawable.ktv_playopus_del);
	private ActionItem reportItem = new ActionItem(13, 13, "举报", R.drawable.ktv_playopus_report);
	private int type = 0;
	
	private HScrollFixRecyclerView recyclerView;
	private KtvBaseFragment fragment;
	private DeleteOrPrivateOpusDialog deleteDialog;
	private OpusBaseInfo deleteInfo;
	private ActionAdapter adapter;
	private PlayOpusInfoProvider opus;
	
	private boolean joinChorusEnabled = false;
	
	/**
	 * Shared with the adapter. buildItems clears and refills it in place and then notifies the
	 * adapter.
	 */
	private List<ActionItem> items = new ArrayList<PlayOpusMoreDialog.ActionItem>();
	
	public PlayOpusMoreDialog(KtvBaseFragment fragment,PlayOpusInfoProvider opus) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.opus = opus;
		setTitleVisible(false);
		setTopBackground(false, R.drawable.ktv_kroom_bottom_dialog_top_bg);
		recyclerView  = (HScrollFixRecyclerView) findViewById(com.zaltatro.android.R.id.ktv_playopus_more_rv);
		recyclerView.setLayoutManager(new KtvGridLayoutManager(mContext, 4));
		adapter = new ActionAdapter(mContext, com.zaltatro.android.R.layout.ktv_playopus_more_item, items);
		recyclerView.setAdapter(adapter);
		
	}
	
	/**
	 * Items are rebuilt on every show so that ownership and privacy state are current.
	 */
	public void refreshAndShow() {
		buildItems();
		super.show();
	}
	
	@Override
	protected View createBodyView(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(com.zaltatro.android.R.layout.ktv_playopus_more_dialog_body, null);
	}
	
	private void onItemClick(ActionItem item) {
		// The sheet is dismissed before any action runs, even for a null item.
		dismiss();
		if (item == null) {
			return;
		}
		
		// Matching is by id alone, through ActionItem.equals.
		if (reportItem.equals(item)) {
			Bundle bundle = new Bundle();
			bundle.putInt("report_cate", 1);
			bundle.putLong("PLAY_OPUS_ID_KEY",opus.getOpusId());
			FragmentLauncher.startFragment(FeedBackFragment.class, bundle, false);
		} else if (deleteItem.equals(item)) {
			// Delete does nothing without base info, since the request needs its opus id.
			if(opus.getBaseInfo() != null)
			showDeleteDialog(opus.getBaseInfo());
		} else if (collectedItem.equals(item) 
				|| collectItem.equals(item)) {
			//点击收藏
			EventBus.getDefault().post(new CollectOpusEvent());
		} else if(inviteChorusItem.equals(item)) { //邀请合唱
			UmsAgent.trackEvent(mContext, "ktv_workplay_invitechorus");
			Bundle bundle = new Bundle();
			bundle.putLong("key_opus_id", opus.getOpusId());
			FragmentLauncher.startFragment(ChorusInviteFriendFragent.class , bundle);
		} else if (smallVideoItem.equals(item)) { //录短视频
			// The value "4" identifies this entry point in the statistics.
			UmsAgent.trackEventWithValue(mContext, "ktv_click_video_recording", "4");//作品播放录视频入口点击进行统计
			if(opus != null) {
				// If the song is known, recording uses it. A non-owner without song info records
				// against a SongInfo built from the opus type, name and title, with a placeholder
				// name when base info is missing. An owner without song info only gets a toast.
				if(opus.getSong() != null) {
					VideoLauncher.startSongVideo(mContext, 
							1,
							SongInfoConverter.toSongInfo(opus.getSong()),
							opus.getOpusId(),
							opus.getOpusName(),
							1);
				} else if(!opus.isOwner()) {
					SongInfo song = new SongInfo();
					song.setSongId(opus.getOpusType());
					if(opus.getBaseInfo() != null) {
						song.setSongName(opus.getBaseInfo().getOpusName());
					} else {
						song.setSongName("清唱5分钟");
					}
					song.setHashKey(opus.getOpusTitle());
					
					VideoLauncher.startSongVideo(mContext, 
							1,
							song,
							opus.getOpusId(),
							opus.getOpusName(),
							1);
				} else {
					ToastUtils.show(mContext, this.mContext.getResources().getString(R.string.ktv_song_ban_out));
				}
			}
		} else if (downloadItem.equals(item)) { //下载
			EventBus.getDefault().post(new DownloadOpusEvent());
		} else if (privateItem.equals(item) || publicItem.equals(item)) {
			// Changing privacy requires login. The runnable runs only after login succeeds.
			LoginLauncher.runAfterLogin(mContext, "PlayOpusMoreDialog.PUBLIC", new Runnable() {
				@Override
				public void run() {
					togglePrivacy();
				}
			});
			
		} else if (shareItem.equals(item)) { //分享
			EventBus.getDefault().post(new ShareOpusEvent());
		} else if (ringtoneItem.equals(item)) { //设为铃声
			EventBus.getDefault().post(new SetRingtoneEvent());
		} else if (contributeItem.equals(item)) { //推广
			EventBus.getDefault().post(new PromoteOpusEvent());
		} else if (joinChorusItem.equals(item)) { //加入合唱
			EventBus.getDefault().post(new JoinChorusEvent());
		}
	}
	
	private void buildItems() {
		items.clear();
		// The download action appears only when isKugouApp is true.
		if(KGPackage.isKugouPackage()){
			items.add(downloadItem);
		}
		items.add(shareItem);
		
		// The owner branch offers invite chorus (when ChorusHelper allows it), delete and exactly
		// one privacy toggle. Everyone else gets report, plus join chorus when it is enabled.
		// The owner test compared the opus id with the player id; it compares the owner's id now.
		if(GlobalUser.hasPlayerId() && opus.getOwnerId() == GlobalUser.getPlayerId()) {
			if(ChorusHelper.canInviteChorus(opus.getBaseInfo())) {
				items.add(inviteChorusItem);
			}
			items.add(deleteItem);
			// privateItem (labelled as making the opus public) is shown only when the flag is 1. A
			// null getPosition7 counts as public.
			if(opus.getOpusInfo() != null && opus.getOpusInfo().getIsPrivateOpus() == 1) {
				items.add(privateItem);
			}else{
				items.add(publicItem);
			}
		}else{
			items.add(reportItem);
			if(joinChorusEnabled)
				items.add(joinChorusItem);
		}
		// Sorts ascending by sortOrder. For example, download (order 4) is added before share
		// (order 1) but ends up after it.
		Collections.sort(items, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareItems((ActionItem)lhs, (ActionItem)rhs);
			}
			public int compareItems(ActionItem lhs, ActionItem rhs) {
				if (lhs.getSortOrder() > rhs.getSortOrder()) {
					return 1;
				} else if (lhs.getSortOrder() < rhs.getSortOrder()) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		adapter.notifyDataSetChanged();
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setJoinChorusEnabled(boolean enabled) {
		this.joinChorusEnabled = enabled;
	}
	
	/**
	 * Two-button confirmation. Only the first button deletes.
	 */
	private void confirmDelete(final OpusBaseInfo info) {

		DialogHelper.showDialog(mContext, "确定删除作品？", "删除",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						deleteOpus2(info);
						dialogInterface.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});
	}

	private void showDeleteDialog(final OpusBaseInfo info) {
		// A public opus offers making it private as an alternative to deleting. A private opus, or
		// one with no privacy info, goes straight to the delete confirmation.
		if (opus.getOpusInfo() != null && opus.getOpusInfo().getIsPrivateOpus() == 0) {//非私密作品
			// Created on first use and reused on later calls.
			if(deleteDialog == null){
				deleteDialog = new DeleteOrPrivateOpusDialog(mContext);
				deleteDialog.setPrivateClickListener(new View.OnClickListener() {
					public void handleClick(View v) {
						togglePrivacy();
						deleteDialog.dismiss();
					}
					@Override
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						handleClick(v);
					}
				});
				deleteDialog.setDeleteClickListener(new View.OnClickListener() {
					public void handleClick(View v) {
						deleteOpus2(deleteInfo);
						deleteDialog.dismiss();
					}
					@Override
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						handleClick(v);
					}
				});
			}
			deleteInfo = info;
			deleteDialog.show();
		} else { //私密作品直接删除
			confirmDelete(info);
		}
	}
	
	/**
	 * When status is true: shows a success toast, posts ZoneFeedRequest with 0 for an opus with an
	 * inviter, 1 for opus type 3 and 2 otherwise, posts CountEvent(0), and removes the opus from
	 * the global player. A false status only shows the failure toast.
	 */
	private void deleteOpus2(final OpusBaseInfo info) {
		final long opusId = info.getOpusId();
		new DeleteOpusProtocol(mContext).request(opusId, new DeleteOpusProtocol.Callback() {
			@Override
			public void onSuccess(Boolean status) {
				if (status) {
					ToastUtils.show(mContext, mContext.getResources().getString(
						com.zaltatro.android.R.string.ktv_zone_delete_opus_success));
					if (info.getInviterPlayer() != null
						&& info.getInviterPlayer().getPlayerId() > 0) {
						EventBus.getDefault().post(new ZoneFeedRequest(opusId, 0));
					} else if (info.getOpusType() == 3) {
						EventBus.getDefault().post(new ZoneFeedRequest(opusId, 1));
					} else {
						EventBus.getDefault().post(new ZoneFeedRequest(opusId, 2));
					}
					EventBus.getDefault().post(new CountEvent(0));
					KtvOpusGlobalPlayDelegate.getInstance((Activity)mContext).deleteOpus(opusId);
				} else {
					ToastUtils.show(mContext, mContext.getResources().getString(
						com.zaltatro.android.R.string.ktv_zone_delete_opus_fail));
				}
							
				if (LogUtils.isDebug) {
					LogUtils.debug("PlayOpusFragment", "DeleteOpusProtocol success! opusId:" + opusId + " status:" + status);
				}
			}

			@Override
			public void onFail(int errCode, String errMsg, ProtocolError errType) {
				// The server message is preferred. The generic failure string is used only when
				// the message is empty.
				if (TextUtils.isEmpty(errMsg)) {
					ToastUtils.show(mContext, mContext.getResources().getString(
						com.zaltatro.android.R.string.ktv_zone_delete_opus_fail));
				} else {
					ToastUtils.show(mContext, errMsg);
				}
				if (LogUtils.isDebug) {
					LogUtils.debug("PlayOpusFragment", "DeleteOpusProtocol fail! opusId:" + opusId + " msg:" + errMsg + " type：" + errType);
				}
			}
		});
	}
	
	private void togglePrivacy() {
		// Missing privacy info counts as public, so the request asks for private (1).
		boolean isPrivateOpus = opus.getOpusInfo() == null ? false : opus.getOpusInfo().getIsPrivateOpus() == 1;
		final int targetValue = isPrivateOpus ? 0 : 1;
		new SetOpusPrivacyProtocol(mContext).request(GlobalUser.getUserId(), opus.getOpusId(), targetValue,
				new SetOpusPrivacyProtocol.Callback() {
					@Override
					public void onSuccess(Boolean status) {
						if (status) {
							// The local flag is updated before buildItems so that the rebuilt list
							// shows the opposite toggle.
							setOpusPrivate(targetValue);
							buildItems();
							ToastUtils.show(mContext, "设置成功");
							EventBus.getDefault().post(new PrivateOpusEvent(opus.getOpusId(), targetValue));
						} else {
							ToastUtils.show(mContext, "设置失败，请稍后再试");
						}
					}
					@Override
					public void onFail(int errCode, String msg, ProtocolError type) {
						ToastUtils.show(mContext, msg);
					}

		});
	}
	
	private void setOpusPrivate(int targetValue) { //设置私密
		// Without privacy info there is nothing to update locally.
		if(opus.getOpusInfo() != null) {
			opus.getOpusInfo().setIsPrivateOpus(targetValue);
		}
	}
	@Override
	public void show() {
		// refreshAndShow calls super.show(), so this override does not call itself.
		refreshAndShow();
		
		try {
			DataCollector.getInstance().trackShow(this);
		} catch (Throwable e) {
		}
	}
	
	private class ActionItem {
		private int id;
		private String label;
		private int iconRes;
		private int sortOrder;

		ActionItem(int id, int sortOrder, String label, int iconRes) {
			this.id = id;
			this.label = label;
			this.iconRes = iconRes;
			this.sortOrder = sortOrder;
		}

		public int getId() {
			return id;
		}

		public String getLabel() {
			return label;
		}

		public int getIconRes() {
			return iconRes;
		}
		public int getSortOrder() {
			return sortOrder;
		}
		/**
		 * Equality uses only the id. Label, icon and sortOrder are ignored.
		 */
		@Override
		public boolean equals(Object object) {
			return object != null
					&& object instanceof ActionItem
					&& this.getId() == ((ActionItem) object).getId();
		}
		@Override
		public int hashCode() {
			return super.hashCode();
		}
	}
	
	private class ActionAdapter extends BaseListAdapter<ActionItem>{

		public ActionAdapter(Context context, int layoutResId,
				List<ActionItem> items) {
			super(context, layoutResId, items);
		}

		@Override
		protected void convert(ViewHolder holder, final ActionItem item, int position) {
			// A null item leaves the reused cell's previous content in place.
			if (item == null) {
				return;
			}
			
			View layout = holder.getView(com.zaltatro.android.R.id.ktv_item_layout);
			KGTransImageView img = (KGTransImageView) holder.getView(com.zaltatro.android.R.id.ktv_item_icon);
			KGTransImageView bg = (KGTransImageView) holder.getView(com.zaltatro.android.R.id.ktv_item_bg);
			TextView label = (TextView) holder.getView(com.zaltatro.android.R.id.ktv_word);
			
			// Both the icon and its background dim to half opacity while pressed.
			img.setPressedAlpha(0.5f);
			bg.setPressedAlpha(0.5f);
			img.setImageResource(item.getIconRes());
			label.setText(item.getLabel());
			layout.setOnClickListener(new View.OnClickListener() {
				public void handleClick(View v) {
					onItemClick(item);
				}
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
					}
					
					handleClick(v);
				}
			});
		}
	}
}
