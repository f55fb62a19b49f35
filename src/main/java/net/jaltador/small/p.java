package net.jaltador.small;

/**
 * The plug-in preloader. Plug-ins are built into this app (see h), so preloading only records
 * that it may run: the splash allows it (e) once the user has agreed to the privacy terms.
 */
public final class p {

    private static final p INSTANCE = new p();

    private volatile boolean allowed;

    private p() {
    }

    public static p a() {
        return INSTANCE;
    }

    /** The privacy terms are agreed: plug-ins may be preloaded. */
    public void e() {
        allowed = true;
    }
}
