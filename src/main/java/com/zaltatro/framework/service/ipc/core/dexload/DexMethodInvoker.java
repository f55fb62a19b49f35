package com.zaltatro.framework.service.ipc.core.dexload;

import com.zaltatro.common.utils.LogUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 按类名和方法名调用一个静态方法（插件里的类加载后才有的方法）：找不到类或同名、同参数个数的静态方法时
 * 只记日志，返回 null。
 */
public class DexMethodInvoker {

    public static Object invoke(String className, String methodName, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
            LogUtils.warn("DexMethodInvoker: no " + className + "." + methodName);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return null;
    }
}
