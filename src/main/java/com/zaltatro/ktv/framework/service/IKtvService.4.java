package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.ktv.framework.common.entity.RecordParam;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder interface for the karaoke service; each method crosses a process boundary, so its
 * arguments must be parcelable and every method can fail with a RemoteException.
 */
public interface IKtvService extends IInterface {
	abstract public static class Stub extends Binder implements IKtvService {
		// Binder proxy: each call writes its arguments to a Parcel and sends it to the
		// remote service; anything thrown on the way is rethrown unchecked.
		private static class Proxy2 implements IKtvService {
			/**
			 * Binder of the remote service; every proxy method sends through it.
			 */
			private IBinder remote;

			/**
			 * Every method below follows the same pattern: the interface name string, then the
			 * arguments in a fixed order, then a per-method number (24 to 45, all distinct).
			 */
			@Override
			public void setSegment(int startSegment, int setEndSegment)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						// The interface name string always goes first, before any argument, so the
						// receiving side can check which interface the call is meant for.
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						// The receiving side reads values back in the order they are written, so
						// write order and types are part of the protocol. Swapping startSegment
						// and setEndSegment here would silently exchange them on the other side.
						data.writeInt(startSegment);
						data.writeInt(setEndSegment);
						// The number 24 selects this method on the remote side; changing it
						// without changing the service breaks the pairing.
						l.a(remote, 24, data, reply, 0);
						// Parcel.readException rethrows here an exception the remote side wrote
						// into the reply, so remote failures reach the caller.
						reply.readException();
					}
					finally {
						// Runs even when the call or readException throws, so both parcels are
						// always handed back.
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void setLoopSegment(int startSegment, int setEndSegment)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(startSegment);
						data.writeInt(setEndSegment);
						l.a(remote, 25, data,
						        reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void configureAudio(int samplerate, int channels,
			        int inputTransLevel, int bitsPerFrame, int outBitRate)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(samplerate);
						data.writeInt(channels);
						data.writeInt(inputTransLevel);
						data.writeInt(bitsPerFrame);
						data.writeInt(outBitRate);
						l.a(remote,
						        26, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void setRoomTag(int roomId, String roomTag)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(roomId);
						// roomTag may be null; Parcel.writeString encodes null, and the reader
						// gets null back.
						data.writeString(roomTag);
						l.a(remote,
						        27, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void startRecording(int taskId, String path,
			        RecordParam recordParam) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(taskId);
						data.writeString(path);

						// Nullable parcelable convention: a 1 marker followed by the object, or a
						// lone 0 when it is null. The reader must check the marker before
						// unmarshalling, so the marker and the object stay together.
						if (recordParam != null) {
							data.writeInt(1);
							recordParam.writeToParcel(data, 0);
						}
						else {
							data.writeInt(0);
						}

						l.a(remote,
						        28, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void startUploadTask(int taskId, String path,
			        long publishId) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(taskId);
						data.writeString(path);
						// publishId is a long (8 bytes), so the reader has to read a long here;
						// reading an int would shift every later value.
						data.writeLong(publishId);
						l.a(remote,
						        29, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void uploadFileChunk(int taskId, KGFile mFile,
			        long startPostion, long endPosition) throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(taskId);
						// The same 1/0 null marker as for RecordParam; a null mFile sends only the
						// 0 int before the two positions.
						if (null != mFile) {
							_data.writeInt(1);
							mFile.writeToParcel(_data, 0);
						}
						else {
							_data.writeInt(0);
						}
						// Both positions are longs, so chunk offsets beyond the int range (about 2
						// GB) survive the trip.
						_data.writeLong(startPostion);
						_data.writeLong(endPosition);
						// one-way call: no reply parcel
						l.a(remote,
						        30, _data, null,
						        1);
					} finally {
						// No reply is read in this method, so errors raised inside the service
						// never come back here; only failures while sending reach the catch.
						l.a(_data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void startRecordingAt(int taskId, String path,
			        long startTime, RecordParam recordParam)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(taskId);
						data.writeString(path);
						// startTime is written before the RecordParam marker, unlike
						// startRecording, where the marker follows path directly; the two layouts
						// are not interchangeable.
						data.writeLong(startTime);

						if (recordParam != null) {
							data.writeInt(1);
							recordParam.writeToParcel(data, 0);
						}
						else {
							data.writeInt(0);
						}

						l.a(remote,
						        31, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void deleteRecord(int taskId, String tmpPcm)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(taskId);
						data.writeString(tmpPcm);
						l.a(remote,
						        32, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void setVolume(int trackIndex, float volume)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(trackIndex);
						// volume is sent as a float, while setPlaybackRate and setAudioEffect send
						// int values; the reader must use readFloat here.
						data.writeFloat(volume);
						l.a(remote,
						        33, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}

			@Override
			public void setPlaybackRate(int trackIndex, int rate) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(trackIndex);
						data.writeInt(rate);
						l.a(remote, 34, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}

			@Override
			public void setAudioEffect(int trackIndex, int audioEffect) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(trackIndex);
						data.writeInt(audioEffect);
						l.a(remote, 35, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void setRecordMode(int recordMode) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(recordMode);
						l.a(remote,
						        36, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void prepareRecording(int taskId, RecordParam recordParam)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(taskId);

						if (recordParam != null) {
							data.writeInt(1);
							recordParam.writeToParcel(data, 0);
						}
						else {
							data.writeInt(0);
						}

						l.a(remote,
						        37, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void setPlayerSource(int index, String path, int delay)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(index);
						data.writeString(path);
						data.writeInt(delay);
						l.a(remote,
						        38, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void addTrack(int index, String uuid, String playerSource,
			        int channel) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(index);
						data.writeString(uuid);
						data.writeString(playerSource);
						data.writeInt(channel);
						l.a(remote,
						        39, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			/**
			 * Seven values of mixed types; their order (int, String, String, int, long, long,
			 * String) must match the reader exactly, because Parcel stores no field names.
			 */
			@Override
			public void saveRecord(int index, String singPicPath,
			        String destFile, int delay, long recordId, long accompanyId,
			        String shareImgUrl) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(index);
						data.writeString(singPicPath);
						data.writeString(destFile);
						data.writeInt(delay);
						data.writeLong(recordId);
						data.writeLong(accompanyId);
						data.writeString(shareImgUrl);

						l.a(remote,
						        40, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void reportEvent(int index, String eventId, String value,
			        String event, String value2) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(index);
						data.writeString(eventId);
						data.writeString(value);
						data.writeString(event);
						data.writeString(value2);
						l.a(remote,
						        41, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void updateProgress(int index, String accompanyPath,
			        String sourcePath, int audioSource, long audioId,
			        long timestamp) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(index);
						data.writeString(accompanyPath);
						data.writeString(sourcePath);
						data.writeInt(audioSource);
						data.writeLong(audioId);
						data.writeLong(timestamp);
						l.a(remote,
						        42, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void updateRecordParam(int taskId, RecordParam recordParam)
			        throws RemoteException {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					try {
						l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
						_data.writeInt(taskId);
						// Same marker rule as prepareRecording. Sending 0 for a null recordParam
						// lets the service tell "no parameters" apart from an empty object.
						if ((recordParam != null)) {
							_data.writeInt(1);
							recordParam.writeToParcel(_data, 0);
						}
						else {
							_data.writeInt(0);
						}
						l.a(remote,
						        43, _data, _reply, 0);
						_reply.readException();
					}
					finally {
						l.a(_reply);
						l.a(_data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void setStartTime(int index, long startTime)
			        throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						data.writeInt(index);
						data.writeLong(startTime);
						l.a(remote,
						        44, data, reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
			
			@Override
			public void setAudioFlags(boolean audioSessionFlag,
			        boolean playFlag) throws RemoteException {
				try {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
						// Booleans go over as ints: true becomes 1 and false becomes 0, so the
						// reader must read two ints and treat nonzero as true.
						data.writeInt(audioSessionFlag ? 1 : 0);
						data.writeInt(playFlag ? 1 : 0);
						l.a(remote, 45, data,
						        reply, 0);
						reply.readException();
					}
					finally {
						l.a(reply);
						l.a(data);
					}
				}
				catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}
		}
	}
}
