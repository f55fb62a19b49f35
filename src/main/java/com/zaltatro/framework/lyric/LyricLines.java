package com.zaltatro.framework.lyric;

import com.zaltatro.framework.lyric.parse.model.LyricLineType;
import com.zaltatro.framework.lyric3.BaseLyricView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词控制：读取并解析歌词文件（逐字的 KRC 文本 "[行开始,行时长]<字偏移,字时长,0>字…"，或逐行的 LRC
 * "[mm:ss.xx]文字"，都可带 [offset:毫秒]），持有当前的歌词与播放时间，把它们交给登记的歌词视图。
 */
public class LyricLines {

    /** LRC 最后一行没有下一行可算时长，按这个时长显示。 */
    private static final long LAST_LRC_ROW_DURATION = 5000;

    private static final Pattern KRC_ROW = Pattern.compile("^\\[(\\d+),(\\d+)\\](.*)$");
    private static final Pattern KRC_WORD = Pattern.compile("<(\\d+),(\\d+),-?\\d+>([^<]*)");
    private static final Pattern LRC_TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern OFFSET = Pattern.compile("^\\[offset:\\s*([+-]?\\d+)\\s*\\]$", Pattern.CASE_INSENSITIVE);

    private static volatile LyricLines instance;

    private final List<BaseLyricView> views = new CopyOnWriteArrayList<>();
    private LyricData lyricData;
    private long playTime;

    public static LyricLines getInstance() {
        if (instance == null) {
            synchronized (LyricLines.class) {
                if (instance == null) {
                    instance = new LyricLines();
                }
            }
        }
        return instance;
    }

    /**
     * 读取并解析 path 的歌词文件；不改动当前的歌词。
     */
    public LyricLoadResult loadLyric(String path) {
        LyricLoadResult result = new LyricLoadResult();
        String text = readText(path);
        LyricData data = text == null ? null : parse(text);
        result.failed = data == null || !data.valid;
        result.lyricData = result.failed ? null : data;
        return result;
    }

    public void setLyricData(LyricData lyricData) {
        this.lyricData = lyricData;
        for (BaseLyricView view : views) {
            view.setLyricData(lyricData);
        }
    }

    public LyricData getLyricData() {
        return lyricData;
    }

    public void addLyricView(BaseLyricView view) {
        if (view == null || views.contains(view)) {
            return;
        }
        views.add(view);
        view.setLyricData(lyricData);
        view.setPlayTime(playTime);
    }

    public void removeLyricView(BaseLyricView view) {
        views.remove(view);
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /** 把播放时间交给各歌词视图重画。 */
    public void refresh() {
        for (BaseLyricView view : views) {
            view.setPlayTime(playTime);
        }
    }

    public void release() {
        views.clear();
        lyricData = null;
        playTime = 0;
    }

    private static String readText(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            String text = new String(out.toByteArray(), Charset.forName("UTF-8"));
            return text.length() > 0 && text.charAt(0) == '\uFEFF' ? text.substring(1) : text;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static class Row {
        long begin;
        long duration = -1;
        List<String> words = new ArrayList<>();
        List<Long> wordBegins = new ArrayList<>();
        List<Long> wordDurations = new ArrayList<>();
    }

    public static LyricData parse(String text) {
        List<Row> rows = new ArrayList<>();
        long offset = 0;
        boolean lrc = false;
        for (String raw : text.split("\r\n|\n|\r")) {
            String line = raw.trim();
            if (line.length() == 0) {
                continue;
            }
            Matcher m = OFFSET.matcher(line);
            if (m.matches()) {
                offset = Long.parseLong(m.group(1).replace("+", ""));
                continue;
            }
            m = KRC_ROW.matcher(line);
            if (m.matches()) {
                Row row = new Row();
                row.begin = Long.parseLong(m.group(1));
                row.duration = Long.parseLong(m.group(2));
                String body = m.group(3);
                Matcher w = KRC_WORD.matcher(body);
                while (w.find()) {
                    row.wordBegins.add(Long.parseLong(w.group(1)));
                    row.wordDurations.add(Long.parseLong(w.group(2)));
                    row.words.add(w.group(3));
                }
                if (row.words.isEmpty()) {
                    row.words.add(body);
                    row.wordBegins.add(0L);
                    row.wordDurations.add(row.duration);
                }
                rows.add(row);
                continue;
            }
            m = LRC_TIME.matcher(line);
            int end = 0;
            List<Long> times = new ArrayList<>();
            while (m.find() && m.start() == end) {
                long frac = 0;
                String f = m.group(3);
                if (f != null) {
                    frac = Long.parseLong(f);
                    frac = f.length() == 1 ? frac * 100 : f.length() == 2 ? frac * 10 : frac;
                }
                times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + frac);
                end = m.end();
            }
            String body = line.substring(end);
            for (Long time : times) {
                Row row = new Row();
                row.begin = time;
                row.words.add(body);
                row.wordBegins.add(0L);
                rows.add(row);
                lrc = true;
            }
        }
        if (rows.isEmpty()) {
            return null;
        }
        if (lrc) {
            Collections.sort(rows, (a, b) -> Long.compare(a.begin, b.begin));
        }
        int count = rows.size();
        String[][] words = new String[count][];
        long[] begins = new long[count];
        long[] durations = new long[count];
        long[][] wordBegins = new long[count][];
        long[][] wordDurations = new long[count][];
        for (int i = 0; i < count; i++) {
            Row row = rows.get(i);
            if (row.duration < 0) {
                // LRC 行：时长到下一行开始为止，整行算一个字
                row.duration = i + 1 < count ? rows.get(i + 1).begin - row.begin : LAST_LRC_ROW_DURATION;
                row.wordDurations.add(row.duration);
            }
            begins[i] = Math.max(0, row.begin - offset);
            durations[i] = row.duration;
            words[i] = row.words.toArray(new String[0]);
            wordBegins[i] = toArray(row.wordBegins);
            wordDurations[i] = toArray(row.wordDurations);
        }
        List<LyricLineType> types = new ArrayList<>();
        types.add(LyricLineType.Origin);
        return new LyricData(words, begins, durations, wordBegins, wordDurations, types);
    }

    private static long[] toArray(List<Long> list) {
        long[] result = new long[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }
}
