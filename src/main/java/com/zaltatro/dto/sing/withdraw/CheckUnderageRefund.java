/*
 * Holds an int kdou and a toast string with plain accessors. They default to 0 and null.
 */
package com.zaltatro.dto.sing.withdraw;

public class CheckUnderageRefund {
    private int kdou;
    private String toast;

    public int getKdou() {
        return kdou;
    }

    public void setKdou(int kdou) {
        this.kdou = kdou;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
