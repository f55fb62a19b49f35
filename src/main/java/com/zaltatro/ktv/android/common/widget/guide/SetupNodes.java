/*
 * Holds an ordered queue of SetupNode objects, seeded with one node and consumed from the head by
 * emit. nodeBefore and nodeAfter find the first node whose exists(setup) is true and return its
 * neighbour. When the match sits at the head or the tail, they first insert a new node at that
 * end.
 */
package com.zaltatro.ktv.android.common.widget.guide;

import java.util.LinkedList;
import java.util.List;

public class SetupNodes {

    /**
     * setup queue
     */
    private final List<SetupNode> nodes = new LinkedList<>();

    private SetupNodes() {
        nodes.add(newSetupNode());
    }

    public static SetupNodes create() {
        return new SetupNodes();
    }

    private SetupNode newSetupNode() {
        return new SetupNode(this);
    }

    /**
     * Throws IndexOutOfBoundsException after clear or emit has emptied the queue.
     */
    public SetupNode firstNode() {
        return nodes.get(0);
    }

    public boolean hasNext() {
        return !nodes.isEmpty();
    }

    void clear() {
        nodes.clear();
    }

    SetupNode emit() {
        if (!nodes.isEmpty()) return nodes.remove(0);
        else return null;
    }

    private int getGuideSetupNode(Setup setup) {
        if (setup != null) {
            for (int i = 0; i < nodes.size(); i++) {
                final SetupNode node = nodes.get(i);
                if (node.exists(setup)) return i;
            }
        }
        return -1;
    }

    public SetupNode nodeBefore(Setup setup) {
        SetupNode node = null;
        if (setup != null) {
            int i = getGuideSetupNode(setup);
            // A match at the head gets a new node inserted before it, so that new node is
            // returned; no match gives index -2 and a null result.
            if (i == 0) {
                nodes.add(0, newSetupNode());
                i = 1;
            }
            int index = i - 1;
            if (index >= 0) node = nodes.get(index);
        }
        return node;
    }

    public SetupNode nodeAfter(Setup setup) {
        SetupNode node = null;
        if (setup != null) {
            int i = getGuideSetupNode(setup);
            // Appends only when the match is the last node; otherwise the existing next node is
            // returned.
            if (i >= 0 && i == nodes.size() - 1) {
                nodes.add(newSetupNode());
            }
            if (i >= 0) {
                int index = i + 1;
                if (index <= nodes.size() - 1) node = nodes.get(index);
            }
        }
        return node;
    }

}
