/*
 * Binder interface for the sign-on service: initialize takes a JSON string and a listener, and
 * shutdown takes no arguments. The stub's onTransact reads the JSON first and then the listener
 * binder, converting the binder with SSOListenerStub.asInterface before calling initialize.
 */
package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface SSOServiceAidl extends IInterface 
{

	public abstract void initialize(String json, SSOListener listener) throws RemoteException;
	
	public abstract void shutdown() throws RemoteException;
	
	public static abstract class SSOServiceStub extends Binder implements SSOServiceAidl
	{
		private static final String DESCRIPTOR = "com.zaltatro.framework.service.ISSOService";
		
		static final int TRANSCATION_initialize = 1;
		static final int TRANSACTION_shutdown = 2;
		
		public SSOServiceStub() {
			// Attaching under the descriptor lets queryLocalInterface return this object to
			// callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,  int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSCATION_initialize:
				data.enforceInterface(DESCRIPTOR);
				String json = data.readString();
				// The read order must match the writer's: the string first, then the strong
				// binder. A null binder yields a null listener.
				SSOListener listener = SSOListener.SSOListenerStub.asInterface(data.readStrongBinder());
				initialize(json, listener);
				reply.writeNoException();
				return true;
			case TRANSACTION_shutdown:
				data.enforceInterface(DESCRIPTOR);
				shutdown();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
