/*
 * Holds the pending entrance messages and the shared playing flag in one singleton, created when
 * getInstance is first called. Every manager and animator in the process therefore sees the same
 * queue and flag.
 */
package com.zaltatro.ktv.android.live.helper;

import com.zaltatro.ktv.android.live.enitity.IPrivilegeEnterRoomMessage;

import java.util.LinkedList;
import java.util.Queue;

public class PrivilegeEnterQueue {

    private boolean playing = false;

    private Queue<IPrivilegeEnterRoomMessage> queue = new LinkedList<>();

    private PrivilegeEnterQueue() {
    }

    public static PrivilegeEnterQueue getInstance() {
        return InstanceHolder.instance;
    }

    public void enqueue(IPrivilegeEnterRoomMessage message) {
        // Once 200 messages are waiting, further ones are dropped silently.
        if (queue.size() < 200) {
            queue.offer(message);
        }
    }

    /**
     * Returns null when the queue is empty, which playNext treats as nothing to do.
     */
    public IPrivilegeEnterRoomMessage poll() {
        return queue.poll();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public void clear() {
        queue.clear();
    }

    private static class InstanceHolder {
        private static PrivilegeEnterQueue instance = new PrivilegeEnterQueue();
    }
}
