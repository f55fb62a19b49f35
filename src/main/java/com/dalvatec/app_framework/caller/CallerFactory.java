package com.dalvatec.app_framework.caller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins models to their pages: a model's caller API (the Caller interface it is declared with)
 * is a proxy that passes each call on to every registered holder implementing that interface.
 */
public class CallerFactory {
    private static final CallerFactory sDefault = new CallerFactory();

    private final List<BaseCallbackHolder> mHolders = new CopyOnWriteArrayList<>();

    public static CallerFactory getDefault() {
        return sDefault;
    }

    void register(BaseCallbackHolder holder) {
        if (!mHolders.contains(holder)) {
            mHolders.add(holder);
        }
    }

    void unregister(BaseCallbackHolder holder) {
        mHolders.remove(holder);
    }

    /** The caller API of a model class: its Caller type argument, as a proxy over the holders. */
    @SuppressWarnings("unchecked")
    public <T extends BaseCallbackHolder.Caller> T getCallerApi(Class<?> modelClass) {
        final Class<?> api = callerInterfaceOf(modelClass);
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                for (BaseCallbackHolder holder : mHolders) {
                    if (api.isInstance(holder)) {
                        try {
                            method.invoke(holder, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }
                return null;
            }
        });
    }

    static Class<?> callerInterfaceOf(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && ((Class<?>) arg).isInterface()
                            && BaseCallbackHolder.Caller.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return BaseCallbackHolder.Caller.class;
    }
}
