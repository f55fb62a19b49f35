package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.ktv.framework.common.entity.ByteData;

/**
 * Binder interface for the KTV service. Each proxy method packs its arguments in a fixed order and
 * sends them with its own code, from 117 to 140. The receiving side has to read the arguments in
 * the same order and types, so changing any method's layout means changing both sides together.
 */
public interface IKtvService extends IInterface {

    /**
     * Only the Proxy2 client half sits in this class. Any receiving dispatch has to use the same
     * codes and argument layouts as the methods below.
     */
    abstract class Stub extends Binder implements IKtvService {

        /*
         * Client-side proxy: forwards each call to the remote service over Binder
         * (through the pandoraex hooks) and unwraps the reply.
         */
        private static class Proxy2 implements IKtvService {
            /**
             * Every method below sends through this binder. Nothing in this class assigns it, so
             * it must be set before any call is made.
             */
            private IBinder remote;

            @Override
            public void sendStringAndLongs(int pipelineId, String kind, long startMs, long durationMs) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        // Every method writes this same descriptor string before any argument, so
                        // that every receiving side can check it first. It has to stay identical
                        // in all methods and match the receiving side exactly.
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(kind);
                        data.writeLong(startMs);
                        data.writeLong(durationMs);
                        // 117 selects this method on the receiving side. The last argument is 0
                        // rather than the one-way flag, so the call expects a reply, and the
                        // readException on the next line depends on that reply.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 117, data, reply, 0);
                        // Runs before any result is read, so a failure reported by the service
                        // surfaces here as an exception, not as a bogus return value.
                        reply.readException();
                    } finally {
                        // Reply is released before data. The finally block also runs on the early
                        // return in the query methods, so neither parcel is released twice or left
                        // unreleased.
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    // Any Throwable, including one raised while releasing the parcels, is passed
                    // to rethrow$. Callers should not expect the raw exception type to come
                    // through unchanged.
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendString118(int pipelineId, String url) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(url);
                        // A null url is written as a null string, so the receiving side must
                        // tolerate null here.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 118, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendInt119(int pipelineId, int cropMode) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(cropMode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 119, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendInt120(int pipelineId, int textureMode) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(textureMode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 120, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendFlag121(int pipelineId, boolean isLive) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        // A boolean travels as an int, 1 or 0. Readers treat any non-zero value as
                        // true, so 1 and 0 are the only values written.
                        data.writeInt(isLive ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 121, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean queryFlag(int pipelineId) throws RemoteException {
                try {
                    boolean result;
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 122, data, reply, 0);
                        reply.readException();
                        // Any non-zero int reads as true, mirroring the 1 or 0 encoding used for
                        // boolean arguments.
                        result = reply.readInt() != 0;
                        // Returning inside the try still runs the finally block, so the reply is
                        // read fully before the parcel is released.
                        return result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void trigger123() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 123, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void trigger124() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 124, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void exchangeByteData(ByteData res) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // The leading int is a presence marker, 1 for an object and 0 for null.
                        // The receiving side has to read this marker before it tries to unparcel a
                        // ByteData.
                        if (res != null) {
                            data.writeInt(1);
                            // Flags 0 means a plain write. The receiving side must unparcel in the
                            // matching order.
                            res.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 125, data, reply, 0);
                        reply.readException();
                        // the service sends the buffer back filled in
                        if (reply.readInt() != 0) {
                            // The reply uses the same presence-marker layout: an int, then the
                            // ByteData fields if that int is non-zero.
                            res.readFromParcel(reply);
                        }
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendInt126(int pipelineId, int sensitivity) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(sensitivity);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 126, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendString127(int pipelineId, String language) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        // A null language is written as a null string. The proxy does no
                        // validation of its own.
                        data.writeString(language);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 127, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendString128(int pipelineId, String model) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(model);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 128, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendString129(int pipelineId, String text) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(text);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 129, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int queryInt() throws RemoteException {
                try {
                    int result;
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 130, data, reply, 0);
                        reply.readException();
                        // The reply holds exactly one int after the exception header.
                        result = reply.readInt();
                        return result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendInt131(int pipelineId, int delayStrategy) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(delayStrategy);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 131, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendFlag132(int pipelineId, boolean filterEnabled) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(filterEnabled ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 132, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendTwoFlags(int pipelineId, boolean primary, boolean filterEnabled) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(primary ? 1 : 0);
                        data.writeInt(filterEnabled ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 133, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendFlag134(int pipelineId, boolean enabled) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(enabled ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 134, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendText(String filePath) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeString(filePath);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 135, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendPipelineId(int pipelineId) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 136, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public long queryLong(int pipelineId) throws RemoteException {
                try {
                    long result;
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 137, data, reply, 0);
                        reply.readException();
                        result = reply.readLong();
                        return result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendIntsAndFlag(int fromPipeline, int toPipeline, boolean applyFilter) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(fromPipeline);
                        data.writeInt(toPipeline);
                        data.writeInt(applyFilter ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 138, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendInt139(int pipelineId, int windowMode) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(windowMode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 139, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void sendInt140(int pipelineId, int pixels) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(pixels);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 140, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }
        }
    }

}
