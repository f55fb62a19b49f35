// Stand-in for the device-data report request of the bundled Alipay device-data SDK, which the project
// does not hold; no caller in the project sets any of its fields.
package com.alipay.f.a.a.b.a.a;

public class a_2 {
}
