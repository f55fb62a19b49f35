package com.lannefen.qmethod.pandoraex.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Told of activity calls that bring the app to the front before the activity sees them.
 */
public interface AppStateListener {
    void beforeOnResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void beforeOnNewIntent(Activity activity, Intent intent);
}
