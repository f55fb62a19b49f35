/*
 * Holds the shared settings of an image save, runs the common steps, and leaves the actual write
 * to a subclass's writeImage. The nested Builder collects options and chooses the subclass: a
 * custom path selects MediaStoreImageSaver, and anything else selects FileImageSaver. build copies
 * every option onto the saver's private fields and adds the file name's extension. save rejects a
 * null or recycled bitmap, prunes the target folder when a limit is set, then calls writeImage
 * with the stored name, quality and MIME type. Both subclasses report back through SaveResult.
 */
package com.zaltatro.common.filemanager.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.filemanager.MediaStoreImageUtils;

public abstract class    ImageSaver {
    private int quality = 100;
    private String mimeType = "image/png";
    private String fileName = "default";
    private String directory;
    private String tag;
    private String note;
    private int downloadLimit = 0;
    private boolean overwrite;
    private boolean publicFlag;
    private boolean useCustomPath;
    private boolean useFileProvider;
    private boolean scanMedia;

    /**
     * Fails fast, before any disk work, when the bitmap can't be compressed, and that failure
     * counts as retryable.
     */
    public SaveResult save(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return SaveResult.failure("bitmap is null or recycled");
        }
        // Pruning runs before the write, and a limit of zero or less skips it; the directory and
        // limit are passed to MediaStoreImageUtils unchanged.
        if (downloadLimit > 0) {
            MediaStoreImageUtils.deleteImagesInRelativePath(context, this.directory, this.downloadLimit);
        }
        return writeImage(context, bitmap, this.fileName, this.quality, this.mimeType);
    }

    protected boolean isPublic() {
        return this.publicFlag;
    }

    protected boolean isUseFileProvider() {
        return this.useFileProvider;
    }

    protected String getDirectory() {
        return this.directory;
    }

    /**
     * Subclasses do the write and build the outcome; save calls this only with a live,
     * non-recycled bitmap.
     */
    protected abstract SaveResult writeImage(Context context, Bitmap bitmap, String fileName, int quality, String mimeType);

    public static class Builder {
        private int quality = 100;
        private int downloadLimit = 0;
        private String mimeType = "image/png";
        private String fileName = "default";
        private boolean overwrite;
        private boolean publicFlag;
        private boolean useCustomPath;
        private boolean useFileProvider;
        private boolean scanMedia;
        private String customPath;
        private String tag;
        private String note;

        public Builder useJpeg() {
            this.mimeType = "image/jpeg";
            return this;
        }

        public Builder setCustomPath(String path) {
            this.useCustomPath = true;
            this.customPath = path;
            return this;
        }

        public Builder setFileName(String name) {
            this.fileName = name;
            return this;
        }

        public ImageSaver build() {
            ImageSaver saver;
            // setCustomPath is the only builder method that turns this on, so a custom path always
            // yields the MediaStore-based saver.
            if (useCustomPath) {
                saver = new MediaStoreImageSaver();
            } else {
                saver = new FileImageSaver();
            }
            saver.downloadLimit = downloadLimit;
            saver.overwrite = overwrite;
            saver.useCustomPath = useCustomPath;
            saver.useFileProvider = useFileProvider;
            saver.quality = quality;
            saver.publicFlag = publicFlag;
            saver.scanMedia = scanMedia;
            saver.mimeType = mimeType;
            // The stored name already carries its extension, so with the defaults writeImage
            // receives "default.png".
            saver.fileName = appendExtension(this.fileName, mimeType);
            // The directory comes only from the custom path and stays null when none was given.
            saver.directory = this.customPath;
            saver.tag = tag;
            saver.note = note;
            return saver;
        }

        /**
         * Adds an extension only when the name ends in neither .jpg nor .png. For example, "cover"
         * with image/jpeg gives "cover.jpg" and with image/png gives "cover.png", while
         * "cover.png" stays as it is even for JPEG. An empty name gets no extension and stays
         * empty.
         */
        private static String appendExtension(String fileName, String mimeType) {
            String ext = "";
            if (!TextUtils.isEmpty(fileName)) {
                if (fileName.endsWith(".jpg") || fileName.endsWith(".png")) {
                    ext = "";
                } else {
                    ext = "image/jpeg".equals(mimeType) ? ".jpg" : ".png";
                }
            }
            return fileName + ext;
        }
    }

    /**
     * Outcome of one save: a path and Uri on success, or a message and retry flag on failure.
     */
    public static class SaveResult {
        private boolean success;
        private String path;
        private String message;
        private boolean retryable;
        private Uri uri;

        public static SaveResult success(String path, Uri uri) {
            SaveResult result = new SaveResult();
            result.success = true;
            result.path = path;
            result.uri = uri;
            return result;
        }

        /**
         * Failures made through this overload are always retryable.
         */
        public static SaveResult failure(String error) {
            return failure(error, true);
        }

        public static SaveResult failure(String error, boolean isRetryable) {
            SaveResult result = new SaveResult();
            result.success = false;
            result.message = error;
            result.retryable = isRetryable;
            return result;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public String getPath() {
            return this.path;
        }
    }
}
