package com.zaltatro.android.app.eq.fragment.multiroom;

/**
 * 多人互动派对的消息（由派对服务经 EventBus 发出）：每条带结果码、说明和数据。
 */
public class MultiRoomFragment {

    public static class BaseEvent {
        public final int code;
        public final String message;
        public final String data;

        public BaseEvent(int code, String message, String data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** 正在播放的歌曲 */
    public static class PlayingEvent extends BaseEvent {
        public PlayingEvent(int code, String message, String data) {
            super(code, message, data);
        }
    }

    public static class MemberEvent extends BaseEvent {
        public MemberEvent(int code, String message, String data) {
            super(code, message, data);
        }
    }

    /** DJ 的播放状态 */
    public static class StateEvent extends BaseEvent {
        public StateEvent(int code, String message, String data) {
            super(code, message, data);
        }
    }

    /** 分给本机的声道 */
    public static class ChannelEvent extends BaseEvent {
        public ChannelEvent(int code, String message, String data) {
            super(code, message, data);
        }
    }

    /** 派对人数 */
    public static class SizeEvent extends BaseEvent {
        public SizeEvent(int code, String message, String data) {
            super(code, message, data);
        }
    }

    /** DJ 的信息：data 为名字，extraData 为头像 */
    public static class OwnerEvent extends BaseEvent {
        public final String extraData;
        public final String extraInfo;

        public OwnerEvent(int code, String message, String data, String extraData, String extraInfo) {
            super(code, message, data);
            this.extraData = extraData;
            this.extraInfo = extraInfo;
        }
    }

    /** 派对结束 */
    public static class CloseEvent extends BaseEvent {
        public CloseEvent(int code, String message) {
            super(code, message, null);
        }
    }
}
