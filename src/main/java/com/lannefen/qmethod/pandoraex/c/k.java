package com.lannefen.qmethod.pandoraex.c;

import android.annotation.SuppressLint;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import com.lannefen.qmethod.monitor.PMonitor;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Monitored entry points for network state and addresses: each runs the platform API it stands
 * for under the privacy rule of its API ({@link PMonitor#invoke}); a banned call answers no value.
 */
public final class k {

    private k() {
    }

    @SuppressWarnings("deprecation")
    public static int a(final NetworkInfo info) {
        return PMonitor.invoke("network", "NI#G_TYPE", null, -1, new PMonitor.Call<Integer, RuntimeException>() {
            @Override
            public Integer call() {
                return info.getType();
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static int b(final NetworkInfo info) {
        return PMonitor.invoke("network", "NI#G_SUB_TYPE", null, 0, new PMonitor.Call<Integer, RuntimeException>() {
            @Override
            public Integer call() {
                return info.getSubtype();
            }
        });
    }

    public static int d(final WifiInfo info) {
        return PMonitor.invoke("network", "WI#G_IP_ADDR", null, 0, new PMonitor.Call<Integer, RuntimeException>() {
            @Override
            public Integer call() {
                return info.getIpAddress();
            }
        });
    }

    @SuppressLint("HardwareIds")
    public static String a(final WifiInfo info) {
        return PMonitor.invoke("network", "WI#G_MA_ADDR", null, null, new PMonitor.Call<String, RuntimeException>() {
            @Override
            public String call() {
                return info.getMacAddress();
            }
        });
    }

    public static Enumeration<NetworkInterface> b() throws SocketException {
        return PMonitor.invoke("network", "NI#G_NET_INT", null, Collections.<NetworkInterface>emptyEnumeration(),
                new PMonitor.Call<Enumeration<NetworkInterface>, SocketException>() {
                    @Override
                    public Enumeration<NetworkInterface> call() throws SocketException {
                        return NetworkInterface.getNetworkInterfaces();
                    }
                });
    }

    public static byte[] a(final NetworkInterface networkInterface) throws SocketException {
        return PMonitor.invoke("network", "NI#G_HW_ADDR", networkInterface.getName(), null, new PMonitor.Call<byte[], SocketException>() {
            @Override
            public byte[] call() throws SocketException {
                return networkInterface.getHardwareAddress();
            }
        });
    }

    public static Enumeration<InetAddress> b(final NetworkInterface networkInterface) {
        return PMonitor.invoke("network", "NI#G_INET_ADDR", networkInterface.getName(), Collections.<InetAddress>emptyEnumeration(),
                new PMonitor.Call<Enumeration<InetAddress>, RuntimeException>() {
                    @Override
                    public Enumeration<InetAddress> call() {
                        return networkInterface.getInetAddresses();
                    }
                });
    }
}
