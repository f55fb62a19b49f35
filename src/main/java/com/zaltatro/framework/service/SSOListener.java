/*
 * Binder callback interface that carries either a JSON result string or an int status code. The
 * stub unpacks incoming transactions and calls the abstract methods. asInterface returns the
 * object found by queryLocalInterface when it implements SSOListener; otherwise it wraps the raw
 * binder in a proxy that writes each call into a Parcel. Descriptor and transaction codes must
 * match on both sides, and SSOServiceAidl uses asInterface to turn the binder it receives into a
 * listener.
 */
package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public abstract interface SSOListener extends IInterface {
	
	public abstract void onResult(String json) throws RemoteException;

	public abstract void onStatus(int status) throws RemoteException;

	public static abstract class SSOListenerStub extends Binder implements SSOListener {
		private static final String DESCRIPTOR = "com.zaltatro.framework.service.ISSOListener";

		static final int TRANSACTION_onResult = 1;
		static final int TRACTION_onStatus = 2;

		public static SSOListener asInterface(IBinder obj) {
			// A null binder gives a null listener, which callers must handle.
			if (obj == null) {
				return null;
			}
			
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && ((iin instanceof SSOListener))) {
				return (SSOListener) iin;
			}

			return new SSOListenerProxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// Each case checks the interface token first, then reads arguments in the order the
			// proxy wrote them. It writes an empty exception header so the proxy's readException
			// returns normally; unknown codes fall through to Binder's default handling.
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);
				String json = data.readString();
				onResult(json);
				reply.writeNoException();
				return true;
			case TRACTION_onStatus:
				data.enforceInterface(DESCRIPTOR);
				int status = data.readInt();
				onStatus(status);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class SSOListenerProxy implements SSOListener {
			private IBinder remote;

			SSOListenerProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void onResult(String json) throws RemoteException {
				// Both parcels are obtained before the try, so the finally block runs whether or
				// not the transaction throws. Flags 0 makes the call wait for the reply, and
				// readException rethrows an exception the remote side wrote into it.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, DESCRIPTOR);
					data.writeString(json);
					l.a(remote, TRANSACTION_onResult, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void onStatus(int status) throws RemoteException {
				// Same sequence as onResult, but with a single int argument under the status code.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, DESCRIPTOR);
					data.writeInt(status);
					l.a(remote, TRACTION_onStatus, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}
		}
	}

}
