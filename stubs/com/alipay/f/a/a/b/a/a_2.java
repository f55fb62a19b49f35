// Stand-in for the device-data report RPC interface of the bundled Alipay device-data SDK, which the
// project does not hold: sends a report request and gives back its result.
package com.alipay.f.a.a.b.a;

public interface a_2 {

    com.alipay.f.a.a.b.a.a.b_2 a(com.alipay.f.a.a.b.a.a.a_2 request);
}
