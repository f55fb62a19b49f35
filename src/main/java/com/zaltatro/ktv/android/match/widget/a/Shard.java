/*
 * Plain public-field holder for one fragment's position, size, kind, icon, color and origin point;
 * it has no behavior.
 */
package com.zaltatro.ktv.android.match.widget.a;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class Shard {

    public float x;  //碎片x坐标

    public int y;  //碎片y坐标

    public int size;  //碎片大小

    public int kind;

    public Drawable icon;
    public int color;

    public Point origin;
}
