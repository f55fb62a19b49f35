package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * Data part of the grab-mic reply. Only delay_time is kept, as in the sample.
 */
public class KRoomGrabMicResult {
    /**
     "code": 200,
     "data": {
     "delay_time": 5
     },
     "msg": ""
     */
    public int delay_time;
}
