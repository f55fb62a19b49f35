/*
 * Event holding three ints and a text label; the single constructor takes all four and stores them
 * in public fields.
 */
package com.zaltatro.ktv.android.kroom.event;

/**
 * KTV内部通用三整形一文本事件
 */
public class IntTripleTextEvent {
    public int first;
    public int second;
    public int third;
    public String label;

    public IntTripleTextEvent(int first, int second, int third, String label) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.label = label;
    }
}
