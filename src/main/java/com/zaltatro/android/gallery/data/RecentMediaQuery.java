/*
 * Album covering every matching item regardless of bucket, with its filter and label chosen from
 * the selection mode. Modes 3 and 5 take images and videos, modes 1 and 2 one type, and other
 * modes throw from createSelection while the superclass constructor runs. The superclass is given
 * a null name, which this constructor replaces once the superclass has finished.
 */
package com.zaltatro.android.gallery.data;

import android.provider.MediaStore;

import com.zaltatro.android.gallery.GalleryConfig;

public class RecentMediaQuery extends MediaQuery {
    public RecentMediaQuery(int count, String coverPath) {
        super(null, count, coverPath);
        // The mode is read a second time here, after createSelection has already used it in the
        // superclass constructor.
        int mode = GalleryConfig.getInstance().getSelectionMode();
        if (mode == 3 || mode == 5) {
            displayName = "最近的照片和视频";
        } else if (mode == 1) {
            displayName = "最近图片";
        } else if (mode == 2) {
            displayName = "最近视频";
        } else {
            displayName = "最近";
        }
    }

    @Override
    protected QuerySelection createSelection() {
        int mode = GalleryConfig.getInstance().getSelectionMode();
        if (mode == 3 || mode == 5) {
            return new RecentMixSelection();
        } else if (mode == 1 || mode == 2) {
            return new RecentModeSelection(mode);
        } else {
            throw new IllegalArgumentException("nor mix, only_iamge, only_video");
        }
    }

    /**
     * Selection for modes 3 and 5: any image or video of non-zero size.
     */
    private static class RecentMixSelection implements QuerySelection {
        public RecentMixSelection() {

        }
        @Override
        public String[] getProjection() {
            return MediaQuery.projection;
        }
        @Override
        public String[] getSelectionArgs() {
            return new String[] {
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
            };
        }
        @Override
        public String getSelection() {
            // Both placeholders take the image and video type codes in that order, and empty files
            // are excluded.
            return "("+MediaStore.Files.FileColumns.MEDIA_TYPE
                    + "=? OR "+ MediaStore.Files.FileColumns.MEDIA_TYPE+"=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
        }

    }

    private static class RecentModeSelection implements QuerySelection {
        private final int mode;
        public RecentModeSelection(int mode) {
            this.mode = mode;
        }
        @Override
        public String[] getProjection() {
            return MediaQuery.projection;
        }

        @Override
        public String[] getSelectionArgs() {
            String mediaType = "";
            // Mode 2 means videos and mode 1 images; other modes throw when arguments are
            // requested.
            if (mode == 2) {
                mediaType = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            } else if (mode == 1) {
                mediaType = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            } else {
                throw new IllegalArgumentException("selection mode either ONLY_IMAGE or ONLY_VIDEO");
            }
            return new String[]{mediaType};
        }
        @Override
        public String getSelection() {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        }
    }
}
