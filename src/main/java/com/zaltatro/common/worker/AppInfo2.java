package com.zaltatro.common.worker;

/**
 * The instruction object the handlers create ({@link Instruction} with its data).
 */
public class AppInfo2 extends Instruction {

    public static AppInfo2 obtain() {
        return new AppInfo2();
    }
}
