package com.zaltatro.common.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分页请求的代次：开始新一次请求前 prepare()，之前还在跑的请求回来时代次已变，结果作废。
 */
public class RequestUtils {

    private static final AtomicInteger generation = new AtomicInteger();

    /** 取消之前的请求：之后开始的请求拿新的代次 */
    public static int prepare() {
        return generation.incrementAndGet();
    }

    /** 当前代次；请求开始时记下，回来时比较 */
    public static int current() {
        return generation.get();
    }
}
