package com.zaltatro.android.app.miniapp.api.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaltatro.android.app.miniapp.engine.interfaces.IJSCallback;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtil;
import com.zaltatro.android.app.miniapp.utils.MiniAppPaths;
import com.zaltatro.android.common.utils.filetype.FileTypeUtil;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A mini program saves an image to the photo album: its own files are copied there, the app's other private files are not. */
@RunWith(RobolectricTestRunner.class)
public class ImageApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuffer results = new StringBuffer();

    private final IJSCallback callback = new IJSCallback() {
        public void onSuccess(JSONObject data) {
            results.append("ok ");
        }

        public void onFail() {
            results.append("fail ");
        }

        public void onFail(int code) {
            results.append("fail ");
        }

        public void onFail(String msg, int code) {
            results.append("fail ");
        }
    };

    private String save(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileUtils.writeToFile("data", file.getPath());
        results.setLength(0);
        new ImageApi(app).invoke("saveImageToPhotosAlbum", new JSONObject().put("filePath", file.getPath()), callback);
        LocalServer.waitUntil(() -> results.length() > 0);
        return results.toString().trim();
    }

    @Test
    public void aMiniProgramsFileIsSavedAndAnAppPrivateFileIsNot() throws Exception {
        assertEquals("ok", save(new File(MiniAppPaths.tmpDir, "picture.png")));
        assertTrue(new File(MiniAppPathUtil.SAVE_IMAGE_DIR).list().length > 0);

        assertEquals("fail", save(new File(app.getFilesDir(), "secret.xml")));
        for (String saved : new File(MiniAppPathUtil.SAVE_IMAGE_DIR).list()) {
            assertFalse(saved, saved.startsWith("secret"));
        }
    }

    @Test
    public void aCopyThatFailsIsNotReportedAsSaved() throws Exception {
        File file = new File(MiniAppPaths.tmpDir, "blocked.png");
        file.getParentFile().mkdirs();
        FileUtils.writeToFile("data", file.getPath());
        // the album already holds a folder where the copy would go, so the copy cannot be written
        assertTrue(new File(MiniAppPathUtil.SAVE_IMAGE_DIR + "blocked." + FileTypeUtil.getFileType(file.getPath())).mkdirs());
        assertEquals("fail", save(file));
    }
}
