/*
 * Shows the teenager-mode page, whose content view is driven by a KuqunTeenagerModeDelegate. When
 * the mode is switched off, the page closes without animation and then runs a one-shot static
 * callback set by other code.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.delegate.KuqunTeenagerModeDelegate;

/**
 * 青少年模式
 */
@FragmentId(id = 447299671)
public class KtvTeenagerModeFragment extends KtvBaseTitleFragment {
    /**
     * Static, so one callback is shared by all instances; volatile so a value set on another
     * thread is seen.
     */
    private static volatile Runnable onFinishCallback;

    /**
     * Runs once after this page closes because the mode was turned off.
     */
    public static void setOnFinishCallback(Runnable callback) {
        onFinishCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_teenager_mode_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View contentView = ViewUtils.findView(view, R.id.ktv_teenager_mode_content);
        apmDelegate = new KuqunTeenagerModeDelegate(this) {
            @Override
            public void onModeChanged(boolean selected) {
                super.onModeChanged(selected);
                // Only switching the mode off closes the page.
                if (!selected) {
                    finishAndRunCallback();
                }
            }
        };
        apmDelegate.setView(contentView);

        initTitleDelegate();
        getTitleBar().setTitle("青少年模式");
    }

    private void finishAndRunCallback() {
        // Read before finishing: the finish destroys the view at once, and onDestroyView clears it.
        Runnable c = onFinishCallback;
        finishWithoutAnimation();
        if(c != null) {
            c.run();
            // Cleared after the run so it fires once.
            onFinishCallback = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onFinishCallback = null;
    }

}
