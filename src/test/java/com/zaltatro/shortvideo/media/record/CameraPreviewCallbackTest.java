package com.zaltatro.shortvideo.media.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The recorder's camera frames: an NV21 preview frame is turned a quarter clockwise (the other way
 * when mirrored) into an RGBA frame of the output size on the scale thread, and observers are told.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewCallbackTest {

    @Test
    public void previewFrameIsTurnedIntoRgbaForTheObservers() throws Exception {
        // 4x2 frame: a bright top row, a dark bottom row, grey chroma.
        byte[] nv21 = new byte[12];
        Arrays.fill(nv21, 0, 4, (byte) 235);
        Arrays.fill(nv21, 4, 8, (byte) 16);
        Arrays.fill(nv21, 8, 12, (byte) 128);
        CameraPreviewCallback callback = new CameraPreviewCallback();
        callback.setInputSize(4, 2);
        callback.setOutputSize(4, 2);
        // Turned clockwise the bottom row becomes the left column of the 2x4 output.
        assertEquals("dark bright", frame(callback, nv21));
        callback.setRotation(true);
        assertEquals("bright dark", frame(callback, nv21));
        callback.quit();
    }

    private static String frame(CameraPreviewCallback callback, byte[] nv21) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                done.countDown();
            }
        };
        callback.addObserver(observer);
        callback.onPreviewFrame(nv21);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        callback.deleteObserver(observer);
        byte[] rgba = callback.getScaleData();
        assertEquals(2 * 4 * 4, rgba.length);
        return shade(rgba[0]) + " " + shade(rgba[4]);
    }

    private static String shade(byte red) {
        return (red & 0xff) > 128 ? "bright" : "dark";
    }
}
