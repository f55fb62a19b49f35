package com.zaltatro.framework.tasksys.report;

import java.util.Map;

/**
 * A statistics report handed to the task system: the parameters the report sent.
 */
public class ReportTask {

    private final Map<String, String> params;

    public ReportTask(Map<String, String> params) {
        this.params = params;
    }
}
