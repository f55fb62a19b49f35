package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.ugc.UgcTaskCallback;
import com.zaltatro.android.ugc.task.UgcTask;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.lannefen.qmethod.pandoraex.c.l;

import java.util.List;

/**
 * Binder contract for the playback service; each method maps to a fixed transaction code, and both
 * sides must agree on codes and argument order.
 */
public interface IKugouPlaybackService extends IInterface {

	public static abstract class Stub extends Binder implements
			IKugouPlaybackService {

		/**
		 * Client side of the contract; every call writes its arguments, sends them with its own
		 * transaction code and waits to read the reply.
		 */
		private static class Proxy2 implements IKugouPlaybackService {

			private IBinder remote;

			@Override
			public void addTaskItem(TaskItemEntity item) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The descriptor string goes first on every call and must equal the interface
					// name the receiving side checks.
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// A 1 or 0 flag goes before the object so the receiver knows whether to read
					// one; a null item sends only the 0.
					if (item != null) {
						data.writeInt(1);
						item.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// 559 to 584 are one code per method; renumbering or reusing a code sends
					// calls to the wrong method on the receiving side.
					l.a(remote, 559, data, reply, 0);
					// An exception raised on the service side is thrown here, so anything read
					// from the reply must come after this call.
					reply.readException();
				} finally {
					// The finally block runs on every path, including when the transaction or
					// readException throws.
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void setPlaybackMode2(int value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeInt(value);
					l.a(remote, 561, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void removeTaskItem(TaskItemEntity item) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					if (item != null) {
						data.writeInt(1);
						item.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					l.a(remote, 560, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void startScan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 562, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void stopScan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 563, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void lockScreen() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 564, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void unlockScreen() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 565, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void fastForward() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 566, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void setShuffle(boolean shuffle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// Booleans travel as ints, 1 for true and 0 for false.
					data.writeInt(shuffle ? 1 : 0);
					l.a(remote, 567, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void setPosition(int position) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeInt(position);
					l.a(remote, 568, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void addTracks(KGMusicWrapper[] trackArray, boolean reset)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// A null array is written as length -1, so the receiver can tell null from an
					// empty array.
					data.writeTypedArray(trackArray, 0);
					// The array comes before the reset flag; the receiver must read them in the
					// same order.
					data.writeInt(reset ? 1 : 0);
					l.a(remote, 569, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void addTracksAt(int index,
					KGMusicWrapper[] trackArray, boolean reset)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// The index comes before the array, so it is read first on the other side.
					data.writeInt(index);
					data.writeTypedArray(trackArray, 0);
					data.writeInt(reset ? 1 : 0);
					l.a(remote, 570, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void playSongs(KGMusicWrapper[] trackArray, boolean reset)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeTypedArray(trackArray, 0);
					data.writeInt(reset ? 1 : 0);
					l.a(remote, 571, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public String exportTracks(KGMusicWrapper[] trackArray,
					int exportTo, boolean isNew, boolean withUI)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// The field order is array, exportTo, isNew, withUI, and changing it moves
					// values into the wrong parameters.
					data.writeTypedArray(trackArray, 0);
					data.writeInt(exportTo);
					data.writeInt(isNew ? 1 : 0);
					data.writeInt(withUI ? 1 : 0);
					l.a(remote, 572, data, reply, 0);
					reply.readException();
					// The reply holds the exception header first and then the returned string,
					// which may be null.
					return reply.readString();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public String getCurrentTrackId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 573, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void addUgcTask(UgcTask ugcTask)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					if (ugcTask != null) {
						data.writeInt(1);
						ugcTask.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					l.a(remote, 574, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			/**
			 * Writes a long position under code 575; seekTo sends the same layout under 576, so
			 * only the code tells the two apart.
			 */
			@Override
			public void setProgress(long position)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeLong(position);
					l.a(remote, 575, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void seekTo(long position)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeLong(position);
					l.a(remote, 576, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void removeTracks(long[] trackIds)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// A null id array is written as length -1, the same as null typed arrays.
					data.writeLongArray(trackIds);
					l.a(remote, 577, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public List<UgcTask> getUgcTasks(int state)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeInt(state);
					l.a(remote, 578, data, reply, 0);
					reply.readException();
					// A list sent as null comes back as null rather than an empty list.
					return reply
							.createTypedArrayList(UgcTask.CREATOR);
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void clearUgcTasks() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 579, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void registerUgcTaskCallback(UgcTaskCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// A null callback is sent as a null binder, not skipped, so the receiver
					// always has a binder slot to read.
					data.writeStrongBinder((callback != null ? callback
							.asBinder() : null));
					l.a(remote, 580, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void unregisterUgcTaskCallback(UgcTaskCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// This has to send the same binder that was registered, because that binder is
					// how the receiver recognizes the callback.
					data.writeStrongBinder((callback != null ? callback
							.asBinder() : null));
					l.a(remote, 581, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void stopUgcSync() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 582, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public boolean containsTrack(
					KGMusicWrapper track) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					if (track != null) {
						data.writeInt(1);
						track.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					l.a(remote, 583, data, reply, 0);
					reply.readException();
					// Any nonzero int counts as true, matching the 1 or 0 booleans written by the
					// service.
					result = reply.readInt() != 0;
				} finally {
					l.a(reply);
					l.a(data);
				}
				return result;
			}

			@Override
			public int getQueueSize5() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				Integer result = 0;
				try {

					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 584, data, reply, 0);
					reply.readException();
					// The queue size is read only after readException has passed.
					result = reply.readInt();

				} finally {
					l.a(reply);
					l.a(data);
				}
				return result;
			}
		}

	}
}
