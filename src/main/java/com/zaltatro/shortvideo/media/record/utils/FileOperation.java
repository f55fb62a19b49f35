/*
 * Writes raw PCM bytes to one fixed file, AudioPlayback.pcm in a Log folder on external storage,
 * which the constructor opens once. Call Write any number of times, then Close. Every error is
 * printed and swallowed, so callers never see a failure.
 */
package com.zaltatro.shortvideo.media.record.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperation {
	private String _SDCardPath = null;
	private String _LogFolderPath = "/Log/";
	private String _LogFilePath = null;
	
	private FileOutputStream _FileOutputStream = null;
	
	public FileOperation() {
		// This is null when storage is not mounted or not writable. The path then stays null, the
		// setup below throws inside the try, and the stream stays null, so Write does nothing.
		_SDCardPath = GetExternalStoragePath();
		if (null != _SDCardPath) {
			_LogFilePath = _SDCardPath + _LogFolderPath + "AudioPlayback.pcm";
		}
		
		try {
			CreateFile(_LogFilePath);
			// Opening without append mode truncates any earlier recording at this path.
			_FileOutputStream = new FileOutputStream(_LogFilePath);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void Write(byte[] pcmData) {
		try {
			if (null != _FileOutputStream) {
				_FileOutputStream.write(pcmData);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void Close() {
		if (null != _FileOutputStream) {
			try {
				_FileOutputStream.flush();
				_FileOutputStream.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the field makes a second Close a no-op and turns later Write calls into
			// no-ops.
			_FileOutputStream = null;
		}
	}
	
	private String GetExternalStoragePath() {
		boolean bSDCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (bSDCardExist && Environment.getExternalStorageDirectory().canWrite()) {
			return Environment.getExternalStorageDirectory().getPath();
		}else {
			return null;
		}
	}

	private void CreateFile(String path) throws IOException {
		File destDir = new File(path);
		
		if (!destDir.exists()) {
			IsFolderExists(path.substring(0, path.lastIndexOf("/")));
			destDir.delete();
			destDir.createNewFile();
		}
	}
	
	private boolean IsFolderExists(String strFolder) {
		File file = new File(strFolder);
		if (!file.exists()) {
			if (file.mkdir()) {
				return true;
			}else
				return false;
		}
		return true;
	}
}
