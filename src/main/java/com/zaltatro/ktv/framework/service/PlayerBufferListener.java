/*
 * Binder callback interface through which a player reports buffering state and percent.
 * PlayerBufferListenerProxy puts each call into a Parcel under its own transaction code and passes
 * it, with the remote binder, to l.a. PlayerBufferListenerStub unpacks the call in onTransact and
 * runs the method on the local object. Within one process, asInterface returns the stub itself, so
 * no Parcel is used.
 */
package com.zaltatro.ktv.framework.service;

import android.os.RemoteException;

public interface PlayerBufferListener extends android.os.IInterface {
	/**
	 * 缓冲足够,开始播放
	 */
	public void onBufferEnoughStart() throws RemoteException;

	/**
	 * 缓冲不足,暂停播放
	 */
	public void onBufferNotEnoughPause() throws RemoteException;

	/**
	 * 缓冲进度更新
	 * 
	 * @param percent
	 */
	public void onBufferingUpdate(int percent) throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class PlayerBufferListenerStub extends
			android.os.Binder implements PlayerBufferListener {
		private static final java.lang.String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerBufferListener";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public PlayerBufferListenerStub() {
			// Without this attach, queryLocalInterface would return null and asInterface would
			// wrap even a local stub in a proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a PlayerBufferListener interface,
		 * generating a proxy if needed.
		 */
		public static PlayerBufferListener asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PlayerBufferListener))) {
				return ((PlayerBufferListener) iin);
			}
			return new PlayerBufferListenerProxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// The stub is its own binder, while the proxy returns the remote binder it wraps.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// The two no-argument cases read nothing after the token check; only onBufferingUpdate
			// carries an int.
			case TRANSACTION_onBufferEnoughStart_0: {
				data.enforceInterface(DESCRIPTOR);
				this.onBufferEnoughStart();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onBufferNotEnoughPause_1: {
				data.enforceInterface(DESCRIPTOR);
				this.onBufferNotEnoughPause();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onBufferingUpdate_2: {
				data.enforceInterface(DESCRIPTOR);
				// Read from the slot where the proxy wrote percent, so a call to
				// onBufferingUpdate(45) on the proxy arrives here as 45.
				int percent = data.readInt();
				this.onBufferingUpdate(percent);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes go to the default handling in Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class PlayerBufferListenerProxy implements
				PlayerBufferListener {
			private android.os.IBinder remote;

			PlayerBufferListenerProxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void onBufferEnoughStart() throws android.os.RemoteException {
				// Parcels are taken from the pool and passed to l.a in the finally block, whether
				// or not the call throws.
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onBufferEnoughStart_0,
							data, reply, 0);
					// Rethrows on the caller's side an exception that the receiving process wrote
					// into reply.
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}

			@Override
			public void onBufferNotEnoughPause()
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onBufferNotEnoughPause_1,
							data, reply, 0);
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}

			@Override
			public void onBufferingUpdate(int percent)
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					// Must follow the l.a call on data, because the stub calls enforceInterface
					// before readInt.
					data.writeInt(percent);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onBufferingUpdate_2, data,
							reply, 0);
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}
		}

		/**
		 * Offsets 0, 1 and 2 from FIRST_CALL_TRANSACTION map to start, pause and update; both ends
		 * must share them.
		 */
		static final int TRANSACTION_onBufferEnoughStart_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onBufferNotEnoughPause_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onBufferingUpdate_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	}
}
