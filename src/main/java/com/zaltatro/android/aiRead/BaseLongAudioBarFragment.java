package com.zaltatro.android.aiRead;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 长音频（有声书、听书）页面的基类：页面由委托组成，底部显示长音频播放栏。
 */
public class BaseLongAudioBarFragment extends DelegateFragment {
}
