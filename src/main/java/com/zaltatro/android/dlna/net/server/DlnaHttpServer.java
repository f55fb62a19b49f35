package com.zaltatro.android.dlna.net.server;

import com.zaltatro.android.dlna.net.LocalIpFinder;
import com.zaltatro.android.dlna.utils.ByteUtils;
import com.zaltatro.common.module.dlna.HttpHandler;
import com.zaltatro.common.module.dlna.HttpRequest;
import com.zaltatro.common.module.dlna.HttpResponse;
import com.zaltatro.common.module.dlna.HttpServer;
import com.zaltatro.common.module.dlna.HttpServerException;
import com.zaltatro.common.utils.BackgroundExecutor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内部http服务器
 */
public final class DlnaHttpServer implements HttpServer {


    /**
     * Scanned by getInstance under the class lock; the shown code only adds entries.
     */
    private static ArrayList<DlnaHttpServer> instances = new ArrayList<DlnaHttpServer>();

    private InetAddress bindAddress;

    private int port = 80;

    /**
     * Volatile because the accept loop reads it on a background thread while start and stop write
     * it from the caller's thread.
     */
    private volatile boolean running = false;
    private ServerSocket serverSocket = null;

    /**
     * Read timeout in milliseconds (30 seconds), applied to each accepted client socket.
     */
    private int soTimeout = 30 * 1000;

    private ArrayList<RequestHandler> handlers = new ArrayList<RequestHandler>();


    /**
     * Guarded by synchronizing on the list itself, both in the accept loop and in stop; stop
     * closes whatever is still in it.
     */
    private ArrayList<Socket> clientSockets = new ArrayList<Socket>();

    PathRouter router = new PathRouter();

    private DlnaHttpServer(int p) {
        this.port = p;
    }

    /**
     * Builds an identification string from the OS name and version followed by a fixed suffix.
     */
    public static String getServerInfo() {
        return System.getProperty("os.name") + "/" + System.getProperty("os.version") + " KugouDLNA/1.0";
    }


    public int getSoTimeout() {
        return soTimeout;
    }

    public InetAddress getBindAddress() {
        return bindAddress;
    }

    /**
     * 增加路由处理
     *
     * @param path 请求路径
     * @param h    该路径的处理器
     */
    @Override
    public void addRoute(String path, HttpHandler h) {
        // Any existing handler for the same path is replaced, so the last call for a path wins.
        if (router.routes.containsKey(path)) {
            router.routes.remove(path);
        }
        router.routes.put(path, h);
    }

    @Override
    public int getPort() {
        return port;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void start() throws HttpServerException {
        // synchronized makes a second concurrent start wait, then return here because running is
        // already true.
        if (isRunning()) {
            return;
        }
        // Set before the socket opens; on any failure in the try block it is reset and the cause
        // is wrapped in HttpServerException.
        running = true;

        try {
            if (bindAddress == null) {
                // Resolved only while no address is set, normally on the first start.
                bindAddress = InetAddress.getByName(LocalIpFinder.getLocalIp());
            }
            if (ByteUtils.isEqual(getLoopbackAddress(), bindAddress.getAddress())) {
                throw new UnknownHostException("the ip is 127.0.0.1");
            }
            // No bind address is passed, so the socket listens on all local interfaces; a backlog
            // of 0 leaves the queue length to the platform default.
            serverSocket = new ServerSocket(port, 0);
        } catch (Exception e1) {
            running = false;
            throw new HttpServerException(e1);
        }

        if (!isRunning()) {
            return;
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Runs until stop clears running. Every exception is swallowed, including the one
                // accept throws when the server socket is closed, so the loop just rechecks the
                // flag.
                while (isRunning()) {
                    try {
                        // 等待客户机连接
                        Socket accept = serverSocket.accept();
                        accept.setSoTimeout(getSoTimeout());
                        synchronized (clientSockets) {
                            clientSockets.add(accept);
                        }
                        ClientConnection req = new ClientConnection(accept, router,
                                handlers, clientSockets);
                        BackgroundExecutor.getInstance().execute(req);
                    } catch (Exception e) {
                    }
                }
            }

        });
    }

    @Override
    public void stop() {
        try {
            // Cleared first so that when accept returns for the dummy connection, the loop sees
            // false and exits. If start never opened a socket, serverSocket is null and the outer
            // catch absorbs the resulting exception.
            running = false;
            int localPort = serverSocket.getLocalPort();
            // make dummy connection to ourself to break out of the
            // "accept" loop
            try {
                Socket s = new Socket();
                // One-second connect timeout; a failure is ignored because closing the server
                // socket below also makes accept return.
                s.connect(serverSocket.getLocalSocketAddress(), 1000);
                // for extra safety to make sure we interrupt the
                // serverthread
                // accept
                s.shutdownInput();
                s.shutdownOutput();
                s.close();
            } catch (Exception ignore) {
            }
            serverSocket.close();

            // Same lock the accept loop takes, so no socket is added while the list is being
            // closed and cleared.
            synchronized (clientSockets) {
                for (Socket socket : clientSockets) {
                    try {
                        if (!socket.isClosed()) {
                            socket.close();
                        }
                    } catch (Exception e) {
                    }
                }
                clientSockets.clear();
            }
        } catch (Exception ignore) {
        }
    }


    public static DlnaHttpServer getInstance(int port) {
        synchronized (DlnaHttpServer.class) {
            // Scans from newest to oldest. A new server is created and registered only when no
            // instance has this port, so repeated calls with 8080 return one shared object.
            for (int index = instances.size() - 1; index >= 0; index--) {
                DlnaHttpServer dlnaHttpServer = instances.get(index);
                if (dlnaHttpServer.getPort() == port) {
                    return dlnaHttpServer;
                }
            }
            DlnaHttpServer dlnaHttpServer = new DlnaHttpServer(port);
            instances.add(dlnaHttpServer);

            return dlnaHttpServer;
        }
    }

    /**
     * @return [127, 0, 0, 1]
     */
    private static byte[] getLoopbackAddress() {
        return new byte[]{(byte) 127, (byte) 0, (byte) 0, (byte) 1};
    }


    /**
     * Exact-match lookup on the request path; false means no route matched, and the router leaves
     * the response untouched.
     */
    private static class PathRouter implements RequestHandler {
        HashMap<String, HttpHandler> routes = new HashMap<String, HttpHandler>();

        @Override
        public boolean handle(HttpRequest req, HttpResponse resp) throws IOException {
            String path = req.getPath();

            HttpHandler handler = routes.get(path);
            if (handler != null) {
                handler.handle(req, resp);
                return true;
            }

            return false;
        }
    }
}
