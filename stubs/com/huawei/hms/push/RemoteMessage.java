// Stand-in for the Huawei push message (com.huawei.hms.push.RemoteMessage), which no package
// registry serves. It holds the data a message carries.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
