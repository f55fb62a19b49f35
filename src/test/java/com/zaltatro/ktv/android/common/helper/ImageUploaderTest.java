package com.zaltatro.ktv.android.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An upload answers with the stored file name; callers get it as a path under the bucket, and a
 * failed status or a reply without a name is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    @Test
    public void storedNameBecomesBucketPathAndFailuresGiveNone() throws Exception {
        ImageUploader uploader = new ImageUploader(RuntimeEnvironment.getApplication(), "sing_img");
        assertEquals("sing_img/a.jpg", uploader.parsePath("{\"status\":1,\"data\":{\"filename\":\"a.jpg\"}}".getBytes("UTF-8")));
        assertEquals("sing_img/b.jpg", uploader.parsePath("{\"status\":1,\"data\":{\"filename\":\"sing_img/b.jpg\"}}".getBytes("UTF-8")));
        assertNull(uploader.parsePath("{\"status\":0,\"error\":\"too big\"}".getBytes("UTF-8")));
        assertNull(uploader.parsePath("{\"status\":1,\"data\":{}}".getBytes("UTF-8")));
        assertNull(uploader.parsePath("not json".getBytes("UTF-8")));
    }
}
