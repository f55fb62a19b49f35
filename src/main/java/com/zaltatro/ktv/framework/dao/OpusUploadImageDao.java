package com.zaltatro.ktv.framework.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaltatro.ktv.framework.db.DatabaseManager;
import com.zaltatro.ktv.framework.db.DbTemplate;
import com.zaltatro.ktv.framework.common.entity.OpusUploadImage;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.localsong.ReservedBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the images chosen for a local song in ktv_opus_upload_img, one row per image linked by
 * localsong_id. saveImages writes a batch, and findByLocalSongId reads it back ordered by
 * selectedIndex. updateImgUrl sets imgUrl on rows that match a local path, and deleteByLocalSongId
 * clears a song's images. One lazily built instance shares a single DbTemplate.
 */
public class OpusUploadImageDao extends ReservedBase {

	/**
	 * Double-checked singleton; only the first caller's Context is used to open the database.
	 */
	private volatile static OpusUploadImageDao instance;
	
	private DbTemplate dbHelper;
	
	private static final DbTemplate.RowMapper<OpusUploadImage> cursorMapper = new DbTemplate.RowMapper<OpusUploadImage>() {

		@Override
		public OpusUploadImage mapRow(Cursor cursor, int rowNum) {
			OpusUploadImage uploadImage = new OpusUploadImage();
			uploadImage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			uploadImage.setLocalSongId(cursor.getInt(cursor.getColumnIndex("localsong_id")));
			uploadImage.setPath(cursor.getString(cursor.getColumnIndex("path")));
			uploadImage.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
			uploadImage.setSelectedIndex(cursor.getInt(cursor.getColumnIndex("selectedIndex")));
			uploadImage.setFromType(cursor.getInt(cursor.getColumnIndex("fromType")));
			uploadImage.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			return uploadImage;
		}
	};
	
	private OpusUploadImageDao(Context cxt){
		dbHelper = new DbTemplate(DatabaseManager.getInstance(cxt).getOpenHelper());
	}
	
	public static OpusUploadImageDao getInstance(Context context) {
		if (instance == null) {
			synchronized (OpusUploadImageDao.class) {
				if (instance == null) {
					instance = new OpusUploadImageDao(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns false only for a null or empty list, and true otherwise whatever insertAll does.
	 * Rows are appended without checking what is already stored for the song.
	 */
	public boolean saveImages(List<OpusUploadImage> list) {
		if(CollectionUtils.isEmpty(list)) {
			return false;
		}
		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
		for(OpusUploadImage uploadImage : list) {
			ContentValues contentValues = toContentValues(uploadImage);
			contentValuesList.add(contentValues);
		}
		dbHelper.insertAll("ktv_opus_upload_img", contentValuesList);
		return true;
	}
	
	public List<OpusUploadImage> findByLocalSongId(int localSongId) {
		// Sorted ascending by selectedIndex, so the image with index 0 comes first.
		String orderByDesc = " selectedIndex asc";
		return dbHelper.queryList(cursorMapper, "ktv_opus_upload_img", null, "localsong_id = ?", 
				new String[]{String.valueOf(localSongId)}, null, null, orderByDesc, null);
	}
	
	public boolean deleteByLocalSongId(int localSongId) {
		int row = dbHelper.delete("ktv_opus_upload_img", "localsong_id", String.valueOf(localSongId));
		return row > 0;
	}
	
	public boolean updateImgUrl(String path, String imgUrl) {
		ContentValues values = createImgUrlValues(imgUrl);
		// String.valueOf turns a null path into the text "null", which then becomes the value
		// matched. Returns true when at least one row changed.
		int row = dbHelper.update("ktv_opus_upload_img", "path", String.valueOf(path), values);
		return row > 0;
	}
	
	private ContentValues createImgUrlValues(String imgUrl) {
		ContentValues values = new ContentValues();
		values.put("imgUrl", imgUrl);
		return values;
	}
	
	/**
	 * Leaves out _id, so the table supplies it, and copies the other six mapped columns from the
	 * entity.
	 */
	private ContentValues toContentValues(OpusUploadImage uploadImage) {
		ContentValues values = new ContentValues();
		values.put("localsong_id", uploadImage.getLocalSongId());
		values.put("path", uploadImage.getPath());
		values.put("imgUrl", uploadImage.getImgUrl());
		values.put("selectedIndex", uploadImage.getSelectedIndex());
		values.put("fromType", uploadImage.getFromType());
		values.put("status", uploadImage.getStatus());
		return values;
	}
}
