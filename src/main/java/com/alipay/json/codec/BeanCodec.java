/*
 * Maps an object to and from a map keyed by field name, using reflection over its declared fields.
 * It walks from the object's class up through each superclass and stops before Object. It accepts
 * every class, so it sits last in both codec lists.
 */
package com.alipay.json.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class BeanCodec implements Decoder, Encoder {
    static {
        SdkHook.onClassInit();
    }

    @Override
    public final Object encode(Object o) {
        try {
            // TreeMap keeps keys sorted by field name; subclass fields are put first, so a
            // superclass field with the same name overwrites them.
            Map<String, Object> maps = new TreeMap<String, Object>();
            Class clazz = o.getClass();
            while (true) {
                Field[] fis = clazz.getDeclaredFields();
                if (clazz.equals(Object.class)) {
                    return maps;
                }
                if (fis != null && fis.length > 0) {
                    for (Field fd : fis) {
                        Object value = null;
                        // skip the outer-instance reference of inner classes
                        if (fd != null && !"this$0".equals(fd.getName())) {
                            boolean access = fd.isAccessible();
                            fd.setAccessible(true);
                            Object fieldValue = fd.get(o);
                            // Fields whose value is null are left out of the map.
                            if (fieldValue != null) {
                                fd.setAccessible(access);
                                value = JsonSerializer.encodeValue(fieldValue);
                            }
                        }
                        if (value != null) {
                            maps.put(fd.getName(), value);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }
        catch (Throwable th) {
            // Checked reflection errors are rethrown as they are, not wrapped in a
            // RuntimeException.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final Object decode(Object o, Type type) {
        if (!o.getClass().equals(JSONObject.class)) {
            return null;
        }
        JSONObject json = (JSONObject)o;
        // type must be a Class with a no-argument constructor; a ParameterizedType fails this
        // cast.
        Class cl = (Class)type;
        Object instance;
        try {
            instance = cl.newInstance();
            while (!cl.equals(Object.class)) {
                Field[] fis = cl.getDeclaredFields();
                if (fis != null && fis.length > 0) {
                    for (Field fd : fis) {
                        String name = fd.getName();
                        // The generic type is passed on, so a field such as List<Foo> is decoded
                        // with its item type.
                        Type fieldType = fd.getGenericType();
                        // Only keys present in the JSON are set, so other fields keep their
                        // constructor values; a same-named superclass field receives the same JSON
                        // value.
                        if (json.has(name)) {
                            fd.setAccessible(true);
                            fd.set(instance, JsonCodecs.decode(json.opt(name), fieldType));
                        }
                    }
                }
                cl = cl.getSuperclass();
            }
            return instance;
        }
        catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return true;
    }

    // rethrows the original throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no throws clause is needed; the
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
