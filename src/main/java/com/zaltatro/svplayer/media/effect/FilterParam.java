package com.zaltatro.svplayer.media.effect;

/**
 * Base of the player filters' parameters; each filter keeps its own copy.
 */
public class FilterParam {
}
