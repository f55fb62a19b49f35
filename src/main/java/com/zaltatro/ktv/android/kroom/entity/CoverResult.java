/*
 * Carries a page of cover pictures along with the total count and the number returned in this
 * response.
 */
package com.zaltatro.ktv.android.kroom.entity;

import java.util.ArrayList;
import java.util.List;

public class CoverResult {

    /**
     * Starts as an empty list, so reading it is safe until something assigns null.
     */
    public List<CoverPictureInfo> cover_list = new ArrayList<CoverPictureInfo>();// 封面列表
    public int total_num;
    public int return_num;

}
