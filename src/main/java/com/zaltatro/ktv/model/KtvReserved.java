package com.zaltatro.ktv.model;

/**
 * 类似占位的作用
 */
public class KtvReserved {
}
