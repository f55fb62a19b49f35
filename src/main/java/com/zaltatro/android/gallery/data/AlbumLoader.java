/*
 * Keeps an insertion-ordered, key-indexed set of media items with 1-based positions, remembers
 * which album is current, and builds the album list used for picking. loadAlbums puts the recent
 * album first, then one BucketMediaQuery per bucket, and fills the recent album's count and cover
 * as it goes. On legacy storage the selection asks for one grouped row per bucket with a COUNT(*)
 * column; otherwise every matching media row is read and grouped by name in code. The selection
 * mode from GalleryConfig decides whether images, videos or both are counted, and each MediaQuery
 * constructor reads it again.
 */
package com.zaltatro.android.gallery.data;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.android.gallery.util.StorageCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AlbumLoader {
    /**
     * Album list returned by loadAlbums; the recent album is added first, before any bucket.
     */
    private List<MediaQuery> albums = new ArrayList<>();
    /**
     * Keyed by MediaItem.getKey(); the LinkedHashMap keeps insertion order, which the stored
     * positions mirror.
     */
    private LinkedHashMap<String, IndexedItem> itemIndex = new LinkedHashMap<>();
    /**
     * Built with no count and no cover, which loadAlbums fills in; its constructor reads the
     * selection mode, so GalleryConfig must be set up before an AlbumLoader is created.
     */
    private MediaQuery recentAlbum = new RecentMediaQuery(0, null);
    /**
     * Until setCurrentAlbum is called, the current album is the recent album.
     */
    private MediaQuery currentAlbum = recentAlbum;

    public void addItem(MediaItem item) {
        // Positions are 1-based: the first item added gets 1, the third gets 3.
        itemIndex.put(item.getKey(), new IndexedItem(item, itemIndex.size() + 1));
    }

    public void removeItem(MediaItem item) {
        itemIndex.remove(item.getKey());
        // Renumber every remaining entry in map order so positions stay contiguous; with A=1, B=2,
        // C=3, removing B leaves A=1, C=2.
        int index = 0;
        for (IndexedItem value : itemIndex.values()) {
            index++;
            value.index = index;
        }
    }

    public List<MediaItem> getItems() {
        // A new list is built on each call, in insertion order, so callers can change it without
        // touching the index.
        List<MediaItem> items = new ArrayList<>();
        for (IndexedItem value : itemIndex.values()) {
            items.add(value.item);
        }
        return items;
    }

    public int size() {
        return itemIndex.size();
    }

    public MediaQuery getCurrentAlbum() {
        return currentAlbum;
    }

    public void setCurrentAlbum(MediaQuery currentAlbum) {
        this.currentAlbum = currentAlbum;
    }

    public boolean containsItem(MediaItem item) {
        // A null item is reported as absent rather than dereferenced.
        if (item != null) {
            return itemIndex.containsKey(item.getKey());
        }
        return false;
    }

    public int indexOfItem(MediaItem item) {
        if (item != null) {
            IndexedItem indexedItem = itemIndex.get(item.getKey());
            if (indexedItem != null) {
                return indexedItem.index;
            }
        }
        // 0 means null or not present, since real positions start at 1.
        return 0;
    }

    public List<MediaQuery> loadAlbums(Context context) {
        long start = SystemClock.elapsedRealtime();
        Cursor cursor = null;
        // On legacy storage the selection carries a GROUP BY, so each row is already one bucket;
        // otherwise grouping happens in the else branch.
        if (StorageCompat.isLegacyStorage()) {
            albums.add(recentAlbum);
            int mode = GalleryConfig.getInstance().getSelectionMode();
            QuerySelection albumQuerySelection = null;
            // Modes 3 and 5 count images and videos together; any other mode goes to
            // AlbumModeSelection, whose arguments throw unless the mode is 1 or 2.
            if (mode == 3 || mode == 5) {
                albumQuerySelection = new AllMediaSelection();
            } else {
                albumQuerySelection = new AlbumModeSelection(mode);
            }
            cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(context.getContentResolver(), GalleryConfig.QUERY_URI,
                    albumQuerySelection.getProjection(), albumQuerySelection.getSelection(),
                    albumQuerySelection.getSelectionArgs(), MediaStore.MediaColumns.DATE_TAKEN + " DESC"
                    );
            // With a null cursor the list holds only the recent album, with no count or cover, and
            // nothing is logged.
            if (cursor == null) {
                return albums;
            }

            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                // "cnt" is the COUNT(*) alias from the legacy projection, giving the bucket size
                // directly.
                int count = cursor.getInt(cursor.getColumnIndex("cnt"));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                // The sort argument asks for newest date taken first, so the first row's path
                // becomes the recent album's cover.
                if (recentAlbum.coverPath == null) {
                    recentAlbum.coverPath = path;
                }
                BucketMediaQuery bucketMediaQuery = new BucketMediaQuery(bucketName, count, path);
                albums.add(bucketMediaQuery);
                // The recent total is the sum of bucket counts: buckets of 5 and 3 give 8.
                recentAlbum.count += count;
            }
        } else {
            albums.add(recentAlbum);
            // Buckets are kept in first-seen order, so the bucket of the first row returned comes
            // first.
            LinkedHashMap<String, BucketMediaQuery> bucketMediaQueryMap = new LinkedHashMap<>();
            int mode = GalleryConfig.getInstance().getSelectionMode();
            QuerySelection albumQuerySelection = null;
            if (mode == 3 || mode == 5) {
                albumQuerySelection = new AllMediaSelection();
            } else {
                albumQuerySelection = new AlbumModeSelection(mode);
            }
            cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(context.getContentResolver(), GalleryConfig.QUERY_URI,
                    albumQuerySelection.getProjection(), albumQuerySelection.getSelection(),
                    albumQuerySelection.getSelectionArgs(), MediaStore.MediaColumns.DATE_TAKEN + " DESC");
            if (cursor == null) {
                return albums;
            }
            while (cursor.moveToNext()) {
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                String relativePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH));
                // A row with no bucket name is grouped under its relative path instead;
                // BucketMediaQuery switches its filter column to RELATIVE_PATH when that name is
                // "/".
                if (TextUtils.isEmpty(bucketDisplayName)) {
                    bucketDisplayName = relativePath;
                }
                BucketMediaQuery bucketMediaQuery = bucketMediaQueryMap.get(bucketDisplayName);
                if (bucketMediaQuery == null) {
                    bucketMediaQuery = new BucketMediaQuery(bucketDisplayName, 0, null);
                    bucketMediaQueryMap.put(bucketDisplayName, bucketMediaQuery);
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (recentAlbum.coverPath == null) {
                    recentAlbum.coverPath = path;
                }
                // The first row seen for a bucket supplies its cover.
                if (bucketMediaQuery.coverPath == null) {
                    bucketMediaQuery.coverPath = path;
                }
                // One row is one item here, so counts grow by one: rows in Camera, Camera,
                // Download give Camera 2, Download 1 and a recent total of 3.
                ++recentAlbum.count;
                ++bucketMediaQuery.count;
            }
            // Buckets go after the recent album, which was added first.
            albums.addAll(bucketMediaQueryMap.values());
        }

        // Reached only with a non-null cursor, since both branches return earlier on null.
        cursor.close();
        // Elapsed time uses the monotonic clock, so the logged duration is unaffected by
        // wall-clock changes.
        long duration = SystemClock.elapsedRealtime() - start;
        Log.d("Sam-PhotoSelect", "load album list: " + duration + "ms");
        return albums;
    }

    /**
     * Pairs an item with its 1-based position; removeItem rewrites index in place.
     */
    private static class IndexedItem {
        MediaItem item;
        int index;

        IndexedItem(MediaItem item, int index) {
            this.item = item;
            this.index = index;
        }
    }

    /**
     * Album-list selection for a single media type, used for modes other than 3 and 5.
     */
    private static class AlbumModeSelection implements QuerySelection {
        private final int mode;
        public AlbumModeSelection(int mode) {
            this.mode = mode;
        }

        @Override
        public String[] getProjection() {
            // The ternaries swap columns by storage kind: legacy gets MIME_TYPE, DATA and the
            // COUNT(*) AS cnt column loadAlbums reads, scoped storage gets RELATIVE_PATH,
            // MIME_TYPE and DATA, so DATA and MIME_TYPE are present either way.
            return new String[]{
                    MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                    StorageCompat.isLegacyStorage() ? MediaStore.MediaColumns.MIME_TYPE :
                            MediaStore.MediaColumns.RELATIVE_PATH,
                    StorageCompat.isLegacyStorage() ? MediaStore.MediaColumns.DATA :
                            MediaStore.MediaColumns.MIME_TYPE,
                    StorageCompat.isLegacyStorage() ? "COUNT(*) AS cnt" :
                            MediaStore.MediaColumns.DATA
            };
        }

        @Override
        public String getSelection() {
            // On legacy storage the appended text closes a parenthesis and opens one around
            // BUCKET_ID, so it forms valid SQL only if the provider wraps the selection in
            // parentheses; the result is one grouped row per bucket.
            return MediaStore.Files.FileColumns.MEDIA_TYPE+"=? AND "+ MediaStore.MediaColumns.SIZE+">0"
                    +(StorageCompat.isLegacyStorage()? ") GROUP BY (" + MediaStore.MediaColumns.BUCKET_ID:"");
        }

        @Override
        public String[] getSelectionArgs() {
            // Mode 2 selects videos and mode 1 images; any other mode throws when the arguments
            // are built.
            String mediaType = "";
            if (mode == 2) {
                mediaType = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            } else if (mode == 1) {
                mediaType = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            } else {
                throw new IllegalArgumentException("selection mode either ONLY_IMAGE or ONLY_VIDEO");
            }
            return new String[]{mediaType};
        }
    }

    /**
     * Album-list selection for images and videos together, used for modes 3 and 5.
     */
    private static class AllMediaSelection implements QuerySelection {
        @Override
        public String[] getProjection() {
            return new String[]{
                    MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                    StorageCompat.isLegacyStorage() ? MediaStore.MediaColumns.MIME_TYPE :
                            MediaStore.MediaColumns.RELATIVE_PATH,
                    StorageCompat.isLegacyStorage() ? MediaStore.MediaColumns.DATA :
                            MediaStore.MediaColumns.MIME_TYPE,
                    StorageCompat.isLegacyStorage() ? "COUNT(*) AS cnt" :
                            MediaStore.MediaColumns.DATA
            };
        }

        @Override
        public String getSelection() {
            // Two placeholders, filled with the image and video type codes in that order; the
            // legacy GROUP BY suffix works as in AlbumModeSelection.
            return "("+ MediaStore.Files.FileColumns.MEDIA_TYPE+"=? OR "+MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "
                    + MediaStore.MediaColumns.SIZE + ">0"
                    + (StorageCompat.isLegacyStorage()? ") GROUP BY (" + MediaStore.MediaColumns.BUCKET_ID:"");
        }

        @Override
        public String[] getSelectionArgs() {
            return new String[]{
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
            };
        }
    }

}
