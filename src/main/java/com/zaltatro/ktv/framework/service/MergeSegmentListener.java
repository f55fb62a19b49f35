/*
 * Binder callback interface that reports a merge segment by segment: start, end or error, each
 * tagged with the segment index. Callers in another process use MergeSegmentListenerProxy, which
 * puts the index in a Parcel and hands it, with one of three transaction codes and the remote
 * binder, to l.a. MergeSegmentListenerStub reads the index back in onTransact and calls the
 * matching method on the local implementation.
 */
package com.zaltatro.ktv.framework.service;

import android.os.RemoteException;

public interface MergeSegmentListener extends android.os.IInterface {
	public abstract void onSegmentStart(int segIndex)
			throws RemoteException;

	public abstract void onSegmentEnd(int segIndex) throws RemoteException;

	public abstract void onSegmentError(int segIndex)
			throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class MergeSegmentListenerStub extends
			android.os.Binder implements MergeSegmentListener {
		private static final java.lang.String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnMergeSegmentListener";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public MergeSegmentListenerStub() {
			// Registers this stub under DESCRIPTOR, so queryLocalInterface on it returns the stub
			// and asInterface in the same process skips the proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a MergeSegmentListener interface,
		 * generating a proxy if needed.
		 */
		public static MergeSegmentListener asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// The instanceof check guards against a different IInterface attached under the same
			// descriptor.
			if (((iin != null) && (iin instanceof MergeSegmentListener))) {
				return ((MergeSegmentListener) iin);
			}
			return new MergeSegmentListenerProxy(obj);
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
			// Each case reads exactly the one int the proxy wrote. For segment 3, the proxy writes
			// 3 and onSegmentStart(3) runs here.
			case TRANSACTION_onSegmentStart: {
				data.enforceInterface(DESCRIPTOR);
				int segIndex = data.readInt();
				this.onSegmentStart(segIndex);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onSegmentEnd: {
				data.enforceInterface(DESCRIPTOR);
				int segIndex = data.readInt();
				this.onSegmentEnd(segIndex);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onSegmentError: {
				data.enforceInterface(DESCRIPTOR);
				int segIndex = data.readInt();
				this.onSegmentError(segIndex);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed above fall through to the default handling in Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class MergeSegmentListenerProxy implements
				MergeSegmentListener {
			private android.os.IBinder remote;

			MergeSegmentListenerProxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void onSegmentStart(int segIndex)
					throws android.os.RemoteException {
				// Both parcels come from the Parcel pool, and the finally block passes them to l.a
				// even when the call throws.
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					// The index goes in after the l.a call on data, and onTransact calls
					// enforceInterface before readInt, so these two steps must stay in this order.
					data.writeInt(segIndex);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onSegmentStart, data,
							reply, 0);
					// Rethrows here an exception the stub side reported, so a failing
					// onSegmentStart in the other process surfaces to this caller.
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}

			@Override
			public void onSegmentEnd(int segIndex)
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					data.writeInt(segIndex);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onSegmentEnd, data, reply,
							0);
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}

			@Override
			public void onSegmentError(int segIndex)
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					data.writeInt(segIndex);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onSegmentError, data,
							reply, 0);
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}
		}

		/**
		 * Fixed offsets from FIRST_CALL_TRANSACTION: start 0, end 1, error 2. Proxy and stub must
		 * share this numbering, or calls reach the wrong method.
		 */
		static final int TRANSACTION_onSegmentStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onSegmentEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onSegmentError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

	}

}
