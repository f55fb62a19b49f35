// Stand-in for the RPC factory interface of the Alipay mobile gateway client (com.alipay.android.http),
// which the project does not hold: gives a caller object for an RPC interface, sending to the
// gateway that the config names.
package com.alipay.android.http;

public interface ad {

    <T> T a(Class<T> rpcInterface, com.alipay.android.a.a.a.b_2 config);
}
