package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.kuqun.player.KuqunInfo;
import com.zaltatro.android.kuqun.player.KuqunPlayerCallback;
import com.zaltatro.android.kuqun.player.KuqunQuality;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder interface for the playback service. Every method is a synchronous call with flags 0, and
 * each has its own transaction code.
 */
public interface IKugouPlaybackService extends IInterface {
	public abstract class Stub extends Binder implements IKugouPlaybackService {
        // Client-side proxy: each call writes the interface token and arguments, then transacts with its code.
        private static class Proxy2 implements IKugouPlaybackService {
        	private IBinder remote;

        	@Override
        	public boolean isSupported() throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				boolean result;
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The codes run from 323 to 347 in declaration order, one per method. Keep
        				// each code unique and matched to its method, because a shifted or reused
        				// number sends the call to the wrong handler.
        				l.a(this.remote, 323, data, reply, 0);
        				// The reply starts with the exception header, so it must be read before
        				// any result value. If the other side reported an exception, it is raised
        				// here and the result is never read.
        				reply.readException();
        				// Any nonzero int counts as true, not just 1.
        				if (reply.readInt() != 0) {
        					result = true;
        				} else {
        					result = false;
        				}
        				return result;
        			} finally {
        				// This finally block runs on every path, including when the call or
        				// readException throws, so both parcels are handled exactly once per call.
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			// Every Throwable ends up here, including RemoteException from the call,
        			// exceptions re-raised by readException and runtime errors. Whatever rethrow
        			// returns is what the caller sees thrown.
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public boolean isEnabled2() throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				boolean result;
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				l.a(this.remote, 324, data, reply, 0);
        				reply.readException();
        				if (reply.readInt() != 0) {
        					result = true;
        				} else {
        					result = false;
        				}
        				return result;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setTrackListener(PlayStateListener callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// A null listener is written as a null binder rather than skipped, so the
        				// field count is the same either way.
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 325, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setSpeed(float speed) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The float is sent as given, with no range check on this side. NaN or
        				// negative values reach the receiver unchanged.
        				data.writeFloat(speed);
        				l.a(this.remote, 326, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setSortRange(int start, int end) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The order is start first, then end, and the receiver must read them in
        				// the same order. Nothing here checks that start is not greater than end.
        				data.writeInt(start);
        				data.writeInt(end);
        				l.a(this.remote, 327, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setSeekStep(int forward) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The step value is sent as given. Zero and negative values are not
        				// rejected here.
        				data.writeInt(forward);
        				l.a(this.remote, 328, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public int getStatus() throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				l.a(this.remote, 329, data, reply, 0);
        				reply.readException();
        				// The status int is returned as received, without mapping.
        				int value = reply.readInt();
        				return value;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void registerKuqunCallback(KuqunPlayerCallback callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// Register and unregister both send the callback's binder. The receiver
        				// gets the binder, not the Java object, so matching an unregister to its
        				// register depends on passing the same callback instance.
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 330, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void unregisterKuqunCallback(KuqunPlayerCallback callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 331, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void enterKuqunRoom(KuqunInfo info, KuqunPlayerCallback callback, String evevtId) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// A presence flag comes before the parcelable: 1 means the object's fields
        				// follow, 0 means nothing follows. The receiver must check the flag before
        				// reading. Otherwise a null info would shift the callback and evevtId
        				// fields.
        				if (info != null) {
        					data.writeInt(1);
        					info.writeToParcel(data, 0);
        				} else {
        					data.writeInt(0);
        				}
        				// The fields go in the order info, callback, then evevtId. Changing this
        				// order on one side only breaks decoding.
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				// A null evevtId is allowed. writeString encodes null distinctly from an
        				// empty string.
        				data.writeString(evevtId);
        				l.a(this.remote, 332, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void notifyKuqunEvent(int event, KuqunPlayerCallback callback, String evevtId) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The event int goes first, then the callback binder, then the id string.
        				data.writeInt(event);
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				data.writeString(evevtId);
        				l.a(this.remote, 333, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setKuqunQuality(KuqunQuality km) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// This uses the same 1/0 presence-flag convention as enterKuqunRoom. With
        				// a null km, only the 0 is written.
        				if (km != null) {
        					data.writeInt(1);
        					km.writeToParcel(data, 0);
        				} else {
        					data.writeInt(0);
        				}
        				l.a(this.remote, 334, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void clearKuqunState() throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				l.a(this.remote, 335, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void bindCallback(int msgCode, String song, KuqunPlayerCallback callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The fields go in the order msgCode, song, callback. removeCallback sends
        				// msgCode and callback but no song.
        				data.writeInt(msgCode);
        				data.writeString(song);
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 336, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void removeCallback(int msgCode, KuqunPlayerCallback callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeInt(msgCode);
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 337, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public boolean insertRecord(String hash, String name, long time) throws RemoteException {
        		try {
        			// The result starts as true and becomes false only when the reply int is
        			// exactly 0. This gives the same nonzero-is-true rule as isSupported.
        			boolean result = true;
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeString(hash);
        				data.writeString(name);
        				// Time is written as a 64-bit long, so the receiver must read a long here,
        				// not an int.
        				data.writeLong(time);
        				l.a(this.remote, 338, data, reply, 0);
        				reply.readException();
        				int value = reply.readInt();
        				if (value == 0) {
        					result = false;
        				}
        				return result;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setCoverUrl(String coverUrl) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeString(coverUrl);
        				l.a(this.remote, 339, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public boolean isSupportedMode(int mode) throws RemoteException {
        		try {
        			// The mode is sent unvalidated. The answer is true for any nonzero reply int.
        			boolean result = true;
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeInt(mode);
        				l.a(this.remote, 340, data, reply, 0);
        				reply.readException();
        				int value = reply.readInt();
        				if (value == 0) {
        					result = false;
        				}
        				return result;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setHeadphone(boolean enable) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The boolean travels as an int, 1 for true and 0 for false.
        				data.writeInt(enable ? 1 : 0);
        				l.a(this.remote, 341, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public boolean joinKuqun(KuqunInfo info) throws RemoteException {
        		try {
        			boolean result = true;
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// A null info is sent as a lone 0 flag. The boolean answer still comes
        				// from the reply, and is false only when the reply int is 0.
        				if (info != null) {
        					data.writeInt(1);
        					info.writeToParcel(data, 0);
        				} else {
        					data.writeInt(0);
        				}
        				l.a(this.remote, 342, data, reply, 0);
        				reply.readException();
        				int value = reply.readInt();
        				if (value == 0) {
        					result = false;
        				}
        				return result;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setDisplayMode(int type) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The type value is passed through without a range check.
        				data.writeInt(type);
        				l.a(this.remote, 343, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

            @Override
        	public void setArtistName(String name) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// A null name is allowed and is encoded distinctly from an empty name.
        				data.writeString(name);
        				l.a(remote, 344, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setAlbumName(String name) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeString(name);
        				l.a(remote, 345, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setChannels(int channels) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The channel count is sent as given. Zero and negative values are not
        				// filtered here.
        				data.writeInt(channels);
        				l.a(remote, 346, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}

        	@Override
        	public void setSource(String source) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeString(source);
        				l.a(remote, 347, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw rethrow(undeclared);
        		}
        	}
        }
	}
}
