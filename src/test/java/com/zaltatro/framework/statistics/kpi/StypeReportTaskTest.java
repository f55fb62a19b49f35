package com.zaltatro.framework.statistics.kpi;

import static org.junit.Assert.assertTrue;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The type 2 report whose stype picks the extra field it sends. */
@RunWith(RobolectricTestRunner.class)
public class StypeReportTaskTest {

    @Test
    public void stype35SendsTheGivenTime() throws Exception {
        StypeReportTask task = new StypeReportTask(RuntimeEnvironment.getApplication(), 35);
        task.setTime("1500");
        task.initParams();

        assertTrue(EntityUtils.toString(task.getPostRequestEntity()).contains("time=1500"));
    }
}
