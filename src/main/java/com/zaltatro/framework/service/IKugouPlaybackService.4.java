package com.zaltatro.framework.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.lannefen.qmethod.pandoraex.c.l;

// Binder-side proxy that forwards playback calls to the remote playback service over IPC.
public interface IKugouPlaybackService extends IInterface {
	/**
	 * Base for the service side of this interface; asBinder hands back this object, so a local
	 * caller reaches the implementation directly.
	 */
	abstract class Stub extends Binder implements IKugouPlaybackService {

		@Override
		public IBinder asBinder() {
			// Returning this keeps asBinder consistent with the object that actually receives the
			// calls.
			return this;
		}

		/**
		 * Client-side stub holding the remote IBinder; each method packs its arguments into one
		 * Parcel, waits for a reply Parcel, and unpacks the result.
		 */
		private static class Proxy2 implements IKugouPlaybackService {
			private IBinder remote;

			@Override
			public IBinder asBinder() {
				// Gives out the wrapped remote binder, not the proxy, so callers compare and link
				// against the real endpoint.
				return this.remote;
			}

			Proxy2(IBinder iBinder) {
				this.remote = iBinder;
			}

			@Override
			public boolean hasPrevious() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						// The same descriptor string is passed first in every method, before any
						// argument, so all requests from this proxy carry the same header.
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Each method uses its own fixed code from 1 to 27; the remote side must
						// map the same numbers to the same operations, so renumbering or reusing a
						// code routes calls to the wrong method.
						l.a(this.remote, 1, obtain, obtain2, 0);
						// The reply starts with an exception header, so readException must run
						// before any return value is read; reading the value first would misread
						// the header as data.
						obtain2.readException();
						// Booleans come back as an int, and any nonzero value means true.
						return obtain2.readInt() != 0;
					} finally {
						// Both parcels go back in finally, reply first, so they are released even
						// when the call or the read throws.
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					// Every Throwable from packing, the call or unpacking ends up here, including
					// RemoteException.
					throw rethrow$(e);
				}
			}

			@Override
			public void setPlayMode5(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Arguments must be written after the descriptor and in the order the
						// remote side reads them; a single int here.
						obtain.writeInt(i);
						l.a(this.remote, 2, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setRepeatMode3(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 3, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setSeekMode(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 4, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setEqualizerMode(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 5, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public long getStartTime() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 6, obtain, obtain2, 0);
						obtain2.readException();
						// The reply value is a 64-bit long, so the remote side has to write
						// exactly a long for the read to line up.
						return obtain2.readLong();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public long getPlayedTime() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 7, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readLong();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public boolean isIndexValid(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 8, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readInt() != 0;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public String getArtist() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 9, obtain, obtain2, 0);
						obtain2.readException();
						// The reply string is read as written by the remote side and may come back
						// null.
						return obtain2.readString();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public String getAlbum() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 10, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readString();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public String getFileName() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 11, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readString();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public KGMusicWrapper getCurrentSong() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 12, obtain, obtain2, 0);
						obtain2.readException();
						// A leading int marks presence: 0 returns null without touching CREATOR,
						// nonzero means a KGMusicWrapper follows in the reply.
						return obtain2.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(obtain2) : null;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public boolean isPlayerReleased() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 13, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readInt() != 0;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setShuffle4(boolean z) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// The flag goes out as 1 or 0 so the remote side can decode it with a
						// plain int read.
						obtain.writeInt(z ? 1 : 0);
						l.a(this.remote, 14, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setLoop2(boolean z) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(z ? 1 : 0);
						l.a(this.remote, 15, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setCollected(boolean z) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(z ? 1 : 0);
						l.a(this.remote, 16, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public boolean isTrackLoaded() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 17, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readInt() != 0;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void openNow() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 18, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void closeNow() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 19, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void playWithIntent(Intent intent) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// A presence int comes before the intent: 1 is followed by the intent's
						// fields, while 0 stands alone so a null intent still yields a well-formed
						// request.
						if (intent != null) {
							obtain.writeInt(1);
							intent.writeToParcel(obtain, 0);
						} else {
							obtain.writeInt(0);
						}
						l.a(this.remote, 20, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setPlayIndex(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 21, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void enqueue(int i, boolean z) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// The index is written before the flag, and the remote side must read them
						// in that order; swapping them would read the flag as the index.
						obtain.writeInt(i);
						obtain.writeInt(z ? 1 : 0);
						l.a(this.remote, 22, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public boolean onAskStop() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 23, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readInt() != 0;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setVolume(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 24, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void setIntOption(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 25, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void requestFocus() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// No arguments and no return value; the reply is still checked so a
						// failure on the remote side surfaces here as an exception.
						l.a(this.remote, 26, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}

			@Override
			public void prepareNext() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 27, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw rethrow$(e);
				}
			}
		}
	}
}
