// Stand-in for the upload interface of the bundled Alipay device-data SDK (com.alipay.c), which is not
// in the project: sends a device-data report, and uploads task data telling whether it was taken.
package com.alipay.c.a.a.e;

import org.json.JSONException;

public interface a_2 {

    com.alipay.f.a.a.b.a.a.b_2 a(com.alipay.f.a.a.b.a.a.a_2 request) throws InterruptedException;

    boolean a(String taskJson) throws JSONException;
}
