/*
 * KtvEvent built by one of three constructors, each of which sets the inherited event code. One
 * stores a city name in obj, one a longitude/latitude pair, and one an integer error code.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.ktv.android.common.event.KtvEvent;

/**
 * 获取 经纬度 或者 定位信息 成功 or 失败 的 通知事件
 * 
 */
public class LocationNotifyEvent extends KtvEvent{
	public static final int TYPE_GET_CITY_NAME_SUCCESS = 1;
	public static final int TYPE_GET_LONGITUDE_LATITUDE = 2;
	public static final int TYPE_GET_FAIL =3;
	/**
	 * Set only by the two-double constructor; for the other event types both stay at 0.0.
	 */
	public double longitude,latitude;
	public int errorCode;

	public LocationNotifyEvent(String cityName){
		event = TYPE_GET_CITY_NAME_SUCCESS;
		this.obj =cityName;
	}
	public LocationNotifyEvent(double longitude,double latitude){
		event = TYPE_GET_LONGITUDE_LATITUDE;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public LocationNotifyEvent(int errorCode){
		event = TYPE_GET_FAIL;
		this.errorCode = errorCode;
	}
}
