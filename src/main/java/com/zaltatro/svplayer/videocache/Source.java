package com.zaltatro.svplayer.videocache;

/**
 * 视频数据的来源：按区间打开，顺序读出。
 */
public interface Source {

    /**
     * 打开 [offset, endOffset] 区间（endOffset 为 -1 时读到结尾），成功返回 true
     */
    boolean open(long offset, long endOffset, String tag) throws ProxyCacheException;

    /** 总长度，未知时为 -1 */
    long length() throws ProxyCacheException;

    /** 读到 buffer 里，返回读到的字节数，到结尾返回 -1 */
    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    String getUrl();
}
