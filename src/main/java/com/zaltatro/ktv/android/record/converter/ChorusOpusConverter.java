package com.zaltatro.ktv.android.record.converter;

import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;

/**
 * 本地库里下载过的合唱作品转成录制页用的合唱信息（歌曲、作品、原唱人声文件）
 */
public class ChorusOpusConverter {

    /** opus 为 null（库里没有）时返回 null */
    public static ChorusOpusInfo toChorusOpusInfo(ChorusOpus opus) {
        if (opus == null) {
            return null;
        }
        ChorusOpusInfo info = new ChorusOpusInfo();
        info.setSongId(opus.getSongId());
        info.setOpusId(opus.getOpusId());
        info.setOpusParentId(opus.getOpusParentId());
        info.setOpusName(opus.getOpusName());
        info.setSongHash(opus.getSongHash());
        info.setVocalOpusHash(opus.getVocalOpusHash());
        info.setVocalOpusSize((int) opus.getVoiceFileSize());
        info.setCreateTime(opus.getCreateTime());
        return info;
    }

    /** 合唱录下的作品记进本地库时：所合唱的作品（伴奏歌曲、原唱人声、父作品） */
    public static ChorusOpus toChorusOpus(ChorusOpusInfo info) {
        ChorusOpus opus = new ChorusOpus();
        opus.setOpusId(info.getOpusId());
        opus.setOpusParentId(info.getOpusParentId());
        opus.setOpusName(info.getOpusName());
        opus.setSongId(info.getSongId());
        opus.setSongHash(info.getSongHash());
        opus.setVocalOpusHash(info.getVocalOpusHash());
        opus.setVoiceFileSize(info.getVocalOpusSize());
        opus.setCreateTime(info.getCreateTime());
        return opus;
    }
}
