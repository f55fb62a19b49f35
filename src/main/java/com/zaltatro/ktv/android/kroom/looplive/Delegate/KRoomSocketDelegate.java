/*
 * Turns each text frame from the room socket into a LiveTypeInfo and hands it to one
 * LiveTypeCallback. handleMessage reads msg_type, parses the payload into the matching entity
 * (from the whole message, from one nested object, or from a single field), and drops types it
 * does not list. The connection list, room id and user id are pushed in by setters and read back
 * by the SocketManager2 overrides, so the base class only sees what was set before it asks. A
 * RoomSingInfoPuller shares the same callback: song frames and forwardToRoom record sequence ids
 * in it, and connectToHosts and closeSocket ask it to pull room state. A list guarded by a lock
 * keeps the latest room-info messages between reportConnectStart and reportConnectSuccess.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.StarFansSignInfo;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.kroom.entity.StarMicInfo;
import com.zaltatro.ktv.android.kroom.entity.StarRoomMode;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSongChanged;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicCutInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.OutOfSongDurationRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomateSocketEntity;
import com.zaltatro.ktv.android.kroom.looplive.entity.ScoreSSSInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerNetworkInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SystemCutSongInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.UserQuitRoomInfo;
import com.zaltatro.ktv.android.kroom.socket.SocketConnection;
import com.zaltatro.ktv.android.kroom.socket.SocketManager2;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveGiftInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveTypeInfo;
import com.zaltatro.ktv.android.live.enitity.ActivityHornEntity;
import com.zaltatro.ktv.android.live.enitity.AudienceRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomDougeHornMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomGrabMicMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.ModifyMicModeMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyRoomInfoMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.enitity.RedPacketOpenedMessage;
import com.zaltatro.ktv.android.live.enitity.SongDeletedSocketMsg;
import com.zaltatro.ktv.android.live.enitity.StarDougeInviteMsg;
import com.zaltatro.ktv.android.live.enitity.TopSongSocketMsg;
import com.zaltatro.ktv.android.protocol.util.AppInfo2;

import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class KRoomSocketDelegate extends SocketManager2 {

    private String tag = "KRoomSocketDelegate";
    /**
     * Returned unchanged by getSocketHosts, and null until setConnections is called.
     */
    private List<SocketConnection> connections;

    // room post param
    private long roomId;
    private long userId;

    /**
     * Reported as the platform id by getPlatId.
     */
    private int mode;


    /**
     * Recent room-info messages, capped at 50 by addPendingMessage; every access is synchronized
     * on lock.
     */
    private LinkedList<LiveRoomInfo> pendingMessages = new LinkedList<>();

    @Override
    protected void handleMessage(String message) throws Exception {
        // With no listener set, the frame is dropped unparsed, and the puller records no sequence
        // for it either.
        if (listener != null) {
            LiveTypeInfo liveTypeInfo = new LiveTypeInfo();
            try {
                Gson gson = new Gson();
                // Parsed once with org.json to read msg_type and any nested fields. Gson then maps
                // either the whole message string or one nested object's text into the entity.
                JSONObject jsonObject = new JSONObject(message);
                // getInt throws if msg_type is missing or not numeric; the catch below then logs
                // the failure and no callback is made.
                liveTypeInfo.msg_type = jsonObject.getInt("msg_type");
                LogUtils.debug(tag, "Message Type [" + liveTypeInfo.msg_type + "]"
                        + "；Message Content:" + message);
                // Types that are not listed reach default and return before the listener call, so
                // unknown types are ignored without a log line.
                switch (liveTypeInfo.msg_type) {

                    case 0:
                    case 1000:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<LiveRoomInfo>() {
                        }.getType());
                        //房间信息
                        break;
                    case 9:
                    case 1009:
                    case 1032:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<LiveGiftInfo>() {
                        }.getType());
                        //房间礼物
                        break;
                    case 1007:
                        // Passed on as a boxed Long rather than an entity; getLong throws when
                        // seconds is absent, so such a frame is dropped.
                        liveTypeInfo.data = jsonObject.getLong("seconds");
                        //暖场时长
                        break;
                    case 1008:
                    case 1014:
                        // Only the curr_song object is parsed, not the whole message.
                        liveTypeInfo.data = gson.fromJson
                                (jsonObject.getJSONObject("curr_song").toString(), new
                                        TypeToken<RoomSong>() {
                                        }.getType());
                        //当前歌曲
                        if (liveTypeInfo.data instanceof RoomSong &&
                                roomManager != null) {
                            RoomSong song = (RoomSong) liveTypeInfo.data;
                            this.roomManager.recordSeq(liveTypeInfo.msg_type, song.song_id);
                        }
                        break;
                    case 1010:
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<ScoreInfo>() {
                                }.getType());
                        break;
                    case 1011:
                        liveTypeInfo.data = gson.fromJson
                                (jsonObject.getJSONObject("next_song").toString(), new
                                        TypeToken<RoomSong>() {
                                        }.getType());
                        //下一首歌曲
                        break;
                    case 1012:
                        // Listeners receive an Object[] holding a boxed Double for tickets and an
                        // Integer for enter_cnt, which falls back to 0 when that key is missing.
                        // tickets has no default, so a frame without it throws and is dropped.
                        liveTypeInfo.data = new Object[]{
                                jsonObject.getDouble("tickets"),
                                jsonObject.optInt("enter_cnt", 0)
                        };
                        //开启任意红包
                        break;
                    case 1013:
                        //麦序进度有变化
                        liveTypeInfo.data = jsonObject.getInt("mic_row_cnt");
                        break;
                    case 1015:
                        // msg_data is handed on as a raw string and is not parsed here.
                        liveTypeInfo.data = jsonObject.getString("msg_data");
                        //房间精准用户信息
                        break;
                    case 1016:
                        //收票结果推送协议 msg type：1016
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<MicCutInfo>() {
                                }.getType());
                        break;

                    case 1017:
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<SingerScoreInfo>() {
                                }.getType());
                        break;
                    case 1018:
                        //系统切歌通知
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<SystemCutSongInfo>() {
                                }.getType());
                        break;

                    case 1019:
                        //通知主持人房间用户退出了房间
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<UserQuitRoomInfo>() {
                                }.getType());
                        break;
                    // All four types parse the whole message into the same SingerNetworkInfo, so
                    // the listener has to tell them apart by msg_type.
                    case 6000:
                    case 6001:
                    case 6003:
                    case 6004:
                        //拿到用户的某一段音频的网络信息
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<SingerNetworkInfo>() {
                                }.getType());
                        break;
                    case 1021:
                        //SSS打分接口
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<ScoreSSSInfo>() {
                                }.getType());
                        break;
                    case 3000:
                        //室友推送消息
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<RoomateSocketEntity>() {
                                }.getType());
                        break;
                    case 4000:
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<RedPacketMessage>() {
                                }.getType());
                        //互动房多人红包通知
                        break;
                    case 4001:
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<RedPacketOpenedMessage>() {
                                }.getType());
                        //互动房多人红包开启消息
                        break;
                    case 1080:
                        //创建聚会房间消息
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<ActivityHornEntity>() {
                        }.getType());
                        break;
                    //嗨唱街----------
                    case 50100:
                        //订单信息
                        liveTypeInfo.data = gson.fromJson
                                (jsonObject.getJSONObject("data").toString(), new
                                        TypeToken<DougeInviteMessage>() {}.getType());
                        break;
                    // 50200 has no break and falls through to 50201, so both types parse the data
                    // object into DougeScore.
                    case 50200:
                        //音准分动态更新
                    case 50201:
                        //游戏最终结果
                        liveTypeInfo.data = gson.fromJson(jsonObject.getJSONObject("data").toString(), new
                                TypeToken<DougeScore>() {}.getType());
                        break;
                    case 50202:
                        //用户开king场的语音喇叭

                        liveTypeInfo.data = gson.fromJson
                                (jsonObject.getJSONObject("data").toString(), new
                                        TypeToken<KRoomDougeHornMsg>() {}.getType());
                        break;
                    case 50500:
                        // The whole parsed JSONObject is passed on, which leaves field access to
                        // the listener.
                        liveTypeInfo.data = jsonObject;
                        break;
                    case 8001:
                    case 8002:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<KRoomGrabMicMsg>() {
                        }.getType());
                        break;

                    case 10:
                        //房间用户注送礼物排行状态改变
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<AudienceRankSocketMsg>() {
                                }.getType());
                        break;
                    case 9000:
                        //房间用户注送礼物排行状态改变 排行榜专用type
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<KRoomRankSocketMsg>() {
                                }.getType());
                        break;
                    case 9001:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<ModifyRoomInfoMsg>() {
                        }.getType());
                        break;
                    //互动问答、抽奖
                    case 9002:
                    case 9003:
                        liveTypeInfo.data = gson.fromJson((jsonObject.getJSONObject("content")).toString(), new TypeToken<LotteryInfo>() {
                        }.getType());
                        break;
                    // 20000 and 20001 parse the same way into BaseSocketRepostMsg; only msg_type
                    // distinguishes them downstream.
                    case 20000:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<BaseSocketRepostMsg>() {
                        }.getType());
                        break;
                    case 20001:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<BaseSocketRepostMsg>() {
                        }.getType());
                        break;
                    case 1023:
                    case 20002:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<LikeSongRet>() {
                        }.getType());
                        break;
                    case 1024:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<OutOfSongDurationRet>() {
                        }.getType());
                        break;
                    case 1025:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<SocketRoomManagerInfo>() {
                        }.getType());
                        break;
                    case 1026:
                    case 1027:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<TopSongSocketMsg>() {
                        }.getType());
                        break;
                    case 1028:
                        liveTypeInfo.data = gson.fromJson(message, new TypeToken<SongDeletedSocketMsg>() {
                        }.getType());
                        break;
                    case 1029:
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<LiveGiftInfo>() {
                                }.getType());
                        break;
                    case 1030:
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<KRoomSongChanged>() {
                                }.getType());
                        break;
                    case 1031:
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<LotteryDrawResultSocketMsg>() {
                                }.getType());
                        break;
                    case 1033:
                        // Delivered as a boxed Boolean that is false when switch_draw_status is
                        // absent.
                        liveTypeInfo.data = jsonObject.optBoolean("switch_draw_status", false);
                        break;
                    case 50002: //更新明星小房间 模式
                    case 50003: //更新 小房间喜好
                    case 50007: //更新小房间自定义标签
                        //选择小房间的模式
                        liveTypeInfo.data = gson.fromJson
                                (jsonObject.getJSONObject("data").toString(), new
                                        TypeToken<StarRoomMode>() {}.getType());
                        break;
                    case 50004: //邀请男神开麦
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<StarDougeInviteMsg>() {}.getType());
                        break;
                    case 1034:
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<ModifyMicModeMsg>() {}.getType());
                        break;
                    case 50005:
                        //唱友签到
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<StarFansSignInfo>() {}.getType());
                        break;
                    case 50006:
                        //唱友签到刷新
                        liveTypeInfo.data = gson.fromJson
                                (message, new TypeToken<StarFansSignInfo>() {}.getType());
                        break;
                    case 50001:
                        //小房间麦位列表更新
                        String dataZip = jsonObject.optString("dataZip");
                        if (!TextUtils.isEmpty(dataZip)) {
                            // The compressed payload is decoded by AppInfo2 into JSON text, which
                            // is then parsed as StarMicInfo. The decoded text is logged only when
                            // LogUtils reports debug mode, so the long string is not built
                            // otherwise.
                            String echostr = AppInfo2.decodeZipData(dataZip);
                            if (LogUtils.isDebug()) {
                                LogUtils.debug(tag, "MSG_STAR_ROOM_MIC_LIST_CHANGE decoded json:" + echostr);
                            }
                            liveTypeInfo.data = gson.fromJson
                                    (echostr, new TypeToken<StarMicInfo>() {}.getType());
                        } else {
                            liveTypeInfo.data = gson.fromJson
                                    (jsonObject.getJSONObject("data").toString(), new TypeToken<StarMicInfo>() {}.getType());
                        }
                        break;
                    default:
                        return;
                }
                // Reached only by listed types whose parsing did not throw.
                listener.onLiveTypeInfo(liveTypeInfo);
            } catch (Exception e) {
                // Exceptions from parsing or from the listener itself end up here, so one bad
                // frame does not escape handleMessage; the type is logged for tracing.
                e.printStackTrace();
                LogUtils.debug(tag, "Socket error,Message Type [" + liveTypeInfo.msg_type + "]");
            }
        }
    }

    @Override
    protected List<SocketConnection> getSocketHosts(long roomId) {
        // The roomId argument is ignored; the same list set by setConnections is returned for any
        // room.
        return this.connections;
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public int getPlatId() {
        return mode;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public void setConnections(List<SocketConnection> connections) {
        this.connections = connections;
    }

    /**
     * These are the ids that connectToHosts and closeSocket pass to the puller, so a pull targets
     * whatever room and user were last set here.
     */
    public void setIds(long roomId, long userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    /**
     * Appends at the tail. Once the list holds 50, the oldest entry is removed for each new one,
     * so the latest 50 are kept.
     */
    public void addPendingMessage(LiveRoomInfo liveRoomInfo) {
        synchronized (lock) {
            this.pendingMessages.addLast(liveRoomInfo);
            if (pendingMessages.size() > 50) {
                pendingMessages.removeFirst();
            }
        }
    }

    /**
     * Field initializers run before any constructor body, so this lock is non-null for every
     * synchronized block even though it is declared below the methods.
     */
    private Object lock = new Object();

    public void reportConnectStart() {
        // Emptying the buffer when a connect starts means the snapshot taken at success holds only
        // messages added after this point.
        synchronized (lock) {
            pendingMessages.clear();
        }
    }

    public List<LiveRoomInfo> reportConnectSuccess() {
        synchronized (lock) {
            // Returns a shallow copy taken under the lock, so the caller can iterate it while new
            // messages arrive; the buffer itself is not cleared.
            return (List<LiveRoomInfo>) pendingMessages.clone();
        }
    }

    /**
     * Shared with the puller by setListener, so socket frames and pulled state reach the same
     * callback.
     */
    private LiveTypeCallback listener;

    public void setListener(LiveTypeCallback listener) {
        this.listener = listener;
        // roomManager is set by its initializer and not reassigned here, so the puller gets the
        // same callback as the socket path.
        if (roomManager != null) {
            this.roomManager.setListener(listener);
        }
    }

    /**
     * Holds the recorded sequence ids and serves pull requests; its enabled flag decides whether
     * connectToHosts triggers a pull.
     */
    private RoomSingInfoPuller roomManager = new RoomSingInfoPuller();

    public void forwardToRoom(int msgType, long seqId) {
        this.roomManager.recordSeq(msgType, seqId);
    }


    @Override
    protected Socket connectToHosts(List<SocketConnection> hosts, int startIndex,
                                    boolean isNeedHorseRunLight) {
        // When the puller is disabled, a pull is requested before the connect, and then the puller
        // is left disabled. A later connect therefore pulls again only if something re-enables it
        // in between. The connection itself is made by SocketManager2.
        if (!this.roomManager.getEnabled()) {
            if (this.roomManager != null) {
                this.roomManager.pullRoomState(roomId, userId);
            }
        }
        if (this.roomManager != null) {
            this.roomManager.setEnabled(false);
        }
        return super.connectToHosts(hosts, startIndex, isNeedHorseRunLight);
    }

    public void closeSocket() {
        if (this.roomManager != null) {
            // Closes nothing itself; it only asks the puller to pull state for the current room
            // and user.
            this.roomManager.pullRoomState(roomId, userId);
        }
    }
}
