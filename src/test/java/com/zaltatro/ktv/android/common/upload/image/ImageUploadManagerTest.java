package com.zaltatro.ktv.android.common.upload.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.ktv.framework.common.entity.OpusUploadImage;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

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
    private HttpServer server;

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void picturesAreUploadedInTurnAndARefusalStopsTheChain() throws Exception {
        final List<String> uploads = new CopyOnWriteArrayList<>();
        final AtomicReference<String> answer = new AtomicReference<>("{\"status\":1,\"data\":{\"filename\":\"a.jpg\"}}");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                uploads.add(exchange.getRequestURI().getRawQuery());
            }
            byte[] body = answer.get().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        final AtomicInteger status = new AtomicInteger();
        IntentBroadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status.set(intent.getIntExtra("UPLOAD_STATUS", 0));
            }
        }, new IntentFilter("kugoudouge.com.kugou.ktv.action.image_upload_status"));

        new ImageUploadManager(RuntimeEnvironment.getApplication(), 3, true)
                .startUpload(Arrays.asList(picture("a", null), picture("b", "http://img.example/b.jpg"), picture("c", null)));
        waitFor(status);
        assertEquals(ImageUploadManager.UPLOAD_SUCCESS, status.get());
        assertEquals(2, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains("bucket=sing_album"));

        answer.set("{\"status\":0,\"error\":\"too big\"}");
        status.set(0);
        new ImageUploadManager(RuntimeEnvironment.getApplication(), 2, true)
                .startUpload(Arrays.asList(picture("d", null), picture("e", null)));
        waitFor(status);
        assertEquals(ImageUploadManager.UPLOAD_FAIL, status.get());
        assertEquals(3, uploads.size());
    }

    private OpusUploadImage picture(String name, String url) throws Exception {
        File file = new File(folder.getRoot(), name + ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
        OpusUploadImage image = new OpusUploadImage();
        image.setPath(file.getPath());
        image.setImgUrl(url);
        return image;
    }

    private static void waitFor(AtomicInteger status) throws InterruptedException {
        for (int i = 0; i < 1000 && status.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
