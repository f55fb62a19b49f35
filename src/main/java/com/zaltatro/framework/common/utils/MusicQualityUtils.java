/*
 * Works out a local track's audio quality level, preferring the value stored on its file record
 * and otherwise estimating it from bitrate and file extension.
 */
package com.zaltatro.framework.common.utils;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.AudioQualityHelper;
import com.zaltatro.common.entity.QualityLevel;
import com.zaltatro.common.filemanager.entity.KGFile;

public class MusicQualityUtils {


    /**
     * 获取文件质量
     */

    public static int getMusicQuality(LocalMusic loaclMusic) {
        KGFile file;
        int quality = QualityLevel.QUALITY_NONE.getValue();
        if (loaclMusic != null) {
           file = loaclMusic.getKGFile();
            if (file != null) {
                quality = loaclMusic.getKGFile().getQuality();
            // A stored value at or below QUALITY_NONE counts as unknown and is recomputed; a null
            // track or file returns QUALITY_NONE's value.
            if (quality <= QualityLevel.QUALITY_NONE.getValue()) {
                    quality = AudioQualityHelper.calculateQuality(file.getBitrate(), file.getExtName());
                }
            }
        }
        return quality;
    }

}
