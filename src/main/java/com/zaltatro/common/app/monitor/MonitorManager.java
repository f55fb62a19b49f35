package com.zaltatro.common.app.monitor;

import com.zaltatro.common.base.AbsFrameworkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 性能监控的管理：记录当前处于前台的页面，监控数据按页面归类
 */
public class MonitorManager {

    /** 页面恢复 */
    public static final int STATE_RESUME = 4;

    private static final MonitorManager instance = new MonitorManager();

    private volatile String currentPage;

    private final List<DefaultMonitor> monitors = new ArrayList<>();

    private boolean started;

    public static MonitorManager getInstance() {
        return instance;
    }

    /**
     * 页面状态变化：恢复时成为当前页面，暂停时若仍是当前页面则清除
     */
    public void onFragmentStateChanged(AbsFrameworkFragment fragment, int state) {
        String name = fragment.getClass().getName();
        if (state == STATE_RESUME) {
            currentPage = name;
        } else if (name.equals(currentPage)) {
            currentPage = null;
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /** 登记一个监控（同类的只登记一个），start()后开始工作 */
    public synchronized void register(DefaultMonitor monitor) {
        for (DefaultMonitor m : monitors) {
            if (m.getClass() == monitor.getClass()) {
                return;
            }
        }
        monitors.add(monitor);
        if (started) {
            monitor.start();
        }
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (DefaultMonitor monitor : monitors) {
            monitor.start();
        }
    }
}
