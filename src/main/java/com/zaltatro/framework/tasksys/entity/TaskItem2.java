/*
 * Describes one task item by name, URL and hash, each set through its own setter with no checks.
 */
package com.zaltatro.framework.tasksys.entity;

public class TaskItem2 {

	private String name;
	private String url;
	private String hash;
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
}
