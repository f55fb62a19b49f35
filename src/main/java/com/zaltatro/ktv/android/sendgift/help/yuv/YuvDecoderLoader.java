/*
 * Loads the native YUV decoder libraries and remembers success in a static flag, so later calls
 * return at once. The synchronized method keeps concurrent callers from loading twice, and any
 * failure leaves the flag false so the next call retries.
 */
package com.zaltatro.ktv.android.sendgift.help.yuv;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.nativelib.NativeLibLoader;
import com.zaltatro.common.nativelib.NativeLibs;
import com.zaltatro.common.player.kugouplayer.LibraryManager;

public class YuvDecoderLoader {
    private static boolean loaded = false;

    public synchronized static boolean loadDecoder()
    {
        if (loaded)
        {
            return true;
        }
        try
        {
            LibraryManager.loadLibrary();
            NativeLibLoader.load(KGCommonApplication.getContext(), NativeLibs.LIB_MINI_YUV_DECODER);
            loaded = true;
        }
        // 捕获到该异常时说明了加载失败，无视掉就好了
        catch (Throwable e)
        {
            loaded = false;
        }
        return loaded;
    }
}
