// Stand-in for the Huawei audio kit (karaoke in-ear monitoring on Huawei phones), which no package
// registry serves, under the short names its caller uses (com.huawei.b.b.a.e_2: the result callback).
package com.huawei.b.b.a;

public interface e_2 {

    void onResult(int code);
}
