package com.alipay.codec.util;

import bootstrap.PartyPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class FileLineReader {

    static {
        PartyPlayer.init();
    }

    public static String readLines(String path, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;

        try {
            File file = new File(path, fileName);
            if (!file.exists()) {
                return null;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            if (bufferedReader == null) {
                return stringBuilder.toString();
            }
        } catch (Throwable t) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable ignored) {
                }
            }
            throw t;
        }

        try {
            bufferedReader.close();
        } catch (Throwable ignored) {
        }

        return stringBuilder.toString();
    }
}
