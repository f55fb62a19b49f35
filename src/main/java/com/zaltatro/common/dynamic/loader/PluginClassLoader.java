package com.zaltatro.common.dynamic.loader;

import com.zaltatro.common.utils.LogUtils;

/**
 * 按类名取模块（插件）里的类：模块都随应用一起打包，用应用自己的类加载器找；找不到时为 null。
 */
public class PluginClassLoader {

    public static Class loadClass(String className) {
        try {
            return Class.forName(className, false, PluginClassLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            LogUtils.error("PluginClassLoader", "no class " + className);
            return null;
        }
    }
}
