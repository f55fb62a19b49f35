package com.zaltatro.framework.service.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The local KTV recorder: a missing accompaniment is reported as error 1 and nothing is recorded;
 * a recording of one segment becomes the song file when it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvRecorderManagerTest {

    @Test
    public void missingAccompanimentIsErrorOneAndASingleSegmentIsRenamedToTheSong() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File song = new File(dir, "song.m4a");
        final int[] errors = new int[1];
        KtvRecorderManager manager = new KtvRecorderManager();
        manager.setErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) {
                errors[0] = what;
            }
        });

        manager.startRecord(new File(dir, "missing.mp3").getPath(), song.getPath(), 1);
        assertEquals(1, errors[0]);
        assertFalse(song.exists());

        File segment = new File(KtvConfig.RECORD_TEMP_DIR + KtvConfig.FIRST_SEGMENT_FILE_NAME);
        assertTrue(segment.getParentFile().mkdirs() || segment.getParentFile().isDirectory());
        FileOutputStream out = new FileOutputStream(segment);
        out.write(new byte[]{1, 2, 3});
        out.close();
        manager.startRecord(song.getPath(), 1);
        manager.stop();
        assertTrue(song.exists());
        assertEquals(3, song.length());
        assertFalse(segment.exists());
    }
}
