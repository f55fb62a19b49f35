// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. Runs a request off the calling thread.
package com.alipay.android.http;

import java.util.concurrent.Future;

public interface HttpClient {

    Future<HttpResult> execute(RequestBase request);
}
