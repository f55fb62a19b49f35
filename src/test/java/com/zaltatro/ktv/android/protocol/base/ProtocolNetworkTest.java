package com.zaltatro.ktv.android.protocol.base;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.scommon.UserAuthInfo;
import com.zaltatro.ktv.framework.common.http.HttpConfig;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.Header;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A first-commit protocol (UserAuthRequest on BaseProtocol) goes through the app's one HTTP client
 * to a server on this machine (the server base setting replaces the configured host) and its answer
 * is read into its entity on the main thread; failures come back with the codes BaseProtocol maps
 * to a ProtocolError.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolNetworkTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/fail", null)
            .answer("/get_player_auth_info", "{\"code\":0,\"data\":{\"forbidden\":1}}");

    @Test
    public void failedAnswersGiveErrors() throws IOException {
        final AtomicReference<Integer> status = new AtomicReference<>();
        KtvHttpClient client = new KtvHttpClient();
        client.get(null, "http://karaoke.example/sing7/fail", null, failureInto(status));
        waitUntil(() -> status.get() != null);
        assertEquals(KtvHttpClient.ERROR_HTTP_BASE + 500, (int) status.get());

        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        HttpConfig.setServerBase("http://127.0.0.1:" + port);
        status.set(null);
        client.get(null, "http://karaoke.example/sing7/song", null, failureInto(status));
        waitUntil(() -> status.get() != null);
        assertEquals(KtvHttpClient.ERROR_CONNECT, (int) status.get());

        final AtomicReference<ProtocolError> error = new AtomicReference<>();
        final AtomicReference<Integer> code = new AtomicReference<>();
        ResponseHandler<VideoInfo> handler = new ResponseHandler<VideoInfo>(VideoInfo.class) {
            @Override
            public void onSuccess(VideoInfo info, boolean isCache) {
                throw new AssertionError("parsed " + info);
            }

            @Override
            public void onFailure(int c, String reason, ProtocolError protocolErr) {
                code.set(c);
                error.set(protocolErr);
            }
        };
        handler.handleBody("busy", false);
        assertEquals(-15, (int) code.get());
        assertEquals(ProtocolError.protocol, error.get());
        handler.handleBody("busy", true);
        assertEquals(ProtocolError.cache, error.get());
    }

    @Test
    public void firstCommitProtocolReadsAnswerIntoEntity() {
        final AtomicReference<UserAuthInfo> result = new AtomicReference<>();
        final AtomicReference<Thread> deliveredOn = new AtomicReference<>();
        new UserAuthRequest(RuntimeEnvironment.getApplication()).requestUserAuth(5L, 9L,
                new UserAuthRequest.UserAuthCallback() {
                    @Override
                    public void onSuccess(UserAuthInfo info) {
                        deliveredOn.set(Thread.currentThread());
                        result.set(info);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        throw new AssertionError(code + " " + reason + " " + protocolErr);
                    }
                });
        waitUntil(() -> result.get() != null);
        String request = server.requests.get(0);
        assertTrue(request, request.contains(" /json/v2/cdn/liveroom/get_player_auth_info?") && request.contains("playerId=5"));
        assertEquals(1, result.get().isForbidden());
        assertEquals(Looper.getMainLooper().getThread(), deliveredOn.get());
    }

    @Test
    public void failedProtocolAnswerGivesProtocolError() {
        final AtomicReference<ProtocolError> error = new AtomicReference<>();
        final AtomicReference<Integer> code = new AtomicReference<>();
        server.answer("/get_player_auth_info", "{\"code\":20001,\"msg\":\"no auth\"}");
        new UserAuthRequest(RuntimeEnvironment.getApplication()).requestUserAuth(5L, 9L,
                new UserAuthRequest.UserAuthCallback() {
                    @Override
                    public void onSuccess(UserAuthInfo info) {
                        throw new AssertionError("parsed " + info);
                    }

                    @Override
                    public void onFailure(int c, String reason, ProtocolError protocolErr) {
                        code.set(c);
                        error.set(protocolErr);
                    }
                });
        waitUntil(() -> error.get() != null);
        assertEquals(20001, (int) code.get());
        assertEquals(ProtocolError.protocol, error.get());
    }

    private static KtvHttpClient.HttpCallback failureInto(final AtomicReference<Integer> status) {
        return new KtvHttpClient.HttpCallback() {
            @Override
            public void onHttpResponse(int statusCode, Header[] headers, byte[] bytes) {
                throw new AssertionError("answered " + statusCode);
            }

            @Override
            public void onHttpFailure(int statusCode, Header[] headers, String error) {
                status.set(statusCode);
            }
        };
    }
}
