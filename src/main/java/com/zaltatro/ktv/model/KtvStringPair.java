/*
 * Event payload carrying one key string and one value string in public mutable fields.
 */
package com.zaltatro.ktv.model;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class KtvStringPair extends BaseEvent {

	public String key;
	public String value;
	
	public KtvStringPair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
