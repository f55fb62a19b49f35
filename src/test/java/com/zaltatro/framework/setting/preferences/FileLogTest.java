package com.zaltatro.framework.setting.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The local log file: lines posted from any thread are written by the log's own worker thread in
 * the order posted, tab-separated with their tag last but one; an empty message is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void postedLinesAreWrittenInOrderOnTheWorkerThread() throws Exception {
        FileLog log = new FileLog(folder.getRoot().getPath() + File.separator, "local.log");
        log.postLog("Scan", "one");
        log.postLog("Scan", "");
        log.postLog("Play", "two");
        File file = new File(folder.getRoot(), "local.log");
        List<String> lines = null;
        for (int i = 0; i < 500 && (lines == null || lines.size() < 2); i++) {
            Thread.sleep(10);
            lines = file.exists() ? Files.readAllLines(file.toPath()) : null;
        }
        assertEquals(2, lines.size());
        String[] first = lines.get(0).split("\t");
        assertEquals("Scan", first[4]);
        assertEquals("one", first[5]);
        assertNotEquals(String.valueOf(Thread.currentThread().getId()), first[3]);
        assertEquals("two", lines.get(1).split("\t")[5]);
    }
}
