package com.zaltatro.android.audiobook.utils;

import android.widget.Toast;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

public class AudioBookUtils {

    /** 节目里没有能播的音频：告诉用户，并记下是哪个节目 */
    public static void onProgramEmpty(String programId, String programName, String source) {
        LogUtils.info("AudioBookUtils", "program has no audio: " + programId + " " + programName + " " + source);
        Toast.makeText(KGCommonApplication.getContext(), "该节目暂无可播放的内容", Toast.LENGTH_SHORT).show();
    }
}
