/*
 * Groups task items in a map keyed by string with an integer priority; the constructor stores the
 * caller's map as is.
 */
package com.zaltatro.framework.tasksys.entity;

import java.util.HashMap;

public class TaskGroup {

	private HashMap<String, TaskItem2> taskMap;
	private int priority;
	public TaskGroup(int priority, HashMap<String, TaskItem2> taskMap){
		this.taskMap = taskMap;
		this.priority = priority;
	}
}
