/*
 * Decodes a JSON array into a HashSet, whatever Set class was asked for. Each element is decoded
 * by the first type argument, or as Object when the type has none.
 */
package com.alipay.json.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class SetCodec implements Decoder {

    static {
        SdkHook.onClassInit();
    }

    @Override
    public final Object decode(Object o, Type type) {
        // Anything but a JSONArray returns null so JsonCodecs moves on to the next decoder.
        if (!o.getClass().equals(JSONArray.class)) {
            return null;
        }

        JSONArray jsonArray = (JSONArray)o;
        // Duplicates collapse and array order is lost, so ["a","a","b"] gives a set of two.
        Set set = new HashSet();

        Type itemType;

        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType)type;
            itemType = pType.getActualTypeArguments()[0];
        }
        else {
            itemType = Object.class;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            Object ele = JsonCodecs.decode(jsonArray.opt(i), itemType);
            set.add(ele);
        }
        return set;
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Set.class.isAssignableFrom(cls);
    }
}
