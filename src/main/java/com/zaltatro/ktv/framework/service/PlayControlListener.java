/*
 * Declares a one-call Binder interface that asks the other side to stop, with a stub that receives
 * askStop transactions and a proxy that sends them. The stub's constructor attaches itself under
 * DESCRIPTOR, so asInterface returns the stub directly for an in-process binder and wraps any
 * other binder in a proxy.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface PlayControlListener extends IInterface
{
	public static abstract class PlayControlListenerStub extends Binder implements PlayControlListener
	{
		private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.IPlayControlProtocolListener";
		
		static final int TRANSACTION_askStop_0 = 1;
		
		public PlayControlListenerStub()
		{
			// Registering here is what lets queryLocalInterface in asInterface find this object,
			// so same-process callers skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static PlayControlListener asInterface(IBinder binder)
		{
			if (binder == null)
			{
				return null;
			}
			IInterface localIn = binder.queryLocalInterface(DESCRIPTOR);
			if (localIn != null && localIn instanceof PlayControlListener)
			{
				return (PlayControlListener) localIn;
			}
			
			return new PlayControlListenerProxy(binder);
		}
		
		public IBinder asBinder()
		{
			return this;
		}
		
		public boolean onTransact(int code, Parcel data, Parcel replies, int flags) throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
					replies.writeString(DESCRIPTOR);
					return true;
				
				case TRANSACTION_askStop_0:
					data.enforceInterface(DESCRIPTOR);
					this.askStop();
					replies.writeNoException();
					return true;
				
				default:
					return super.onTransact(code, data, replies, flags);
			}
		}
		
		// Parcel writes, transactions and recycling go through the pandoraex wrappers.
		private static class PlayControlListenerProxy implements PlayControlListener
		{
			PlayControlListenerProxy(IBinder binder)
			{
				mRemote = binder;
			}
			
			public IBinder asBinder()
			{
				return mRemote;
			}
			
			public void askStop() throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					l.a(data, DESCRIPTOR);
					// Sends code 1 with only the descriptor token as payload; with flags 0 the
					// caller waits for the remote askStop to finish before readException checks
					// the reply.
					l.a(mRemote, TRANSACTION_askStop_0, data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					l.a(_reply);
					l.a(data);
				}
			}
			
			private IBinder mRemote;
		}
	}
	
	void askStop() throws RemoteException;
}
