package com.zaltatro.common.useraccount.app;

/**
 * 首次登录的登录页（带from_first打开）：与{@link KgUserLoginAndRegActivity}相同，只是关闭时不发
 * 取消登录的广播。
 */
public class KgUserFirstLoginActivity extends KgUserLoginAndRegActivity {
}
