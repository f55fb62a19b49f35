package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.ktv.framework.common.entity.KtvFileMediaProbeEntity;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * K歌服务接口
 */
public interface IKtvService extends IInterface {

	/**
	 * 本地 Stub
	 */
	public abstract class Stub extends Binder implements IKtvService {

		/**
		 * 远程服务代理
		 */
		private static class Proxy2 implements IKtvService {
			private IBinder remote;

			@Override
			public int getCount() throws RemoteException {
				try {
					// Both parcels are taken from the platform pool on every call, so no data
					// carries over from one call to the next.
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;

					// The finally block covers every exit, including an exception thrown by
					// readException, so both parcels are dealt with on every path.
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(this.remote, 93, _data, _reply, 0);
						// readException throws if the service side reported an exception, so
						// _result is only read from a reply that succeeded.
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}

					return _result;
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void setBandLevels(int levels[], int mode) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						// Parcel fields carry no names or types and are read back in the order
						// written, so the service side must read the array first and then mode. A
						// null array is written as length -1.
						_data.writeIntArray(levels);

						_data.writeInt(mode);

						l.a(this.remote, 94, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public int getPosition() throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(this.remote, 95, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}

					return _result;
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public int getDuration2() throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(this.remote, 96, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}

					return _result;
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public int getRepeatMode() throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(this.remote, 97, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}

					return _result;
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void setLooping(boolean looping) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						// Booleans travel as an int, 1 for true and 0 for false.
						_data.writeInt(looping ? 1 : 0);
						l.a(this.remote, 98, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void setTrackMuted(int index, boolean mute) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(index);
						// The order is index, then mute. Both arrive as plain ints, so swapping
						// them on either side would go unnoticed.
						_data.writeInt(mute ? 1 : 0);
						l.a(this.remote, 99, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public float getSpeed() throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					float _result;

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(this.remote, 100, _data, _reply, 0);
						_reply.readException();
						// The service side must write a float here, since a float and an int are
						// read back differently.
						_result = _reply.readFloat();
					} finally {
						l.a(_reply);
						l.a(_data);
					}

					return _result;
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void setSegments(int trackIndex, int[] times) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(trackIndex);
						// times may be null; it is then written as length -1, and the reading side
						// must expect that.
						_data.writeIntArray(times);
						l.a(this.remote, 101, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void setRegion(int trackIndex, int start, int end, boolean enable) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						// The four ints go out in the fixed order trackIndex, start, end, enable.
						// Swapping start and end would silently change the region, because nothing
						// marks which is which.
						_data.writeInt(trackIndex);
						_data.writeInt(start);
						_data.writeInt(end);
						_data.writeInt(enable ? 1 : 0);
						l.a(this.remote, 102, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void applyScores(int emTrack, double[] emValues, boolean fillMissing, boolean tide)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(emTrack);
						// The double array comes first, then the two flags as 1/0 ints, in
						// parameter order.
						_data.writeDoubleArray(emValues);
						_data.writeInt(fillMissing ? 1 : 0);
						_data.writeInt(tide ? 1 : 0);
						l.a(this.remote, 103, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void pause() throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(this.remote, 104, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public boolean isPlaying() throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					boolean _result;

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(this.remote, 105, _data, _reply, 0);
						_reply.readException();
						// Any non-zero value counts as true, not only 1.
						_result = _reply.readInt() != 0;
					} finally {
						l.a(_reply);
						l.a(_data);
					}

					return _result;
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void prepare(String file, boolean loop) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						// file may be null; writeString accepts null and it is read back as null.
						_data.writeString(file);
						_data.writeInt(loop ? 1 : 0);
						l.a(this.remote, 106, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public KtvFileMediaProbeEntity probeFile(String file) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeString(file);
						l.a(this.remote, 107, _data, _reply, 0);
						_reply.readException();
						// A leading int says whether an entity follows. 0 means the service sent
						// no entity, so probeFile can return null and callers must handle that.
						KtvFileMediaProbeEntity _result = _reply.readInt() != 0
								? KtvFileMediaProbeEntity.CREATOR.createFromParcel(_reply)
								: null;
						// Returning inside the try still runs the finally block, and it runs only
						// after the entity has been fully read from _reply.
						return _result;
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public KtvFileMediaProbeEntity getFileInfo(String file) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeString(file);
						l.a(this.remote, 108, _data, _reply, 0);
						_reply.readException();
						// This uses the same null flag as probeFile, so getFileInfo can also
						// return null.
						KtvFileMediaProbeEntity _result = _reply.readInt() != 0
								? KtvFileMediaProbeEntity.CREATOR.createFromParcel(_reply)
								: null;
						return _result;
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void setTrackEnabled(int trackIndex, boolean enabled) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(trackIndex);
						_data.writeInt(enabled ? 1 : 0);
						l.a(this.remote, 109, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public int getCurrentIndex() throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(this.remote, 110, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}

					return _result;
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void insertItem(int index, String path, int type, int timestamp) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(index);
						// The order is index, path, type, timestamp. The reading side must take an
						// int, a string and then two ints, or every later field shifts.
						_data.writeString(path);
						_data.writeInt(type);
						_data.writeInt(timestamp);
						l.a(this.remote, 111, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void removeItem(int index) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(index);
						l.a(this.remote, 112, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public long getTimestamp(int item) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(item);
						l.a(this.remote, 113, _data, _reply, 0);
						_reply.readException();
						// The reply carries a long, so the service must write it with writeLong.
						// This holds even though insertItem sends its timestamp as an int.
						return _reply.readLong();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void setItemName(int item, String name) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(item);
						// item goes before name. A null name is written and read back as null.
						_data.writeString(name);
						l.a(this.remote, 114, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void setItemPath(int item, String path) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(item);
						// This follows the same layout as setItemName, item first and then the
						// string. Only the call differs between the two.
						_data.writeString(path);
						l.a(this.remote, 115, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

			@Override
			public void deleteItem(int item) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(item);
						l.a(this.remote, 116, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			}

		}

	}

}
