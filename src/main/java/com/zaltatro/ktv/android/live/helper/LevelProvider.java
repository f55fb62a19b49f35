/*
 * Exposes one integer through getLevel; each implementer defines its meaning.
 */
package com.zaltatro.ktv.android.live.helper;

public interface LevelProvider {
    int getLevel();
}
