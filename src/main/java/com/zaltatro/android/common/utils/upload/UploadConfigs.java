package com.zaltatro.android.common.utils.upload;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.StringUtils;

/**
 * Upload settings per business, read from the remote config: upload.NAME.host, upload.NAME.path_prefix
 * and upload.NAME.access_key.
 */
public class UploadConfigs {

    public static UploadConfig getConfig(String name) {
        MainConfigManager config = MainConfigManager.getInstance();
        return new UploadConfig(config.getString(new ConfigKey("upload." + name + ".host")),
                config.getString(new ConfigKey("upload." + name + ".path_prefix")),
                config.getString(new ConfigKey("upload." + name + ".access_key")));
    }

    public static class UploadConfig {
        private final String host;
        private final String pathPrefix;
        private final String accessKey;

        UploadConfig(String host, String pathPrefix, String accessKey) {
            this.host = host;
            this.pathPrefix = pathPrefix;
            this.accessKey = accessKey;
        }

        public boolean isValid() {
            return !StringUtils.isEmpty(host) && !StringUtils.isEmpty(accessKey);
        }

        public String getHost() {
            return host;
        }

        public String getPathPrefix() {
            return pathPrefix;
        }

        public String getAccessKey() {
            return accessKey;
        }
    }
}
