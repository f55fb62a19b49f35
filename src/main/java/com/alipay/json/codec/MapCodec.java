package com.alipay.json.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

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
        Map<String, Object> map = newMap(cls);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, JsonCodecs.decode(json.opt(key), valueType));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> newMap(Class<?> cls) {
        if (cls.isAssignableFrom(HashMap.class)) {
            return new HashMap<String, Object>();
        }
        if (cls.isAssignableFrom(TreeMap.class)) {
            return new TreeMap<String, Object>();
        }
        if (cls.isAssignableFrom(ConcurrentHashMap.class)) {
            return new ConcurrentHashMap<String, Object>();
        }
        try {
            return (Map<String, Object>) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return new TreeMap<String, Object>();
        }
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Map.class.isAssignableFrom(cls);
    }
}
