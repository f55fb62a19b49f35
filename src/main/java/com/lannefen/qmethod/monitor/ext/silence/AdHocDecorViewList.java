/*
 * An ArrayList of decor views that passes each view added through add(View) to CallbackInject
 * before storing it. The Object-typed contains, indexOf, lastIndexOf and remove send View
 * arguments to their typed overloads. They answer false or -1 for anything else.
 */
package com.lannefen.qmethod.monitor.ext.silence;

import android.view.View;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class AdHocDecorViewList extends ArrayList<View> {
    public boolean contains(View view) {
        return super.contains(view);
    }

    @Override
    public final boolean contains(Object obj) {
        // Null and non-View arguments return false without searching the list.
        if (obj instanceof View) {
            return contains((View) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(View view) {
        return super.indexOf(view);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof View) {
            return indexOf((View) obj);
        }
        return -1;
    }

    public int lastIndexOf(View view) {
        return super.lastIndexOf(view);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof View) {
            return lastIndexOf((View) obj);
        }
        return -1;
    }

    /**
     * Goes through removeAt, which calls the index-based ArrayList.remove, not the Object
     * overload.
     */
    public final View removeAtIndex(int index) {
        return removeAt(index);
    }

    public boolean remove(View view) {
        return super.remove(view);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof View) {
            return remove((View) obj);
        }
        return false;
    }

    public View removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        // size and getSize both end at super.size(), so getSize must never call size() or the two
        // would recurse endlessly.
        return getSize();
    }

    // Hooks the callbacks of every decor view added to the list
    @Override
    public boolean add(@NotNull View element) {
        // Injection runs first, so if inject throws, the view is never added.
        CallbackInject.INSTANCE.inject(element);
        return super.add(element);
    }
}
