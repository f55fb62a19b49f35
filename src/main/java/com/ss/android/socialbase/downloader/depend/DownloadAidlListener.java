/*
 * Carries download lifecycle callbacks such as start, progress, pause, failure and speed changes,
 * plus a status query, between processes over Android binder IPC. A caller gets a listener from
 * asInterface: the local Stub subclass when the binder lives in this process, otherwise a Proxy
 * around the remote binder. Proxy methods flatten their DownloadInfo and BaseException arguments
 * into a parcel behind presence flags and pass it to l.a with a per-method transaction code.
 * Stub.onTransact switches on that code, reads the same flags and objects back in the same order,
 * calls the matching method on itself and writes a no-exception marker. Both sides therefore
 * depend on sharing the descriptor string, the code numbering and the argument order.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.lannefen.qmethod.pandoraex.c.l;

public interface DownloadAidlListener extends IInterface {
  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends Binder implements DownloadAidlListener {
    private static class Proxy implements DownloadAidlListener {
      // Fallback used when the remote transaction is not handled
      public static DownloadAidlListener instance;
      /**
       * The binder that every transaction goes to; asBinder returns it, so two proxies over one
       * binder expose the same IBinder.
       */
      private IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public int getStatus() throws RemoteException {
        // Returns the int the remote getStatus() produced, passed through unchanged with no range
        // check on this side.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          // When l.a returns false and a default implementation is set, the call goes to
          // getDefaultImpl() instead and the reply parcel is never read. If l.a returns false with
          // no default set, the code still reads the reply.
          if (!l.a(this.remote, Stub.TRANSACTION_getStatus, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().getStatus();
          }
          // readException must come first. The stub writes a no-exception marker ahead of the
          // result, and this call consumes it or rethrows an exception the remote side reported.
          // Reading the int first would pick up the marker instead of the result.
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
        return _result;
      }

      @Override
      public void onStart(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          // Nullable arguments use a presence flag: 1 followed by the object's own writeToParcel
          // data, or just 0 for null. The stub's onStart case reads this flag before deciding
          // whether to rebuild a DownloadInfo, so both sides must stay in step.
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (!l.a(this.remote, Stub.TRANSACTION_onStart, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            // The fallback receives the original info object, not anything read back from a
            // parcel.
            Stub.getDefaultImpl().onStart(info);
            return;
          }
          // Void calls still read the reply, so an exception reported by the remote side is thrown
          // here.
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onPause(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Uses TRANSACTION_onPause, offset 2. Sending another method's code would make the stub
          // run that method with these arguments.
          if (!l.a(this.remote, Stub.TRANSACTION_onPause, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onPause(info);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onCancel(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Offset 3 on both sides; like the other void callbacks, onCancel gets only an exception
          // marker back.
          if (!l.a(this.remote, Stub.TRANSACTION_onCancel, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onCancel(info);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onSuccess(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // TRANSACTION_onSuccess is FIRST_CALL_TRANSACTION + 4, matched by the stub's onSuccess
          // case.
          if (!l.a(this.remote, Stub.TRANSACTION_onSuccess, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onSuccess(info);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onPrepare(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Offset 5 routes this to the stub's onPrepare case with the same single-flag layout.
          if (!l.a(this.remote, Stub.TRANSACTION_onPrepare, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onPrepare(info);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onFailed(DownloadInfo info, BaseException e) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          // Two flags are written, info first and then e, each followed by its data when non-null.
          // With info present and e null, the request carries 1, the info fields, then 0. The stub
          // reads in this exact order, so swapping the blocks would misread both arguments.
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if ((e != null)) {
            _data.writeInt(1);
            e.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (!l.a(this.remote, Stub.TRANSACTION_onFailed, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            // The fallback gets both original arguments, either of which may be null.
            Stub.getDefaultImpl().onFailed(info, e);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onProgress(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Reaches the stub's onProgress case through offset 7, with info sent behind the same
          // presence flag as the other callbacks.
          if (!l.a(this.remote, Stub.TRANSACTION_onProgress, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onProgress(info);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onRetry(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Offset 8 selects the stub's onRetry case.
          if (!l.a(this.remote, Stub.TRANSACTION_onRetry, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onRetry(info);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onFinish(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Offset 9 selects the stub's onFinish case.
          if (!l.a(this.remote, Stub.TRANSACTION_onFinish, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onFinish(info);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onPauseFailed(DownloadInfo info, BaseException e) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Uses the same two-flag layout as onFailed and onCancelFailed; only the code, offset
          // 10, tells the stub to call onPauseFailed.
          if ((e != null)) {
            _data.writeInt(1);
            e.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (!l.a(this.remote, Stub.TRANSACTION_onPauseFailed, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onPauseFailed(info, e);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onCancelFailed(DownloadInfo info, BaseException e) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if ((e != null)) {
            _data.writeInt(1);
            e.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Offset 11 selects onCancelFailed on the stub.
          if (!l.a(this.remote, Stub.TRANSACTION_onCancelFailed, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onCancelFailed(info, e);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }

      @Override
      public void onSpeedChange(DownloadInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          if ((info != null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Offset 12, the last code, selects onSpeedChange.
          if (!l.a(this.remote, Stub.TRANSACTION_onSpeedChange, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onSpeedChange(info);
            return;
          }
          _reply.readException();
        } finally {
          l.a(_reply);
          l.a(_data);
        }
      }
    }

    /**
     * Transaction codes start at IBinder.FIRST_CALL_TRANSACTION and rise by one in declaration
     * order, from getStatus at +0 to onSpeedChange at +12. Proxy and onTransact both use these
     * constants, so renumbering one affects both sides. A code the stub does not know falls to the
     * default case.
     */
    private static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION);

    private static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 1);

    private static final int TRANSACTION_onPause = (IBinder.FIRST_CALL_TRANSACTION + 2);

    private static final int TRANSACTION_onCancel = (IBinder.FIRST_CALL_TRANSACTION + 3);

    private static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 4);
    private static final int TRANSACTION_onPrepare = (IBinder.FIRST_CALL_TRANSACTION + 5);

    private static final int TRANSACTION_onFailed = (IBinder.FIRST_CALL_TRANSACTION + 6);

    private static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 7);
    private static final int TRANSACTION_onRetry = (IBinder.FIRST_CALL_TRANSACTION + 8);

    private static final int TRANSACTION_onFinish = (IBinder.FIRST_CALL_TRANSACTION + 9);

    private static final int TRANSACTION_onPauseFailed = (IBinder.FIRST_CALL_TRANSACTION + 10);

    private static final int TRANSACTION_onCancelFailed = (IBinder.FIRST_CALL_TRANSACTION + 11);

    private static final int TRANSACTION_onSpeedChange = (IBinder.FIRST_CALL_TRANSACTION + 12);

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registers this object under the descriptor. It is split over two literals that join into
      // the same string used everywhere else here, and queryLocalInterface relies on that match.
      this.attachInterface(this, "com.ss.android.socialbase.downloader.depend" +
          ".IDownloadAidlListener");
    }

    /**
     * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.DownloadAidlListener interface,
     * generating a proxy if needed.
     */
    public static DownloadAidlListener asInterface(IBinder obj) {
      // A null binder yields a null listener rather than a proxy.
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend" +
          ".IDownloadAidlListener");
      // In the same-process case the stub itself is returned, so callbacks are plain method calls
      // and arguments are not parceled.
      if (((iin != null) && (iin instanceof DownloadAidlListener))) {
        return ((DownloadAidlListener) iin);
      }
      // Otherwise a new Proxy is made on every call; nothing here caches one per binder.
      return new Proxy(obj);
    }

    /**
     * Reads Proxy.instance, a static field, so one fallback is shared by every proxy of this
     * interface.
     */
    public static DownloadAidlListener getDefaultImpl() {
      return Proxy.instance;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Declared once and reused by every case; each case assigns them before use.
      DownloadInfo _arg0;
      BaseException _arg1;
      switch (code) {
        // Answers the framework's descriptor query with the same string, without checking an
        // interface token.
        case INTERFACE_TRANSACTION: {
          reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
          return true;
        }
        case TRANSACTION_getStatus: {
          // enforceInterface checks the interface token at the head of the request against this
          // descriptor and throws SecurityException on a mismatch, before any argument is read.
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          int _result = this.getStatus();
          reply.writeNoException();
          // The result follows the no-exception marker, matching the proxy's readException then
          // readInt order.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_onStart: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          // A 0 flag means the caller passed null and no DownloadInfo data follows. Any nonzero
          // value means CREATOR reads one from the parcel.
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onStart(_arg0);
          // Only a no-exception marker goes back. If onStart throws, this method exits before the
          // marker is written.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPause: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onPause(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancel: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onCancel(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSuccess: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onSuccess(_arg0);
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_onPrepare: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onPrepare(_arg0);
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_onFailed: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          // The info flag is read before the exception flag, mirroring the proxy's write order.
          // With flags 1 and 0, the call gets a DownloadInfo and a null BaseException.
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          if ((0 != data.readInt())) {
            _arg1 = BaseException.CREATOR.createFromParcel(data);
          } else {
            _arg1 = null;
          }
          this.onFailed(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_onProgress: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onProgress(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRetry: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onRetry(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFinish: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onFinish(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPauseFailed: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          // Same two-flag layout as onFailed; only the code selects onPauseFailed.
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          if ((0 != data.readInt())) {
            _arg1 = BaseException.CREATOR.createFromParcel(data);
          } else {
            _arg1 = null;
          }
          this.onPauseFailed(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_onCancelFailed: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          if ((0 != data.readInt())) {
            _arg1 = BaseException.CREATOR.createFromParcel(data);
          } else {
            _arg1 = null;
          }
          // Each argument may be null on its own, depending on its flag.
          this.onCancelFailed(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSpeedChange: {
          data.enforceInterface("com.ss.android.socialbase.downloader.depend" +
              ".IDownloadAidlListener");
          if ((0 != data.readInt())) {
            _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          // Last case; onSpeedChange receives info exactly as the other single-argument callbacks
          // do.
          this.onSpeedChange(_arg0);
          reply.writeNoException();
          return true;
        }
        default: {
          // Unrecognised codes go to Binder.onTransact, which handles the framework's own codes
          // and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
  }


  /**
   * Implemented by Stub subclasses on the receiving side and by Proxy on the calling side.
   */
  int getStatus() throws RemoteException;


  void onStart(DownloadInfo info) throws RemoteException;


  void onPause(DownloadInfo info) throws RemoteException;


  void onCancel(DownloadInfo info) throws RemoteException;


  void onSuccess(DownloadInfo info) throws RemoteException;


  void onPrepare(DownloadInfo baseDownloadTask) throws RemoteException;


  /**
   * Either argument may arrive as null, since each crosses the binder behind its own presence
   * flag.
   */
  void onFailed(DownloadInfo baseDownloadTask, BaseException e) throws RemoteException;


  void onProgress(DownloadInfo baseDownloadTask) throws RemoteException;


  void onRetry(DownloadInfo baseDownloadTask) throws RemoteException;


  void onFinish(DownloadInfo info) throws RemoteException;


  void onPauseFailed(DownloadInfo baseDownloadTask, BaseException e) throws RemoteException;


  void onCancelFailed(DownloadInfo baseDownloadTask, BaseException e) throws RemoteException;


  void onSpeedChange(DownloadInfo baseDownloadTask) throws RemoteException;
}
