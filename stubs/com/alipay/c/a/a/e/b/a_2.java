// Stand-in for the upload interface of the bundled Alipay device-data SDK (com.alipay.c), which is
// not in the project: hands a report (JSON text) to the SDK's server and tells whether it was taken.
package com.alipay.c.a.a.e.b;

import org.json.JSONException;

public interface a_2 {

    boolean a(String report) throws JSONException;
}
