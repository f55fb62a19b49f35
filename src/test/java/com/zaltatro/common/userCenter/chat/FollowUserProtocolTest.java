package com.zaltatro.common.userCenter.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.ktv.android.live.protocol.CheckRelationProtocol;
import com.zaltatro.ktv.android.live.protocol.FollowProtocol;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observer;

/**
 * Following, unfollowing and the friend list go to the server the settings point at and read
 * the answer into their results; a missing server gives a failed result instead of an exception.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUserProtocolTest {
    private HttpServer server;

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void followAndUnfollowReadTheServersAnswer() throws Exception {
        final AtomicReference<String> lastRequest = new AtomicReference<String>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastRequest.set(exchange.getRequestURI().getPath() + "?" + readAll(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.endsWith("/friend_list")
                    ? "{\"status\":1,\"total\":1,\"list\":[{\"userId\":4242,\"nickName\":\"k\"}]}"
                    : path.endsWith("/unfollow")
                    ? "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":0,\"follow_flag\":0}}"
                    : "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":3,\"follow_flag\":1}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());

        FollowResult followed = new FollowUserProtocol().request(13, 4242L);
        assertTrue(followed.isSuccess());
        assertEquals(3, followed.getRelation());
        assertEquals(1, followed.getFollowFlag());
        assertTrue(lastRequest.get().startsWith("/v1/follow?"));
        assertTrue(lastRequest.get().contains("target_userid=4242"));
        assertTrue(lastRequest.get().contains("source=13"));

        FollowResult unfollowed = new UnfollowUserProtocol().unfollow(2, 4242L);
        assertTrue(unfollowed.isSuccess());
        assertEquals(0, unfollowed.getRelation());

        FriendListResult friends = new FriendListRequest().request(0);
        assertEquals(1, friends.getStatus());
        assertEquals(4242L, friends.getList().get(0).getFriendId());
        assertEquals("k", friends.getList().get(0).getNickname());

        // The room card's relation check and follow run in the background and answer on the main thread.
        final AtomicReference<RelationshipEntity> relation = new AtomicReference<RelationshipEntity>();
        final AtomicReference<Thread> answeredOn = new AtomicReference<Thread>();
        new CheckRelationProtocol().check(4242L, into(relation, answeredOn));
        waitFor(relation);
        assertEquals(3, relation.get().relation);
        assertFalse(relation.get().canInteract());
        assertEquals(Looper.getMainLooper().getThread(), answeredOn.get());
        assertTrue(lastRequest.get().startsWith("/v1/relationship?"));

        final AtomicReference<FollowResult> roomFollow = new AtomicReference<FollowResult>();
        FollowProtocol followProtocol = new FollowProtocol();
        followProtocol.setSpecialSource(true);
        followProtocol.follow(10, 2, 4242L, into(roomFollow, answeredOn));
        waitFor(roomFollow);
        assertTrue(roomFollow.get().isSuccess());
        assertTrue(lastRequest.get().contains("relation=2"));
        assertTrue(lastRequest.get().contains("special_source=1"));

        server.stop(0);
        server = null;
        FollowResult failed = new FollowUserProtocol().follow(13, 4242L);
        assertFalse(failed.isSuccess());
        assertEquals(RelationRequest.ERROR_NETWORK, failed.getErrorCode());
    }

    private static <T> Observer<T> into(final AtomicReference<T> result, final AtomicReference<Thread> thread) {
        return new Observer<T>() {
            @Override
            public void onNext(T t) {
                thread.set(Thread.currentThread());
                result.set(t);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        };
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", ref.get() != null);
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
