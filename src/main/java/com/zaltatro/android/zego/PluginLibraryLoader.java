package com.zaltatro.android.zego;

import android.os.Build;

import com.getkeepsafe.relinker.ReLinker;

/**
 * Loads the plug-in's native libraries through the system loader: by name, or by the absolute path
 * PluginSoLinker installed the file under. Names map as the system maps them (foo to libfoo.so).
 */
public class PluginLibraryLoader implements ReLinker.LibraryLoader {

    @Override
    public void loadLibrary(String libraryName) {
        System.loadLibrary(libraryName);
    }

    @Override
    public void loadPath(String libraryPath) {
        System.load(libraryPath);
    }

    @Override
    public String mapLibraryName(String libraryName) {
        if (libraryName.startsWith("lib") && libraryName.endsWith(".so")) {
            return libraryName;
        }
        return System.mapLibraryName(libraryName);
    }

    @Override
    public String unmapLibraryName(String mappedLibraryName) {
        String name = mappedLibraryName;
        if (name.startsWith("lib")) {
            name = name.substring(3);
        }
        if (name.endsWith(".so")) {
            name = name.substring(0, name.length() - 3);
        }
        return name;
    }

    @Override
    public String[] supportedAbis() {
        return Build.SUPPORTED_ABIS;
    }
}
