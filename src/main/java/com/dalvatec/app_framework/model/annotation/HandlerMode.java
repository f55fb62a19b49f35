package com.dalvatec.app_framework.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a model task class: the thread it runs on, and the serial queue it joins (a positive id;
 * 0 keeps the task's own queue id).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HandlerMode {

    HandlerThreadMode threadMode() default HandlerThreadMode.ASYNC;

    int queueTaskId() default 0;
}
