package com.zaltatro.android.mymusic.playlist.program;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.audiobook.entity.KGLongAudio;
import com.zaltatro.android.audiobook.entity.ProgramAudioResult;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.ProgramInfo;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 节目的音频：GET 配置项 PROGRAM_AUDIOS_URL 的地址（没有配置时用默认地址），带上节目编号；
 * play 把音频按顺序放进播放队列并记入收听历史（发出 ProgramHistoryEvent）。
 */
public class ProgramAudioLoader {
    public static final ConfigKey PROGRAM_AUDIOS_URL = new ConfigKey("audiobook.program_audios_url");
    private static final String DEFAULT_URL = "http://audiobook.music.example/v1/program/audios";

    /** 在后台线程调用；失败时返回 null */
    public static ProgramAudioResult loadAudios(ProgramInfo program, String source) {
        String url = MainConfigManager.getInstance().getString(PROGRAM_AUDIOS_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("program_id", program.getProgramId());
        query.put("source", source);
        try {
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, PROGRAM_AUDIOS_URL, url, query);
            if (response == null || response.getResponseBytes() == null) {
                return null;
            }
            ProgramAudioResult result = new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")), ProgramAudioResult.class);
            return result != null && result.isValid() ? result : null;
        } catch (Exception e) {
            // an unreadable answer is a failed request
            return null;
        }
    }

    public static void play(DelegateFragment fragment, List<KGLongAudio> audios, ProgramInfo program) {
        KGMusic[] musics = new KGMusic[audios.size()];
        for (int i = 0; i < musics.length; i++) {
            KGLongAudio audio = audios.get(i);
            KGMusic music = new KGMusic(program.getProgramName());
            music.setHashValue(audio.getHash());
            music.setDisplayName(audio.getName());
            music.setTrackName(audio.getName());
            music.setDuration(audio.getDuration() * 1000L);
            musics[i] = music;
        }
        PlaybackServiceUtil.playMusics(fragment.getActivity(), musics, 0, -1L, Initiator.create(0), null);
        EventBus.getDefault().post(new ProgramHistoryEvent());
    }
}
