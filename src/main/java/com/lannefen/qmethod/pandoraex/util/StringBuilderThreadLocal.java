package com.lannefen.qmethod.pandoraex.util;

/**
 * Gives each thread its own StringBuilder of the given starting capacity.
 */
public class StringBuilderThreadLocal extends ThreadLocal<StringBuilder> {
    private final int capacity;

    public StringBuilderThreadLocal(int capacity) {
        this.capacity = capacity;
    }

    @Override
    protected StringBuilder initialValue() {
        return new StringBuilder(capacity);
    }
}
