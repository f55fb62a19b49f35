package com.lannefen.qmethod.pandoraex.c;

import android.annotation.SuppressLint;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Monitored entry points for network state and addresses: each hands the call on to the platform API it stands for.
 */
public final class k {

    private k() {
    }

    @SuppressWarnings("deprecation")
    public static int a(NetworkInfo info) {
        return info.getType();
    }

    @SuppressWarnings("deprecation")
    public static int b(NetworkInfo info) {
        return info.getSubtype();
    }

    public static int d(WifiInfo info) {
        return info.getIpAddress();
    }

    @SuppressLint("HardwareIds")
    public static String a(WifiInfo info) {
        return info.getMacAddress();
    }

    public static Enumeration<NetworkInterface> b() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }

    public static byte[] a(NetworkInterface networkInterface) throws SocketException {
        return networkInterface.getHardwareAddress();
    }

    public static Enumeration<InetAddress> b(NetworkInterface networkInterface) {
        return networkInterface.getInetAddresses();
    }
}
