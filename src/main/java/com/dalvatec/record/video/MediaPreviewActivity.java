/*
 * Hosts the preview page for a recorded video. The MediaObject arrives in the "media_object"
 * intent extra and is stored in the shared DalvaTecMediaPublicModel. The preview_page extra picks
 * the fragment. Song changes arriving through onNewIntent are passed on to that fragment, and
 * activity results go to every attached fragment. The recorder callback is registered in onCreate
 * and unregistered in onDestroy, and its closeRecordPage request finishes this activity.
 */
package com.dalvatec.record.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvatec.app_framework.BaseActivity;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.record.video.model.DalvaTecMediaPublicModel;
import com.dalvatec.record.video.model.MediaRecorderInterface;
import com.dalvatec.utils.ActivityUtils;

import java.util.List;

public class MediaPreviewActivity extends BaseActivity {
    private BasePageFragment pageFragment;
    public final String TAG;
    private MediaRecorderInterface.MediaRecorderCallback recorderCallback;

    public MediaPreviewActivity() {
        TAG = "MediaPreviewActivity";
        recorderCallback = new MediaRecorderInterface.MediaRecorderCallback(this) {
            @Override
            public void closeRecordPage() {
                MediaPreviewActivity.this.finish();
            }
        };
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // keep screen on, full screen
        getWindow().addFlags(128);
        getWindow().addFlags(1024);
        super.onCreate(bundle);
        ActivityUtils.setupWindow(this);
        recorderCallback.n_register();
    }

    @Override
    protected BasePageFragment createPageFragment(Bundle bundle) {
        Intent intent = getIntent();
        int previewPage;
        if (intent != null) {
            // Only the preview page reads the video from the shared model, so it must be stored
            // before the fragment is returned.
            MediaObject mediaObject = (MediaObject) intent.getParcelableExtra("media_object");
            getModel(DalvaTecMediaPublicModel.class).setVideo(mediaObject);
            previewPage = intent.getIntExtra("preview_page", 0);
        } else {
            previewPage = 0;
        }
        // Only preview_page 0, the default when no intent or extra exists, creates a
        // PublicVideoFragment. Any other value leaves pageFragment null and returns null.
        switch (previewPage) {
            case 0:
                pageFragment = new PublicVideoFragment();
                break;
            default:
                break;
        }
        return pageFragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The new song is delivered only when the current page is a PublicVideoFragment.
            SongInfoForRecord songInfo = (SongInfoForRecord) intent.getParcelableExtra("songInfo");
            if (pageFragment instanceof PublicVideoFragment) {
                ((PublicVideoFragment) pageFragment).onSongChanged(songInfo);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same "media_object" key that onRestoreInstanceState reads, so the
        // model's video survives recreation.
        bundle.putParcelable("media_object", getModel(DalvaTecMediaPublicModel.class).getVideo());
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            getModel(DalvaTecMediaPublicModel.class).setVideo((MediaObject) bundle.getParcelable("media_object"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorderCallback.n_unregister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // forward the result to every attached fragment
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    @Override
    public View onBaseCreateView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initViewOnAnimEnd(View view) {}
}
