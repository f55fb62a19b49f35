/*
 * Defines a two-method Binder callback for merge and decrypt progress, plus a stub and a proxy
 * that carry it across processes. A caller wraps a received IBinder with asInterface, then calls
 * onMergeDecrypt with a save path and later onDecryptFinished. The proxy packs each call into a
 * Parcel and sends it under its transaction code. The remote stub's onTransact unpacks it and
 * calls the abstract method a subclass implements, so both sides must agree on the descriptor
 * string and the two codes.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface MergeDecryptListener extends IInterface
{
	public static abstract class MergeDecryptListenerStub extends Binder implements MergeDecryptListener
	{
		
		public static MergeDecryptListener asInterface(IBinder binder)
		{
			if (binder == null)
			{
				return null;
			}
			
			// The lookup succeeds only when the binder lives in this process and is registered
			// under this exact descriptor; in every other case, calls go through a proxy.
			IInterface localIn = binder.queryLocalInterface("com.zaltatro.ktv.framework.service.OnMergeDecryptListener");
			if (localIn != null && localIn instanceof MergeDecryptListener)
			{
				return ((MergeDecryptListener) localIn);
			}
			return new MergeDecryptListenerProxy(binder);
		}
		
		public boolean onTransact(int code, Parcel data, Parcel replies, int flags) throws RemoteException
		{
			switch (code)
			{
				default:
					return super.onTransact(code, data, replies, flags);
				case INTERFACE_TRANSACTION:
				{
					replies.writeString("com.zaltatro.ktv.framework.service.OnMergeDecryptListener");
					return true;
				}
				case TRANSACTION_onMergeDecrypt_0:
				{
					// enforceInterface rejects the call unless the first token the proxy wrote
					// matches this descriptor, so this literal must stay identical in asInterface,
					// onTransact and both proxy methods.
					data.enforceInterface("com.zaltatro.ktv.framework.service.OnMergeDecryptListener");
					String savePath = data.readString();
					this.onMergeDecrypt(savePath);
					replies.writeNoException();
					return true;
				}
				case TRANSACTION_onDecryptFinished_0:
				{
					data.enforceInterface("com.zaltatro.ktv.framework.service.OnMergeDecryptListener");
					this.onDecryptFinished();
					replies.writeNoException();
					return true;
				}
			}
		}
		
		/**
		 * Codes 1 and 2 equal Binder.FIRST_CALL_TRANSACTION and the slot after it; the proxy and
		 * the stub share these constants, so renumbering them changes the protocol for both ends.
		 */
		static final int TRANSACTION_onMergeDecrypt_0 = 1;
		static final int TRANSACTION_onDecryptFinished_0 = 2;

		// Parcel writes, transactions and recycling go through the pandoraex wrappers.
		private static class MergeDecryptListenerProxy implements MergeDecryptListener
		{
			MergeDecryptListenerProxy(IBinder binder)
			{
				this.mRemote = binder;
			}
			
			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}
			
			public void onMergeDecrypt(String savePath) throws RemoteException
			{
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try
				{
					l.a(_data, "com.zaltatro.ktv.framework.service.OnMergeDecryptListener");
					_data.writeString(savePath);
					// Flags 0 makes this a two-way call: the thread blocks until the stub's
					// onTransact returns, and readException then rethrows any exception the stub
					// wrote into the reply.
					l.a(mRemote, TRANSACTION_onMergeDecrypt_0, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					l.a(_reply);
					l.a(_data);
				}
			}
			
			public void onDecryptFinished() throws RemoteException
			{
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try
				{
					l.a(_data, "com.zaltatro.ktv.framework.service.OnMergeDecryptListener");
					l.a(mRemote, TRANSACTION_onDecryptFinished_0, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					l.a(_reply);
					l.a(_data);
				}
			}
			
			private IBinder mRemote;
		}
	}
	
	void onMergeDecrypt(String savePath) throws RemoteException;
	
	void onDecryptFinished() throws RemoteException;
}
