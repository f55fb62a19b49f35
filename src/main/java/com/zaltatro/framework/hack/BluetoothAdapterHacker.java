/*
 * Replaces the shared BluetoothAdapter's private manager-service object with a dynamic proxy, on a
 * background thread. injectAsync queues the work. injectInner reads the adapter through
 * reflection, wraps its mManagerService in BMClientProxy as an IBluetoothManager, and writes the
 * proxy back. Every call through the proxy is logged, and getBluetoothGatt is first offered to
 * HackHub. Failures are printed and swallowed.
 */
package com.zaltatro.framework.hack;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.zaltatro.common.utils.BackgroundExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BluetoothAdapterHacker {
	private static final String TAG = "Hack.Bluetooth";

	private static class BMClientProxy extends SystemHacker.ProxyHandler {

		BMClientProxy(Object origin) {
			super(origin);
		}

		@Override
		protected Object performInvoke(Object proxy, Method method, Object[] args) throws Throwable {
			final String methodName = method.getName();
			Log.i(TAG, "BLT >> " + methodName);
			HackHub.Reply reply = null;
			if ("getBluetoothGatt".equals(methodName)) {
				reply = HackHub.bluetooth().execGetBluetoothGatt();
			}
			if (reply != null && reply.handled) {
				return reply.result;
			}
			return method.invoke(origin, args);
		}
	}

	/**
	 * Returns at once, so code running right after this call may still see the service without the
	 * proxy.
	 */
	public static void injectAsync(final Context context) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				injectInner(context);
			}
		});
	}

	private static void injectInner(final Context context) {
		final Context appContext = context.getApplicationContext();
		try {
			// Locking the class object keeps the read, create and replace steps together against
			// other code that also synchronizes on BluetoothAdapter.class.
			synchronized (BluetoothAdapter.class) {
				Field fieldSadapter = BluetoothAdapter.class.getDeclaredField("sAdapter");
				fieldSadapter.setAccessible(true);
				BluetoothAdapter sAdapter = (BluetoothAdapter) fieldSadapter.get(null);
				// An adapter that already exists is reused; otherwise the shared one is created.
				if (sAdapter == null) {
					sAdapter = BluetoothAdapter.getDefaultAdapter();
				}
				// getDefaultAdapter returns null on a device without Bluetooth, and then nothing
				// is hooked.
				if (sAdapter == null) {
					return;
				}
				Field fieldManagerService = BluetoothAdapter.class.getDeclaredField("mManagerService");
				fieldManagerService.setAccessible(true);
				// This is the original service that the proxy forwards unhandled calls to.
				Object bmClientObj = fieldManagerService.get(sAdapter);
				Class<?> clsIBluetoothService = Class.forName("android.bluetooth.IBluetoothManager");
				Object bmClientProxy = Proxy.newProxyInstance(appContext.getClassLoader(),
						new Class<?>[]{clsIBluetoothService},
						new BMClientProxy(bmClientObj));
				// Only this adapter instance's field changes, and only after every reflective
				// lookup above has succeeded.
				fieldManagerService.set(sAdapter, bmClientProxy);
			}
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}
}
