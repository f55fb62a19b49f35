// Stand-in for the device-data report result of the bundled Alipay device-data SDK, which the project
// does not hold: whether the report was taken (a) and the error text (b).
package com.alipay.f.a.a.b.a.a;

public class b_2 {

    public boolean a;
    public String b;
}
