/*
 * BaseEvent carrying two android Points, one for a coin and one for a flower, both set by the
 * constructor.
 */
package com.zaltatro.ktv.android.kingpk.event;

import android.graphics.Point;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class DougeNewUserAwardEvent extends BaseEvent {
	public Point coinPoint;
	public Point flowerPoint;
	public DougeNewUserAwardEvent(Point coinPoint, Point flowerPoint){
		this.coinPoint = coinPoint;
		this.flowerPoint = flowerPoint;
	}
}
