/*
 * Passes values of types that TypeUtils.isSimpleType accepts through unchanged in both directions.
 * It is first in both codec lists, so it sees such values before any other codec.
 */
package com.alipay.json.codec;

import java.lang.reflect.Type;

import com.alipay.json.util.TypeUtils;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class IdentityCodec implements Decoder, Encoder {
    static {
        SdkHook.onClassInit();
    }

    @Override
    public final Object encode(Object o) {
        return o;
    }

    @Override
    public final Object decode(Object o, Type type) {
        return o;
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return TypeUtils.isSimpleType(cls);
    }
}
