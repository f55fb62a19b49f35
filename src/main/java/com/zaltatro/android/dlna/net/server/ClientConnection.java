package com.zaltatro.android.dlna.net.server;

import com.zaltatro.common.module.dlna.HttpRequest;
import com.zaltatro.common.module.dlna.HttpResponse;
import com.zaltatro.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

/**
 * 内部http服务器的一个客户端连接：读请求行和请求头，先按路径路由，再交给其余处理器；
 * 有处理器处理时回 200，否则回 404，然后关闭连接。
 */
class ClientConnection implements Runnable {

    private final Socket socket;
    private final RequestHandler router;
    private final ArrayList<RequestHandler> handlers;
    private final ArrayList<Socket> clientSockets;

    ClientConnection(Socket socket, RequestHandler router, ArrayList<RequestHandler> handlers,
                     ArrayList<Socket> clientSockets) {
        this.socket = socket;
        this.router = router;
        this.handlers = handlers;
        this.clientSockets = clientSockets;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            // 请求行：方法 路径[?查询] 协议；请求头读到空行为止
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int query = target.indexOf('?');
            Request req = new Request(query >= 0 ? target.substring(0, query) : target);
            String line;
            while ((line = reader.readLine()) != null && line.length() > 0) {
            }
            Response resp = new Response();
            RequestContext.set(new RequestContext(req, resp));
            boolean handled = router.handle(req, resp);
            for (int i = 0; !handled && i < handlers.size(); i++) {
                handled = handlers.get(i).handle(req, resp);
            }
            OutputStream out = socket.getOutputStream();
            out.write((handled ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 404 Not Found\r\n").getBytes("UTF-8"));
            out.write(("Server: " + DlnaHttpServer.getServerInfo() + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            if (LogUtils.isDebug) {
                LogUtils.debug("DlnaHttpServer", "client connection: " + e);
            }
        } finally {
            RequestContext.clear();
            try {
                socket.close();
            } catch (IOException ignore) {
            }
            synchronized (clientSockets) {
                clientSockets.remove(socket);
            }
        }
    }

    private static class Request implements HttpRequest {
        private final String path;

        Request(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return path;
        }
    }

    private static class Response implements HttpResponse {
    }
}
