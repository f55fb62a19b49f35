package com.zaltatro.ktv.avatar;

/**
 * Base of the controllers the ktv module hands out (such as the gift sender). The caller creates
 * one with all its parameters, then calls init once before using it.
 */
public abstract class KtvBaseController {

    /** Prepares the controller; subclasses that need setup override it. */
    public void init() {
    }

    /** Shows the controller's dialog (the gift board of the gift sender). */
    public abstract void showDialog();
}
