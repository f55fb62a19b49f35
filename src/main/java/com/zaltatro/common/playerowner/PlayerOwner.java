/*
 * Keeps a stack of integer player owners whose top is the current owner, with 3 reported when the
 * stack is empty. Pushing moves an owner to the top without duplicating it, and removing drops it
 * from any position. Both notify the registered PlayerOwnerCallbacks, but only when the stack
 * really changes, and popOwner notifies nobody. Stack changes lock the instance, while the
 * callback set has its own lock, so callbacks run outside that lock.
 */
package com.zaltatro.common.playerowner;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.remote.player.callback.PlayerOwnerCallback;

import java.util.EmptyStackException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

public class PlayerOwner {
    /**
     * Each owner value appears at most once, because pushOwnerAndNotify removes an existing entry
     * before pushing.
     */
    private Stack<Integer> ownerStack = new Stack();
    private Set<PlayerOwnerCallback> callbacks = new HashSet(2);

    private static final PlayerOwner instance = new PlayerOwner();

    /** The process's one owner stack. */
    public static PlayerOwner getInstance() {
        return instance;
    }

    PlayerOwner() {
    }

    /**
     * Reads without the instance lock; the catch covers the stack emptying between the isEmpty
     * check and peek, and returns the same default 3.
     */
    public int getCurrentOwner() {
        if (this.ownerStack.isEmpty()) {
            return 3;
        }
        try {
            return this.ownerStack.peek().intValue();
        } catch (EmptyStackException e) {
            e.printStackTrace();
            return 3;
        }
    }

    public synchronized void pushOwner(int owner) {
        pushOwnerAndNotify(owner);
    }

    private void pushOwnerAndNotify(int owner) {
        try {
            // Pushing the owner that is already on top changes nothing and notifies no one; on an
            // empty stack the push always happens, even for 3.
            if (this.ownerStack.isEmpty() || owner != getCurrentOwner()) {
                // Switching from Kgfm (1) back to KgAudio (0) resets the avatar
                boolean req = getCurrentOwner() == 1 && owner == 0;
                // Example: with stack [0, 1] (1 on top), pushing 0 sets req, removes 0 from index
                // 0 and pushes it, leaving [1, 0]; then both broadcasts go out and the callbacks
                // are notified.
                int result = this.ownerStack.indexOf(Integer.valueOf(owner));
                if (result == -1) {
                    this.ownerStack.push(Integer.valueOf(owner));
                } else {
                    this.ownerStack.remove(result);
                    this.ownerStack.push(Integer.valueOf(owner));
                }
                if (req) {
                    IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.ACTION_RESET_AVATAR"));
                    IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.change_avatar"));
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayerOwner", "pushOwner: " + owner);
                }
                notifyCallbacks();
            }
        } catch (Exception e) {
        }
    }

    public synchronized void popOwner() {
        // Throws EmptyStackException on an empty stack, and unlike push and remove it sends no
        // callback notification.
        this.ownerStack.pop();
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayerOwner", "pop");
        }
    }

    public synchronized void removeOwner(int owner) {
        removeOwnerAndNotify(owner);
    }

    private void removeOwnerAndNotify(int owner) {
        try {
            int result = this.ownerStack.indexOf(Integer.valueOf(owner));
            // An owner not on the stack is ignored and nobody is notified.
            if (result != -1) {
                this.ownerStack.remove(result);
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayerOwner", "removeOwner: " + owner);
                }
                notifyCallbacks();
            }
        } catch (Exception e) {
        }
    }

    private void notifyCallbacks() {
        PlayerOwnerCallback[] callbacks;
        synchronized (this.callbacks) {
            // Callbacks are copied under the set lock and called after it is released, so a
            // callback can register or unregister without changing the set during iteration.
            callbacks = this.callbacks.toArray(new PlayerOwnerCallback[this.callbacks.size()]);
        }
        for (PlayerOwnerCallback callback : callbacks) {
            if (callback != null) {
                try {
                    // A RemoteException from one callback is printed and the rest are still
                    // called.
                    callback.onOwnerChanged();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void registerCallback(PlayerOwnerCallback callback) {
        if (callback == null) {
            return;
        }
        IBinder binder = callback.asBinder();
        if (binder == null) {
            return;
        }
        synchronized (this.callbacks) {
            // A local callback is its own binder; remote proxies are matched by their binder
            if (binder == callback) {
                this.callbacks.add(callback);
            } else {
                for (PlayerOwnerCallback existing : this.callbacks) {
                    if (existing != null && existing.asBinder() == binder) {
                        return;
                    }
                }
                this.callbacks.add(callback);
            }
        }
    }

    public void unregisterCallback(PlayerOwnerCallback callback) {
        if (callback != null) {
            IBinder binder = callback.asBinder();
            if (binder != null) {
                synchronized (this.callbacks) {
                    // Remote proxies are matched by binder, because a new proxy for the same
                    // remote object may not equal the stored one; only the first match is removed.
                    if (binder != callback) {
                        Iterator<PlayerOwnerCallback> iterator = this.callbacks.iterator();
                        while (iterator.hasNext()) {
                            PlayerOwnerCallback existing = iterator.next();
                            if (!(existing == null || existing.asBinder() != binder)) {
                                iterator.remove();
                                break;
                            }
                        }
                    } else {
                        this.callbacks.remove(callback);
                    }
                }
            }
        }
    }

    /**
     * -1 and any value outside 0 to 7 both give "none".
     */
    public static String getOwnerName(int owner) {
        if (-1 == owner) {
            return "none";
        }
        if (owner == 0) {
            return "KgAudio";
        }
        if (1 == owner) {
            return "Kgfm";
        }
        if (2 == owner) {
            return "Kgringtone";
        }
        if (3 == owner) {
            return "Kgktv_ting";
        }
        if (4 == owner) {
            return "Kgktv_record";
        }
        if (5 == owner) {
            return "Kgfanxing";
        }
        if (6 == owner) {
            return "Kgmv";
        }
        if (7 == owner) {
            return "Kgringtone_make";
        }
        return "none";
    }
}
