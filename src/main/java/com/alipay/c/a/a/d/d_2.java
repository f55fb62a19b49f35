/*
 * Static file logger. a(dir, name, prefix) sets the target. The other entry points turn a string,
 * or a throwable's stack trace, into one line "prefix, value" that is written to dir/name. Until
 * name and prefix are set to non-blank values, every write is dropped. The public methods are
 * static synchronized and the private writer also locks d_2.class, so lines from different threads
 * never interleave.
 */
package com.alipay.c.a.a.d;

import sdkinit.SdkInit;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class d_2 {
    private static String a;
    private static String b;
    private static String c;

    static {
        SdkInit.init();
        // Empty defaults mean nothing is written before a(dir, name, prefix) is called.
        a = "";
        b = "";
        c = "";
    }

    public static synchronized void a(String contents) {
        List<String> list = new ArrayList<String>();
        list.add(contents);
        a(list);
    }

    /**
     * Nothing is validated here; a blank name or prefix simply disables writing through the check
     * in a(List).
     */
    public static synchronized void a(String logDir, String logName, String logPrefix) {
        d_2.a = logDir;
        d_2.b = logName;
        d_2.c = logPrefix;

    }

    public static synchronized void a(Throwable throwable) {
        List<String> list = new ArrayList<String>();
        String throwableMsg = "";
        // A null throwable still logs a line, made of the prefix followed by ", " and nothing
        // else.
        if (null != throwable) {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            throwableMsg = stringWriter.toString();
        }
        list.add(throwableMsg);
        a(list);
    }

    private static void a(List<String> list) {
        synchronized (d_2.class) {
            if (com.alipay.c.a.a.a.a_2.a(b) || com.alipay.c.a.a.a.a_2.a(c)) {
                return;
            }

            StringBuffer contents = new StringBuffer();
            contents.append(c);
            for (String value : list) {
                contents.append(", " + value);
            }
            contents.append("\n");

            try {
                File fileDir = new File(a);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                File file = new File(fileDir, b);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Append while the file stays within 50 KB, otherwise start it over
                FileWriter fileWriter;
                // Example: a 51,000-byte file plus a 300-character line gives 51,300, which is
                // above 51,200, so the file is truncated and holds only the new line. The length
                // counts characters, not encoded bytes, so multibyte text can take the file
                // slightly past the limit.
                Long logLength = file.length() + contents.length();
                if (logLength <= 50 * 1024) {
                    fileWriter = new FileWriter(file, true);
                } else {
                    fileWriter = new FileWriter(file);
                }
                try {
                    fileWriter.write(contents.toString());
                    fileWriter.flush();
                } finally {
                    // Closing in finally releases the file even when the write throws; the outer
                    // catch then swallows the IO error.
                    fileWriter.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
