/*
 * Binder callback with one argument-free method, signalling the end of playback. The proxy passes
 * only a transaction code and an otherwise empty Parcel to l.a. The stub checks the interface
 * token in onTransact and calls onCompletion on the local object. Within the same process,
 * asInterface hands back that object directly.
 */
package com.zaltatro.ktv.framework.service;

import android.os.RemoteException;

public interface PlayerCompletionListener extends android.os.IInterface {
	/*** 播放完成 */
	public void onCompletion() throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class PlayerCompletionListenerStub extends
			android.os.Binder implements PlayerCompletionListener {
		private static final java.lang.String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerCompletionListener";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public PlayerCompletionListenerStub() {
			// Attaching under DESCRIPTOR is what lets asInterface return this stub itself instead
			// of a proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a PlayerCompletionListener interface,
		 * generating a proxy if needed.
		 */
		public static PlayerCompletionListener asInterface(
				android.os.IBinder obj) {
			// A null binder gives a null listener, so callers must check the result before use.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PlayerCompletionListener))) {
				return ((PlayerCompletionListener) iin);
			}
			return new PlayerCompletionListenerProxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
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
			case TRANSACTION_onCompletion_0: {
				// A token other than DESCRIPTOR makes enforceInterface throw a SecurityException
				// before onCompletion runs.
				data.enforceInterface(DESCRIPTOR);
				this.onCompletion();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class PlayerCompletionListenerProxy implements
				PlayerCompletionListener {
			private android.os.IBinder remote;

			PlayerCompletionListenerProxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void onCompletion() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onCompletion_0, data,
							reply, 0);
					// Rethrows here any exception the receiving side recorded in reply, such as a
					// token mismatch.
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}
		}

		/**
		 * This is the only method code handled; both ends must agree on FIRST_CALL_TRANSACTION
		 * plus 0.
		 */
		static final int TRANSACTION_onCompletion_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}
}
