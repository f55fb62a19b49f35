// Stand-in for the build-time class registry (registry.ClassRegistry) that the original toolchain
// fills. Not served by any registry. It keeps the names registered at start, in order.
package registry;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ClassRegistry {

    private static final Set<String> registered = new LinkedHashSet<>();

    private ClassRegistry() {
    }

    public static synchronized void register(String className) {
        registered.add(className);
    }
}
