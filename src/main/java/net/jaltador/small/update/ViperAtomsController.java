package net.jaltador.small.update;

import com.zaltatro.common.utils.StringCipher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件安装包的登记与安装：开始下载时按地址登记，安装后去掉登记。
 * 插件模块都内置在应用里，没有要加载的东西，安装只校验安装包：MD5 与服务端给的不同时告诉监听（错误码 9）
 */
public class ViperAtomsController {

    public static final int ERROR_MD5_MISMATCH = 9;

    private static final Map<String, PluginInfo> registered = new HashMap<String, PluginInfo>();

    public static synchronized void register(String url, PluginInfo info) {
        registered.put(url, info);
    }

    public void install(String apkPath, PluginInfo info) {
        synchronized (ViperAtomsController.class) {
            registered.remove(info.url);
        }
        String md5 = StringCipher.computeFileHash(new File(apkPath));
        if (!md5.equalsIgnoreCase(info.md5) && info.listener != null) {
            info.listener.onError("插件校验失败", ERROR_MD5_MISMATCH);
        }
    }
}
