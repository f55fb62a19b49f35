/*
 * Writes an enum constant as its name and reads it back by that name, so a constant RED becomes
 * "RED".
 */
package com.alipay.json.codec;

import java.lang.reflect.Type;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class EnumCodec implements Decoder, Encoder {

    static {
        SdkHook.onClassInit();
    }

    @Override
    public final Object encode(Object o) {
        Enum ele = (Enum)o;
        return ele.name();
    }

    @Override
    public final Object decode(Object o, Type type) {
        // The input is read through toString; a name with no matching constant makes Enum.valueOf
        // throw IllegalArgumentException.
        return Enum.valueOf((Class)type, o.toString());
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Enum.class.isAssignableFrom(cls);
    }

}
