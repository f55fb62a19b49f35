/*
 * Defines what a tip must supply: the view to display and a Rect from alignTypeOfMargin, together
 * with a set of integer alignment constants.
 */
package com.zaltatro.ktv.android.common.widget.guide;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public abstract class Tip {

    /**
     * Four groups of four constants cover the top, bottom, left and right edges; the values are
     * distinct (1 to 8, then 11 to 18), so a single int names one choice.
     */
    public static final int TIP_TOP_HOLE_TOP = 0x0001;
    public static final int TIP_TOP_HOLE_BOTTOM = 0x0002;
    public static final int TIP_TOP_PARENT_TOP = 0x0003;
    public static final int TIP_TOP_PARENT_BOTTOM = 0x0004;

    public static final int TIP_BOTTOM_HOLE_BOTTOM = 0x0005;
    public static final int TIP_BOTTOM_HOLE_TOP = 0x0006;
    public static final int TIP_BOTTOM_PARENT_BOTTOM = 0x0007;
    public static final int TIP_BOTTOM_PARENT_TOP = 0x0008;

    public static final int TIP_LEFT_HOLE_LEFT = 11;
    public static final int TIP_LEFT_HOLE_RIGHT = 12;
    public static final int TIP_LEFT_PARENT_LEFT = 13;
    public static final int TIP_LEFT_PARENT_RIGHT = 14;

    public static final int TIP_RIGHT_HOLE_RIGHT = 15;
    public static final int TIP_RIGHT_HOLE_LEFT = 16;
    public static final int TIP_RIGHT_PARENT_RIGHT = 17;
    public static final int TIP_RIGHT_PARENT_LEFT = 18;

    public abstract Rect alignTypeOfMargin();

    /**
     * The view which will be displayed as a tip view.
     *
     * @param parent the parent view of the tip
     */
    public abstract View getView(ViewGroup parent);

}
