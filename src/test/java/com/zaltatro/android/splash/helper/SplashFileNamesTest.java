package com.zaltatro.android.splash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The downloader and the splash page find a resource by the same name: one url gives one name,
 * keeping the url's extension and falling back to the kind's own.
 */
public class SplashFileNamesTest {

    @Test
    public void namesFollowTheUrlAndItsExtension() {
        String a = SplashFileNames.getFileName("http://img.example/s/1.png?v=2");
        assertEquals(a, SplashFileNames.imageFileName("http://img.example/s/1.png?v=2"));
        assertTrue(a.endsWith(".png"));
        assertNotEquals(a, SplashFileNames.getFileName("http://img.example/s/2.png?v=2"));
        assertTrue(SplashFileNames.getFileName("http://img.example/s/pic").endsWith(".jpg"));
        assertTrue(SplashFileNames.getAudioFileName("http://img.example/a/voice").endsWith(".mp3"));
        assertNull(SplashFileNames.getFileName(""));
        assertFalse(SplashFileNames.canDecode(""));
    }
}
