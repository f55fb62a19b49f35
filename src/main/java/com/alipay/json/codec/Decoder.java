package com.alipay.json.codec;

import java.lang.reflect.Type;

/**
 * Turns a parsed JSON value into an object of the requested type. JsonCodecs asks each decoder in
 * turn; a decoder that supports the raw class may still return null to pass.
 */
public interface Decoder {

    Object decode(Object o, Type type);

    boolean supports(Class<?> cls);
}
