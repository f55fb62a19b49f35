/*
 * Builds the fixed file path in the other-images directory where the verification image is
 * written.
 */
package com.zaltatro.android.app.player.comment;

import com.zaltatro.common.constant.StoragePaths;

public class MeetingImagePath {
    public static String getImagePath() {
        return StoragePaths.otherImagesDir + "accidental_meeting_verification_img.jpg";
    }
}
