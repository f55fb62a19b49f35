package com.zaltatro.framework.hack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 替换系统对象时用的代理：包住原对象，子类在 performInvoke 里决定哪些调用自己回答，其余交给原对象
 */
public class SystemHacker {

    public abstract static class ProxyHandler implements InvocationHandler {

        protected final Object origin;

        protected ProxyHandler(Object origin) {
            this.origin = origin;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return performInvoke(proxy, method, args);
            } catch (InvocationTargetException e) {
                // 原对象抛出的异常原样抛给调用方
                throw e.getCause() != null ? e.getCause() : e;
            }
        }

        protected abstract Object performInvoke(Object proxy, Method method, Object[] args) throws Throwable;
    }
}
