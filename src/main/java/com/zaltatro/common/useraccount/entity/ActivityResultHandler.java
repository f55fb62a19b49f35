package com.zaltatro.common.useraccount.entity;

import android.content.Intent;

/**
 * 登录页所在的 Activity 把 onActivityResult 转给登录视图 (如第三方授权页的结果)。
 */
public interface ActivityResultHandler {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
