/*
 * Loads the player's native libraries and runs the controller's native init, caching success in
 * one static flag shared by both synchronized entry points. Once the flag is true, either method
 * returns at once without touching native code; after a failure the next call retries.
 */
package com.dalvatec.common.player.coolshotplayer;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.library.LibraryLoader;
import com.zaltatro.common.library.NativeLibrary;

public class LibraryManager {
	//native lib是否加载
	private static boolean mLibraryLoadSuccess = false;

	/**
	 * Loads six libraries in the listed order and then calls PlayController.native_init; the flag
	 * turns true only if all seven calls complete.
	 */
	public static final synchronized boolean loadLibrary() {
		if(mLibraryLoadSuccess)
			return mLibraryLoadSuccess;
		try {
		    LibraryLoader.loadLibrary(( KGCommonApplication.getContext() ), NativeLibrary.LIB_FDK_AAC);
		    LibraryLoader.loadLibrary(( KGCommonApplication.getContext() ), NativeLibrary.LIB_OPENCORE_AMRNB);
            LibraryLoader.loadLibrary(( KGCommonApplication.getContext() ), NativeLibrary.LIB_RTMP);
            LibraryLoader.loadLibrary(( KGCommonApplication.getContext() ), NativeLibrary.LIB_X264);
            LibraryLoader.loadLibrary(( KGCommonApplication.getContext() ), NativeLibrary.LIB_SHINE);
            LibraryLoader.loadLibrary(( KGCommonApplication.getContext() ), NativeLibrary.LIB_FFMPEG);
            PlayController.native_init();
            mLibraryLoadSuccess = true;
		} catch(UnsatisfiedLinkError e) {
		    e.printStackTrace();
		    mLibraryLoadSuccess = false;
		} catch(Exception e) {
		    e.printStackTrace();
		    mLibraryLoadSuccess = false;
		}
		return mLibraryLoadSuccess;
	}

	public static final synchronized boolean nativeInit() {
		if(mLibraryLoadSuccess)
			return mLibraryLoadSuccess;
		
		try {
			// Only the init call runs here; an UnsatisfiedLinkError from it is not caught and
			// reaches the caller.
			PlayController.native_init();
			mLibraryLoadSuccess = true;
		} catch(Exception e) {
			;
		}
		
		return mLibraryLoadSuccess;
	}
}
