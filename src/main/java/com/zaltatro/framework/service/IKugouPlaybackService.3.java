package com.zaltatro.framework.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.kuqun.bean.KGMusicFavWrapper;
import com.zaltatro.android.kuqun.bean.KuqunLyricSegment;
import com.zaltatro.android.kuqun.player.KuqunInfo;
import com.zaltatro.android.kuqun.player.KuqunQuality;
import com.zaltatro.android.ugc.task.UgcTask;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.player.callback.LyricChangeListener;
import com.zaltatro.common.player.callback.PlayerEventListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.framework.musicfees.entity.MusicTransParamEnenty;
import com.zaltatro.framework.musicfees.feesmgr.FeesCallback;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.entity.RunMaplocation;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;

import java.util.List;

/**
 * Binder contract for the playback service. Each method is reached through a fixed integer
 * transaction code. Sender and receiver must agree on that code, on the descriptor string, and on
 * the exact order and width of every value in the parcel.
 */
public interface IKugouPlaybackService extends IInterface {

    /**
     * Receiving side of the contract: a subclass supplies the method bodies, and this class turns
     * incoming parcels into calls. Renumbering or reordering a case without changing the sender
     * the same way sends a call to another method or misreads its arguments, with no error raised.
     */
    abstract class Stub extends Binder implements IKugouPlaybackService {

        // Unmarshals each transaction, calls the matching service method and writes the reply
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION, the query for this
            // binder's descriptor. It skips the switch and is answered after it. Every other code
            // goes through the switch.
            if (code != 1598968902) {
                // These locals start as null and are never assigned in this method. Each one is
                // the null fallback passed when the sender marks a parcelable argument as absent;
                // binder is the fallback written when no accessor exists.
                IBinder binder = null;
                RunMaplocation maplocation = null;
                UgcTask task = null;
                KuqunQuality quality = null;
                Channel channel = null;
                Intent intent = null;
                TaskItemEntity entity = null;
                Bundle bundle = null;
                KuqunInfo info = null;
                Initiator initiator = null;
                HashOffset offset = null;
                SimpleRingtone ringtone = null;
                KGFile file = null;
                KGMusic music = null;
                KGMusicWrapper wrapper = null;
                // flag stays false, so "readInt() != 0 ? true : flag" is just "readInt() != 0". An
                // int of 0 gives false; 1, -1 or any other nonzero int gives true.
                boolean flag = false;
                switch (code) {
                    case 1:
                        {
                            // enforceInterface must be the first read in every case. The sender
                            // puts its descriptor token at the front of data. A mismatched token
                            // throws SecurityException before any argument is read or any service
                            // method runs.
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isServiceReady() ? 1 : 0;
                            // The status header goes in before any result because the caller reads
                            // the exception status first and only then the return value. If the
                            // service method throws, this line is never reached.
                            reply.writeNoException();
                            // Booleans travel as ints, 1 for true and 0 for false. The caller
                            // turns any nonzero value back into true.
                            reply.writeInt(result);
                            return true;
                        }
                    case 2:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A plain int argument: four bytes read straight from data, with no
                        // presence marker and no range check here.
                        setPlayMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeatMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffleMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setQueueMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 6:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getServiceStartTime();
                            reply.writeNoException();
                            // A long result takes eight bytes. The caller must read it back with
                            // readLong; reading an int would leave four bytes unread.
                            reply.writeLong(result);
                            return true;
                        }
                    case 7:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getLastActiveTime();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 8:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isModeSupported(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 9:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getServiceVersion();
                            reply.writeNoException();
                            // A String result may be null. writeString records null as such, and
                            // the caller's readString returns null again, not an empty string.
                            reply.writeString(s);
                            return true;
                        }
                    case 10:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlayerName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 11:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlayerState();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 12:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getLastPlayedWrapper();
                            reply.writeNoException();
                            // A nullable parcelable result carries a leading presence int: 1
                            // followed by the object's own fields, or a lone 0 for null. The
                            // caller reads the int first to know whether anything follows.
                            if (result != null) {
                                reply.writeInt(1);
                                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks
                                // the object as being written as a return value.
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 13:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isQueueRestored() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 14:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One int carries the boolean. Per the rule on flag, any nonzero value
                        // switches the setting on.
                        setAutoPlay(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 15:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoNext(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 16:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setGaplessEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 17:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isGaplessEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 18:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        restoreQueue();
                        reply.writeNoException();
                        return true;
                    case 19:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        saveQueue();
                        reply.writeNoException();
                        return true;
                    case 20:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Intent argument uses the same presence int as parcelable results. A
                        // 0 passes null, because intent is never assigned. Any nonzero value is
                        // followed by the Intent's contents, read through Intent.CREATOR.
                        handleIntent(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : intent);
                        reply.writeNoException();
                        return true;
                    case 21:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekToIndex(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 22:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Java evaluates arguments left to right, so the index int is read before
                        // the boolean int. The sender must write them in the same order, or the
                        // index and flag trade places.
                        playAtIndex(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 23:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 24:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setStreamType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 25:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayerType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 26:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        releasePlayer();
                        reply.writeNoException();
                        return true;
                    case 27:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pause();
                        reply.writeNoException();
                        return true;
                    case 28:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaySource(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 29:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFadeDuration(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 30:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBufferSize(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 31:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop();
                        reply.writeNoException();
                        return true;
                    case 32:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKeepScreenOn(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 33:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The listener comes in as a strong binder and is wrapped into its
                            // interface. The int read after it must sit after the binder in the
                            // parcel. The boolean result goes back as 1 or 0.
                            int result = registerLyricChangeListener(LyricChangeListener.Stub.asInterface(data.readStrongBinder()), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 34:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Same layout as the lyric listener case: a binder first, then an int,
                            // with a 1 or 0 result.
                            int result = registerPlayerEventListener(PlayerEventListener.Stub.asInterface(data.readStrongBinder()), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 35:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 36:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 37:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getBufferedPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 38:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getCurrentMixId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 39:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPlayedDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 40:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The int argument is read and passed through as it is. What range is
                            // valid is left to the service method.
                            int result = canSkipTo(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 41:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        play();
                        reply.writeNoException();
                        return true;
                    case 42:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        next();
                        reply.writeNoException();
                        return true;
                    case 43:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 44:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The name enenty is kept as declared. A null result is sent as a
                            // single 0, with no fields after it.
                            MusicTransParamEnenty enenty = getMusicTransParam();
                            reply.writeNoException();
                            if (enenty != null) {
                                reply.writeInt(1);
                                enenty.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 45:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            HashOffset result = getHashOffset();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 46:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // createTypedArray reads a length, then one presence int and the fields of
                        // each element in turn. A length of -1 yields a null array and 0 an empty
                        // one; a null element inside the array arrives as null.
                        enqueue(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 47:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        previous();
                        reply.writeNoException();
                        return true;
                    case 48:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // This case writes nothing to reply: no status header and no result. Codes
                        // 49 to 55, 620 and 622 do the same. The sending side must not read a
                        // status or value back for these codes.
                        reportEvent(data.readString(), data.readString());
                        return true;
                    case 49:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // No status header is written. The presence int is followed by the
                        // wrapper's fields, or by nothing when it is 0, in which case null is
                        // passed.
                        notifyMusicChanged(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        return true;
                    case 50:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        notifyMusicUpdated(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        return true;
                    case 51:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder. No reply is written, so the caller
                        // gets no confirmation that it was stored.
                        setFeesCallback(FeesCallback.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 52:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // No reply for this code either. The caller cannot tell here whether any
                        // callback was set.
                        clearFeesCallback();
                        return true;
                    case 53:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One long is read, so the sender must write eight bytes. Nothing is
                        // written back.
                        notifyFeesResult(data.readLong());
                        return true;
                    case 54:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The listener type is named by its full package path. It arrives as a
                        // binder with no other argument, and no reply follows.
                        setTaskListener(com.zaltatro.framework.tasksys.TaskListener.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 55:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearTaskListener();
                        return true;
                    case 56:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        refreshNotification();
                        reply.writeNoException();
                        return true;
                    case 57:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getTrackName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 58:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getArtistName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 59:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getAlbumName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 60:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getFilePath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 61:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getAlbumId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 62:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getHash();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 63:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getTrackInfo(data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 64:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDisplayName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 65:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCoverUrl();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 66:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getSourcePath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 67:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getAudioId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 68:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getQueue();
                            reply.writeNoException();
                            // writeTypedArray writes -1 as the length for a null array, which
                            // createTypedArray on the other side turns back into null. Flag 1
                            // marks each element as a return value.
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 69:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Order on the wire: the path string, then an int, then the boolean int.
                        // The boolean is read last because it is the last argument.
                        playFromPath(data.readString(), data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 70:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The array comes first, with its length and per-element presence ints,
                        // and the boolean int follows its last element.
                        playQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 71:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        appendQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 72:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Five values in this order: array, boolean, int, boolean, boolean. Both
                        // "readInt() != 0" and the flag form mean nonzero is true, so all three
                        // booleans decode the same way.
                        playQueueAt(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0, data.readInt(),
                                data.readInt() != 0, data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 73:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three values: the array, then two boolean ints. Both booleans come after
                        // the whole array.
                        replaceQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 74:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Four values: array, boolean, int, boolean. The single plain int sits
                        // between the two booleans, so a sender that writes it first shifts every
                        // later value.
                        playQueueFrom(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0, data.readInt(),
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 75:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as the replace case: the array, then two boolean ints in
                        // parameter order.
                        insertQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 76:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int index. No bounds check happens here; an out-of-range value
                        // reaches the service method as it is.
                        removeFromQueue(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 77:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The first int read binds to the first parameter. Swapping them on
                            // the sending side swaps them here without any error.
                            KGMusicWrapper[] wrappers = getQueueRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 78:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in parameter order, with an array result. A null array goes
                            // back as length -1.
                            KGMusicWrapper[] wrappers = getHistoryRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 79:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string, then an int. The string's length prefix comes first, so
                            // the int is read only after all its characters.
                            int result = removeByHash(data.readString(), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 80:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints bound in order to the first and second parameters. Sending them
                        // reversed moves a different item with no error raised.
                        moveQueueItem(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 81:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getMimeType();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 82:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFileSize();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 83:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getBitrate();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 84:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFileId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 85:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in, one int out. The result is written as it is, with no
                            // mapping to a boolean.
                            int result = computeQueueOffset(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 86:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two longs, sixteen bytes in all. Writing ints here would shift the
                            // second value and anything after it.
                            int result = findQueuePosition(data.readLong(), data.readLong());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 87:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearQueue();
                        reply.writeNoException();
                        return true;
                    case 88:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isQueueEmpty() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 89:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isInitialized() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 90:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getQueueId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 91:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getQueueName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 92:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlaylistName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 93:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPlaylistId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 94:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int position, passed on unchecked.
                        setQueuePosition(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 95:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueuePosition();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 96:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaylistType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 97:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isShuffleEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 98:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRepeatEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 99:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getRepeatMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 100:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The int comes first, then the boolean int, matching the parameter order.
                        setRepeatModeWithSave(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 101:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isOnlineMusic() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 102:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getShuffleMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 103:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setQueueType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 104:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper argument has its own presence int. A 0 passes null, and
                            // the method's boolean answer still goes back as 1 or 0.
                            int result = containsMusic(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 105:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A single string. A null sent by the caller arrives as null.
                            int result = containsHash(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 106:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLoopEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 107:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLoopEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 108:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // createIntArray reads a length, then that many ints. A length of -1 gives
                        // a null array, and 0 an empty one.
                        removeIndices(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 109:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        reloadQueue();
                        reply.writeNoException();
                        return true;
                    case 110:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlaySourceName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 111:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLocalFile() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 112:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isStreaming() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 113:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long and then a string. The eight-byte long must come first on the
                        // wire.
                        updateMusicId(data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 114:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearHistory();
                        reply.writeNoException();
                        return true;
                    case 115:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long array in, and a plain int out, written without being turned
                            // into a boolean.
                            int result = removeMixIds(data.createLongArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 116:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // createStringArray reads a length and then each string. A length of
                            // -1 gives null, and single elements may be null.
                            int result = removeHashes(data.createStringArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 117:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaySourceName(data.readString());
                        reply.writeNoException();
                        return true;
                    case 118:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startBuffering();
                        reply.writeNoException();
                        return true;
                    case 119:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopBuffering();
                        reply.writeNoException();
                        return true;
                    case 120:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The path string comes in. The AudioInfo result uses the presence
                            // int, so null goes back as a lone 0.
                            AudioInfo result = readAudioInfo(data.readString());
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 121:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        openEffects();
                        reply.writeNoException();
                        return true;
                    case 122:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        closeEffects();
                        reply.writeNoException();
                        return true;
                    case 123:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEffectsEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 124:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetEffects();
                        reply.writeNoException();
                        return true;
                    case 125:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, bound in parameter order.
                        setEffectParam(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 126:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int array result. A null array goes back as length -1, and the
                            // caller's createIntArray returns null.
                            int[] is = getEffectParams();
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 127:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A MusicConInfo array, each element with its own presence int. Nothing
                        // comes back but the status.
                        setMusicConInfos(data.createTypedArray(MusicConInfo.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 128:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string key in. The MusicConInfo result is null-marked with 1 or 0.
                            MusicConInfo result = getMusicConInfo(data.readString());
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 129:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            MusicConInfo[] infos = getMusicConInfos();
                            reply.writeNoException();
                            // Array result with flag 1, written element by element. A null array
                            // goes back as -1.
                            reply.writeTypedArray(infos, 1);
                            return true;
                        }
                    case 130:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The array argument may be null (length -1), and the boolean answer
                            // goes back as 1 or 0.
                            int result = updateMusicConInfos(data.createTypedArray(MusicConInfo.CREATOR)) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 131:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSleepTimerActive() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 132:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getSleepTimerRemaining();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 133:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        cancelSleepTimer();
                        reply.writeNoException();
                        return true;
                    case 134:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSleepAfterSong() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 135:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getSleepTimerDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 136:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getSleepTimerStart();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 137:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSleepAfterSong(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 138:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isVolumeFadeEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 139:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 140:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        muteVolume();
                        reply.writeNoException();
                        return true;
                    case 141:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int, passed through with no clamping here.
                        setVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 142:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getMaxVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 143:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        adjustVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 144:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBalance(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 145:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqPreset(data.readString());
                        reply.writeNoException();
                        return true;
                    case 146:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getEqPreset();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 147:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setVolumeFadeEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 148:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isMuted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 149:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBalance();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 150:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getEqName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 151:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getCurrentWrapper();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 152:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two longs, read first then second, so the sender must write both as
                        // eight-byte values.
                        setPlayRange(data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 153:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAbRepeatEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 154:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile has a presence int. A 0 passes null, because file is never
                        // assigned.
                        playFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file);
                        reply.writeNoException();
                        return true;
                    case 155:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearPlayRange();
                        reply.writeNoException();
                        return true;
                    case 156:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getAudioFormat();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 157:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getChannelCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 158:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setHighQuality(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 159:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isHighQuality() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 160:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLowLatency(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 161:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLowLatency() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 162:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isHeadsetConnected() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 163:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getOutputDevice();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 164:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        prependQueue(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 165:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getUpcoming();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 166:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Channel uses the presence int. A 0 passes null, because channel is
                        // never assigned.
                        playChannel(data.readInt() != 0 ? Channel.CREATOR.createFromParcel(data) : channel);
                        reply.writeNoException();
                        return true;
                    case 167:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The Channel result is sent with the presence int, and with flag 1
                            // when present.
                            Channel result = getCurrentChannel();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 168:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setChannelIndex(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 169:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        nextChannel();
                        reply.writeNoException();
                        return true;
                    case 170:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        previousChannel();
                        reply.writeNoException();
                        return true;
                    case 171:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setChannelMode(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 172:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getChannelIndex();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 173:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isChannelMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 174:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startDlnaSearch();
                        reply.writeNoException();
                        return true;
                    case 175:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopDlnaSearch();
                        reply.writeNoException();
                        return true;
                    case 176:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaConnected() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 177:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 178:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaSearching() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 179:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 180:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDlnaEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 181:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaAvailable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 182:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = connectDlnaDevice(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 183:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = disconnectDlnaDevice(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 184:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRemoteOutput() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 185:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaDevice(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 186:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = renameDlnaDevice(data.readString(), data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 187:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = toggleDlnaPlayback(data.readInt() != 0 ? true : flag) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 188:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaMuted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 189:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDlnaDeviceName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 190:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One float takes four bytes. A sender writing an int here would be
                        // misread as a float with the same bits.
                        setDlnaVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 191:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekDlna(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 192:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaSeekable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 193:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getDlnaVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 194:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDlnaState(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 195:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDlnaMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 196:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDlnaDeviceId();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 197:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDlnaDeviceAddress();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 198:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            SSDPSearchInfo result = getSsdpSearchInfo();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 199:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Three strings, read in parameter order. The String result may be
                            // null and arrives as null.
                            String s = requestDlnaAction(data.readString(), data.readString(), data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 200:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaDeviceOnline(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 201:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFmPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 202:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFmPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 203:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playFm();
                        reply.writeNoException();
                        return true;
                    case 204:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseFm();
                        reply.writeNoException();
                        return true;
                    case 205:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopFm();
                        reply.writeNoException();
                        return true;
                    case 206:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        nextFm();
                        reply.writeNoException();
                        return true;
                    case 207:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        previousFm();
                        reply.writeNoException();
                        return true;
                    case 208:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        refreshFm();
                        reply.writeNoException();
                        return true;
                    case 209:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFmLoading() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 210:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFmMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 211:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFmDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 212:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFmPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 213:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekFm(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 214:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFmVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 215:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A RadioEntry array comes first, then an int. The int is read only after
                        // the last element's fields.
                        setRadioEntries(data.createTypedArray(RadioEntry.CREATOR), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 216:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The name entry is kept as declared. A null result goes back as a
                            // single 0.
                            RadioEntry entry = getCurrentRadioEntry();
                            reply.writeNoException();
                            if (entry != null) {
                                reply.writeInt(1);
                                entry.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 217:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The name entrys is kept as declared. A null array goes back as
                            // length -1.
                            RadioEntry[] entrys = getRadioEntries();
                            reply.writeNoException();
                            reply.writeTypedArray(entrys, 1);
                            return true;
                        }
                    case 218:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The state listener arrives as the only argument, a binder wrapped by its
                        // full type name.
                        addPlayStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 219:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removePlayStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 220:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The same listener type as the play-state case but a separate
                        // registration, so a binder added here must be removed through the FM
                        // removal code.
                        addFmStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 221:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeFmStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 222:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFmChannelId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 223:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFmChannel(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 224:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFmQuality(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 225:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearRadioEntries();
                        reply.writeNoException();
                        return true;
                    case 226:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getFmQuality();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 227:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Bundle has a presence int. A 0 passes null, because bundle is never
                        // assigned.
                        setFmExtras(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle);
                        reply.writeNoException();
                        return true;
                    case 228:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string and then an int, in parameter order.
                        playFmByKey(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 229:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRingtonePlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 230:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRingtonePrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 231:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The ringtone has a presence int. A 0 passes null, because ringtone is
                        // never assigned.
                        playRingtone(data.readInt() != 0 ? SimpleRingtone.CREATOR.createFromParcel(data) : ringtone);
                        reply.writeNoException();
                        return true;
                    case 232:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseRingtone();
                        reply.writeNoException();
                        return true;
                    case 233:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumeRingtone();
                        reply.writeNoException();
                        return true;
                    case 234:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRingtone();
                        reply.writeNoException();
                        return true;
                    case 235:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        releaseRingtone();
                        reply.writeNoException();
                        return true;
                    case 236:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRingtoneVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 237:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getRingtonePosition();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 238:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getRingtonePath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 239:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Same presence layout as the play-ringtone case, with a boolean
                            // answer as 1 or 0.
                            int result = isSameRingtone(data.readInt() != 0 ? SimpleRingtone.CREATOR.createFromParcel(data) : ringtone)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 240:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRingtonePaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 241:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        addRingtoneListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 242:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeRingtoneListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 243:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopPreview();
                        reply.writeNoException();
                        return true;
                    case 244:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two independent presence ints, each right before its own object. The
                        // literal null for the file and offset for the HashOffset both pass null
                        // when absent.
                        playPreview(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? HashOffset.CREATOR.createFromParcel(data) : offset);
                        reply.writeNoException();
                        return true;
                    case 245:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The two parcelables come first, each with its presence int, and then two
                        // longs. The longs are read only after the HashOffset's fields, or after
                        // its 0 marker.
                        playPreviewRange(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? HashOffset.CREATOR.createFromParcel(data) : offset,
                                data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 246:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, then two strings. The long's eight bytes come first.
                        playPreviewByHash(data.readLong(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 247:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings in parameter order.
                        playPreviewByPath(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 248:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then one int.
                        playPreviewWithType(data.readString(), data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 249:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The file's presence int and fields come first. The boolean int follows
                        // them, or follows the 0 marker directly when the file is absent.
                        playFileWithOption(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 250:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreviewPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 251:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean int comes first here and the plain int second, the reverse
                        // of several other cases.
                        setPreviewMode(data.readInt() != 0 ? true : flag, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 252:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreviewLoop(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 253:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pausePreview();
                        reply.writeNoException();
                        return true;
                    case 254:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreviewPaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 255:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreviewPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 256:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreviewLoop() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 257:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreviewMuted(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 258:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPreviewPosition();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 259:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            double result = getPreviewProgress();
                            reply.writeNoException();
                            // A double result takes eight bytes and must be read back with
                            // readDouble.
                            reply.writeDouble(result);
                            return true;
                        }
                    case 260:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPreviewDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 261:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumePreview();
                        reply.writeNoException();
                        return true;
                    case 262:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int array argument. A length of -1 on the wire passes null to the
                        // method.
                        setEqBands(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 263:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int[] is = getEqBands();
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 264:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getEqBandCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 265:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The int argument and the int result are both passed through
                            // unchanged.
                            int result = getEqBandLevel(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 266:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getEqMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 267:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 268:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string array, which may be null if the sender writes length -1.
                        setEqPresetNames(data.createStringArray());
                        reply.writeNoException();
                        return true;
                    case 269:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        applyEqPreset(data.readString());
                        reply.writeNoException();
                        return true;
                    case 270:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetEq();
                        reply.writeNoException();
                        return true;
                    case 271:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three values: an int, a boolean int, then the Initiator's presence int
                        // and fields. A 0 passes null, because initiator is never assigned.
                        setPlayModeFrom(data.readInt(), data.readInt() != 0 ? true : flag,
                                data.readInt() != 0 ? Initiator.CREATOR.createFromParcel(data) : initiator);
                        reply.writeNoException();
                        return true;
                    case 272:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Four values: int, boolean, int, and then the Initiator with its presence
                        // int. The second plain int sits between the boolean and the parcelable.
                        setPlayModeWithIndex(data.readInt(), data.readInt() != 0 ? true : flag, data.readInt(),
                                data.readInt() != 0 ? Initiator.CREATOR.createFromParcel(data) : initiator);
                        reply.writeNoException();
                        return true;
                    case 273:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetPlayMode();
                        reply.writeNoException();
                        return true;
                    case 274:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlayModeSource();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 275:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startRecord();
                        reply.writeNoException();
                        return true;
                    case 276:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRecordEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 277:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRecord();
                        reply.writeNoException();
                        return true;
                    case 278:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseRecord();
                        reply.writeNoException();
                        return true;
                    case 279:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRecording() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 280:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDesktopLyricEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 281:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDesktopLyricEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 282:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLockScreenLyricEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 283:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLockScreenLyricEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 284:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricOffset(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 285:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricLoaded() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 286:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricVisible(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 287:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        loadLyric(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 288:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Five values in order: string, long, int, boolean, int. Mixed widths mean
                        // any change in order or type on one side breaks every later read.
                        loadLyricWithOptions(data.readString(), data.readLong(), data.readInt(), data.readInt() != 0 ? true : flag,
                                data.readInt());
                        reply.writeNoException();
                        return true;
                    case 289:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then a long.
                        searchLyric(data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 290:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearLyric();
                        reply.writeNoException();
                        return true;
                    case 291:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        reloadLyric();
                        reply.writeNoException();
                        return true;
                    case 292:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricSearching() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 293:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaybackListener(com.zaltatro.framework.service.PlaybackListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 294:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricPath(data.readString());
                        reply.writeNoException();
                        return true;
                    case 295:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearPlaybackListener();
                        reply.writeNoException();
                        return true;
                    case 296:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricHash(data.readString());
                        reply.writeNoException();
                        return true;
                    case 297:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, bound to the first and second parameters in order.
                        setLyricColors(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 298:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricFontSize(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 299:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricLineCount(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 300:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricTranslationEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 301:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricTranslationEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 302:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricTransliterationEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 303:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricFont(data.readString());
                        reply.writeNoException();
                        return true;
                    case 304:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricTransliterationEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 305:
                        {
                            // The boolean answer is written as 1 or 0.
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = hasLyric() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 306:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The lyric state listener is registered separately from the play and FM
                        // ones. Its removal arrives under code 325.
                        addLyricStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 307:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricAlign(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 308:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile has a presence int, and null is passed when it is 0.
                        cacheFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file);
                        reply.writeNoException();
                        return true;
                    case 309:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic has a presence int. A 0 passes null, because music is never
                        // assigned.
                        playMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music);
                        reply.writeNoException();
                        return true;
                    case 310:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The wrapper's presence int and fields come first, then the boolean int.
                        playWrapper(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 311:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCacheSize(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 312:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        deleteCache(data.readString());
                        reply.writeNoException();
                        return true;
                    case 313:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then two ints, in parameter order.
                        cacheRange(data.readString(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 314:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isCaching() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 315:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startCache();
                        reply.writeNoException();
                        return true;
                    case 316:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopCache();
                        reply.writeNoException();
                        return true;
                    case 317:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearCache();
                        reply.writeNoException();
                        return true;
                    case 318:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCacheProgress();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 319:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCacheState();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 320:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCacheCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 321:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBufferPercent();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 322:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getNetworkType();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 323:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isNetworkAvailable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 324:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isWifiOnly() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 325:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeLyricStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 326:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A float speed is passed through as it is. No range is enforced here.
                        setPlaybackSpeed(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 327:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order.
                        setFadeInOut(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 328:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCrossfadeDuration(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 329:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCrossfadeDuration();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 330:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder. Unregistering uses code 331 with a
                        // binder for the same object.
                        registerKuqunCallback(com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 331:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unregisterKuqunCallback(com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 332:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three values: the KuqunInfo with its presence int, then a callback
                        // binder, then a string. The binder is read only after the KuqunInfo's
                        // fields, or after its 0 marker.
                        joinKuqun(data.readInt() != 0 ? KuqunInfo.CREATOR.createFromParcel(data) : info,
                                com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()),
                                data.readString());
                        reply.writeNoException();
                        return true;
                    case 333:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the callback binder, then a string. The binder sits in the
                        // middle here.
                        joinKuqunById(data.readInt(), com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()),
                                data.readString());
                        reply.writeNoException();
                        return true;
                    case 334:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KuqunQuality has a presence int. A 0 passes null, because quality is
                        // never assigned.
                        setKuqunQuality(data.readInt() != 0 ? KuqunQuality.CREATOR.createFromParcel(data) : quality);
                        reply.writeNoException();
                        return true;
                    case 335:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        leaveKuqun();
                        reply.writeNoException();
                        return true;
                    case 336:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a string, then the callback binder. Unlike the join-by-id
                        // case, the string comes before the binder here.
                        joinKuqunWithToken(data.readInt(), data.readString(),
                                com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 337:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the callback binder.
                        rejoinKuqun(data.readInt(), com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 338:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two strings, then a long, with a boolean answer as 1 or 0.
                            int result = sendKuqunMessage(data.readString(), data.readString(), data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 339:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunSource(data.readString());
                        reply.writeNoException();
                        return true;
                    case 340:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunMember(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 341:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunMuted(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 342:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The KuqunInfo uses its presence int, and a 0 passes null, because
                            // info is never assigned.
                            int result = isSameKuqun(data.readInt() != 0 ? KuqunInfo.CREATOR.createFromParcel(data) : info) ? 1
                                    : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 343:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunRole(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 344:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunName(data.readString());
                        reply.writeNoException();
                        return true;
                    case 345:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunCover(data.readString());
                        reply.writeNoException();
                        return true;
                    case 346:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunState(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 347:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunNotice(data.readString());
                        reply.writeNoException();
                        return true;
                    case 348:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getKuqunName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 349:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getKuqunCover();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 350:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The KGMusic result uses the presence int, so null goes back as a
                            // lone 0.
                            KGMusic result = getKuqunMusic();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 351:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The KGMusicFavWrapper result is null-marked with 1 or 0, and flag 1
                            // is used when it is present.
                            KGMusicFavWrapper result = getKuqunFavorite();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 352:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string key in. The favorite result is null-marked the same way.
                            KGMusicFavWrapper result = findKuqunFavorite(data.readString());
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 353:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunState();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 354:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 355:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 356:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunMode(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 357:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getKuqunQueue();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 358:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A KGMusicFavWrapper array result. A null array goes back as length
                            // -1.
                            KGMusicFavWrapper[] wrappers = getKuqunFavorites();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 359:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunMemberCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 360:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunRole();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 361:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKuqunHeartbeat();
                        reply.writeNoException();
                        return true;
                    case 362:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKuqunHeartbeat();
                        reply.writeNoException();
                        return true;
                    case 363:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 364:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunOwner(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 365:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearKuqunQueue();
                        reply.writeNoException();
                        return true;
                    case 366:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A KGMusic array, then an int array, then a long. Each array carries
                            // its own length, so the long comes after both.
                            int result = setKuqunQueue(data.createTypedArray(KGMusic.CREATOR), data.createIntArray(),
                                    data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 367:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLive() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 368:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunReconnecting() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 369:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Bundle, then the KGMusic, each with its own presence int, and last a
                        // KuqunLyricSegment array. The literal null for the Bundle and music for
                        // the KGMusic both pass null.
                        playKuqunMusic(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                data.createTypedArray(KuqunLyricSegment.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 370:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then an int read after its fields.
                        playKuqunMusicAt(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 371:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A KuqunLyricSegment array, which may be null when the length is -1.
                        setKuqunLyricSegments(data.createTypedArray(KuqunLyricSegment.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 372:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int array argument. Length -1 passes null.
                        setKuqunFlags(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 373:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunQuality();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 374:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunLatency();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 375:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunLowLatency(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 376:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then a playlist callback binder.
                        loadKuqunPlaylist(data.readString(), com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 377:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        cancelKuqunPlaylist();
                        reply.writeNoException();
                        return true;
                    case 378:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then the callback binder.
                        addKuqunMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 379:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The wrapper with its presence int, then the callback binder.
                        addKuqunWrapper(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 380:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile with its presence int, then the callback binder.
                        addKuqunFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 381:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKuqunLive();
                        reply.writeNoException();
                        return true;
                    case 382:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunLiveMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 383:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKuqunLive();
                        reply.writeNoException();
                        return true;
                    case 384:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveHash(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 385:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long argument here, not an int. The sender must write eight bytes.
                            int result = isKuqunLiveId(data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 386:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveStarted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 387:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLivePaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 388:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveMuted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 389:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveBuffering() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 390:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveError() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 391:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getKuqunLiveUrl();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 392:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getKuqunLiveMusic();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 393:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        addKuqunPlaylistCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 394:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeKuqunPlaylistCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 395:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then a long.
                        syncKuqunProgress(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 396:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The live callback uses the same binder type as the playlist callbacks
                        // but a separate code pair, 396 and 397.
                        addKuqunLiveCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 397:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeKuqunLiveCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 398:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunMicOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 399:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunSpeakerOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 400:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunRecording() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 401:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunEchoOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 402:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunAccompanyOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 403:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunPublishing() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 404:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunMicVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 405:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean int comes first, then a plain int.
                        setKuqunMicState(data.readInt() != 0 ? true : flag, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 406:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order.
                        setKuqunMixVolume(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 407:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order, with a layout like the mix volume case.
                        setKuqunVolumes(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 408:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKuqunPublish();
                        reply.writeNoException();
                        return true;
                    case 409:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKuqunPublish();
                        reply.writeNoException();
                        return true;
                    case 410:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKuqunMic();
                        reply.writeNoException();
                        return true;
                    case 411:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKuqunMic();
                        reply.writeNoException();
                        return true;
                    case 412:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a string.
                        sendKuqunCommand(data.readInt(), data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 413:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Four values with mixed widths: int, long, int, string. An int result
                            // comes back.
                            int result = sendKuqunRequest(data.readInt(), data.readLong(), data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 414:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int, then the Bundle with its presence int. A 0 passes null.
                            int result = sendKuqunBundle(data.readInt(),
                                    data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle);
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 415:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int and a string in. The String result may be null.
                            String s = queryKuqunValue(data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 416:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int and a string in, with a plain int result.
                            int result = queryKuqunState(data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 417:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then the callback binder.
                        insertKuqunMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 418:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile with its presence int, then the callback binder.
                        insertKuqunFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 419:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a boolean int.
                        setKuqunOption(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 420:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunAudioFocus() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 421:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getKuqunLiveDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 422:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 423:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 424:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 425:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMode(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 426:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvSong(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 427:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvScoring() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 428:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvScoring(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 429:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then an int.
                        prepareKtvSong(data.readString(), data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 430:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three ints in parameter order.
                        setKtvPitch(data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 431:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a byte array. The array's length prefix comes first, and
                        // -1 passes null.
                        writeKtvData(data.readInt(), data.readInt(), data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 432:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then two float arrays. Each array has its own length prefix,
                        // so their sizes need not match on the wire.
                        setKtvPitchData(data.readInt(), data.readInt(), data.createFloatArray(), data.createFloatArray());
                        reply.writeNoException();
                        return true;
                    case 433:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetKtv();
                        reply.writeNoException();
                        return true;
                    case 434:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvEarbackEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 435:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvEarbackEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 436:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvAccompanyVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 437:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvVoiceVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 438:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvTone(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 439:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvReverb(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 440:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetKtvEffects();
                        reply.writeNoException();
                        return true;
                    case 441:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float result takes four bytes and must be read back with
                            // readFloat.
                            float result = getKtvTone();
                            reply.writeNoException();
                            reply.writeFloat(result);
                            return true;
                        }
                    case 442:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvOriginalSinger() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 443:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvOriginalSinger(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 444:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvScore(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 445:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvHeadsetMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 446:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvHeadsetMode(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 447:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string in and a plain int out.
                            int result = getKtvSongScore(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 448:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvDenoiseEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 449:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvDenoiseEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 450:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvLineScore(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 451:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvSentenceScore(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 452:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvLyricLineCount(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 453:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvTotalScore();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 454:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvPaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 455:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvPaused(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 456:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float in and an int out. The int is written as it is, with no
                            // mapping to a boolean.
                            int result = setKtvVoiceGain(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 457:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setKtvMusicGain(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 458:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setKtvEchoLevel(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 459:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setKtvReverbLevel(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 460:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setKtvRoomSize(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 461:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Three ints, then a float, with an int result.
                            int result = configureKtvEffect(data.readInt(), data.readInt(), data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 462:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvEffectEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 463:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvEffectEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 464:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvBass(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 465:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvTreble(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 466:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMid(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 467:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvDelay(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 468:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvDecay(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 469:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvDamping(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 470:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvWidth(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 471:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        applyKtvEffects();
                        reply.writeNoException();
                        return true;
                    case 472:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvAutoTuneEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 473:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvAutoTuneEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 474:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two strings, then a string array, with an int result.
                            int result = startKtvMix(data.readString(), data.readString(), data.createStringArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 475:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Four strings in parameter order.
                            int result = startKtvMixFiles(data.readString(), data.readString(), data.readString(),
                                    data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 476:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string in and an int out.
                            int result = getKtvMixState(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 477:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvMixing() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 478:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvMixDone() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 479:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMixCancelled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 480:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMixQuality(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 481:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvMixProgress();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 482:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMixEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 483:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The listener arrives as a binder with no other argument. Its type is
                        // resolved in this package.
                        setServiceEventListener(ServiceEventListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 484:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getAudioEffectType();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 485:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAudioEffectType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 486:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isAudioEffectEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 487:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAudioEffectEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 488:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSurroundEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 489:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSurroundEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 490:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getSurroundMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 491:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSurroundMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 492:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBassBoostEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 493:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBassBoostEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 494:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = toggleVirtualizer(data.readInt() != 0 ? true : flag) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 495:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isVirtualizerEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 496:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setVirtualizerStrength(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 497:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two longs, two strings, then a callback binder. The binder is read last.
                        requestAudioPolicy(data.readLong(), data.readLong(), data.readString(), data.readString(),
                                com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 498:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two longs and two strings. The PolicyEntity result is null-marked
                            // with 1 or 0.
                            PolicyEntity result = getAudioPolicy(data.readLong(), data.readLong(), data.readString(),
                                    data.readString());
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 499:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A PolicyEntity array. A length of -1 passes null.
                        setAudioPolicies(data.createTypedArray(PolicyEntity.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 500:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getEffectLevel(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 501:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int, then a float, with an int result.
                            int result = setEffectLevel(data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 502:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float in and an int out.
                            int result = setBassStrength(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 503:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBassStrength();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 504:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getVirtualizerStrength();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 505:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getReverbPreset();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 506:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isReverbEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 507:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setReverbEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 508:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setReverbParam(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 509:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three floats, read in parameter order.
                        setSpatialPosition(data.readFloat(), data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 510:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSpatialEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 511:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two floats, read in parameter order.
                        setStereoWidth(data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 512:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSpatialEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 513:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setHeadTrackingEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 514:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSpatialRoomSize(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 515:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three floats, then an int.
                        setSpatialSource(data.readFloat(), data.readFloat(), data.readFloat(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 516:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSpatialMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 517:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Six values: three floats, two ints, one float. The types alternate,
                            // so the order must match exactly.
                            int result = configureSpatialSource(data.readFloat(), data.readFloat(), data.readFloat(), data.readInt(),
                                    data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 518:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeSpatialSource(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 519:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then three floats. The int comes first here, unlike the
                        // add-source layout.
                        moveSpatialSource(data.readInt(), data.readFloat(), data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 520:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three ints in parameter order.
                        setSpatialSourceParams(data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 521:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a float.
                        setSpatialSourceGain(data.readInt(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 522:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A byte array whose length prefix comes first. Length -1 passes null.
                        loadEffectConfig(data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 523:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A byte array in and an int array out. A null result goes back as
                            // length -1.
                            int[] is = parseEffectConfig(data.createByteArray());
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 524:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEffectConfig(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 525:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            byte[] bs = getEffectConfig();
                            reply.writeNoException();
                            // A byte array result. A null array goes back as length -1.
                            reply.writeByteArray(bs);
                            return true;
                        }
                    case 526:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and an int array out.
                            int[] is = getEffectConfigFor(data.readInt());
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 527:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isEffectConfigLoaded() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 528:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEffectConfigEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 529:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Six values: boolean, int, string array, long array, boolean array,
                        // string array. Each array carries its own length, and a -1 length gives
                        // null for that array alone.
                        updateDownloadStates(data.readInt() != 0 ? true : flag, data.readInt(), data.createStringArray(),
                                data.createLongArray(), data.createBooleanArray(), data.createStringArray());
                        reply.writeNoException();
                        return true;
                    case 530:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String[] ss = getDownloadHashes();
                            reply.writeNoException();
                            // A string array result. A null array goes back as length -1.
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 531:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSyncPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 532:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopSyncPlay();
                        reply.writeNoException();
                        return true;
                    case 533:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startSyncPlay();
                        reply.writeNoException();
                        return true;
                    case 534:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSyncConnected() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 535:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder, wrapped by its full type name.
                        setSyncPlayerCallback(com.zaltatro.common.player.syncplayer.SyncPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 536:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, two strings, then a long.
                        joinSyncRoom(data.readLong(), data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 537:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        leaveSyncRoom();
                        reply.writeNoException();
                        return true;
                    case 538:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as joining: long, string, string, long.
                        createSyncRoom(data.readLong(), data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 539:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        closeSyncRoom();
                        reply.writeNoException();
                        return true;
                    case 540:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then two longs.
                        syncPlayProgress(data.readString(), data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 541:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as the play progress case: a string, then two longs.
                        syncPauseProgress(data.readString(), data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 542:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        syncSeek(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 543:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, then two strings.
                        inviteSyncUser(data.readLong(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 544:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseSync();
                        reply.writeNoException();
                        return true;
                    case 545:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumeSync();
                        reply.writeNoException();
                        return true;
                    case 546:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetSync();
                        reply.writeNoException();
                        return true;
                    case 547:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a long.
                        setSyncState(data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 548:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSyncVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 549:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a long array out.
                            long[] ls = getSyncTimestamps(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeLongArray(ls);
                            return true;
                        }
                    case 550:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a byte array out. A null array goes back as length
                            // -1.
                            byte[] bs = getSyncData(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeByteArray(bs);
                            return true;
                        }
                    case 551:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSyncMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 552:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long[] ls = getSyncUserIds();
                            reply.writeNoException();
                            reply.writeLongArray(ls);
                            return true;
                        }
                    case 553:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long in and a string array out.
                            String[] ss = getSyncUserNames(data.readLong());
                            reply.writeNoException();
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 554:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String[] ss = getSyncUserAvatars(data.readLong());
                            reply.writeNoException();
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 555:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getSyncUserCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 556:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, a long, then a string.
                        sendSyncMessage(data.readInt(), data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 557:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        showFloatTask();
                        reply.writeNoException();
                        return true;
                    case 558:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        hideFloatTask();
                        reply.writeNoException();
                        return true;
                    case 559:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The TaskItemEntity has a presence int. A 0 passes null, because entity
                        // is never assigned.
                        addFloatTask(data.readInt() != 0 ? TaskItemEntity.CREATOR.createFromParcel(data) : entity);
                        reply.writeNoException();
                        return true;
                    case 560:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence layout as adding a task.
                        removeFloatTask(data.readInt() != 0 ? TaskItemEntity.CREATOR.createFromParcel(data) : entity);
                        reply.writeNoException();
                        return true;
                    case 561:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFloatTaskState(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 562:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startRunMode();
                        reply.writeNoException();
                        return true;
                    case 563:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRunMode();
                        reply.writeNoException();
                        return true;
                    case 564:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseRunMode();
                        reply.writeNoException();
                        return true;
                    case 565:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumeRunMode();
                        reply.writeNoException();
                        return true;
                    case 566:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetRunMode();
                        reply.writeNoException();
                        return true;
                    case 567:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRunModeEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 568:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRunTempo(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 569:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The array, then the boolean int.
                        setRunQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 570:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The position int comes before the array here, then the boolean int after
                        // the array's last element.
                        insertQueueAt(data.readInt(), data.createTypedArray(KGMusicWrapper.CREATOR),
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 571:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        appendRunQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 572:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The array, an int, and two booleans. The String result may be null.
                            String s = playQueueForResult(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt(),
                                    data.readInt() != 0, data.readInt() != 0 ? true : flag);
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 573:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getUgcTaskId();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 574:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The UgcTask has a presence int. A 0 passes null, because task is never
                        // assigned.
                        addUgcTask(data.readInt() != 0 ? UgcTask.CREATOR.createFromParcel(data) : task);
                        reply.writeNoException();
                        return true;
                    case 575:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        cancelUgcTask(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 576:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        retryUgcTask(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 577:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long array argument. Length -1 passes null.
                        removeUgcTasks(data.createLongArray());
                        reply.writeNoException();
                        return true;
                    case 578:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A raw List result. writeTypedList writes -1 for a null list,
                            // otherwise its size and a presence int per element, so each element
                            // must be a Parcelable.
                            List list = getUgcTasks(data.readInt());
                            reply.writeNoException();
                            reply.writeTypedList(list);
                            return true;
                        }
                    case 579:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearUgcTasks();
                        reply.writeNoException();
                        return true;
                    case 580:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder. Removal uses code 581 with a binder
                        // for the same object.
                        addUgcTaskCallback(com.zaltatro.android.ugc.UgcTaskCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 581:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeUgcTaskCallback(com.zaltatro.android.ugc.UgcTaskCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 582:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startUgcTasks();
                        reply.writeNoException();
                        return true;
                    case 583:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper has its presence int, and the boolean answer goes back
                            // as 1 or 0.
                            int result = isCurrentMusic(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 584:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getUgcTaskCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 585:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a wrapper array out. A null array goes back as
                            // length -1.
                            KGMusicWrapper[] wrappers = getRunQueueRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 586:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getRunQueue();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 587:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRunModeEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 588:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRunAutoTempo(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 589:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRunAutoTempo() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 590:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The RunMaplocation has a presence int. A 0 passes null, because
                        // maplocation is never assigned.
                        updateRunLocation(data.readInt() != 0 ? RunMaplocation.CREATOR.createFromParcel(data) : maplocation);
                        reply.writeNoException();
                        return true;
                    case 591:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The location result is null-marked with 1 or 0, with flag 1 when
                            // present.
                            RunMaplocation result = getRunStartLocation();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 592:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            RunMaplocation result = getRunLastLocation();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 593:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A raw List result, written the same way as the task list. A null
                            // list goes back as -1.
                            List list = getRunLocations();
                            reply.writeNoException();
                            reply.writeTypedList(list);
                            return true;
                        }
                    case 594:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float result, four bytes.
                            float result = getRunDistance();
                            reply.writeNoException();
                            reply.writeFloat(result);
                            return true;
                        }
                    case 595:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float array result. A null array goes back as length -1.
                            float[] fs = getRunSpeeds();
                            reply.writeNoException();
                            reply.writeFloatArray(fs);
                            return true;
                        }
                    case 596:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startRunTracking();
                        reply.writeNoException();
                        return true;
                    case 597:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRunVoiceEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 598:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseRunTracking();
                        reply.writeNoException();
                        return true;
                    case 599:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRunTracking();
                        reply.writeNoException();
                        return true;
                    case 600:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The queue callback arrives as a binder. Its removal is code 601.
                        addPlayQueueCallback(com.zaltatro.framework.service.entity.PlayQueueCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 601:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removePlayQueueCallback(com.zaltatro.framework.service.entity.PlayQueueCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 602:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        notifyQueueChanged();
                        reply.writeNoException();
                        return true;
                    case 603:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueVersion();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 604:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setQueue(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 605:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic has its presence int, and a 0 passes null.
                        removeMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music);
                        reply.writeNoException();
                        return true;
                    case 606:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a string.
                        setQueueTag(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 607:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A wrapper array argument. Length -1 passes null.
                        removeWrappers(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 608:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The wrapper has its presence int, and a 0 passes null.
                        updateWrapper(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        reply.writeNoException();
                        return true;
                    case 609:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string and a boolean int in, and a long result.
                            long result = getMusicIdByHash(data.readString(), data.readInt() != 0 ? true : flag);
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 610:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startPreload();
                        reply.writeNoException();
                        return true;
                    case 611:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopPreload();
                        reply.writeNoException();
                        return true;
                    case 612:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreloading() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 613:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreloadCount(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 614:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreloadEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 615:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The accessor is sent back as a binder. When it is null, the null
                            // binder local is written instead, and the caller's readStrongBinder
                            // gets null.
                            com.zaltatro.common.ipc.RemoteAccessor accessor = getRemoteAccessor();
                            reply.writeNoException();
                            reply.writeStrongBinder(accessor != null ? accessor.asBinder() : binder);
                            return true;
                        }
                    case 616:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        bindRemote();
                        reply.writeNoException();
                        return true;
                    case 617:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unbindRemote();
                        reply.writeNoException();
                        return true;
                    case 618:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        refreshRemote();
                        reply.writeNoException();
                        return true;
                    case 619:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getPreloadedWrappers();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 620:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBackgroundMode(data.readInt() != 0 ? true : flag);
                        // No status header and no result are written, so the sender must not read
                        // a reply for this code.
                        return true;
                    case 621:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper has its presence int, and the boolean answer goes back
                            // as 1 or 0.
                            int result = isPreloaded(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 622:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Nothing at all is written to reply for this code.
                        trimMemory();
                        return true;
                    case 623:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDebugInfo();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 624:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDebugEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 625:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDebugEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 626:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLogEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 627:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getLogPath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 628:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the info listener binder.
                        setKtvInfoListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerInfoListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 629:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a boolean int.
                        setKtvTrack(data.readInt(), data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 630:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvTrackVolume(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 631:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvTrackPan(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 632:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a plain int out.
                            int result = getKtvTrackState(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 633:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the prepared listener binder.
                        setKtvPreparedListener(data.readInt(), OnPlayerPreparedListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 634:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the error listener binder.
                        setKtvErrorListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerErrorListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 635:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        releaseKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 636:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the completion listener binder.
                        setKtvCompletionListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerCompletionListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 637:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Only a binder here. Unlike the neighboring listener cases, no int comes
                        // before it.
                        setKtvStartRecordListener(OnPlayerStartRecordListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 638:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the state listener binder.
                        setKtvStateListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 639:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 640:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 641:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 642:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and an int out, written as it is.
                            int result = seekKtvPlayer(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 643:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvPlayerCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 644:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Eight values: two strings, five ints, then the merge listener binder.
                        // The binder is read last.
                        mergeKtvSegments(data.readString(), data.readString(), data.readInt(), data.readInt(),
                                data.readInt(), data.readInt(), data.readInt(),
                                com.zaltatro.ktv.framework.service.MergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 645:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMergeEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 646:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        cancelKtvMerge();
                        reply.writeNoException();
                        return true;
                    case 647:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, two longs, then the merge listener binder.
                        mergeKtvRange(data.readString(), data.readString(), data.readLong(), data.readLong(),
                                com.zaltatro.ktv.framework.service.MergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 648:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekKtvRecord(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 649:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and a long out, which the caller must read with readLong.
                            long result = getKtvPlayerPosition(data.readInt());
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 650:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvSource(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 651:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Six values: string, string, int, long, long, string.
                        prepareKtvRecord(data.readString(), data.readString(), data.readInt(), data.readLong(),
                                data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 652:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvPlayerState(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 653:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetKtvPlayers();
                        reply.writeNoException();
                        return true;
                    case 654:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumeKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 655:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        prepareKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 656:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and a long out.
                            long result = getKtvPlayerDuration(data.readInt());
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 657:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, a string, then a long.
                        setKtvPlayerSource(data.readInt(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 658:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        muteKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 659:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unmuteKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 660:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 661:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two boolean ints, both decoded as nonzero meaning true.
                        setKtvOptions(data.readInt() != 0, data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 662:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a boolean int.
                        setKtvPlayerLoop(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 663:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        destroyKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact. It handles the framework's own
                        // transaction codes and returns false for anything else, which tells the
                        // caller the code was not understood.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // This answers the descriptor query. It does not call enforceInterface and writes no
            // status header, only the bare string. The string must match, character for character,
            // the one every case checks with enforceInterface.
            reply.writeString("com.zaltatro.framework.service.IKugouPlaybackService");
            return true;
        }
    }
}
