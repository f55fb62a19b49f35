package com.zaltatro.common.utils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.entity.UserData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 最近一次登录帐号的资料，序列化保存在应用 files 目录的 login_user_data 文件里，
 * 供自动登录与离线登录时读回
 */
public class recordOptionsHolder {

    private static File file() {
        return new File(KGCommonApplication.getContext().getFilesDir(), "login_user_data");
    }

    /** 没有保存过或文件损坏时返回 null */
    public static synchronized UserData loadUserData() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (UserData) in.readObject();
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static synchronized void saveUserData(UserData data) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(data);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static synchronized void clear() {
        file().delete();
    }
}
