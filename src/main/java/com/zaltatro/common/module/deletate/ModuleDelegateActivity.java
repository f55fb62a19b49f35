/*
 * Activity that owns an optional ModuleDelegate: initDelegate creates it, onResume forwards to it,
 * and releaseDelegate releases it and then calls the onReleaseDelegate hook. Launching another
 * activity also loads the target class through that package's context, and opening and closing use
 * the shared transition animations.
 */
package com.zaltatro.common.module.deletate;

import android.content.Intent;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.LogUtils;

public class ModuleDelegateActivity extends ModuleAbsBaseActivity {
    private ModuleDelegate delegate;

    public void initDelegate() {
        this.delegate = new ModuleDelegate(this);
    }

    public ModuleDelegate getDelegate() {
        return this.delegate;
    }

    /**
     * Works even if initDelegate never ran; the hook is called either way.
     */
    public void releaseDelegate() {
        if (this.delegate != null) {
            this.delegate.release();
        }
        onReleaseDelegate();
    }

    protected void onReleaseDelegate() {
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        try {
            // Flags 3 combine CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY; the loaded class
            // is not kept, and any failure, such as a null component or a missing package, is only
            // logged.
            createPackageContext(intent.getComponent().getPackageName(), 3).getClassLoader().loadClass(intent.getComponent().getClassName());
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Runs after the launch and after the class-load attempt, whether or not that attempt
        // failed.
        getActivity().overridePendingTransition(R.anim.comm_activity_open_enter, R.anim.comm_activity_open_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        try {
            createPackageContext(intent.getComponent().getPackageName(), 3).getClassLoader().loadClass(intent.getComponent().getClassName());
        } catch (Exception e) {
            LogUtils.error(e);
        }
        getActivity().overridePendingTransition(R.anim.comm_activity_open_enter, R.anim.comm_activity_open_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.delegate != null) {
            this.delegate.onResume();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The close animations must follow finish so they replace the default exit transition.
        overridePendingTransition(R.anim.comm_activity_close_enter, R.anim.comm_activity_close_exit);
    }
}
