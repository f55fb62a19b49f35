/*
 * Stream helpers for quiet closing, buffered copying, and reading a whole stream into bytes or
 * text. copyStream leaves both streams open, while toByteArray and toString close the input they
 * read.
 */
package com.zaltatro.shortvideo.media.record.utils;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;

public class IOUtils {
    static final int DEFAULT_BUFFER_SIZE = 8192;

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // Catches Throwable, so even runtime errors thrown by close are dropped.
            try {
                closeable.close();
            } catch (Throwable throwable) {
                //ignore close closeable exceptions
            }

        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable throwable) {
                //ignore close cursor Exceptions
            }

        }
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        copyStream(input, output, DEFAULT_BUFFER_SIZE);
    }

    public static void copyStream(InputStream input, OutputStream output, int bufferSize) throws IOException {
        // bufferSize must be greater than zero.
        byte[] buffer = new byte[bufferSize];

        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }

        output.flush();
    }

    public static byte[] toByteArray(InputStream input) throws Exception {
        byte[] r = null;
        // A null input gives null rather than an empty array.
        if(null != input) {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len = -1;
                while(-1 != (len = input.read(buffer))) {
                    bos.write(buffer, 0, len);
                }

                r = bos.toByteArray();

            } finally {
                // The input is closed even when a read throws, and the exception still reaches the
                // caller.
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(bos);
            }
        }

        return r;
    }

    public static String toString(InputStream input) {
        StringWriter sw = null;
        String r = null;

        InputStreamReader reader = null;
        try {
            sw = new StringWriter();
            char[] buffer = new char[1024];

            // Decodes with the platform default charset.
            reader = new InputStreamReader(input);

            int n = 0;
            while (-1 != (n = reader.read(buffer))) {
                sw.write(buffer, 0, n);
            }
            r = sw.toString();
        } catch (IOException e) {
            // A read error is printed and null is returned, never partial text. The reader, and
            // with it the input, is closed either way.
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return r;
    }
}
