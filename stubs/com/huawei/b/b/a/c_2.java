// Stand-in for the Huawei audio kit (karaoke in-ear monitoring on Huawei phones), which no package
// registry serves, under the short names its caller uses (com.huawei.b.b.a.c_2: the karaoke feature). A device feature is not rebuilt: the
// stand-in kit never hands this feature out, and its calls change nothing (result NOT_SUPPORTED).
package com.huawei.b.b.a;

public class c_2 {

    public static final int NOT_SUPPORTED = -1;

    /** The karaoke parameters. */
    public enum a_2 { CMD_SET_VOCAL_VOLUME_BASE, CMD_SET_AUDIO_EFFECT_MODE_BASE }

    public int a(boolean enable) {
        return NOT_SUPPORTED;
    }

    public int a(a_2 parameter, int value) {
        return NOT_SUPPORTED;
    }

    public void a() {
    }
}
