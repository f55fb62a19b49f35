package com.zaltatro.ktv.android.record.helper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.user.LoginLauncher;

/**
 * Starts singing along with a chorus opus: the record flow opens with the opus to join, where it
 * was started from (source type) and its row in the list it came from. With {@code loginFirst}
 * the user signs in first (a chorus is sung under one's account), and the flow opens once signed in.
 */
public class ChorusRecordHelper {

    private final boolean loginFirst;
    private int sourceType = RecordLauncher.PAGE_DEFAULT;
    private int position = -1;

    public ChorusRecordHelper(boolean loginFirst) {
        this.loginFirst = loginFirst;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void start(Activity activity, Fragment fragment, final ChorusOpusInfo opus) {
        if (opus == null || activity == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KtvIntent.recordChorusSongInfo, opus);
        if (position >= 0) {
            bundle.putInt("search_res_index", position + 1);
        }
        if (loginFirst) {
            LoginLauncher.runAfterLogin(activity, "ChorusRecordHelper.start", new Runnable() {
                @Override
                public void run() {
                    RecordLauncher.launch(bundle, sourceType);
                }
            });
        } else {
            RecordLauncher.launch(bundle, sourceType);
        }
    }
}
