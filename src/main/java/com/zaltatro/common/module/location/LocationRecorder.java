package com.zaltatro.common.module.location;

/**
 * 记下一次定位结果
 */
public interface LocationRecorder {
    void record(LocationInfo info);
}
