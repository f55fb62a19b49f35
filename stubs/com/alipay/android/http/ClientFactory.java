// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. Names the platform the client runs on.
package com.alipay.android.http;

public final class ClientFactory {

    private final String platform;

    private ClientFactory(String platform) {
        this.platform = platform;
    }

    public static ClientFactory newInstance(String platform) {
        return new ClientFactory(platform);
    }

    public String getPlatform() {
        return platform;
    }
}
