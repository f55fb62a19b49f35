package net.jaltador.small;

import java.util.Locale;
import java.util.Map;

/**
 * Adds the plug-in modules' versions to a statistics record, one "plugin_name" entry a module.
 */
public final class m {

    private m() {
    }

    public static void a(Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (g module : g.values()) {
            params.put("plugin_" + module.name().toLowerCase(Locale.US), String.valueOf(h.b(module)));
        }
    }
}
