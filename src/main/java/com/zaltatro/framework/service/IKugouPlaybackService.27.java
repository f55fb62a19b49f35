package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import com.zaltatro.common.notification.NotificationService;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * 播放相关的Interface
 */
public interface IKugouPlaybackService extends IInterface {

    /**
     * 停止录音
     */
    void stopRecording() throws android.os.RemoteException;

    /**
     * The answer travels as an int, and any nonzero value means true.
     */
    boolean isRecordingActive() throws android.os.RemoteException;

    /**
     * 设置播放
     */
    void setPlayMode2(int paramInt) throws android.os.RemoteException;

    /**
     * 设置静音
     */
    void setMute(boolean paramBoolean) throws android.os.RemoteException;

    /**
     * 效果设置Service
     */
    NotificationService getSoundEffect() throws android.os.RemoteException;

    /**
     * 清空播放队列
     */
    void clearQueue() throws android.os.RemoteException;

    /**
     * 保存播放队列
     */
    void saveQueue() throws android.os.RemoteException;

    /**
     * 恢复播放队列
     */
    void restoreQueue() throws android.os.RemoteException;

    /**
     * 播放队列
     */
    KGMusicWrapper[] getQueue() throws android.os.RemoteException;

    /**
     * The proxy sends this one-way. It returns without waiting and cannot report a failure on the
     * remote side.
     */
    void setBackground(boolean paramBoolean) throws android.os.RemoteException;

    /**
     * 判断是否已经添加过该歌曲
     */
    boolean containsSong(KGMusicWrapper paramBuyInfo) throws android.os.RemoteException;

    /**
     * 释放
     */
    void releaseAudio() throws android.os.RemoteException;

    /**
     * 获取当前歌名
     */
    String getCurrentSongName() throws android.os.RemoteException;

    /**
     * 是否有下一首
     */
    boolean hasNext() throws android.os.RemoteException;

    /**
     * 是否循环
     */
    void setLooping2(boolean paramBoolean) throws android.os.RemoteException;

    /**
     * 状态栏通知
     */
    void setNotificationEnabled(boolean paramBoolean) throws android.os.RemoteException;

    /**
     * The result may be null, because the reply is read with readString.
     */
    String getLyricsText() throws android.os.RemoteException;

    /**
     * 添加OnPlayerInfoListener
     */
    void addStateListener(int hashCode, OnPlayerInfoListener paramBuyInfoListener)
            throws android.os.RemoteException;

    /**
     * 设置“播放”的参数
     */
    void setPlaybackParams(int paramInt1, int paramInt2, boolean paramBoolean)
            throws android.os.RemoteException;

    /**
     * “低音”范围
     */
    void setBassRange(int paramInt1, int paramInt2) throws android.os.RemoteException;

    /**
     * Both ints are sent in parameter order, and nothing is returned.
     */
    void setCrossfade(int paramInt1, int paramInt2) throws android.os.RemoteException;

    /**
     * The two ints are sent in order, and the int the remote side replies with is returned
     * unchecked.
     */
    int getIndexRange(int paramInt1, int paramInt2) throws android.os.RemoteException;

    /**
     * The int goes ahead of the listener binder, and a null listener is sent as a null binder.
     */
    void addPlayerListener(int hashCode, OnPlayerPreparedListener paramBuyInfoListener)
            throws android.os.RemoteException;

    /**
     * The layout is the same as addPlayerListener: the int first, then the binder, which may be
     * null.
     */
    void addQueueListener(int hashCode, PlayerErrorListener paramBuyInfoListener)
            throws android.os.RemoteException;

    /**
     * Only the int is sent, and the call waits for the remote side to finish.
     */
    void deleteTrack(int hashCode) throws android.os.RemoteException;

    /**
     * The layout is the same as addPlayerListener: the int first, then the binder, which may be
     * null.
     */
    void addErrorListener(int hashCode, PlayerCompletionListener paramBuyInfoListener)
            throws android.os.RemoteException;

    /**
     * This takes no int, unlike the other add methods, so its wire layout is just the binder.
     */
    void addProgressListener(OnPlayerStartRecordListener paramOnPlayerStartRecordListener)
            throws android.os.RemoteException;

    /**
     * Binder base for this interface. DESCRIPTOR and the transaction codes below form the wire
     * contract shared with the remote side, so a change to any of them has to be made on both ends
     * at once.
     */
    abstract class Stub extends Binder implements IKugouPlaybackService {
        /**
         * This must equal the descriptor the remote side checks. Every proxy call passes it to l.a
         * before any argument is written.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.IKugouPlaybackService";

        /**
         * The codes run from 611 to 637 with no gaps and no duplicates. A method is identified
         * only by its number, so renumbering or reusing a code sends calls to a different remote
         * method.
         */
        static final int TRANSACTION_addErrorListener = 636;

        static final int TRANSACTION_addPlayerListener = 633;

        static final int TRANSACTION_addProgressListener = 637;

        static final int TRANSACTION_addQueueListener = 634;

        static final int TRANSACTION_addStateListener = 628;

        static final int TRANSACTION_clearQueue = 616;

        static final int TRANSACTION_containsSong = 621;

        static final int TRANSACTION_deleteTrack = 635;

        static final int TRANSACTION_getCurrentSongName = 623;

        static final int TRANSACTION_getIndexRange = 632;

        static final int TRANSACTION_getLyricsText = 627;

        static final int TRANSACTION_getQueue = 619;

        static final int TRANSACTION_getSoundEffect = 615;

        static final int TRANSACTION_hasNext = 624;

        static final int TRANSACTION_isRecordingActive = 612;

        static final int TRANSACTION_releaseAudio = 622;

        static final int TRANSACTION_restoreQueue = 618;

        static final int TRANSACTION_saveQueue = 617;

        static final int TRANSACTION_setBackground = 620;

        static final int TRANSACTION_setBassRange = 630;

        static final int TRANSACTION_setCrossfade = 631;

        static final int TRANSACTION_setLooping2 = 625;

        static final int TRANSACTION_setMute = 614;

        static final int TRANSACTION_setNotificationEnabled = 626;

        static final int TRANSACTION_setPlayMode2 = 613;

        static final int TRANSACTION_setPlaybackParams = 629;

        static final int TRANSACTION_stopRecording = 611;

        /**
         * Client-side proxy. Every method keeps the same order: obtain the parcels, pass data with
         * DESCRIPTOR to l.a, write the arguments, pass remote, the code, the parcels and the flags
         * to l.a, call readException, and only then read a result.
         */
        private static class Proxy2 implements IKugouPlaybackService {
            private IBinder remote;

            @Override
            public void stopRecording()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_stopRecording, data, _reply, 0);

                    // readException rethrows an exception recorded by the remote side. It must
                    // come before any result is read, because that record sits ahead of the result
                    // in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are handed to l.a inside finally, so this step still runs when
                    // the transaction or readException throws.
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public boolean isRecordingActive()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_isRecordingActive, data, _reply, 0);
                    _reply.readException();
                    // The boolean comes back as an int, and any nonzero value counts as true.
                    return _reply.readInt() != 0;
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setPlayMode2(int paramInt)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt(paramInt);

                    l.a(remote, TRANSACTION_setPlayMode2, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setMute(boolean paramBoolean)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    // Booleans go over the wire as 1 or 0 in a single int, here and in every other
                    // setter.
                    data.writeInt((paramBoolean) ? 1 : 0);

                    l.a(remote, TRANSACTION_setMute, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public NotificationService getSoundEffect()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_getSoundEffect, data, _reply, 0);

                    _reply.readException();
                    // The reply carries a binder rather than a value. It is turned into an
                    // interface through NotificationService.NotificationStub.asInterface.
                    return NotificationService.NotificationStub.asInterface(_reply.readStrongBinder());
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void clearQueue()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_clearQueue, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void saveQueue()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_saveQueue, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void restoreQueue()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_restoreQueue, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public KGMusicWrapper[] getQueue()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_getQueue, data, _reply, 0);

                    _reply.readException();
                    // createTypedArray returns null when the reply records a negative length.
                    // Callers must therefore handle null as well as an empty array.
                    return _reply.createTypedArray(KGMusicWrapper.CREATOR);
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setBackground(boolean paramBoolean)
                    throws android.os.RemoteException {
                // Only a request parcel is obtained here. The reply argument is null and
                // FLAG_ONEWAY is passed, so nothing is read back and no remote exception can be
                // rethrown to the caller.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt((paramBoolean) ? 1 : 0);
                    l.a(remote, TRANSACTION_setBackground, data, null, android.os.IBinder.FLAG_ONEWAY);

                } finally {
                    l.a(data);
                }
            }

            @Override
            public boolean containsSong(KGMusicWrapper paramBuyInfo)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    // A 1/0 presence marker comes before the object so that null can be sent. When
                    // the value is null, nothing follows the 0, and the receiver must check the
                    // marker before it reads the object.
                    if (paramBuyInfo != null) {
                        data.writeInt(1);
                        // Flag 0 means the write is not marked as a return value.
                        paramBuyInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    l.a(remote, TRANSACTION_containsSong, data, _reply, 0);

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void releaseAudio()
                    throws android.os.RemoteException {
                // Same one-way pattern as setBackground. The caller gets no confirmation and sees
                // no remote failure.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_releaseAudio, data, null, android.os.IBinder.FLAG_ONEWAY);

                } finally {
                    l.a(data);
                }
            }

            @Override
            public String getCurrentSongName()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_getCurrentSongName, data, _reply, 0);

                    _reply.readException();
                    // readString may yield null, so callers of this method can receive null.
                    _result = _reply.readString();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
                // The value is returned after finally. This has the same effect as returning
                // inside try, as the other methods do.
                return _result;
            }

            @Override
            public boolean hasNext()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_hasNext, data, _reply, 0);

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setLooping2(boolean paramBoolean)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt((paramBoolean) ? 1 : 0);

                    l.a(remote, TRANSACTION_setLooping2, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setNotificationEnabled(boolean paramBoolean)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt((paramBoolean) ? 1 : 0);

                    l.a(remote, TRANSACTION_setNotificationEnabled, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public String getLyricsText()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_getLyricsText, data, _reply, 0);

                    _reply.readException();
                    // The value may be null, as in getCurrentSongName.
                    _result = _reply.readString();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
                return _result;
            }

            @Override
            public void addStateListener(int paramInt, OnPlayerInfoListener paramBuyInfoListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // The int is written before the listener binder, and the remote side has to
                    // read them in that order.
                    data.writeInt(paramInt);
                    // A null listener is written as a null binder rather than skipped, so the
                    // field layout stays the same.
                    data.writeStrongBinder((paramBuyInfoListener != null) ? paramBuyInfoListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addStateListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setPlaybackParams(int paramInt1, int paramInt2, boolean paramBoolean)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // There are three fields in fixed order: the first int, the second int, then
                    // the boolean as 1 or 0.
                    data.writeInt(paramInt1);
                    data.writeInt(paramInt2);
                    data.writeInt((paramBoolean) ? 1 : 0);

                    l.a(remote, TRANSACTION_setPlaybackParams, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setBassRange(int paramInt1, int paramInt2)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    // Both ints are sent in parameter order, and swapping them changes their
                    // meaning on the remote side.
                    data.writeInt(paramInt1);
                    data.writeInt(paramInt2);

                    l.a(remote, TRANSACTION_setBassRange, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setCrossfade(int paramInt1, int paramInt2)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt(paramInt1);
                    data.writeInt(paramInt2);

                    l.a(remote, TRANSACTION_setCrossfade, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public int getIndexRange(int paramInt1, int paramInt2)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt(paramInt1);
                    data.writeInt(paramInt2);

                    l.a(remote, TRANSACTION_getIndexRange, data, _reply, 0);

                    _reply.readException();
                    // The int from the reply is returned as is, with no range check in this proxy.
                    return _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void addPlayerListener(int paramInt, OnPlayerPreparedListener paramBuyInfoListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    data.writeInt(paramInt);
                    data.writeStrongBinder((paramBuyInfoListener != null) ? paramBuyInfoListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addPlayerListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void addQueueListener(int paramInt, PlayerErrorListener paramBuyInfoListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    data.writeInt(paramInt);
                    data.writeStrongBinder((paramBuyInfoListener != null) ? paramBuyInfoListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addQueueListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void deleteTrack(int paramInt)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // Only the int is sent. The call waits for the reply, so a remote exception
                    // reaches the caller.
                    data.writeInt(paramInt);

                    l.a(remote, TRANSACTION_deleteTrack, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void addErrorListener(int paramInt, PlayerCompletionListener paramBuyInfoListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    data.writeInt(paramInt);
                    data.writeStrongBinder((paramBuyInfoListener != null) ? paramBuyInfoListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addErrorListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void addProgressListener(OnPlayerStartRecordListener paramOnPlayerStartRecordListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // Unlike the other add methods, no int is written here, and the binder is the
                    // only field.
                    data.writeStrongBinder((paramOnPlayerStartRecordListener != null) ? paramOnPlayerStartRecordListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addProgressListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }
        }
    }
}
