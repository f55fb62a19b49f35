package net.jaltador.small.a;

import com.zaltatro.common.apm.net.data.PluginError;

/**
 * The answer to a plug-in package request: c_2 is told the size of the module's package (a(long))
 * or why there is none (a(d_2)); d_2 holds the error (e) and its message (d).
 */
public final class k {

    private k() {
    }

    public interface c_2 {
        void a(long fileSize);

        void a(d_2 result);
    }

    public static class d_2 {
        public final PluginError e;
        public final String d;

        public d_2(PluginError e, String d) {
            this.e = e;
            this.d = d;
        }

        @Override
        public String toString() {
            return "d_2{e=" + e + ", d=" + d + "}";
        }
    }
}
