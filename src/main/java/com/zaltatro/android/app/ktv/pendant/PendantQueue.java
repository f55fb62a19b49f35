/*
 * A process-wide singleton FIFO of invite entities in which every operation locks one shared
 * monitor. Entities are created at enqueue, so their 15-second expiry is measured from enqueue
 * time rather than from when they are displayed. Callers typically peek or poll the head and
 * remove by id.
 */
package com.zaltatro.android.app.ktv.pendant;

import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;

import java.util.Iterator;
import java.util.LinkedList;

public class PendantQueue {

    /**
     * The holder class defers building the singleton until the first getInstance call.
     */
    private static class InstanceHolder {
        private static PendantQueue instance = new PendantQueue();
    }

    public static PendantQueue getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * All list access is guarded by this lock.
     */
    private final Object lock = new Object();

    private LinkedList<PendantEntity> entities = new LinkedList<>();

    private PendantQueue() {
    }

    /**
     * Duplicates are not rejected here; contains can be checked first.
     */
    public void enqueue(KingPkInviteMsg msg) {
        synchronized (lock) {
            PendantEntity entity = PendantEntity.create(msg);
            entities.offerLast(entity);
        }
    }

    public PendantEntity peek() {
        synchronized (lock) {
            return entities.peekFirst();
        }
    }

    public PendantEntity poll() {
        synchronized (lock) {
            return entities.pollFirst();
        }
    }

    public int size() {
        synchronized (lock) {
            return entities.size();
        }
    }

    /**
     * Removes every entry with a matching id and is a no-op when none matches.
     */
    public void removeById(long id) {
        synchronized (lock) {
            final Iterator<PendantEntity> iterator = entities.iterator();
            while (iterator.hasNext()) {
                final PendantEntity entity = iterator.next();
                if (entity.getId() == id) {
                    iterator.remove();
                }
            }
        }
    }

    public void remove(PendantEntity entity) {
        removeById(entity.getId());
    }

    /**
     * Returns a copy, so callers can iterate without holding the lock while the queue keeps
     * changing.
     */
    public PendantEntity[] snapshot() {
        synchronized (lock) {
            return entities.toArray(new PendantEntity[]{});
        }
    }

    public void clear() {
        synchronized (lock) {
            entities.clear();
        }
    }

    /**
     * Entries whose payload is not a KingPkInviteMsg are skipped; a match is decided only by
     * invitePkId.
     */
    public boolean contains(KingPkInviteMsg msg) {
        synchronized (lock) {
            final int size = entities.size();
            for (int i = 0; i < size; i++) {
                final PendantEntity entity = entities.get(i);
                if (entity.getPayload() instanceof KingPkInviteMsg) {
                    if (((KingPkInviteMsg) entity.getPayload()).getInvitePkId() == msg.getInvitePkId()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
