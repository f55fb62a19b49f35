package com.zaltatro.framework.tasksys;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.tasksys.report.ReportTask;

/**
 * Stand-in for the music app's task system (user tasks counted from the app's actions), which this
 * app does not hold: a triggered action reaches no task, so nothing counts it.
 */
public class TaskSystem {

    private static final TaskSystem instance = new TaskSystem();

    public static TaskSystem getInstance() {
        return instance;
    }

    /** Whether the task system is open to the user (web pages show their task entries then): never here. */
    public boolean isTaskOpen() {
        return false;
    }

    /**
     * type is the kind of action (4: a statistics report, UmsEventReporter), task what was done.
     */
    public void trigger(int type, ReportTask task) {
        if (LogUtils.isDebug) {
            LogUtils.debug("TaskSystem", "trigger " + type + ": no task system in this app");
        }
    }
}
