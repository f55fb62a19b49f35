/*
 * Binder callback carrying a pair of ints that describe a playback error. The proxy writes what
 * and then extra into a Parcel and passes it, with the remote binder and the single transaction
 * code, to l.a. The stub reads the values back in onTransact and calls onError on the local
 * object, which asInterface returns directly within one process.
 */
package com.zaltatro.ktv.framework.service;

import android.os.RemoteException;

public interface PlayerErrorListener extends android.os.IInterface {
	/**
	 * 播放出错时回调
	 * 
	 * @param what
	 * @param extra
	 * @throws RemoteException
	 */
	public void onError(int what, int extra) throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class PlayerErrorListenerStub extends
			android.os.Binder implements PlayerErrorListener {
		private static final java.lang.String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerErrorListener";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public PlayerErrorListenerStub() {
			// Lets queryLocalInterface find this stub, so local callers skip marshalling entirely.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a PlayerErrorListener interface,
		 * generating a proxy if needed.
		 */
		public static PlayerErrorListener asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PlayerErrorListener))) {
				return ((PlayerErrorListener) iin);
			}
			return new PlayerErrorListenerProxy(obj);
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
			case TRANSACTION_onError_0: {
				data.enforceInterface(DESCRIPTOR);
				// Read in the order the proxy wrote them: onError(104, 0) arrives as what 104 and
				// extra 0. Swapping the order on either side would swap the values.
				int what = data.readInt();
				int extra = data.readInt();
				this.onError(what, extra);
				reply.writeNoException();
				return true;
			}
			}
			// Other codes fall through to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class PlayerErrorListenerProxy implements
				PlayerErrorListener {
			private android.os.IBinder remote;

			PlayerErrorListenerProxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void onError(int what, int extra)
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					// what must be written before extra to match the two readInt calls in
					// onTransact.
					data.writeInt(what);
					data.writeInt(extra);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onError_0, data, reply, 0);
					// Rethrows here an exception the stub side reported, such as the
					// SecurityException from a token mismatch.
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}
		}

		static final int TRANSACTION_onError_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}
}
