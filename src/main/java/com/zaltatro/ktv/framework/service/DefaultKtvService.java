package com.zaltatro.ktv.framework.service;

/**
 * 默认的播放器Service
 */
public class DefaultKtvService extends BaseKtvService {

    private static DefaultKtvService mInstance;

    private DefaultKtvService() {
    }

    /**
     * Synchronized so that concurrent first calls cannot each create a separate instance.
     */
    public synchronized static DefaultKtvService getInstance() {

        if (mInstance == null) {
            mInstance = new DefaultKtvService();
        }

        return mInstance;
    }

    @Override
    protected int getPlayerType() {
        return 3;
    }
}
