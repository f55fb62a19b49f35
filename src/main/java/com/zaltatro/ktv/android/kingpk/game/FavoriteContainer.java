/*
 * Set-like store of favorite ids: membership check, add one or many, remove.
 */
package com.zaltatro.ktv.android.kingpk.game;

import java.util.Collection;

public interface FavoriteContainer {
    boolean contains(int id);

    void add(int id);

    void addAll(Collection<Integer> ids);

    void remove(int id);
}
