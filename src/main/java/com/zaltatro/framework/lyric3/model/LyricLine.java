package com.zaltatro.framework.lyric3.model;

/**
 * 歌词的一行：行号、开始时间与时长（毫秒），每个字的文字与相对行首的开始时间、时长。
 */
public class LyricLine {

    public final int index;
    private final long startTime;
    private final long duration;
    private final String[] words;
    private final long[] wordBeginTimes;
    private final long[] wordDurations;

    public LyricLine(int index, long startTime, long duration, String[] words, long[] wordBeginTimes, long[] wordDurations) {
        this.index = index;
        this.startTime = startTime;
        this.duration = duration;
        this.words = words == null ? new String[0] : words;
        this.wordBeginTimes = wordBeginTimes == null ? new long[0] : wordBeginTimes;
        this.wordDurations = wordDurations == null ? new long[0] : wordDurations;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public String[] getWords() {
        return words;
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (word != null) {
                sb.append(word);
            }
        }
        return sb.toString();
    }

    /**
     * 到 time 为止这一行已唱过的字数（可带小数，表示正在唱的字唱到哪里）。
     */
    public float getSungWords(long time) {
        long offset = time - startTime;
        if (offset <= 0) {
            return 0;
        }
        float sung = 0;
        for (int i = 0; i < words.length && i < wordBeginTimes.length; i++) {
            long begin = wordBeginTimes[i];
            long dur = i < wordDurations.length ? wordDurations[i] : 0;
            if (offset >= begin + dur) {
                sung = i + 1;
            } else if (offset > begin && dur > 0) {
                return i + (float) (offset - begin) / dur;
            } else {
                return sung;
            }
        }
        return sung;
    }
}
