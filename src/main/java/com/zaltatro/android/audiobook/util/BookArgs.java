package com.zaltatro.android.audiobook.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.android.audiobook.entity.AudiobookCategoryModel;

/**
 * 有声书页面之间传的参数名，以及打开专辑页的参数。本应用没有有声书专辑页：参数照样备好，不打开页面
 * （与 MsgNotifyClickHandler.openAlbum 相同）。
 */
public class BookArgs {
    /** the category main page hands a tab its tag under its own category keys */
    public static final String KEY_TAG_ID = com.zaltatro.android.audiobook.constant.AudiobookKeys.KEY_CATEGORY_ID;
    public static final String KEY_TAG_NAME = com.zaltatro.android.audiobook.constant.AudiobookKeys.KEY_CATEGORY_NAME;
    public static final String KEY_VIP_MODE = "key_vip_mode";
    public static final String KEY_ALBUM_ID = "albumid";
    public static final String KEY_IDENTIFIER = "key_identifier";

    public static Bundle openAlbum(Fragment fragment, AudiobookCategoryModel.CategoryAlbumsBean album) {
        return openAlbumById(fragment, album.getAlbum_id(), null);
    }

    public static Bundle openAlbumById(Fragment fragment, int albumId, String sourcePath) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ALBUM_ID, albumId);
        if (sourcePath != null) {
            bundle.putString(KEY_IDENTIFIER, sourcePath);
        }
        return bundle;
    }
}
