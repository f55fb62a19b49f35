/*
 * Defines the Binder contract for a remote song-scanning service and both ends of its transport.
 * Callers obtain an ISongScanner through Stub.asInterface. It hands back the in-process Stub
 * directly, or wraps a remote binder in Proxy2. Proxy2 turns each method into a numbered
 * transaction, writing arguments into a Parcel and passing it to l.a. On the serving side,
 * Stub.onTransact switches on the same number, reads the arguments back in the same order and
 * calls the concrete implementation. The two ends share only the descriptor string and the
 * code-to-method numbering, so a change to one method's code or argument order must be made in
 * Proxy2 and onTransact together.
 */
package com.zaltatro.framework.service.ipc.songscan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.lannefen.qmethod.pandoraex.c.l;

import java.util.List;

/**
 * Every method can throw RemoteException because the call may cross a process boundary. Booleans
 * in all of these methods travel as ints, 1 for true and 0 for false, and the reading side treats
 * any nonzero value as true.
 */
public interface ISongScanner extends IInterface {
    /**
     * Transaction 5: path and then title are sent as strings, and an int is read back.
     */
    public abstract int getSongId(String path, String title) throws RemoteException;

    /**
     * Transaction 2: the string is sent first, followed by four flag ints in parameter order, and
     * an int is read back.
     */
    public abstract int scanDirectory(String str, boolean z, boolean z2, boolean z3, boolean z4) throws RemoteException;

    /**
     * Transaction 8: each object is preceded by a presence int so either may be null, scanMode
     * goes last, and a long is read back.
     */
    public abstract long saveSong(KGFile kGFile, KGMusic kGMusic, int scanMode) throws RemoteException;

    /**
     * Transaction 7: the string, then three flag ints, and a long comes back.
     */
    public abstract long insertFile(String str, boolean z, boolean z2, boolean z3) throws RemoteException;

    /**
     * Transaction 1, with no arguments and no result.
     */
    public abstract void stopScan() throws RemoteException;

    /**
     * Transaction 14: musicid is sent as a long, then hash, then filepath.
     */
    public abstract void updateFilePath(long musicid, String hash, String filepath) throws RemoteException;

    /**
     * Transaction 10, carrying a single string.
     */
    public abstract void removeFile(String str) throws RemoteException;

    /**
     * Transaction 6: the list is written with writeStringList, so a null list reaches the service
     * as null.
     */
    public abstract void scanPaths(List<String> list, boolean z, boolean z2, boolean z3) throws RemoteException;

    /**
     * Transaction 3, carrying one flag int.
     */
    public abstract void setScanEnabled(boolean enable) throws RemoteException;

    /**
     * Transaction 4, carrying three flag ints in parameter order.
     */
    public abstract void setOptions(boolean recursive, boolean checkBitRate, boolean checkPlayTime) throws RemoteException;

    /**
     * Transaction 15, with no arguments.
     */
    public abstract void pauseScan() throws RemoteException;

    /**
     * Transaction 11: the array comes back as a typed array and may be null.
     */
    public abstract SpecialFileInfo[] getScannedFiles() throws RemoteException;

    /**
     * Transaction 12, with no arguments.
     */
    public abstract void resumeScan() throws RemoteException;

    /**
     * Transaction 13: the answer travels as an int.
     */
    public abstract boolean isScanning() throws RemoteException;

    /**
     * Transaction 9: the count travels as an int.
     */
    public abstract int getSongCount() throws RemoteException;

    /**
     * Server-side base: a service subclasses Stub and supplies the fifteen scanner methods, and
     * incoming calls for this binder arrive in onTransact.
     */
    public static abstract class Stub extends Binder implements ISongScanner {
        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface in asInterface
            // find this object when caller and service share a process.
            attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        }

        /**
         * A null binder gives null. A binder whose local interface is an ISongScanner is returned
         * as is, skipping all parceling. Any other binder is wrapped in a new Proxy2 on every
         * call.
         */
        public static ISongScanner asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
            if (iin == null || !(iin instanceof ISongScanner)) {
                return new Proxy2(obj);
            }
            return (ISongScanner) iin;
        }

        @Override
        public IBinder asBinder() {
            // The stub itself is the binder that gets passed to other processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    stopScan();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    // The read order must match Proxy2.scanDirectory: one string, then four ints,
                    // where any nonzero value means true.
                    int _result2 = scanDirectory(data.readString(), data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    setScanEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    setOptions(data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    int _result3 = getSongId(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case 6:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    // createStringArrayList mirrors writeStringList on the proxy side.
                    scanPaths(data.createStringArrayList(), data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    long _result4 = insertFile(data.readString(), data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeLong(_result4);
                    return true;
                case 8:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    // Arguments are evaluated left to right, so the KGFile flag and body are
                    // consumed before the KGMusic flag. A zero flag yields null without reading a
                    // body, and scanMode is read last.
                    long _result5 = saveSong(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    reply.writeLong(_result5);
                    return true;
                case 9:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    int _result6 = getSongCount();
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case 10:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    removeFile(data.readString());
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    SpecialFileInfo[] _result7 = getScannedFiles();
                    reply.writeNoException();
                    // Flag 1 asks each element to write itself as a return value, and
                    // Proxy2.getScannedFiles reads the result with createTypedArray.
                    reply.writeTypedArray(_result7, 1);
                    return true;
                case 12:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    resumeScan();
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    boolean _result8 = isScanning();
                    reply.writeNoException();
                    // true becomes 1 and false becomes 0.
                    reply.writeInt(_result8 ? 1 : 0);
                    return true;
                case 14:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    updateFilePath(data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    pauseScan();
                    reply.writeNoException();
                    return true;
                // interface descriptor query
                case 1598968902:
                    // This case reads no interface token and only writes the descriptor back.
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    return true;
                default:
                    // Unrecognised codes are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the transport, used when the binder is not local. Each method obtains a
         * request and a reply Parcel and hands the request with the descriptor to l.a. It writes
         * the arguments, hands the binder, code, both parcels and flag 0 to l.a, and reads any
         * result after readException. The finally block passes both parcels to l.a whether or not
         * the call threw.
         */
        private static class Proxy2 implements ISongScanner {
            /**
             * The binder through which every call is sent, also returned by asBinder.
             */
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void stopScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    l.a(this.remote, 1, _data, _reply, 0);
                    // readException must come before reading any result. It consumes the header
                    // the Stub writes with writeNoException and rethrows an exception the service
                    // reported instead.
                    _reply.readException();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public int scanDirectory(String dir, boolean recurse, boolean checkBitRate, boolean checkPlayTime, boolean fromSystem) throws RemoteException {
                // _result starts true and is cleared only when fromSystem is false, so the fifth
                // int is 1 exactly when fromSystem is true. For example, fromSystem=false writes
                // 0.
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    _data.writeString(dir);
                    _data.writeInt(recurse ? 1 : 0);
                    _data.writeInt(checkBitRate ? 1 : 0);
                    _data.writeInt(checkPlayTime ? 1 : 0);
                    if (!fromSystem) {
                        _result = false;
                    }
                    _data.writeInt(_result ? 1 : 0);
                    l.a(this.remote, 2, _data, _reply, 0);
                    _reply.readException();
                    // The int is read after the header that readException consumed.
                    return _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void setScanEnabled(boolean enable) throws RemoteException {
                // i stays 0 unless enable is true, so the written int is always 1 or 0.
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    if (enable) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    l.a(this.remote, 3, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void setOptions(boolean recursive, boolean checkBitRate, boolean checkPlayTime) throws RemoteException {
                // i is reused for the first two flags, i2 starts at 1 and drops to 0 when
                // checkPlayTime is false, and i3 stays 0 and is passed as the flags argument.
                int i;
                int i2 = 1;
                int i3 = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    if (recursive) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    if (checkBitRate) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    if (!checkPlayTime) {
                        i2 = 0;
                    }
                    _data.writeInt(i2);
                    l.a(this.remote, 4, _data, _reply, i3);
                    _reply.readException();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public int getSongId(String path, String title) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    _data.writeString(path);
                    _data.writeString(title);
                    l.a(this.remote, 5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void scanPaths(List<String> pathList, boolean checkBitRate, boolean checkPlayTime, boolean fromSystem) throws RemoteException {
                // Same flag scheme as setOptions: i carries checkBitRate and then checkPlayTime,
                // i2 carries fromSystem, and i3 stays 0.
                int i;
                int i2 = 1;
                int i3 = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    // A null list is written as a length of -1 and reaches the Stub as null
                    // through createStringArrayList.
                    _data.writeStringList(pathList);
                    if (checkBitRate) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    if (checkPlayTime) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    if (!fromSystem) {
                        i2 = 0;
                    }
                    _data.writeInt(i2);
                    l.a(this.remote, 6, _data, _reply, i3);
                    _reply.readException();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public long insertFile(String file, boolean checkBitRate, boolean checkPlayTime, boolean fromSystem) throws RemoteException {
                // The flags are encoded as in scanPaths, after the file string.
                int i;
                int i2 = 1;
                int i3 = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    _data.writeString(file);
                    if (checkBitRate) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    if (checkPlayTime) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    if (!fromSystem) {
                        i2 = 0;
                    }
                    _data.writeInt(i2);
                    l.a(this.remote, 7, _data, _reply, i3);
                    _reply.readException();

                    return _reply.readLong();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public long saveSong(KGFile info, KGMusic entity, int scanMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    // A presence int precedes each object, either 1 followed by its fields or a
                    // lone 0 for null, matching the Stub's checks in case 8.
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (entity != null) {
                        _data.writeInt(1);
                        entity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // scanMode is written last, after both optional objects, which is where the
                    // Stub reads it.
                    _data.writeInt(scanMode);
                    l.a(this.remote, 8, _data, _reply, 0);
                    _reply.readException();

                    return _reply.readLong();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public int getSongCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    l.a(this.remote, 9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void removeFile(String filePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    _data.writeString(filePath);
                    l.a(this.remote, 10, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public SpecialFileInfo[] getScannedFiles() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    l.a(this.remote, 11, _data, _reply, 0);
                    _reply.readException();
                    // A null array sent by the service comes back as null. Otherwise each element
                    // is rebuilt through SpecialFileInfo.CREATOR.
                    return _reply.createTypedArray(SpecialFileInfo.CREATOR);

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void resumeScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    l.a(this.remote, 12, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public boolean isScanning() throws RemoteException {
                boolean z = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    l.a(this.remote, 13, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int from the service counts as true.
                    if (_reply.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void updateFilePath(long musicid, String hash, String filepath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    // The order long, hash, filepath matches the reads in case 14.
                    _data.writeLong(musicid);
                    _data.writeString(hash);
                    _data.writeString(filepath);
                    l.a(this.remote, 14, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void pauseScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
                    // Code 15 carries nothing but the descriptor.
                    l.a(this.remote, 15, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }
    }
}
