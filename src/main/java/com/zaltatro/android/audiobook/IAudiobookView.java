package com.zaltatro.android.audiobook;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 有声书的页面：给出自己的页面对象。
 */
public interface IAudiobookView {
    DelegateFragment getDelegateFragment();
}
