/*
 * Binder callback with no arguments. A caller in another process holds a
 * MergeCompletionListenerProxy, which passes only the transaction code and a Parcel to l.a. The
 * receiving MergeCompletionListenerStub decodes the call in onTransact and runs onMergeComplete.
 */
package com.zaltatro.ktv.framework.service;

import android.os.RemoteException;

public interface MergeCompletionListener extends android.os.IInterface {
	/**
	 * 所有片段合成完成时回调
	 */
	public void onMergeComplete() throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class MergeCompletionListenerStub extends
			android.os.Binder implements MergeCompletionListener {
		
		/**
		 * Returns null for a null binder, the local object when queryLocalInterface finds one of
		 * this type, and otherwise a proxy that forwards calls over the binder.
		 */
		public static MergeCompletionListener asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof MergeCompletionListener))) {
				return ((MergeCompletionListener) iin);
			}
			return new com.zaltatro.ktv.framework.service.MergeCompletionListener.MergeCompletionListenerStub.MergeCompletionListenerProxy(
					obj);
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
			// enforceInterface throws a SecurityException when the caller's token differs from
			// DESCRIPTOR, so the listener runs only for matching callers.
			case TRANSACTION_onMergeComplete_0: {
				data.enforceInterface(DESCRIPTOR);
				this.onMergeComplete();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class MergeCompletionListenerProxy implements
				MergeCompletionListener {
			private android.os.IBinder remote;

			MergeCompletionListenerProxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void onMergeComplete() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					com.lannefen.qmethod.pandoraex.c.l.a(data, DESCRIPTOR);
					com.lannefen.qmethod.pandoraex.c.l.a(remote, TRANSACTION_onMergeComplete_0, data,
							reply, 0);
					// Rethrows on the calling side an exception the receiving side reported in the
					// reply, for example one thrown by enforceInterface.
					reply.readException();
				} finally {
					com.lannefen.qmethod.pandoraex.c.l.a(reply);
					com.lannefen.qmethod.pandoraex.c.l.a(data);
				}
			}
		}

		static final int TRANSACTION_onMergeComplete_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		/**
		 * Both ends must use this exact string; it is the token checked in onTransact and returned
		 * for INTERFACE_TRANSACTION.
		 */
		private static final java.lang.String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnMergeCompletionListener";
	}

}
