/*
 * Groups setups that appear together as one guide step; play adds a setup and returns the node for
 * chaining, and parent leads back to the owning SetupNodes.
 */
package com.zaltatro.ktv.android.common.widget.guide;

import java.util.LinkedList;
import java.util.List;

/**
 * 引导界面的最小单元，相同的SetupNode中的Setup会被一起显示，Setup之间相互独立
 */

public class SetupNode {
    private final List<Setup> setups = new LinkedList<Setup>();
    private final SetupNodes parent;

    SetupNode(SetupNodes parent) {
        this.parent = parent;
    }

    public SetupNode play(Setup setup) {
        if (setup != null) {
            setups.add(setup);
        }
        return this;
    }

    public SetupNodes parent() {
        return parent;
    }

    /**
     * Returns false for null; otherwise checks the live list using equals.
     */
    public boolean exists(Setup setup) {
        return (setup != null) & setups.contains(setup);
    }

    public List<Setup> getSetups() {
        return setups;
    }
}
