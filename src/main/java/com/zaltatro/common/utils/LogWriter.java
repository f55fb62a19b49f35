package com.zaltatro.common.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends text lines to one log file, opened on the first line (its folder made if missing) and
 * kept open; flush writes the buffered lines out at once.
 */
public class LogWriter {
    private final File file;
    private Writer writer;

    public LogWriter(String path) {
        this.file = new File(path);
    }

    public synchronized void append(String line, boolean flush) {
        try {
            if (writer == null) {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                writer = new FileWriter(file, true);
            }
            writer.write(line);
            writer.write('\n');
            if (flush) {
                writer.flush();
            }
        } catch (IOException e) {
            LogUtils.error("LogWriter", file + ": " + e.getMessage());
        }
    }
}
