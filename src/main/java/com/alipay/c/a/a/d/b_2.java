/*
 * Reports and prunes a directory of daily log files. a() starts a c_2 thread that calls b(). b()
 * picks the newest file name other than today's, wraps the contents obtained for it in a JSON
 * payload, sends that through the proxy, and deletes the files that sort before it. File names are
 * sorted as plain strings, so the yyyyMMdd.log pattern puts them in date order.
 */
package com.alipay.c.a.a.d;

import sdkinit.SdkInit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class b_2 {

    /**
     * Log directory that is scanned; b is the proxy whose a(String) reports whether the upload
     * succeeded.
     */
    private File a = null;
    private com.alipay.c.a.a.e.b.a_2 b = null;

    static {
        SdkInit.init();
    }

    public b_2(String path, com.alipay.c.a.a.e.b.a_2 proxy) {
        a = new File(path);
        b = proxy;
    }

    /**
     * Builds {"type":"id","error":contents}, or an empty string if a put throws.
     */
    private static String a(String contents) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "id");
            object.put("error", contents);
        } catch (Exception e) {
            return "";
        }
        return object.toString();
    }

    // Uploads the newest finished log file, then deletes the older ones
    // (the uploaded one is kept when the upload fails)
    final void b() throws JSONException {
        synchronized (this) {

            if (a == null || !a.exists() || !a.isDirectory() || a.list().length == 0) {
                return;
            }

            List<String> names = new ArrayList<String>();
            String[] listName = a.list();
            for (String name : listName) {
                names.add(name);
            }
            Collections.sort(names);
            String latestFileName = names.get(names.size() - 1);
            int maxReportListIndex = names.size();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            Date currentTime = calendar.getTime();
            String today = formatter.format(currentTime) + ".log";

            // Today's file is left alone. For example, with [A, B, today] the reported file
            // becomes B and the delete bound becomes 2, so only A and B can be removed.
            if (latestFileName.equals(today)) {
                if (names.size() < 2) {
                    return;
                }
                latestFileName = names.get(names.size() - 2);
                maxReportListIndex = names.size() - 1;
            }

            String contents = com.alipay.c.a.a.a.b_2.a(a.getAbsolutePath(), latestFileName);
            String requestString = a(contents);
            // A failed upload lowers the bound by one, so the reported file survives for the next
            // run. With [A, B, today] and a failure, only A is deleted. Any other file name that
            // sorts below the bound is deleted too.
            if (!b.a(requestString)) {
                maxReportListIndex--;
            }
            for (int i = 0; i < maxReportListIndex; i++) {
                String needDeleteName = names.get(i);
                File needDeleteFileName = new File(a, needDeleteName);
                needDeleteFileName.delete();
            }
        }
    }

    /**
     * Returns at once. b() is synchronized on this, so runs started by overlapping calls take
     * turns.
     */
    public final void a() {
        new Thread(new c_2(this)).start();
    }

}
