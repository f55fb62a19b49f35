package com.zaltatro.android.app.uiloader.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流的复制与关闭。
 */
public class StreamUtils {

    /**
     * 复制进度：current为已复制的字节数，total为流的总长度（未知时为0）；返回false中止复制。
     */
    public interface ProgressListener {
        boolean onBytesCopied(int current, int total);
    }

    /**
     * 复制整个输入流；监听器中止时返回false，复制完返回true。
     */
    public static boolean copy(InputStream is, OutputStream os, ProgressListener listener, int bufferSize) throws IOException {
        int total = 0;
        int current = 0;
        byte[] buffer = new byte[bufferSize];
        int count;
        while ((count = is.read(buffer, 0, bufferSize)) != -1) {
            os.write(buffer, 0, count);
            current += count;
            if (listener != null && !listener.onBytesCopied(current, total)) {
                return false;
            }
        }
        os.flush();
        return true;
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
