package com.zaltatro.framework.musicfees.longaudio;

import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * 长音频 (听书、有声节目) 的判断
 */
public class LongAudioUtils {

    /** 带音频 id 的 (听书的一集) 是长音频 */
    public static boolean isLongAudio(KGMusicWrapper wrapper) {
        return wrapper != null && wrapper.getAudioId() > 0;
    }
}
