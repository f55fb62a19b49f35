package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.lannefen.qmethod.pandoraex.c.l;

import java.util.List;

public interface IKtvService extends IInterface {

    abstract class Stub extends Binder implements IKtvService {

        /**
         * Client-side proxy: each method packs its arguments into a fresh data Parcel, hands it to
         * l.a with mRemote and an int, then unpacks the reply. That int differs per method,
         * covering 162 to 185 with each value used once.
         */
        private static class Proxy2 implements IKtvService {
            private IBinder mRemote;

            @Override
            public void setOpusList(List<KtvGenericOpus> opusList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // A null opusList goes out as a negative length, so the receiver sees null
                    // rather than an empty list. Each element is flattened through its own
                    // writeToParcel.
                    _data.writeTypedList(opusList);
                    l.a(mRemote, 165, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }


            @Override
            public int getCurrentIndex2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(mRemote, 168, _data, _reply, 0);
                    // Must come before reading the result: a failure on the remote side is
                    // rethrown here as an exception, and no result value is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }



            @Override
            public boolean isPlaying2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(mRemote, 163, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, not only 1.
                    _result = 0 != _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            @Override
            public List<KtvGenericOpus> getOpusList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<KtvGenericOpus> _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(mRemote, 166, _data, _reply, 0);
                    _reply.readException();
                    // Parcel gives back null rather than an empty list when the remote wrote a
                    // null list, so callers must handle both null and empty.
                    _result = _reply.createTypedArrayList(KtvGenericOpus.CREATOR);
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            @Override
            public void setCurrentIndex(int currentIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // A single int argument; no range check happens on this side, so any value,
                    // including negatives, is sent as is.
                    _data.writeInt(currentIndex);
                    l.a(mRemote, 167, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void setVoiceMode(int voiceMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(voiceMode);
                    l.a(mRemote, 169, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public KtvGenericOpus getCurrentOpus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                KtvGenericOpus _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(mRemote, 170, _data, _reply, 0);
                    _reply.readException();
                    // A leading int flags presence: 0 means the remote returned null and no opus
                    // follows, so the result is null; any other value means a KtvGenericOpus is
                    // parcelled right after the flag.
                    if (0 != _reply.readInt()) {
                        _result = KtvGenericOpus.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            @Override
            public void registerCallback(KtvVoicePlayCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // A null callback is sent as a null binder instead of failing here, so the
                    // remote side receives null.
                    _data.writeStrongBinder((null != callback ? callback.asBinder() : null));
                    l.a(mRemote, 171, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void unregisterCallback(KtvVoicePlayCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeStrongBinder((null != callback ? callback.asBinder() : null));
                    l.a(mRemote, 172, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void reportEvent(int event, int type, long keyId, int code, String msg)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // The remote reads arguments back in exactly this order and with these widths
                    // (int, int, long, int, String). Inserting, dropping or reordering a write
                    // shifts every field after it.
                    _data.writeInt(event);
                    _data.writeInt(type);
                    _data.writeLong(keyId);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    l.a(mRemote, 173, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public int execCommand(int method, Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(method);
                    // The int before the bundle tells the reader whether a Bundle follows. A null
                    // params sends only the 0, so the receiving side must check this flag before
                    // unparcelling anything.
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(mRemote, 174, _data, _reply, 0);
                    _reply.readException();
                    // The int result is read only after readException returns without throwing.
                    _result = _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            @Override
            public int getStatus(int method, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(method);
                    // A null value is written as a null string, so the remote reads null rather
                    // than an empty string.
                    _data.writeString(value);
                    l.a(mRemote, 175, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            @Override
            public void updateProgress(long progress, int duration, int totalduration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // The first value is a long and the other two are ints. Reading the long as an
                    // int on the other side would misalign both following values.
                    _data.writeLong(progress);
                    _data.writeInt(duration);
                    _data.writeInt(totalduration);
                    l.a(mRemote, 176, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void recordAction(long opusId, int actionType, String from) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeLong(opusId);
                    _data.writeInt(actionType);
                    _data.writeString(from);
                    l.a(mRemote, 177, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void setTagList(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // A null list is written as a negative length and arrives as null, not as an
                    // empty list.
                    _data.writeStringList(list);
                    l.a(mRemote, 178, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void setAudioEffect(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(mode);
                    l.a(mRemote, 179, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }


            @Override
            public void setSpeed(int speed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(speed);
                    l.a(mRemote, 180, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public long getPosition2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(mRemote, 181, _data, _reply, 0);
                    _reply.readException();
                    // The position is read as a long, so the remote must write a full long and not
                    // an int.
                    _result = _reply.readLong();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            @Override
            public void setAutoPlay(boolean autoplay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // A boolean travels as an int, 1 for true and 0 for false.
                    _data.writeInt((autoplay ? 1 : 0));
                    l.a(mRemote, 182, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void saveSetting(String key, String val) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeString(key);
                    _data.writeString(val);
                    l.a(mRemote, 183, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The caller's output array is only sent out and never read back from the reply, so
             * this call does not fill it in. Bytes come back only through the returned array,
             * which is null if the remote wrote a null array.
             */
            @Override
            public byte[] transferBytes(byte[] input, byte[] output) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeByteArray(input);
                    _data.writeByteArray(output);
                    l.a(mRemote, 164, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds only the returned array after the exception header; nothing
                    // else is read from it.
                    _result = _reply.createByteArray();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;

            }

            @Override
            public void setIndexValue(int cpuType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(cpuType);
                    l.a(mRemote, 162, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(mRemote, 184, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void saveSettingWithFlag(String key, String val, boolean toread) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeString(key);
                    _data.writeString(val);
                    // The flag is sent after both strings as an int, 1 for true and 0 for false.
                    _data.writeInt((toread ? 1 : 0));
                    l.a(mRemote, 185, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }
    }
}
