package net.jaltador.small;

/**
 * The app's plug-in modules, by the names the code asks for them.
 */
public enum g {
    ANDROIDKTV,
    ANDROIDZEGO,
    ANDROIDMODULEKS,
    ANDROIDKTVSECOND;

    /** 插件名 */
    public String a() {
        return name().toLowerCase(java.util.Locale.US);
    }

    /** 插件版本号（内置模块即应用的版本号），文本形式 */
    public String c() {
        return String.valueOf(h.b(this));
    }
}
