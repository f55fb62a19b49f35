package net.jaltador.small.a;

import net.jaltador.small.g;
import net.jaltador.small.h;

/**
 * The plug-in modules' versions as one text, "name_version" joined by commas. With withUnknown
 * false a module whose version is unknown (0) is left out.
 */
public final class f_2 {

    private f_2() {
    }

    public static String a(boolean withUnknown) {
        StringBuilder sb = new StringBuilder();
        for (g module : g.values()) {
            int version = h.b(module);
            if (version <= 0 && !withUnknown) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(module.name()).append('_').append(version);
        }
        return sb.toString();
    }
}
