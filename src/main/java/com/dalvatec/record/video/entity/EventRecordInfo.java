/*
 * Plain pair of an event id and its value string.
 */
package com.dalvatec.record.video.entity;

public class EventRecordInfo {
	public String value;
	public String event_id;
}
