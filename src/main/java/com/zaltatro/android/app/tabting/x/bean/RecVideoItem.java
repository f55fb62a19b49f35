package com.zaltatro.android.app.tabting.x.bean;

import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;

import java.util.List;

/**
 * A card of MVs.
 */
public class RecVideoItem extends RecItem {
    public List<MvCardData> mvCards;

    public RecVideoItem(int type, String moduleName, List<MvCardData> mvCards) {
        super(type, moduleName);
        this.mvCards = mvCards;
    }
}
