// Stand-in for the build-time SDK start marker (bootstrap.Bootstrap) that the original toolchain
// wires into the static initializers of bundled SDK classes. Not served by any registry. Like
// sdkinit.SdkInit, init() marks the calling class's SdkMark code as loaded.
package bootstrap;

import com.zaltatro.framework.hack.trace.SdkMark;

public final class Bootstrap {

    private Bootstrap() {
    }

    public static void init() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 2) {
            return;
        }
        int code = SdkMark.Box.getAnnotationCode(trace[1].getClassName());
        if (code >= 0) {
            SdkMark.Box.markLoaded(code);
        }
    }
}
