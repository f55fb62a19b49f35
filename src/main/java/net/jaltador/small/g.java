package net.jaltador.small;

/**
 * The app's plug-in modules, by the names the code asks for them.
 */
public enum g {
    ANDROIDKTV,
    ANDROIDZEGO,
    ANDROIDMODULEKS,
    ANDROIDKTVSECOND
}
