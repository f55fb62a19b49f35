package com.zaltatro.framework.lyric3.core;

import android.graphics.Paint;

/**
 * 行效果（LyricLineEffect）画的歌词：解析好的逐字歌词 lyricInfo，每行拼好的文字，以及用画笔量出的每个字的宽度。
 */
public class LyricData {

    public final com.zaltatro.framework.lyric.LyricData lyricInfo;
    private final String[] lines;
    private final float[][] wordWidths;

    public LyricData(com.zaltatro.framework.lyric.LyricData lyricInfo, Paint paint) {
        this.lyricInfo = lyricInfo;
        String[][] words = lyricInfo.getLines();
        lines = new String[words.length];
        wordWidths = new float[words.length][];
        for (int i = 0; i < words.length; i++) {
            StringBuilder line = new StringBuilder();
            wordWidths[i] = new float[words[i].length];
            for (int j = 0; j < words[i].length; j++) {
                line.append(words[i][j]);
                wordWidths[i][j] = paint.measureText(words[i][j]);
            }
            lines[i] = line.toString();
        }
    }

    /** 每行的文字。 */
    public String[] getLines() {
        return lines;
    }

    /** 每行的字。 */
    public String[][] getWords() {
        return lyricInfo.getLines();
    }

    /** 每行每个字画出来的宽度。 */
    public float[][] getWordWidths() {
        return wordWidths;
    }
}
