package com.dalvatec.record.video.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upload label shows before the upload starts, and with the percentage once it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadProgressButtonTest {

    @Test
    public void uploadTextShowsBeforeAndDuringProgress() {
        UploadProgressButton button = new UploadProgressButton(RuntimeEnvironment.getApplication(), null);

        button.setUploadText("上传");
        assertEquals("上传", button.getText().toString());

        button.setProgress(25);
        assertEquals("上传25%", button.getText().toString());
    }
}
