/*
 * Defines a Binder callback interface for playback events, with both its sending and its receiving
 * side. A caller in another process holds a Proxy2, which packs each callback's arguments into a
 * Parcel and sends them under a fixed transaction code. The receiving Stub's onTransact checks the
 * interface token, reads the arguments back in the same order and invokes the matching method on
 * the subclass. asInterface chooses between the local object and a Proxy2. The codes 1 to 13
 * appear only in the two sides' switch and call sites, so they must change together.
 */
package com.zaltatro.common.player.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Every method declares RemoteException so one interface serves both local objects and Proxy2
 * calls across processes.
 */
public interface PlayStateListener extends IInterface {
    /**
     * Subclasses implement the callbacks; the Stub itself is the Binder object handed to other
     * processes.
     */
    abstract class Stub extends Binder implements PlayStateListener {

        /**
         * Registers this object under the descriptor, which lets queryLocalInterface find it when
         * the binder is used in the same process.
         */
        public Stub(){
            this.attachInterface(this,"com.zaltatro.common.player.manager.IPlayStateListener");
        }
        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a Proxy2 that forwards calls over the binder.
         */
        public static PlayStateListener asInterface(IBinder binder){
            if(binder ==null){
                return null;
            }
            // queryLocalInterface yields the object registered by attachInterface only for a
            // binder in this process; for a remote binder it returns null.
            IInterface localInterface = binder.queryLocalInterface("com.zaltatro.common.player.manager.IPlayStateListener");
            if(localInterface!=null && localInterface instanceof PlayStateListener){
                return (PlayStateListener)localInterface;
            }else{
                // A fresh Proxy2 is built on each call for a remote binder, so two results for the
                // same binder are distinct objects with the same asBinder().
                return new Proxy2(binder);
            }
        }


        /**
         * Codes map as 1 onPlay, 2 onPause, 3 onStop, 4 onBuffering, 5 onResume, 6 onComplete, 7
         * onProgress, 8 onSpeedChanged, 9 onInfo, 10 onSeekComplete, 11 onVolumeChanged, 12
         * onRelease, 13 onError; this order differs from the declaration order below, and Proxy2
         * sends the same numbers.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1: {
                    // enforceInterface throws SecurityException when the parcel carries a
                    // different interface token, so a mismatched caller never reaches the
                    // callback.
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onPlay();
                    // Writing no exception lets the caller's readException return normally; an
                    // exception thrown by the callback leaves onTransact before this line.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onPause();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onStop();
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onBuffering();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onResume();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onComplete();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    // Arguments are read in the order Proxy2 wrote them; Java evaluates the two
                    // readInt calls left to right, so the first int written becomes the first
                    // parameter.
                    this.onProgress(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onSpeedChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    // Two ints then a string, matching the write order in Proxy2.onInfo.
                    this.onInfo(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onSeekComplete();
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onVolumeChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onRelease();
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IPlayStateListener");
                    this.onError(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Answers the descriptor query by writing the descriptor string alone, without
                // checking a token or writing an exception header.
                case 1598968902: {
                    reply.writeString("com.zaltatro.common.player.manager.IPlayStateListener");
                    return true;
                }
                // Unknown codes go to Binder's own handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Sending side: each call obtains a data and a reply Parcel, passes the data parcel and
         * the descriptor to l.a, writes the arguments, passes the binder, the code, both parcels
         * and flag 0 to l.a, then checks the reply.
         */
        private static class Proxy2 implements PlayStateListener{

            /**
             * The binder of the receiving Stub; asBinder returns it rather than the proxy.
             */
            private IBinder remote;
            Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlay() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    l.a(remote, 1, obtain, obtain1, 0);
                    // readException rethrows an exception the receiving side recorded in the
                    // reply; after writeNoException it returns quietly.
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            @Override
            public void onPause() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    l.a(remote, 2, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            @Override
            public void onStop() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    l.a(remote, 3, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            @Override
            public void onBuffering() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    l.a(remote, 4, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            @Override
            public void onResume() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    l.a(remote, 5, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    l.a(remote, 6, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            /**
             * progress then bufferedSizeByte arrive as the interface's first and second
             * parameters, since values travel by position, not by name.
             */
            @Override
            public void onProgress(int progress, int bufferedSizeByte) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    obtain.writeInt(progress);
                    obtain.writeInt(bufferedSizeByte);
                    l.a(remote, 7, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            /**
             * speedKB then maxDownloadSpeedKB, read back under code 8 as the interface's speedKB
             * and bitRate.
             */
            @Override
            public void onSpeedChanged(int speedKB, int maxDownloadSpeedKB) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    obtain.writeInt(speedKB);
                    obtain.writeInt(maxDownloadSpeedKB);
                    l.a(remote, 8, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            /**
             * Same positional rule: current_position, total_duration and message arrive as what,
             * extra and extraMsg in that order; a null string is carried through by Parcel's
             * writeString and readString.
             */
            @Override
            public void onInfo(int current_position, int total_duration, String message) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    obtain.writeInt(current_position);
                    obtain.writeInt(total_duration);
                    obtain.writeString(message);
                    l.a(remote, 9, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            @Override
            public void onSeekComplete() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    l.a(remote, 10, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            /**
             * A single int; the Stub reads exactly one int for code 11.
             */
            @Override
            public void onVolumeChanged(int newVolume) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    obtain.writeInt(newVolume);
                    l.a(remote, 11, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            @Override
            public void onRelease() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    l.a(remote, 12, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }

            /**
             * what then extra, read back under code 13 in the same order.
             */
            @Override
            public void onError(int what, int extra) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain1 = Parcel.obtain();
                try {
                    l.a(obtain, "com.zaltatro.common.player.manager.IPlayStateListener");
                    obtain.writeInt(what);
                    obtain.writeInt(extra);
                    l.a(remote, 13, obtain, obtain1, 0);
                    obtain1.readException();
                } finally {
                    l.a(obtain1);
                    l.a(obtain);
                }
            }
        }
    }


    void onPlay() throws RemoteException;

    void onVolumeChanged(int newVolume) throws RemoteException;

    /**
     * Code 7; receives the two ints Proxy2.onProgress writes, in order.
     */
    void onProgress(int currentPositionMS, int totalDurationMS) throws RemoteException;

    /**
     * Code 9; extraMsg may be null.
     */
    void onInfo(int what, int extra, String extraMsg) throws RemoteException;

    void onBuffering() throws RemoteException;

    void onPause() throws RemoteException;

    void onError(int what, int extra) throws RemoteException;

    void onStop() throws RemoteException;

    void onSpeedChanged(int speedKB, int bitRate) throws RemoteException;

    void onComplete() throws RemoteException;

    void onResume() throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onRelease() throws RemoteException;
}
