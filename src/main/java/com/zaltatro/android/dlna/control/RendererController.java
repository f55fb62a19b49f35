/*
 * Controls one DLNA media renderer through its RenderingControl, ConnectionManager and AVTransport
 * services, and takes in the state events the renderer pushes back. build parses the device's
 * service descriptors, requires all three services, starts a background HandlerThread and a shared
 * local HTTP server, subscribes to events and fetches protocol info; any setup failure returns
 * null. The event subscription renews itself every five minutes through RenewalHandler until
 * disconnect sets the disconnected flag. The two servlets drop out-of-order or foreign
 * notifications, parse the body into state variables and pass each one to the listener registered
 * for its name. The transport and volume methods each call one UPnP action synchronously and pass
 * the output to handleActionResult.
 */
package com.zaltatro.android.dlna.control;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.android.dlna.net.server.DlnaHttpServer;
import com.zaltatro.android.dlna.protocol.ProtocolInfoBuilder;
import com.zaltatro.android.dlna.upnp.error.UpnpActionException;
import com.zaltatro.android.dlna.upnp.error.UpnpArgsException;
import com.zaltatro.android.dlna.upnp.error.UpnpResponseException;
import com.zaltatro.android.dlna.upnp.error.UpnpStateException;
import com.zaltatro.android.dlna.upnp.error.UpnpTimeoutException;
import com.zaltatro.android.dlna.upnp.model.ActionArgument;
import com.zaltatro.android.dlna.upnp.model.DlnaDevice;
import com.zaltatro.android.dlna.upnp.model.DlnaService;
import com.zaltatro.android.dlna.upnp.model.ServiceAction;
import com.zaltatro.android.dlna.upnp.model.ServiceDescriptor;
import com.zaltatro.android.dlna.upnp.model.StateVariable;
import com.zaltatro.android.dlna.upnp.value.LastChangeValue;
import com.zaltatro.android.dlna.upnp.value.ProtocolInfoValue;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.module.dlna.DlnaHttpRequest;
import com.zaltatro.common.module.dlna.DlnaHttpResponse;
import com.zaltatro.common.module.dlna.DlnaRenderer;
import com.zaltatro.common.module.dlna.DlnaServlet;
import com.zaltatro.common.module.dlna.IDlnaDevice;
import com.zaltatro.common.module.dlna.ServerStartException;
import com.zaltatro.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 通过 RenderingControl、ConnectionManager 和 AVTransport 服务控制一个渲染设备
 */
public class RendererController extends BaseController implements DlnaRenderer
{

	/**
	 * 对应render的所有服务
	 */
	public DlnaService renderingControl = null; //渲染 control
	/**
	 * These three service fields are set only inside build, and build returns a controller only
	 * when all three are non-null.
	 */
	public DlnaService connectionManager = null; //连接管理
	public DlnaService avTransport = null; // 音视频输送

	/**
	 * Sent as the InstanceID argument of every action, so all commands address instance "0" on the
	 * renderer.
	 */
	private String instanceId = "0";
	protected DlnaDevice device;
	/**
	 * Receives the event notifications at /avtransportevent and /renderingcontrolevent; it is set
	 * to null by disconnect.
	 */
	private DlnaHttpServer httpServer;

	/**
	 * Background thread whose Looper runs RenewalHandler, so re-subscription happens off the
	 * caller's thread.
	 */
	private HandlerThread eventThread;
	private RenewalHandler eventHandler;

	/**
	 * Read by RenewalHandler before each renewal; once true, pending renewal messages do nothing.
	 */
	private boolean disconnected;

	/**
	 * Protected so that instances come from build, which does the required setup, or from
	 * subclasses.
	 */
	protected RendererController()
	{
	}

	/**
	 * Returns a fully subscribed controller, or null if the device is null, lacks any of the three
	 * services, a service description fails to parse, the HTTP server fails to start, or the
	 * AVTransport subscription fails.
	 */
	public static RendererController build(DlnaDevice info)
	{
		if (info == null)
			return null;
		RendererController controller = new RendererController();
		controller.setDevice(info);
		// Scans every service descriptor; unknown types are skipped, a matched service that parses
		// ends in continue, and a matched service that throws falls through to the break below.
		Iterator<ServiceDescriptor> serviceDescriptorIterator = info.getServices().iterator();
		while (serviceDescriptorIterator.hasNext())
		{
			ServiceDescriptor descriptor = serviceDescriptorIterator.next();

			if (descriptor.getServiceType().equals("urn:schemas-upnp-org:service:RenderingControl:1")) // 渲染
			{
				if (LogUtils.isDebug)
				{
					LogUtils.debug("DLNA", "build RENDERINGCONTROL");
				}
				try
				{
					controller.renderingControl = DlnaService.create(descriptor, info);
					Iterator<StateVariable> stateVariableIterator = controller.renderingControl.getStateVariables().iterator();
					while (stateVariableIterator.hasNext())
					{
						StateVariable variable = stateVariableIterator.next();
						// Only an evented LastChange variable gets a LastChangeValue binding, so
						// that later LastChange events can be decoded into that service's state.
						if (variable.evented && "LastChange".equals(variable.getName()))
						{
							controller.renderingControl.bindStateValue("LastChange", new LastChangeValue(controller.renderingControl));
						}
					}
					// Success moves on to the next descriptor; without this continue the loop
					// would hit the break meant for parse failures.
					continue;
				}catch (IOException e){
					if (LogUtils.isDebug)
					{
						LogUtils.warn("DLNA", "build RENDERINGCONTROL IOException");
					}
				}catch (ParserConfigurationException e){
					if (LogUtils.isDebug)
					{
						LogUtils.warn("DLNA", "build RENDERINGCONTROL ParserConfigurationException");
					}
				}catch (SAXException e){
					if (LogUtils.isDebug)
					{
						LogUtils.warn("DLNA", "build RENDERINGCONTROL SAXException");
					}
				}
			}
			else if(descriptor.getServiceType().equals("urn:schemas-upnp-org:service:ConnectionManager:1")) // 连接
			{
				if (LogUtils.isDebug)
				{
					LogUtils.debug("DLNA", "build CONNECTIONMANAGER");
				}
				try {
					controller.connectionManager = DlnaService.create(descriptor, info);
					Iterator<StateVariable> stateVariableIterator = controller.connectionManager.getStateVariables().iterator();
					while (stateVariableIterator.hasNext())
					{
						StateVariable variable = stateVariableIterator.next();
						// ConnectionManager binds up to three evented variables; SinkProtocolInfo
						// is the one supportsProtocol later reads.
						if (variable.evented)
						{
							if ("LastChange".equals(variable.getName()))
							{
								controller.connectionManager.bindStateValue("LastChange", new LastChangeValue(controller.connectionManager));
							}
							else if ("SinkProtocolInfo".equals(variable.getName()))
							{
								controller.connectionManager.bindStateValue("SinkProtocolInfo", new ProtocolInfoValue(controller.connectionManager, "SinkProtocolInfo"));
							}else if ("SourceProtocolInfo".equals(variable.getName()))
							{
								controller.connectionManager.bindStateValue("SourceProtocolInfo", new ProtocolInfoValue(controller.connectionManager, "SourceProtocolInfo"));
							}
						}
					}
					continue;
				}catch (IOException e){
					if (LogUtils.isDebug)
					{
						LogUtils.debug("DLNA", "build CONNECTIONMANAGER IOException");
					}
				}catch (ParserConfigurationException e){
					if (LogUtils.isDebug)
					{
						LogUtils.debug("DLNA", "build CONNECTIONMANAGER ParserConfigurationException");
					}
				}catch (SAXException e){
					if (LogUtils.isDebug)
					{
						LogUtils.debug("DLNA", "build CONNECTIONMANAGER SAXException");
					}
				}
			}
			else if(descriptor.getServiceType().equals("urn:schemas-upnp-org:service:AVTransport:1")) // 音视频输送
			{
				if (LogUtils.isDebug)
				{
					LogUtils.debug("DLNA", "build SERVICE_AVTRANSPORT");
				}
				try {
					controller.avTransport = DlnaService.create(descriptor, info);
					Iterator<StateVariable> stateVariableIterator = controller.avTransport.getStateVariables().iterator();
					while (stateVariableIterator.hasNext())
					{
						StateVariable variable = stateVariableIterator.next();
						if (variable.evented && "LastChange".equals(variable.getName()))
						{
							controller.avTransport.bindStateValue("LastChange", new LastChangeValue(controller.avTransport));
						}
					}
					continue;
				}catch (IOException e){
					if (LogUtils.isDebug)
					{
						LogUtils.debug("DLNA", "build SERVICE_AVTRANSPORT IOException");
					}
				}catch (ParserConfigurationException e){
					if (LogUtils.isDebug)
					{
						LogUtils.debug("DLNA", "build SERVICE_AVTRANSPORT ParserConfigurationException");
					}
				}catch (SAXException e){
					if (LogUtils.isDebug)
					{
						LogUtils.debug("DLNA", "build SERVICE_AVTRANSPORT SAXException");
					}
				}
			}
			else
			{
				// Descriptors of any other service type are ignored and do not stop the scan.
				continue;
			}
			// 某个服务解析失败时停止遍历
			break;
		}

		// All three services are required; after a parse failure the failed field is usually still
		// null, so the controller is dropped here.
		if (controller.avTransport == null || controller.connectionManager == null || controller.renderingControl == null)
		{
			return null;
		}

		controller.eventThread = new HandlerThread("RegisterEventThread");
		controller.eventThread.start();
		// The handler must exist before subscribe runs, because subscribe's finally block queues
		// the first renewal through it.
		controller.eventHandler = controller.new RenewalHandler(controller.eventThread.getLooper());
		// Fixed port 12895 through getInstance; stop is called on it when subscription fails and
		// on disconnect.
		controller.httpServer = DlnaHttpServer.getInstance(12895);
		try {
			controller.httpServer.start();
		} catch (ServerStartException e) {
			// Only the thread has been started at this point, so only it needs stopping.
			controller.eventThread.quit();
			return null;
		}
		// Setting disconnected before quitting makes the renewal already queued by subscribe a
		// no-op.
		if (!controller.subscribe()) {
			controller.disconnected = true;
			controller.eventThread.quit();
			controller.httpServer.stop();
			return null;
		}
		// Called after subscription so the ConnectionManager protocol state is filled in before
		// the controller is returned.
		controller.getProtocolInfo();
		if(LogUtils.isDebug)
			LogUtils.debug("DLNA", "build finish");

		// Cleared last, so the controller only counts as connected after every step above has
		// succeeded.
		controller.disconnected = false;

		return controller;
	}

	public void setDevice(DlnaDevice device) {
		this.device = device;
	}

	@Override
	public IDlnaDevice getDevice() {
		return device;
	}

	/**
	 * Stops the server, flags the controller as disconnected and quits the event thread, so no
	 * renewal runs afterwards. The Disconnect connection-info call is then sent on an RxJava IO
	 * thread instead of the caller's thread.
	 */
	public void disconnect() {
		if (httpServer != null) {
			httpServer.stop();
		}
		httpServer = null;
		disconnected = true;
		eventThread.quit();
		eventHandler = null;

		rx.Observable.just((Object) null).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
				DlnaController.getInstance().getConnectionInfo("Disconnect", new HashMap<String, ActionArgument>());
			}
		});
	}

	/**
	 * Returns true when the renderer reports no SinkProtocolInfo, treating an empty list as
	 * "accept all"; it returns false when connectionManager is null.
	 */
	public boolean supportsProtocol(String protocol) {
		if (connectionManager != null) {
			String protocolinfo = (String) connectionManager.getStateVariable("SinkProtocolInfo").getValue();
			if (TextUtils.isEmpty(protocolinfo)) {
				return true;
			}
			StringBuilder sb = new StringBuilder();
			StringBuilder mask = new StringBuilder();
			// ProtocolInfoBuilder fills sb with the text to search for; mask is filled as well but
			// not used here.
			ProtocolInfoBuilder.parse(protocol, sb, mask);
			// A plain substring test against the whole sink list: the parsed protocol only has to
			// appear somewhere in it.
			if (protocolinfo != null && protocolinfo.contains(sb)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Registers both event routes, builds the callback base URL from the server's bind address and
	 * port, and subscribes both services with their current subscription timeouts. Only the
	 * AVTransport result is returned; any exception returns false. Every call, success or failure,
	 * queues the next renewal.
	 */
	private boolean subscribe() {
		if (httpServer != null) {
			// Routes are added before subscribing so that notifications sent at once by the
			// renderer already have a handler.
			httpServer.addRoute("/avtransportevent", avTransportEventListener);
			httpServer.addRoute("/renderingcontrolevent", renderingControlEventListener);
			StringBuilder sb = new StringBuilder();
			sb.append("http:/").append(httpServer.getBindAddress().toString()).append(":").append(httpServer.getPort());

			try {
				renderingControl.subscribe(sb + "/renderingcontrolevent", renderingControl.getSubscription().getTimeout());
				// The RenderingControl subscribe result is ignored; only AVTransport decides
				// success.
				return avTransport.subscribe(sb + "/avtransportevent", avTransport.getSubscription().getTimeout());
			} catch (Exception i) {
				LogUtils.error(i);
			} finally {
				// 定时重新订阅
				if (eventHandler != null) {
					// Message what=1 after 300000 ms, that is 300 s or five minutes. Each run of
					// subscribe queues the next one, which keeps the renewal cycle going.
					eventHandler.sendEmptyMessageDelayed(1, 300000l);
				}
			}
		}
		return false;
	}

	/**
	 * Runs on eventThread's Looper and handles only what=1, the renewal message; any other message
	 * is ignored.
	 */
	private class RenewalHandler extends Handler {
		public RenewalHandler(Looper paramLooper) {
			super(paramLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The check skips renewal after disconnect or a failed build, and it also stops
				// the chain because no new message is queued.
				if (!disconnected) {
					subscribe();
				}
				return;
			}
		}
	}

	/**
	 * Handles AVTransport event notifications: checks SID and SEQ, reads the body, parses it and
	 * dispatches each changed variable to its listener. Parse errors are logged and still answered
	 * with status 200.
	 */
	private DlnaServlet avTransportEventListener = new DlnaServlet() {
		@Override
		protected void doNotify(DlnaHttpRequest paramSubscribeRequest, DlnaHttpResponse paramSubscribeResponse) throws IOException {
			InputStream input = paramSubscribeRequest.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try {
				String sid = paramSubscribeRequest.getHeader("SID");
				String seq = paramSubscribeRequest.getHeader("SEQ");
				int iseq = Integer.valueOf(seq);
				// SEQ 0 marks the first event of a new subscription, so its SID becomes the one to
				// accept.
				if (iseq == 0) { //初始状态，重置sid
					avTransport.setSid(sid);
				}
				// A notification with a different SID returns early, before the body is read and
				// before setStatus(200) below.
				if (!sid.equals(avTransport.getSid()))
					return;
				// Only a newer sequence is applied: with 4 stored, SEQ 5 is accepted and stored,
				// while SEQ 4 or 3 is dropped as a duplicate or stale event.
				if (iseq == 0 || iseq > avTransport.getSeq()) {
					avTransport.setSeq(iseq);
				} else {
					return;
				}

				// A negative length means the size is unknown, and zero skips reading so the
				// parser gets an empty array.
				int length = (int) paramSubscribeRequest.getContentLength();
				// 读取缓冲区
				byte[] data = new byte[4096];
				if (length != 0) {
					try {
						int on_read = 0;

						// With a known length, each read asks for at most what remains, capped at
						// 4096: for 10000 bytes the reads are 4096, 4096 and 1808. With an unknown
						// length, each read asks for a full buffer until read returns 0 or less.
						while ((on_read = input.read(data, 0, length > 0 ? Math.min(data.length, length - buffer.size()) : data.length)) > 0) {
							buffer.write(data, 0, on_read);
							// The content length is queried again while unknown, so the loop can
							// stop once a size becomes available.
							if (length < 0) {
								length = (int) paramSubscribeRequest.getContentLength();
							}

							if (length >= 0 && buffer.size() >= length) {
								break;
							}
						}
					} catch (Exception localIOException) {
						// 读取出错时保留已收到的内容
					}
				}
				// The whole collected body is parsed at once; a null result means there is nothing
				// to dispatch.
				List<StateVariable> variables = avTransport.parseEvent(buffer.toByteArray());
				if (variables != null) {
					for (StateVariable stateVariable : variables) {
						// Listeners are looked up by variable name; names with no registered
						// listener are skipped.
						EventListener listener = getEventListener(stateVariable.getName());
						if (listener != null) {
							listener.onEvent(stateVariable);
						}
					}
				}
			} catch (ParserConfigurationException e) {
				LogUtils.error(e);
			} catch (SAXException e) {
				LogUtils.error(e);
			}
			paramSubscribeResponse.setStatus(200);
		}
	};

	/**
	 * Works the same way as the AVTransport servlet, but checks SID and SEQ against and parses
	 * through renderingControl, and logs each accepted notification in debug builds.
	 */
	private DlnaServlet renderingControlEventListener = new DlnaServlet() {
		@Override
		protected void doNotify(DlnaHttpRequest paramSubscribeRequest, DlnaHttpResponse paramSubscribeResponse) throws IOException {
			InputStream input = paramSubscribeRequest.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try {
				String sid = paramSubscribeRequest.getHeader("SID");
				String seq = paramSubscribeRequest.getHeader("SEQ");
				int iseq = Integer.valueOf(seq);
				if (iseq == 0) { //初始状态，重置sid
					renderingControl.setSid(sid);
				}
				// As above, a SID mismatch returns before the status is set.
				if (!sid.equals(renderingControl.getSid()))
					return;
				if (iseq == 0 || iseq > renderingControl.getSeq()) {
					renderingControl.setSeq(iseq);
				} else {
					return;
				}
				//读取头信息中content-length，
				int length = (int) paramSubscribeRequest.getContentLength();
				// 读取缓冲区
				byte[] data = new byte[4096];
				if (length != 0) {
					try {
						int on_read = 0;
						while ((on_read = input.read(data, 0, length > 0 ? Math.min(data.length, length - buffer.size()) : data.length)) > 0) {
							buffer.write(data, 0, on_read);
							if (length < 0) {
								length = (int) paramSubscribeRequest.getContentLength();
							}

							if (length >= 0 && buffer.size() >= length) {
								break;
							}
						}
					} catch (Exception localIOException) {
						// 读取出错时保留已收到的内容
					}
				}
				if (LogUtils.isDebug) {
					LogUtils.warn("DLNA", "addDLNAEventHandler RenderingControlEventServlet  doNotify ");
				}
				// RenderingControl events go through the same name-based listener table as
				// AVTransport events.
				List<StateVariable> variables = renderingControl.parseEvent(buffer.toByteArray());
				if (variables != null) {
					for (StateVariable stateVariable : variables) {
						EventListener listener = getEventListener(stateVariable.getName());
						if (listener != null) {
							listener.onEvent(stateVariable);
						}
					}
				}
			} catch (ParserConfigurationException e) {
				LogUtils.error(e);
			} catch (SAXException e) {
				LogUtils.error(e);
			}
			paramSubscribeResponse.setStatus(200);
		}
	};

	/**
	 * Sets the media URI and its metadata on the renderer. When DlnaController has a device, the
	 * call is delegated to it: its output map is turned into a list, and true is returned without
	 * checking that output. Otherwise the SOAP action is invoked directly and true means an output
	 * list came back.
	 */
	public boolean setAvTransportUri(String paramString1, String paramString2) {
		if (LogUtils.isDebug)
			LogUtils.debug("DLNA SetAVTransportURI", paramString1);
		if (avTransport == null)
			return false;
		// The avTransport null check above still applies before this delegation path.
		if (DlnaController.getInstance().hasDevice()) {
			HashMap<String, ActionArgument> in = new HashMap<>();
			DlnaController.getInstance().setAvTransportUri(paramString1, paramString2, in);
			// handleActionResult takes a list, so the map values filled in by the delegate are
			// copied into one.
			List<ActionArgument> out = new ArrayList<>(in.values());
			handleActionResult(avTransport, out);
			return true;
		}
		ServiceAction action = avTransport.getAction("SetAVTransportURI");
		if (action == null)
			return false;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		ActionArgument currentURI = new ActionArgument("CurrentURI", paramString1);
		ActionArgument currentURIMetaData = new ActionArgument("CurrentURIMetaData", paramString2);
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID, currentURI, currentURIMetaData);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		handleActionResult(avTransport, out);
		LogUtils.debug("dlna_trace", "action SetAVTransportURI finish" + (out == null ? " out == null" : " out != null"));
		// Any action exception leaves out null, so every failure returns false.
		return out != null ? true : false;
	}

	/**
	 * Issues GetMediaInfo for instance 0 and returns nothing; results reach callers only through
	 * handleActionResult.
	 */
	public void getMediaInfo() {
		if (avTransport == null)
			return;
		ServiceAction action = avTransport.getAction("GetMediaInfo");
		if (action == null)
			return;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		handleActionResult(avTransport, out);
	}

	/**
	 * Same pattern as getMediaInfo, for the transport state of instance 0.
	 */
	public void getTransportInfo() {
		if(LogUtils.isDebug)
			LogUtils.info("dev_tag", "dlna GetTransportInfo");
		if (avTransport == null)
			return;
		ServiceAction action = avTransport.getAction("GetTransportInfo");
		if (action == null)
			return;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		handleActionResult(avTransport, out);
	}

	/**
	 * Same pattern as getMediaInfo, for the playback position of instance 0.
	 */
	public void getPositionInfo() {
		if (avTransport == null)
			return;
		ServiceAction action = avTransport.getAction("GetPositionInfo");
		if (action == null)
			return;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		handleActionResult(avTransport, out);
	}

	/**
	 * Sends Stop; on success the local TransportState is set to STOPPED right away, before
	 * handleActionResult runs, without waiting for an event.
	 */
	public void stop() {
		if (avTransport == null)
			return;
		ServiceAction action = avTransport.getAction("Stop");
		if (action == null)
			return;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		LogUtils.debug("dlna_trace", "action Stop finish" + (out == null ? " out == null" : " out != null"));
		if (out != null) {
			avTransport.getStateVariable("TransportState").setValue("STOPPED");
		}
		handleActionResult(avTransport, out);
	}

	/**
	 * Sends Play with value as the Speed argument, so 1 is sent as the string "1"; on success it
	 * broadcasts a play-state-changed intent.
	 */
	public void play(int value) {
		if (avTransport == null)
			return;
		ServiceAction action = avTransport.getAction("Play");
		if (action == null)
			return;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		ActionArgument speed = new ActionArgument("Speed", value + "");
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID, speed);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		LogUtils.debug("dlna_trace", "action Play finish" + (out == null ? " out == null" : " out != null"));
		handleActionResult(avTransport, out);
		// The broadcast goes out only after the renderer answered; failures are logged and stay
		// silent.
		if (out != null) {
			if (LogUtils.isDebug) {
				LogUtils.debug("MediaRenderer", "Play: sendBroadcast_PLAYSTATE_CHANGED : kugoudouge.com.kugou.android.music.playstatechanged");
			}
			IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
		}
	}

	/**
	 * Like play, but sends Pause with no speed argument and broadcasts the same intent on success.
	 */
	public void pause() {
		if (avTransport == null)
			return;
		ServiceAction action = avTransport.getAction("Pause");
		if (action == null)
			return;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		LogUtils.debug("dlna_trace", "action Pause finish" + (out == null ? " out == null" : " out != null"));
		handleActionResult(avTransport, out);
		if (out != null) {
			if (LogUtils.isDebug) {
				LogUtils.debug("MediaRenderer", "Pause: sendBroadcast_PLAYSTATE_CHANGED : kugoudouge.com.kugou.android.music.playstatechanged");
			}
			IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
		}
	}

	/**
	 * Unit and Target are passed to the renderer as given, with no format check.
	 */
	public void seek(String paramString1, String paramString2) {
		if (avTransport == null)
			return;
		ServiceAction action = avTransport.getAction("Seek");
		if (action == null)
			return;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		ActionArgument unit = new ActionArgument("Unit", paramString1);
		ActionArgument target = new ActionArgument("Target", paramString2);
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID, unit, target);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		LogUtils.debug("dlna_trace", "action Seek finish" + (out == null ? " out == null" : " out != null"));
		handleActionResult(avTransport, out);
	}

	/**
	 * Returns the volume from the first output argument, for example a value of "35" gives 35. A
	 * failed action, an empty or null result, or a non-numeric value all give 0, so 0 is also the
	 * error value.
	 */
	public int getVolume(String paramString) {
		if (renderingControl == null)
			return 0;
		ServiceAction action = renderingControl.getAction("GetVolume");
		if (action == null)
			return 0;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		ActionArgument channel = new ActionArgument("Channel", paramString);
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID, channel);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		LogUtils.debug("dlna_trace", "action GetVolume finish" + (out == null ? " out == null" : " out != null"));

		handleActionResult(renderingControl, out);
		String DataValue;

		int Volume = 0;
		// Each part is checked in turn, so a missing argument or null value gives 0 instead of an
		// exception.
		if (out != null && !out.isEmpty() && out.get(0) != null && out.get(0).value != null) {
			DataValue = String.valueOf(out.get(0).value);
			if(LogUtils.isDebug)
				LogUtils.debug("DLnaPlayerManager", "action GetVolume finish: out.get(0).DataValue = " + DataValue);
			try {
				Volume = Integer.valueOf(DataValue);
			} catch (NumberFormatException e) {
				Volume = 0;
			}
		}

		return Volume;
	}

	/**
	 * Sends SetVolume for the given channel; failures, including a NullPointerException during
	 * invoke, are only logged.
	 */
	public void setVolume(String paramString, int paramInt) {
		if (renderingControl == null)
			return;
		ServiceAction action = renderingControl.getAction("SetVolume");
		if (action == null)
			return;
		ActionArgument instacneID = new ActionArgument("InstanceID", instanceId);
		ActionArgument channel = new ActionArgument("Channel", paramString);
		// Unlike the other arguments, DesiredVolume is passed as an Integer object, not a string.
		ActionArgument desiredVolume = new ActionArgument("DesiredVolume", Integer.valueOf(paramInt));
		List<ActionArgument> out = null;
		try {
			out = action.invoke(instacneID, channel, desiredVolume);
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		} catch (NullPointerException e) {
			LogUtils.error(e);
		}
		LogUtils.debug("dlna_trace", "action SetVolume finish" + (out == null ? " out == null" : " out != null"));
		handleActionResult(renderingControl, out);
	}

	/**
	 * GetProtocolInfo takes no input arguments; build calls it once right after subscribing.
	 */
	public void getProtocolInfo() {
		if (connectionManager == null)
			return;
		ServiceAction action = connectionManager.getAction("GetProtocolInfo");
		if (action == null)
			return;
		List<ActionArgument> out = null;
		try {
			out = action.invoke();
		} catch (UpnpArgsException e) {
			LogUtils.error(e);
		} catch (UpnpActionException e) {
			LogUtils.error(e);
		} catch (UpnpResponseException e) {
			LogUtils.error(e);
		} catch (UpnpStateException e) {
			LogUtils.error(e);
		} catch (UpnpTimeoutException e) {
			LogUtils.error(e);
		}
		handleActionResult(connectionManager, out);
	}

	/**
	 * Callback for parsed event variables; it is invoked on whatever thread runs the servlet's
	 * doNotify.
	 */
	public interface EventListener {
		public void onEvent(StateVariable stateVariable);
	}

	/**
	 * Keyed by state variable name; each name holds one listener.
	 */
	private HashMap<String, EventListener> eventListeners = new HashMap<>();

	/**
	 * Registering a second listener for the same name replaces the first.
	 */
	public void registerEventListener(String stateVariableName, EventListener listener) {
		eventListeners.put(stateVariableName, listener);
	}

	/**
	 * Returns null when nothing is registered for the name, which the servlets treat as "skip".
	 */
	public EventListener getEventListener(String stateVariableName) {
		return eventListeners.get(stateVariableName);
	}

	/**
	 * Reads the device set by build, so it must not be called before setDevice.
	 */
	@Override
	public String getDeviceName() {
		return device.getName();
	}

	@Override
	public String getDeviceId() {
		return device.getId();
	}
}
