/*
 * Supplies a HandlerMode for tasks that declare none: asynchronous thread mode and queue id 0.
 */
package com.dalvatec.app_framework.model;

import com.dalvatec.app_framework.model.annotation.HandlerMode;
import com.dalvatec.app_framework.model.annotation.HandlerThreadMode;

import java.lang.annotation.Annotation;

/**
 * Default {@link HandlerMode}: asynchronous, with no fixed queue.
 */
public class DefaultHandlerMode implements HandlerMode {

    @Override
    public HandlerThreadMode threadMode() {
        return HandlerThreadMode.ASYNC;
    }

    @Override
    public int queueTaskId() {
        // 0 makes ModelHandler fall back to the task's own queue id.
        return 0;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return HandlerMode.class;
    }

}
