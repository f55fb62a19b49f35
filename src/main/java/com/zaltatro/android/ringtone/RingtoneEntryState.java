package com.zaltatro.android.ringtone;

import com.zaltatro.common.filemanager.entity.KGFile;

/**
 * 进入铃声制作时带上的歌曲：当前的歌曲文件，以及是不是从搜索进来的。
 */
public class RingtoneEntryState {

    public static KGFile currentFile;

    public static boolean fromSearch;
}
