package com.zaltatro.android.useraccount;

/**
 * 实名认证输入检查：姓名只能是中文（可含间隔号“·”），身份证号只能是数字和字母 x。
 */
public class IdentityInputChecker {

    public static boolean hasInvalidNameChars(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '·' && Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasInvalidIdChars(String id) {
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (!(c >= '0' && c <= '9') && c != 'x' && c != 'X') {
                return true;
            }
        }
        return false;
    }
}
