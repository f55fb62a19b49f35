/*
 * Keeps one StreamBaseReader per integer key behind a process-wide singleton and forwards open,
 * read, seek, size and close calls to the reader under that key. open looks up the file length,
 * replaces any reader under the key with a fresh one and opens it. Later calls with the same key
 * use that reader until close releases and removes it.
 */
package com.zaltatro.ktv.framework.service;

import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.entity.FileInfo;
import com.zaltatro.common.player.kugouplayer.StreamBaseReader;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;

import java.util.HashMap;

public class StreamReaderManager
{
	private static volatile StreamReaderManager instance;
	private String filePath;
	/**
	 * A static map from caller-chosen key to reader, shared by all calls on the singleton.
	 */
	private static volatile HashMap<Integer, StreamBaseReader> readers = new HashMap<Integer, StreamBaseReader>();
	
	public static synchronized StreamReaderManager getInstance()
	{
		if (instance == null)
			instance = new StreamReaderManager();
		return instance;
	}
	
	private StreamReaderManager()
	{
	}
	
	private void releaseReader(final int i)
	{
		final StreamBaseReader r = getReader(i);
		if(r != null){
			r.release();
			readers.remove(i);
		}
	}
	
	private StreamBaseReader getReader(final int i)
	{
		return readers.get(i);
	}
	
	private int initReader(final long size, int key)
	{
		// Closing and releasing any reader left under the key first makes the lookup below always
		// miss, so each open stores a fresh StreamBaseReader.getInstance() result.
		close(key);
		StreamBaseReader reader = getReader(key);
		if (reader == null) {
			reader = StreamBaseReader.getInstance();
		}
		readers.put(key,reader);
		if (reader != null) {
			return reader.init(size);
		}
		return -1;
	}
	
	public int open(String path,final int key)
	{
		filePath = path;
		FileInfo localFileInifo = FileManager.getFileInfo(path);
		long len_;
		if (localFileInifo.hasSize()) {
			len_ = localFileInifo.getSize();
		} else {
			len_ = -1;
		}
		
		int initResult = initReader(len_, key);
		if (LogUtils.isDebug()) {
			LogUtils.debug("StreamBaseReaderImpl", "dev open initValue:" + initResult);
		}
		// Opening goes ahead when the size is unknown or init returned 0; for example, a known
		// length with init returning 1 leaves the fresh reader stored but unopened and returns -1.
		if (len_ == -1 || initResult == 0) {
			StreamBaseReader pPlayer = getReader(key);
			if(pPlayer != null)
				return pPlayer.open();
		}
		
		return -1;
	}
	
	public void close(final int key)
	{
		StreamBaseReader pPlayer = getReader(key);
		if (pPlayer != null) {
			pPlayer.close();
		}
		releaseReader(key);
	}
	
	public byte[] read(final int length,final int key)
	{
		StreamBaseReader pPlayer = getReader(key);
		if (pPlayer != null) {
			return pPlayer.read(length);
		}
		return null;
	}
	
	public long seek(final long offset,final int whence,final int key)
	{
		StreamBaseReader pPlayer = getReader(key);
		if (pPlayer != null) {
			return pPlayer.seek(offset,whence);
		}
		return -1;
	}
	
	public long size(final int key)
	{
		StreamBaseReader pPlayer = getReader(key);
		if (pPlayer != null) {
			return pPlayer.size();
		}
		// With no reader under the key, this falls back to the size of the path last passed to
		// open, whichever key that call used.
		return FileUtils.getFileSize(filePath);
	}
	
}
