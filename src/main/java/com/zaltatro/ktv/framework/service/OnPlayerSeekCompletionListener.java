/*
 * Binder callback contract for an argument-free seek-completion notice. asInterface hands back the
 * registered Stub when it lives in the caller's process and a Proxy otherwise. The Proxy writes
 * nothing but the descriptor step and passes code 1 with the remote binder to a helper.
 * Stub.onTransact verifies the descriptor and then calls onSeekCompletion. The string descriptor
 * is repeated as a literal in each place, so every copy must be edited together.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPlayerSeekCompletionListener extends IInterface
{
  public abstract void onSeekCompletion() throws RemoteException;

  public static abstract class Stub extends Binder
    implements OnPlayerSeekCompletionListener
  {
    public Stub()
    {
      // attachInterface lets asInterface find this object through queryLocalInterface.
      attachInterface(this, "com.zaltatro.ktv.framework.service.OnPlayerSeekCompletionListener");
    }

    public static OnPlayerSeekCompletionListener asInterface(IBinder obj)
    {
      // Null in, null out.
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerSeekCompletionListener");
      if ((iin != null) && ((iin instanceof OnPlayerSeekCompletionListener)))
        return (OnPlayerSeekCompletionListener)iin;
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
      // 1598968902 matches IBinder.INTERFACE_TRANSACTION and is answered with the descriptor.
      case 1598968902:
        reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerSeekCompletionListener");
        return true;
      // Code 1 falls through to the dispatch after the switch.
      case 1:
      }
      // A wrong interface token makes enforceInterface throw a SecurityException before
      // onSeekCompletion runs.
      data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerSeekCompletionListener");
      onSeekCompletion();
      // Writing the no-exception marker lets the Proxy's readException return normally.
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements OnPlayerSeekCompletionListener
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

      public void onSeekCompletion() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.OnPlayerSeekCompletionListener");
          // Code 1 must match the case in Stub.onTransact.
          com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, _data, _reply,  0);
          // readException rethrows a failure reported by the receiving side.
          _reply.readException();
        } finally {
          // Both Parcels reach the helper on every path through the try block.
          com.lannefen.qmethod.pandoraex.c.l.a(_reply);
          com.lannefen.qmethod.pandoraex.c.l.a(_data);
        }
      }
    }
  }
}
