/*
 * A typed lookup: a Key<T> carries a name, and its type parameter lets load return T without
 * casts.
 */
package com.zaltatro.ktv.android.common.loading;

public interface TypedLoader {
    <T> T load(Key<T> key);

    /**
     * Instances come only from of, because the constructor is private.
     */
    class Key<T> {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public static <T> Key<T> of(String name) {
            return new Key<>(name);
        }
    }
}
