/*
 * Delivers file-manager events across a Binder connection in the AIDL stub and proxy pattern: file
 * start, progress, finish, failure, addition, status change, deletion and storage path change.
 * asInterface gives the in-process stub when one is attached under DESCRIPTOR, and a proxy
 * otherwise. Each proxy method writes its arguments into a Parcel in parameter order, and
 * onTransact reads them back in that same order before calling the matching abstract method.
 * Transaction codes and the per-code field order form the contract between the two sides, so a
 * change in one place needs the mirror change in the other.
 */
package com.zaltatro.common.filemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.lannefen.qmethod.pandoraex.c.l;

public interface FileEventListener extends IInterface {

    /**
     * On the wire the int goes first, then the two string arrays in parameter order. A null array
     * survives the trip as null.
     */
    void onPathsChanged(int INT_STORAGE_PATH_CHANGED, String[] strings, String[] strings1) throws RemoteException;

    /**
     * The boolean travels as an int, 1 or 0. The stub treats any nonzero value as true.
     */
    void onFilesDeleted(String s, KGFile kgfile, int[] ints, int int_deleted_reason, boolean bool) throws RemoteException;

    /**
     * Subclasses implement every listener method. The constructor registers this object under
     * DESCRIPTOR so that asInterface can find it locally.
     */
    abstract class FileEventListenerStub extends Binder implements FileEventListener {
        public static FileEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A null result, or an object of another type, means the binder is not a local
            // FileEventListener, so calls go through a proxy.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof FileEventListener)) {
                return new FileEventListenerProxy(obj);
            }
            return (FileEventListener) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Declared before the switch because all cases share one scope. _arg1 is reused by the
            // onFileStarted and onFilesDeleted cases.
            KGFile _arg1;
            boolean _arg4;
            // With FIRST_CALL_TRANSACTION as 1, the codes run 1 to 8: started 1, progress 2,
            // finished 3, failed 4, deleted 5, paths 6, status 7, added 8. Anything else goes to
            // Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onFileStarted:
                    // enforceInterface checks the token at the head of the parcel against
                    // DESCRIPTOR and throws on a mismatch. It must run before the first argument
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Any nonzero flag means a KGFile follows. The proxy writes 1 before the
                    // file's fields, or 0 alone for null.
                    if (0 != data.readInt()) {
                        _arg1 = KGFile.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    // Java evaluates arguments left to right, so these reads run in parameter
                    // order: state, int array, two ints, then a flag with optional
                    // DownloadStatistics. That is exactly the order the proxy's onFileStarted
                    // writes them.
                    this.onFileStarted(_arg0, _arg1, data.readInt(), data.createIntArray(), data.readInt(), data.readInt(), 0 != data.readInt() ? DownloadStatistics.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFileProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // The layout matches onFileFailed: id, optional file, state, int array, one
                    // int, optional statistics. Only the transaction code, 2 here versus 4, tells
                    // the two apart.
                    onFileProgress(data.readString(), 0 != data.readInt() ? KGFile.CREATOR.createFromParcel(data) : null, data.readInt(), data.createIntArray(), data.readInt(), 0 != data.readInt() ? DownloadStatistics.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFileFinished:
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike progress and failure, finish carries no int array. Two ints follow
                    // the optional file, then the optional statistics.
                    onFileFinished(data.readString(), 0 != data.readInt() ? KGFile.CREATOR.createFromParcel(data) : null, data.readInt(), data.readInt(), 0 != data.readInt() ? DownloadStatistics.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFileFailed:
                    data.enforceInterface(DESCRIPTOR);
                    onFileFailed(data.readString(), 0 != data.readInt() ? KGFile.CREATOR.createFromParcel(data) : null, data.readInt(), data.createIntArray(), data.readInt(), 0 != data.readInt() ? DownloadStatistics.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFilesDeleted:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg01 = data.readString();
                    if (0 != data.readInt()) {
                        _arg1 = KGFile.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    int[] _arg2;
                    // createIntArray reads a length and then that many ints. A length of -1, which
                    // writeIntArray emits for null, gives back null.
                    _arg2 = data.createIntArray();
                    // Unlike the other events, the array precedes the int here, mirroring the
                    // proxy's onFilesDeleted.
                    int _arg3 = data.readInt();
                    _arg4 = 0 != data.readInt();
                    onFilesDeleted(_arg01, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPathsChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The int must be read before the arrays. Both createStringArray calls return
                    // null when the proxy passed null.
                    onPathsChanged(data.readInt(), data.createStringArray(), data.createStringArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFileStatusChanged:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg02 = data.readString();
                    KGFile _arg12;
                    if (0 != data.readInt()) {
                        _arg12 = KGFile.CREATOR.createFromParcel(data);
                    } else {
                        _arg12 = null;
                    }
                    // Status changes carry no statistics block, so the int array is the last value
                    // in the parcel.
                    onFileStatusChanged(_arg02, _arg12, data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFileAdded:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg03 = data.readString();
                    KGFile _arg13;
                    if (0 != data.readInt()) {
                        _arg13 = KGFile.CREATOR.createFromParcel(data);
                    } else {
                        _arg13 = null;
                    }
                    // The three strings are read in order as key, fileInfoExtra and mp3Extra,
                    // followed by the int array, mode, spendTime and the optional statistics.
                    // Swapping any two writes in the proxy would silently shift these values.
                    onFileAdded(_arg03, _arg13, data.readString(), data.readString(), data.readString(), data.createIntArray(), data.readInt(), data.readInt(), 0 != data.readInt() ? DownloadStatistics.CREATOR.createFromParcel(data) : null);
                    // writeNoException marks success, so the caller's readException returns
                    // without throwing.
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public FileEventListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side used when the listener lives in another process. Every method writes into a
         * fresh parcel and passes its own transaction code along with mRemote.
         */
        private static class FileEventListenerProxy implements FileEventListener {
            private IBinder mRemote;

            FileEventListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFileStarted(String id, KGFile file, int state, int[] params, int param1, int param2, DownloadStatistics statistics) throws RemoteException {
                // Both parcels are obtained up front, and the finally block reaches them even when
                // a write or the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(id);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(state);
                    // A null params array is written as length -1 and arrives on the stub side as
                    // null.
                    _data.writeIntArray(params);
                    _data.writeInt(param1);
                    _data.writeInt(param2);
                    // The second presence flag: 1 plus the statistics fields, or 0 alone. The stub
                    // reads it right after param2.
                    if (statistics != null) {
                        _data.writeInt(1);
                        statistics.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(mRemote, TRANSACTION_onFileStarted, _data, _reply, 0);
                    // Rethrows any exception the remote onTransact recorded in the reply. A normal
                    // reply returns silently.
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void onFileFailed(String id, KGFile file, int state, int[] params, int param, DownloadStatistics statistics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(id);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(state);
                    // The same field order as onFileProgress below. The receiving method is picked
                    // by TRANSACTION_onFileFailed, code 4.
                    _data.writeIntArray(params);
                    _data.writeInt(param);
                    if (statistics != null) {
                        _data.writeInt(1);
                        statistics.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(mRemote, TRANSACTION_onFileFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void onFileFinished(String id, KGFile file, int state, int param, DownloadStatistics statistics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(id);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(state);
                    // Only one int sits between state and statistics, matching the stub's two
                    // readInt calls for this code.
                    _data.writeInt(param);
                    if (statistics != null) {
                        _data.writeInt(1);
                        statistics.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(mRemote, TRANSACTION_onFileFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void onFileProgress(String id, KGFile file, int state, int[] parms, int param, DownloadStatistics statistics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(id);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(state);
                    _data.writeIntArray(parms);
                    _data.writeInt(param);
                    if (statistics != null) {
                        _data.writeInt(1);
                        statistics.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(mRemote, TRANSACTION_onFileProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes id, optional file, ids array, state, then the boolean as 1 or 0. Here the
             * array comes before the int.
             */
            @Override
            public void onFilesDeleted(String id, KGFile file, int[] ids, int state, boolean param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(id);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeIntArray(ids);
                    _data.writeInt(state);
                    _data.writeInt(param ? 1 : 0);
                    l.a(mRemote, TRANSACTION_onFilesDeleted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Carries no KGFile or id string: the parcel holds just the int and the two string
             * arrays.
             */
            @Override
            public void onPathsChanged(int state, String[] ids, String[] param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(state);
                    _data.writeStringArray(ids);
                    _data.writeStringArray(param);
                    l.a(mRemote, TRANSACTION_onPathsChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The smallest file event: id, optional file, state and the int array, with no
             * statistics flag after it.
             */
            @Override
            public void onFileStatusChanged(String id, KGFile file, int state, int[] parms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(id);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(state);
                    _data.writeIntArray(parms);
                    l.a(mRemote, TRANSACTION_onFileStatusChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Three plain strings follow the optional file, in the same order the stub reads them
             * back. A null string round-trips as null through writeString and readString.
             */
            @Override
            public void onFileAdded(String id, KGFile file, String path, String path1, String param, int[] parms, int state, int param1, DownloadStatistics statistics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(id);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(path);
                    _data.writeString(path1);
                    _data.writeString(param);
                    _data.writeIntArray(parms);
                    _data.writeInt(state);
                    _data.writeInt(param1);
                    if (statistics != null) {
                        _data.writeInt(1);
                        statistics.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(mRemote, TRANSACTION_onFileAdded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }

        // Binder interface token shared by the stub and the proxy
        private static final String DESCRIPTOR = "com.zaltatro.common.filemanager.IFileEventListener";

        /**
         * Codes are not declared in numeric order. onFileProgress is FIRST_CALL_TRANSACTION + 1,
         * so 2, and sits between started (1) and finished (3). Reusing a value would route two
         * methods to one case.
         */
        static final int TRANSACTION_onFileStarted = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFileFinished = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFileFailed = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onFilesDeleted = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onPathsChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onFileProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFileStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onFileAdded = IBinder.FIRST_CALL_TRANSACTION + 7;
    }

    /**
     * Reaches the stub as code 4. errors may arrive as null when the sender passed null.
     */
    void onFileFailed(String id, KGFile file, int state, int[] errors, int songTrys, DownloadStatistics statistics) throws RemoteException;

    void onFileProgress(String id, KGFile file, int state, int[] parms, int param, DownloadStatistics statistics) throws RemoteException;

    /**
     * Reaches the stub as code 3. It is the only progress-type event with no int array.
     */
    void onFileFinished(String id, KGFile file, int state, int dataSrc, DownloadStatistics statistics) throws RemoteException;

    /**
     * Reaches the stub as code 1 and carries the most ints of any event: state, the parms array,
     * errorCode and ip.
     */
    void onFileStarted(String id, KGFile file, int state, int[] parms, int errorCode, int ip, DownloadStatistics statistics) throws RemoteException;

    /**
     * Reaches the stub as code 8. key, fileInfoExtra and mp3Extra match the proxy's path, path1
     * and param in that order.
     */
    void onFileAdded(String id, KGFile file, String key, String fileInfoExtra, String mp3Extra, int[] success, int mode, int spendTime, DownloadStatistics statistics) throws RemoteException;

    /**
     * Reaches the stub as code 7. The proxy calls these parameters id, file, state and parms.
     */
    void onFileStatusChanged(String filepath, KGFile kgfile, int status, int[] ids) throws RemoteException;
}
