package com.zaltatro.ktv.android.common.upload.image;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.ktv.framework.common.entity.OpusUploadImage;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * An opus's pictures are uploaded one after another to the image service (here on this machine):
 * a picture that already has its address is skipped, and the end is broadcast as a success; a
 * refused upload stops the chain and is broadcast as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final LocalServer server = new LocalServer().answer("bucket=", "{\"status\":1,\"data\":{\"filename\":\"a.jpg\"}}");

    @Test
    public void picturesAreUploadedInTurnAndARefusalStopsTheChain() throws Exception {
        final AtomicInteger status = new AtomicInteger();
        IntentBroadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status.set(intent.getIntExtra("UPLOAD_STATUS", 0));
            }
        }, new IntentFilter("kugoudouge.com.kugou.ktv.action.image_upload_status"));

        new ImageUploadManager(RuntimeEnvironment.getApplication(), 3, true)
                .startUpload(Arrays.asList(picture("a", null), picture("b", "http://img.example/b.jpg"), picture("c", null)));
        waitUntil(() -> status.get() != 0);
        assertEquals(ImageUploadManager.UPLOAD_SUCCESS, status.get());
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST ") && server.requests.get(0).contains("bucket=sing_album"));

        server.answer("bucket=", "{\"status\":0,\"error\":\"too big\"}");
        status.set(0);
        new ImageUploadManager(RuntimeEnvironment.getApplication(), 2, true)
                .startUpload(Arrays.asList(picture("d", null), picture("e", null)));
        waitUntil(() -> status.get() != 0);
        assertEquals(ImageUploadManager.UPLOAD_FAIL, status.get());
        assertEquals(3, server.requests.size());
    }

    private OpusUploadImage picture(String name, String url) throws Exception {
        File file = new File(folder.getRoot(), name + ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
        OpusUploadImage image = new OpusUploadImage();
        image.setPath(file.getPath());
        image.setImgUrl(url);
        return image;
    }
}
