/*
 * Holds an integer code together with the label it maps to, as two public mutable fields.
 */
package com.zaltatro.common.listener;

/**
 * 用来保存变量code 的值以及对应的label
 */
public class CodeLabelPair {
    /**
     * 变量code
     */
    public int code;

    /**
     * 变量code 对应的label
     */
    public String label;

    public CodeLabelPair(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
