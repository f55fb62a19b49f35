package com.zaltatro.common.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面（Fragment）的统计id，由PageIdHelper读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentId {
    /**
     * 页面id，与id()同义，0表示未设置
     */
    int value() default 0;

    int id() default 0;

    /**
     * 已废弃的页面id：该页面不再上报此id
     */
    int invalidId() default 0;
}
