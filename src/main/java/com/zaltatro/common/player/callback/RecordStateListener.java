/*
 * Defines a Binder callback interface for recording events and the Stub that receives it:
 * onTransact checks the interface token, reads any arguments and calls the matching method on the
 * subclass.
 */
package com.zaltatro.common.player.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RecordStateListener extends IInterface {
    /**
     * Registers under the descriptor in its constructor, so queryLocalInterface on this binder
     * returns the Stub itself in the same process.
     */
    abstract class Stub extends Binder implements RecordStateListener {

        public Stub() {
            this.attachInterface(this,"com.zaltatro.common.player.manager.IRecordStateListener");
        }
        /**
         * Codes map as 1 onRecordProgress, 2 onRecordStart, 3 onRecordPause, 4 onRecordResume, 5
         * onRecordStop, 6 onRecordError; a sender must use these numbers and write the arguments
         * in the order they are read.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IRecordStateListener");
                    // The two ints are read left to right as currentPositionMS then
                    // totalDurationMS.
                    this.onRecordProgress(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IRecordStateListener");
                    this.onRecordStart();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IRecordStateListener");
                    this.onRecordPause();
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IRecordStateListener");
                    this.onRecordResume();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IRecordStateListener");
                    this.onRecordStop();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.zaltatro.common.player.manager.IRecordStateListener");
                    // what then extra, in the order the sender wrote them.
                    this.onRecordError(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Answers the descriptor query with the descriptor string only, without checking a
                // token.
                case 1598968902: {
                    reply.writeString("com.zaltatro.common.player.manager.IRecordStateListener");
                    return true;
                }

                // Other codes fall through to Binder's own handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }

    void onRecordStart()throws RemoteException;

    void onRecordProgress(int currentPositionMS, int totalDurationMS)throws RemoteException;

    void onRecordPause()throws RemoteException;

    void onRecordError(int what, int extra)throws RemoteException;

    void onRecordResume()throws RemoteException;

    void onRecordStop()throws RemoteException;
}
