/*
 * Holds one shared single-thread executor, so tasks submitted through it run one at a time in
 * submission order.
 */
package com.zaltatro.ktv.android.common.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的单线程执行器
 */
public abstract class ExecutorHolder {

    public static ExecutorService executor = Executors.newSingleThreadExecutor();
}
