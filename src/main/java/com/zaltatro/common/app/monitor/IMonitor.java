/*
 * Defines a Binder contract for passing monitoring data to a monitor that may run in another
 * process: start and stop commands, named events and sections, timings and durations, debug state,
 * parcelable reports and listener registration. A caller gets an IMonitor from
 * MonitorStub.asInterface, which returns a local IMonitor when the binder offers one and otherwise
 * wraps the binder in MonitorProxy. Each proxy method packs its arguments into a Parcel and passes
 * it, with a TRANSACTION_ code and mRemote, to a helper. On the receiving side
 * MonitorStub.onTransact switches on that code, reads the arguments back in the same order and
 * calls the matching method on the concrete subclass. Proxy writes and stub reads must stay in
 * step field by field, and both sides rely on the same DESCRIPTOR and transaction codes.
 */
package com.zaltatro.common.app.monitor;

import android.os.Binder;
import android.os.IBinder;

import com.zaltatro.common.app.monitor.base.AppInfo;
import com.zaltatro.common.app.monitor.base.RealInfo;
import com.zaltatro.common.app.monitor.blockcanary.internal.BlockConfig;
import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;
import com.zaltatro.common.app.monitor.component.CompInfo;
import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;
import com.zaltatro.common.app.monitor.component.metrics.MetricsWindowNames;
import com.zaltatro.hook.HookPoint;
import com.zaltatro.hook.bitmap.BmpPoint;
import com.zaltatro.hook.io.IOPoint;
import com.zaltatro.hook.provider.ProviderPoint;
import com.zaltatro.hook.view.ViewPoint;

/**
 * Every method may throw RemoteException, because a call can cross a process boundary and the
 * remote side can die. Callers should expect that on any invocation, not only on the report
 * methods.
 */
public interface IMonitor extends android.os.IInterface {

    /**
     * Takes no arguments, so its parcel carries nothing after the interface token.
     */
    void start() throws android.os.RemoteException;

    /**
     * The key goes over the wire as a single string, and the stub reads it back with readString.
     */
    void recordEvent(String key) throws android.os.RemoteException;

    void stop() throws android.os.RemoteException;

    /**
     * A null config is allowed: the proxy writes a 0 presence flag instead of the object, and the
     * stub then passes null to the implementation.
     */
    void setBlockConfig(BlockConfig config) throws android.os.RemoteException;

    void reportBlockInfo(BlockInfo info) throws android.os.RemoteException;

    /**
     * This method and flush are the only two whose proxy passes a reply parcel and then reads an
     * exception back from it. They are also the only two for which the stub writes
     * writeNoException.
     */
    void reportRealInfo(RealInfo info) throws android.os.RemoteException;

    void reportCompInfo(CompInfo info) throws android.os.RemoteException;

    void reportAppInfo(AppInfo info) throws android.os.RemoteException;

    /**
     * The boolean is carried as an int, 1 for true and 0 for false, followed by the channel
     * string.
     */
    void setDebugMode(boolean isDebug, String channel) throws android.os.RemoteException;

    /**
     * The parameters travel in declared order: a string, an int and two longs. Reordering them on
     * only one side makes the stub read the wrong values.
     */
    void recordTiming(String key, int type, long timeCost, long memoryCost) throws android.os.RemoteException;

    void recordDuration(String key, long duration) throws android.os.RemoteException;

    /**
     * Both booleans are encoded as 1 or 0 ints ahead of the message string. A call with true,
     * false and "x" therefore sends 1, 0, "x".
     */
    void recordState(boolean debug, boolean fileName, String message) throws android.os.RemoteException;

    void setTag(String pagePath) throws android.os.RemoteException;

    void setLabel(String label) throws android.os.RemoteException;

    void setMetricsWindowNames(MetricsWindowNames metricsWindowNames) throws android.os.RemoteException;

    void reportMetricsEntity(MetricsEntity metricsEntity) throws android.os.RemoteException;

    /**
     * Like reportRealInfo, the proxy for this call passes a reply parcel and reads an exception
     * from it once the call returns.
     */
    void flush() throws android.os.RemoteException;

    /**
     * listener
     */
    void registerListener(com.zaltatro.common.app.monitor.base.IMonitorListener listener) throws android.os.RemoteException;

    /**
     * The listener is sent as a strong binder rather than as a parcelable. A null listener is
     * written as a null binder, so asBinder is never called on null.
     */
    void unregisterListener(com.zaltatro.common.app.monitor.base.IMonitorListener listener) throws android.os.RemoteException;

    /**
     * Paired with endEvent by name. This interface does not check pairing; whether a name has a
     * matching begin is up to the implementation.
     */
    void beginEvent(String name) throws android.os.RemoteException;

    void endEvent(String name) throws android.os.RemoteException;

    /**
     * Sent under the code TRANSACTION_beginSession, and endSection is sent under
     * TRANSACTION_endSession. The method and constant names differ, but both sides use the same
     * constants.
     */
    void beginSection(String name) throws android.os.RemoteException;

    void endSection(String page) throws android.os.RemoteException;

    /**
     * This report and the four that follow share the parcelable pattern: a 1 or 0 presence int,
     * followed by the object's own fields only when it is non-null.
     */
    void reportHookPoint(HookPoint point) throws android.os.RemoteException;

    void reportBmpPoint(BmpPoint point) throws android.os.RemoteException;

    void reportIOPoint(IOPoint point) throws android.os.RemoteException;

    void reportViewPoint(ViewPoint point) throws android.os.RemoteException;

    void reportProviderPoint(ProviderPoint point) throws android.os.RemoteException;

    /**
     * Server-side base class: a concrete monitor extends it and implements the IMonitor methods,
     * and onTransact turns incoming parcels into calls on those methods. It also holds the shared
     * DESCRIPTOR and the transaction codes that the proxy uses.
     */
    abstract class MonitorStub extends Binder implements com.zaltatro.common.app.monitor.IMonitor {

        /**
         * Cast an IBinder object into an IMonitor interface,
         * generating a proxy if needed.
         */
        public static com.zaltatro.common.app.monitor.IMonitor asInterface(android.os.IBinder obj) {
            // A null binder yields a null IMonitor rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // Asks the binder for an implementation registered under DESCRIPTOR, which allows
            // calls to bypass parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards the cast in case the binder returned an IInterface of a
            // different type under this descriptor.
            if (((iin != null) && (iin instanceof IMonitor))) {
                return ((com.zaltatro.common.app.monitor.IMonitor) iin);
            }
            // No matching local interface was found, so every call goes through MonitorProxy and
            // is marshalled into parcels.
            return new com.zaltatro.common.app.monitor.IMonitor.MonitorStub.MonitorProxy(obj);
        }

        /**
         * Returns true for every code it recognises. Any other code falls through to
         * Binder.onTransact after the switch. Apart from INTERFACE_TRANSACTION, reportRealInfo and
         * flush, the handled cases write nothing into reply.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case below must read fields in exactly the order and with exactly the types its
            // proxy method writes them. A mismatch silently misreads the rest of the parcel.
            switch (code) {
                // Answers the standard interface query with DESCRIPTOR. This case does not call
                // enforceInterface first, because the query carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_start: {
                    // enforceInterface rejects a parcel whose leading interface token is not
                    // DESCRIPTOR. Every case below calls it before reading any argument.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    return true;
                }
                case TRANSACTION_recordEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // readString can return null if the sender wrote a null string, and that null
                    // reaches recordEvent unchanged.
                    _arg0 = data.readString();
                    this.recordEvent(_arg0);
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    return true;
                }
                case TRANSACTION_setBlockConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    BlockConfig _arg0;
                    // The leading int is the presence flag written by the proxy: nonzero means a
                    // BlockConfig follows and is rebuilt through its CREATOR, and 0 means the
                    // argument is null.
                    if ((0 != data.readInt())) {
                        _arg0 = BlockConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setBlockConfig(_arg0);
                    return true;
                }
                case TRANSACTION_reportBlockInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    BlockInfo _arg0;
                    // Same presence-flag pattern as setBlockConfig. The flag must be read before
                    // createFromParcel, otherwise the first field of BlockInfo would be taken as
                    // the flag.
                    if ((0 != data.readInt())) {
                        _arg0 = BlockInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportBlockInfo(_arg0);
                    return true;
                }
                case TRANSACTION_reportRealInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    RealInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = RealInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportRealInfo(_arg0);
                    // Writes an empty exception header into reply. The proxy's matching
                    // readException for this transaction then returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportCompInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    CompInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CompInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Passes the decoded CompInfo, or null when the flag was 0, to the subclass
                    // implementation.
                    this.reportCompInfo(_arg0);
                    return true;
                }
                case TRANSACTION_reportAppInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    AppInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = AppInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The AppInfo follows the same flag-then-payload decoding as the other
                    // parcelable reports.
                    this.reportAppInfo(_arg0);
                    return true;
                }
                case TRANSACTION_setDebugMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Decodes the boolean as any nonzero int. The proxy only writes 1 or 0, so
                    // true comes back as true.
                    _arg0 = (0 != data.readInt());
                    java.lang.String _arg1;
                    // The channel string is read second because the proxy writes it after the
                    // boolean.
                    _arg1 = data.readString();
                    this.setDebugMode(_arg0, _arg1);
                    return true;
                }
                // The endEvent and beginEvent cases appear in code order, 9 and 10, not in the
                // order the interface declares them. The position of a case in the switch does not
                // matter, only its code.
                case TRANSACTION_endEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.endEvent(_arg0);
                    return true;
                }
                case TRANSACTION_beginEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.beginEvent(_arg0);
                    return true;
                }
                // Code TRANSACTION_beginSession dispatches to beginSection. Renaming one without
                // the other breaks the link between proxy and stub.
                case TRANSACTION_beginSession: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.beginSection(_arg0);
                    return true;
                }
                // The reads are string, int, long, long, which mirrors the proxy's writes for key,
                // type, timeCost and memoryCost.
                case TRANSACTION_recordTiming: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    long _arg2b;
                    _arg2b = data.readLong();
                    long _arg3b;
                    _arg3b = data.readLong();
                    this.recordTiming(_arg0, _arg1, _arg2b, _arg3b);
                    return true;
                }
                case TRANSACTION_recordDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    // The duration is read as a long, matching the proxy's writeLong.
                    _arg1 = data.readLong();
                    this.recordDuration(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_recordState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The two booleans come back as nonzero checks on two ints, in the order debug
                    // then fileName, followed by the message string.
                    _arg0 = (0 != data.readInt());
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    String _arg2;
                    _arg2 = data.readString();
                    this.recordState(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_setTag: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    // setTag and setLabel each carry one string and differ only in their
                    // transaction code.
                    this.setTag(_arg0);
                    return true;
                }
                case TRANSACTION_setLabel: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.setLabel(_arg0);
                    return true;
                }
                case TRANSACTION_setMetricsWindowNames: {
                    data.enforceInterface(DESCRIPTOR);
                    MetricsWindowNames _arg0;
                    // A nonzero flag means a MetricsWindowNames follows and is rebuilt through its
                    // CREATOR, and 0 passes null on.
                    if ((0 != data.readInt())) {
                        _arg0 = MetricsWindowNames.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setMetricsWindowNames(_arg0);
                    return true;
                }
                case TRANSACTION_reportMetricsEntity: {
                    data.enforceInterface(DESCRIPTOR);
                    MetricsEntity _arg0;
                    // MetricsEntity uses the same presence flag as the other parcelables.
                    if ((0 != data.readInt())) {
                        _arg0 = MetricsEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportMetricsEntity(_arg0);
                    return true;
                }
                case TRANSACTION_flush: {
                    data.enforceInterface(DESCRIPTOR);
                    // flush is run before the reply is written, so a caller waiting on the reply
                    // only gets it after this method returns.
                    this.flush();
                    // Together with the case for reportRealInfo, this is one of the two places
                    // that write into reply. Without it, the proxy's readException would read an
                    // empty reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    com.zaltatro.common.app.monitor.base.IMonitorListener _arg0;
                    // The listener arrives as a strong binder and is converted through
                    // MonitorListenerStub.asInterface, so the implementation receives an
                    // IMonitorListener rather than a raw IBinder.
                    _arg0 = com.zaltatro.common.app.monitor.base.IMonitorListener.MonitorListenerStub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    com.zaltatro.common.app.monitor.base.IMonitorListener _arg0;
                    // Unregistering decodes the binder the same way as registering. Matching this
                    // listener to an earlier registration is left to the implementation.
                    _arg0 = com.zaltatro.common.app.monitor.base.IMonitorListener.MonitorListenerStub.asInterface(data.readStrongBinder());
                    this.unregisterListener(_arg0);
                    return true;
                }
                // Code TRANSACTION_endSession dispatches to endSection, with the page string read
                // as its only argument.
                case TRANSACTION_endSession: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.endSection(_arg0);
                    return true;
                }
                case TRANSACTION_reportHookPoint: {
                    data.enforceInterface(DESCRIPTOR);
                    HookPoint _arg0;
                    // The hook-point cases from here to the end of the switch differ only in
                    // parcelable type and target method. Each one reads a presence flag and then
                    // calls CREATOR.createFromParcel when the flag is nonzero.
                    if ((0 != data.readInt())) {
                        _arg0 = HookPoint.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportHookPoint(_arg0);
                    return true;
                }
                case TRANSACTION_reportBmpPoint: {
                    data.enforceInterface(DESCRIPTOR);
                    BmpPoint _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = BmpPoint.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportBmpPoint(_arg0);
                    return true;
                }
                case TRANSACTION_reportIOPoint: {
                    data.enforceInterface(DESCRIPTOR);
                    IOPoint _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = IOPoint.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportIOPoint(_arg0);
                    return true;
                }
                case TRANSACTION_reportViewPoint: {
                    data.enforceInterface(DESCRIPTOR);
                    ViewPoint _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ViewPoint.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportViewPoint(_arg0);
                    return true;
                }
                case TRANSACTION_reportProviderPoint: {
                    data.enforceInterface(DESCRIPTOR);
                    ProviderPoint _arg0;
                    if ((0 != data.readInt())) {
                        // ProviderPoint is the last recognised code, 27 above
                        // FIRST_CALL_TRANSACTION.
                        _arg0 = ProviderPoint.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportProviderPoint(_arg0);
                    return true;
                }
            }
            // Codes not handled above, including system ones other than INTERFACE_TRANSACTION, are
            // left to Binder's default handling, whose return value is passed back unchanged.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side IMonitor used when the target binder has no local IMonitor. Every method
         * marshals its arguments into a fresh Parcel and sends it to mRemote under its
         * TRANSACTION_ code.
         */
        private static class MonitorProxy implements com.zaltatro.common.app.monitor.IMonitor {

            /**
             * The binder that every call is sent to. It is set once in the constructor and
             * returned by asBinder.
             */
            private android.os.IBinder mRemote;

            /**
             * Only asInterface creates this proxy, after ruling out a null binder and a local
             * implementation.
             */
            MonitorProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this proxy back over Binder refers
                // to the same remote object.
                return mRemote;
            }

            @Override
            public void start() throws android.os.RemoteException {
                // A new data parcel is taken for each call, and the finally block passes it to the
                // helper on every path, including when an exception is thrown.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    // Comes before any argument is written. The stub calls
                    // enforceInterface(DESCRIPTOR) before it reads arguments.
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // Passes a null reply and a last argument of 1. Every method here does the
                    // same except reportRealInfo and flush, which pass a reply parcel and 0.
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_start, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void recordEvent(String key) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // The key is the only payload after the token; the stub reads it back with
                    // readString.
                    _data.writeString(key);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_recordEvent, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void stop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_stop, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void setBlockConfig(BlockConfig config) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // Writes 1 and then the config's own fields when non-null, or just 0 when
                    // null. The stub's readInt makes the same choice, so null survives the round
                    // trip.
                    if ((config != null)) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_setBlockConfig, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportBlockInfo(BlockInfo info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        // Uses flags 0 for writeToParcel, so no parcelable write flags are set.
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportBlockInfo, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportRealInfo(RealInfo info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // A reply parcel is obtained because this call waits for the stub's
                // writeNoException.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Unlike most methods, this passes _reply and a last argument of 0 to the
                    // helper.
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportRealInfo, _data, _reply, 0);
                    // readException rethrows an exception reported in the reply header, and
                    // returns normally when the stub wrote writeNoException.
                    _reply.readException();
                } finally {
                    // Both parcels are handed to the helper in the finally block, the reply first,
                    // whether or not readException threw.
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportCompInfo(CompInfo info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        // Same presence-flag encoding as reportBlockInfo. The stub relies on the 1
                        // or 0 coming before the CompInfo fields.
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportCompInfo, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportAppInfo(AppInfo info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        // An AppInfo is written only after the flag 1. A null AppInfo sends just
                        // the flag 0.
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportAppInfo, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void setDebugMode(boolean isDebug, String channel) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // Encodes the boolean as 1 or 0, because the stub decodes it as a nonzero int.
                    _data.writeInt(((isDebug) ? (1) : (0)));
                    _data.writeString(channel);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_setDebugMode, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void endEvent(String name) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // endEvent sends only the name, under code 9.
                    _data.writeString(name);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_endEvent, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void beginEvent(String name) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // beginEvent sends only the name, under code 10.
                    _data.writeString(name);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_beginEvent, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void beginSection(String name) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    _data.writeString(name);
                    // beginSection sends TRANSACTION_beginSession, which the stub maps back to
                    // beginSection.
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_beginSession, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void recordTiming(String key, int type, long timeCost, long memoryCost) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // The write order key, type, timeCost, memoryCost must match the stub's
                    // readString, readInt, readLong, readLong.
                    _data.writeString(key);
                    _data.writeInt(type);
                    _data.writeLong(timeCost);
                    _data.writeLong(memoryCost);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_recordTiming, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void recordDuration(String key, long duration) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    _data.writeString(key);
                    // The duration is sent as a long after the key string.
                    _data.writeLong(duration);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_recordDuration, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void recordState(boolean debug, boolean fileName, String message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // Encodes debug and then fileName as 1 or 0 ints ahead of the message. For
                    // example, false, true and "m" send 0, 1, "m".
                    _data.writeInt(((debug) ? (1) : (0)));
                    _data.writeInt(((fileName) ? (1) : (0)));
                    _data.writeString(message);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_recordState, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void setTag(String pagePath) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // setTag writes the page path as a single string.
                    _data.writeString(pagePath);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_setTag, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void setLabel(String label) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // setLabel has the same layout as setTag, distinguished only by its
                    // transaction code.
                    _data.writeString(label);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_setLabel, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void setMetricsWindowNames(MetricsWindowNames metricsWindowNames) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // Same presence-flag encoding as the other parcelable setters, so a null
                    // metricsWindowNames reaches the implementation as null.
                    if ((metricsWindowNames != null)) {
                        _data.writeInt(1);
                        metricsWindowNames.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_setMetricsWindowNames, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportMetricsEntity(MetricsEntity metricsEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // Flag 1 plus the entity's fields when non-null, otherwise flag 0 alone.
                    if ((metricsEntity != null)) {
                        _data.writeInt(1);
                        metricsEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportMetricsEntity, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void flush() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // flush takes a reply parcel like reportRealInfo, because the stub writes
                // writeNoException after running flush.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // The data parcel holds only the token; flush has no arguments.
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_flush, _data, _reply, 0);
                    // readException rethrows an exception reported by the remote side, and
                    // otherwise returns once the reply has been read.
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void registerListener(com.zaltatro.common.app.monitor.base.IMonitorListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // Sends the listener's binder so the stub can rebuild an IMonitorListener. A
                    // null listener sends a null binder instead of calling asBinder.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_registerListener, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void unregisterListener(com.zaltatro.common.app.monitor.base.IMonitorListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // Encoded the same way as registerListener, so a register call and an
                    // unregister call with the same listener send the same binder.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_unregisterListener, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void endSection(String page) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    _data.writeString(page);
                    // Sent under TRANSACTION_endSession, which the stub maps to endSection.
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_endSession, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportHookPoint(HookPoint point) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    // The hook-point reports from here on all use flag 1 plus writeToParcel for a
                    // non-null point, and flag 0 for null.
                    if ((point != null)) {
                        _data.writeInt(1);
                        point.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportHookPoint, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportBmpPoint(BmpPoint point) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    if ((point != null)) {
                        _data.writeInt(1);
                        // BmpPoint follows the same flag-then-payload pattern as HookPoint.
                        point.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportBmpPoint, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportIOPoint(IOPoint point) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    if ((point != null)) {
                        _data.writeInt(1);
                        // IOPoint is encoded like the other points, which the stub's nonzero check
                        // on the flag relies on.
                        point.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportIOPoint, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportViewPoint(ViewPoint point) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    if ((point != null)) {
                        _data.writeInt(1);
                        // ViewPoint has the same encoding, under code 26.
                        point.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportViewPoint, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }

            @Override
            public void reportProviderPoint(ProviderPoint point) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, DESCRIPTOR);
                    if ((point != null)) {
                        _data.writeInt(1);
                        // ProviderPoint is the last transaction, code 27.
                        point.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, MonitorStub.TRANSACTION_reportProviderPoint, _data, null, 1);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }
        }

        /**
         * The interface token used by both sides, written ahead of each call's arguments and
         * checked by enforceInterface in onTransact. It must be identical in every process that
         * talks over this interface.
         */
        private final static String DESCRIPTOR = "com.zaltatro.common.app.monitor.IMonitor";

        /**
         * Codes are offsets from IBinder.FIRST_CALL_TRANSACTION, which is 1, so start is 1 and
         * reportProviderPoint is 28. Proxy and stub must agree on every offset.
         */
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_recordEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_setBlockConfig = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_reportBlockInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_reportRealInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_reportCompInfo = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_reportAppInfo = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_setDebugMode = (IBinder.FIRST_CALL_TRANSACTION + 8);

        /**
         * endEvent takes offset 9 and beginEvent takes 10, the reverse of their order in the
         * interface. Only the numeric value matters on the wire.
         */
        static final int TRANSACTION_endEvent = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_beginEvent = (IBinder.FIRST_CALL_TRANSACTION + 10);

        /**
         * This code carries beginSection calls despite its name.
         */
        static final int TRANSACTION_beginSession = (IBinder.FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_recordTiming = (IBinder.FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_recordDuration = (IBinder.FIRST_CALL_TRANSACTION + 13);

        static final int TRANSACTION_recordState = (IBinder.FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_setTag = (IBinder.FIRST_CALL_TRANSACTION + 15);

        static final int TRANSACTION_setLabel = (IBinder.FIRST_CALL_TRANSACTION + 16);

        static final int TRANSACTION_setMetricsWindowNames = (IBinder.FIRST_CALL_TRANSACTION + 17);

        static final int TRANSACTION_reportMetricsEntity = (IBinder.FIRST_CALL_TRANSACTION + 18);

        /**
         * flush, at offset 19, is one of the two codes for which the stub writes a reply.
         */
        static final int TRANSACTION_flush = (IBinder.FIRST_CALL_TRANSACTION + 19);

        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 20);

        static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 21);

        /**
         * This code carries endSection calls despite its name.
         */
        static final int TRANSACTION_endSession = (IBinder.FIRST_CALL_TRANSACTION + 22);

        static final int TRANSACTION_reportHookPoint = (IBinder.FIRST_CALL_TRANSACTION + 23);

        static final int TRANSACTION_reportBmpPoint = (IBinder.FIRST_CALL_TRANSACTION + 24);

        static final int TRANSACTION_reportIOPoint = (IBinder.FIRST_CALL_TRANSACTION + 25);

        static final int TRANSACTION_reportViewPoint = (IBinder.FIRST_CALL_TRANSACTION + 26);

        /**
         * The highest code, offset 27. A new transaction would need a fresh offset on both sides.
         */
        static final int TRANSACTION_reportProviderPoint = (IBinder.FIRST_CALL_TRANSACTION + 27);
    }
}
