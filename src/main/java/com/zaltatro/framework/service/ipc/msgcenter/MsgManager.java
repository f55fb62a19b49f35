/*
 * Defines a Binder interface for a message service: it stores and queries messages and message
 * lists, looks up follower and friend lists, tracks read, blocked, muted and online flags,
 * registers callback listeners, and controls the service's lifecycle. Stub is the receiving side:
 * it registers under a descriptor string, checks that descriptor on each numbered incoming
 * transaction, reads the arguments, calls the matching abstract method and writes the status and
 * result into the reply. Proxy2 is the calling side: each method writes its arguments into a
 * parcel in a fixed order and hands the parcels and a numeric code to l.a, then reads the status
 * and result back. Stub.asInterface chooses between a Stub living in the same process and a new
 * Proxy2 around a remote binder. Both sides must agree on the descriptor, on the code for each
 * method, and on the order and encoding of every field; booleans travel as ints, and nullable
 * parcelables are preceded by a 1/0 marker.
 */
package com.zaltatro.framework.service.ipc.msgcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.msgcenter.entity.MsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgExtra;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.lannefen.qmethod.pandoraex.c.l;

import java.util.List;

/**
 * Every method declares RemoteException because a caller holding a Proxy2 reaches the
 * implementation across a Binder call rather than by a direct Java call.
 */
public abstract interface MsgManager
  extends IInterface
{
  /**
   * The listener crosses the process boundary as its binder, and Stub rebuilds a MsgCallback from
   * that binder. The service therefore receives a different Java object from the one the caller
   * passed in.
   */
  public abstract void addListener(String callerName, MsgCallback listener)
    throws RemoteException;
  
  public abstract void cancelUser(long userId)
    throws RemoteException;
  
  public abstract void clearAll()
    throws RemoteException;
  
  public abstract void clearCache()
    throws RemoteException;
  
  public abstract boolean checkFlag(long channelId, long otherId, int flag)
    throws RemoteException;
  
  public abstract int countMsgs(long channelId, long userId)
    throws RemoteException;
  
  public abstract void deleteMsg(String localId, long msgId)
    throws RemoteException;
  
  public abstract void flush()
    throws RemoteException;
  
  /**
   * The result can be null as well as empty. Parcel encodes a null list as length -1, and
   * createTypedArrayList returns null for that length.
   */
  public abstract List<FollowUsersEntity> getFollowers(long channelId)
    throws RemoteException;
  
  public abstract List<FriendEntity> getFriends(long channelId)
    throws RemoteException;
  
  public abstract List<MsgEntity> getMsgs(long channelId)
    throws RemoteException;
  
  /**
   * Both fields are sent in this order, the long first and then the string. The Stub reads them
   * back in the same order before calling its implementation.
   */
  public abstract List<MsgExtra> getMsgExtras(long msgId,String time) throws RemoteException;
  
  public abstract int getUnreadCount()
    throws RemoteException;

  public abstract long getUserId(String localId)
    throws RemoteException;

  public abstract long getMsgId(String type, long userId)
          throws RemoteException;
  
  public abstract boolean hasMsg(String val, long msgId, boolean newPager)
    throws RemoteException;
  
  public abstract boolean isMsgSent(long userId, String type, long msgId)
    throws RemoteException;
  
  public abstract boolean checkMsg(long userId, String type, long msgId)
    throws RemoteException;
  
  public abstract boolean isBlocked(long channelId, String type)
    throws RemoteException;
  
  /**
   * The int array may be null. Parcel writes a null array as length -1, and createIntArray gives
   * null back on the other side.
   */
  public abstract void insertMsg(long channelId, int roomId, String userId, long msgId, int[] msg)
    throws RemoteException;
  
  public abstract boolean isOnline(long channelId)
    throws RemoteException;
  
  public abstract void reset()
    throws RemoteException;
  
  /**
   * Returns null when the service found no entity. The reply then carries only a 0 marker, with no
   * parcelable body after it.
   */
  public abstract MsgEntity queryMsg(String localId, long msgId)
    throws RemoteException;
  
  public abstract MsgListEntity queryChatList(long targetId, String type)
    throws RemoteException;

  public abstract MsgListEntity queryMsgList(String type, long sessionId, long msgId, int count, boolean isAsc)
          throws RemoteException;

  public abstract void release()
    throws RemoteException;
  
  public abstract void removeListener(String callerName, MsgCallback listener)
    throws RemoteException;
  
  public abstract void removeUser(long userId)
    throws RemoteException;
  
  /**
   * A null entity is allowed. The caller sends a 0 marker in its place, and the Stub passes null
   * to its implementation.
   */
  public abstract void saveMsg(MsgEntity msgEntity)
    throws RemoteException;
  
  public abstract void sendNotify(long channelId, long userId, String option, boolean add, long msgId, int flag)
    throws RemoteException;
  
  public abstract boolean setMuted(long channelId, boolean flag)
    throws RemoteException;
  
  /**
   * The list is written before the other fields. The Stub must read it first, so the order of the
   * parameters here fixes the order on the wire.
   */
  public abstract int syncFollowers(List<FollowUsersEntity> flist, long channelId, boolean roType, boolean notify)
    throws RemoteException;
  
  /**
   * A null name array survives the trip as null, because writeStringArray writes length -1 and
   * createStringArray turns that back into null.
   */
  public abstract int markUsersRead(long userId, String strUsrs[], boolean bPublic, boolean bRead) throws RemoteException;
  
  public abstract void start()
    throws RemoteException;
  
  public abstract void stop()
    throws RemoteException;
  
  public abstract boolean updateMsgState(long userId, String type, long msgId, boolean succ, boolean notify)
    throws RemoteException;
  
 

  /**
   * A subclass supplies the real implementation of every interface method. Stub only maps
   * transaction codes onto those methods and converts arguments and results to and from parcels.
   */
  public abstract class Stub
    extends Binder
    implements MsgManager
  {
    
    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface find it when the
      // caller is in the same process. asInterface then returns the object itself, with no
      // marshalling. The string must match the one checked in onTransact and the one Proxy2 passes
      // to l.a.
      attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
    }
    
    /**
     * Converts a raw binder into a MsgManager. A null binder gives null, a Stub in the same
     * process is returned directly, and any other binder is wrapped in a new Proxy2.
     */
    public static MsgManager asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface localInterface = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
      // The instanceof test means a local object registered under this descriptor but of another
      // type is not cast. It is treated like a remote binder and wrapped instead.
      if ((localInterface != null) && ((localInterface instanceof MsgManager))) {
        return (MsgManager)localInterface;
      }
      // A new proxy is built on every call, so two calls with the same binder return distinct
      // proxy objects that share one remote.
      return new Proxy2(obj);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Each numbered case reads its arguments in exactly the order the matching Proxy2 method wrote
     * them, calls the abstract method, then writes writeNoException followed by any return value.
     * A case that reads a field too many, too few or out of order would shift every field that
     * follows it.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Starts as true. Cases that return a boolean set it to false when the implementation
      // answers false, so the int written is 1 for true and 0 for false.
      boolean result = true;
      switch (code)
      {
      default: 
        // Codes with no case here fall through to Binder.onTransact, which handles the platform's
        // built-in transactions.
        return super.onTransact(code, data, reply, flags);
      // INTERFACE_TRANSACTION: answer with the descriptor
      case 1598968902:
    	 reply.writeString("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        return result;
      // Code 1 is addListener. The caller's name comes first, then the listener binder, which is
      // turned back into a MsgCallback before the call.
      case 1: {
    	 // enforceInterface checks the interface token at the start of the data. On a mismatch it
    	 // throws SecurityException before any argument is read or any implementation method runs.
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String callerName = data.readString();
        MsgCallback listener = MsgCallback.Stub.asInterface(data.readStrongBinder());
        addListener(callerName, listener);
        // The status has to be written before any result, because the proxy calls readException
        // first and only then reads the value.
        reply.writeNoException();
        return result;
      }
      // Code 2 is removeListener. The listener is rebuilt from its binder in the same way as for
      // code 1.
      case 2: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String callerName = data.readString();
        MsgCallback listener = MsgCallback.Stub.asInterface(data.readStrongBinder());
        removeListener(callerName, listener);
        reply.writeNoException();
        return result;
      }
      // Code 3 is queryMsgList, with five fields: a string, two longs, an int count, and an int
      // flag that becomes true when it is nonzero.
      case 3: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String type = data.readString();
        long sessionId = data.readLong();
        long msgId = data.readLong();
        int count = data.readInt();
        boolean newPager = data.readInt() != 0;

        MsgListEntity msgListEntity = queryMsgList(type, sessionId, msgId, count, newPager);

        reply.writeNoException();
        // Because result is still true at this point, a found list is written as marker 1 and then
        // its body, using write flag 1 (PARCELABLE_WRITE_RETURN_VALUE). A null list is written as
        // marker 0 alone, which the proxy turns back into null.
        if (msgListEntity != null){
           reply.writeInt(result ? 1 : 0);
          msgListEntity.writeToParcel(reply, result ? 1 : 0);
        }else{
          reply.writeInt(0);
        }
        return true;
      }
      // Code 4 is queryMsg. It uses the same 1/0 marker scheme as code 3, but for a single
      // MsgEntity.
      case 4: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String localId = data.readString();
        long msgId = data.readLong();
        MsgEntity msgEntity = queryMsg(localId,msgId);

        reply.writeNoException();
        if (msgEntity != null)
        {
          reply.writeInt(result ? 1 : 0);
          msgEntity.writeToParcel(reply, result ? 1 : 0);
          // Returning here skips the 0 marker below, so the reply holds only the status, marker 1
          // and the entity body.
          return true;
        }
        reply.writeInt(0);
        return true;
      }
      // Code 5 is deleteMsg. It reads a string and then a long, and nothing is written after the
      // status.
      case 5: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String localId = data.readString();
        long msgId = data.readLong();
        deleteMsg(localId, msgId);
        reply.writeNoException();
        return true;
      }
      // Code 6 is queryChatList. It reads a long and then a string, and replies with a marker and
      // an optional MsgListEntity, as in code 3.
      case 6: {
    	  data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          long targetId = data.readLong();
          String type = data.readString();
          MsgListEntity msgListEntity = queryChatList(targetId , type);

          reply.writeNoException();
          if (msgListEntity != null){
             reply.writeInt(result ? 1 : 0);
            msgListEntity.writeToParcel(reply, result ? 1 : 0);
          }else{
            reply.writeInt(0);
          }
          return true;
      }
      // Code 7 is updateMsgState. It reads long, string, long, int and int, matching the write
      // order in Proxy2.updateMsgState, and replies with a boolean as an int.
      case 7: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long userId = data.readLong();
        String type = data.readString();
        long sessionId = data.readLong();
        boolean uI = data.readInt()!=0;
        boolean isPublic = data.readInt()!=0;
        boolean newMsgUnRead = updateMsgState(userId, type, sessionId, uI, isPublic);
        reply.writeNoException();
        // Worked example: the implementation returns false, so result becomes false, 0 is written,
        // and the proxy's readInt() != 0 yields false. A true answer leaves result true and writes
        // 1.
        if (!newMsgUnRead) {
          result = false;
        }
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      // Code 8 is setMuted. It reads a long and an int flag, and replies 1 or 0 through the same
      // result pattern.
      case 8: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long channelId = data.readLong();
        boolean isMuted = data.readInt()!=0;
        boolean muted = setMuted(channelId, isMuted);
        reply.writeNoException();
        if (!muted) {
          result = false;
        }
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      // Code 9 is markUsersRead. createStringArray gives null when the caller sent a null array,
      // so the implementation must accept a null list of names.
      case 9: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
         long roomId = data.readLong();
         String [] listUser = data.createStringArray();
         boolean bPublic = data.readInt()!=0;
         boolean bRead = data.readInt()!=0;
         int readCount = markUsersRead(roomId, listUser, bPublic, bRead);
         reply.writeNoException();
         // The int count from the implementation is sent back unchanged, and the proxy returns it
         // as is.
         reply.writeInt(readCount);
       return true;
      }
      // Code 10 is getMsgs. writeTypedList writes -1 for a null list and 0 for an empty one, so on
      // the caller's side a null list stays null and an empty list stays empty.
      case 10: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long sessionId = data.readLong();
        List<MsgEntity> msgs = getMsgs(sessionId);
        reply.writeNoException();
        reply.writeTypedList(msgs);
        return true;
      }
      // Code 11 is getMsgExtras. It reads a long and then a string, and replies with a typed list
      // in the same way as code 10.
      case 11: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long msgId = data.readLong();
        String type = data.readString();
        List<MsgExtra> msgExtras = getMsgExtras(msgId, type);
        reply.writeNoException();
        reply.writeTypedList(msgExtras);
        return true;
      }
      // Code 12 is reset. It carries no arguments and no result, and the reply holds only the
      // status.
      case 12:
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        reset();
        reply.writeNoException();
        return true;
      // Code 13 is insertMsg. It reads five fields in order (long, int, string, long, int array)
      // and passes them to insertMsg by position.
      case 13: {
    	  data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          long targetId = data.readLong();
          int type = data.readInt();
          String content = data.readString();
          long time = data.readLong();
          int []  blobs = data.createIntArray();
          insertMsg(targetId, type, content, time, blobs);
          reply.writeNoException();
          return true;
      }
      // Code 14 is sendNotify. It reads long, long, string, int-as-boolean, long and int, which is
      // the exact order written by Proxy2.sendNotify.
      case 14: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long id = data.readLong();
        long senderId = data.readLong();
        String content = data.readString();
        boolean silent = data.readInt()!=0;
        long time = data.readLong();
        int op = data.readInt();
        sendNotify(id, senderId, content, silent, time, op);
        reply.writeNoException();
        return true;
      }
      // Code 15 is saveMsg. A marker of 0 means the caller passed null, and then no body follows.
      // A nonzero marker means the entity body is read with MsgEntity.CREATOR.
      case 15: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
         MsgEntity entity = (data.readInt()!=0)?MsgEntity.CREATOR.createFromParcel(data):null;
        saveMsg(entity);
        reply.writeNoException();
        return true;
      }
      // Code 16 is hasMsg. It reads a string, a long and an int flag, and replies with a boolean
      // as an int.
      case 16: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String type = data.readString();
        long msgId = data.readLong();
        boolean uUnRead = data.readInt()!=0;
        boolean newMsgUnRead = hasMsg(type, msgId, uUnRead);
        reply.writeNoException();
        if (!newMsgUnRead) {
          result = false;
        }
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      // Code 17 is getMsgId. It reads a string and then a long, and replies with a single long.
      case 17: {
          data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          String type = data.readString();
          long userId= data.readLong();
          long msgId = getMsgId(type, userId);
          reply.writeNoException();
          reply.writeLong(msgId);
          return true;
      }
      // Codes 18, 19 and 20 (clearCache, flush, start) carry no arguments and no result. Only the
      // status goes back.
      case 18:
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        clearCache();
        reply.writeNoException();
        return true;
      case 19:
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        flush();
        reply.writeNoException();
        return true;
      case 20:
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        start();
        reply.writeNoException();
        return true;
      // Code 21 is removeUser. It reads one long and writes nothing after the status.
      case 21: {
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long userId = data.readLong();
        removeUser(userId);
        reply.writeNoException();
        return result;
      }
      // Code 22 is stop. It has no arguments, and only the status is written.
      case 22:
    	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        stop();
        reply.writeNoException();
        return result;
      // Code 23 is cancelUser. It reads one long and writes nothing after the status.
      case 23: {
     	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
         long userId = data.readLong();
         cancelUser(userId);
         reply.writeNoException();
         return result;
      }
      // Code 24 is getFriends. It reads one long and replies with a typed list, which may be null
      // or empty as in code 10.
      case 24: {
     	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long channelId = data.readLong();
        List<FriendEntity> friends = getFriends(channelId);
        reply.writeNoException();
        reply.writeTypedList(friends);
        return result;
      }
      // Code 25 is checkFlag. It reads two longs and an int, and replies 1 or 0 through the result
      // pattern.
      case 25: {
     	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long channelId = data.readLong();
        long blockId = data.readLong();
        int value = data.readInt();
        boolean newMsgUnRead = checkFlag(channelId, blockId, value);
        reply.writeNoException();
        if (!newMsgUnRead) {
          result = false;
        }
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      // Code 26 is isMsgSent. It reads long, string and long, and replies with a boolean as an
      // int.
      case 26: {
     	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long userId = data.readLong();
        String type = data.readString();
        long msgId = data.readLong();
        boolean newMsgUnRead = isMsgSent(userId, type, msgId);
        reply.writeNoException();
        if (!newMsgUnRead) {
          result = false;
        }
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      // Code 27 is checkMsg. It writes the boolean directly instead of going through result, but
      // uses the same 1/0 encoding that Proxy2.checkMsg reads.
      case 27: {
     	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long userId = data.readLong();
        String type = data.readString();
        long msgId = data.readLong();
        boolean checked = checkMsg(userId, type, msgId);
        reply.writeNoException();
        reply.writeInt(checked ? 1 : 0);
        return true;
      }
      // Code 28 is isBlocked. It reads a long and then a string, and replies 1 or 0.
      case 28: {
     	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long userId = data.readLong();
        String localId = data.readString();
        boolean isBlocked = isBlocked(userId, localId);
        reply.writeNoException();
        if (!isBlocked) {
          result = false;
        }
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      // Code 29 is getUserId. It reads one string and replies with a long.
      case 29: {
     	 data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
         String localId1 = data.readString();
         long retId = getUserId(localId1);
         reply.writeNoException();
         reply.writeLong(retId);
       return result;
      }
      // Code 30 is getUnreadCount. It has no arguments and replies with one int.
      case 30: {
    	data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        int unreadCount = getUnreadCount();
        reply.writeNoException();
        reply.writeInt(unreadCount);
        return result;
      }
      // Code 31 is getFollowers. It reads one long and replies with a typed list of
      // FollowUsersEntity.
      case 31: {
    	data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long follower = data.readLong();
        List<FollowUsersEntity> followers = getFollowers(follower);
        reply.writeNoException();
        reply.writeTypedList(followers);
        return result;
      }
      // Code 32 is countMsgs. It reads two longs and replies with one int.
      case 32: {
    	data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long roomId = data.readLong();
        long userId = data.readLong();
        int retCout = countMsgs(roomId, userId);
        reply.writeNoException();
        reply.writeInt(retCout);
        return result;
      }
      // Code 33 is syncFollowers. The typed list is read first, before the long and the two int
      // flags, because Proxy2.syncFollowers writes the list first. Reading in any other order
      // would misread every later field.
      case 33: {
    	data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        List<FollowUsersEntity> followlist = data.createTypedArrayList(FollowUsersEntity.CREATOR);
        long channelId = data.readLong();
        boolean isPublic = data.readInt() != 0;
        boolean notify = data.readInt() != 0;
        int syncFollow = syncFollowers(followlist, channelId, isPublic, notify);
        reply.writeNoException();
        reply.writeInt(syncFollow);
        return true;
      }
      // Code 34 is isOnline. It reads one long and writes the answer directly as 1 or 0.
      case 34: {
    	data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long channelId =  data.readLong();
        boolean isOnline = isOnline(channelId);
        reply.writeNoException();
        reply.writeInt(isOnline ? 1 : 0);
        return true;
      }
      // Codes 35 and 36 (release and clearAll) take no arguments and return only the status.
      case 35:
    	data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        release();
        reply.writeNoException();
        return true;
      case 36:
    	data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        clearAll();
        reply.writeNoException();
        return true;
      }
     
    }
    

    /**
     * Caller-side implementation used when the service lives in another process. Each method
     * builds a data parcel, hands it with the method's transaction code to l.a, and reads the
     * reply in the order the matching Stub case writes it.
     */
    private static class Proxy2
      implements MsgManager
    {
      /**
       * The binder set by the constructor is used for every call made through this proxy.
       */
      private IBinder remote;
      
      Proxy2(IBinder remote)
      {
        this.remote = remote;
      }
      
      /**
       * Returns the wrapped remote binder rather than the proxy. Passing it to Stub.asInterface
       * again therefore wraps it in a new Proxy2.
       */
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      /**
       * A null listener is sent as a null binder. A non-null one is sent as its own binder, so the
       * service can reach it by that binder.
       */
      public void addListener(String callerName, MsgCallback listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
	      	// The descriptor is passed to l.a before any argument is written. The Stub calls
	      	// enforceInterface before it reads any argument, so this step has to come first.
	      	l.a(_data,  "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
	        _data.writeString(callerName);
	        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
	      	// Code 1 must stay equal to the Stub case that calls addListener. If the code changed
	      	// on only one side, the call would reach a different method.
	      	l.a(this.remote, 1, _data, _reply,0);
	        // readException rethrows any exception the service reported in the reply. Otherwise it
	        // consumes the status written by writeNoException, so later reads start at the result.
	        _reply.readException();
        }
        finally
        {
        	// Runs whether the call returns or throws, and handles the reply parcel before the
        	// data parcel.
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 23 sends one long, and the reply carries only the status.
       */
      public void cancelUser(long userId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data,  "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(userId);
          l.a(this.remote, 23, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }

      /**
       * Code 36 sends no arguments after the descriptor.
       */
      public void clearAll()
              throws RemoteException {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
        	  l.a(_data,  "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        	  l.a(this.remote, 36, _data, _reply,0);
        	  _reply.readException();
          } finally {
        	  l.a(_reply);
        	  l.a(_data);
          }
      }
      
      public void clearCache()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          l.a(this.remote, 18, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);;
        	l.a(_data);;
        }
      }
      
      /**
       * Writes two longs and an int under code 25, then reads the Stub's 1/0 answer back as a
       * boolean.
       */
      public boolean checkFlag(long channelId, long otherId, int flag)
        throws RemoteException
      {
        boolean bool = true;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(channelId);
          _data.writeLong(otherId);
          _data.writeInt(flag);
          l.a(this.remote, 25, _data, _reply,0);
          _reply.readException();
          int _result = _reply.readInt();
          // Any nonzero int counts as true. Only 0 turns bool to false, so a reply of 1 returns
          // true and a reply of 0 returns false.
          if (_result == 0) {
            bool = false;
          }
          return bool;
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 32. The int count read from the reply is returned without any check.
       */
      public int countMsgs(long channelId, long userId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
        	l.a(data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(channelId);
          data.writeLong(userId);
          l.a(this.remote, 32, data, reply,0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
        	l.a(reply);
        	l.a(data);
        }
      }
      
      /**
       * Code 5 sends the string before the long, which is the order Stub case 5 reads them.
       */
      public void deleteMsg(String localId, long msgId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeString(localId);
          _data.writeLong(msgId);
          l.a(this.remote, 5, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      public void flush()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          l.a(this.remote, 19, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 31. The returned list can be null if the service returned null, because
       * createTypedArrayList maps length -1 to null.
       */
      public List<FollowUsersEntity> getFollowers(long channelId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(channelId);
          l.a(this.remote, 31, _data, _reply,0);
          _reply.readException();
          return _reply.createTypedArrayList(FollowUsersEntity.CREATOR);
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 24 works like getFollowers but builds FriendEntity items.
       */
      public List<FriendEntity> getFriends(long channelId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(channelId);
          l.a(this.remote, 24, _data, _reply,0);
          _reply.readException();
          return _reply.createTypedArrayList(FriendEntity.CREATOR);
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 10 returns the messages rebuilt with MsgEntity.CREATOR. The result may be null or
       * empty, depending on what the service returned.
       */
      public List<MsgEntity> getMsgs(long channelId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(channelId);
          l.a(this.remote, 10, _data, _reply,0);
          _reply.readException();
          return _reply.createTypedArrayList(MsgEntity.CREATOR);
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 11 writes the long and then the string, and rebuilds the reply list with
       * MsgExtra.CREATOR.
       */
      public List<MsgExtra> getMsgExtras(long msgId, String localId)
              throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try
          {
            l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
            _data.writeLong(msgId);;
            _data.writeString(localId);
            l.a(this.remote, 11, _data, _reply, 0);
            _reply.readException();
            return _reply.createTypedArrayList(MsgExtra.CREATOR);
          }
          finally
          {
          	l.a(_reply);
          	l.a(_data);
          }
      }
      
      /**
       * Code 30 sends no arguments and returns the int the service wrote.
       */
      public int getUnreadCount()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          l.a(this.remote, 30, _data, _reply,0);
          _reply.readException();
          return _reply.readInt();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 29 sends one string and returns the long from the reply.
       */
      public long getUserId(String localId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
        	l.a(data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(localId);
          l.a(this.remote, 29, data, reply,0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
        	l.a(reply);
        	l.a(data);
        }
      }

      /**
       * Code 17 writes the string before the long, the reverse of the order used in
       * getUserId-style calls, matching Stub case 17.
       */
      public long getMsgId(String type,long userId)
              throws RemoteException
      {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            l.a(data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
            data.writeString(type);
            data.writeLong(userId);
            l.a(this.remote, 17, data, reply,0);
            reply.readException();
            return reply.readLong();
          }
          finally
          {
          	l.a(reply);
          	l.a(data);
          }
      }
      
      /**
       * Code 16. The boolean argument is sent as 1 or 0, and the answer is read back as
       * nonzero-means-true.
       */
      public boolean hasMsg(String val, long msgId, boolean newPager)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeString(val);
          _data.writeLong(msgId);
          _data.writeInt(newPager ? 1 : 0);
          l.a(this.remote, 16, _data, _reply,0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 13 writes long, int, string, long and int array, in the order Stub case 13 reads
       * them. A null array arrives as null.
       */
      public void insertMsg(long channelId, int roomId, String userId, long msgId, int[] msg)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(channelId);
          _data.writeInt(roomId);
          _data.writeString(userId);
          _data.writeLong(msgId);
          _data.writeIntArray(msg);
          l.a(this.remote, 13, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 28 writes a long and a string, and the answer is nonzero-means-true.
       */
      public boolean isBlocked(long channelId, String type)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(channelId);
          _data.writeString(type);
          l.a(this.remote, 28, _data, _reply,0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 26 writes long, string and long, and decodes the answer as a boolean.
       */
      public boolean isMsgSent(long userId, String type, long msgId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(userId);
          _data.writeString(type);
          _data.writeLong(msgId);
          l.a(this.remote, 26, _data, _reply,0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 27 uses the same field layout as isMsgSent, but is answered by Stub case 27.
       */
      public boolean checkMsg(long userId, String type, long msgId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(userId);
          _data.writeString(type);
          _data.writeLong(msgId);
          l.a(this.remote, 27, _data, _reply,0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 34 sends one long and decodes the reply as a boolean.
       */
      public boolean isOnline(long channelId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          l.a(data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(channelId);
          l.a(this.remote, 34, data, reply,0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
        	l.a(reply);
        	l.a(data);
        }
      }
      
      /**
       * Code 35 sends no arguments.
       */
      public void release()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          l.a(this.remote, 35, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 2 uses the same encoding as addListener, with a null listener sent as a null binder.
       */
      public void removeListener(String callerName, MsgCallback listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeString(callerName);
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          l.a(this.remote, 2, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 21 sends one long, and only the status comes back.
       */
      public void removeUser(long userId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(userId);
          l.a(this.remote, 21, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 12 sends no arguments.
       */
      public void reset()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          l.a(this.remote, 12, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 6. The reply starts with a marker: 0 gives null, and a nonzero value means a
       * MsgListEntity body follows and is rebuilt.
       */
      public MsgListEntity queryChatList(long targetId, String type)
              throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try
          {
            l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
            _data.writeLong(targetId);
            _data.writeString(type);
            l.a(this.remote, 6, _data, _reply,0);
            _reply.readException();
            return _reply.readInt()!=0?MsgListEntity.CREATOR.createFromParcel(_reply):null;
          }
          finally
          {
        	 
        	l.a(_reply);
        	l.a(_data);
          }
      }

      
      /**
       * Code 3 writes five fields in the order Stub case 3 reads them, with the boolean sent as 1
       * or 0. The reply is decoded with the same marker rule as queryChatList.
       */
      public MsgListEntity queryMsgList(String type, long sessionId,long msgId, int count, boolean isAsc)
              throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try
          {
            l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
            _data.writeString(type);
            _data.writeLong(sessionId);
            _data.writeLong(msgId);
            _data.writeInt(count);
            _data.writeInt(isAsc ? 1 : 0);
            l.a(this.remote, 3, _data, _reply,0);
            _reply.readException();
            return _reply.readInt()!=0?MsgListEntity.CREATOR.createFromParcel(_reply):null;
          }
          finally
          {
        	 
        	l.a(_reply);
        	l.a(_data);
          }
      }
     
      /**
       * Code 4. The marker decides between rebuilding a MsgEntity and returning null.
       */
      public MsgEntity queryMsg(String localId, long msgId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeString(localId);
          _data.writeLong(msgId);
          l.a(this.remote, 4, _data, _reply,0);
          _reply.readException();
          if (_reply.readInt() != 0) {
            return MsgEntity.CREATOR.createFromParcel(_reply);
          }
          return null;
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 15. A null entity is sent as marker 0 with no body. Otherwise marker 1 is followed by
       * the entity written with flags 0.
       */
      public void saveMsg(MsgEntity msgEntity)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          if (msgEntity != null)
          {
            _data.writeInt(1);
            msgEntity.writeToParcel(_data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          l.a(this.remote, 15, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 14 writes six fields, with the boolean sent as 1 or 0. The order must match Stub case
       * 14, which reads them by position.
       */
      public void sendNotify(long channelId, long userId, String option, boolean add, long msgId, int flag)
        throws RemoteException
      {
      	
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(channelId);
          _data.writeLong(userId);
          _data.writeString(option);
          _data.writeInt(add ? 1 : 0);
          _data.writeLong(msgId);
          _data.writeInt(flag);
          l.a(this.remote, 14, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 8 sends the long and the flag as 1 or 0, and decodes the answer as a boolean.
       */
      public boolean setMuted(long channelId, boolean flag)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(channelId);
          _data.writeInt(flag ? 1 : 0);
          l.a(this.remote, 8, _data, _reply,0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 9. A null name array is written as length -1 and arrives as null. The int the service
       * returns is passed straight back to the caller.
       */
      public int markUsersRead(long userId, String strUsrs[], boolean bPublic, boolean bRead) throws RemoteException {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
              l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
              _data.writeLong(userId);
              _data.writeStringArray(strUsrs);
              _data.writeInt(bPublic ? 1 : 0);
              _data.writeInt(bRead ? 1 : 0);
              l.a(this.remote, 9, _data, _reply,0);
              _reply.readException();
              return _reply.readInt();
          } finally {
        	 
        	  l.a(_reply);
        	  l.a(_data);
          }
      }
      
      /**
       * Code 20 sends no arguments, and only the status is read back.
       */
      public void start()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          l.a(this.remote, 20, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 22 sends no arguments, and only the status is read back.
       */
      public void stop()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          l.a(this.remote, 22, _data, _reply,0);
          _reply.readException();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 33 writes the typed list before the long and the two flags. A null list is written as
       * -1 and arrives at the service as null.
       */
      public int syncFollowers(List<FollowUsersEntity> flist, long channelId, boolean roType, boolean notify)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeTypedList(flist);
          _data.writeLong(channelId);
          _data.writeInt(roType ? 1 : 0);
          _data.writeInt(notify ? 1 : 0);
          l.a(this.remote, 33, _data, _reply,0);
          _reply.readException();
          return _reply.readInt();
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
      
      /**
       * Code 7 writes long, string and long, then two flags as 1 or 0, and decodes the service's
       * answer as a boolean.
       */
      public boolean updateMsgState(long userId, String type, long msgId, boolean succ, boolean notify)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          l.a(_data, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          _data.writeLong(userId);
          _data.writeString(type);
          _data.writeLong(msgId);
          _data.writeInt(succ ? 1 : 0);
          _data.writeInt(notify ? 1 : 0);
          l.a(this.remote, 7, _data, _reply,0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
        	l.a(_reply);
        	l.a(_data);
        }
      }
    }
  }
}
