package com.zaltatro.ktv.android.protocol.util;

import android.util.Base64;

import com.zaltatro.common.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 协议里压缩过的数据字段（如房间 socket 消息的 dataZip）：Base64 编码的 gzip 或 zlib 数据，解压成 UTF-8 文本。
 */
public class AppInfo2 {

    /**
     * 解压 dataZip，出错时返回 null。
     */
    public static String decodeZipData(String dataZip) {
        if (dataZip == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(dataZip, Base64.DEFAULT);
            boolean gzip = data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
            InputStream in = gzip ? new GZIPInputStream(new ByteArrayInputStream(data))
                    : new InflaterInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
