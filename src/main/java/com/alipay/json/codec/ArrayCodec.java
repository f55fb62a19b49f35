/*
 * Converts between Java arrays and JSON arrays one element at a time. Each element goes back
 * through JsonSerializer.encodeValue or JsonCodecs.decode, so nested values use whichever codec
 * fits them.
 */
package com.alipay.json.codec;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class ArrayCodec implements Decoder, Encoder {

    static {
        SdkHook.onClassInit();
    }

    @Override
    public final Object encode(Object o) {
        // Expects an object array; a primitive array such as int[] passes supports but fails this
        // cast with ClassCastException.
        Object[] objs = (Object[])o;
        List list = new ArrayList();
        for (Object ele : objs) {
            list.add(JsonSerializer.encodeValue(ele));
        }
        return list;
    }

    @Override
    public final Object decode(Object o, Type type) {
        // Returning null for anything but a JSONArray lets JsonCodecs.decode try the next decoder.
        if (!o.getClass().equals(JSONArray.class)) {
            return null;
        }
        JSONArray array = (JSONArray)o;

        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        else {
            Class arrayClass = (Class)type;
            Class compClass = arrayClass.getComponentType();
            int len = array.length();
            // For String[] and ["a","b"], this makes a String[2] and fills it in index order.
            Object arrayObj = Array.newInstance(compClass, len);
            for (int i = 0; i < len; i++) {
                Array.set(arrayObj, i, JsonCodecs.decode(array.opt(i), compClass));
            }
            return arrayObj;
        }
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return cls.isArray();
    }
}
