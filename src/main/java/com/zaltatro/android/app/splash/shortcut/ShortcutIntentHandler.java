/*
 * Routes a home-screen shortcut intent, by its exact data URI, to one of a few actions: recording
 * a statistics trace, resuming the saved play queue, or playing the device's local music. The work
 * is posted through IpcDispatcher to named targets. The local-music path then moves loading and
 * filtering onto a background executor. Each action records a trace event with a numeric code
 * after it is started; the search URI only records its code.
 */
package com.zaltatro.android.app.splash.shortcut;

import android.content.Intent;
import android.net.Uri;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.localmusic.LocalMusicLoader;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.framework.musicfees.config.FeeSwitchConfig;
import com.zaltatro.framework.scan.ScanFilter;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.statistics.source.SongSourceConstants;

import java.util.ArrayList;
import java.util.List;

public class ShortcutIntentHandler {
    /**
     * The whole URI string must match, so an extra query, fragment or trailing slash falls to
     * default and does nothing. A missing data URI returns at once, and the hunter and personfm
     * URIs are accepted but take no action.
     */
    public static void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        switch (uri.toString()) {
            case "kugousc://hunter":
                break;
            case "kugousc://search":
                onTraceEvent(2);
                break;
            case "kugousc://play/continue":
                onContinuePlay();
                break;
            case "kugousc://play/local":
                onPlayLocalMusic();
                break;
            case "kugousc://personfm":
                break;
            default:
                break;
        }
    }

    /**
     * Sends the trace from the statistics target named in the post string, with the action stored
     * as the first string variable, so code 2 is sent as "2".
     */
    public static void onTraceEvent(final int action) {
        IpcDispatcher.post("@1:@manual:StatisManager", new Runnable() {
            @Override
            public void run() {
                BackgroundServiceUtil
                        .trace(new BaseTask(TraceEvents.SHORTCUT_LAUNCH).setSvar1(String.valueOf(action)));
            }
        });
    }

    /**
     * The queue is reloaded before play so that playback starts from the restored queue. Trace
     * code 3 is recorded only after both calls have returned inside the posted runnable.
     */
    private static void onContinuePlay() {
        IpcDispatcher.post("@2:@manual:PlaybackManager", new Runnable() {
            @Override
            public void run() {
                PlaybackServiceUtil.reloadQueue();
                PlaybackServiceUtil.play();
                onTraceEvent(3);
            }
        });

    }

    /**
     * playLocalMusic only schedules its work, so trace code 1 is recorded before the local list is
     * loaded or played.
     */
    private static void onPlayLocalMusic() {
        IpcDispatcher.post("@2:@manual:PlaybackManager", new Runnable() {
            @Override
            public void run() {
                playLocalMusic();
                onTraceEvent(1);
            }
        });
    }

    private static void playLocalMusic() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<LocalMusic> list = LocalMusicLoader.loadLocalMusic(false);
                List<KGFile> fileList = new ArrayList<>();
                if (list != null) {
                    boolean isFeeEnabled = FeeSwitchConfig.isFeeSwitchOn();
                    boolean isVip = UserEnvironment.isVip();
                    for (LocalMusic music : list) {
                        if (music == null) {
                            continue;
                        }
                        // Skip filtered files for non-VIP users and files that are not available
                        boolean bRet = true;
                        // Fee switch on, a non-VIP user and a matching scan filter together drop
                        // the file. The validity check below drops it on its own, whatever the fee
                        // state.
                        if (isFeeEnabled && !isVip && ScanFilter.isFiltered(music.getPath())) {
                            bRet = false;
                        }
                        if (!ScanUtil.isValidFile(music.getPath())) {
                            bRet = false;
                        }
                        // An entry with no KGFile is skipped even when both checks passed.
                        if (bRet && music.getKGFile() != null) {
                            KGFile file = music.getKGFile();
                            // The file's path is replaced by the local source constant plus a
                            // fixed suffix before it is queued.
                            file.setPath(SongSourceConstants.SOURCE_LOCAL + "/单曲");
                            file.setType(1001);
                            file.setOrigin(1001);
                            fileList.add(file);
                        }
                    }
                    // Playback starts only when at least one file survived the checks, so a null
                    // or fully filtered list plays nothing.
                    if (!fileList.isEmpty()) {
                        KGFile[] files = new KGFile[fileList.size()];
                        fileList.toArray(files);
                        Initiator initiator = Initiator.create(4194304L);
                        PlaybackServiceUtil.playFiles(KGCommonApplication.getContext(), files, -1, -1L, initiator, null);
                    }
                }
            }
        });
    }
}
