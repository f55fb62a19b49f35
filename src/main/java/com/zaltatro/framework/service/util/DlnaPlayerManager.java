/*
 * Connects the playback service to DLNA media renderers on the local network. It serves local
 * audio files through an embedded HTTP server, finds renderers through SSDP/UPnP, and keeps a
 * shared device list current. It also acts as an IDLNAPlayer that forwards playback calls to the
 * connected remote player. startDlna must run first so that fileServer and upnpManager exist;
 * after that, searches, alive packets and the timed alive check add and expire devices under
 * searchLock and announce changes as Intents. buildDlnaPlayer, connectDevice or
 * findAndSwitchToDlna create mediaRenderer and player, switchToDlnaPlayer routes playback to that
 * player, and playbackListener relays remote events back to the AudioEffectManager.
 */
package com.zaltatro.framework.service.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.helper.MVCacheHelper;
import com.zaltatro.common.worker.Instruction;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.common.module.dlna.AppInfo2;
import com.zaltatro.common.module.dlna.DLNADevice;
import com.zaltatro.common.module.dlna.DLNAHttpRequest;
import com.zaltatro.common.module.dlna.DLNAHttpResponse;
import com.zaltatro.common.module.dlna.DLNAHttpServer;
import com.zaltatro.common.module.dlna.DLNAHttpServlet;
import com.zaltatro.common.module.dlna.IDLNAPlayer;
import com.zaltatro.common.module.dlna.MediaRenderer;
import com.zaltatro.common.module.dlna.SSDPClient;
import com.zaltatro.common.module.dlna.SSDPDevice;
import com.zaltatro.common.module.dlna.SSDPPacket;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.module.dlna.UPnPDeviceManager;
import com.zaltatro.common.module.dlna.tools.IDLNATools;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.zaltatro.common.player.callback.PlayStateListenerStub;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DlnaPlayerManager implements IDLNAPlayer {

	/**
	 * Singleton set by getInstance; the constructor stays public, so other instances can exist
	 * beside it.
	 */
	public static DlnaPlayerManager instance;
	private final String tag = "KGDlnaPlayerManager";
	
	private AudioEffectManager playerService;
	
	public DLNAHttpServer fileServer;
	public UPnPDeviceManager upnpManager;
	
	/**
	 * Created lazily by getDeviceList. Most reads and writes happen under searchLock, while
	 * getDeviceList itself synchronizes on this object instead.
	 */
	public List<DLNADevice> devices;
	
	/**
	 * The remote player that every IDLNAPlayer method below delegates to; it is null whenever no
	 * renderer is connected.
	 */
	public IDLNAPlayer player;
	public MediaRenderer mediaRenderer;

	/**
	 * Holds the result of the last loadDataSource call that reached a player.
	 */
	public boolean dataSourceLoaded = false;
	
	private final boolean enabled = false;
	
	/**
	 * Mounted at "/file" by startDlna, so getFileServerUrl points renderers here; the file to
	 * serve comes from the request's sid parameter.
	 */
	private DLNAHttpServlet fileServlet = new DLNAHttpServlet() {
		@Override
		protected void doGet(DLNAHttpRequest request, DLNAHttpResponse response)
				throws IOException {
			// A null or empty path gets a plain-text 404 instead of a file.
			String filePath = resolveFilePath(request);
			if (!TextUtils.isEmpty(filePath)) {
				response.sendFile(filePath);
			} else {
				response.setContentType("text/plain; charset=UTF-8");
				response.sendError(404, "The Requested page does not exist");
			}
		}

		@Override
		protected void doHead(DLNAHttpRequest request, DLNAHttpResponse response) {
			if (LogUtils.isDebug) {
				LogUtils.debug("KGDlnaPlayerManager", "fileServlet->doHead");
			}
			// Unlike doGet, the path goes straight to sendFileHead without an empty check, and an
			// IOException is only logged.
			String filePath = resolveFilePath(request);
			try {
				response.sendFileHead(filePath);
				if (LogUtils.isDebug) {
					LogUtils.debug("KGDlnaPlayerManager", "fileServlet->doHead filePath = " + filePath);
				}
			} catch (IOException e) {
				LogUtils.error(e);
			}

		}

		// Maps a sid such as "42.mp3" to the cached file with id 42. A sid whose extension is
		// ".m3u" maps to the fixed playlist file. Any other case returns null.
		public String resolveFilePath(final DLNAHttpRequest request) {
			if (request == null) {
				return null;
			}
			String sid = request.getParameter("sid");
			String oriName = null;
			String ext = null;
			// A sid without a dot leaves both parts empty, so the id parse below fails and the
			// method returns null.
			if (sid != null && sid.contains(".")) {
				oriName = StringUtils.getFileNameWithoutExt(sid);
				ext = StringUtils.getFileExt(sid);
			}
			if (oriName == null) {
				oriName = "";
			}
			if (ext == null) {
				ext = "";
			}
			if (".m3u".equals(ext)) {
				return StoragePaths.listDir
						+ "/list.m3u";
			}
			// -1 is the "no id" marker: it survives both a failed parse and a literal "-1" name,
			// and either way the result is null.
			long musicId = -1;
			try {
				musicId = Long.valueOf(oriName);
			} catch (Exception e) {
				LogUtils.error(e);
			}
			if (musicId == -1) {
				return null;
			}
			// Only files known to MVCacheHelper with a non-empty path are served.
			KGFile kgfile = MVCacheHelper.getFileById(musicId);
			if (kgfile != null && !TextUtils.isEmpty(kgfile.getFilePath())) {
				return kgfile.getFilePath();
			}
			return null;
		}
	};

	/**
	 * The context comes from the application, not the caller, so it lives as long as the process.
	 */
	public DlnaPlayerManager(AudioEffectManager audioEffectManager) {
		context = KGCommonApplication.getContext();
		playerService = audioEffectManager;
	}

	/**
	 * Double-checked creation. Only the first caller's playerService is kept; arguments from later
	 * calls are ignored.
	 */
	public static DlnaPlayerManager getInstance(final AudioEffectManager playerService) {
		if (instance == null) {
			synchronized (DlnaPlayerManager.class) {
				if (instance == null) {
					instance = new DlnaPlayerManager(playerService);
				}
			}
		}
		return instance;
	}

	/**
	 * Stops the components but keeps the references, so a later startDlna replaces them rather
	 * than reusing them.
	 */
	public void release() {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "releaseDLNAComponent");
		}
		if (fileServer != null) {
			fileServer.stop();
		}
		if (player != null) {
			player.destroy();
		}
		if (upnpManager != null) {
			upnpManager.stop();
		}
	}

	/**
	 * Returns true as soon as the work is queued; the server start and UPnP setup run on a
	 * background thread and may still fail.
	 */
	public boolean startDlna() {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "startDLNAComponent");
		}
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// num starts at 1 and is incremented first, so the ports tried are 8602 upward.
				// Trace: a start that fails for num 1 through 6 stops at num 6 (ports 8602 to
				// 8607). A null server from sGetHttpServer stops the loop at once. fileServer
				// keeps the last server obtained.
				int num = 0;
				while (true) {
					++num;
					fileServer = IDLNATools.sGetHttpServer(8601 + num);
					if (fileServer != null) {
						fileServer.addServlet("/file", DlnaPlayerManager.this.fileServlet);
						LogUtils.debug(tag, "startDLNAComponent: mDLNAFileServer.toString() = " + fileServer.toString()
								+ ", mDLNAFileServer.getPort() = "	+ fileServer.getPort());
						if (startHttpServer(fileServer) || num > 5) break;
					} else {
						break;
					}
				}

				// Device discovery needs this manager; if it cannot be obtained, the file server
				// still runs without discovery.
				upnpManager = IDLNATools.sGetUPnPDeviceManager();
				if (upnpManager == null) {
					return;
				}
				upnpManager.start();
				// Handles unsolicited SSDP NOTIFY packets: alive adds or refreshes a renderer,
				// byebye removes it.
				upnpManager.setSSDPPacketListener(new SSDPClient.PacketListener() {

					@Override
					public boolean onPacketReceived(SSDPPacket packet) {
						// Only packets whose NT mentions MediaRenderer count; everything else is
						// ignored.
						if (!packet.getNT().contains("MediaRenderer")) {
							return false;
						}
						List<DLNADevice> devicelist = getDeviceList();
						if (LogUtils.isDebug) {
							LogUtils.debug(tag, "startDLNAComponent: devicelist.size() = " + devicelist.size());
						}
						if ("ssdp:alive".equalsIgnoreCase(packet.getNTS())) {
							DLNADevice mDevice = null;
							boolean known;
							// The first lookup is done under the lock, and the slow network fetch
							// of the description at packet.getLocation() is done outside it.
							synchronized (searchLock) {
								known = findDevice(packet.getUSN()) != null;
							}
							if (!known) {
								mDevice = IDLNATools.sLinkDLNADevice(packet.getLocation());

								if (mDevice != null && mDevice instanceof SSDPDevice) {
									((SSDPDevice) mDevice).setCacheControl(packet.getCacheControl());
								}

							}
							// The second lookup under the lock catches a device that another
							// thread added during the fetch, so the device is never listed twice.
							synchronized (searchLock) {
								DLNADevice existing = DlnaPlayerManager.this.findDevice(packet.getUSN());
								// A known device only gets its cache-control refreshed, which
								// pushes back its overdue time for the alive check.
								if (existing == null) {
									if (mDevice != null) {
										// The first device in an empty list also broadcasts the
										// "show DLNA" state change.
										if (devicelist.isEmpty()) {
											Intent intent = new Intent(
													"kugoudouge.com.kugou.android.dlna_devicestate_change");
											intent.putExtra("kugoudouge.DLNA_SHOW", true);
											context.sendBroadcast(intent);
											deviceStateShown = true;
											if (LogUtils.isDebug) {
												LogUtils.debug(tag, "startDLNAComponent: devicelist.isEmpty(), sendBroadcast(KGIntent.ACTION_DLNA_DEVICESTATE_CHANGE)");
											}
										}
										devicelist.add(mDevice);
										if (LogUtils.isDebug) {
											LogUtils.debug(tag, "startDLNAComponent: mDevice.getFriendlyName() = "
													+ mDevice.getFriendlyName()
													+ ", sendDLNADeviceFoundBroadcast");
										}
										sendDeviceFoundBroadcast(mDevice);
									}
								} else if (existing instanceof SSDPDevice) {
									((SSDPDevice) existing).setCacheControl(packet.getCacheControl());
								}
							}
							// Arms a single alive check one second out; AliveCheckHandler clears
							// the flag when that check runs.
							if (!searchScheduled) {
								searchScheduled = true;
								handler.sendEmptyInstructionDelayed(11, 1000);
							}
						} else if ("ssdp:byebye".equalsIgnoreCase(packet.getNTS())) {
							DlnaPlayerManager.this.onDeviceByeBye(packet.getUSN());
						}
						// Returning false in both branches leaves the packet available to any
						// other listeners.
						return false;
					}
				});
			}
		});
		return true;
	}

	/**
	 * Returns false for a null server or when start throws, which makes the port loop in startDlna
	 * try the next port.
	 */
	private boolean startHttpServer(final DLNAHttpServer server) {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "startHttpServer");
		}
		if (server == null) {
			return false;
		}
		try {
			server.start();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean isKgpcUsing() {
		return IDLNATools.isKGPCUsing();
	}

	/**
	 * Callers hold searchLock. Matching by substring lets a full USN such as "uuid:X::urn:..."
	 * find the device whose UDN is "uuid:X", and an exact UDN also matches.
	 */
	private DLNADevice findDevice(String uuid) {
		
		if (devices == null || devices.size() == 0) return null;
		
		for (DLNADevice device : devices) {
			if (uuid.contains(device.getuDN())) {
				return device;
			}
		}
		return null;
	}

	/**
	 * True while an instruction 11 is pending, so alive packets and searches do not queue extra
	 * checks.
	 */
	public volatile boolean searchScheduled = false;
	/**
	 * Tracks whether the "show DLNA" state has been broadcast, so searchRendererForIcon sends it
	 * only once until clearSearchInfo resets it.
	 */
	public volatile boolean deviceStateShown = false;

	/**
	 * Handles instruction 11: it expires overdue SSDP devices and re-arms itself for the soonest
	 * remaining expiry.
	 */
	private class AliveCheckHandler extends MainHandler {

		public AliveCheckHandler(String threadName) {
			super(threadName);
		}

		@Override
		public void handleInstruction(Instruction msg) {
			super.handleInstruction(msg);
			if (msg.what == 11) {
				// Drops any duplicate pending checks before this one reschedules, so only one
				// timer stays queued.
				removeInstructions(11);
				searchScheduled = false;
				// 检查所有设备
				ArrayList<String> overdueDevices = new ArrayList<String>();
				// Holds the smallest positive remaining lifetime. Example: remaining times of 30,
				// 12 and 0 seconds give 12; adding 2 gives a check 14000 ms later.
				int mostUrgent = 0;
				synchronized (searchLock) {
					for (DLNADevice device : getDeviceList()) {
						if (!(device instanceof SSDPDevice)) {
							continue;
						}
						SSDPDevice ssdpDevice = (SSDPDevice) device;
						if (ssdpDevice.isOverdue()) {
							overdueDevices.add(device.getuDN());
						} else {
							int remaining = ssdpDevice.getRemainingSeconds();
							if (remaining > 0 && (mostUrgent == 0 || remaining < mostUrgent)) {
								mostUrgent = remaining;
							}
						}
					}
				}

				// Removal happens after the lock is released, because removeDevice takes
				// searchLock itself and may switch playback.
				for (String uuid : overdueDevices) {
					onDeviceOverdue(uuid);
				}

				// When no live SSDP device has time left, no check is rescheduled; the next alive
				// packet or search arms it again.
				if (mostUrgent != 0) {
					mostUrgent += 2; // 允许两秒滞后误差
					if (LogUtils.isDebug) {
						LogUtils.debug(tag, "check dlna alive in "
								+ mostUrgent + " seconds");
					}
					sendEmptyInstructionDelayed(11, mostUrgent * 1000);
				}
			}
		}
	}

	private MainHandler handler = new AliveCheckHandler("KGDlnaPlayerManager");;
	/**
	 * Zero-length array used only as a monitor. It guards the device list, the search id fields
	 * and the search handshake.
	 */
	public byte[] searchLock = new byte[0];
	private long searchIdCounter = 1; // 用来让搜索任务获得唯一id，方便追踪搜索过程
	/**
	 * 0 means no search is running. Otherwise it holds the id of the running search, taken from
	 * searchIdCounter, which starts at 1 so a real id is never 0.
	 */
	private volatile long activeSearchId = 0;

	/**
	 * Only one search runs at a time. A second caller returns at once, or, when resetDefaultDevice
	 * is true, first waits for the running search to end without starting its own.
	 */
	public void searchRenderer(final boolean resetDefaultDevice) {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "begin searchRenderer");
		}
		long antiId;
		List<DLNADevice> deviceList = getDeviceList();
		
		synchronized (searchLock) {

			// Another search owns activeSearchId, so this call remembers that id and skips the
			// search.
			if (activeSearchId != 0) {
				if (LogUtils.isDebug) {
					LogUtils.debug(tag, "meet other searchRenderer");
				}
				// 已经有搜索任务正在进行
				antiId = activeSearchId;
			} else {
				antiId = 0;
				activeSearchId = searchIdCounter++;

				// A reset broadcasts removal of every device except the one currently playing,
				// then leaves only that device in the list so it stays selectable while the search
				// refreshes the rest.
				if (resetDefaultDevice) {
					// 暂时去除默认设备
					DLNADevice defaultDevice = null;
					String dlnaUUID = getDlnaPlayerUuid();
					for (DLNADevice device : deviceList) {
						if (device.getuDN().equals(dlnaUUID)) {
							defaultDevice = device;
						} else {
							final Intent intent = new Intent(
									"kugoudouge.com.kugou.android.dlna_device_remove");
							intent.putExtra("kugoudouge.DLNA_REMOVE",
									device.getuDN());
							sendBroadcast2(intent);
						}
					}

					deviceList.clear();

					// 将默认设备恢复
					if (defaultDevice != null) {
						deviceList.add(defaultDevice);
					}
				}
			}
		}
		// Polls every 100 ms until the running search clears or replaces activeSearchId. Without a
		// reset this loop is skipped and the call returns immediately.
		if (antiId != 0) {
			// 此时正在执行一个搜索任务，这个时候需要尝试等待上一个搜索任务结束
			while (resetDefaultDevice) {
				
				synchronized (searchLock) {
					if (activeSearchId != antiId) {
						break;
					}
				}
				
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			if (LogUtils.isDebug) {
				LogUtils.debug(tag, "stop duplicate searchRenderer");
			}
			return;
		}
		
		// The finally block frees activeSearchId on every exit, including when upnpManager is
		// null, so a waiting caller is always released.
		try {
			if (upnpManager != null) {
				if (LogUtils.isDebug) {
					LogUtils.debug(tag, "search begin");
				}
				// The callback skips devices already listed and broadcasts each new one. It sends
				// the "show" state only when the list was empty before the add, and it returns
				// false so the search continues.
				upnpManager.searchDevices(new UPnPDeviceManager.DeviceSearchCallback() {
					@Override
					public boolean onDeviceFound(DLNADevice device) {
						boolean listBeforeIsEmpty = false;
						synchronized (searchLock) {
							if (findDevice(device.getuDN()) != null) {
								return false;
							}
							listBeforeIsEmpty = deviceList.isEmpty();
							
							deviceList.add(device);
							
							if (LogUtils.isDebug) {
								LogUtils.debug(tag,"search: " + device.getuDN() + ", " + device.getFriendlyName());
							}
							if (LogUtils.isDebug) {
								LogUtils.debug(tag,"DLNADeviceList.size: " + deviceList.size());
							}
						}
						
						sendDeviceFoundBroadcast(device);
						
						if (listBeforeIsEmpty) {
							final Intent intent = new Intent(
									"kugoudouge.com.kugou.android.dlna_devicestate_change");
							intent.putExtra("kugoudouge.DLNA_SHOW", true);
							sendBroadcast2(intent);
							deviceStateShown = true;
						}
						return false;
					}
				}, true);
				// Arms the alive check so newly found SSDP devices are later expired if they go
				// quiet.
				if (!searchScheduled) {
					searchScheduled = true;
					handler.sendEmptyInstructionDelayed(11, 1000);
				}
				if (LogUtils.isDebug) {
					LogUtils.debug(tag, "exit searchRenderer");
				}
				return;
			}
			if (LogUtils.isDebug) {
				LogUtils.warn(tag, "mUPnPDeviceManager is null");
			}
		} finally {
			synchronized (searchLock) {
				activeSearchId = 0;
			}
		}
	}
	
	/**
	 * Routes through IntentBroadcaster rather than context.sendBroadcast.
	 */
	private void sendBroadcast2(final Intent intent) {
		IntentBroadcaster.sendBroadcast(intent);
	}
	
	/**
	 * Packs the device's name, UDN and type into an SSDPSearchInfo parcelable under
	 * "ssdp_device_info".
	 */
	public void sendDeviceFoundBroadcast(DLNADevice device) {
		final Intent intent = new Intent(
				"kugoudouge.com.kugou.android.dlnadevicefound");
		Bundle bundle = new Bundle();
		bundle.putParcelable(
				"ssdp_device_info",
				new SSDPSearchInfo(device.getFriendlyName(), device.getuDN(), device
						.getDeviceType()));
		intent.putExtras(bundle);
		IntentBroadcaster.sendBroadcast(intent);
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "sendDLNADeviceFoundBroadcast: "
					+ "sendBroadcast(KGIntent.ACTION_DLNA_DEVICE_FOUND)");
		}
	}

	/**
	 * A quick SSDP search only decides whether to show the DLNA entry point. Responses are not
	 * added to the device list, and the whole search call runs while holding searchLock.
	 */
	public void searchRendererForIcon() {
		synchronized (searchLock) {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag, "searchRendererForIcon");
			}
			if (upnpManager == null) {
				return;
			}
			upnpManager.getSSDPClient().search(
					"urn:schemas-upnp-org:device:MediaRenderer:1",
					new SSDPClient.PacketListener() {

						@Override
						public boolean onPacketReceived(SSDPPacket packet) {
							if (LogUtils.isDebug) {
								LogUtils.debug(tag, "searchRendererForIcon: "
										+ "packet.getUSN() = " + packet.getUSN());
							}
							if (LogUtils.isDebug) {
								LogUtils.debug(tag, "searchRendererForIcon: "
										+ "packet.getCacheControl() = " + packet.getCacheControl());
							}
							// Any response is enough to show the state, but only once, until
							// clearSearchInfo resets the flag.
							if (!deviceStateShown) {
								deviceStateShown = true;
								final Intent intent = new Intent(
										"kugoudouge.com.kugou.android.dlna_devicestate_change");
								intent.putExtra("kugoudouge.DLNA_SHOW", true);
								sendBroadcast2(intent);
								deviceStateShown = true;
								if (LogUtils.isDebug) {
									LogUtils.debug(tag,
											"searchRendererForIcon: sendBroadcast(KGIntent.ACTION_DLNA_DEVICESTATE_CHANGE)");
								}

							}
							return true;
						}
					}, false, 5000);
			if (LogUtils.isDebug) {
				LogUtils.debug(tag, "searchRendererForIcon: end icon search");
			}
		}

	}

	/**
	 * Drops the remote player. It does not change the player mode on playerService.
	 */
	public boolean switchToLocalPlayer() {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "switchToLocalPlayer");
		}
		if (player != null) {
			player.destroy();
			player = null;
		}
		usingDlna = false;
		return true;
	}

	/**
	 * Empties the list and broadcasts a clear under the lock, then broadcasts the "hide" state
	 * outside it.
	 */
	public void clearSearchInfo() {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "clearSearchInfo");
		}
		synchronized (searchLock) {
			deviceStateShown = false;
			getDeviceList().clear();
			sendBroadcast2(new Intent(
					"kugoudouge.com.kugou.android.dlna_clear_device"));
			if (LogUtils.isDebug) {
				LogUtils.debug(tag,
						"clearSearchInfo: sendBroadcast(KGIntent.ACTION_DLNA_CLEAR_DEVICEE)");
			}
		}

		Intent localIntent = new Intent(
				"kugoudouge.com.kugou.android.dlna_devicestate_change");
		localIntent.putExtra("kugoudouge.DLNA_SHOW", false);
		sendBroadcast2(localIntent);
		deviceStateShown = false;
		if (LogUtils.isDebug) {
			LogUtils.debug(
					tag,
					"clearSearchInfo: "
							+ "sendBroadcast(KGIntent.ACTION_DLNA_DEVICESTATE_CHANGE), "
							+ "KGIntent.KEY_DLNASHOW = false");
		}
	}

	/**
	 * Removes at most one device whose UDN is contained in, or equal to, uuid, and broadcasts the
	 * removal with the given uuid rather than the device's UDN.
	 */
	public void removeDevice(String uuid) {
		if (TextUtils.isEmpty(uuid)) {
			return;
		}

		synchronized (searchLock) {
			List<DLNADevice> deviceList = getDeviceList();
			if (deviceList == null || deviceList.isEmpty()) {
				return;
			}

			for (DLNADevice device : deviceList) {
				if (uuid.contains(device.getuDN()) || uuid.equals(device.getuDN())) {

					Intent intent = new Intent(
							"kugoudouge.com.kugou.android.dlna_device_remove");
					intent.putExtra("kugoudouge.DLNA_REMOVE", uuid);
					sendBroadcast2(intent);

					// The break right after the removal ends the for-each loop, so the iterator
					// never advances over the changed list (which would throw
					// ConcurrentModificationException).
					deviceList.remove(device);
					break;
				}
			}
			
			deviceList.isEmpty();
		}
	}

	/**
	 * 下线了
	 */
	private void onDeviceByeBye(String uuuid) {
		removeDeviceWithReason(uuuid, "ByeBye");
	}

	/**
	 * 过期了
	 */
	private void onDeviceOverdue(String uuuid) {
		removeDeviceWithReason(uuuid, "Overdue");
	}

	/**
	 * Used for both byebye packets and alive-check expiry. If the lost device is the one playing,
	 * it falls back to local playback and shows a toast.
	 */
	private void removeDeviceWithReason(String uuuid, String reason) {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "DLNA device " + reason + ", remove " + uuuid);
		}
		removeDevice(uuuid);

		// Relies on player being set whenever usingDlna is true, which switchToDlnaPlayer and
		// switchToLocalPlayer maintain.
		if (isUsingDlna() && uuuid.contains(player.getMediaRenderer().getDevice().getuDN())) {
			// 如果是停止不活动的设备就是当前设备,切换到本地播放
			if (LogUtils.isDebug) {
				LogUtils.debug(tag, "PlaybackServiceUtil.switchToLocalPlayer");
			}
			PlaybackServiceUtil.switchToLocalPlayer();
			AudioEffectManager.getInstance().showToast(
					context.getString(R.string.info_play_dlan_device_lost));
		}
	}

	/**
	 * Tears down any current player, then parses appInfo and connects through IDLNATools. A parse,
	 * renderer or player failure broadcasts a link-fail Intent; a failed connect() returns false
	 * without one.
	 */
	public boolean connectDevice(String appInfo) {
		// Computed before usingDlna is reset below, because afterwards it would always be false.
		boolean needToast = usingDlna
				&& !IDLNATools.isKGPCUsing();
		
		if (player != null) {
			player.destroy();
		}
		
		player = null;
		usingDlna = false;
		// A null parse result means the string was unusable, and the user gets the link-fail
		// reason.
		AppInfo2 appInfo2 = AppInfo2.parse(appInfo, true);
		if (appInfo2 == null) {
			sendLinkFailBroadcast();
			return false;
		}
		if (needToast) {
			IDLNATools.setKGPCPendingConnectToast("已断开DLNA连接");
		}
		IDLNATools.setupKGPCDevice(appInfo2);

		if (!IDLNATools.connect()) {
			return false;
		}
		DLNADevice device = findLinkableDevice(appInfo2);
		mediaRenderer = IDLNATools.sBuildMediaRenderer(device);
		if (mediaRenderer == null) {
			sendLinkFailBroadcast();
			return false;
		}
		player = IDLNATools.sNewDLNAPlayer(mediaRenderer, context);
		if (player == null) {
			sendLinkFailBroadcast();
			return false;
		}

		return true;
	}

	/**
	 * 尝试用所有的uuid去连接设备，使用第一个能够连接的！ 这是为以appInfo来连接，而不是根据uuid来连接的。
	 * 
	 * @return 可连接的设备
	 */
	public static DLNADevice findLinkableDevice(AppInfo2 info) {
		// Tries the uuids from last to first and keeps the first that links. Example: [a, b, c]
		// tries c, then b; if b links, the default index becomes 1.
		String[] uuids = info.getUuids();
		for (int i = uuids.length - 1; i >= 0; --i) {
			DLNADevice device = IDLNATools.sLinkDLNADevice(uuids[i]);
			if (device != null) {
				info.setDefaultUuidIndex(i);
				return device;
			}
		}

		return null;
	}

	/**
	 * The reason text sent is always the "not same network" string.
	 */
	private void sendLinkFailBroadcast() {

		final Intent intent = new Intent(
				"kugoudouge.com.kugou.android.action.kgpc_link_fail");
		intent.putExtra(
				"kugoudouge.key_kgpc_link_fail_reason",
				KGCommonApplication
						.getContext()
						.getResources()
						.getString(
								R.string.kgpc_link_fail_tip_not_same_network));
		IntentBroadcaster.sendBroadcast(intent);
	}
	/**
	 * Lazily creates the list so callers never get null. The lock here is the instance monitor,
	 * not searchLock.
	 */
	private synchronized List<DLNADevice> getDeviceList() {
		if (devices == null) {
			devices = new ArrayList<DLNADevice>();
		}
		return devices;
	}
	private Context context;
	/**
	 * Attached to the remote player by switchToDlnaPlayer, and forwards each event to
	 * playerService.
	 */
	private PlayStateListener   playbackListener = new PlayStateListenerStub() {
		@Override
		public void onError(int paramAnonymousInt1, int paramAnonymousInt2)
				throws RemoteException {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag , "onError: what = " + paramAnonymousInt1 + ", extra = " + paramAnonymousInt2);
			}
			super.onError(paramAnonymousInt1, paramAnonymousInt2);
			// An error with what equal to 1001 also removes the current renderer from the device
			// list before the error is forwarded.
			if (paramAnonymousInt1 == 1001
					&& player != null
					&& player.getMediaRenderer() != null) {
				String str = player.getMediaRenderer().getUUid();
				if (LogUtils.isDebug) {
					LogUtils.debug(tag , "onError: by DLNA device lost, remove "
							+ str);
				}
				removeDevice(str);
			}
			playerService.onError(paramAnonymousInt1, paramAnonymousInt2);
		}

		@Override
		public void onPrepared() throws RemoteException {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag , "onPrepared");
			}

			super.onPrepared();
			
			playerService.onPrepared();
		}

		@Override
		public void onSeekComplete() throws RemoteException {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag , "onSeekComplete");
			}
			super.onSeekComplete();
			playerService.onSeekDone();
		}

		@Override
		public void onCompletion() throws RemoteException {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag , "onCompletion");
			}
			// Unlike the other callbacks, onCompletion does not call super.
			playerService.onCompleted();
		}
	};
	/** 切换开启关闭DLNA功能 */
	public void doWhenDlnaFunctionChanged() {
		if (LogUtils.isDebug) {
			LogUtils.warn(tag, "doWhenDLNAFunctionChanged");
		}
		// Reads the persisted setting. Disabling stops and clears both components, and if remote
		// playback was active it falls back to local playback and announces a play-state change.
		// Enabling simply calls startDlna.
		final boolean enabled = AppConfig.getInstance().isDlnaEnabled();
		if (!enabled) {
			if (fileServer != null) {
				fileServer.stop();
				fileServer = null;
			}
			if (upnpManager != null) {
				upnpManager.stop();
				upnpManager = null;
			}
			if (usingDlna) {
				switchToLocalPlayer();
				sendBroadcast2(new Intent(
						"kugoudouge.com.kugou.android.music.playstatechanged"));
			}
		} else {
			startDlna();
		}
	}

	public boolean buildDlnaPlayer(final String uuid) {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "buildDLNAPlayer");
		}
		if (player != null) {
			player.destroy();
		}
		List<DLNADevice> deviceList = getDeviceList();
		// An empty uuid returns false after broadcasting a removal for it; deviceList itself is
		// never null here.
		if (deviceList == null || TextUtils.isEmpty(uuid)) {
			
			final Intent intent = new Intent(
					"kugoudouge.com.kugou.android.dlna_device_remove");
			intent.putExtra("kugoudouge.DLNA_REMOVE", uuid);
			sendBroadcast2(intent);
			return false;
		}

		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "buildDLNAPlayer: mDLNADeviceList size() = " + deviceList.size());
		}
		DLNADevice device = null;
		synchronized (searchLock) {
			for (DLNADevice d : deviceList) {
				// Matching is exact here, unlike the substring match in findDevice and
				// removeDevice.
				if (uuid.equals(d.getuDN())) {
					device = d;
					break;
				}
			}
		}

		if (device == null) {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag, "buildDLNAPlayer: device = null");
			}
			return false;
		}

		this.mediaRenderer = IDLNATools.sBuildMediaRenderer(device);

		// A device that cannot produce a renderer is dropped from the list and announced as
		// removed. A background search without reset then tries to find it again.
		if (this.mediaRenderer == null) {
			synchronized (searchLock) {
				deviceList.remove(device);
				deviceList.isEmpty();
			}

			Intent intent = new Intent(
					"kugoudouge.com.kugou.android.dlna_device_remove");
			intent.putExtra("kugoudouge.DLNA_REMOVE", uuid);
			sendBroadcast2(intent);

			BackgroundExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					searchRenderer(false);
				}
			});
			if (LogUtils.isDebug) {
				LogUtils.debug(tag, "buildDLNAPlayer: build fail:");
			}
			return false;
		}
		// mediaRenderer stays set even if player creation fails; the return value reports only
		// whether a player exists.
		this.player = IDLNATools.sNewDLNAPlayer(mediaRenderer,	context);
		return player != null;
	}

	public boolean isDeviceStateShown() {
		return deviceStateShown;
	}

	/**
	 * Must follow a successful build or connect, because without a player it only sets usingDlna
	 * to false.
	 */
	public boolean switchToDlnaPlayer(boolean playRightNow) {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "switchToDLNAPlayer 连接dlna设备");
		}
		if (player != null) {
			// Puts playerService into mode 1 and installs playbackListener so that remote events
			// reach the service.
			player.attach(context, 1);
			usingDlna = true;
			playerService.setPlayerMode(1);
			List<KGMusicWrapper> playlist = playerService.getPlayList();
			player.setPlayStateListener(playbackListener);
			// With playRightNow and a non-empty playlist, the current track is played again on the
			// background thread through the service, so it loads on the remote player.
			if (playRightNow && playlist != null && playlist.size() > 0) {
				BackgroundExecutor.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						KGMusicWrapper musicTrack = (KGMusicWrapper) playerService.getCurrentMusic();
						if (musicTrack != null) {
							playerService.setPlaySource(44);
							playerService.play(musicTrack, true);
						} else {
							ExceptionReporter.getInstance().report(11600063, 108);// 针对switchToDLNAPlayer取得当前歌曲为null的特殊处理
						}
						playerService.notifyAction("kugoudouge.com.kugou.android.music.playstatechanged");
					}
				});
			}
		}
		usingDlna = player != null;
		return player != null;
	}

	/**
	 * True only while a remote player is attached; removeDeviceWithReason and the getters below
	 * check it.
	 */
	public boolean usingDlna = false;

	public String getFileServerUrl() {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "getFileServerUrl");
		}
		if (fileServer == null) {
			return "";
		}
		int port = fileServer.getPort();
		String localhost = IDLNATools.sGetLocalIpAddress();
		return "http://" + localhost + ":" + port + "/" + "file";
	}

	public boolean isUsingDlna() {
		return usingDlna;
	}

	/**
	 * Returns "" unless a renderer is connected and in use. searchRenderer compares this value
	 * with device UDNs to keep the playing device.
	 */
	public String getDlnaPlayerUuid() {
		if (usingDlna && mediaRenderer != null) {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag,	"getDLNAPlayerUUid: mMediaRenderer.getUUid() = "
								+ mediaRenderer.getUUid());
			}
			return mediaRenderer.getUUid();
		}
		if (LogUtils.isDebug) {
			LogUtils.debug(tag,	"getDLNAPlayerUUid: mMediaRenderer.getUUid() = null");
		}
		return "";
	}

	public String getDlnaPlayerName() {
		if (usingDlna && mediaRenderer != null) {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag,	"getDLNAPlayerName: mMediaRenderer.getFriendlyName() = "
								+ mediaRenderer.getFriendlyName());
			}
			return mediaRenderer.getFriendlyName();
		}
		if (LogUtils.isDebug) {
			LogUtils.debug(tag,	"getDLNAPlayerName: mMediaRenderer.getFriendlyName() = null");
		}
		return "";
	}

	/**
	 * Returns null rather than the connected renderer; use mediaRenderer or
	 * player.getMediaRenderer() instead.
	 */
	@Override
	public MediaRenderer getMediaRenderer() {
		return null;
	}

	@Override
	public void attach(Context paramContext, int paramInt) {
	}

	@Override
	public boolean loadDataSource(String paramString, boolean paramBoolean, long paramLong) {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "loadDataSource: source = " + paramString
					+ ", autoStart = " + paramBoolean + ", startTime = "
					+ paramLong);
		}
		if (player != null) {
			dataSourceLoaded = player.loadDataSource(paramString, paramBoolean,
					paramLong);
			return dataSourceLoaded;
		}
		return false;
	}

	@Override
	public boolean isRemotePlayer() {
		return true;
	}

	@Override
	public void setVolumeBalance(int persent) {
		if (LogUtils.isDebug) {
			LogUtils.warn(tag, "setVolumeBalance: persent = " + persent);
		}
		if (player != null) {
			player.setVolumeBalance(persent);
		}
	}

	@Override
	public void setVolume(float paramFloat) {
		if (player != null) {
			player.setVolume(paramFloat);
		}
	}

	@Override
	public void setDLNAVolume(int volumeIntent) {
		if (LogUtils.isDebug) {
			LogUtils.warn(tag, "setDLNAVolume: volumeIntent = " + volumeIntent);
		}
		if (player != null) {
			player.setDLNAVolume(volumeIntent);
		}
	}

	@Override
	public int getVolume() {
		if (player != null) {
			return player.getVolume();
		}
		return 0;
	}

	@Override
	public void askPauseVolume() {
	}

	@Override
	public void askResumeVolume() {
	}

	@Override
	public void askStop() {
	}

	@Override
	public boolean isPlaying() {
		if (hasPlayer()) {
			return player.isPlaying();
		}
		return false;
	}

	@Override
	public int getDuration() {
		if (hasPlayer()) {
			return player.getDuration();
		}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (hasPlayer()) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * The guard shared by the delegating methods, so every call is a no-op without a player.
	 */
	private boolean hasPlayer() {
		return (this.player != null);
	}

	@Override
	public int getBufferPercentage() {
		if (hasPlayer()) {
			return player.getBufferPercentage();
		}
		return 0;
	}

	@Override
	public void setPlayStateListener(PlayStateListener paramBBK) {
		if (hasPlayer()) {
			player.setPlayStateListener(paramBBK);
		}
	}

	@Override
	public void play() {
		if (hasPlayer()) {
			player.play();
		}
	}

	@Override
	public void pause() {
		if (hasPlayer()) {
			player.pause();
		}
	}

	@Override
	public void stop() {
		if (hasPlayer()) {
			player.stop();
		}
	}

	@Override
	public void destroy() {
		if (hasPlayer()) {
			player.destroy();
		}
	}

	@Override
	public void seekTo(int paramInt) {
		if (hasPlayer()) {
			player.seekTo(paramInt);
		}
	}

	public SSDPSearchInfo getUsingDevice()
	{
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "getUsingDevice");
		}
		if ((this.usingDlna) && (this.mediaRenderer != null)){
			return new SSDPSearchInfo(mediaRenderer.getDevice().getFriendlyName(),
					this.mediaRenderer.getDevice().getuDN(),
					this.mediaRenderer.getDevice().getDeviceType());
		}
		return null;
	}
	
	/**
	 * Searches for uuid up to four times, builds a renderer from the exact match, then creates a
	 * player and switches to it with immediate playback.
	 */
	public boolean findAndSwitchToDlna(String uuid) {
		if (LogUtils.isDebug) {
			LogUtils.debug(tag, "findAndswitchToDLNA: uuid = " + uuid);
		}
		
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}
		
		if (player != null) {
			player.destroy();
		}
		// The loop ends early once a search callback has set mediaRenderer, or when upnpManager is
		// null.
		int tryTime = 0;
		int retryMax = 4;
		
		this.mediaRenderer = null;
		while (tryTime < retryMax && mediaRenderer == null) {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag, "findAndswitchToDLNA: 第" + tryTime + "次搜索");
			}
			UPnPDeviceManager manager = upnpManager;
			if (manager == null) {
				break;
			}
			// The matching callback returns true, which is logged as leaving the search; a
			// renderer that fails to build stays null and triggers another try.
			manager.searchDevices(new UPnPDeviceManager.DeviceSearchCallback() {
				
				@Override
				public boolean onDeviceFound(DLNADevice paramAnonymousDevice) {
					if (uuid.equals(paramAnonymousDevice.getuDN())) {
						if (LogUtils.isDebug) {
							LogUtils.debug(tag, "findAndswitchToDLNA: uuid.equals(device.getuDN())");
						}
						if (player != null) {
							player.destroy();
						}
						mediaRenderer = IDLNATools.sBuildMediaRenderer(paramAnonymousDevice);
						if (mediaRenderer == null) {
							if (LogUtils.isDebug) {
								LogUtils.warn(tag, "findAndswitchToDLNA: mMediaRenderer = null");
							}
						}
						
						if (LogUtils.isDebug) {
							LogUtils.warn(tag, "findAndswitchToDLNA: ready to exit search");
						}
						return true;
					}
					return false;
				}
			}, true);
			
			tryTime ++;
		}
		
		if (mediaRenderer == null) {
			if (LogUtils.isDebug) {
				LogUtils.warn(tag, "findAndswitchToDLNA: mMediaRenderer = null");
			}
			return false;
		}
		
		if (LogUtils.isDebug) {
			LogUtils.warn(tag, "findAndswitchToDLNA: mMediaRenderer not null");
		}
		
		// Any earlier player was destroyed above, so this replaces it, and
		// switchToDlnaPlayer(true) starts the current track on the new renderer.
		player = IDLNATools.sNewDLNAPlayer(mediaRenderer, context);
		
		if (player != null) {
			switchToDlnaPlayer(true);
			return true;
		}
		
		return false;
	}

}
