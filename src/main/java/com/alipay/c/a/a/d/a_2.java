/*
 * Holds the seven strings of one log record and formats them as one comma-separated line that
 * starts with the current local time.
 */
package com.alipay.c.a.a.d;

import sdkinit.SdkInit;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class a_2 {
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f_4;
    private String g;

    static {
        SdkInit.init();
    }

    public a_2(String tag, String module, String event, String param, String extra1, String extra2, String extra3) {
        this.a = tag;
        this.b = module;
        this.c = event;
        this.d = param;
        this.e = extra1;
        this.f_4 = extra2;
        this.g = extra3;
    }

    // Extra fields are cut to at most 20 characters
    @Override
    public final String toString() {
        // The pattern gives a 17-digit stamp running from year to milliseconds. A formatter is
        // created on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer sb = new StringBuffer(formatter.format(Calendar.getInstance().getTime()));
        // String concatenation prints a null field as "null", and commas inside a field are not
        // escaped.
        sb.append("," + a);
        sb.append("," + b);
        sb.append("," + c);
        sb.append("," + d);
        // A value that a_2.a treats as blank is appended unchanged. A 25-character value keeps its
        // first 20 characters, and one of exactly 20 comes out the same.
        sb.append("," + (com.alipay.c.a.a.a.a_2.a(e) ? e : (e.length() >= 20 ? e.substring(0, 20) : e)));
        sb.append("," + (com.alipay.c.a.a.a.a_2.a(f_4) ? f_4 : (f_4.length() >= 20 ? f_4.substring(0, 20) : f_4)));
        sb.append("," + (com.alipay.c.a.a.a.a_2.a(g) ? g : (g.length() >= 20 ? g.substring(0, 20) : g)));
        return sb.toString();
    }
}
