/*
 * Binder callback contract for a parameterless start-record notice sent across processes. The Stub
 * attaches itself under the descriptor so that asInterface can return the same object to
 * in-process callers. Any other binder is wrapped in a Proxy. A Proxy call writes no arguments and
 * passes code 1 with the remote binder to a helper. The receiving Stub.onTransact validates the
 * descriptor, calls onStartRecord and replies with success.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPlayerStartRecordListener extends IInterface
{
  public abstract void onStartRecord() throws RemoteException;

  public static abstract class Stub extends Binder
    implements OnPlayerStartRecordListener
  {
    private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener";
    static final int TRANSACTION_onStartRecord_0 = 1;

    public Stub()
    {
      // This registration is what queryLocalInterface in asInterface relies on to avoid a Proxy
      // locally.
      attachInterface(this, "com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
    }

    public static OnPlayerStartRecordListener asInterface(IBinder obj)
    {
      // Callers must expect null when they pass a null binder.
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
      if ((iin != null) && ((iin instanceof OnPlayerStartRecordListener)))
        return (OnPlayerStartRecordListener)iin;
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
      // 1598968902 is IBinder.INTERFACE_TRANSACTION; the descriptor is the whole reply.
      case 1598968902:
        reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
        return true;
      // Code 1 exits the switch and runs the dispatch below, which reads no arguments.
      case 1:
      }
      // enforceInterface throws a SecurityException on a token for another interface, so
      // onStartRecord is not called.
      data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
      onStartRecord();
      // The success marker is what lets the Proxy's readException complete without throwing.
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements OnPlayerStartRecordListener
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

      public void onStartRecord() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
          // Code 1 is the only code the Stub routes to onStartRecord.
          com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, _data, _reply,  0);
          // An exception recorded by the receiving side is rethrown to the caller here.
          _reply.readException();
        } finally {
          // The finally block hands both Parcels to the helper even when the call fails.
          com.lannefen.qmethod.pandoraex.c.l.a(_reply);
          com.lannefen.qmethod.pandoraex.c.l.a(_data);
        }
      }
    }
  }
}
