package com.zaltatro.common.reflect;

import java.lang.reflect.Field;

/**
 * 反射读取系统类的字段
 */
public class ReflectUtils {

    /** 类的静态字段的值，字段不存在或读不出时返回def */
    public static Object getStaticField(Class<?> clazz, String name, Object def) {
        if (clazz == null || name == null) {
            return def;
        }
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return def;
        }
    }
}
