/*
 * Chooses and switches the stream a VideoSetting uses. resolveProtocol picks a value from the
 * setting's bitrate list, preferring the saved smart-rate value, then the process-wide
 * lastProtocol, then the setting's default. getProtocolFor feeds it a setting from the provider,
 * and applyProtocol writes its answer back with setBitrate. changeProtocol goes through
 * changeVideoSetting, which writes level, option, bitrate and protocol only when countStreams
 * finds a match; on success it records the value in lastProtocol and, if asked, persists it
 * through streamSettings.
 */
package com.zaltatro.fanxing.allinone.base.fastream.video;

import android.util.SparseArray;

import com.zaltatro.fanxing.allinone.base.fastream.core.StreamBase;
import com.zaltatro.fanxing.allinone.base.fastream.core.provider.VideoSettingProvider;
import com.zaltatro.fanxing.allinone.base.fastream.settings.StreamSettings;
import com.zaltatro.fanxing.allinone.base.fastream.entity.VideoSetting;
import com.zaltatro.fanxing.allinone.base.fastream.util.StreamLogger;

import java.util.List;

public class VideoSettingsImpl extends StreamBase implements  VideoSettingsApi {
     private  VideoSettingProvider provider;
    private StreamSettings streamSettings;
    private int defaultMode = 0;
    private int timeoutSeconds = 30 * 60;
    private int defaultLevel = 1;
    private boolean forceSmartRate = false;
    /**
     * Together with mode = 1, this makes isSmartRateEnabled() true from construction.
     */
    private boolean enabled=true;
    private int mode = 1;
    /**
     * The smart-rate choice; it starts at 0 and is changed only by saveProtocol.
     */
    private int protocol = 0;
    private static String multilineKey = "key_mutiline_setting";
    private static String smartRateKey = "key_smart_rate_switch_setting";
    private volatile boolean initialized = false;
    /**
     * Static, so one value is shared by all instances, with 0 meaning no choice yet; every
     * successful changeProtocol updates it, whether or not save is set.
     */
    private static int lastProtocol;
    private SparseArray<String> labels = new SparseArray<>();
    @Override
    public void onAppLifeCycleEvent(int i) {
        super.onAppLifeCycleEvent(i);

    }

    @Override
    public int getProtocolFor(int level) {
      // A null setting from the provider yields 0 through resolveProtocol.
      return   resolveProtocol(provider.getVideoSetting(level));
    }

    @Override
    public void applyProtocol(VideoSetting setting){
        if (setting != null) {
            // The resolved value is written as the bitrate; a null setting is left alone.
            setting.setBitrate(this.resolveProtocol(setting));
        }
    }

    private boolean containsProtocol(VideoSetting setting, int value) {
        List<Integer> videoSettings=setting.getBitrateList();
        // Membership uses equals on boxed Integers, so 1000 matches a list holding 1000; a null or
        // empty list never matches.
        return videoSettings != null && videoSettings.size() != 0 && videoSettings.indexOf(value) > -1;

    }

    @Override
    public int resolveProtocol(VideoSetting current) {
        if (current == null) {
            return 0;
        } else {
          // Preference order is the saved smart-rate value, then lastProtocol, then the default.
          // For example, a list of [500, 1000] with default 500, protocol 0 and lastProtocol 1000
          // gives 1000, while lastProtocol 2000 gives 500.
          if (this.isSmartRateEnabled() && this.containsProtocol(current, this.protocol)) {
                return this.protocol;
            } else {
                int defaultProtocol = current.getDefaultBitrate();
                int protocol =  VideoSettingsImpl.lastProtocol;
                if (protocol == 0) {
                    return defaultProtocol;
                } else {
                    return !this.containsProtocol(current, protocol) ? defaultProtocol :  VideoSettingsImpl.lastProtocol;
                }
            }
        }
    }

    private void saveProtocol(int protocol) {
        this.protocol = protocol;
        // The stored string joins mode and value, so mode 1 with value 1000 is stored as "1,1000".
        streamSettings.storeSetting(smartRateKey, this.mode + "," + this.protocol);
    }

    @Override
    public boolean isSmartRateEnabled() {
         // Requires both mode equal to 1 and enabled true; any other mode turns smart rate off.
         return this.mode == 1 && this.enabled;
    }


      @Override
      public boolean changeProtocol(VideoSetting setting, int protocol, int level, int option, boolean save) {
        if (setting == null) return false;
         // The protocol argument goes into the bitrate position, and the setting's own current
         // protocol is kept as the protocol.
         if (!changeVideoSetting(setting, level, option, protocol, setting.getProtocol())) {
            return false;
         } else {
            if (save) {
                saveProtocol(protocol);
            }
             // Reached only after a successful change; on failure, neither lastProtocol nor the
             // saved value changes.
             lastProtocol = protocol;
            return true;
        }
    }
    @Override
    public boolean changeVideoSetting(VideoSetting current, int level, int option, int bitrate, int protocol) {
        if (current == null) {
            return false;
         } else {
            // A count of 0 means no stream matches all four values.
            int resolution = current.countStreams(level, option, bitrate, protocol);
             if (resolution == 0) {
                 // nothing available for the requested protocol: retry once with the level's default protocol
                 int defaultProtocol = current.getDefaultProtocol(level);
                 // With no default (-1) or a default equal to the requested protocol there is
                 // nothing to retry with, so false is returned as when the retry finds nothing.
                 if (defaultProtocol != -1 && protocol != defaultProtocol) {
                     StreamLogger.log(VideoSettingsImpl.class, "jdoe_testq===changeVideoSetting,defProtocal=" + defaultProtocol + ",targetProtocal=" + protocol + ",再切一次。");
                     if (current.countStreams(level, option, bitrate, defaultProtocol) == 0) {
                        return false;
                    }
                     protocol = defaultProtocol;
                 } else {
                     return false;
                 }
             }
             // Fields are written only here, after a match is found, so a false result leaves
             // current unchanged. For example, if protocol 2 counts 0 and the default protocol 1
             // counts 3, the setting ends up with protocol 1.
             current.setLevel(level);
            current.setOption(option);
            current.setBitrate(bitrate);
            current.setProtocol(protocol);
            return true;
        }
    }
}
