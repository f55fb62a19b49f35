package com.zaltatro.ktv.android.player.stream;

import android.text.TextUtils;

import com.zaltatro.android.zego.ZegoKuqunUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class ZegoPlayerManager {

    private static volatile HashMap<Integer, ZegoMediaPlayer> players = new HashMap<>();

    public static synchronized ZegoMediaPlayer getPlayer(int playerId) {
        ZegoMediaPlayer player = findPlayer(playerId);
        if (player == null) {
            player = new ZegoMediaPlayer();
            players.put(playerId, player);
            player.init(0, playerId);
        }
        return player;
    }

    private static ZegoMediaPlayer findPlayer(int playerId) {
        return players.get(playerId);
    }

    public static synchronized void releasePlayer(int playerId) {
        ZegoMediaPlayer player = findPlayer(playerId);
        if (player != null) {
            player.uninit();
        }
        players.remove(playerId);
    }

    public static void sendSideInfo(ZegoMediaSideInfo mediaSideInfo, int type, String info) {
        if (TextUtils.isEmpty(info) || mediaSideInfo == null) {
            return;
        }
        byte[] sideInfo = info.getBytes();
        int infoLength = sideInfo.length + 1 + 5;

        if (infoLength > 1024) {
            LogUtils.error("xyz ZegoKtvPlayerImpl2", "sendMediaSideInfo --- 设置info长度超长:" + info);
        } else {
            byte[] packsInfo = ZegoKuqunUtil.packageMediaSideInfo(type, sideInfo);
            mediaSideInfo.sendMediaSideInfo(packsInfo, infoLength, true, 0);
        }
    }

    public static RandomAccessFile createOutputFile(String basePath, String filename) {
        String filePath = basePath + File.separator + filename;
        if (LogUtils.isDebug()) {
            LogUtils.debug("ZegoMediaPlayerHelper", "getFileOutputStream filePath:" + filePath);
        }
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
            } else {
                file.delete();
            }
            RandomAccessFile os = new RandomAccessFile(file, "rw");
            return os;
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    public static short combineBytes(byte firstByte, byte secondByte) {
        return (short) ((secondByte << 8) & 0xFF00 | (firstByte & 0xFF));
    }

    public static RandomAccessFile openRandomAccessFile(String basePath, String filename) {
        String filePath = basePath + File.separator + filename;

        if (LogUtils.isDebug()) {
            LogUtils.debug("ZegoMediaPlayerHelper", "getRandomAccessFile filePath:" + filePath);
        }
        File file = null;
        try {
            file = new File(filePath);
            RandomAccessFile os = new RandomAccessFile(file, "r");
            return os;
        } catch (FileNotFoundException e) {
        }
        return null;
    }


    public static short addShortSaturated(short a, short b) {
        int result = a + b;
        if (result > Short.MAX_VALUE)
            result = Short.MAX_VALUE;
        else if (result < Short.MIN_VALUE)
            result = Short.MIN_VALUE;
        return (short) result;
    }
}
