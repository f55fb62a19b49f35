package com.zaltatro.ktv.android.live.enitity;

/**
 * K房开房的实名认证开关：check 为 1 时开房前要查实名状态，skip 为 1 时没实名也可以跳过。
 */
public class RealAuthSwitch {

    public int check;
    public int skip;
}
