package com.alipay.json.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Maps with string keys. Values are encoded and decoded one by one, decoded to the map's value
 * type argument (Object for a raw map).
 */
public final class MapCodec implements Decoder, Encoder {

    @Override
    public final Object encode(Object o) {
        Map<?, ?> map = (Map<?, ?>) o;
        Map<String, Object> res = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            res.put(String.valueOf(entry.getKey()), JsonSerializer.encodeValue(entry.getValue()));
        }
        return res;
    }

    @Override
    public final Object decode(Object o, Type type) {
        if (!o.getClass().equals(JSONObject.class)) {
            return null;
        }
        JSONObject json = (JSONObject) o;
        Type valueType = Object.class;
        if (type instanceof ParameterizedType) {
            valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
        }
        Class<?> cls = com.alipay.json.util.TypeUtils.getRawClass(type);
        Map<String, Object> map = cls.isAssignableFrom(HashMap.class) ? new HashMap<String, Object>() : new TreeMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, JsonCodecs.decode(json.opt(key), valueType));
        }
        return map;
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Map.class.isAssignableFrom(cls);
    }
}
