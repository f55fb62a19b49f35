package com.zaltatro.ktv.android.kroom.support;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.android.app.msgchat.picture.DocumentUriUtils;
import com.lannefen.qmethod.pandoraex.c.e_2;

import java.io.File;

public class PhotoPickerUtils {
	
	public static final String cameraTempPath=KtvConfig.cacheDir+"CameraTemp.png";
	
	/** 打开相册插件 **/
	public static void openGallery(Fragment fragment, int requestCode){
		final Bundle bundle = new Bundle();
		bundle.putInt("RequestCode", requestCode);
		GalleryPicker.from(fragment)
				.setConfig(GalleryConfig.defaultConfig())
				.build()
				.startForResult(requestCode, bundle);
	}

	public static String getPathFromIntent(Context context,Intent data){
		String imagePath= null;
		// 如果是标准选择框，返回的数据包含URI
		Uri uri = data.getData();
		if(uri!=null){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
				// 如果是document类型的 uri, 则通过document id处理
				if (DocumentUriUtils.isExternalStorageDocument(uri)) {
					// 如果是外部存储，请直接使用
					String docId = DocumentsContract.getDocumentId(uri);
					String[] split = docId.split(":");
					String type = split[0];

					if ("primary".equalsIgnoreCase(type)) {
						imagePath = Environment.getExternalStorageDirectory() + File.separator + split[1];
					}

				} else if (DocumentUriUtils.isDownloadsDocument(uri)) {
					// 如果是下载文件
					String id = DocumentsContract.getDocumentId(uri);

					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

					imagePath = DocumentUriUtils.getDataColumn(context, contentUri, null, null);
				} else if (DocumentUriUtils.isMediaDocument(uri)) {
					// 如果是媒体文件

					String docId = DocumentsContract.getDocumentId(uri);
					String[] split = docId.split(":");
					String type = split[0];

					Uri contentUri = null;
					if ("image".equals(type)) {
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(type)) {
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(type)) {
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}


					imagePath = DocumentUriUtils.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
				}
			}else {
				String scheme = uri.getScheme();
				if (scheme == null)
					imagePath = uri.getPath();
				else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
					imagePath = uri.getPath();
				} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
					Cursor cursor = e_2.a(context.getContentResolver(),
							uri, new String[] {MediaStore.Images.ImageColumns.DATA }, null, null, null);
					if (null != cursor) {
						if (cursor.moveToFirst()) {
							int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
							if (index > -1) {
								imagePath = cursor.getString(index);
							}
						}
						cursor.close();
					}
				}
			}
		}
		return imagePath;
	}
}
