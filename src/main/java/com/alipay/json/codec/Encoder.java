package com.alipay.json.codec;

/**
 * Turns an object into a JSON-ready value: a simple value, a List or a Map. JsonSerializer asks
 * each encoder in turn; one that supports the class may still return null to pass.
 */
public interface Encoder {

    Object encode(Object o);

    boolean supports(Class<?> cls);
}
