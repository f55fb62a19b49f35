// Stand-in for the build-time SDK hook (sdkhook.SdkHook), which a build step of the original
// toolchain wires into the static initializer of each bundled SDK class. Not served by any
// registry. This one marks the calling class's SdkMark code as loaded.
package sdkhook;

import com.zaltatro.framework.hack.trace.SdkMark;

public final class SdkHook {

    private SdkHook() {
    }

    /** Called from a class's static block: sets the loaded bit of that class's SdkMark code. */
    public static void onClassInit() {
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
