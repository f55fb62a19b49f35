package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder interface for the KTV player service. Each operation takes an int id, and every operation
 * uses its own fixed numeric code (1 to 23).
 */
public interface IKtvService extends IInterface {
	
	/**
	 * The stub object is itself the Binder, so a local instance needs no separate binder object.
	 */
	public static abstract class Stub extends Binder implements IKtvService {

		@Override
		public IBinder asBinder() {
			// Returning this means a local stub passed through writeStrongBinder is sent as
			// itself.
			return this;
		}

		/**
		 * Client-side implementation. Each method writes its arguments into a Parcel and passes
		 * that Parcel, together with the remote binder and its own code, to l.a.
		 */
		private static class Proxy2 implements IKtvService {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returning the wrapped binder means a proxy passed on to another call forwards
				// the original remote object instead of wrapping it again.
				return remote;
			}

			@Override
			public void setCompletionListener(int id,PlayerCompletionListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						// Every method passes the same descriptor string first, then its
						// arguments. Parcels are read sequentially, so the receiving side must
						// read the fields in exactly this order and with these types.
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						// A null listener is sent as a null binder rather than rejected. A
						// non-null listener is sent as its binder, never as the object itself.
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						// The code 1 is part of the wire contract with the receiving side.
						// Renumbering or reusing a code would route calls to the wrong operation.
						l.a(remote, 1, _data, _reply, 0);
						// The reply begins with an exception header, so this must run before any
						// result is read from _reply.
						_reply.readException();
					} finally {
						// This runs on every path, including when the call throws, so both parcels
						// obtained above are always passed to l.a afterwards.
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					// Every Throwable, checked or unchecked, goes through rethrow. Its result is
					// thrown, so the method never returns normally after a failure.
					throw rethrow(thrown);
				}
			}

			@Override
			public void setSeekCompletionListener(int id,PlayerSeekCompletionListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 2, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setErrorListener(int id,PlayerErrorListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 3, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setInfoListener(int id,OnPlayerInfoListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 4, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setInfo2Listener(int id,OnPlayerInfo2Listener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 5, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setPreparedListener(int id,OnPlayerPreparedListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 6, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setRecordStartListener(int id,OnPlayerStartRecordListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 7, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setBufferListener(int id,PlayerBufferListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 8, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setMergeListener(int id,MergeCompletionListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 9, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setStopListener(int id,OnPlayerStopListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 10, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setBufferingStartListener(int id,OnBufferingStartListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 11, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setBufferingEndListener(int id,OnBufferingEndListener listener)
					throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						_data.writeStrongBinder((listener != null ? listener.asBinder()
								: null));
						l.a(remote, 12, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public long getLongProperty(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					long _result;
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 13, _data, _reply, 0);
						_reply.readException();
						// The result is read after the exception header and is the only value in
						// the reply. Reading an int here instead of a long would misread the
						// reply.
						_result = _reply.readLong();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
					return _result;
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public long getLongStat(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					long _result;
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 14, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readLong();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
					return _result;
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public int getIntProperty(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 15, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
					return _result;
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public boolean isEnabled(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					boolean _result;
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 16, _data, _reply, 0);
						_reply.readException();
						// Any nonzero int reads as true; only 0 reads as false.
						_result = _reply.readInt() != 0;
					} finally {
						l.a(_reply);
						l.a(_data);
					}
					return _result;
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public int getIntStat(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 17, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
					return _result;
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public int getIntSetting(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 18, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
					return _result;
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public int getIntConfig(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 19, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
					return _result;
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public int getIntState(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 20, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
					return _result;
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void setModeValue(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 21, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@Override
			public void reset() throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						l.a(remote, 22, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			/**
			 * setPlaybackMode and setModeValue share the same layout, a single int after the
			 * descriptor. Only their codes, 23 and 21, tell them apart.
			 */
			@Override
			public void setPlaybackMode(int id) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(id);
						l.a(remote, 23, _data, _reply, 0);
						_reply.readException();
					} finally {
						l.a(_reply);
						l.a(_data);
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}
		}
	}

}
