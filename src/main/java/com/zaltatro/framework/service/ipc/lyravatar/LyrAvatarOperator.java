/*
 * Defines a Binder remote interface for lyric-avatar operations together with both sides of its
 * transport. Stub receives transactions in the service process and dispatches them to the abstract
 * methods. Proxy2 turns each client-side method call into a numbered transaction on a remote
 * IBinder. Stub.asInterface gives callers an instance: the local object when the binder lives in
 * their own process, and otherwise a Proxy2 wrapping it. Each transaction code pairs with one
 * method, and the proxy must write arguments in the same order the stub reads them. Every method
 * transaction is checked against the descriptor that the Stub constructor registers, and its reply
 * starts with an exception header before any result.
 */
package com.zaltatro.framework.service.ipc.lyravatar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.player.callback.LyricChangeListener;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Callers reach these methods through Proxy2, or directly on a Stub subclass when they share its
 * process. Each method declares RemoteException because the proxy path crosses a Binder call.
 */
public interface LyrAvatarOperator extends IInterface
{
    /**
     * Service-side base class: a subclass supplies the abstract methods, and onTransact decodes
     * each incoming parcel and calls them.
     */
    public static abstract class Stub extends Binder implements LyrAvatarOperator
    {
        /**
         * Returns null for a null binder. Returns the binder's own local object when
         * queryLocalInterface finds one that implements this interface, and otherwise a new
         * Proxy2. A fresh proxy is built on every call, so results for the same remote binder
         * should not be compared by identity.
         */
        public static LyrAvatarOperator asInterface(IBinder iBinder)
        {
            if(iBinder == null)
                return null;
            // The descriptor must match the one attached in the Stub constructor. Only then does a
            // same-process binder yield its local object, so such calls skip parceling entirely.
            IInterface iInterface = iBinder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
            // The instanceof test covers a local object registered under this descriptor that does
            // not implement the interface; such a binder falls through to a proxy.
            if(iInterface != null && (iInterface instanceof LyrAvatarOperator))
                return (LyrAvatarOperator)iInterface;
            else
                return new Proxy2(iBinder);
        }

        /**
         * The stub is itself the binder, so handing it to another process exposes this object.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Dispatches by transaction code. Each method case verifies the descriptor, reads
         * arguments in the order the proxy wrote them, and calls the method. It then writes a
         * no-exception header followed by any result; returning true marks the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            boolean showing;
            switch(code)
            {
            case 2: // '\002'
                // enforceInterface reads the interface token at the current parcel position and
                // throws SecurityException if it differs. It must therefore run before any
                // argument is read.
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                showing = isShowing();
                // The no-exception header is written before the result, so the proxy's
                // readException consumes it and then finds the value.
                reply.writeNoException();
                int showingValue;
                // Booleans travel as int 1 or 0, and the proxy decodes any nonzero value as true.
                if(showing)
                    showingValue = 1;
                else
                    showingValue = 0;
                reply.writeInt(showingValue);
                return true;

            case 3: // '\003'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                // A null string from the implementation is written as null and read back as null
                // by the proxy.
                String avatarUrl = getAvatarUrl();
                reply.writeNoException();
                reply.writeString(avatarUrl);
                return true;

            case 4: // '\004'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                // Longs are written with writeLong, and the proxy must read them with readLong;
                // reading any other width would misread the reply.
                long cacheSize = getCacheSize();
                reply.writeNoException();
                reply.writeLong(cacheSize);
                return true;

            case 5: // '\005'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                long lastUpdateTime = getLastUpdateTime();
                reply.writeNoException();
                reply.writeLong(lastUpdateTime);
                return true;

            case 6: // '\006'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                boolean enableAvatar;
                // Any nonzero int counts as true, mirroring how the proxy writes 1 or 0; for
                // example, a raw 2 would still enable.
                if(data.readInt() != 0)
                    enableAvatar = true;
                else
                    enableAvatar = false;
                setAvatarEnabled(enableAvatar);
                reply.writeNoException();
                return true;

            case 7: // '\007'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                boolean avatarEnabled = isAvatarEnabled();
                reply.writeNoException();
                int avatarEnabledValue;
                if(avatarEnabled)
                    avatarEnabledValue = 1;
                else
                    avatarEnabledValue = 0;
                reply.writeInt(avatarEnabledValue);
                return true;

            case 8: // '\b'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                boolean enableDownload;
                if(data.readInt() != 0)
                    enableDownload = true;
                else
                    enableDownload = false;
                setDownloadEnabled(enableDownload);
                reply.writeNoException();
                return true;

            case 9: // '\t'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                String lyricSource = getLyricSource();
                reply.writeNoException();
                reply.writeString(lyricSource);
                return true;

            // Void methods reply with only the no-exception header, which the proxy's
            // readException consumes.
            case 10: // '\n'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                clearAvatar();
                reply.writeNoException();
                return true;

            case 11: // '\013'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                // The timeout is read as a raw long with no range check here, so zero or negative
                // values reach setTimeout unchanged.
                long timeout = data.readLong();
                setTimeout(timeout);
                reply.writeNoException();
                return true;

            case 12: // '\f'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                boolean loading = isLoading();
                reply.writeNoException();
                // Here 0 is set up front and raised to 1 only when loading, giving the same
                // encoding as the other boolean replies.
                int loadingValue = 0;
                if(loading)
                    loadingValue = 1;
                reply.writeInt(loadingValue);
                return true;

            case 13: // '\r'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                boolean autoLoad;
                if(data.readInt() != 0)
                    autoLoad = true;
                else
                    autoLoad = false;
                setAutoLoad(autoLoad);
                reply.writeNoException();
                return true;

            case 14: // '\016'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                refresh();
                reply.writeNoException();
                return true;

            case 15: // '\017'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                // The offset is passed through unchecked; a negative value reaches setOffset as
                // sent.
                long offset = data.readLong();
                setOffset(offset);
                reply.writeNoException();
                return true;

            case 16: // '\020'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                long currentOffset = getOffset();
                reply.writeNoException();
                reply.writeLong(currentOffset);
                return true;

            case 17: // '\021'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                reset();
                reply.writeNoException();
                return true;

            case 18: // '\022'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                // The binder is read before the int because the proxy wrote them in that order;
                // swapping the reads would misparse both.
                LyricChangeListener listener = LyricChangeListener.LyricChangeListenerStub.asInterface(data.readStrongBinder());
                int type = data.readInt();
                boolean registered = registerCallback(listener, type);
                reply.writeNoException();
                int registeredValue;
                if(registered)
                    registeredValue = 1;
                else
                    registeredValue = 0;
                reply.writeInt(registeredValue);
                return true;

            case 19: // '\023'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                stopAvatar();
                reply.writeNoException();
                return true;

            // Case order in the switch does not matter. What matters is the pairing of code and
            // method, which must match the numbers Proxy2 sends; here code 1 goes to
            // getAvatarPath.
            case 1: // '\001'
                data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                String avatarPath = getAvatarPath();
                reply.writeNoException();
                reply.writeString(avatarPath);
                return true;

            // This case reads nothing from data and replies with only the descriptor string,
            // without enforceInterface or an exception header.
            case 1598968902: // INTERFACE_TRANSACTION
                reply.writeString("com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                return true;
            }
            // Unknown codes go to Binder.onTransact, which returns false for codes it does not
            // recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Registering this object under the descriptor is what lets asInterface return it directly
         * within the same process.
         */
        public Stub()
        {
            attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
        }

        private static class Proxy2 implements LyrAvatarOperator
        {

            /**
             * Returns the wrapped remote binder, so passing this proxy onward passes the service's
             * binder rather than the proxy.
             */
            public IBinder asBinder()
            {
                return remote;
            }

            public void clearAvatar()
                throws RemoteException
            {
                // Each call uses two parcels: data carries the request and reply receives the
                // answer.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    // Code 10 must equal the clearAvatar case in onTransact, or the service would
                    // run a different method.
                    l.a(remote, 10, data, reply, 0);
                    // readException rethrows an exception the service side reported, so a failure
                    // there surfaces here rather than being lost.
                    reply.readException();
                }
                finally
                {
                    // reply is passed to l.a before data, and this finally block runs whether the
                    // call succeeded or threw.
                    l.a(reply);
                    l.a(data);
                }
            }

            public void setTimeout(long timeout)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    // The long goes after the descriptor and is read back with readLong in case
                    // 11.
                    data.writeLong(timeout);
                    l.a(remote, 11, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public String getAvatarPath()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 1, data, reply, 0);
                    reply.readException();
                    // The string is read only after readException, because the reply begins with
                    // the exception header.
                    return reply.readString();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public boolean isShowing()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int decodes as true, matching the stub's 1 or 0.
                    return reply.readInt() != 0;
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public String getLyricSource()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 9, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public boolean isLoading()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 12, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public long getCacheSize()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 4, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public long getLastUpdateTime()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 5, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public long getOffset()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 16, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void setAutoLoad(boolean autoLoad)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    int value;
                    // True is sent as 1 and false as 0, matching the stub's nonzero test in case
                    // 13.
                    if(autoLoad)
                        value = 1;
                    else
                        value = 0;
                    data.writeInt(value);
                    l.a(remote, 13, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void setAvatarEnabled(boolean enabled)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    int value;
                    if(enabled)
                        value = 1;
                    else
                        value = 0;
                    data.writeInt(value);
                    l.a(remote, 6, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public boolean isAvatarEnabled()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 7, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void setDownloadEnabled(boolean enabled)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    int value;
                    if(enabled)
                        value = 1;
                    else
                        value = 0;
                    data.writeInt(value);
                    l.a(remote, 8, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void setOffset(long offset)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    data.writeLong(offset);
                    l.a(remote, 15, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public String getAvatarUrl()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public boolean registerCallback(LyricChangeListener listener, int type)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    // A null listener is sent as a null binder, so calling asBinder on it is
                    // avoided.
                    IBinder binder;
                    if(listener != null)
                        binder = listener.asBinder();
                    else
                        binder = null;
                    // Binder first, then int: this order must match the reads in case 18.
                    data.writeStrongBinder(binder);
                    data.writeInt(type);
                    l.a(remote, 18, data, reply, 0);
                    reply.readException();
                    // The result decodes like the other booleans, so nonzero means registered.
                    return reply.readInt() != 0;
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void refresh()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 14, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void reset()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    l.a(remote, 17, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void stopAvatar()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    l.a(data, "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService");
                    // Codes 1 to 19 are all in use, so a new method needs a fresh code on both
                    // sides.
                    l.a(remote, 19, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    l.a(reply);
                    l.a(data);
                }
            }

            /**
             * The service's binder, set once in the constructor and used by every transaction.
             */
            private IBinder remote;

            /**
             * Proxy2 is private to this interface, and asInterface is the only place that
             * constructs it.
             */
            Proxy2(IBinder remote)
            {
                this.remote = remote;
            }
        }
    }


    /**
     * When reached through onTransact, these methods run on the thread serving the Binder
     * transaction, so an implementation may be entered from several threads at once.
     */
    public abstract String getAvatarPath()
        throws RemoteException;

    public abstract boolean isShowing()
        throws RemoteException;

    public abstract String getAvatarUrl()
        throws RemoteException;

    public abstract long getCacheSize()
        throws RemoteException;

    public abstract long getLastUpdateTime()
        throws RemoteException;

    public abstract void setAvatarEnabled(boolean enabled)
        throws RemoteException;

    public abstract boolean isAvatarEnabled()
        throws RemoteException;

    public abstract void setDownloadEnabled(boolean enabled)
        throws RemoteException;

    public abstract String getLyricSource()
        throws RemoteException;

    public abstract void clearAvatar()
        throws RemoteException;

    public abstract void setTimeout(long timeout)
        throws RemoteException;

    public abstract boolean isLoading()
        throws RemoteException;

    public abstract void setAutoLoad(boolean autoLoad)
        throws RemoteException;

    public abstract void refresh()
        throws RemoteException;

    public abstract void setOffset(long offset)
        throws RemoteException;

    public abstract long getOffset()
        throws RemoteException;

    public abstract void reset()
        throws RemoteException;

    /**
     * Returns whether registration succeeded; type is passed through untouched, and its meaning is
     * up to the implementation.
     */
    public abstract boolean registerCallback(LyricChangeListener listener, int type)
        throws RemoteException;

    public abstract void stopAvatar()
        throws RemoteException;
}
