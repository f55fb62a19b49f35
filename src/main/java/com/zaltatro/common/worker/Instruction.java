package com.zaltatro.common.worker;

/**
 * One piece of work for a {@link MainHandler}, like a Message: a code (what), two ints, an object
 * and free data. Every instruction the handlers make is an {@link AppInfo2}, so a handler may
 * read it at any of the three levels it overrides.
 */
public class Instruction {

    public int what;
    public int arg1;
    public int arg2;
    public Object obj;
    public int id;
    public Object data;
    MainHandler target;

    public static Instruction obtain() {
        return new AppInfo2();
    }

    /** Hands the instruction to the handler it was obtained from. */
    public void sendToTarget() {
        if (target != null) {
            target.sendInstruction(this);
        }
    }
}
