package com.zaltatro.android.useraccount.view;

import android.view.KeyEvent;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;

/**
 * 账号的网页页面（账号安全、申诉等 H5）。网页可以让它在返回键时不关闭（setNotClose）：这时返回只在网页里后退，
 * 网页退到头也留在这页，由网页自己决定何时关。
 */
public class UserAccountFragment extends KGFelxoWebFragment {

    private boolean notClose;

    public void setNotClose(boolean notClose) {
        this.notClose = notClose;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页页面的返回键退到头会关闭页面，不关闭时先在这里接住
        if (keyCode == KeyEvent.KEYCODE_BACK && notClose) {
            tryGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
