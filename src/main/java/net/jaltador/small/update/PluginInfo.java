package net.jaltador.small.update;

import com.zaltatro.common.filemanager.KGDownloadJob;

/**
 * 服务端给出的插件安装包：名字、版本、校验值、下载地址，以及下载的监听
 */
public class PluginInfo {

    public interface DownloadListener {
        /** 下载任务已创建；本地已有校验过的安装包时为 null（直接安装，不下载） */
        void onJobCreated(KGDownloadJob job);

        void onError(String msg, int code);
    }

    public String name;
    public int version;
    public String md5;
    public String hash;
    public int pluginId;
    public int publishId;
    public String url;
    public String type;
    public DownloadListener listener;
}
