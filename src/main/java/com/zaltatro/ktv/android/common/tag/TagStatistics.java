package com.zaltatro.ktv.android.common.tag;

import android.content.Context;

import com.zaltatro.common.statistics.task.AppInfo2;
import com.zaltatro.common.statistics.task.ViperAtomsController;

/**
 * Statistics entry for a tag; only the task id decides whether a custom icon is used.
 */
public class TagStatistics extends AppInfo2 {


    public TagStatistics(Context context, ViperAtomsController controller) {
        super(context, controller);
    }

    @Override
    protected boolean needsCustomIcon() {
        // Only task ids 79, 80 and 81 use a custom icon; every other id returns false.
        switch (getTask().getId()) {
            case 79:
            case 80:
            case 81:
                return true;
        }
        return false;
    }

    @Override
    public boolean isFixedSize() {
        return true;
    }
}
