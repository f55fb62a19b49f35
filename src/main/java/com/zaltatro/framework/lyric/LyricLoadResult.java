package com.zaltatro.framework.lyric;

/**
 * 读取一个歌词文件的结果：文件不存在、为空或没有一行带时间的歌词时 failed 为 true。
 */
public class LyricLoadResult {

    public boolean failed;

    public LyricData lyricData;
}
