/*
 * Stores a Date as its epoch milliseconds and rebuilds it from them, so new Date(0) encodes to 0L
 * and 0L decodes back to it.
 */
package com.alipay.json.codec;

import java.lang.reflect.Type;
import java.util.Date;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class DateCodec implements Decoder, Encoder {
    static {
        SdkHook.onClassInit();
    }

    @Override
    public final Object encode(Object o) {
        return ((Date)o).getTime();
    }

    @Override
    public final Object decode(Object o, Type type) {
        // Needs a Long; any other number type fails this cast.
        return new Date((Long)o);
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Date.class.isAssignableFrom(cls);
    }
}
