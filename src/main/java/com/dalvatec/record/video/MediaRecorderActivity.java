/*
 * Hosts the recording page by passing the launching intent's extras, or null without an intent, as
 * arguments to a DalvatecMediaRecorderFragment. On creation it keeps the screen on, warns with a
 * toast when recording or camera permission is missing, and points the volume keys at the music
 * stream. The recorder callback is registered in onResume and unregistered in onDestroy. Its
 * closeRecordPage finishes the activity with no transition animation.
 */
package com.dalvatec.record.video;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalvatec.app_framework.BaseActivity;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.record.video.model.MediaRecorderInterface;
import com.dalvatec.utils.ActivityUtils;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.LogUtils;

public class MediaRecorderActivity extends BaseActivity {
    public final String TAG;
    private final MediaRecorderInterface.MediaRecorderCallback recorderCallback;

    public MediaRecorderActivity() {
        TAG = "MediaRecorderActivity";
        recorderCallback = new MediaRecorderInterface.MediaRecorderCallback(this) {
            @Override
            public void closeRecordPage() {
                // Both animation ids are 0, so the page closes without a transition.
                MediaRecorderActivity.this.finish();
                MediaRecorderActivity.this.overridePendingTransition(0, 0);
            }
        };
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // keep screen on
        getWindow().addFlags(128);
        ActivityUtils.setupWindow(this);
        // Missing permissions only trigger a short toast (duration 0), and creation goes on
        // anyway.
        if (!KGPermission.hasPermissions(getBaseContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
            Toast.makeText(this,
                    "\u4eb2\uff0c\u68c0\u67e5\u4e00\u4e0b\u5f55\u97f3\u3001\u76f8\u673a\u6743\u9650\u662f\u5426\u5f00\u542f\u54e6\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u5f55\u5236~",
                    0).show();
        }
        // volume keys control the music stream
        setVolumeControlStream(3);
    }

    @Override
    protected BasePageFragment createPageFragment(Bundle bundle) {
        Intent intent = getIntent();
        Bundle arguments = intent != null ? intent.getExtras() : null;
        DalvatecMediaRecorderFragment fragment = new DalvatecMediaRecorderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first.
        recorderCallback.n_register();
        LogUtils.debug("MediaRecorderActivity", "onResume");
    }

    @Override
    protected void onDestroy() {
        LogUtils.debug("MediaRecorderActivity", "onDestroy");
        super.onDestroy();
        recorderCallback.n_unregister();
        // Clears the keep-screen-on flag (128) set in onCreate, plus flag 1024.
        getWindow().clearFlags(128);
        getWindow().clearFlags(1024);
    }

    @Override
    public View onBaseCreateView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initViewOnAnimEnd(View view) {}
}
