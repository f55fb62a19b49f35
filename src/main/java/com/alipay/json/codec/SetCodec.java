package com.alipay.json.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.b.a.b_2;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class SetCodec implements Decoder {

    static {
        SdkHook.onClassInit();
    }

    @Override
    public final Object decode(Object o, Type type) {
        if (!o.getClass().equals(b_2.class)) {
            return null;
        }

        b_2 jsonArray = (b_2)o;
        // Always a HashSet, whatever Set subtype was requested. Element order is lost, and equal
        // decoded elements collapse into one.
        Set set = new HashSet();

        Type itemType;

        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType)type;
            itemType = pType.getActualTypeArguments()[0];
        }
        else {
            // A raw Set decodes its elements as Object.
            itemType = Object.class;
        }

        for (int i = 0; i < jsonArray.a(); i++) {
            Object ele = JsonCodecs.decode(jsonArray.a(i), itemType);
            set.add(ele);
        }
        return set;
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Set.class.isAssignableFrom(cls);
    }
}
