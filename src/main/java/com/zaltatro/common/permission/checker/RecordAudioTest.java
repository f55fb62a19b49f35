/*
 * Probes audio recording access by setting up a MediaRecorder on the microphone source with a
 * temporary output file: reaching the end returns true, while any Throwable returns true only when
 * the device lacks the microphone feature. The recorder and file are cleaned up on every path.
 */
package com.zaltatro.common.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import com.lannefen.qmethod.pandoraex.c.a_2;

import java.io.File;

class RecordAudioTest implements PermissionTest {

    private Context mContext;

    RecordAudioTest(Context context) {
        mContext = context;
    }

    @Override
    public boolean test() throws Throwable {
        MediaRecorder recorder = new MediaRecorder();
        File file = null;
        try {
            file = File.createTempFile("permission", "test");
            a_2.a(recorder, MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            a_2.a(recorder);
            return true;
        } catch (Throwable t) {
            // Recording failed: only treat it as allowed when the device has no microphone
            return !mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        } finally {
            try {
                // Stop and release may throw when recording never began, so each is guarded
                // separately and release still runs if stop fails.
                recorder.stop();
            } catch (Exception ignored) {
            }
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            // File stays null if createTempFile itself threw.
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

}
