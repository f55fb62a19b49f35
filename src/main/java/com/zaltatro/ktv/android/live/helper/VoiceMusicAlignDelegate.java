package com.zaltatro.ktv.android.live.helper;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

/**
 * 直播人声和伴奏的对齐：开播前把本机记下的人声延迟（加上 offset 毫秒）交给录音播放器。
 */
public class VoiceMusicAlignDelegate extends KtvBaseDelegate {
    private static final String ALIGN_KEY = "ktv_live_voice_music_align";

    public VoiceMusicAlignDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void initVoiceMusicAlign(int offset) {
        DefaultKtvService.getInstance().setAudioDelay(KtvPreferences.getInt(ALIGN_KEY, 0) + offset);
    }
}
