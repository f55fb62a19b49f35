/*
 * BaseEvent subclass carrying one android Point, coinPoint; the constructor stores the reference
 * it is given in a public field.
 */
package com.zaltatro.ktv.android.kingpk.event;

import android.graphics.Point;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class DougeAwardGoldenIconEvent extends BaseEvent {
	public Point coinPoint;
	public DougeAwardGoldenIconEvent(Point coinPoint){
		this.coinPoint = coinPoint;
	}
}
