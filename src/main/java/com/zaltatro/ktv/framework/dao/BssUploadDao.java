/*
 * Tracks resumable upload state for a file in the ktv_bssupload table, keyed by filePath.
 * insertUploadInfo creates the row, updateUploadInfo fills in host, upload id and hash, and
 * updatePartProgress records the part number and total length. findByFilePath reads the state back
 * so an upload can resume, resetUploadInfo blanks it so the upload starts over, and
 * deleteByFilePath removes it. All access goes through one DbTemplate built on the app's database
 * helper.
 */
package com.zaltatro.ktv.framework.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.database.wrapper.SqlDatabase;
import com.zaltatro.ktv.framework.db.DatabaseManager;
import com.zaltatro.ktv.framework.db.DbTemplate;
import com.zaltatro.ktv.framework.common.entity.BssUploadInfo;

/**
 * 保存作品上传的进度，用于图片等文件的断点传输
 */
public class BssUploadDao {
	/**
	 * Double-checked singleton: volatile keeps other threads from seeing a half-built instance,
	 * and only the Context of the first call is used to open the database.
	 */
	private volatile static BssUploadDao instance;

	private DbTemplate dbHelper;

	/**
	 * Maps a cursor row to a BssUploadInfo by column name, so the query must return all seven
	 * columns read here.
	 */
	private static final DbTemplate.RowMapper<BssUploadInfo> cursorMapper = new DbTemplate.RowMapper<BssUploadInfo>() {

		@Override
		public BssUploadInfo mapRow(Cursor cursor, int rowNum) {
			BssUploadInfo uploadInfo = new BssUploadInfo();
			uploadInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			uploadInfo.setFileHash(cursor.getString(cursor.getColumnIndex("fileHash")));
			uploadInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			uploadInfo.setUploadHost(cursor.getString(cursor.getColumnIndex("uploadHost")));
			uploadInfo.setUploadId(cursor.getString(cursor.getColumnIndex("uploadId")));
			uploadInfo.setPartNumber(cursor.getInt(cursor.getColumnIndex("partNumber")));
			uploadInfo.setTotalLength(cursor.getLong(cursor.getColumnIndex("totalLength")));

			return uploadInfo;
		}
	};

	private BssUploadDao(Context cxt) {
		dbHelper = new DbTemplate(DatabaseManager.getInstance(cxt).getOpenHelper());
	}

	public static BssUploadDao getInstance(Context context) {
		if (instance == null) {
			synchronized (BssUploadDao.class) {
				if (instance == null) {
					instance = new BssUploadDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Creates a row holding only filePath, so the other columns keep their defaults until the
	 * update methods run. It does not look for an existing row with the same path first. Returns
	 * true when the insert yields a positive row id.
	 */
	public boolean insertUploadInfo(String filePath){
		if(TextUtils.isEmpty(filePath))
			return false;
		SqlDatabase wdb = dbHelper.getDatabase(true);

		ContentValues values = new ContentValues();
		values.put("filePath", filePath);

		return wdb.insert("ktv_bssupload", null, values) > 0;
	}

	/**
	 * Matches on filePath, so it returns false until insertUploadInfo has created the row, and it
	 * changes every row with that path.
	 */
	public boolean updateUploadInfo(String filePath, String uploadHost, String uploadId, String fileHash){
		if(TextUtils.isEmpty(filePath))
			return false;
		SqlDatabase wdb = dbHelper.getDatabase(true);

		ContentValues values = new ContentValues();
		values.put("uploadHost", uploadHost);
		values.put("uploadId", uploadId);
		values.put("fileHash", fileHash);

		return wdb.update("ktv_bssupload", values, "filePath= ? ", new String[]{filePath}) > 0;
	}

	public boolean updatePartProgress(String filePath, int partNumber, long totalLength){
		if(TextUtils.isEmpty(filePath))
			return false;
		SqlDatabase wdb = dbHelper.getDatabase(true);

		ContentValues values = new ContentValues();
		values.put("partNumber", partNumber);
		values.put("totalLength", totalLength);

		return wdb.update("ktv_bssupload", values, "filePath= ? ", new String[]{filePath}) > 0;
	}

	public boolean resetUploadInfo(String filePath){
		if(TextUtils.isEmpty(filePath))
			return false;
		SqlDatabase wdb = dbHelper.getDatabase(true);

		// Writes empty strings and zeros instead of deleting, so the row remains and a later
		// findByFilePath returns blank state with partNumber 0.
		ContentValues values = new ContentValues();
		values.put("uploadHost","");
		values.put("uploadId","");
		values.put("fileHash","");
		values.put("partNumber", 0);
		values.put("totalLength", 0L);

		return wdb.update("ktv_bssupload", values, "filePath= ? ", new String[]{filePath}) > 0;
	}

	public BssUploadInfo findByFilePath(String filePath) {
		return dbHelper.queryOne(cursorMapper, "ktv_bssupload", null, "filePath = ? ", new String[] { filePath }, null, null, "", null);
	}

	public int deleteByFilePath(String filePath) {
		// Returns -1 for an empty path so callers can tell it apart from 0, which means no row
		// matched.
		if (StringUtils.isEmpty(filePath))
			return -1;
		int row = dbHelper.delete("ktv_bssupload", "filePath", filePath);
		return row;
	}

}
