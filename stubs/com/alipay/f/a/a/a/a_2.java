// Stand-in for the static-data RPC interface of the bundled Alipay device-data SDK, which the project
// does not hold: uploads the SDK's task data and gives back the server's JSON answer ({"success": ...}).
package com.alipay.f.a.a.a;

public interface a_2 {

    String a(String data);
}
