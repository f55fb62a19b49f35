package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder interface for the playback service; every method declares RemoteException because a call
 * can fail on the remote side.
 */
public interface IKugouPlaybackService extends IInterface {

	/**
	 * Abstract Binder base for the service; it holds the client-side proxy Proxy2.
	 */
	public static abstract class Stub extends Binder implements IKugouPlaybackService {

		/**
		 * Client-side proxy. Each method packs its arguments into one parcel, passes both parcels
		 * and a fixed code to l.a, then reads any reported exception before the reply value.
		 */
		private static class Proxy2 implements IKugouPlaybackService {
			private IBinder remote;

			@Override
			public int getQueueSize3() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					int readInt;
					try {
						// The interface name goes first in every method, before any argument. Keep
						// the string identical everywhere so both ends agree on which interface
						// the parcel belongs to.
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Each method uses its own code, 226 here. Codes in this proxy run from
						// 217 to 242 with no repeats, and the service side must map each number to
						// the same method.
						l.a(this.remote, 226, parcel, parcel2, 0);
						// readException comes before readInt so that a failure reported by the
						// service is raised instead of being read as the queue size.
						parcel2.readException();
						readInt = parcel2.readInt();
						return readInt;
					} finally {
						// Both parcels reach l.a on every path, including when readException
						// throws, reply first and then request.
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					// Any Throwable, RemoteException included, goes to rethrow$, and whatever it
					// returns is thrown.
					throw rethrow$(th);
				}
			}

			@Override
			public long getPlaybackTime() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 222, parcel, parcel2, 0);
						parcel2.readException();
						// The reply value is a long, so the service must write a long for code 222
						// or later reads misalign.
						return parcel2.readLong();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void insertTrack(String str, int i) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Argument order is part of the contract: the string first, then the int.
						// The reader must take them in the same order.
						parcel.writeString(str);
						parcel.writeInt(i);
						l.a(this.remote, 228, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void stop5() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 233, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public String getCurrentTitle() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 238, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readString();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void unregisterRemoteCallback(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// A null listener is sent as a null binder rather than failing here, so
						// the service receives null.
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 241, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public RadioEntry[] getRadioEntries() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 217, parcel, parcel2, 0);
						parcel2.readException();
						// The array is rebuilt through RadioEntry.CREATOR. createTypedArray
						// returns null when the service wrote a null array, so callers must handle
						// null as well as an empty array.
						return parcel2.createTypedArray(RadioEntry.CREATOR);
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void addRemoteListener(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 242, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void unregisterCallback(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 219, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void setPlaybackCallback(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 221, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void setParams(Bundle bundle) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Presence flag: 1 followed by the bundle's contents, or 0 alone for null.
						// The reader must check the flag before unpacking.
						if (bundle != null) {
							parcel.writeInt(1);
							bundle.writeToParcel(parcel, 0);
						} else {
							parcel.writeInt(0);
						}
						l.a(this.remote, 227, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void registerCallback(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 218, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void playNext4() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 234, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public boolean isBuffering3() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 230, parcel, parcel2, 0);
						parcel2.readException();
						// Any nonzero int counts as true and only 0 as false.
						return parcel2.readInt() != 0;
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void clearQueue2() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 225, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void setRingtone(SimpleRingtone simpleRingtone) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Same flag scheme as setParams: 1 plus the ringtone's fields, or 0 alone
						// when it is null.
						if (simpleRingtone != null) {
							parcel.writeInt(1);
							simpleRingtone.writeToParcel(parcel, 0);
						} else {
							parcel.writeInt(0);
						}
						l.a(this.remote, 231, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void playPrevious4() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 235, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void resume3() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 232, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public int getPlaybackState() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 237, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readInt();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void addListener(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 220, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public boolean saveRingtone(SimpleRingtone simpleRingtone) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// z is always true, so a reply of 0 gives false and any other value gives
						// true.
						boolean z = true;
						if (simpleRingtone != null) {
							parcel.writeInt(1);
							simpleRingtone.writeToParcel(parcel, 0);
						} else {
							parcel.writeInt(0);
						}
						l.a(this.remote, 239, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readInt() == 0 ? false : z;
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public boolean isShuffling() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 240, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readInt() != 0;
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void setSpeed2(float f) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// The speed travels as a float, so the reader must use readFloat for code
						// 236.
						parcel.writeFloat(f);
						l.a(this.remote, 236, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void setAudioSession(int i) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// The session id is written as a plain int with no presence flag, so every
						// int value, including 0 and negatives, reaches the service unchanged.
						parcel.writeInt(i);
						l.a(this.remote, 224, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public void setFadeMs(int i) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeInt(i);
						l.a(this.remote, 223, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}

			@Override
			public boolean isPlaying8() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 229, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readInt() != 0;
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw rethrow$(th);
				}
			}
		}
	}
}
