package com.dalvatec.effect;

import java.io.Serializable;

/**
 * The effect a recording is started with, handed to the recorder in its arguments
 * ("effectInfo"); the recorder keeps it with the page.
 */
public class EffectInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
