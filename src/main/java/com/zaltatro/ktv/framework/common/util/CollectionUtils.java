package com.zaltatro.ktv.framework.common.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 集合工具: null 与空集合同样看作"空".
 */
public class CollectionUtils {

    /** 把一个元素变成 join 时输出的对象. */
    public interface Mapper<T> {
        Object map(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /** 元素个数, null 为 0. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** 两个列表元素依次相等 (两个都空也算相等). */
    public static boolean isEqual(List<?> a, List<?> b) {
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) && isEmpty(b);
        }
        return Arrays.equals(a.toArray(), b.toArray());
    }

    /** 每个元素经 mapper 转换后用 separator 连起来. */
    public static <T> String join(String separator, Collection<T> items, Mapper<T> mapper) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (T item : items) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(mapper == null ? item : mapper.map(item));
            }
        }
        return sb.toString();
    }

    /** 复制成 Hashtable; Hashtable 不收 null, 值为 null 的项被跳过. */
    public static <K, V> Hashtable<K, V> toHashtable(Map<K, V> map) {
        Hashtable<K, V> table = new Hashtable<>();
        if (map != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    table.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return table;
    }
}
