package com.zaltatro.ktv.android.common.user;

import android.os.Bundle;

/**
 * 放在“我的”标签里的个人页：容器把参数（如 personalInfo）交给它，而不是通过 Fragment.setArguments
 */
public interface UserTabPage {

    void setFragmentArguments(Bundle bundle);
}
