package com.zaltatro.common.nativelib;

/**
 * 应用加载的 so 库: 编号与库名 (System.loadLibrary 用的名字)。
 */
public enum SoLibrary {
    DALVATEC_NATIVE(1, "DalvatecNative");

    private final int id;
    private final String name;

    SoLibrary(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
