/*
 * Runs a guest's song-request flow in a live room through three bottom dialogs: a song picker, a
 * list of songs already requested and a confirmation. The picker gets the message handler and
 * reports back through it, while LiveSelectSongEvent drives the same steps for events that match
 * this anchorId. The selected song and the coin balance are kept as fields. The balance is fetched
 * at construction and again on every confirmation, and is pushed into the confirmation dialog when
 * it arrives. Construction also starts location when nothing is located yet, and onDestroy2 clears
 * the locator listener.
 */
package com.zaltatro.ktv.android.live.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.gift.MyProperty;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.live.activity.LiveRoomFragment;
import com.zaltatro.ktv.android.live.dialog.ConfirmSelectSongDialog;
import com.zaltatro.ktv.android.live.dialog.GuestHadSelectedDialog;
import com.zaltatro.ktv.android.live.dialog.GuestSelectSongDialog;
import com.zaltatro.ktv.android.live.event.LiveSelectSongEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.MyPropertyProtocol;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuestSelectSongDelegate extends BaseLiveDelegate {
	/**
	 * Holds the delegate weakly so a queued message does not keep it reachable; a message arriving
	 * after collection is dropped.
	 */
	private static class DelegateMessageHandler extends Handler {
		private final WeakReference<GuestSelectSongDelegate> delegateRef;

		public DelegateMessageHandler(final GuestSelectSongDelegate delegate) {
			this.delegateRef = new WeakReference<GuestSelectSongDelegate>(delegate);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			final GuestSelectSongDelegate delegate = this.delegateRef.get();
			if (delegate == null) {
				return;
			}

			// A what of 3 selects and confirms the SongInfo in obj, ignoring any other obj; 2
			// confirms the current selection; 1 shows the requested list. Other codes are ignored.
			switch (msg.what) {
                case 3:
                    final Object obj = msg.obj;
                    if (obj instanceof SongInfo) {
                        delegate.setSelectedSong((SongInfo) obj);
                        delegate.showConfirmDialog();
                    }
                    break;
                case 2:
                    delegate.showConfirmDialog();
                    break;
				case 1:
					delegate.showHaveSelectedDialog();
			}
		}
	}

	private DelegateMessageHandler handler;

	private GuestSelectSongDialog		selectSongDialog;		// 选歌
	private GuestHadSelectedDialog		hadSelectedDialog;		// 已点上dialog
	private ConfirmSelectSongDialog		confirmSelectSongDialog;// 确认选歌

	/**
	 * Handed by reference to the picker on each show, so setAdeptSongList takes effect the next
	 * time the picker is shown.
	 */
	private List<SongInfo>		adeptSongList	= new ArrayList<SongInfo>();
	private SongInfo					selectedSong;

	/**
	 * Stays 0 until the first property response; getMyProperty updates it and the open
	 * confirmation dialog.
	 */
	private long 						balance = 0L;
	private long 						anchorId = 0L;
	private long 						roomId = 0L;
	public GuestSelectSongDelegate(final KtvBaseFragment fragment, long anchorId, long roomId) {
		super(fragment);
		this.anchorId = anchorId;
		this.roomId = roomId;
		// Must exist before showSelectSongDialog hands it to the picker.
		handler = new DelegateMessageHandler(this);
		// getActivity() must be non-null here. Location starts only when nothing is located yet.
		setupSongSelector(fragment.getActivity());
		// Fetched up front so the confirmation dialog has a balance ready when first shown.
		getMyProperty();
	}

	private void setupSongSelector(Context context) {
		// The locator is a shared instance, so an existing fix is reused and no new request is
		// made.
		if (!LbsLocator.getInstance(context).isLocated()) {
			LbsLocator.getInstance(context).setAutoLocate(true);

			// The listener does nothing. onDestroy2 clears it from the shared locator.
			LbsLocator.getInstance(context).setListener(new ListenerCallbackHolder.LocationListener() {

				@Override
				public void onLocateFailed(int paramInt) {
				}

				@Override
				public void onLocated(ListenerCallbackHolder.LocationResult paramLocationResult, int paramInt) {
				}
			});

			LbsLocator.getInstance(context).locate(LocationInfo.create("KtvGuestSelectSong"));
		}
	}

	public void dismissAll() {
		if (hadSelectedDialog != null && hadSelectedDialog.isShowing()) {
			hadSelectedDialog.dismiss();
		}
		if (selectSongDialog != null && selectSongDialog.isShowing()) {
			selectSongDialog.dismiss();
		}
		if (confirmSelectSongDialog != null && confirmSelectSongDialog.isShowing()) {
			// The dismiss listener reopens the picker; clearing it first keeps dismissAll from
			// reopening what it closes.
			confirmSelectSongDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
			confirmSelectSongDialog.dismiss();
		}
	}


	/**
	 * 展示选歌界面
	 */
	public void showSelectSongDialog() {
		// Each dialog is created once and reused. The list is reassigned on every show so the
		// picker sees the latest one.
		if (selectSongDialog == null) {
			selectSongDialog = new GuestSelectSongDialog(context, handler, anchorId, roomId);
		}
		selectSongDialog.adeptSongList = adeptSongList;
		if (!selectSongDialog.isShowing()) {
			selectSongDialog.showFromBottom();
		}
	}

	/**
	 * 展示已点上歌曲界面
	 */
	public void showHaveSelectedDialog() {
		if (hadSelectedDialog == null) {
			hadSelectedDialog = new GuestHadSelectedDialog(context, anchorId, roomId);
		}
		if (!hadSelectedDialog.isShowing()) {
			hadSelectedDialog.showFromBottom();
		}
	}

	/**
	 * 展示二次确定界面
	 */
	public void showConfirmDialog() {
		if (confirmSelectSongDialog == null) {
			confirmSelectSongDialog = new ConfirmSelectSongDialog(context, anchorId, roomId);
		}
		// The dialog opens with the balance already held; the request started here updates it
		// through setBalance when the response arrives.
		getMyProperty();
        // Re-set on every call because dismissAll clears it; closing the confirmation returns the
        // user to the picker.
        confirmSelectSongDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                showSelectSongDialog();
            }
        });

        if (!confirmSelectSongDialog.isShowing()) {
            confirmSelectSongDialog.showDialog(LiveRoomFragment.songPrice, balance, selectedSong);
        }
	}

	/**
	 * EventBus返回选中的歌
	 * @param event
	 */
	public void onEventMainThread(LiveSelectSongEvent event) {
		// Events for other anchors are ignored. Operate 3 opens the picker only for type 2,
		// operate 4 needs a songInfo and becomes the selection, and operate 5 confirms the current
		// selection.
		if(event.operate == 3) {
			if(event.type == 2 && event.anchorId == anchorId) {
				showSelectSongDialog();
			}
		} else if(event.operate == 4) {
			if(event.songInfo == null || anchorId != event.anchorId) {
				return;
			}
			selectedSong = event.songInfo;
			showConfirmDialog();
		}else if(event.operate == 5) {
			if(event.anchorId == anchorId) {
				showConfirmDialog();
			}
		}
	}

	public void setAdeptSongList(List<SongInfo> adeptSongList) {
		this.adeptSongList = adeptSongList;
	}

	public void getMyProperty() {
		// With no user id no request is sent and the balance keeps its previous value.
		if(GlobalUser.getUserId() == 0) {
			return;
		}
		MyPropertyProtocol protocol = new MyPropertyProtocol(context);
		protocol.requestMyProperty(GlobalUser.getUserId(), new MyPropertyProtocol.Callback() {
			@Override
			public void onSuccess(MyProperty property) {
				if(property != null){
					balance = property.getTotalKb();
					if(confirmSelectSongDialog != null) {
						confirmSelectSongDialog.setBalance(balance);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
				if (LogUtils.isDebug) {
					LogUtils.debug("FindPlayerMoneyProtocol fail");
				}
				// On failure the balance is left unchanged and a toast reports it.
				ToastUtils.show(context, CoinBeanResolver.resolve("查询唱币数失败"));
			}
		});
	}

	public void setSelectedSong(SongInfo songInfo) {
		selectedSong = songInfo;
	}

	@Override
	public void onDestroy2() {
		super.onDestroy2();
		// Removes the listener from the shared locator so it no longer refers to this delegate's
		// anonymous listener.
		LbsLocator.getInstance(context).setListener((ListenerCallbackHolder.LocationListener) null);
		
	}
	
}
