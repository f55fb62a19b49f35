package com.zaltatro.common.player.syncplayer;

import android.os.RemoteException;
import android.util.Log;

import com.zaltatro.common.player.syncplayer.PartyAudioPlayer.PlayerListener;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.ArrayInfoPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.BasicInfoPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.ClientListRequestPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.CountPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.CreateReplyPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.DeleteReplyPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.DoubleLongPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.IdDataPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.LShortExtendPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.LShortPanicInfo;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.LongArrayPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.LongShortPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.PairLongPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.PartyClientListPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.PlayControlPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.QuitPartyPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.SeekFeedbackPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.SyncPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.TimestampPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.TripleLongPacket;
import com.zaltatro.common.player.syncplayer.PartyPacketCodec.UserIdPacket;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PartyPlayControlManager {

	private boolean mLocalSeekComplete = true;
	private boolean mClientSeekComplete = true;
	private long mSeekCompleteTimeNs = 0;
	private long mNewSeekSystime = 0;
	private long mNewSeekNs = -1;
	private long mPendingTimeNs = 0;
	private long mPrepareTimeNs = 0;
	int mState = 0;
	long mDelayValueMs = 0;
	long mPendingPlayTimeNs = 0;
	long mLastCheckPlayPositionTimeNs = 0;
	private long mSyncServerTimeNs = 0;	//这个时间是主播时钟
	private long mSyncLocalTimeNs = 0;	//这个时间是当前设备的时钟
	private long mMinSyncTimeNs = 0;
	private long mLastSyncTimeNs = 0;
	private boolean mReceveSyncPacket = false;
	private boolean mPendingPlayStart = false;
	private boolean mRealPlayStart = false;
	private boolean mIsPrepared = false;
	private boolean mIsWaitPlayer = false;
	
	private int mPlayerStatus = 2;

	private long mRecvSyncCount = 0;

	private static int mTextType;
	private Lock mPartyLock = new ReentrantLock(true);
	HashMap<Integer, PlayControlPacket> mDelayControlKeyInfos = new HashMap<Integer, PlayControlPacket>();
	HashMap<Integer, PlayControlPacket> mSaveControlKeyInfos = new HashMap<Integer, PlayControlPacket>();
	HashMap<Long, String> mClientIdName = new HashMap<Long, String>(); // 这里是主播发给userid
	HashMap<Long, String> mClientBasicInfos = new HashMap<Long, String>(); //这里是主播发给basicinfo
	HashMap<Long, String> mSeekClientIdName = new HashMap<Long, String>();
	HashMap<Long, Long> mUpdateClientIdLists = new HashMap<Long, Long>(); //这里是主播发给clientid
	HashMap<Long, Integer> mClientSurroundSite = new HashMap<Long, Integer>();

	private static long mStableArgId = 0;
	private static long mStableArgId2 = 0;
	
	Queue<Long> mClientQueue = new LinkedList<Long>();
	private int mMaxListLength = 5;
    private Lock mClientLock = new ReentrantLock(true);
    private Lock mSeekLock = new ReentrantLock(true);
	private boolean mDelayThreadRunning = false;

	private PartyAudioPlayer mPartyPlayManager = null;
	private Lock mDelayLock = new ReentrantLock(true);
	private Condition mDelayCondition = mDelayLock.newCondition();

	private boolean mIsPlaying = false;
	private long mLoadMediaPositionTimeNs = 0;
	private String mLoadMediaPath = null;
	private boolean mLoadMediaFlag = false;
	private long mLastPlayTimeNs = 0;
	private String mLoadMediaTxt = null;
	private String mMediaUrl = null;
    private String mNicknameString = null;
    private long  mLocalPlaySystemTimeNs = 0;
    private long mPlayPositionMs = 0;
    private int mPlayType = 0;
    private String mMyBasicInfo = null;
    private long mMyPartyId = 0;
    private long mCreatorId = 0;
    private long mLocalClientId = 0;
    private String mMyClientName = null;
    private String mExtraStringInfo = null;
    private long mCreatedPartyId = 0;
    
    private boolean mIsPartyWork=  false;
    private boolean mIsPartyPending = false;
    private long mPendingPartyId = 0;
    private long mPendingClientId = 0;
    private String mPendingName = null;
	private String mPendingBasicInfo = null;
	private long mUpdateClientIdList = 0;
	private long mUpdateClientIdList2 = 0;
	private int mMaxClientCount = 0;
	HashMap<Integer, Boolean> mViPERChannelInfos = new HashMap<Integer, Boolean>();
	private long mLastSeekPositionNs = 0;
	private long mLocalPlaySystemTimeNs3 = 0;
	private int mPlayerCheckFlag;
	PartyService mServerService = null;
	ViperAtomsController mViperAtomsController = null;
	private boolean mIsConnectToMainClient = false;
	long mDelayPlayTimeNs = 3 * 1000;
	
	public long getSystemTimeNs() {
		return PartyPacketCodec.currentTimeNanos();
	}

	public long getLocalClientId() {
		return mLocalClientId;
	}

	public long[] getOtherClientIdList() {
		long[] clientIds = null;
		if (mClientIdName == null || mClientIdName.size() <= 1) {
			return clientIds;
		}

		clientIds = new long[mClientIdName.size() - 1];
		int i = 0;
		for (Long id : mClientIdName.keySet()) {
			long key = id;
			if (i < clientIds.length && key != mLocalClientId) {
				clientIds[i] = key;
				i++;
			}
		}
		return clientIds;
	}

	public void setMaxListSize(int length) {
		if (length > 0) {
			mMaxListLength = length;
		}
	}

	public long[] pollClientIdListFromQueue() {
	    long[] listId = null;
	    mClientLock.lock();
	    int length = 0;
	    if (mMaxListLength > mClientQueue.size()) {
	        length = mClientQueue.size();
	    } else {
	        length = mMaxListLength;
	    }
	    if (length > 0) {
	        listId = new long[length];
	        for (int i = 0; i < length; i++) {
	            Long clientId = mClientQueue.poll();
	            if (clientId == null) {
	                listId[i] = 0;
	            } else {
	                listId[i] = clientId;
	            }
	        }
	        // put the polled ids back into the queue
	        for (int i = length - 1; i >= 0; i--) {
	            if (listId[i] != 0) {
	                mClientQueue.add(listId[i]);
	            }
	        }
	    }
	    mClientLock.unlock();
	    return listId;
	}

	public void sendMixMessage(int type, long chatId, String message) {
		if (type == 1) {
			sendPartyControl(15, type, chatId);
		} else if (type == 2 && message != null) {
            syncPlayer(0, 16, type, chatId, 0, message.getBytes());
        }
	}

	public HashMap<Long, Integer> getClientSurroundInfo() {
		return mClientSurroundSite;
	}

	public int getClientSurroundSite(long clientid) {
		Integer site = mClientSurroundSite.get(clientid);
		if (site != null) {
			return site.intValue();
		}
		return 2;
	}

	public String[] getClientInfo(long clientId) {
		int i = 0;
		if (clientId > 0) {
			return new String[] { clientId + "#:#" + mClientIdName.get(clientId) };
		}
		
		if (mClientIdName.size() == 0) {
			return null;
		}
		
		String[] clientInfos = new String[mClientIdName.size()];
		for (Long id : mClientIdName.keySet()) {
			long key = id;
			if (key == mLocalClientId) {
				continue;
			}
			if (i < clientInfos.length) {
				clientInfos[i] = key + "#:#" + mClientIdName.get(key);
				i++;
			}
		}
		return clientInfos;
	}

	public String[] getClientBasicInfo(long clientId) {
		int i = 0;
		if (clientId > 0) {
			return new String[] { clientId + "#:#" + mClientBasicInfos.get(clientId) };
		}
		if (mClientBasicInfos.size() == 0) {
			return null;
		}

		String[] clientInfos = new String[mClientBasicInfos.size()];
		for (Long id : mClientBasicInfos.keySet()) {
			long key = id;
			if (key == mLocalClientId) {
				continue;
			}
			if (i < clientInfos.length) {
				clientInfos[i] = key + "#:#" + mClientBasicInfos.get(key);
				i++;
			}
		}
		return clientInfos;
	}
	
	public void setIsConnect(boolean isConnect) {
	    mIsConnectToMainClient  = isConnect;
	    if (!mIsConnectToMainClient) {
	        mPendingPartyId = mMyPartyId;
	        mPendingClientId = mCreatorId;
	        mPendingName = mMyClientName;
	        mPendingBasicInfo = mExtraStringInfo;
	        if (mPartyPlayManager != null) {
	        }
	    } else {
	        if (mPartyPlayManager != null) {
	        }
	    }
	    
	    if (mIsConnectToMainClient && mPendingClientId > 0) {
            onCreateParty(2, mPendingPartyId, mPendingClientId, mPendingName,
                mPendingBasicInfo);
        }
	    
	}
	
	private void runDelayPlayLoop() {
	    if (LogUtils.isDebug) {
	        LogUtils.warn("PartyPlayControlManager", "DelayPlayThread start");
	    }
	    mDelayThreadRunning = true;
	    while (mDelayThreadRunning) {
	        long waitTimeNs = 0;
	        try {
	            mDelayLock.lock();
	            if (mPendingPlayTimeNs == 0) {
	                mDelayCondition.awaitNanos(500 * 1000 * 1000);
	            }
	        } catch (Exception e) {
	            if (LogUtils.isDebug) {
	                LogUtils.warn("PartyPlayControlManager", "DelayPlayThread Exception:" + e);
	            }
	            e.printStackTrace();
	        } finally {
	            waitTimeNs = mPendingPlayTimeNs;
	            mPendingPlayTimeNs = 0;
	            mDelayLock.unlock();
	        }
	        if (mPendingPlayStart && mIsPrepared) {
	            tryStartPlay();
	        } else if (waitTimeNs > 0) {
	            waitForLocalPlay(waitTimeNs);
	        } else if (mIsConnectToMainClient && getSystemTimeNs() - mLastCheckPlayPositionTimeNs > 2 * 1000 * 1000 * 1000) {
	            // re-align the local player with the position expected from the last start
	            PlayControlPacket keyInfo = mSaveControlKeyInfos.get(62);
	            if (keyInfo != null && keyInfo.type == 1 && mPartyPlayManager != null && mPartyPlayManager.getState() == 5) {
	                long keyCurrentPlaySystemTimeNs = keyInfo.timestamp;
	                long keyCurrentPlayPtsMs = keyInfo.position;
	                long keyMinSyncTimeNs = 0;
	                long newPlaySystemTimeNs = 0;
					mPartyLock.lock();
					keyMinSyncTimeNs = mSyncServerTimeNs;
					newPlaySystemTimeNs = mSyncLocalTimeNs;
					mPartyLock.unlock();
	                long playPositionMs = (getSystemTimeNs() - mLocalPlaySystemTimeNs) / 1000000 + mPlayPositionMs;
	                long playerPositionMs = mPartyPlayManager.getPositionMs();
					long timeDiffMs = playPositionMs - playerPositionMs;
	                if (Math.abs(timeDiffMs) > 1000) {
	                    long seekPositionMs = playPositionMs >= mPartyPlayManager.getDuration()
	                        ? mPartyPlayManager.getDuration() - 2000 : playPositionMs;
	                    if (LogUtils.isDebug) {
							LogUtils.debug("PartyPlayControlManager",
	                            "Need adjust DelayPlayThread diffTimeMs" + timeDiffMs + " calculatePtsMs:"
	                                + playPositionMs + " position:" + playerPositionMs);
	                    }
	                    seekTo(seekPositionMs);
	                }
	            }
	            mLastCheckPlayPositionTimeNs = getSystemTimeNs();
	        }
	        if (mLocalSeekComplete && mSeekClientIdName.size() > 0)
	        {
	            if (getSystemTimeNs() - mSeekCompleteTimeNs > 1000 * 1000 * 1000) {
	                mSeekLock.lock();
	                mSeekClientIdName.clear();
	                mSeekLock.unlock();
	                checkSeekComplete();
	            }
	        }
	    }
	    if (LogUtils.isDebug) {
	        LogUtils.debug("PartyPlayControlManager", "DelayPlayThread end");
	    }
	}
	
	public void checkSeekComplete() {
	    mSeekLock.lock();
	    boolean notcomplete = mSeekClientIdName.size() == 0 && mLocalSeekComplete;
	    mSeekLock.unlock();
		long getSystemTimeNs = getSystemTimeNs() + 1000L * 1000 * 1000;
	    if (notcomplete && mPartyPlayManager != null && mRealPlayStart && mIsPlaying) {
	        mPlayType = 1;
	        long currentPositionMs = mPartyPlayManager.getPositionMs();
	        sendPartyControl(mPlayType, getSystemTimeNs, currentPositionMs);
	        setLocalPlayTime(getSystemTimeNs);
	    } else {
	        LogUtils.debug("PartyPlayControlManager", "====seekComplete not seek complete size:"
	            + mSeekClientIdName.size()
	            + " mCurrentIsPlay:" + mIsPlaying + " mRealStart:" + mRealPlayStart);
	    }
	}
	
	private Runnable mDelayPlay = new Runnable() {

        @Override
        public void run() {
            LogUtils.debug("PartyPlayControlManager", "====run render start");
            try {
                LogUtils.debug("PartyPlayControlManager", "====call DelayPlayThread");
                runDelayPlayLoop();
                LogUtils.debug("PartyPlayControlManager", "====call DelayPlayThread end");
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.warn("PartyPlayControlManager", "DelayPlayThread Exception:" + e);
                }
                e.printStackTrace();
            } finally {
                LogUtils.debug("PartyPlayControlManager", "====run render end");
            }
        }
    };
	
	public PartyPlayControlManager() {
		BackgroundExecutor.getInstance().execute(mDelayPlay);
	}
	
	public void setService(PartyService service) {
		LogUtils.d("PartyPlayControlManager", "====setService service:" + service);
		mServerService = service;
		if (mServerService != null) {
			setIsConnect(true);
		} else {
			setIsConnect(false);
		}
	}
    
	public void processMessage(String fromId, byte[] data) {
		if (data == null || data.length == 0) {
			LogUtils.debug("PartyPlayControlManager", "====processClientMessage invalid data:" + data);
			return;
		}
		
		if (PartyPacketCodec.isHeaderCorrect(data, 0)) {
			SyncPacket msg = PartyPacketCodec.decodeSyncPacket(data, 0);
			if (msg == null) {
				Log.i("PartyPlayControlManager", "processMessage partymsg: " + msg);
				return;
			}
			
			PlayControlPacket cmdData = msg.playControl;
			
			if (msg.type != 1 || mRecvSyncCount % 20 == 0) {
				Log.i("PartyPlayControlManager", "processMessage msg type:" + msg.type);
			}
			
			if (msg.type == 1) {
				TripleLongPacket syncReplyData = PartyPacketCodec.decodeTripleLong(msg.data, 0);
				if (syncReplyData != null) {
					mRecvSyncCount ++;
					mReceveSyncPacket = true;
					long timeDiffNs = getSystemTimeNs() 
						- syncReplyData.third
						- (syncReplyData.second - syncReplyData.first);

					if (mMinSyncTimeNs == 0 || (timeDiffNs < mMinSyncTimeNs)) {
						mPartyLock.lock();
						boolean delayStart = false;
						if (mSyncLocalTimeNs == 0 || mSyncServerTimeNs == 0) {
							delayStart = true;
						}
						mMinSyncTimeNs = timeDiffNs;
						
						mSyncLocalTimeNs = syncReplyData.third + (mMinSyncTimeNs) / 2;
						mSyncServerTimeNs = syncReplyData.first;
						mPartyLock.unlock();
						Log.i("PartyPlayControlManager", "update SYNC time mSyncLocalTimeNs: "
								+ mSyncLocalTimeNs + " mSyncServerTimeNs:"
								+ mSyncServerTimeNs + " mMinSyncTimeNs:"
								+ mMinSyncTimeNs + " delaytimeNs " + timeDiffNs
								+ " clientIimeNs: " + syncReplyData.third
								+ " serverLeaveTimeNs:" + syncReplyData.second
								+ " serverArrivalTimeNs:" + syncReplyData.first);
						if (delayStart) {
							sendDelayControlKeyInfo();
						}
					} else {
						if (mRecvSyncCount < 5) {
							Log.i("PartyPlayControlManager", "ignore SYNC delaytimeNs "
									+ timeDiffNs + " clientIimeNs: "
									+ syncReplyData.third + " serverLeaveTimeNs:"
									+ syncReplyData.second
									+ " serverArrivalTimeNs:"
									+ syncReplyData.first);
						}
					}
					if (syncReplyData.mode != mClientIdName.size()) {
						Log.e("PartyPlayControlManager", "clinetCount and clientids not sync");
					}
				} else {
					Log.i("PartyPlayControlManager", "invalid SYNC syncReplyData is null");
				}
				return;
			} else if (msg.type == 0) {
				PairLongPacket timePairData = PartyPacketCodec.decodePairLong(msg.data, 0);
				TripleLongPacket data031 = new TripleLongPacket();
				data031.first = getSystemTimeNs();
				data031.second = getSystemTimeNs();
				data031.third = timePairData.first;
				data031.mode = mClientIdName.size();
				sendPartyPacket(fromId, 1, mMyPartyId, null, PartyPacketCodec.encodeTripleLong(data031));
				return;
			} else if (msg.type == 13) {
				if (cmdData == null) {
					Log.i("PartyPlayControlManager", "processClientMessage msg: " + cmdData);
					return;
				}
				UserIdPacket clientIdData = PartyPacketCodec.decodeClientId(msg.data, 0);
				if (clientIdData == null || clientIdData.clientId <= 0) {
					if (clientIdData == null) {
						LogUtils.e("PartyPlayControlManager", "processClientMessage invalid data: " + msg.data + " size:" + (msg.data != null ? msg.data.length : 0));
					} else {
						LogUtils.e("PartyPlayControlManager", "processClientMessage invalid clientid: " + clientIdData.clientId);
					}
					return;
				}
				long clientId = clientIdData.clientId;
				if (cmdData.type == 2 && cmdData.state == 1) {
	                mDelayLock.lock();
	                if (!mClientSeekComplete && cmdData.timestamp == mNewSeekSystime && cmdData.position == mNewSeekNs) {
	                    mSeekClientIdName.remove(clientId);
	                    mClientSeekComplete = mSeekClientIdName.size() == 0 ? true : false;
	                    mDelayLock.unlock();
	                    LogUtils.debug("PartyPlayControlManager",
	                        "====processClientMessage mLocalSeekComplete:" + mLocalSeekComplete
	                            + "SeekSystime:" + cmdData.timestamp + "seekNs:" + cmdData.position
	                            + "seeknotcompleteSize:" + mSeekClientIdName.size());
	                    checkSeekComplete();
	                    return;
	                }
	                mDelayLock.unlock();
	                LogUtils.debug("PartyPlayControlManager", "====processClientMessage ignore SeekSystime:"
	                    + cmdData.timestamp + "!=" + mNewSeekSystime
	                    + "seekNs" +
	                    cmdData.position + "!=" + mNewSeekNs);
	                return;
	            }
				if (cmdData.type != 7) {
	                if (cmdData.type == 10) {
	                    addClient(clientId, null, null, false);
	                } else if (cmdData.type == 11) {
	                    removeClient(clientId);
	                } else if (cmdData.type == 8) {
	                    int channel = (int) cmdData.position;
	                    Log.i("PartyPlayControlManager", " clientId" + clientId + " site:" + channel);
	                    if (mClientIdName.get(clientId) != null) {
	                        mClientSurroundSite.put(clientId, channel);
	                        if (mCallback != null) {
	                            try {
	                                mCallback.onSeekDone(clientId, channel);
	                            } catch (RemoteException e) {
	                                e.printStackTrace();
	                            }
	                        }
	                    } else {
	                        LogUtils.error("PartyPlayControlManager", "site updata client alread quit " + clientId);
	                    }
	                }
				}
			} else if (msg.type == 6) {
				LShortPanicInfo tempTuple = PartyPacketCodec.decodePanicInfo(msg.data, 0);
				addClient(tempTuple.first, tempTuple.second,
						tempTuple.third, false);
			} else if (msg.type == 8) {
				removeClient(PartyPacketCodec.decodeQuitParty(msg.data, 0).clientId);
			} else if (msg.type == 25) {
		        LogUtils.debug("PartyPlayControlManager", "====processMessage kick off party id:" + msg.timestamp + " mypartyid:"
                            + mMyPartyId);
				BasicInfoPacket quitPartyPacket = PartyPacketCodec.decodeBasicInfo(msg.data, 0);
				if (quitPartyPacket.clientId != mLocalClientId) {
				    return;
				}
				if (mCallback != null) {
					try {
						mCallback.onStateChanged(quitPartyPacket.clientId, 2, quitPartyPacket.basicInfo);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.type == 11) {
				SeekFeedbackPacket feedbackData = PartyPacketCodec.decodeSeekFeedback(msg.data, 0);
				if (feedbackData != null && feedbackData.feedbackId == mNewSeekSystime) {
					if (feedbackData.clientCount == 0
							|| feedbackData.feedbackCount >= feedbackData.clientCount) {
						mSeekLock.lock();
						mSeekClientIdName.clear();
						mSeekLock.unlock();
					}
				    LogUtils.d("PartyPlayControlManager", "processClientMessage feedbackData feedbackCount:"
	                        + feedbackData.feedbackCount + " clientCount: "
	                        + feedbackData.clientCount + " feedbackId:" + feedbackData.feedbackId + " mNewSeekSystime: " + mNewSeekSystime);
					checkSeekComplete();
				} else if (feedbackData != null) {
					LogUtils.d("PartyPlayControlManager", "processClientMessage feedbackData feedbackId:"
							+ feedbackData.feedbackId + " != mNewSeekSystime: " + mNewSeekSystime);
				} else {
					LogUtils.d("PartyPlayControlManager", "processClientMessage feedbackData is " + feedbackData);
				}
			} else if (msg.type == 17) {
			    UserIdPacket clientIdData = PartyPacketCodec.decodeClientId(msg.data, 0);
			    if (clientIdData == null || clientIdData.clientId <= 0) {
                    if (clientIdData == null) {
                        LogUtils.e("PartyPlayControlManager", "processClientMessage invalid data: " + msg.data + " size:" + (msg.data != null ? msg.data.length : 0));
                    } else {
                        LogUtils.e("PartyPlayControlManager", "processClientMessage invalid clientid: " + clientIdData.clientId);
                    }
                    return;
                }
				sendControlKey(clientIdData.clientId, mPlayType, mLocalPlaySystemTimeNs, mPlayPositionMs, 1);
			} else if (msg.type == 3) {
			    CreateReplyPacket workData = PartyPacketCodec.decodeCreateReply(msg.data, 0);
		        LogUtils.d("PartyPlayControlManager", "====processClientMessage success create party id:"
                        + msg.timestamp + " createReplyData:" + workData);
			    String workReplyMsg = null;
			    if (workData.detail != null) {
                    try {
                        workReplyMsg = new String(workData.detail, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
			    if (workData.result != 0) {
                    LogUtils.d("PartyPlayControlManager", "====processClientMessage create party error:"
                        + workData.result + " " + workData.detail);
                    String errorMessage = PartyPacketCodec.getTextErrorString(workData.result);
                    int errorType = workData.result;
                    if (errorMessage == null) {
                        errorMessage = "" + workData.result + " detail:" + workReplyMsg;
                        errorType = 4;
                    }
                    sendToServiceCallback(msg.timestamp, errorType, errorMessage);
                    return;
                } else {
                    LogUtils.debug("PartyPlayControlManager", "====processClientMessage success create party id:"
                        + msg.timestamp);
                    mMyPartyId = msg.timestamp;
                    if (!mIsPartyWork || mCreatedPartyId != msg.timestamp) {
                        sendToServiceCallback(msg.timestamp, 0, workReplyMsg);
                        mIsPartyWork = true;
                        mCreatedPartyId = msg.timestamp;
                    }
                    if (mMyClientName == null) {
						mMyClientName = "" + mLocalClientId;
                    }
					LShortPanicInfo reportData = new LShortPanicInfo();
					reportData.first = mLocalClientId;
                    reportData.second = mMyClientName;
                    if (mExtraStringInfo != null) {
                        reportData.third = mExtraStringInfo;
                    }
					
					sendPartyMessage(6, PartyPacketCodec.encodePanicInfo(reportData));
					DoubleLongPacket reportIdData = new DoubleLongPacket();
					mUpdateClientIdList = getSystemTimeNs();
					reportIdData.first = mLocalClientId;
					reportIdData.second = mUpdateClientIdList;
					mUpdateClientIdLists.clear();
					sendPartyMessage(19, PartyPacketCodec.encodeDoubleLong(reportIdData));
                    LogUtils.d("PartyPlayControlManager", "====processClientMessage create party id:"
                        + mMyPartyId + " exists:" + workData.exists);
					sendDelayControlKeyInfo();
					
					UserIdPacket firstClientData = new UserIdPacket();
					firstClientData.clientId = mLocalClientId;
					byte[] sendClientData = PartyPacketCodec.encodeClientId(firstClientData);
					if (mSaveControlKeyInfos.size() == 0) {
					    sendPartyMessage(17, sendClientData);
					}
                }
			} else if (msg.type == 7) {
                LogUtils.debug("PartyPlayControlManager", "====processClientMessage join party id:"
                    + msg.timestamp + " == " + mMyPartyId + "?");
				LShortExtendPacket joinResponthData = PartyPacketCodec.decodeShortExtend(msg.data, 0);
				if (joinResponthData != null && joinResponthData.mode == 0) {
                    LogUtils.d("PartyPlayControlManager", "====processClientMessage success join party id:"
                        + msg.timestamp + " exists:" + joinResponthData.first);
					mMyPartyId = msg.timestamp;
					addClient(mLocalClientId, mMyClientName, mExtraStringInfo, true);
				} else if (joinResponthData != null) {
					String textDetail = joinResponthData.third;
				    LogUtils.d("PartyPlayControlManager", "====processClientMessage join party error:"
                        + joinResponthData.mode + " detail[" + textDetail.length() + "]" + textDetail);
				}
				LogUtils.debug("PartyPlayControlManager", "====processClientMessage join party id:" + mMyPartyId + " end");
			} else if (msg.type == 20) {
				PartyClientListPacket updateClientIdData = PartyPacketCodec.decodePartyClientList(msg.data, 0);
				
				if (updateClientIdData == null || updateClientIdData.clientIds == null)
				{
				    LogUtils.debug("PartyPlayControlManager", "====processClientMessage get client list is null ");
				    return;
				}
				if (updateClientIdData.leaderId != mUpdateClientIdList) {
				    LogUtils.debug("PartyPlayControlManager", "====processClientMessage get client list is invalid,"
    				    + "ignore,  serial:" + updateClientIdData.leaderId + " currentserial:" + mUpdateClientIdList);
				    return;
				}
				
				int index = updateClientIdData.mode;
				int sendCount = updateClientIdData.clientIds.length;
                LogUtils.debug("PartyPlayControlManager", "====processClientMessage get client list index:" + index
                    + " new count" + updateClientIdData.clientIds.length + " currentCount:"
                    + mUpdateClientIdLists.size() + " total:" + updateClientIdData.state);
				//NOTE:单线程处理
                for (int i = 0; i < sendCount; i++) {
					LogUtils.debug("PartyPlayControlManager", "====processClientMessage mUpdateClientIdLists put index:" + mMyPartyId
							+ "+ " + (index + i) + " new count" + updateClientIdData.clientIds[i]);
					mUpdateClientIdLists.put(mMyPartyId + index + i, updateClientIdData.clientIds[i]);
                }
                LogUtils.debug("PartyPlayControlManager", "====processClientMessage get client list index:" + index
                    + " new count" + updateClientIdData.clientIds.length + " recvCount:"
                    + mUpdateClientIdLists.size() + " total:" + updateClientIdData.state);
                if (mUpdateClientIdLists.size() < updateClientIdData.state) {
                    LogUtils.debug("PartyPlayControlManager", "====processClientMessage get client list index:" + index
                        + " count" + updateClientIdData.clientIds.length + " recvCount:"
                        + mUpdateClientIdLists.size() + " total:" + updateClientIdData.state);
                    return;
                }
                HashMap<Long, String> disconnectClient = new HashMap<Long, String>();
                ArrayList<Long> additionClient = new ArrayList<Long>();
                LogUtils.d("PartyPlayControlManager", "====processClientMessage get client list party id:"
                    + mMyPartyId + " "
                    + msg.data + " size:" + (msg.data != null ? msg.data.length : 0)
                    + " clientCount:" + (mUpdateClientIdLists != null ? mUpdateClientIdLists.size() : 0));
                
                if (mUpdateClientIdLists != null && mUpdateClientIdLists.size() > 0) {
                    LogUtils.debug("PartyPlayControlManager", "====processClientMessage alive client count:"
                        + mUpdateClientIdLists.size());
					for (Long id : mClientIdName.keySet()) {
						long key = id;
						if (key == mLocalClientId) {
                            continue;
                        }
						boolean isExist = false;
                        for (Long mapkey : mUpdateClientIdLists.keySet()) {
							Long updateClientId = mUpdateClientIdLists.get(mapkey);
                            if (updateClientId != null && key == updateClientId.longValue()) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
							disconnectClient.put(key, "");
                        }
                    }
                } else {
					disconnectClient.putAll(mClientIdName);
					disconnectClient.remove(mLocalClientId);
                }
				for (Long key : disconnectClient.keySet()) {
                    removeClient(key);
                }
                
                if (mUpdateClientIdLists != null && mUpdateClientIdLists.size() > 0) {
					LogUtils.debug("PartyPlayControlManager", "====processClientMessage alive client count:" + mUpdateClientIdLists.size()
							   + " mClientIdssize" + mClientIdName.size());
                    for (Long mapkey : mUpdateClientIdLists.keySet()) {
                        Long updateClientId = mUpdateClientIdLists.get(mapkey);
						LogUtils.debug("PartyPlayControlManager", "====processClientMessage alive mUpdateClientIdLists get indexkey:"
								   + mapkey + " client_id" + updateClientId);
                        if (updateClientId == null
                            || updateClientId <= 0
                            || updateClientId == mLocalClientId) {
                            continue;
                        }
                        boolean newClient = true;
						for (Long key : mClientIdName.keySet()) {
							if (key.longValue() == updateClientId.longValue()) {
                                newClient = false;
                                break;
                            }
                        }
                        if (newClient) {
							additionClient.add(updateClientId);
                        }
                    }
                    
                }
                if (additionClient.size() > 0) {
                    ClientListRequestPacket getClientListData = new ClientListRequestPacket();
                    mUpdateClientIdList2 = getSystemTimeNs();
					getClientListData.leaderId = mUpdateClientIdList2;
					if (mClientIdName.size() > 1) {
                        getClientListData.clientIds = new long[additionClient.size()];
						for (int i = 0; i < additionClient.size(); i++) {
                            getClientListData.clientIds[i] = additionClient.get(i);
                        }
                    } else {
                        getClientListData.clientIds = null;
                    }
                    sendPartyMessage(23, PartyPacketCodec.encodeClientListRequest(getClientListData));
                }
			} else if (msg.type == 24) {
			    ArrayInfoPacket infoData = PartyPacketCodec.decodeArrayInfo(msg.data, 0);
			    if (infoData == null || infoData.clientIds == null)
		        {
	                LogUtils.debug("PartyPlayControlManager", "====processClientMessage get client info is null ");
		            return;
		        }
		        if (infoData.clientId != mUpdateClientIdList2) {
	                LogUtils.d("PartyPlayControlManager", "====processClientMessage get client info is invalid, "
	                    + "ignore it,  serial:" + infoData.clientId + " currentserial:" + mUpdateClientIdList2);
		            return;
		        }
		        long[] allClients = infoData.clientIds;
		        String[] updateClientNames = infoData.clientNames;
		        String[] updateClientBasicInfos = infoData.basicInfos;
		        HashMap<Long, String> additionClient = new HashMap<Long, String>();
		        ArrayList<Long> disconnectClient = new ArrayList<Long>();
                LogUtils.d("PartyPlayControlManager", "====processClientMessage get user info list party id:"
                    + mMyPartyId + " " 
                    + msg.data + " size:" + (msg.data != null ? msg.data.length : 0)
                    + " clientCount:" + (allClients != null ? allClients.length : 0));
		        if (allClients != null && allClients.length > 0) {
	                LogUtils.debug("PartyPlayControlManager", "====processClientMessage update client count:" + allClients.length);
                    String clientName = null;
                    String innerBasicInfo = null;
	                for (int i = 0; i < allClients.length; i++) {
	                    if (updateClientNames != null && i < updateClientNames.length) {
	                        clientName = updateClientNames[i];
	                    }
	                    
	                    if (updateClientBasicInfos != null && i < updateClientBasicInfos.length) {
	                        innerBasicInfo = updateClientBasicInfos[i];
	                    }
	                    addClient(allClients[i], clientName, innerBasicInfo, false);
	                }
	            }
			} else if (msg.type == 15) {
			    CountPacket keyInfoData = PartyPacketCodec.decodeCount(msg.data, 0);
		        if (keyInfoData == null || keyInfoData.count == 0) {
		            if (keyInfoData == null) {
		                LogUtils.e("PartyPlayControlManager", "processMessage CONTROL_KEY_UPDATE invalid key data: " + msg.data + " size:" + (msg.data != null ? msg.data.length : 0));
		            } else {
		                LogUtils.error("PartyPlayControlManager", "processMessage CONTROL_KEY_UPDATE invalid keyId: " + keyInfoData.count);
		            }
		            return;
		        }
		        handleKeyInfo(cmdData);
			} else if (msg.type == 5) {
				LogUtils.debug("PartyPlayControlManager", "====processClientMessage delete party id:"
						+ msg.timestamp + " mypartyid:" + mMyPartyId);
				DeleteReplyPacket quitData = PartyPacketCodec.decodeDeleteReply(msg.data, 0);
				if (quitData != null && quitData.result == 0) {
					if (mMyPartyId == msg.timestamp) {
						removeClient(mLocalClientId);
						mMyPartyId = 0;
						mIsPartyWork = false;
						// 清空clientInfo /sitelist,others
						mClientSurroundSite.clear();
						mClientIdName.clear();
					}
				} else if (quitData != null) {
					String textDetail = null;
					if (quitData.detail != null) {
						try {
							textDetail = new String(quitData.detail, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					LogUtils.d("PartyPlayControlManager", "====processClientMessage delete party error:"
							+ quitData.result + " " + textDetail);
				}
			    LogUtils.debug("PartyPlayControlManager", "====processClientMessage delete party id:" + mMyPartyId);
			} else if (msg.type == 21) {
				LongArrayPacket retData = PartyPacketCodec.decodeLongArray(msg.data, 0);
				if (retData == null || retData.length <= 0) {
					return;
				}
				int idCount = retData.length;
				for (int i = 0; i < idCount; i++) {
				    if (retData.values[i] == mLocalClientId) {
				        continue;
				    }
					removeClient(retData.values[i]);
				}
			}
		}
	}
	
	public void updateControlKeyInfo(long clientId, int type, long keyTimeStamp, long keyPosition, byte[] extraInfo) {
	    LogUtils.error("PartyPlayControlManager", "updateContorlKeyInfo partyid:" + clientId
                + " operaType:" + type
                + " localPlaytimeNs:" + keyTimeStamp + " arg:" + keyPosition);
	    PlayControlPacket cmdData = new PlayControlPacket();
		cmdData.type = type;
		cmdData.timestamp = keyTimeStamp;
		cmdData.position = keyPosition;
		cmdData.state = 2;
		cmdData.data = extraInfo;
		
		int stepKey = 1;
		switch (type) {
        case 1:
        case 2:
        case 3:
        case 4:
            stepKey = 62;
            break;
        case 5: {
            cmdData.type = 5;
            String mediaUrl = mMediaUrl;
            stepKey = 2;
            break;
        }
        case 6:
            stepKey = 4;
            break;
        case 9:
            cmdData.timestamp = 4;
            if (mViperAtomsController != null) {
                for (int i = 1; i < 4; i++) {
                    cmdData.position |= ((mViperAtomsController.isEffectOn(i) ? (1 << i) : 0));
                }
            }
            stepKey = 7;
            break;
        case 13:
            stepKey = 5;
            break;
        case 14:
            stepKey = 3;
            break;
        case 15:
            stepKey = 6;
            break;
        case 16:
            break;
        default:
            stepKey = 0;
            break;
        }
		if (stepKey > 0) {
			mDelayControlKeyInfos.remove(Integer.valueOf(stepKey));
            if (mIsConnectToMainClient && mServerService != null && clientId > 0) {
                CountPacket step03Data = new CountPacket();
                step03Data.count = stepKey;
                byte[] data03 = PartyPacketCodec.encodeCount(step03Data);
                
                if (type == 1) {
                	if (mSyncLocalTimeNs > 0 && mSyncServerTimeNs > 0) {
                        cmdData.timestamp = cmdData.timestamp + (mSyncServerTimeNs - mSyncLocalTimeNs);
                        sendPartyPacket(null, 
                            15,
                            clientId,
                            cmdData, data03);
						LogUtils.error("PartyPlayControlManager",
								"AAABBB updateContorlKeyInfo partyid:" + clientId + " operaType:" + type + " serverPlaytimeNs:" + cmdData.timestamp + " currentpts:" + keyPosition);
                	} else {
                		LogUtils.error("PartyPlayControlManager", "updateContorlKeyInfo syntime not ready,delay send the message: operaType:" + type
                    		+ " mSyncLocalTimeNs:" + mSyncLocalTimeNs + " mSyncServerTimeNs:" + mSyncServerTimeNs);
                		mDelayControlKeyInfos.put(stepKey, cmdData);
                	}
                } else {
                	if (type == 3) {
                		cmdData.timestamp = mLastSeekPositionNs;
                	}
                    sendPartyPacket(null, 
                        15,
                        clientId,
                        cmdData, data03);
                }
                
            } else {
                LogUtils.error("PartyPlayControlManager", "updateContorlKeyInfo disconect or not create party,delay send the message: operaType:" + type
                        + " isConnectPartyServer:" + mIsConnectToMainClient + " partyid:" + clientId);
                mDelayControlKeyInfos.put(stepKey, cmdData);
            }
			LogUtils.error("PartyPlayControlManager", "mSaveControlKeyInfos step:" + stepKey + " operaType:" + type + " timeNs:"
					+ cmdData.timestamp + " arg:" + cmdData.position + " ");
            mSaveControlKeyInfos.put(stepKey, cmdData);
        }
	}

	
	public void sendDelayControlKeyInfo() {
        if (!mIsConnectToMainClient || (mServerService == null && mMyPartyId == 0)) {
        	LogUtils.info("PartyPlayControlManager",
        			"sendDelayControlKeyInfo ignore, isConnectPartyServer:" + mIsConnectToMainClient
						+ " mPartyId:" + mMyPartyId);
            return;
        }
        if (mDelayControlKeyInfos.size() == 0) {
            LogUtils.info("PartyPlayControlManager", "sendDelayControlKeyInfo ignore size:"
                + mDelayControlKeyInfos.size());
            return;
        }
        LogUtils.info("PartyPlayControlManager", "sendDelayControlKeyInfo size:"
            + mDelayControlKeyInfos.size());
        PlayControlPacket cmdData = null;
        for (int i = 1; i < 64; i++) {
        	cmdData = mDelayControlKeyInfos.get(i);
            if (cmdData != null) {
            	if (cmdData.type == 1) {
            		if (mSyncLocalTimeNs > 0 && mSyncServerTimeNs > 0) {
            			cmdData.timestamp = cmdData.timestamp + (mSyncServerTimeNs - mSyncLocalTimeNs);
            			LogUtils.error("PartyPlayControlManager", "AAABBB sendDelayControlKeyInfo partyid:" + mMyPartyId
								+ " operaType:" + cmdData.type + " serverPlaytimeNs:" + cmdData.timestamp	+ " currentpts:" + cmdData.position);
            		} else {
            			continue;
            		}
            	}
            	CountPacket step03Data = new CountPacket();
                step03Data.count = i;
                byte[] data03 = PartyPacketCodec.encodeCount(step03Data);
                sendPartyPacket(null, 15, mMyPartyId,
                    cmdData, data03);
                sendPartyPacket(null, 12, mMyPartyId,
                    cmdData, null);
                mDelayControlKeyInfos.remove(i);
            }
        }
    }

	private void sendToServiceCallback(long id, int event, String detail) {
		try {
			mCallback.onEvent(id, event, detail);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void addClient(long clientId, String clientName, String basicInfo, boolean isSelf) {
		Log.i("PartyPlayControlManager", "clientJoin " + clientId);
		if (clientId <= 0) {
			return;
		}
		
		if (mClientSurroundSite.get(clientId) == null) {
			mClientSurroundSite.put(clientId, 2);
		}

		if (clientId > 0 && clientId != mLocalClientId) {
		    sendControlKey(clientId, 8, 0, mClientSurroundSite.get(clientId), 0);
		}
		
		if (mClientIdName.get(clientId) != null) {
			LogUtils.error("PartyPlayControlManager", "clientJoin alread add join" + clientId);
			return;
		}
		mSeekLock.lock();
		mClientIdName.put(clientId, clientName);
		mClientBasicInfos.put(clientId, basicInfo);
		mSeekLock.unlock();
		mClientLock.lock();
		if (clientId != mLocalClientId) {
			mClientQueue.add(clientId);
		}
		mClientLock.unlock();
		Log.i("PartyPlayControlManager", "clientJoin " + clientId + " client count" + mClientIdName.size());
		if (mCallback != null) {
			try {
				mCallback.onWarning(clientId, 0, clientName + "#:#" + basicInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void removeClient(long clientId) {
		Log.i("PartyPlayControlManager", "clientQuit " + clientId);
		if (clientId <= 0) {
			return;
		}

		if (mClientIdName.get(clientId) == null) {
			LogUtils.error("PartyPlayControlManager", "clientQuit alread quit join " + clientId);
			return;
		}
		boolean notify = false;
		mSeekLock.lock();
		mClientIdName.remove(clientId); //NOTE：这两个要同时进行
		if (mSeekClientIdName.size() > 0) {
			notify = true;
			mSeekClientIdName.remove(clientId);
		}
		mSeekLock.unlock();
		mClientLock.lock();
		mClientQueue.remove(clientId);
		mClientLock.unlock();
		Log.i("PartyPlayControlManager", "clientQuit " + clientId + " client count" + mClientIdName.size());
		if (mCallback != null) {
			try {
				mCallback.onNotice(clientId, 0, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (notify) {
			checkSeekComplete();
		}
	}

	public void release() {
		if (mPartyPlayManager != null) {
			mPartyPlayManager.release(true);
			mPartyPlayManager = null;
		}
		mDelayLock.lock();
		mDelayThreadRunning = false;
		mDelayCondition.signalAll();
		mDelayLock.unlock();
	}

	public void initPlayer() {
	    LogUtils.d("PartyPlayControlManager", "initPlayer====mPartyPlayManager:" + mPartyPlayManager);
        mPartyPlayManager = new PartyAudioPlayer();
        if (mPartyPlayManager != null) {
            mPartyPlayManager.initialize();
            mViperAtomsController = new ViperAtomsController();
            mPartyPlayManager.setEffectController(mViperAtomsController);
            
            mPartyPlayManager.setEventListener(new PlayerListener() {

                @Override
                public void onPrepared() {
                    mPrepareTimeNs = 0;
                    if (mPlayer != null) {
                        mPlayer.onPrepared();
                    }
                    mDelayLock.lock();
                    mIsPrepared = true;
                    mDelayCondition.signalAll();
                    mDelayLock.unlock();
                    tryStartPlay();
                }

                @Override
                public void onError(int what, int extra, String detail) {
                    mDelayLock.lock();
                    mIsPrepared = false;
                    mDelayCondition.signalAll();
                    mDelayLock.unlock();
                    if (mPlayer != null) {
                        mPlayer.onError(what, extra, detail);
                    }
                    if (mCallback != null) {
                        try {
                            mCallback.onStateChanged(mLocalClientId, 1, "what:" + what
                                + ",extra:" + extra + ",reason:" + detail);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onInfo(int what, int extra) {
                    if (what == 2
                        && extra == 8) {
                        mDelayLock.lock();
                        mIsPrepared = false;
                        mDelayCondition.signalAll();
                        mDelayLock.unlock();
                    }
                    if (what == 2
                        && extra == 6
                        && mPartyPlayManager != null)
                    {
                        Log.i("PartyPlayControlManager", "OnInfo what" + what
                            + " extra " + extra
                            + " Position:" + mPartyPlayManager.getPositionMs());
                    }
                    if (mPlayer != null) {
                        mPlayer.onInfo(what, extra);
                    }
                }

                @Override
                public void onSeekComplete() {
                    mSeekLock.lock();
                    mSeekClientIdName.remove(mLocalClientId);
                    if (mSeekClientIdName.size() == 0) {
                        mClientSeekComplete = true;
                    }
                    mSeekLock.unlock();
                    mDelayLock.lock();
                    mLocalSeekComplete = true;
                    mSeekCompleteTimeNs = getSystemTimeNs();
                    boolean clientComplete = mClientSeekComplete;
                    mDelayLock.unlock();
                    if (mPartyPlayManager != null) {
                        LogUtils.d("PartyPlayControlManager", "====onSeekComplete clientSeekComplete:"
                            + clientComplete + "" + mPartyPlayManager.getPositionMs());
                    }
                    checkSeekComplete();
                }

                @Override
                public void onStopped() {
                    mDelayLock.lock();
                    mIsPrepared = false;
                    mDelayCondition.signalAll();
                    mDelayLock.unlock();
                    if (mPlayer != null) {
                        mPlayer.onStopped();
                    }
                }
            });
        }
	}

    public void setVolume(float vol) {
        sendPartyControl(13, (long) (vol * 1000), 1000);
        if (mPartyPlayManager != null) {
            LogUtils.debug("PartyPlayControlManager", "====setVolume volume:" + vol);
            mPartyPlayManager.setVolume(vol);
        }
    }

	public void seekTo(long value) {
		long seekSystime = 0;
		long seekMs = 0;
		long seekNs = 0;
		if (mPartyPlayManager == null) {
			return;
		}
		seekSystime = getSystemTimeNs();
		seekMs = value;
		seekNs = seekMs * 1000 * 1000;

		mDelayLock.lock();
		mLocalSeekComplete = false;
		mClientSeekComplete = false;
		mNewSeekSystime = seekSystime;
		mNewSeekNs = seekNs;
		mDelayLock.unlock();
		mSeekLock.lock();
		mSeekClientIdName.clear();
		mSeekClientIdName.putAll(mClientIdName);
		mSeekLock.unlock();
		
		mIsPlaying = mPartyPlayManager.getState() == 5 ? true : false;
		mPartyPlayManager.stop();
		
		mLastSeekPositionNs = mNewSeekNs;
		sendControlKey(0, 2, seekSystime, seekNs, 3);
		Log.d("PartyPlayControlManager", "onStopTrackingTouch seekMs:" + seekMs);
		mPartyPlayManager.seekTo(seekMs);
	}

	// 计算网络延迟
	public void updateSyncTime(long syncServerTime, long syncLocalTimeNs, long minSyncTimeNs) {
		boolean delayStart = false;
		mPartyLock.lock();
		if (mSyncLocalTimeNs == 0 || mSyncServerTimeNs == 0) {
			if (syncServerTime > 0 && syncLocalTimeNs > 0) {
				delayStart = true;
			}
		}
		if ((minSyncTimeNs > 0)
			&& (minSyncTimeNs < mMinSyncTimeNs || mMinSyncTimeNs == 0 || (syncLocalTimeNs - mSyncLocalTimeNs) > 20 * 60 * 1000 * 1000 * 1000l)) {
			mMinSyncTimeNs = minSyncTimeNs;
			mSyncLocalTimeNs = syncLocalTimeNs;
			mSyncServerTimeNs = syncServerTime;
			Log.i("PartyPlayControlManager", "UDP update SYNC time syncLocalTimeNs: " + syncLocalTimeNs
				  + " syncServerTimeNs:" + syncServerTime + " minSyncTimeNs:" + minSyncTimeNs + " getSystemTime:" + getSystemTimeNs());
		}
		mPartyLock.unlock();
		if (delayStart) {
			sendDelayControlKeyInfo();
		}
	}

	/*
	 * ClockSynchronizer to send requests for clock synchronization
	 */
	public void sendClockSync() {
		long thisClockSyncTimeNs;
		long timeSinceLastSync;
		boolean skipSync = false;

		thisClockSyncTimeNs = getSystemTimeNs();
		timeSinceLastSync = thisClockSyncTimeNs - mLastSyncTimeNs;

		if (timeSinceLastSync < 1000L * 1000 * 1000) {
			skipSync = true;
		} else if (mMinSyncTimeNs == 0 && timeSinceLastSync < 3000L * 1000 * 1000) {
			skipSync = true;
		} else if (!mReceveSyncPacket && timeSinceLastSync < 10000L * 1000 * 1000) {
			skipSync = true;
		} else if (mMinSyncTimeNs < 10 * 1000 * 1000 && timeSinceLastSync < 30000L * 1000 * 1000) {
			skipSync = true;
		}
		if (!skipSync) {
			mLastSyncTimeNs = getSystemTimeNs();
			mReceveSyncPacket = false;
			PairLongPacket data = new PairLongPacket();
			data.first = getSystemTimeNs();
			data.second = mMinSyncTimeNs; // 同步信息的clientId字段用来传一个连接的delay
			if (mServerService != null) {
			    sendPartyPacket(null, 0, mMyPartyId, null, PartyPacketCodec.encodePairLong(data));
			}
		}
	}

	public void onCreateParty(int operaType, long partyId, long clientId, String clientName, String basicInfo) {
        byte[] data = null;
        if (operaType == 2) {
            LogUtils.debug("PartyPlayControlManager", "CREATE_PARTY msgtyp:" + operaType
                + " partyId:" + partyId + " userId:" + clientId
                + " clientId:" + clientId);
            if (!mIsConnectToMainClient) {
                mPendingClientId = clientId;
                mPendingPartyId = partyId;
                mPendingName = clientName;
                mPendingBasicInfo = basicInfo;
                if (mCallback != null) {
                    try {
                        mCallback.onEvent(clientId, 3, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            IdDataPacket loginData = new IdDataPacket();
			loginData.id = clientId;
			loginData.data = ("Party_" + (partyId)).getBytes();
            data = PartyPacketCodec.encodeIdData(loginData);
            mMyPartyId = partyId;
            mMyClientName = clientName;
            mExtraStringInfo = basicInfo;
            if (clientId > 0) {
                mCreatorId = clientId;
            }
            
            if (clientId > 0) {
                mLocalClientId = clientId;
            }
        } else if (operaType == 4) {
            mPendingClientId = 0;
            mPendingPartyId = 0;
            mIsPartyWork = false;
            
			TimestampPacket reportIdData = new TimestampPacket();
			if (clientId > 0) {
				reportIdData.timestamp = clientId;
			} else {
				reportIdData.timestamp = mLocalClientId;
			}
			data = PartyPacketCodec.encodeTimestamp(reportIdData);
        } else if (operaType == 8) {
			QuitPartyPacket quitData = new QuitPartyPacket();
			quitData.clientId = mLocalClientId;
            data = PartyPacketCodec.encodeQuitParty(quitData);
        }
        sendPartyPacket(null, operaType, mMyPartyId, null, data);
	}

	public void sendPartyMessage(int messageType, byte[] info) {
        sendPartyPacket(null, messageType, mMyPartyId, null, info);
    }
	
	public void sendPartyControl(int controlKey, long value1, long value2) {
	    sendControlKey(0, controlKey, value1, value2, 0);
	}
	
	public void sendControlKey(long keyId, int operType, long timeStamp, long position, int state) {
		syncPlayer(keyId, operType, timeStamp, position, state, null);
	}
	
	public void syncPlayer(long keyId, int operType, long timeStamp, long position, int state, byte[] data) {
		LogUtils.debug("PartyPlayControlManager", "syncPlayer====start time clientId:" + keyId + " type:" + operType + " timeNs:" + timeStamp
				   + " arg:" + position);
	    byte[] data2 = null;
		int packetType = 0;
		PlayControlPacket cmdData = new PlayControlPacket();
        cmdData.type = operType;
        cmdData.timestamp = timeStamp;
        cmdData.position = position;
        cmdData.state = state;
        cmdData.data = data;
        
	    if (keyId > 0) {
			// send specific message
			packetType = 10;
			UserIdPacket msgIdData = new UserIdPacket();
			msgIdData.clientId = keyId;
			data2 = PartyPacketCodec.encodeClientId(msgIdData);
		} else {
			if (operType == 2) {
			    LongShortPacket tempUpdateTupple = new LongShortPacket();
				tempUpdateTupple.id = timeStamp ;
                tempUpdateTupple.code = 0;
                data2 = PartyPacketCodec.encodeLongShort(tempUpdateTupple);
            }
			//control key is similar with cmdData
            updateControlKeyInfo(mMyPartyId, operType, timeStamp, position, data);
			packetType = 12;
        }
		if (mIsConnectToMainClient && operType == 1) {
			// convert the local start time to the server clock
			mPartyLock.lock();
			if (mSyncLocalTimeNs <= 0 || mSyncServerTimeNs <= 0) {
				mPartyLock.unlock();
				LogUtils.error("PartyPlayControlManager",
					"AAABBB syncPlayer==ignore mSyncLocalTimeNs:" + mSyncLocalTimeNs + " mSyncServerTimeNs:" + mSyncServerTimeNs
					+ "==start time clientId:" + keyId 
					+ " type:" + operType + " serverPlaytimeNs:" + cmdData.timestamp + " arg:" + position);
            	return;
        	}
			cmdData.timestamp = timeStamp - mSyncLocalTimeNs + mSyncServerTimeNs;
			mLocalPlaySystemTimeNs3 = cmdData.timestamp;
			mPartyLock.unlock();
			LogUtils.debug("PartyPlayControlManager",
					"AAABBB syncPlayer====start time clientId:" + keyId 
					+ " type:" + operType + " serverPlaytimeNs:" + cmdData.timestamp + " arg:" + position);
        }
	    
		sendPartyPacket(null, packetType, mMyPartyId, cmdData, data2);
    }
	
	public void sendPartyPacket(String fromUserId, int type, long timeid, PlayControlPacket paramData, byte[] extraData) {
		try {
			if (type != 0) {
				LogUtils.debug("PartyPlayControlManager", "sendPlartyMsg msgtype:" + type + " partyId:" + timeid
						   + " playType:" + ((paramData != null) ? paramData.type : null) + " data:" + extraData);
			}
			SyncPacket msg = new SyncPacket();
			msg.type = type;
			msg.timestamp = timeid;
			msg.data = extraData;
			msg.playControl = paramData;

			if (mIsConnectToMainClient && mServerService != null) {
				byte[] packData = PartyPacketCodec.encodeSyncPacket(msg);
				mServerService.sendData(packData);
			} else {
				LogUtils.d("PartyPlayControlManager", "sendPlartyMsg disconnect isConnectPartyServer:" + mIsConnectToMainClient + " mServerService:" + mServerService);
				return;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void handleKeyInfo(PlayControlPacket cmdData) {
    }

    public void setLocalPlayTime(long systemTimeNs) {
        LogUtils.debug("PartyPlayControlManager", "localPlayer====entry localPlaytimeNs "
            + systemTimeNs);
        mDelayLock.lock();
        try {
            mPendingPlayTimeNs = systemTimeNs;
            mDelayCondition.signalAll();
        } catch (Exception e) {
            LogUtils.debug("PartyPlayControlManager", "localPlayer====start Exception " + e);
        } finally {
            LogUtils.debug("PartyPlayControlManager", "localPlayer====end localPlaySystemTimeNs "
                + mPendingPlayTimeNs);
            mDelayLock.unlock();
        }
        
    }

    public void waitForLocalPlay(long systemTimeNs) {
        if (mPartyPlayManager == null) {
            return;
        }
        long sleepTimeMs = 0;
        long localSystemTimeNs = 0;
        
        localSystemTimeNs = getSystemTimeNs();
        
        long localStartPlayTime = localSystemTimeNs;
        sleepTimeMs = systemTimeNs - localSystemTimeNs;
        LogUtils.debug("PartyPlayControlManager", "localPlayer2====start wait " + sleepTimeMs + "ns,nanoTime："
            + localSystemTimeNs + " mMinSyncTimeNs:" + mMinSyncTimeNs);
        mDelayLock.lock();
        mIsWaitPlayer = true;
        while (sleepTimeMs > 0 && mIsPrepared && mIsWaitPlayer) {
            if (sleepTimeMs > 0) {
                try {
                    mDelayCondition.awaitNanos(sleepTimeMs);
                } catch (Exception e) {
                    LogUtils.debug("PartyPlayControlManager", "localPlayer====start Exception " + e);
                    break;
                } finally {
                    localStartPlayTime = getSystemTimeNs();
                }
            }
            sleepTimeMs = systemTimeNs - localStartPlayTime;
        }
        if (!mIsPrepared || mIsWaitPlayer == false || mPendingPlayTimeNs > 0) {
            LogUtils.debug("PartyPlayControlManager", "====localPlayer2 ignore localPlaytimeNs "
                + mPendingPlayTimeNs + " mIsPrepared:" + mIsPrepared + " mIsWaitPlayer:" + mIsWaitPlayer);
            mDelayLock.unlock();
            return;
        }
        mDelayLock.unlock();
        mLocalPlaySystemTimeNs = getSystemTimeNs();
        mPlayPositionMs = mPartyPlayManager.getPositionMs();
        mPartyPlayManager.start();
        
        LogUtils.debug("PartyPlayControlManager", "====localPlayer2 wait "
            + (systemTimeNs - mLocalPlaySystemTimeNs) + "ns end mCurrentlocalPlayPtsMs:" + mPlayPositionMs);
        updateControlKeyInfo(mMyPartyId, 1, mLocalPlaySystemTimeNs, mPlayPositionMs, null);
        mLastCheckPlayPositionTimeNs = getSystemTimeNs();
        if (mPlayerStatus != 3) {
            mPlayerStatus = 3;
            if (mCallback != null) {
                try {
                    mCallback.onProgress(2, mPlayerStatus, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setCustomText(String name, int type) {
		setCustomTextAndSend(name, type, true);
    }

    public void setCustomTextAndSend(String name, int type, boolean send) {
        if (name == null) {
            return;
        }
        mNicknameString = name;
        if (send) {
            syncPlayer(0, 6, 0, type, 0, name.getBytes());
        }
    }
    
	public void setMediaSource(String path, long ptsMs, long durationMs) {
	    if (mPartyPlayManager == null) {
            return;
        }
        mNewSeekNs = 0;
        mMediaUrl = path;
        mLoadMediaPath = null;
		mPartyPlayManager.setSource(mMediaUrl, 0, mLoadMediaPath);
    }

    public void quitPlayParty(long clientId, String path, boolean notify) {
        mDelayLock.lock();
        mIsPrepared = false;
		mIsWaitPlayer = false;
        mDelayCondition.signalAll();
        mDelayLock.unlock();
        mLoadMediaPositionTimeNs = clientId;
        mLoadMediaPath = path;
        mLoadMediaFlag = notify;
        syncPlayer(0, 5, notify ? 1 : 0, clientId, 0, path != null ? path.getBytes() : null);
        if (mPlayerStatus != 1) {
			mPlayerStatus = 1;
			if (mCallback != null) {
				try {
					mCallback.onProgress(2, mPlayerStatus, 0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    public void resendStop(){
        if (mPartyPlayManager == null) {
            return;
        }
        if (mLoadMediaPath == null) {
            return;
        }
        mPlayType = 5;
        syncPlayer(0, 5, mLoadMediaFlag ? 1 : 0, mLoadMediaPositionTimeNs, 0, mLoadMediaPath.getBytes());
    }
    
    public void setRealStart(boolean realStart) {
    	mRealPlayStart = realStart;
        if (mRealPlayStart) {
        	tryStartPlay();
        }
    }
    
    public void tryStartPlay() {
        if (!mRealPlayStart) {
            return;
        }
        long getSystemTimeNs = getSystemTimeNs() + 1000L * 1000 * 1000;
        if (mPartyPlayManager != null) {
        	int state = mPartyPlayManager.getState();
            if (!mIsPrepared || mMinSyncTimeNs == 0 || !(state == 4 || state == 5 || state == 6)) {
            	mPendingPlayStart = true;
                return;
            }
            mPendingPlayStart = false;
            mPlayType = 1;
            sendPartyControl(1, getSystemTimeNs, mPartyPlayManager.getPositionMs());
            setLocalPlayTime(getSystemTimeNs);
        }
    }
    
    public void pausePlayback() {
        mDelayLock.lock();
		mIsWaitPlayer = false;
        mDelayCondition.signalAll();
        mDelayLock.unlock();
        if (mPartyPlayManager !=null && (mPartyPlayManager.getState() == 5)) {
            mPlayType = 3;
            
            sendPartyControl(mPlayType, 0, 0);
            mPartyPlayManager.stop();
            mIsPlaying = false;
            long currentPositionMs = mPartyPlayManager.getPositionMs();
            mLastSeekPositionNs = currentPositionMs * 1000 * 1000;
            sendControlKey(0,
            		2, getSystemTimeNs(),
                mLastSeekPositionNs, 4);
            Log.d("PartyPlayControlManager", "pause seekMs:" + currentPositionMs);
            mPartyPlayManager.seekTo(currentPositionMs);
            if (mPlayerStatus != 4) {
                mPlayerStatus = 4;
                if (mCallback != null) {
                    try {
                        mCallback.onProgress(2, mPlayerStatus, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    public void stopPlayer() {
        mDelayLock.lock();
		mIsWaitPlayer = false;
        mDelayCondition.signalAll();
        mDelayLock.unlock();
        mPlayType = 4;
        sendPartyControl(mPlayType, 0, 0);
        if (mPartyPlayManager != null) {
            mPartyPlayManager.reset();
        }
        if (mPlayerStatus != 5) {
            mPlayerStatus = 5;
            if (mCallback != null) {
                try {
                    mCallback.onProgress(2, mPlayerStatus, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
    
    public void sendViperAtomsState(int channelIndex, boolean isOn) {
        if (mViperAtomsController != null) {
            sendControlKey(0, 9, channelIndex, isOn ? (1 << channelIndex) : 0,
                    mViperAtomsController.getLevel());
        }
    }
    
    public void sendViperSetting(int level) {
        if (mViperAtomsController != null) {
            sendControlKey(0, 14, 0, level, 0);
        }
    }
    
    public void setSurroundChannel(int channelIndex, long clientId, boolean on, boolean isMainClient) {
        //NOTE 这里要保证顺序
        if (clientId == mLocalClientId) {
            LogUtils.info("PartyPlayControlManager", "setViPERAtomsSurroundChannel localhost clientid"
                + mLocalClientId + "/" + clientId);
            mClientSurroundSite.put(clientId, channelIndex);
            if (mViperAtomsController != null) {
                mViperAtomsController.applyChannelLayout(channelIndex, on);
            }
        } else if (clientId > 0 && isMainClient) {
            LogUtils.info("PartyPlayControlManager", "setViPERAtomsSurroundChannel client mainclientid"
                + mLocalClientId + " clientid " + clientId);
            mClientSurroundSite.put(clientId, channelIndex);
            sendControlKey(clientId, 8, 0, channelIndex, 0);
        }
    }
    
    private PlaybackListener mPlayer = null;
    
    public void setPlayerListener(PlaybackListener player) {
        mPlayer = player;
    }
    
    private PartyListener mCallback = null;
    
    public void setCallback(PartyListener callback) {
        mCallback = callback;
    }
}
