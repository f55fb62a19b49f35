package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class DougeDialogBanner {
    private int type;
    // the banner items (was boolean: the dialog's banners never reached it)
    private List<DialogBannerItem> list;

    public int getType() {
        return type;
    }

    public List<DialogBannerItem> getList() {
        return list;
    }

}
