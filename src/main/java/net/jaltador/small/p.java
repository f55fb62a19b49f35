package net.jaltador.small;

/**
 * The plug-in preloader. Plug-ins are built into this app (see h), so preloading only marks when
 * it may run: the splash holds it back (e) until the user has agreed to the privacy terms.
 */
public final class p {

    private static final p INSTANCE = new p();

    private volatile boolean held;

    private p() {
    }

    public static p a() {
        return INSTANCE;
    }

    /** Holds plug-in preloading back until the privacy terms are agreed. */
    public void e() {
        held = true;
    }
}
