package com.zaltatro.ktv.android.common.log;

/**
 * @description 定义输出的抽象，目前有 FileLogSink （输出到文件中）
 **/
public interface LogSink {

    void write(String message);

    boolean isFinished();

    void flush();

}
