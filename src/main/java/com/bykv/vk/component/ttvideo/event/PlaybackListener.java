/*
 * Callbacks for player lifecycle and stream changes: preparation, buffering percent, timed
 * messages, track selection and size, URL, key-value reports, stop, seek, speed, volume and
 * quality.
 */
package com.bykv.vk.component.ttvideo.event;

import com.bykv.vk.component.ttvideo.utils.AppInfo2;

public interface PlaybackListener {
   void onPrepared();

   void onBuffering(int percent);

   void onTimedMessage(long time, String message);

   void onVideoSelected(AppInfo2 info, int index);

   void onVideoSizeChanged(AppInfo2 info, int width, int height);

   void onUrlChanged(String url);

   void onKeyValue(String key, String value);

   void onStop();

   void onSeek(int position);

   void onSpeedChanged(int speed);

   void onVolumeChanged(int volume);

   void onQualityChanged(int quality);
}
