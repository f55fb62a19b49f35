package com.zaltatro.common.filemanager.service.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A download job fetches its URL from a server on this machine into the holder's directory and
 * reports success to the holder's listener; a complete file is not fetched again, and a file
 * without a URL fails with code 13.
 */
@RunWith(RobolectricTestRunner.class)
public class MVCacheHelperTest {
    private static final int HOLDER = 9001;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final BlockingQueue<Object[]> states = new ArrayBlockingQueue<>(10);
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgressChanged(long downloadId, KGDownloadingInfo info) {
        }

        @Override
        public void onStateChanged(long downloadId, KGDownloadingInfo info, int errorCode) {
            states.add(new Object[]{downloadId, info.getDownloadState(), errorCode, info.getLocalPath()});
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "accompaniment".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        MVCacheHelper.registerListener(HOLDER, listener, true);
        MVCacheHelper.setHolderDir(HOLDER, folder.getRoot().getPath());
        MVCacheHelper.setHolderTempDir(HOLDER, new File(folder.getRoot(), "temp").getPath());
    }

    @After
    public void tearDown() {
        MVCacheHelper.registerListener(HOLDER, listener, false);
        server.stop(0);
    }

    private KGFile file(String name, String url) {
        KGFile file = new KGFile();
        file.setHash(name);
        file.setKey(name);
        file.setFileName(name);
        file.setDownloadUrl(url);
        return file;
    }

    @Test
    public void downloadsIntoHolderDirAndSkipsCompleteFile() throws Exception {
        FileHolder holder = new FileHolder(HOLDER, "test");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song";
        long jobId = MVCacheHelper.createJob(file("song1", url), holder, true, true).getJobId();
        assertTrue(jobId > 0);

        Object[] state = states.poll(10, TimeUnit.SECONDS);
        assertNotNull(state);
        assertEquals(jobId, state[0]);
        assertEquals(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED, state[1]);
        File saved = new File(folder.getRoot(), "song1");
        assertEquals(saved.getPath(), state[3]);
        assertEquals("accompaniment", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

        assertEquals(0L, MVCacheHelper.createJob(file("song1", url), holder, true, true).getJobId());
        assertNotNull(MVCacheHelper.findFile("song1", -1L, 0));
    }

    @Test
    public void fileWithoutUrlFailsWithCode13() throws Exception {
        MVCacheHelper.createJob(file("song2", null), new FileHolder(HOLDER, "test"), false);
        Object[] state = states.poll(10, TimeUnit.SECONDS);
        assertNotNull(state);
        assertEquals(DownloadState.FILE_DOWNLOAD_STATE_FAILED, state[1]);
        assertEquals(MVCacheHelper.ERROR_NO_URL, state[2]);
    }
}
