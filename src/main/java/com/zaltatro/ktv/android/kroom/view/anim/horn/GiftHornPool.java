/*
 * Keeps pending horn messages in one shared first-in-first-out queue so announcements play in
 * arrival order. enqueue adds at the tail, enqueueFirst puts a message at the head so it is
 * dequeued next, and dequeue takes the head or returns null when empty. The single instance is
 * built on the first getInstance call through the holder class.
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import com.zaltatro.ktv.android.live.enitity.GiftHornContract;

import java.util.LinkedList;

/**
 * 公告的顺序队列，达到先来者优先原则
 */
public class GiftHornPool {
    private LinkedList<GiftHornContract.Message> queue;

    private GiftHornPool() {
        this.queue = new LinkedList<>();
    }

    /** 获取单例 */
    public static GiftHornPool getInstance() {
        return InstanceHolder.instance;
    }

    /** 通过静态内部对象来创建单例对象 */
    private static class InstanceHolder {
        private static GiftHornPool instance = new GiftHornPool();
    }

    /** 队列尾部入列 */
    public void enqueue(GiftHornContract.Message message) {
        // Once 200 messages are waiting, a new one is dropped without notice; enqueueFirst uses
        // the same cap, so even a head insert is lost when full.
        if (queue.size() < 200) {
            queue.offer(message);
        }
    }
    
    /** 队列头部入列 */
    public void enqueueFirst(GiftHornContract.Message message) {
        if (queue.size() < 200) {
            queue.offerFirst(message);
        }
    }
    
    /** 出列 */
    public GiftHornContract.Message dequeue(){
        return queue.poll();
    }
    
    /** 清空 */
    public void clear(){
        queue.clear();
    }
}
