/*
 * Opens the task center screen half a second after the jump runs, by posting a delayed task that
 * starts TaskCenterFragment by name with no arguments.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.Map;

/**
 * 任务中心
 *
 */
public class TaskCenterJump  extends  StringTypeJumpHandler {
    public TaskCenterJump() {
        super("27");
    }


    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        // The start waits 500 ms instead of running straight away. No parameters are read.
        DelayedTaskHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentStartHelper.startFragment2("TaskCenterFragment", null);
            }
        }, 500);
    }
}
