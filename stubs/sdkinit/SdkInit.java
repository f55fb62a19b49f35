// Stand-in for the build-time SDK init marker (sdkinit.SdkInit), which a build step of the
// original toolchain wires into the static initializer of bundled SDK classes. Not served by any
// registry. Like sdkhook.SdkHook, it marks the calling class's SdkMark code as loaded.
package sdkinit;

import com.zaltatro.framework.hack.trace.SdkMark;

public final class SdkInit {

    private SdkInit() {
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
