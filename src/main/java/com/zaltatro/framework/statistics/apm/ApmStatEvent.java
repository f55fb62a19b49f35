package com.zaltatro.framework.statistics.apm;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;

/**
 * 一次 APM 统计事件：send 在 ApmManager 里开始这项统计并记下歌曲或专区的字段；之后补上的渠道与分享类型
 * 也记到同一项统计里。
 */
public class ApmStatEvent {

    private final ApmDataEnum type;

    public long songId;
    public String songName;
    public String albumName;
    public String singerName;
    public int flowZoneId;
    public String flowZoneName;

    public ApmStatEvent(ApmDataEnum type) {
        this.type = type;
    }

    public void setChannel(String channel) {
        ApmManager.getInstance().addParam(type, "channel", channel);
    }

    public void setShareType(int shareType) {
        ApmManager.getInstance().addParam(type, "share_type", String.valueOf(shareType));
    }

    public void send() {
        ApmManager manager = ApmManager.getInstance();
        manager.markStart(type, System.currentTimeMillis());
        if (songName != null) {
            manager.addParam(type, "song_id", String.valueOf(songId));
            manager.addParam(type, "song_name", songName);
            manager.addParam(type, "album_name", albumName);
            manager.addParam(type, "singer_name", singerName);
        }
        if (flowZoneName != null) {
            manager.addParam(type, "zone_id", String.valueOf(flowZoneId));
            manager.addParam(type, "zone_name", flowZoneName);
        }
    }
}
