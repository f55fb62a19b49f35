/*
 * Binder callback contract for a notification with no arguments, delivered through onPrepared2.
 * The Stub registers itself under the descriptor. This lets asInterface give in-process callers
 * the object directly and wrap any other IBinder in a Proxy. The Proxy writes no arguments; it
 * passes the descriptor, then the remote binder with code 1, to a helper. Stub.onTransact checks
 * the descriptor, calls onPrepared2 and writes an empty success reply.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPlayerPreparedListener extends IInterface
{
  public abstract void onPrepared2() throws RemoteException;

  public static abstract class Stub extends Binder
    implements OnPlayerPreparedListener
  {
    private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerPreparedListener";
    static final int TRANSACTION_onPrepared_0 = 1;

    public Stub()
    {
      // Without this registration, queryLocalInterface in asInterface would find nothing, and even
      // local callers would go through a Proxy.
      attachInterface(this, "com.zaltatro.ktv.framework.service.OnPlayerPreparedListener");
    }

    public static OnPlayerPreparedListener asInterface(IBinder obj)
    {
      // A null binder maps to a null listener.
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerPreparedListener");
      if ((iin != null) && ((iin instanceof OnPlayerPreparedListener)))
        return (OnPlayerPreparedListener)iin;
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code) {
      default:
        return super.onTransact(code, data, reply, flags);
      // 1598968902 is IBinder.INTERFACE_TRANSACTION; the peer gets back only the descriptor.
      case 1598968902:
        reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerPreparedListener");
        return true;
      // Code 1 leaves the switch and reaches the call below; there are no arguments to read.
      case 1:
      }
      // A SecurityException here stops any transaction whose token names another interface.
      data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerPreparedListener");
      onPrepared2();
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements OnPlayerPreparedListener
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public void onPrepared2() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.OnPlayerPreparedListener");
          // Code 1 pairs with the case in Stub.onTransact that runs onPrepared2.
          com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, _data, _reply,  0);
          // Any exception recorded by the remote onTransact is rethrown here.
          _reply.readException();
        } finally {
          // The finally block passes both Parcels on even if the transaction throws.
          com.lannefen.qmethod.pandoraex.c.l.a(_reply);
          com.lannefen.qmethod.pandoraex.c.l.a(_data);
        }
      }
    }
  }
}
