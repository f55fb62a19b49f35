package com.zaltatro.ktv.android.common.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Image paths from the server are completed with the image host before Glide loads them, and the
 * "{size}" placeholder of sizable images becomes the size each use asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUrlUtilsTest {

    @Test
    public void relativePathsGetTheHostAndSizesAreFilledIn() {
        String host = ImageUrlUtils.imageHost;
        assertEquals(host + "/sing_img/a.png", ImageUrlUtils.getFullUrl("/sing_img/a.png"));
        assertEquals(host + "/sing_img/a.png", ImageUrlUtils.getFullUrl("sing_img/a.png"));
        assertEquals("http://cdn.example/v2/x.png", ImageUrlUtils.getImageUrl("http://cdn.example/v2/x.png"));
        assertEquals("", ImageUrlUtils.getImageUrl(null));

        String head = "http://img.example/head/{size}/u1.jpg";
        assertEquals("http://img.example/head/100/u1.jpg", ImageUrlUtils.getSmallImageUrl(head));
        assertEquals("http://img.example/head/480/u1.jpg", ImageUrlUtils.getLargeImageUrl(head));
        assertEquals("http://img.example/head/u1.jpg", ImageUrlUtils.resize(head, 0));

        assertEquals(".jpg", ImageUrlUtils.getSuffix("http://img.example/a/b.jpg?x=1"));
        assertEquals("", ImageUrlUtils.getSuffix("http://img.example/a.b/c"));
        assertEquals("http://s.example/p?a=1&env=test", ImageUrlUtils.buildEnvUrl("http://s.example/p?a=1", "test"));
    }
}
