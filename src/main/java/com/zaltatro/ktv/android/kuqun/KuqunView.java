package com.zaltatro.ktv.android.kuqun;

import android.content.Context;

import com.zaltatro.android.kuqun.BaseKuqunComponent;
import com.zaltatro.android.kuqun.KuqunHost;

public class KuqunView extends BaseKuqunComponent {
    public KuqunView(Context context, KuqunHost outter) {
        this.context = context;
        this.host = outter;
    }
}
