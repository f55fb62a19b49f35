package com.zaltatro.svplayer.videocache;

/**
 * 视频数据的缓存：只在尾部追加，可随机读，全部写完后标记完成。
 */
public interface Cache {

    boolean isOpened();

    boolean isCompleted();

    /** 已缓存的字节数 */
    long length() throws ProxyCacheException;

    /** 从 offset 读最多 length 字节到 buffer，返回读到的字节数 */
    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
