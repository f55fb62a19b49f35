package com.zaltatro.ktv.android.album.manager;

import com.zaltatro.ktv.android.album.entity.AlbumPhoto;

import java.util.ArrayList;

/**
 * 交给看图页的一组已选照片和从哪一张开始看。
 */
public class ImageSelectionStore {

    private static ImageSelectionStore instance;

    private ArrayList<AlbumPhoto> images = new ArrayList<>();
    private int currentIndex;

    public static synchronized ImageSelectionStore getInstance() {
        if (instance == null) {
            instance = new ImageSelectionStore();
        }
        return instance;
    }

    public void setImages(ArrayList<AlbumPhoto> images) {
        this.images = images == null ? new ArrayList<AlbumPhoto>() : new ArrayList<>(images);
    }

    public ArrayList<AlbumPhoto> getImages() {
        return images;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
