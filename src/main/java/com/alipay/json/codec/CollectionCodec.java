/*
 * Encodes any collection as a list of encoded elements. Decodes a JSON array into a collection
 * whose concrete class newCollection picks from the requested type, and decodes each element by
 * that type's first type argument.
 */
package com.alipay.json.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import com.alipay.json.util.TypeUtils;

import org.json.JSONArray;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class CollectionCodec implements Decoder, Encoder {

    static {
        SdkHook.onClassInit();
    }

    /**
     * Takes the first class the requested type can hold: Set or Collection get a HashSet,
     * SortedSet gets a TreeSet and List gets an ArrayList. Any other class is built by its
     * no-argument constructor, and if that fails the result is IllegalArgumentException.
     */
    private static Collection<Object> newCollection(Class<?> cls, Type type) {
        // Checked first because AbstractCollection is a supertype of HashSet and would otherwise
        // get a set.
        if (cls == AbstractCollection.class) {
            return new ArrayList();
        }
        else if (cls.isAssignableFrom(HashSet.class)) {
            return new HashSet();
        }
        else if (cls.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet();
        }
        else if (cls.isAssignableFrom(TreeSet.class)) {
            return new TreeSet();
        }
        else if (cls.isAssignableFrom(ArrayList.class)) {
            return new ArrayList();
        }
        else if (cls.isAssignableFrom(EnumSet.class)) {
            Type itemType;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType)type).getActualTypeArguments()[0];
            }
            else {
                itemType = Object.class;
            }
            // EnumSet.noneOf throws ClassCastException when the item type is not an enum, as with
            // Object.class.
            return EnumSet.noneOf((Class)itemType);
        }
        else {
            Collection collection;
            try {
                collection = (Collection)cls.newInstance();
            }
            catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + cls.getName());
            }
            return collection;
        }
    }

    @Override
    public final Object encode(Object o) {
        // Any Iterable works here, and the result is an ArrayList, so sets come out as JSON
        // arrays.
        Iterable collection = (Iterable)o;
        List list = new ArrayList();
        for (Object ele : collection) {
            list.add(JsonSerializer.encodeValue(ele));
        }
        return list;
    }

    @Override
    public final Object decode(Object o, Type type) {
        if (!o.getClass().equals(JSONArray.class)) {
            return null;
        }
        Class cls = TypeUtils.getRawClass(type);
        JSONArray jsonArray = (JSONArray)o;

        Collection collection = newCollection(cls, type);

        // Element types come only from the first type argument: for List<Date> and [0], the one
        // element is decoded as a Date at the epoch.
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType)type;
            Type itemType = pType.getActualTypeArguments()[0];
            for (int i = 0; i < jsonArray.length(); i++) {
                Object ele = JsonCodecs.decode(jsonArray.opt(i), itemType);
                collection.add(ele);
            }
        }
        else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        return collection;
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Collection.class.isAssignableFrom(cls);
    }

}
