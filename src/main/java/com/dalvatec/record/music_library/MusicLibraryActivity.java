/*
 * Hosts a MusicLibraryFragment and ties a shared app context to the activity lifecycle. Launch
 * extras are copied into the fragment's arguments. A recorder callback registered in onCreate lets
 * the record side close this screen, and onDestroy unregisters it and resets MusicLibraryHelper's
 * page and callback.
 */
package com.dalvatec.record.music_library;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvatec.app_framework.BaseActivity;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.record.video.model.MediaRecorderInterface;

public class MusicLibraryActivity extends BaseActivity {
    
    @Override
    public View onBaseCreateView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initViewOnAnimEnd(View rootView) {
    }

    @Override
    protected BasePageFragment createPageFragment(Bundle savedInstanceState) {
        MusicLibraryFragment fragment = new MusicLibraryFragment();
        Intent intent = getIntent();
        // With no intent the fragment gets no arguments. When songInfo is present it is passed
        // along with _myopus (default -1); otherwise only media_object, comeFrom (default 0) and
        // songname are copied.
        if (intent != null) {
            Parcelable songInfo = intent.getParcelableExtra("songInfo");
            if (songInfo != null) {
                Bundle args = new Bundle();
                args.putParcelable("songInfo", songInfo);
                args.putInt("_myopus", intent.getIntExtra("_myopus", -1));
                args.putParcelable("media_object", intent.getParcelableExtra("media_object"));
                args.putInt("comeFrom", intent.getIntExtra("comeFrom", 0));
                args.putString("songname", intent.getStringExtra("songname"));
                fragment.setArguments(args);
            } else {
                Bundle args = new Bundle();
                args.putParcelable("media_object", intent.getParcelableExtra("media_object"));
                args.putInt("comeFrom", intent.getIntExtra("comeFrom", 0));
                args.putString("songname", intent.getStringExtra("songname"));
                fragment.setArguments(args);
            }
        }
        return fragment;
    }

    /**
     * Built with this activity and active only between n_register in onCreate and n_unregister in
     * onDestroy.
     */
    private final MediaRecorderInterface.MediaRecorderCallback recorderCallback = new MediaRecorderInterface.MediaRecorderCallback(this) {
        
        @Override
        public void closeRecordPage() {
            MusicLibraryActivity.this.finish();
            MusicLibraryActivity.this.overridePendingTransition(0, 0); // 关闭时不使用切换动画
        }

    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Record mode is turned off before the shared context is initialized for this screen.
        AppContextProvider.setRecordMode(false);
        AppContextProvider.getInstance().initialize();
        recorderCallback.n_register();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppContextProvider.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finishing activity releases the context right away. Otherwise the context is only
        // paused, and onResume resumes it.
        if (this.isFinishing()) {
            AppContextProvider.getInstance().release();
        } else {
            AppContextProvider.getInstance().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here whatever path onPause took, then the helper's page index goes back to -1
        // and its callback is cleared.
        AppContextProvider.getInstance().release();
        recorderCallback.n_unregister();
        MusicLibraryHelper.setCurrentPage(-1);
        MusicLibraryHelper.setCallback(null);
    }
}
