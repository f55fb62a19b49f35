/*
 * Typed read and write helpers over the share_data preferences file. putValue picks the editor
 * method from the value's runtime type and hands the editor to EditorCompat. EditorCompat applies
 * asynchronously through a reflectively found apply method unless the caller asks to wait, and
 * commits otherwise. get picks the getter from the type of the default value, so callers must pass
 * a default of the stored type.
 */
package com.zaltatro.svapm.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class SharedPrefsUtil {

    public static void put(Context context, String key, Object value) {
        putValue(context, key, value, false);
    }

    public static void putValue(Context context, String key, Object value, boolean wait) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null value goes through putString, which in SharedPreferences removes the key. Types
        // outside this list are stored as their toString text.
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            editor.putString(key, value.toString());
        }
        EditorCompat.commitEditor(editor, wait);
    }

    /**
     * A default of any other type, such as Double, returns null without reading. Reading a key
     * stored with a different type makes SharedPreferences throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (defaultObject == null || defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 用来管理sharedpreferences commit与apply方法的调用。
     */
    private static class EditorCompat {
        /**
         * Looked up once when the class loads; null if Editor has no apply method.
         */
        private static final Method applyMethod;

        static {
            applyMethod = findApplyMethod();
        }

        public static void commitEditor(SharedPreferences.Editor editor,
                                        boolean wait) {
            try {
                // 不需要同步等待且支持apply时异步提交
                if (!wait && applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
            }
            // Reached when waiting is requested, apply is missing, or invoking it throws, so the
            // write still happens, synchronously.
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
