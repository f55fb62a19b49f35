/*
 * Locates and reads the account data that another installed app leaves for one-tap login. The
 * integer metadata quick_login_version in that app's manifest picks the source. Version 1 reads a
 * base64 string from that app's shared preferences, version 2 tries the preferences and then a
 * file, and version 3 reads only the file; any other value yields an empty string. The file line
 * is passed through AccountCodec and AES decryption, with a key and IV cut from a StringCipher
 * result. Each reader catches its own exceptions instead of throwing them to the caller.
 */
package com.zaltatro.common.useraccount.app.quicklogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.FileStorageUtils;
import com.zaltatro.common.useraccount.utils.AccountCodec;
import com.zaltatro.common.useraccount.utils.UserAccountUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class QuickLoginUtil {

    /**
     * 解密帐号信息
     */

    private static String decryptAccount(String content) {
        String plainText = "";
        // Key and IV are the first and second 16 characters of the same StringCipher output, which
        // must be at least 32 characters long. These substring calls sit outside the try.
        String key = new StringCipher().encrypt("kugou_quick_aes").substring(0, 16);
        String iv = new StringCipher().encrypt("kugou_quick_aes").substring(16, 32);
        try {
            // Any decode or decryption failure is logged and leaves plainText empty.
            plainText = UserAccountUtils.aesDecrypt(AccountCodec.decode(content), "utf-8", key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    /**
     * 判断是否安装支持一键登录的酷狗音乐
     */
    public static boolean isQuickLoginInstalled() {
        return getQuickLoginVersion()>0;
    }
    /**
     * Reads the integer metadata entry from the other app's manifest. It returns 0 when the app is
     * not installed, has no metadata or has no such entry.
     */
    private static int getQuickLoginVersion(){
        int quickLoginVerion = 0;
        try{
            Bundle metaData = KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.zaltatro.android", PackageManager
                    .GET_META_DATA).metaData;
            quickLoginVerion = metaData == null ? 0 : metaData.getInt("quick_login_version", 0);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            quickLoginVerion = 0;
        }
        return quickLoginVerion;
    }

    /** 运营商一键登录可用：运营商 SDK 已预取到本机号码 */
    public static boolean isAvailable() {
        return !TextUtils.isEmpty(getPhoneNumber());
    }

    /** 运营商 SDK 预取的本机号码；这个构建里没有运营商的 SDK（外部登录服务），没有号码 */
    public static String getPhoneNumber() {
        return "";
    }

    /**
     * Example: version 2 with an empty preference value falls back to the file. Version 0 or 4
     * returns an empty string without reading anything.
     */
    public static String readAccountInfo() {
        int quickLoginAbility = getQuickLoginVersion();
        if (LogUtils.isDebug())
            LogUtils.debug("torahlog KugouQuickLoginUtil", "readAccountInfo - 酷狗一键登录版本:" + quickLoginAbility);
        String loginData = "";
        if (quickLoginAbility == 1) {
            loginData = readSharedPrefAccount();
        } else if (quickLoginAbility == 2) {
            loginData = readSharedPrefAccount();
            if (TextUtils.isEmpty(loginData)) {
                loginData = readFileAccount();
            }
        } else if (quickLoginAbility == 3) {
            loginData = readFileAccount();
        }
        return loginData;
    }

    /**
     * 从sharepreference中获取帐号信息
     */
    private  static String readSharedPrefAccount(){
        String account = "";
        try {
            Context context = KGCommonApplication.getContext().getApplicationContext();
            // MODE_MULTI_PROCESS below makes the platform reload the preference file rather than
            // reuse a cached copy, so recent writes by the other package are seen.
            Context otherContext = context.createPackageContext("com.zaltatro.android", Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences sp =  otherContext.getSharedPreferences("fanxing", Context.MODE_MULTI_PROCESS);
            account = sp.getString("fanxing", "");
            // The stored value is base64; if decoding throws, the error is logged and account
            // keeps the undecoded value.
            account = new String(Base64.decode(account,Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.error("torahlog",e);
        }
        return account;
    }

    /**
     * 从文件中获取帐号信息
     */
    public static String readFileAccount(){
        String encryptedInfo = "";
        // Looked up in the files directory that FileStorageUtils gives for this app's context.
        String path = FileStorageUtils.getFilesDirectoryPath(KGCommonApplication.getContext()) + "/kugou/quicklogin/";
        File file = new File(path + "quicklogin");
        BufferedReader br = null;
        try {
            try {
                br = new BufferedReader(new FileReader(file));
                // Only the first line is read. An empty file gives null, which isEmpty treats as
                // empty, so null is returned without decryption.
                encryptedInfo = br.readLine();
            } finally {
                if (br != null) {
                    br.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(encryptedInfo)){
            encryptedInfo = QuickLoginUtil.decryptAccount(encryptedInfo);
        }
        return encryptedInfo;
    }
}
