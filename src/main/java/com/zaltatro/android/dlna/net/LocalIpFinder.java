/*
 * Finds this device's IPv4 address as a dotted string. It first tries an int obtained from the
 * current Wi-Fi connection info. If that stays zero or throws, it walks the network interfaces and
 * collects non-loopback IPv4 addresses, putting those of wlan-named interfaces first. It returns
 * the first collected address, or null when none exists.
 */
package com.zaltatro.android.dlna.net;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.zaltatro.common.utils.SecretAccess;
import com.lannefen.qmethod.pandoraex.c.k;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class LocalIpFinder {

    private static int bufferSize = 524288;

    /**
     * 获取本机Ip
     *
     * @return 本机IPv4地址，获取不到时返回null
     */
    public static String getLocalIp() {

        int ipAddr = 0;
        // Any exception or error here is swallowed and ipAddr stays 0, so the interface scan below
        // still runs.
        try {
            WifiInfo wifiInfo = SecretAccess.getWifiConnectionInfo();
            if (null != wifiInfo) {
                ipAddr = k.d(wifiInfo);
            }
        } catch (Exception | Error ignored) {
            //ignored
        }


        if (ipAddr != 0) {
            // A nonzero int skips the interface scan entirely.
            return formatIp(ipAddr);
        }
        List<String> ipList = new ArrayList<>();
        try {
            for (Enumeration<NetworkInterface> en = k.b();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf == null) {
                    continue;
                }
                String name = intf.getName();

                // wlan网卡的地址优先
                boolean w = false;
                if (!TextUtils.isEmpty(name)) {
                    // Only the name prefix is checked, so wlan0 and wlan1 both count as preferred.
                    if (name.startsWith("wlan")) {
                        w = true;
                    }
                }

                for (Enumeration<InetAddress> enumIpAddr = k.b(intf); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        if (w) {
                            // Inserting at index 0 makes wlan addresses win over all others; among
                            // several wlan addresses the last one found ends up first.
                            ipList.add(0, inetAddress.getHostAddress());
                        } else {
                            ipList.add(inetAddress.getHostAddress());
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
        }

        if (!ipList.isEmpty()) {
            return ipList.get(0);
        }
        return null;
    }

    /**
     * java ip 格式化
     *
     * @param ipInt 小端序的int型ip
     * @return 点分十进制的ip
     */
    private static String formatIp(int ipInt) {
        // The lowest byte becomes the first octet, and masking with 0xFF keeps negative ints
        // correct: 0x0100A8C0 gives 192.168.0.1.
        return (ipInt & 0xFF) + "." + (ipInt >> 8 & 0xFF) + "." + (ipInt >> 16 & 0xFF) + "."
                + (ipInt >> 24 & 0xFF);
    }

}
