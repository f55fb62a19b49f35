/*
 * Keeps finished HornAnimationData objects in one shared first-in-first-out queue so they can be
 * handed out again. recycle adds at the tail, obtain takes the oldest or null when empty, and
 * clear drops them all.
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 结束的动画，移入节约技术池
 */
public class HornAnimationPool {
    private Queue<HornAnimationSource.HornAnimationData> queue;

    private HornAnimationPool() {
        queue = new LinkedList<>();
    }

    /** 获取单例 */
    public static HornAnimationPool getInstance() {
        return InstanceHolder.instance;
    }

    /** 通过静态内部对象来创建单例对象 */
    private static class InstanceHolder {
        private static HornAnimationPool instance = new HornAnimationPool();
    }
    
    /** 回收对象 */
    public void recycle(HornAnimationSource.HornAnimationData object){
        // Beyond 200 pooled objects the recycled one is not stored.
        if(queue.size()<200){
            queue.offer(object);
        }
    }

    /** 更加最先进入才出来原则，获取对象，没有，会返回null*/
    public HornAnimationSource.HornAnimationData obtain(){
        return queue.poll();
    }
    
    /** 清空 */
    public void clear(){
        queue.clear();
    }
    
}
