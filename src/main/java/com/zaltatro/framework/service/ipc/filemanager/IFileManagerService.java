/*
 * Carries 101 calls between processes over Android Binder, using a nested Stub on the serving side
 * and a private Proxy2 on the calling side. A call on Proxy2 hands the data parcel and the
 * descriptor text to l.a, writes every argument in a fixed order, sends the parcels under the
 * matching TRANSACTION_ code, then reads an exception header and any results from the reply. On
 * the serving side, onTransact switches on that code, checks the token, reads the arguments back
 * in the same order, runs the Stub subclass's method and writes the reply in the order the proxy
 * reads it. asInterface chooses between direct use of a same-process Stub and a new Proxy2. The
 * descriptor text, the code numbers and each method's field order are the whole contract, so they
 * must change together on both ends.
 */
package com.zaltatro.framework.service.ipc.filemanager;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.FileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.entity.ResourceTrackerInfo;
import com.zaltatro.common.filemanager.entity.TrackerResult;
import com.lannefen.qmethod.pandoraex.c.l;

import java.util.List;
import java.util.Map;

/**
 * The abstract methods declared at the end are the contract. A Stub subclass implements them
 * inside the service, and Proxy2 implements them by marshalling. Each one throws RemoteException,
 * which is how a failed transaction or an exception reported by the service reaches the caller of
 * a proxy.
 */
public interface IFileManagerService extends IInterface {
    /**
     * Abstract because it implements none of the interface methods itself: a service extends it,
     * supplies those methods and hands the Stub out as its binder. Incoming transactions arrive in
     * onTransact, which decodes them and dispatches to the subclass. When caller and Stub share a
     * process, asInterface returns the Stub itself, and calls skip parcels entirely.
     */
    public static abstract class Stub extends Binder implements IFileManagerService {
        private static class Proxy2 implements com.zaltatro.framework.service.ipc.filemanager.IFileManagerService {
            /**
             * The remote binder every call is sent through. It is set once in the constructor and
             * returned unchanged by asBinder.
             */
            private android.os.IBinder binder;
            /**
             * Proxy2 is private to this interface, and in the shown code only asInterface creates
             * one, after finding no local implementation registered under DESCRIPTOR.
             */
            Proxy2(android.os.IBinder _binder) {
                this.binder = _binder;
            }
            /**
             * Returns the remote binder rather than this, so passing the proxy back across a
             * Binder call hands over the original remote object and not a wrapper around it.
             */
            @Override public android.os.IBinder asBinder() {
                return binder;
            }
            /**
             * Sends taskId as a long, totalBytes as an int and connCount as a string, in that
             * order, which is the order the updateJobStatus case in onTransact reads them. No
             * result follows the exception header, so the method returns as soon as readException
             * finds no error.
             */
            @Override public void updateJobStatus(long taskId, int totalBytes, java.lang.String connCount) throws android.os.RemoteException {
    // Each call obtains two parcels: _data carries the arguments out and _reply receives the
    // answer. Both are passed to l.a in the finally block on every exit path, and every other
    // proxy method follows the same pattern.
    android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        // The string given to l.a here has the same text as DESCRIPTOR, which enforceInterface
        // checks at the start of every onTransact case. It goes with the data parcel before any
        // argument is written, and each proxy method repeats it as a literal instead of using the
        // constant.
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(taskId);
        _data.writeInt(totalBytes);
        _data.writeString(connCount);
        // The binder, the transaction code, both parcels and a flags value of 0 go to l.a. The
        // reply is read on the very next line, so the code expects it to be filled by the time l.a
        // returns.
        l.a(this.binder, Stub.TRANSACTION_updateJobStatus, _data, _reply, 0);
        // readException reads the header that writeNoException put at the front of the reply. If
        // the service reported an exception there instead, it is rethrown here and no later field
        // of the reply is read.
        _reply.readException();
    }    finally {
        // The reply parcel goes to l.a before the data parcel, in the same order as in every other
        // proxy method, whether the call succeeded or readException threw.
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends fourteen values whose types interleave: ten strings, two ints (connCount and
             * totalBytes, third and fourth) and two longs (url fifth, ext tenth). The service
             * reads them by position alone. Swapping two same-typed parameters, such as tag and
             * callback, would still compile and parse, but each value would reach the wrong
             * argument. The result is the long the service writes after the header.
             */
            @Override public long createTask(java.lang.String taskId, java.lang.String priority, int connCount, int totalBytes, long url, java.lang.String fileName, java.lang.String connTimeout, java.lang.String tag, java.lang.String callback, long ext, java.lang.String bufferSize, java.lang.String timeout, java.lang.String range, java.lang.String source) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    // _result is assigned only inside the try. If readException or readLong throws, the method
    // leaves through that exception and the unassigned value is never returned.
    long _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(taskId);
        _data.writeString(priority);
        _data.writeInt(connCount);
        _data.writeInt(totalBytes);
        _data.writeLong(url);
        _data.writeString(fileName);
        _data.writeString(connTimeout);
        _data.writeString(tag);
        _data.writeString(callback);
        _data.writeLong(ext);
        _data.writeString(bufferSize);
        _data.writeString(timeout);
        _data.writeString(range);
        _data.writeString(source);
        l.a(this.binder, Stub.TRANSACTION_createTask, _data, _reply, 0);
        _reply.readException();
        // Exactly one long follows the header, matching reply.writeLong in the createTask case of
        // onTransact.
        _result = _reply.readLong();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends url, callback and fileName as a string, a long and an int, and gets back a
             * KGFile that may be null.
             */
            @Override public com.zaltatro.common.filemanager.entity.KGFile findFile(java.lang.String url, long callback, int fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.KGFile _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        _data.writeLong(callback);
        _data.writeInt(fileName);
        l.a(this.binder, Stub.TRANSACTION_findFile, _data, _reply, 0);
        _reply.readException();
        // The service writes 1 followed by the KGFile fields when it has a result, and a lone 0
        // when its method returned null. Any nonzero int counts as present, so the caller sees
        // null only for 0.
        if ((0 != _reply.readInt())) {
            // KGFile.CREATOR reads exactly the fields that KGFile.writeToParcel wrote on the
            // serving side, so the two must stay in step or every later field is misread.
            _result = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends url as a string and connTimeout as a long. The KGFile list comes back as the
             * typed list that the listFiles case writes with writeTypedList.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.KGFile> listFiles(java.lang.String url, long connTimeout) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.KGFile> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        _data.writeLong(connTimeout);
        l.a(this.binder, Stub.TRANSACTION_listFiles, _data, _reply, 0);
        _reply.readException();
        // createTypedArrayList reads a count first. A null list from the service arrives as -1 and
        // is returned as null, so callers must handle null as well as an empty list.
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.KGFile.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends the single int url and returns a list of KGFileDownloadInfo, each element
             * decoded through that type's CREATOR.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.KGFileDownloadInfo> listDownloadInfosByState(int url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.KGFileDownloadInfo> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(url);
        l.a(this.binder, Stub.TRANSACTION_listDownloadInfosByState, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.KGFileDownloadInfo.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends a holder that may be null and gets back a typed list of KGFileDownloadInfo,
             * read the same way as in listDownloadInfosByState.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.KGFileDownloadInfo> listDownloadInfosByHolder(com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.KGFileDownloadInfo> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        // A parcelable that may be null travels behind a presence flag: 1 followed by the
        // FileHolder fields, or a single 0. The serving side reads the flag first and builds a
        // FileHolder only for a nonzero value, so a null holder reaches the implementation as
        // null.
        if ((holder != null)) {
            _data.writeInt(1);
            // A flags value of 0 marks the holder as an argument. The serving side passes
            // PARCELABLE_WRITE_RETURN_VALUE when it writes objects back as results.
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_listDownloadInfosByHolder, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.KGFileDownloadInfo.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends one string and returns a KGFileDownloadInfo that may be null. The reply uses
             * the same flag-then-fields layout as findFile's KGFile.
             */
            @Override public com.zaltatro.common.filemanager.entity.KGFileDownloadInfo getDownloadInfo(java.lang.String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.KGFileDownloadInfo _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        l.a(this.binder, Stub.TRANSACTION_getDownloadInfo, _data, _reply, 0);
        _reply.readException();
        // A 0 flag means the service had nothing to return, and no KGFileDownloadInfo fields
        // follow it in the reply.
        if ((0 != _reply.readInt())) {
            _result = com.zaltatro.common.filemanager.entity.KGFileDownloadInfo.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Has the same request shape as getFileByUrl: one string in, a KGFile that may be null
             * out. Only the transaction code tells the service which of the two to run.
             */
            @Override public com.zaltatro.common.filemanager.entity.KGFile getFileByPath(java.lang.String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.KGFile _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        l.a(this.binder, Stub.TRANSACTION_getFileByPath, _data, _reply, 0);
        _reply.readException();
        if ((0 != _reply.readInt())) {
            _result = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Carries file in both directions. The request holds file behind its flag, holder
             * behind its flag, wifiOnly as 1 or 0, then totalBytes. The reply holds the
             * KGDownloadJob behind its flag, then a second flag and the service's copy of file as
             * it stood after the call.
             */
            @Override public com.zaltatro.common.filemanager.KGDownloadJob startJob(com.zaltatro.common.filemanager.entity.KGFile file, com.zaltatro.common.filemanager.entity.FileHolder holder, boolean wifiOnly, int totalBytes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.KGDownloadJob _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((file != null)) {
            _data.writeInt(1);
            file.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        // Booleans have no parcel type of their own here and travel as the int 1 or 0. The service
        // decodes any nonzero int as true.
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        _data.writeInt(totalBytes);
        l.a(this.binder, Stub.TRANSACTION_startJob, _data, _reply, 0);
        _reply.readException();
        // The job's flag and fields must be consumed completely before the second flag, because
        // the reply is read strictly in sequence.
        if ((0 != _reply.readInt())) {
            _result = com.zaltatro.common.filemanager.KGDownloadJob.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
        // The service writes 1 here exactly when it received a non-null file. The reply,
        // positioned at the returned fields, is then passed to file.a. After a 0 the caller's file
        // is left as it was.
        if ((0 != _reply.readInt())) {
            file.a(_reply);
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends the files array, a holder behind its flag and wifiOnly. The reply carries an
             * int result and then the files array as the service left it, which is read back into
             * the caller's own array.
             */
            @Override public int prepareFiles(com.zaltatro.common.filemanager.entity.KGFile[] files, com.zaltatro.common.filemanager.entity.FileHolder holder, boolean wifiOnly) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        // writeTypedArray writes the length and then, for each element, 1 plus its fields or a
        // lone 0, so null entries survive the trip. A null array is written as length -1.
        _data.writeTypedArray(files, 0);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        l.a(this.binder, Stub.TRANSACTION_prepareFiles, _data, _reply, 0);
        _reply.readException();
        // The int result comes before the returned array, matching the order in which the
        // prepareFiles case writes its reply.
        _result = _reply.readInt();
        // readTypedArray replaces each slot of the caller's files array with a newly read element,
        // or with null. Parcel throws if the length in the reply differs from files.length.
        _reply.readTypedArray(files, com.zaltatro.common.filemanager.entity.KGFile.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Same request layout as prepareFiles and the same write-back into files. The result
             * here is a long array, which is read before the files array.
             */
            @Override public long[] collectFileIds(com.zaltatro.common.filemanager.entity.KGFile[] files, com.zaltatro.common.filemanager.entity.FileHolder holder, boolean wifiOnly) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    long[] _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeTypedArray(files, 0);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        l.a(this.binder, Stub.TRANSACTION_collectFileIds, _data, _reply, 0);
        _reply.readException();
        // createLongArray reads a length and then that many longs. The -1 that writeLongArray
        // writes for a null array yields null.
        _result = _reply.createLongArray();
        // The files write-back follows the long array, so the long array's length must be read in
        // full first or these elements would start at the wrong position.
        _reply.readTypedArray(files, com.zaltatro.common.filemanager.entity.KGFile.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Mirrors startJob, except that the fourth argument, totalBytes, is a boolean here and
             * goes out as 1 or 0 instead of a raw int. The reply layout, including the write-back
             * of file, is the same.
             */
            @Override public com.zaltatro.common.filemanager.KGDownloadJob startJobWithOptions(com.zaltatro.common.filemanager.entity.KGFile file, com.zaltatro.common.filemanager.entity.FileHolder holder, boolean wifiOnly, boolean totalBytes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.KGDownloadJob _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((file != null)) {
            _data.writeInt(1);
            file.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        // This is the only change from startJob's request: an int flag instead of a size value, in
        // the same position.
        _data.writeInt(((totalBytes) ? (1) : (0)));
        l.a(this.binder, Stub.TRANSACTION_startJobWithOptions, _data, _reply, 0);
        _reply.readException();
        if ((0 != _reply.readInt())) {
            _result = com.zaltatro.common.filemanager.KGDownloadJob.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
        // As in startJob, a nonzero flag means the service wrote its copy of file after the job.
        // The reply, positioned at those fields, goes to file.a.
        if ((0 != _reply.readInt())) {
            file.a(_reply);
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends url as a long and converts the int the service writes into a boolean.
             */
            @Override public boolean isFileReady(long url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(url);
        l.a(this.binder, Stub.TRANSACTION_isFileReady, _data, _reply, 0);
        _reply.readException();
        // Any nonzero value reads as true, so the test is 0 != value rather than a comparison with
        // 1.
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends url and then totalBytes (a long, then an int) and returns the service's
             * boolean. The order matches the pauseJob case in onTransact.
             */
            @Override public boolean pauseJob(long url, int totalBytes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(url);
        _data.writeInt(totalBytes);
        l.a(this.binder, Stub.TRANSACTION_pauseJob, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Shares its wire shape with isFileReady and isJobRunning: one long in, one boolean
             * out. Only the transaction code tells the service which to run, so sending under the
             * wrong constant would still parse cleanly.
             */
            @Override public boolean isFileDownloaded(long url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(url);
        l.a(this.binder, Stub.TRANSACTION_isFileDownloaded, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends url as a string followed by the holder behind its flag. A null holder is sent
             * as the lone 0 and passed to the implementation as null.
             */
            @Override public boolean hasHolderFile(java.lang.String url, com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_hasHolderFile, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Two strings in and one boolean out. writeString encodes null distinctly from an
             * empty string, and readString on the serving side gives null back for it.
             */
            @Override public boolean isSameFile(java.lang.String url, java.lang.String priority) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        _data.writeString(priority);
        l.a(this.binder, Stub.TRANSACTION_isSameFile, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends the string url, the holder behind its flag, and wifiOnly as an int. The
             * service reads the flag before deciding whether FileHolder fields follow, so where
             * wifiOnly sits depends on the holder's encoded size.
             */
            @Override public boolean hasPendingTask(java.lang.String url, com.zaltatro.common.filemanager.entity.FileHolder holder, boolean wifiOnly) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        l.a(this.binder, Stub.TRANSACTION_hasPendingTask, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Returns nothing. Only the exception header is read back, so a failure on the serving
             * side surfaces as a thrown exception and success as a normal return.
             */
            @Override public void removeHolder(com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_removeHolder, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends postData as the only argument. The reply carries nothing beyond the exception
             * header.
             */
            @Override public void addTag(java.lang.String postData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(postData);
        l.a(this.binder, Stub.TRANSACTION_addTag, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends the long query and returns a KGDownloadingInfo that may be null, using the
             * same 1-or-0 presence flag as the other single-object results.
             */
            @Override public com.zaltatro.common.filemanager.entity.KGDownloadingInfo getDownloadingInfo(long query) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.KGDownloadingInfo _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(query);
        l.a(this.binder, Stub.TRANSACTION_getDownloadingInfo, _data, _reply, 0);
        _reply.readException();
        if ((0 != _reply.readInt())) {
            _result = com.zaltatro.common.filemanager.entity.KGDownloadingInfo.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends the holder behind its flag and returns a typed list of KGDownloadingInfo,
             * which is null if the service wrote a null list.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> listDownloadingByHolder(com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_listDownloadingByHolder, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.KGDownloadingInfo.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * No argument is written; the request consists of the transaction code and what was
             * given to l.a with the descriptor. The list that comes back may be null, empty or
             * filled.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> listDownloading() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_listDownloading, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.KGDownloadingInfo.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * One long in, one boolean out, the same shape as isFileReady and isFileDownloaded.
             */
            @Override public boolean isJobRunning(long url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(url);
        l.a(this.binder, Stub.TRANSACTION_isJobRunning, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Same two-string request as isSameFile; only TRANSACTION_isFileInUse tells the
             * service which method to run.
             */
            @Override public boolean isFileInUse(java.lang.String url, java.lang.String priority) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        _data.writeString(priority);
        l.a(this.binder, Stub.TRANSACTION_isFileInUse, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends just the holder behind its flag and returns a boolean. A null holder reaches
             * the service's method as null.
             */
            @Override public boolean hasActiveHolder(com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_hasActiveHolder, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends url and wifiOnly encoded as 1 or 0, then reads back the boolean result.
             */
            @Override public boolean lockFile(java.lang.String url, boolean wifiOnly) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        l.a(this.binder, Stub.TRANSACTION_lockFile, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Same request layout as pauseJob, a long then an int, but the reply holds only the
             * exception header.
             */
            @Override public void setJobState(long url, int totalBytes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(url);
        _data.writeInt(totalBytes);
        l.a(this.binder, Stub.TRANSACTION_setJobState, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * No arguments and no result. The round trip only reports whether the service threw.
             */
            @Override public void clearAll() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_clearAll, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends one string and reads back only the exception header.
             */
            @Override public void stopTask(java.lang.String priority) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(priority);
        l.a(this.binder, Stub.TRANSACTION_stopTask, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * The long goes first, then the holder behind its flag. The service reads eight bytes
             * for the long before it reads the flag, so the two must stay in this order.
             */
            @Override public void attachHolder(long url, com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(url);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_attachHolder, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * The holder sits between the two strings, so the service must read the flag and any
             * FileHolder fields before it reaches priority.
             */
            @Override public boolean isFileAllowed(java.lang.String url, com.zaltatro.common.filemanager.entity.FileHolder holder, java.lang.String priority) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        _data.writeString(priority);
        l.a(this.binder, Stub.TRANSACTION_isFileAllowed, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends url as a long array (length, then the elements, with -1 for null), followed by
             * the holder behind its flag, and returns a boolean.
             */
            @Override public boolean isBatchAllowed(long[] url, com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLongArray(url);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_isBatchAllowed, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends a long, the holder behind its flag and wifiOnly as 1 or 0, and returns a
             * boolean.
             */
            @Override public boolean verifyHolder(long url, com.zaltatro.common.filemanager.entity.FileHolder holder, boolean wifiOnly) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(url);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        l.a(this.binder, Stub.TRANSACTION_verifyHolder, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Here the holder comes first and the int url second. The reply holds one boolean.
             */
            @Override public boolean isHolderAllowed(com.zaltatro.common.filemanager.entity.FileHolder holder, int url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        _data.writeInt(url);
        l.a(this.binder, Stub.TRANSACTION_isHolderAllowed, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Two ints in, one boolean out.
             */
            @Override public boolean checkState(int url, int totalBytes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(url);
        _data.writeInt(totalBytes);
        l.a(this.binder, Stub.TRANSACTION_checkState, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends the holder behind its flag and then id as a string array (length first, -1 for
             * null). Returns the int the service writes.
             */
            @Override public int removeFiles(com.zaltatro.common.filemanager.entity.FileHolder holder, java.lang.String[] id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        _data.writeStringArray(id);
        l.a(this.binder, Stub.TRANSACTION_removeFiles, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends url, totalBytes and fileName as a string, an int and a string, and returns a
             * boolean.
             */
            @Override public boolean renameFile(java.lang.String url, int totalBytes, java.lang.String fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(url);
        _data.writeInt(totalBytes);
        _data.writeString(fileName);
        l.a(this.binder, Stub.TRANSACTION_renameFile, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Five values go out in a fixed order: long url, int totalBytes, wifiOnly as an int,
             * then priority and fileName as strings. For example, enqueueTask(7L, 1024, true, "a",
             * "b") writes 7L, 1024, 1, "a", "b", and the enqueueTask case reads back those values
             * in that order.
             */
            @Override public boolean enqueueTask(long url, int totalBytes, boolean wifiOnly, java.lang.String priority, java.lang.String fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(url);
        _data.writeInt(totalBytes);
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        _data.writeString(priority);
        _data.writeString(fileName);
        l.a(this.binder, Stub.TRANSACTION_enqueueTask, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * The long array priority goes first, then extParams, currentIndex as 1 or 0, and
             * callback. The service gets its own copy of the array, and nothing from it comes
             * back; only the int result does.
             */
            @Override public int startDownloads(long[] priority, int extParams, boolean currentIndex, java.lang.String callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLongArray(priority);
        _data.writeInt(extParams);
        _data.writeInt(((currentIndex) ? (1) : (0)));
        _data.writeString(callback);
        l.a(this.binder, Stub.TRANSACTION_startDownloads, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends the string callback and reads back only the exception header.
             */
            @Override public void removeFile(java.lang.String callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(callback);
        l.a(this.binder, Stub.TRANSACTION_removeFile, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends a string and then an int, and returns nothing.
             */
            @Override public void setRetryCount(java.lang.String callback, int currentIndex) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(callback);
        _data.writeInt(currentIndex);
        l.a(this.binder, Stub.TRANSACTION_setRetryCount, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends a listener across processes as a binder rather than as data: writeStrongBinder
             * carries callback.asBinder(), and the serving side wraps what it receives with
             * DownloadListener.DownloadListenerStub.asInterface. currentIndex goes before it and
             * wifiOnly after it, and a boolean comes back.
             */
            @Override public boolean attachCallback(int currentIndex, com.zaltatro.common.filemanager.DownloadListener callback, boolean wifiOnly) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(currentIndex);
        // A null callback is sent as a null binder rather than by calling asBinder on it.
        _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        l.a(this.binder, Stub.TRANSACTION_attachCallback, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Same encoding of currentIndex and callback as attachCallback, but without the
             * trailing boolean and with no result.
             */
            @Override public void registerCallback(int currentIndex, com.zaltatro.common.filemanager.DownloadListener callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(currentIndex);
        _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
        l.a(this.binder, Stub.TRANSACTION_registerCallback, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends one int and returns nothing.
             */
            @Override public void cancelJob(int currentIndex) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(currentIndex);
        l.a(this.binder, Stub.TRANSACTION_cancelJob, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * The FileEventListener travels as its binder and is wrapped on the serving side by
             * FileEventListener.FileEventListenerStub.asInterface. unregisterTaskListener encodes
             * its argument the same way.
             */
            @Override public void registerTaskListener(com.zaltatro.common.filemanager.FileEventListener callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
        l.a(this.binder, Stub.TRANSACTION_registerTaskListener, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Encodes callback exactly as registerTaskListener does: its binder, or null when
             * callback is null.
             */
            @Override public void unregisterTaskListener(com.zaltatro.common.filemanager.FileEventListener callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
        l.a(this.binder, Stub.TRANSACTION_unregisterTaskListener, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * The listener travels as its binder. On the serving side it is wrapped by
             * IFileInteractiveEventListener.Stub.asInterface, rather than by a class named after
             * the listener as the other listener arguments are.
             */
            @Override public void registerFileListener(com.zaltatro.common.filemanager.IFileInteractiveEventListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
        l.a(this.binder, Stub.TRANSACTION_registerFileListener, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * No arguments and no result, like clearAll and resumeAll.
             */
            @Override public void pauseAll() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_pauseAll, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends one int and returns the int the service writes.
             */
            @Override public int getStatusCode(int query) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(query);
        l.a(this.binder, Stub.TRANSACTION_getStatusCode, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends the int query and then the holder behind its flag, and returns nothing.
             */
            @Override public void updateHolderState(int query, com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(query);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_updateHolderState, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * An int followed by a string, with no result.
             */
            @Override public void setTaskPath(int tag, java.lang.String tag2) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(tag);
        _data.writeString(tag2);
        l.a(this.binder, Stub.TRANSACTION_setTaskPath, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Same int-then-string layout as setTaskPath, updateTaskTag and setTaskName. Only the
             * transaction code tells these four apart.
             */
            @Override public void setTaskTag(int tag, java.lang.String query) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(tag);
        _data.writeString(query);
        l.a(this.binder, Stub.TRANSACTION_setTaskTag, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * readString returns null when the service wrote a null string, so the result may be
             * null.
             */
            @Override public java.lang.String getStatusText(int servicePrefs) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.lang.String _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(servicePrefs);
        l.a(this.binder, Stub.TRANSACTION_getStatusText, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readString();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends one string and reads back only the exception header.
             */
            @Override public void deleteFile(java.lang.String servicePrefs) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(servicePrefs);
        l.a(this.binder, Stub.TRANSACTION_deleteFile, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * No arguments; the result is a string that may be null.
             */
            @Override public java.lang.String getVersion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.lang.String _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_getVersion, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readString();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * An int then a string, with no result; the same wire shape as setTaskTag.
             */
            @Override public void updateTaskTag(int result, java.lang.String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(result);
        _data.writeString(url);
        l.a(this.binder, Stub.TRANSACTION_updateTaskTag, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * An int then a string, with no result; the same wire shape as setTaskPath.
             */
            @Override public void setTaskName(int result, java.lang.String volumePrefs) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(result);
        _data.writeString(volumePrefs);
        l.a(this.binder, Stub.TRANSACTION_setTaskName, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Both arguments are parcelables that may be null, each behind its own flag, so four
             * request shapes are possible. For example, a null file with a non-null holder goes
             * out as 0, 1, then the holder's fields.
             */
            @Override public boolean isFileOwnedBy(com.zaltatro.common.filemanager.entity.KGFile file, com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((file != null)) {
            _data.writeInt(1);
            file.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_isFileOwnedBy, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends a long and then the holder behind its flag, and returns a boolean. The request
             * layout matches removeHolderTask.
             */
            @Override public boolean cancelHolderTask(long result, com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(result);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_cancelHolderTask, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Same request as cancelHolderTask; only TRANSACTION_removeHolderTask separates them.
             */
            @Override public boolean removeHolderTask(long result, com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(result);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_removeHolderTask, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends a long and returns a KGFile that may be null, read behind the usual presence
             * flag.
             */
            @Override public com.zaltatro.common.filemanager.entity.KGFile getFileById(long result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.KGFile _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(result);
        l.a(this.binder, Stub.TRANSACTION_getFileById, _data, _reply, 0);
        _reply.readException();
        if ((0 != _reply.readInt())) {
            _result = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends a long then a string and returns a boolean.
             */
            @Override public boolean isFileInPath(long result, java.lang.String version) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(result);
        _data.writeString(version);
        l.a(this.binder, Stub.TRANSACTION_isFileInPath, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends a long array and returns a list of KGFile that may be null.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.KGFile> listFilesByIds(long[] result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.KGFile> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLongArray(result);
        l.a(this.binder, Stub.TRANSACTION_listFilesByIds, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.KGFile.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends result as a KGFile behind its flag. Unlike startJob, nothing is written back
             * into it.
             */
            @Override public void addFile(com.zaltatro.common.filemanager.entity.KGFile result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((result != null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_addFile, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Returns an array rather than a list. createTypedArray reads the length written by
             * writeTypedArray and then one presence flag per element, so single entries may be
             * null, and a length of -1 gives a null array.
             */
            @Override public com.zaltatro.common.filemanager.entity.KGFileDownloadInfo[] getDownloadInfos(long result, java.lang.String query, com.zaltatro.common.filemanager.entity.FileHolder holder) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.KGFileDownloadInfo[] _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(result);
        _data.writeString(query);
        if ((holder != null)) {
            _data.writeInt(1);
            holder.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_getDownloadInfos, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArray(com.zaltatro.common.filemanager.entity.KGFileDownloadInfo.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends query as a KGFile behind its flag and returns a boolean.
             */
            @Override public boolean isFileValid(com.zaltatro.common.filemanager.entity.KGFile query) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((query != null)) {
            _data.writeInt(1);
            query.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_isFileValid, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * A long array goes out and a KGFile array comes back, decoded element by element
             * behind presence flags.
             */
            @Override public com.zaltatro.common.filemanager.entity.KGFile[] getFilesByIds(long[] range) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.KGFile[] _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLongArray(range);
        l.a(this.binder, Stub.TRANSACTION_getFilesByIds, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArray(com.zaltatro.common.filemanager.entity.KGFile.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends one string and returns a KGFile that may be null, with the same layout as
             * getFileByPath.
             */
            @Override public com.zaltatro.common.filemanager.entity.KGFile getFileByUrl(java.lang.String range) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.KGFile _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(range);
        l.a(this.binder, Stub.TRANSACTION_getFileByUrl, _data, _reply, 0);
        _reply.readException();
        if ((0 != _reply.readInt())) {
            _result = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Returns a raw Map read with readHashMap. Its keys and values are whatever the
             * service's writeMap encoded.
             */
            @Override public java.util.Map getStatistics() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.Map _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_getStatistics, _data, _reply, 0);
        _reply.readException();
        // getClass().getClassLoader() here is Proxy2's class loader, and it is used to resolve any
        // Parcelable or Serializable classes found in the map. A class that loader cannot see
        // makes unparcelling fail.
        _result = _reply.readHashMap(getClass().getClassLoader());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends one int and returns a typed list of KGDownloadingInfo.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> listDownloadingByState(int fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeInt(fileName);
        l.a(this.binder, Stub.TRANSACTION_listDownloadingByState, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.KGDownloadingInfo.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends one string and returns a typed list of KGDownloadingInfo.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> listDownloadingByName(java.lang.String fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(fileName);
        l.a(this.binder, Stub.TRANSACTION_listDownloadingByName, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.KGDownloadingInfo.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends a long and returns a list of FileHolder, decoded through FileHolder.CREATOR.
             */
            @Override public java.util.List<com.zaltatro.common.filemanager.entity.FileHolder> listHoldersById(long resolveVer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.util.List<com.zaltatro.common.filemanager.entity.FileHolder> _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(resolveVer);
        l.a(this.binder, Stub.TRANSACTION_listHoldersById, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createTypedArrayList(com.zaltatro.common.filemanager.entity.FileHolder.CREATOR);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends a long and returns a string that may be null.
             */
            @Override public java.lang.String getFilePath(long resolveVer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.lang.String _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(resolveVer);
        l.a(this.binder, Stub.TRANSACTION_getFilePath, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readString();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Wire order: resolveVer as a string, query as a long, then callback and fileName as
             * strings. The result is a string that may be null.
             */
            @Override public java.lang.String getFileUrl(java.lang.String resolveVer, long query, java.lang.String callback, java.lang.String fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.lang.String _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resolveVer);
        _data.writeLong(query);
        _data.writeString(callback);
        _data.writeString(fileName);
        l.a(this.binder, Stub.TRANSACTION_getFileUrl, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readString();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends one string and returns nothing.
             */
            @Override public void notifyFile(java.lang.String resolveVer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resolveVer);
        l.a(this.binder, Stub.TRANSACTION_notifyFile, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends resolveVer as a ResourceTrackerInfo behind its flag. The reply carries only
             * the exception header.
             */
            @Override public void reportTrackerInfo(com.zaltatro.common.filemanager.entity.ResourceTrackerInfo resolveVer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        if ((resolveVer != null)) {
            _data.writeInt(1);
            resolveVer.writeToParcel(_data, 0);
        }
        else {
            _data.writeInt(0);
        }
        l.a(this.binder, Stub.TRANSACTION_reportTrackerInfo, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends a string and returns a TrackerResult that may be null, decoded by
             * TrackerResult.CREATOR after a nonzero flag.
             */
            @Override public com.zaltatro.common.filemanager.entity.TrackerResult queryTracker(java.lang.String resolveVer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    com.zaltatro.common.filemanager.entity.TrackerResult _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resolveVer);
        l.a(this.binder, Stub.TRANSACTION_queryTracker, _data, _reply, 0);
        _reply.readException();
        if ((0 != _reply.readInt())) {
            _result = com.zaltatro.common.filemanager.entity.TrackerResult.CREATOR.createFromParcel(_reply);
        }
        else {
            _result = null;
        }
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends one string and returns the int the service writes.
             */
            @Override public int getPriority(java.lang.String pluginUrl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(pluginUrl);
        l.a(this.binder, Stub.TRANSACTION_getPriority, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Treats range as a buffer for output. For example, a range of length 3 sends 3. The
             * service allocates a zeroed long[3] for its method, writes the int result and then
             * that array, and readLongArray copies those three longs into the caller's range.
             */
            @Override public int fetchIds(java.lang.String pluginUrl, long[] range) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(pluginUrl);
        // only the length goes out; the service fills the array and sends it back
        if (range == null) {
            // -1 marks a null array, the same length convention writeLongArray uses, and makes the
            // serving side pass null to its method.
            _data.writeInt(-1);
        }
        else {
            _data.writeInt(range.length);
        }
        l.a(this.binder, Stub.TRANSACTION_fetchIds, _data, _reply, 0);
        _reply.readException();
        // The int result is read before the array because the fetchIds case writes it first.
        _result = _reply.readInt();
        // readLongArray overwrites range in place, and Parcel throws if the returned length
        // differs from range.length.
        _reply.readLongArray(range);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends pluginUrl, wifiOnly as 1 or 0, and the two ints totalBytes and totalBytes2 in
             * that order, and returns nothing.
             */
            @Override public void configureTransfer(java.lang.String pluginUrl, boolean wifiOnly, int totalBytes, int totalBytes2) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(pluginUrl);
        _data.writeInt(((wifiOnly) ? (1) : (0)));
        _data.writeInt(totalBytes);
        _data.writeInt(totalBytes2);
        l.a(this.binder, Stub.TRANSACTION_configureTransfer, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends one string and returns a string that may be null.
             */
            @Override public java.lang.String getDownloadDir(java.lang.String pluginUrl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.lang.String _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(pluginUrl);
        l.a(this.binder, Stub.TRANSACTION_getDownloadDir, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readString();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * No arguments; the reply is a single boolean.
             */
            @Override public boolean isServiceBusy() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_isServiceBusy, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * No arguments and no result.
             */
            @Override public void resumeAll() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_resumeAll, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * No arguments; returns the boolean the service writes.
             */
            @Override public boolean isPaused() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    boolean _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_isPaused, _data, _reply, 0);
        _reply.readException();
        _result = (0 != _reply.readInt());
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Wire order: resUrl and pos as strings, totalBytes as a long, query as a string. The
             * result is a string.
             */
            @Override public java.lang.String getDownloadPath(java.lang.String resUrl, java.lang.String pos, long totalBytes, java.lang.String query) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.lang.String _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resUrl);
        _data.writeString(pos);
        _data.writeLong(totalBytes);
        _data.writeString(query);
        l.a(this.binder, Stub.TRANSACTION_getDownloadPath, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readString();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Sends one long and returns nothing.
             */
            @Override public void cancelTask(long resUrl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeLong(resUrl);
        l.a(this.binder, Stub.TRANSACTION_cancelTask, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * A string then a long, with no result.
             */
            @Override public void setFileSize(java.lang.String resUrl, long totalBytes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resUrl);
        _data.writeLong(totalBytes);
        l.a(this.binder, Stub.TRANSACTION_setFileSize, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Same string-then-long layout as setFileSize; only the transaction code differs.
             */
            @Override public void setFileTime(java.lang.String resUrl, long totalBytes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resUrl);
        _data.writeLong(totalBytes);
        l.a(this.binder, Stub.TRANSACTION_setFileTime, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Two strings out and a long array back, which is null if the service wrote -1 as its
             * length.
             */
            @Override public long[] getIdsByPair(java.lang.String resType, java.lang.String component) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    long[] _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resType);
        _data.writeString(component);
        l.a(this.binder, Stub.TRANSACTION_getIdsByPair, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createLongArray();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Same two-string request as getIdsByPair, but a single string comes back.
             */
            @Override public java.lang.String getDisplayName(java.lang.String resType, java.lang.String component) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.lang.String _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resType);
        _data.writeString(component);
        l.a(this.binder, Stub.TRANSACTION_getDisplayName, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readString();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Three strings out and one string back.
             */
            @Override public java.lang.String buildFileName(java.lang.String resType, java.lang.String component, java.lang.String errorMsg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    java.lang.String _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(resType);
        _data.writeString(component);
        _data.writeString(errorMsg);
        l.a(this.binder, Stub.TRANSACTION_buildFileName, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readString();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * data goes out as a byte array (length, then bytes, with -1 for null). The service
             * works on its own copy and only an int comes back, so nothing it does to those bytes
             * reaches the caller.
             */
            @Override public int saveBytes(java.lang.String path, byte[] data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(path);
        _data.writeByteArray(data);
        l.a(this.binder, Stub.TRANSACTION_saveBytes, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * Unlike saveBytes, data travels both ways. The caller's bytes are sent, the service
             * may change its copy, and after the int result those bytes are written back and
             * copied into data.
             */
            @Override public int loadBytes(java.lang.String path, byte[] data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(path);
        _data.writeByteArray(data);
        l.a(this.binder, Stub.TRANSACTION_loadBytes, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        // readByteArray copies into the existing array and throws if the returned length differs
        // from data.length.
        _reply.readByteArray(data);
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
            /**
             * No arguments and no result.
             */
            @Override public void flushCache() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_flushCache, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends one string and returns nothing, with the same shape as releaseFile and
             * touchFile.
             */
            @Override public void evictFile(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(path);
        l.a(this.binder, Stub.TRANSACTION_evictFile, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends one string; only TRANSACTION_releaseFile separates it from evictFile and
             * touchFile.
             */
            @Override public void releaseFile(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(path);
        l.a(this.binder, Stub.TRANSACTION_releaseFile, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends path and destPath as strings, then params as an int, and returns nothing.
             */
            @Override public void moveFile(java.lang.String path, java.lang.String destPath, int params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(path);
        _data.writeString(destPath);
        _data.writeInt(params);
        l.a(this.binder, Stub.TRANSACTION_moveFile, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Sends one string and reads back only the exception header.
             */
            @Override public void touchFile(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(path);
        l.a(this.binder, Stub.TRANSACTION_touchFile, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * Two strings out and no result.
             */
            @Override public void updateFileMeta(java.lang.String path, java.lang.String meta) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        _data.writeString(path);
        _data.writeString(meta);
        l.a(this.binder, Stub.TRANSACTION_updateFileMeta, _data, _reply, 0);
        _reply.readException();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
            }
            /**
             * No arguments; returns the int the service writes.
             */
            @Override public int getActiveCount() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
    android.os.Parcel _reply = android.os.Parcel.obtain();
    int _result;
    try {
        l.a(_data, "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService");
        l.a(this.binder, Stub.TRANSACTION_getActiveCount, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
    }    finally {
        l.a(_reply);
        l.a(_data);
    }
    return _result;
            }
        }
        /**
         * Names the interface on the wire: attachInterface registers it, asInterface looks it up,
         * the INTERFACE_TRANSACTION case returns it, and each other case checks it with
         * enforceInterface. Proxy2 passes the same text as a literal, so the literal and this
         * constant must match exactly.
         */
        private static final java.lang.String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService";
        /**
         * Codes start at IBinder.FIRST_CALL_TRANSACTION and rise by one down this list, ending at
         * +100. Proxy2 sends these constants and onTransact switches on them, so both ends of a
         * connection must use the same numbering. Inserting a constant in the middle shifts every
         * code after it.
         */
        static final int TRANSACTION_updateJobStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_createTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_findFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_listFiles = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_listDownloadInfosByState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_listDownloadInfosByHolder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getDownloadInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getFileByPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        /**
         * startJob and startJobWithOptions take different codes (+8 and +11) although their
         * requests differ only in how the fourth value is encoded.
         */
        static final int TRANSACTION_startJob = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_prepareFiles = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_collectFileIds = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_startJobWithOptions = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isFileReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_pauseJob = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_isFileDownloaded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_hasHolderFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_isSameFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_hasPendingTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_removeHolder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_addTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getDownloadingInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_listDownloadingByHolder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_listDownloading = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_isJobRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_isFileInUse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_hasActiveHolder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_lockFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_setJobState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_clearAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_stopTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_attachHolder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_isFileAllowed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_isBatchAllowed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_verifyHolder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_isHolderAllowed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_checkState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_removeFiles = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_renameFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_enqueueTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_startDownloads = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_removeFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_setRetryCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_attachCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_cancelJob = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_registerTaskListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_unregisterTaskListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_registerFileListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_pauseAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_getStatusCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_updateHolderState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_setTaskPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_setTaskTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_getStatusText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_deleteFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_updateTaskTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_setTaskName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_isFileOwnedBy = (android.os.IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_cancelHolderTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_removeHolderTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_getFileById = (android.os.IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_isFileInPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_listFilesByIds = (android.os.IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_addFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 64);
        static final int TRANSACTION_getDownloadInfos = (android.os.IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_isFileValid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_getFilesByIds = (android.os.IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_getFileByUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 68);
        static final int TRANSACTION_getStatistics = (android.os.IBinder.FIRST_CALL_TRANSACTION + 69);
        static final int TRANSACTION_listDownloadingByState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 70);
        static final int TRANSACTION_listDownloadingByName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 71);
        static final int TRANSACTION_listHoldersById = (android.os.IBinder.FIRST_CALL_TRANSACTION + 72);
        static final int TRANSACTION_getFilePath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 73);
        static final int TRANSACTION_getFileUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 74);
        static final int TRANSACTION_notifyFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 75);
        static final int TRANSACTION_reportTrackerInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 76);
        static final int TRANSACTION_queryTracker = (android.os.IBinder.FIRST_CALL_TRANSACTION + 77);
        static final int TRANSACTION_getPriority = (android.os.IBinder.FIRST_CALL_TRANSACTION + 78);
        /**
         * fetchIds is the one call whose array argument travels only as a length in the request;
         * its contents come back in the reply.
         */
        static final int TRANSACTION_fetchIds = (android.os.IBinder.FIRST_CALL_TRANSACTION + 79);
        static final int TRANSACTION_configureTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 80);
        static final int TRANSACTION_getDownloadDir = (android.os.IBinder.FIRST_CALL_TRANSACTION + 81);
        static final int TRANSACTION_isServiceBusy = (android.os.IBinder.FIRST_CALL_TRANSACTION + 82);
        static final int TRANSACTION_resumeAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 83);
        static final int TRANSACTION_isPaused = (android.os.IBinder.FIRST_CALL_TRANSACTION + 84);
        static final int TRANSACTION_getDownloadPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 85);
        static final int TRANSACTION_cancelTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 86);
        static final int TRANSACTION_setFileSize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 87);
        static final int TRANSACTION_setFileTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 88);
        static final int TRANSACTION_getIdsByPair = (android.os.IBinder.FIRST_CALL_TRANSACTION + 89);
        static final int TRANSACTION_getDisplayName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 90);
        static final int TRANSACTION_buildFileName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 91);
        static final int TRANSACTION_saveBytes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 92);
        static final int TRANSACTION_loadBytes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 93);
        static final int TRANSACTION_flushCache = (android.os.IBinder.FIRST_CALL_TRANSACTION + 94);
        static final int TRANSACTION_evictFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 95);
        static final int TRANSACTION_releaseFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 96);
        static final int TRANSACTION_moveFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 97);
        static final int TRANSACTION_touchFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 98);
        static final int TRANSACTION_updateFileMeta = (android.os.IBinder.FIRST_CALL_TRANSACTION + 99);
        /**
         * The highest code defined here. Any larger code, like any other code not listed, falls to
         * the default branch of onTransact.
         */
        static final int TRANSACTION_getActiveCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 100);
        /**
         * attachInterface stores this object and DESCRIPTOR on the binder, so queryLocalInterface
         * on it returns this Stub inside its own process. That is what lets asInterface skip
         * Proxy2 for callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Turns a binder received from elsewhere into an IFileManagerService. A null binder gives
         * null. A binder whose local interface for DESCRIPTOR is an IFileManagerService is
         * returned as it is, so calls run directly without parcels, and any other binder is
         * wrapped in a new Proxy2.
         */
        public static com.zaltatro.framework.service.ipc.filemanager.IFileManagerService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test means an object registered under DESCRIPTOR that does not
            // implement this interface is not cast; its binder gets a Proxy2 instead.
            if (((iin != null) && (iin instanceof com.zaltatro.framework.service.ipc.filemanager.IFileManagerService))) {
                return ((com.zaltatro.framework.service.ipc.filemanager.IFileManagerService) iin);
            }
            // A new Proxy2 is built on every call here. Callers that want one proxy per binder
            // must keep the returned object.
            return new com.zaltatro.framework.service.ipc.filemanager.IFileManagerService.Stub.Proxy2(obj);
        }
        /**
         * The Stub is its own binder, so a service can hand out the Stub directly wherever an
         * IBinder is needed.
         */
        @Override public android.os.IBinder asBinder() {
            return this;
        }
        /**
         * Runs in the serving process for each incoming call. Every case takes the same steps:
         * check the token, read the arguments in the proxy's write order, call the method, write
         * the no-exception header, then write any results in the order the proxy reads them.
         * Returning true tells Binder the code was handled.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
            // INTERFACE_TRANSACTION asks which interface this binder serves. The answer is
            // DESCRIPTOR, written with no exception header and without checking any token.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_updateJobStatus:
            {
                // enforceInterface reads the token at the start of the data and throws
                // SecurityException if it is not DESCRIPTOR, so a call meant for another interface
                // is refused before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                int _arg1;
                _arg1 = data.readInt();
                java.lang.String _arg2;
                _arg2 = data.readString();
                // Argument reads happen before this call, and their order is fixed by the proxy:
                // long, int, string.
                this.updateJobStatus(_arg0, _arg1, _arg2);
                // writeNoException runs only after the method returns. If the method throws, this
                // line is skipped and the exception leaves onTransact instead.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_createTask:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                int _arg2;
                _arg2 = data.readInt();
                int _arg3;
                _arg3 = data.readInt();
                long _arg4;
                _arg4 = data.readLong();
                java.lang.String _arg5;
                _arg5 = data.readString();
                java.lang.String _arg6;
                _arg6 = data.readString();
                java.lang.String _arg7;
                _arg7 = data.readString();
                java.lang.String _arg8;
                _arg8 = data.readString();
                long _arg9;
                _arg9 = data.readLong();
                java.lang.String _arg10;
                _arg10 = data.readString();
                java.lang.String _arg11;
                _arg11 = data.readString();
                java.lang.String _arg12;
                _arg12 = data.readString();
                java.lang.String _arg13;
                _arg13 = data.readString();
                // The fourteen values are read in the order Proxy2's createTask wrote them: _arg4
                // and _arg9 are longs, _arg2 and _arg3 are ints, and the rest are strings.
                long _result = this.createTask(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12, _arg13);
                reply.writeNoException();
                // The long goes after the header so that the proxy's readException and readLong
                // line up.
                reply.writeLong(_result);
                return true;
            }
            case TRANSACTION_findFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                long _arg1;
                _arg1 = data.readLong();
                int _arg2;
                _arg2 = data.readInt();
                com.zaltatro.common.filemanager.entity.KGFile _result = this.findFile(_arg0, _arg1, _arg2);
                reply.writeNoException();
                // A null result is sent as a lone 0, which the proxy turns back into null.
                if ((_result != null)) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                    // return value. What KGFile does with that flag depends on its own
                    // writeToParcel.
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_listFiles:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                long _arg1;
                _arg1 = data.readLong();
                java.util.List<com.zaltatro.common.filemanager.entity.KGFile> _result = this.listFiles(_arg0, _arg1);
                reply.writeNoException();
                // writeTypedList writes -1 for a null list, which the proxy's createTypedArrayList
                // turns back into null.
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_listDownloadInfosByState:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.util.List<com.zaltatro.common.filemanager.entity.KGFileDownloadInfo> _result = this.listDownloadInfosByState(_arg0);
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_listDownloadInfosByHolder:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.FileHolder _arg0;
                // The presence flag comes first. A 0 means the proxy sent null, and no FileHolder
                // fields follow it.
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                java.util.List<com.zaltatro.common.filemanager.entity.KGFileDownloadInfo> _result = this.listDownloadInfosByHolder(_arg0);
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_getDownloadInfo:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                com.zaltatro.common.filemanager.entity.KGFileDownloadInfo _result = this.getDownloadInfo(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_getFileByPath:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                com.zaltatro.common.filemanager.entity.KGFile _result = this.getFileByPath(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_startJob:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.KGFile _arg0;
                if ((0 != data.readInt())) {
                    // Reading the file's fields in full here is what puts the data position on the
                    // holder's flag that follows.
                    _arg0 = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _arg2;
                // wifiOnly is rebuilt from its int, and any nonzero value becomes true.
                _arg2 = (0 != data.readInt());
                int _arg3;
                _arg3 = data.readInt();
                com.zaltatro.common.filemanager.KGDownloadJob _result = this.startJob(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                // The job goes first, behind its own flag, because the proxy reads it before the
                // write-back of file.
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                // After the job, _arg0 is written back behind its flag, 1 exactly when the proxy
                // sent a non-null file. It is the object the method received, so changes the
                // method made to it are what the caller gets through file.a.
                if ((_arg0 != null)) {
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_prepareFiles:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.KGFile[] _arg0;
                // createTypedArray rebuilds the array from its length and one flag per element. A
                // length of -1 produces null.
                _arg0 = data.createTypedArray(com.zaltatro.common.filemanager.entity.KGFile.CREATOR);
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _arg2;
                _arg2 = (0 != data.readInt());
                int _result = this.prepareFiles(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(_result);
                // The array goes back after the int result, because the proxy reads the int first
                // and then refills its files array from what follows.
                reply.writeTypedArray(_arg0, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }
            case TRANSACTION_collectFileIds:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.KGFile[] _arg0;
                _arg0 = data.createTypedArray(com.zaltatro.common.filemanager.entity.KGFile.CREATOR);
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _arg2;
                _arg2 = (0 != data.readInt());
                long[] _result = this.collectFileIds(_arg0, _arg1, _arg2);
                reply.writeNoException();
                // The long array precedes the files array, matching the read order in Proxy2's
                // collectFileIds.
                reply.writeLongArray(_result);
                reply.writeTypedArray(_arg0, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }
            case TRANSACTION_startJobWithOptions:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.KGFile _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _arg2;
                _arg2 = (0 != data.readInt());
                boolean _arg3;
                _arg3 = (0 != data.readInt());
                com.zaltatro.common.filemanager.KGDownloadJob _result = this.startJobWithOptions(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                // As in startJob, the file is written back after the job so that the proxy can
                // apply it to the caller's object.
                if ((_arg0 != null)) {
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_isFileReady:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                boolean _result = this.isFileReady(_arg0);
                reply.writeNoException();
                // Booleans go back as 1 or 0 ints.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_pauseJob:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                int _arg1;
                _arg1 = data.readInt();
                boolean _result = this.pauseJob(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_isFileDownloaded:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                boolean _result = this.isFileDownloaded(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_hasHolderFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _result = this.hasHolderFile(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_isSameFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                boolean _result = this.isSameFile(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_hasPendingTask:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _arg2;
                // The boolean is read only after the holder's flag and any FileHolder fields,
                // matching the proxy's write order.
                _arg2 = (0 != data.readInt());
                boolean _result = this.hasPendingTask(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_removeHolder:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.FileHolder _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                this.removeHolder(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_addTag:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.addTag(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getDownloadingInfo:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                com.zaltatro.common.filemanager.entity.KGDownloadingInfo _result = this.getDownloadingInfo(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_listDownloadingByHolder:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.FileHolder _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> _result = this.listDownloadingByHolder(_arg0);
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_listDownloading:
            {
                data.enforceInterface(DESCRIPTOR);
                java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> _result = this.listDownloading();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_isJobRunning:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                boolean _result = this.isJobRunning(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_isFileInUse:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                boolean _result = this.isFileInUse(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_hasActiveHolder:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.FileHolder _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                boolean _result = this.hasActiveHolder(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_lockFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                boolean _arg1;
                _arg1 = (0 != data.readInt());
                boolean _result = this.lockFile(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_setJobState:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                int _arg1;
                _arg1 = data.readInt();
                this.setJobState(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_clearAll:
            {
                data.enforceInterface(DESCRIPTOR);
                this.clearAll();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopTask:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.stopTask(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_attachHolder:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                this.attachHolder(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isFileAllowed:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                java.lang.String _arg2;
                _arg2 = data.readString();
                boolean _result = this.isFileAllowed(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_isBatchAllowed:
            {
                data.enforceInterface(DESCRIPTOR);
                long[] _arg0;
                // createLongArray returns null for a -1 length, so the method can receive a null
                // url array.
                _arg0 = data.createLongArray();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _result = this.isBatchAllowed(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_verifyHolder:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _arg2;
                _arg2 = (0 != data.readInt());
                boolean _result = this.verifyHolder(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_isHolderAllowed:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.FileHolder _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                int _arg1;
                _arg1 = data.readInt();
                boolean _result = this.isHolderAllowed(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_checkState:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                int _arg1;
                _arg1 = data.readInt();
                boolean _result = this.checkState(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_removeFiles:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.FileHolder _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                java.lang.String[] _arg1;
                // createStringArray reads the length and then each string; -1 yields null.
                _arg1 = data.createStringArray();
                int _result = this.removeFiles(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_renameFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                int _arg1;
                _arg1 = data.readInt();
                java.lang.String _arg2;
                _arg2 = data.readString();
                boolean _result = this.renameFile(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_enqueueTask:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                int _arg1;
                _arg1 = data.readInt();
                boolean _arg2;
                _arg2 = (0 != data.readInt());
                java.lang.String _arg3;
                _arg3 = data.readString();
                java.lang.String _arg4;
                _arg4 = data.readString();
                boolean _result = this.enqueueTask(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_startDownloads:
            {
                data.enforceInterface(DESCRIPTOR);
                long[] _arg0;
                _arg0 = data.createLongArray();
                int _arg1;
                _arg1 = data.readInt();
                boolean _arg2;
                _arg2 = (0 != data.readInt());
                java.lang.String _arg3;
                _arg3 = data.readString();
                int _result = this.startDownloads(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_removeFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.removeFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setRetryCount:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                int _arg1;
                _arg1 = data.readInt();
                this.setRetryCount(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_attachCallback:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                com.zaltatro.common.filemanager.DownloadListener _arg1;
                // The received binder is wrapped by
                // DownloadListener.DownloadListenerStub.asInterface, so the method gets a
                // DownloadListener rather than a raw binder.
                _arg1 = com.zaltatro.common.filemanager.DownloadListener.DownloadListenerStub.asInterface(data.readStrongBinder());
                boolean _arg2;
                _arg2 = (0 != data.readInt());
                boolean _result = this.attachCallback(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_registerCallback:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                com.zaltatro.common.filemanager.DownloadListener _arg1;
                _arg1 = com.zaltatro.common.filemanager.DownloadListener.DownloadListenerStub.asInterface(data.readStrongBinder());
                this.registerCallback(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_cancelJob:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.cancelJob(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerTaskListener:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.FileEventListener _arg0;
                // The binder is wrapped through
                // FileEventListener.FileEventListenerStub.asInterface before it reaches
                // registerTaskListener.
                _arg0 = com.zaltatro.common.filemanager.FileEventListener.FileEventListenerStub.asInterface(data.readStrongBinder());
                this.registerTaskListener(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterTaskListener:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.FileEventListener _arg0;
                _arg0 = com.zaltatro.common.filemanager.FileEventListener.FileEventListenerStub.asInterface(data.readStrongBinder());
                this.unregisterTaskListener(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerFileListener:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.IFileInteractiveEventListener _arg0;
                // The wrapper here comes from IFileInteractiveEventListener.Stub.asInterface.
                _arg0 = com.zaltatro.common.filemanager.IFileInteractiveEventListener.Stub.asInterface(data.readStrongBinder());
                this.registerFileListener(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_pauseAll:
            {
                data.enforceInterface(DESCRIPTOR);
                this.pauseAll();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStatusCode:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                int _result = this.getStatusCode(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_updateHolderState:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                this.updateHolderState(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setTaskPath:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _arg1;
                _arg1 = data.readString();
                this.setTaskPath(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setTaskTag:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _arg1;
                _arg1 = data.readString();
                this.setTaskTag(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStatusText:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _result = this.getStatusText(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_deleteFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.deleteFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getVersion:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _result = this.getVersion();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_updateTaskTag:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _arg1;
                _arg1 = data.readString();
                this.updateTaskTag(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setTaskName:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _arg1;
                _arg1 = data.readString();
                this.setTaskName(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isFileOwnedBy:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.KGFile _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _result = this.isFileOwnedBy(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_cancelHolderTask:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _result = this.cancelHolderTask(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_removeHolderTask:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                com.zaltatro.common.filemanager.entity.FileHolder _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg1 = null;
                }
                boolean _result = this.removeHolderTask(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_getFileById:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                com.zaltatro.common.filemanager.entity.KGFile _result = this.getFileById(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_isFileInPath:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                java.lang.String _arg1;
                _arg1 = data.readString();
                boolean _result = this.isFileInPath(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_listFilesByIds:
            {
                data.enforceInterface(DESCRIPTOR);
                long[] _arg0;
                _arg0 = data.createLongArray();
                java.util.List<com.zaltatro.common.filemanager.entity.KGFile> _result = this.listFilesByIds(_arg0);
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_addFile:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.KGFile _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                this.addFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getDownloadInfos:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                java.lang.String _arg1;
                _arg1 = data.readString();
                com.zaltatro.common.filemanager.entity.FileHolder _arg2;
                if ((0 != data.readInt())) {
                    _arg2 = com.zaltatro.common.filemanager.entity.FileHolder.CREATOR.createFromParcel(data);
                }
                else {
                    _arg2 = null;
                }
                com.zaltatro.common.filemanager.entity.KGFileDownloadInfo[] _result = this.getDownloadInfos(_arg0, _arg1, _arg2);
                reply.writeNoException();
                // Array results use writeTypedArray, which writes the length and then one presence
                // flag per element, each written with PARCELABLE_WRITE_RETURN_VALUE.
                reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }
            case TRANSACTION_isFileValid:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.KGFile _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.KGFile.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                boolean _result = this.isFileValid(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_getFilesByIds:
            {
                data.enforceInterface(DESCRIPTOR);
                long[] _arg0;
                _arg0 = data.createLongArray();
                com.zaltatro.common.filemanager.entity.KGFile[] _result = this.getFilesByIds(_arg0);
                reply.writeNoException();
                reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }
            case TRANSACTION_getFileByUrl:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                com.zaltatro.common.filemanager.entity.KGFile _result = this.getFileByUrl(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_getStatistics:
            {
                data.enforceInterface(DESCRIPTOR);
                java.util.Map _result = this.getStatistics();
                reply.writeNoException();
                // writeMap encodes each key and value with writeValue, so the map may hold only
                // types that Parcel can write that way.
                reply.writeMap(_result);
                return true;
            }
            case TRANSACTION_listDownloadingByState:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> _result = this.listDownloadingByState(_arg0);
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_listDownloadingByName:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.util.List<com.zaltatro.common.filemanager.entity.KGDownloadingInfo> _result = this.listDownloadingByName(_arg0);
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_listHoldersById:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                java.util.List<com.zaltatro.common.filemanager.entity.FileHolder> _result = this.listHoldersById(_arg0);
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_getFilePath:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                java.lang.String _result = this.getFilePath(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_getFileUrl:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                long _arg1;
                _arg1 = data.readLong();
                java.lang.String _arg2;
                _arg2 = data.readString();
                java.lang.String _arg3;
                _arg3 = data.readString();
                java.lang.String _result = this.getFileUrl(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_notifyFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.notifyFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_reportTrackerInfo:
            {
                data.enforceInterface(DESCRIPTOR);
                com.zaltatro.common.filemanager.entity.ResourceTrackerInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.zaltatro.common.filemanager.entity.ResourceTrackerInfo.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                this.reportTrackerInfo(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_queryTracker:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                com.zaltatro.common.filemanager.entity.TrackerResult _result = this.queryTracker(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_getPriority:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                int _result = this.getPriority(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_fetchIds:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                long[] _arg1;
                // The proxy sends only a length for range, with -1 standing for null.
                int _arg1_length = data.readInt();
                if ((_arg1_length < 0)) {
                    _arg1 = null;
                }
                else {
                    // A fresh array of the requested length, every element 0, goes to the method
                    // to fill. For a length of 3 it starts as {0, 0, 0}, and whatever it holds
                    // after the call is sent back.
                    _arg1 = new long[_arg1_length];
                }
                int _result = this.fetchIds(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                // The array is written after the int result so that the proxy can read the result
                // and then copy these longs into its own range.
                reply.writeLongArray(_arg1);
                return true;
            }
            case TRANSACTION_configureTransfer:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                boolean _arg1;
                _arg1 = (0 != data.readInt());
                int _arg2;
                _arg2 = data.readInt();
                int _arg3;
                _arg3 = data.readInt();
                this.configureTransfer(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getDownloadDir:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _result = this.getDownloadDir(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_isServiceBusy:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isServiceBusy();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_resumeAll:
            {
                data.enforceInterface(DESCRIPTOR);
                this.resumeAll();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isPaused:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isPaused();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_getDownloadPath:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                long _arg2;
                _arg2 = data.readLong();
                java.lang.String _arg3;
                _arg3 = data.readString();
                java.lang.String _result = this.getDownloadPath(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_cancelTask:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                this.cancelTask(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setFileSize:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                long _arg1;
                _arg1 = data.readLong();
                this.setFileSize(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setFileTime:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                long _arg1;
                _arg1 = data.readLong();
                this.setFileTime(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getIdsByPair:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                long[] _result = this.getIdsByPair(_arg0, _arg1);
                reply.writeNoException();
                reply.writeLongArray(_result);
                return true;
            }
            case TRANSACTION_getDisplayName:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                java.lang.String _result = this.getDisplayName(_arg0, _arg1);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_buildFileName:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                java.lang.String _arg2;
                _arg2 = data.readString();
                java.lang.String _result = this.buildFileName(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_saveBytes:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                byte[] _arg1;
                // The service works on this copy of the caller's bytes, and nothing from it goes
                // back in the reply.
                _arg1 = data.createByteArray();
                int _result = this.saveBytes(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_loadBytes:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                byte[] _arg1;
                // The copy made here is what the method may change. It is written back after the
                // result.
                _arg1 = data.createByteArray();
                int _result = this.loadBytes(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                // Written after the int so that the proxy's readByteArray finds the bytes right
                // where it expects them.
                reply.writeByteArray(_arg1);
                return true;
            }
            case TRANSACTION_flushCache:
            {
                data.enforceInterface(DESCRIPTOR);
                this.flushCache();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_evictFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.evictFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_releaseFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.releaseFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_moveFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                int _arg2;
                _arg2 = data.readInt();
                this.moveFile(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_touchFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.touchFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateFileMeta:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                this.updateFileMeta(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getActiveCount:
            {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getActiveCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            default:
            {
                // Codes this interface does not define go to Binder.onTransact, which handles its
                // own system codes and returns false for the rest.
                return super.onTransact(code, data, reply, flags);
            }
            }
        }
    }
    /**
     * These declarations are not in the order of the TRANSACTION_ constants. Their order here has
     * no effect on the wire, since codes come only from those constants.
     */
    List<KGDownloadingInfo> listDownloadingByName(String fileName) throws RemoteException;
    void addTag(String postData) throws RemoteException;
    void setRetryCount(String callback, int currentIndex) throws RemoteException;
    long[] getIdsByPair(String resType, String component) throws RemoteException;
    void stopTask(String priority) throws RemoteException;
    boolean isFileReady(long url) throws RemoteException;
    /**
     * Through a proxy, the method gets a copy of data, and changes it makes are not seen by the
     * caller.
     */
    int saveBytes(String path, byte[] data) throws RemoteException;
    String getStatusText(int servicePrefs) throws RemoteException;
    void deleteFile(String servicePrefs) throws RemoteException;
    KGFile getFileById(long url) throws RemoteException;
    String getDownloadDir(String pluginUrl) throws RemoteException;
    void moveFile(String path, String destPath, int params) throws RemoteException;
    void registerCallback(int currentIndex, DownloadListener callback) throws RemoteException;
    void removeHolder(FileHolder holder) throws RemoteException;
    /**
     * After a remote call, each slot of files holds what the service sent back, so callers should
     * read the array again instead of keeping old element references.
     */
    int prepareFiles(KGFile[] files, FileHolder holder, boolean wifiOnly) throws RemoteException;
    void unregisterTaskListener(FileEventListener callback) throws RemoteException;
    String getDisplayName(String resType, String component) throws RemoteException;
    /**
     * The map's value types are limited to what Parcel's writeMap can encode, and the caller's
     * class loader must be able to resolve them.
     */
    Map getStatistics() throws RemoteException;
    void updateJobStatus(long taskId, int totalBytes, String connCount) throws RemoteException;
    int getPriority(String pluginUrl) throws RemoteException;
    boolean hasHolderFile(String url, FileHolder holder) throws RemoteException;
    boolean isJobRunning(long url) throws RemoteException;
    void setJobState(long url, int totalBytes) throws RemoteException;
    boolean isSameFile(String url, String priority) throws RemoteException;
    void clearAll() throws RemoteException;
    boolean isFileInPath(long result, String version) throws RemoteException;
    String getDownloadPath(String resUrl, String pos, long totalBytes, String query) throws RemoteException;
    boolean isFileAllowed(String url, FileHolder holder, String priority) throws RemoteException;
    boolean isFileInUse(String url, String priority) throws RemoteException;
    /**
     * range serves only for output through a proxy: its length is sent, its contents are not, and
     * on return it holds the values the service filled in.
     */
    int fetchIds(String pluginUrl, long[] range) throws RemoteException;
    void updateTaskTag(int result, String url) throws RemoteException;
    KGDownloadingInfo getDownloadingInfo(long result) throws RemoteException;
    boolean verifyHolder(long url, FileHolder holder, boolean wifiOnly) throws RemoteException;
    int getStatusCode(int query) throws RemoteException;
    List<KGFile> listFilesByIds(long[] result) throws RemoteException;
    String getVersion() throws RemoteException;
    void setFileTime(String resUrl, long totalBytes) throws RemoteException;
    String getFileUrl(String resolveVer, long query, String callback, String fileName) throws RemoteException;
    void registerTaskListener(FileEventListener callback) throws RemoteException;
    boolean isHolderAllowed(FileHolder holder, int url) throws RemoteException;
    List<FileHolder> listHoldersById(long resolveVer) throws RemoteException;
    List<KGFile> listFiles(String url, long connTimeout) throws RemoteException;
    KGFile getFileByUrl(String url) throws RemoteException;
    int getActiveCount() throws RemoteException;
    void updateHolderState(int query, FileHolder holder) throws RemoteException;
    KGFileDownloadInfo getDownloadInfo(String url) throws RemoteException;
    void attachHolder(long url, FileHolder holder) throws RemoteException;
    boolean hasActiveHolder(FileHolder holder) throws RemoteException;
    void setFileSize(String resUrl, long totalBytes) throws RemoteException;
    boolean renameFile(String url, int totalBytes, String fileName) throws RemoteException;
    void touchFile(String path) throws RemoteException;
    List<KGDownloadingInfo> listDownloadingByState(int fileName) throws RemoteException;
    List<KGDownloadingInfo> listDownloadingByHolder(FileHolder holder) throws RemoteException;
    KGFile[] getFilesByIds(long[] range) throws RemoteException;
    void evictFile(String path) throws RemoteException;
    void resumeAll() throws RemoteException;
    /**
     * The fourteen arguments are matched to parameters by position only, so implementations and
     * callers must agree on the parameter order shown here.
     */
    long createTask(String taskId, String priority, int connCount, int totalBytes, long url, String fileName, String connTimeout, String tag, String callback, long ext, String bufferSize, String timeout, String range, String source) throws RemoteException;
    boolean isServiceBusy() throws RemoteException;
    boolean lockFile(String url, boolean wifiOnly) throws RemoteException;
    void cancelTask(long resUrl) throws RemoteException;
    boolean removeHolderTask(long result, FileHolder holder) throws RemoteException;
    void flushCache() throws RemoteException;
    void updateFileMeta(String path, String meta) throws RemoteException;
    boolean attachCallback(int currentIndex, DownloadListener callback, boolean wifiOnly) throws RemoteException;
    KGFile getFileByPath(String url) throws RemoteException;
    void reportTrackerInfo(ResourceTrackerInfo resolveVer) throws RemoteException;
    boolean isFileValid(KGFile query) throws RemoteException;
    /**
     * data is both read and written: the proxy sends its bytes and copies the service's version
     * back into the same array, so its length must not change.
     */
    int loadBytes(String path, byte[] data) throws RemoteException;
    boolean isPaused() throws RemoteException;
    /**
     * Like prepareFiles, files is refilled from the reply after a remote call; the long array is
     * the method's own result.
     */
    long[] collectFileIds(KGFile[] files, FileHolder holder, boolean wifiOnly) throws RemoteException;
    void notifyFile(String resolveVer) throws RemoteException;
    void pauseAll() throws RemoteException;
    int removeFiles(FileHolder holder, String[] id) throws RemoteException;
    void setTaskName(int result, String volumePrefs) throws RemoteException;
    void removeFile(String callback) throws RemoteException;
    void releaseFile(String path) throws RemoteException;
    void addFile(KGFile result) throws RemoteException;
    /**
     * The priority array is sent to the service but not returned, so changes the implementation
     * makes to it stay in the serving process.
     */
    int startDownloads(long[] priority, int extParams, boolean currentIndex, String callback) throws RemoteException;
    String getFilePath(long resolveVer) throws RemoteException;
    void setTaskPath(int tag, String tag2) throws RemoteException;
    void registerFileListener(IFileInteractiveEventListener listener) throws RemoteException;
    KGFile findFile(String url, long callback, int fileName) throws RemoteException;
    boolean cancelHolderTask(long result, FileHolder holder) throws RemoteException;
    TrackerResult queryTracker(String resolveVer) throws RemoteException;
    boolean enqueueTask(long url, int totalBytes, boolean wifiOnly, String priority, String fileName) throws RemoteException;
    void configureTransfer(String pluginUrl, boolean wifiOnly, int totalBytes, int totalBytes2) throws RemoteException;
    String buildFileName(String resType, String component, String errorMsg) throws RemoteException;
    void setTaskTag(int tag, String query) throws RemoteException;
    /**
     * file is written back after the call, so a proxy caller's file reflects the state the
     * implementation left it in.
     */
    KGDownloadJob startJob(KGFile file, FileHolder holder, boolean wifiOnly, int totalBytes) throws RemoteException;
    /**
     * The boolean totalBytes is encoded as 1 or 0, unlike startJob's int of the same name.
     */
    KGDownloadJob startJobWithOptions(KGFile file, FileHolder holder, boolean wifiOnly, boolean totalBytes) throws RemoteException;
    List<KGFileDownloadInfo> listDownloadInfosByState(int url) throws RemoteException;
    List<KGFileDownloadInfo> listDownloadInfosByHolder(FileHolder holder) throws RemoteException;
    boolean pauseJob(long url, int totalBytes) throws RemoteException;
    boolean isFileDownloaded(long url) throws RemoteException;
    boolean hasPendingTask(String url, FileHolder holder, boolean wifiOnly) throws RemoteException;
    List<KGDownloadingInfo> listDownloading() throws RemoteException;
    boolean isBatchAllowed(long[] url, FileHolder holder) throws RemoteException;
    boolean checkState(int url, int totalBytes) throws RemoteException;
    void cancelJob(int currentIndex) throws RemoteException;
    boolean isFileOwnedBy(KGFile file, FileHolder holder) throws RemoteException;
    /**
     * The result is an array whose individual entries may be null, since each element travels
     * behind its own presence flag.
     */
    KGFileDownloadInfo[] getDownloadInfos(long result, String query, FileHolder holder) throws RemoteException;
}
