package com.dalvatec.app_framework.model.annotation;

/**
 * Where a model task runs: on the main thread, on the handler's pool, or in a serial background
 * queue.
 */
public enum HandlerThreadMode {
    MAIN,
    ASYNC,
    BACKGROUND
}
