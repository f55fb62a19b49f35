/*
 * Holds the state of one live room session: room and user ids, password, platform, room info,
 * current song, auth value and several one-time flags. getSocketConnection turns the room info's
 * message server list into connection descriptors. isPlaying and isAlive read the room info. The
 * class implements Parcelable so it can pass between Android components; writeToParcel and the
 * Parcel constructor must handle the same fields in the same order.
 */
package com.zaltatro.ktv.android.kroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.ktv.android.kroom.looplive.entity.MsgSvrUrl;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.socket.SocketConnection;

import java.util.ArrayList;
import java.util.List;

public class Live implements Parcelable {

	/**
	 * 直播间id
	 */
	private long mLiveRoomId;
	/**
	 * 直播用户id
	 */
	private long mLiveUserId;
	/**
	 * 直播间密码
	 */
	private String mLiveRoomPwd;
	
	/**
	 * 直播平台
	 */
	private int mLivePlatId;

	/**
	 * 直播间信息
	 */
	private RoomInfo mLiveRoomInfo;
	
	/**
	 * 是否存活
	 */
	private boolean mAlive;
	
	private long mSongId;
	
	private int rtmpPartId;
	
	private int mNeedAuth;
	
	/**
	 * 是否已经发了进入消息
	 */
	private boolean mInitNotice;
	
	/**
	 * 是否已经发起了进麦请求
	 */
	private boolean mInitJoin;
	
	/**
	 * 是否已经显示了欢迎语
	 */
	private boolean mHasShowHelloMsg;

	/**
	 * New instances start with mNeedAuth at 1; unparceled copies take whatever value was written.
	 */
	public Live() {
		mNeedAuth = 1;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
	 * mirrored on the other, or each later field is read from the wrong bytes. mAlive travels as a
	 * byte, while the three flags travel as ints 1 or 0.
	 */
	protected Live(Parcel in) {
		mLiveRoomId = in.readLong();
		mLiveUserId = in.readLong();
		mLiveRoomPwd = in.readString();
		mLivePlatId = in.readInt();
		mAlive = in.readByte() != 0;
		mLiveRoomInfo = in.readParcelable(RoomInfo.class.getClassLoader());
		mNeedAuth = in.readInt();
		mInitNotice = in.readInt() == 1;
		mInitJoin = in.readInt() == 1;
		mHasShowHelloMsg =  in.readInt() == 1;
	}

	/**
	 * True only when room info, its current song, and that song's hash and key word are all
	 * non-null; empty strings still count as playing.
	 */
	public boolean isPlaying() {
		return mLiveRoomInfo != null && mLiveRoomInfo.curr_song != null && mLiveRoomInfo.curr_song.hash != null && mLiveRoomInfo.curr_song.key_word != null;
	}
	
	public long getLiveRoomId() {
		return mLiveRoomId;
	}

	public void setLiveRoomId(long liveRoomId) {
		this.mLiveRoomId = liveRoomId;
	}

	public long getLiveUserId() {
		return mLiveUserId;
	}

	public void setLiveUserId(long liveUserId) {
		this.mLiveUserId = liveUserId;
	}

	public String getLiveRoomPwd() {
		return mLiveRoomPwd;
	}

	public void setLiveRoomPwd(String liveRoomPwd) {
		this.mLiveRoomPwd = liveRoomPwd;
	}

	public int getLivePlatId() {
		return mLivePlatId;
	}

	public void setLivePlatId(int livePlatId) {
		this.mLivePlatId = livePlatId;
	}

	public RoomInfo getLiveRoomInfo() {
		return mLiveRoomInfo;
	}

	public void setLiveRoomInfo(RoomInfo liveRoomInfo) {
		this.mLiveRoomInfo = liveRoomInfo;
	}

	/**
	 * With no room info set this returns false, even if setAlive(true) was called.
	 */
	public boolean isAlive() {
		if(getLiveRoomInfo() == null)
			return false;
		
		return mAlive;
	}
	
	public void setAlive(boolean alive){
		mAlive = alive;
	}
	
	/**
	 * 获取直播间连接信息   多个连接
	 */
	public List<SocketConnection> getSocketConnection(){
		// Always returns a new list, which is empty when room info or its server list is null or
		// empty. Each server entry becomes one connection, in list order, with both ports turned
		// into decimal strings; for example, port 8080 becomes "8080".
		List<SocketConnection>list = new ArrayList<SocketConnection>(0);
		if(mLiveRoomInfo !=null && mLiveRoomInfo.msgsvr_url !=null && mLiveRoomInfo.msgsvr_url.size() >0 ){
			for(MsgSvrUrl msgSvrUrl : mLiveRoomInfo.msgsvr_url) {
				SocketConnection connection = new SocketConnection();
				connection.ip = msgSvrUrl.domain;
				connection.port = Integer.toString(msgSvrUrl.port);
				connection.webPort = Integer.toString(msgSvrUrl.web_port);
				list.add(connection);
			}
		}

		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mLiveRoomId);
		dest.writeLong(mLiveUserId);
		dest.writeString(mLiveRoomPwd);
		dest.writeInt(mLivePlatId);
		dest.writeByte((byte) (mAlive ? 1 : 0));
		// writeParcelable records the class name with the data, so the Parcel constructor can
		// rebuild RoomInfo with that class's loader; a null room info is written as null and read
		// back as null.
		dest.writeParcelable(mLiveRoomInfo, flags);
		dest.writeInt(mNeedAuth);
		dest.writeInt(mInitNotice? 1:0);
		dest.writeInt(mInitJoin? 1:0);
		dest.writeInt(mHasShowHelloMsg? 1:0);
	}

	/**
	 * Android uses this creator to rebuild a Live from a Parcel and to allocate typed arrays.
	 */
	public static final Creator<Live> CREATOR = new Creator<Live>() {
		@Override
		public Live createFromParcel(Parcel source) {
			return new Live(source);
		}

		@Override
		public Live[] newArray(int size) {
			return new Live[size];
		}
	};

	public long getCurrSongId() {
		return mSongId;
	}

	public void setCurrSongId(long mSongId) {
		this.mSongId = mSongId;
	}

	public void setRtmpPartId(int rtmpPartId) {
		this.rtmpPartId = rtmpPartId;
	}
	
	public int getRtmpPartId() {
		return rtmpPartId;
	}

	public int getNeedAuth(){
		return mNeedAuth;
	}

	public void setNeedAuth(int needAuth){
		mNeedAuth = needAuth;
	}
	public void setInitNotice(boolean initNotice) {
		mInitNotice = initNotice;
	}
	
	public boolean isInitNotice() {
		return mInitNotice;
	}

	public boolean isInitJoin() {
		return mInitJoin;
	}

	public void setInitJoin(boolean initJoin) {
		mInitJoin = initJoin;
	}

	public boolean hasShowHelloMsg() {
		return mHasShowHelloMsg;
	}

	public void setHasShowHelloMsg(boolean hasShowWelcomeMsg) {
		mHasShowHelloMsg = hasShowWelcomeMsg;
	}
}
