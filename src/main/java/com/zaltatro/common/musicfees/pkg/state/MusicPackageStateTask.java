package com.zaltatro.common.musicfees.pkg.state;

import com.zaltatro.common.environment.UserEnvironment;

/**
 * Checks the music package against its end time (seconds, as the VIP info gives it): a package
 * that has run out is no longer counted.
 */
public class MusicPackageStateTask implements Runnable {

    @Override
    public void run() {
        long end;
        try {
            end = Long.parseLong(UserEnvironment.getMusicEndTime());
        } catch (NumberFormatException e) {
            return;
        }
        if (end > 0 && end * 1000 < System.currentTimeMillis()) {
            UserEnvironment.setMusicType(0);
        }
    }
}
