/*
 * Adds an album id to the base easytrace report. After BaseTask has written its keys, the id set
 * through the chainable setAlbumId is added under scid_albumid.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.statistics.core.StatisticsBuilder;

public class AlbumTask extends BaseTask {

    private String albumId;

    public AlbumTask(Context context, StatisticsBuilder item) {
        super(context, item);
    }

    public AlbumTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        // A null or empty album id leaves the scid_albumid key out entirely.
        if (!TextUtils.isEmpty(this.albumId)) {
            mKeyValueList
                .put("scid_albumid", this.albumId);
        }
    }
}
