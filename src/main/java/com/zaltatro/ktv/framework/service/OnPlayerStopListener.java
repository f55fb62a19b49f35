/*
 * Binder callback contract that delivers one int, reason, when playback stops. asInterface returns
 * the registered local Stub when it shares the caller's process and a Proxy otherwise. The Proxy
 * writes reason into a Parcel and passes it with code 1 and the remote binder to a helper.
 * Stub.onTransact checks the descriptor, reads the int and calls onStop. The constant's name,
 * TRANSACTION_onPlayStop_0, differs from the method's name, but only its value 1 ties the two
 * sides together.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPlayerStopListener extends IInterface
{
  public abstract void onStop(int reason) throws RemoteException;

  public static abstract class Stub extends Binder
    implements OnPlayerStopListener
  {
    private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerStopListener";
    static final int TRANSACTION_onPlayStop_0 = 1;

    public Stub()
    {
      // Registering under the descriptor lets asInterface return this object directly in the same
      // process.
      attachInterface(this, "com.zaltatro.ktv.framework.service.OnPlayerStopListener");
    }

    public static OnPlayerStopListener asInterface(IBinder obj)
    {
      // No binder, no listener: null is returned.
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerStopListener");
      if ((iin != null) && ((iin instanceof OnPlayerStopListener)))
        return (OnPlayerStopListener)iin;
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code) {
      default:
        return super.onTransact(code, data, reply, flags);
      // 1598968902 is IBinder.INTERFACE_TRANSACTION and is answered with the descriptor.
      case 1598968902:
        reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerStopListener");
        return true;
      // Code 1 falls through to the unmarshalling after the switch.
      case 1:
      }
      // A SecurityException is thrown here for a foreign token before reason is read.
      data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerStopListener");
      // A single readInt mirrors the Proxy's single writeInt.
      onStop(data.readInt());
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements OnPlayerStopListener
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

      public void onStop(int reason) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.OnPlayerStopListener");
          _data.writeInt(reason);
          // The 1 here matches the case in onTransact that calls onStop.
          com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, _data, _reply,  0);
          // readException rethrows any exception the receiving side reported.
          _reply.readException();
        } finally {
          // Both Parcels are passed on from the finally block, so a thrown RemoteException does
          // not skip this step.
          com.lannefen.qmethod.pandoraex.c.l.a(_reply);
          com.lannefen.qmethod.pandoraex.c.l.a(_data);
        }
      }
    }
  }
}
