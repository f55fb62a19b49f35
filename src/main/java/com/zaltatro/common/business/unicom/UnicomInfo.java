package com.zaltatro.common.business.unicom;

/**
 * 开通了联通免流量的手机号（数字；没有时 0）。
 */
public class UnicomInfo {

    private static final UnicomInfo INSTANCE = new UnicomInfo();

    public static UnicomInfo getInstance() {
        return INSTANCE;
    }

    public long getPhoneNumber() {
        String phone = UnicomManager.getSavedPhoneNum();
        try {
            return phone == null || phone.isEmpty() ? 0 : Long.parseLong(phone);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
