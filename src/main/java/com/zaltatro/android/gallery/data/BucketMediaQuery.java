/*
 * Represents one album and loads its items by matching the album name, with media types set by the
 * selection mode. createSelection runs inside the MediaQuery constructor after displayName is
 * assigned, so the filter is fixed when the object is built. Modes 3 and 5 match images or videos,
 * modes 1 and 2 a single type, and any other mode throws at construction. When the name is "/" on
 * scoped storage the filter compares RELATIVE_PATH rather than the bucket display name, matching
 * the relative-path fallback AlbumLoader uses for buckets with no name.
 */
package com.zaltatro.android.gallery.data;

import android.provider.MediaStore;

import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.android.gallery.util.StorageCompat;

public class BucketMediaQuery extends MediaQuery {
    public BucketMediaQuery(String displayName, int count, String coverPath) {
        super(displayName, count, coverPath);
    }

    @Override
    protected QuerySelection createSelection() {
        int mode = GalleryConfig.getInstance().getSelectionMode();
        if (mode == 3 || mode == 5) {
            return new BucketMixSelection(displayName);
        } else if (mode == 1 || mode == 2) {
            return new BucketModeSelection(displayName, mode);
        } else {
            throw new IllegalArgumentException("nor mix or only_image or only_video");
        }
    }

    private static class BucketModeSelection implements QuerySelection {
        private String bucketName;
        private String column = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME;
        private final int mode;
        public BucketModeSelection(String bucketName, int mode) {
            this.bucketName = bucketName;
            this.mode = mode;
            // Only the literal "/" switches the column, and only off legacy storage; any other
            // name is compared with BUCKET_DISPLAY_NAME.
            if ("/".equals(bucketName) && !StorageCompat.isLegacyStorage()) {
                column = MediaStore.MediaColumns.RELATIVE_PATH;
            }
        }
        @Override
        public String[] getProjection() {
            return MediaQuery.projection;
        }
        @Override
        public String getSelection() {
            // Placeholders are media type, then the name, in the order getSelectionArgs returns
            // them.
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + column + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        }
        @Override
        public String[] getSelectionArgs() {
            // The mode is checked again here, so a mode outside 1 and 2 throws when arguments are
            // requested.
            if (mode == 1) {
                return new String[] {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketName};
            } else if (mode == 2) {
                return new String[] {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), bucketName};
            } else {
                throw new IllegalArgumentException("not ONLY_IMAGE or ONLY_VIDEO");
            }
        }
    }
    private static class BucketMixSelection implements QuerySelection {
        private String bucketName;
        private String column = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME;

        public BucketMixSelection(String bucketName) {
            this.bucketName = bucketName;
            if ("/".equals(bucketName) && !StorageCompat.isLegacyStorage()) {
                column = MediaStore.MediaColumns.RELATIVE_PATH;
            }
        }
        @Override
        public String[] getProjection() {
            return MediaQuery.projection;
        }
        @Override
        public String getSelection() {
            // The media-type placeholders come first, then the name, matching the three arguments
            // returned below.
            return "("+MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE
                    + "=?) AND " + column + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        }
        @Override
        public String[] getSelectionArgs() {
            return new String[] {
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                    bucketName
            };
        }
    }
}
