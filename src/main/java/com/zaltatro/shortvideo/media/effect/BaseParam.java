package com.zaltatro.shortvideo.media.effect;

/**
 * Base of the effect parameters. Each filter keeps its own copy of its parameter subclass and
 * copies the caller's values into it (copyValueFrom) when it is updated.
 */
public class BaseParam {
}
