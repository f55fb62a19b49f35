/*
 * Turns an object tree into JSON text. encodeValue hands each value to the first encoder that
 * accepts its class and returns non-null. The encoders call back into it, so nested values are
 * encoded the same way. toJson then writes the top-level result according to its kind.
 */
package com.alipay.json.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.alipay.json.util.TypeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class JsonSerializer {

    /**
     * SetCodec is not here because it only decodes, so sets are encoded by CollectionCodec as
     * lists.
     */
    private static List<Encoder> encoders;

    static {
        SdkHook.onClassInit();
        encoders = new ArrayList();
        encoders.add(new IdentityCodec());
        encoders.add(new EnumCodec());
        encoders.add(new DateCodec());
        encoders.add(new MapCodec());
        encoders.add(new CollectionCodec());
        encoders.add(new ArrayCodec());
        encoders.add(new BeanCodec());
    }

    public static String toJson(Object obj) {
        // A null input gives a null string, not the text "null".
        if (obj == null) return null;

        Object res = encodeValue(obj);
        if (TypeUtils.isSimpleType(res.getClass())) {
            // A simple result is written as a quoted JSON string of its toString, whatever its
            // type.
            return JSONObject.quote(res.toString());
        }
        else if (Collection.class.isAssignableFrom(res.getClass())) {
            return new JSONArray((List)res).toString();
        }
        else if (Map.class.isAssignableFrom(res.getClass())) {
            return new JSONObject((Map)res).toString();
        }
        else {
            throw new IllegalArgumentException("Unsupported Class : " + res.getClass());
        }
    }

    public static Object encodeValue(Object o) {
        if (o == null) {
            return null;
        }
        for (Encoder encoder : encoders) {
            if (encoder.supports(o.getClass())) {
                Object encoded = encoder.encode(o);
                if (encoded != null) {
                    return encoded;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + o.getClass());
    }
}
