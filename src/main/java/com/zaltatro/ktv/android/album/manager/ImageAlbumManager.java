package com.zaltatro.ktv.android.album.manager;

import com.zaltatro.ktv.android.album.entity.AlbumPhoto;

import java.util.ArrayList;

/**
 * 选图时的已选照片（按选中先后）：打开相册页前由选图处放入当前选择，相册页里勾选、取消。
 */
public class ImageAlbumManager {

    private static ImageAlbumManager instance;

    private final ArrayList<AlbumPhoto> selected = new ArrayList<>();

    public static synchronized ImageAlbumManager getInstance() {
        if (instance == null) {
            instance = new ImageAlbumManager();
        }
        return instance;
    }

    public void clearSelected() {
        selected.clear();
    }

    public void addSelected(AlbumPhoto photo) {
        if (photo != null && indexOf(photo.path) < 0) {
            selected.add(photo);
        }
    }

    public void removeSelected(String path) {
        int index = indexOf(path);
        if (index >= 0) {
            selected.remove(index);
        }
    }

    public boolean isSelected(String path) {
        return indexOf(path) >= 0;
    }

    public ArrayList<AlbumPhoto> getSelected() {
        return new ArrayList<>(selected);
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            String p = selected.get(i).path;
            if (p != null && p.equals(path)) {
                return i;
            }
        }
        return -1;
    }
}
