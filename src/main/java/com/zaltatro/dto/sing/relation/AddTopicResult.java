/*
 * Result of adding a topic: an id, any banned words found and error text, with null-safe getters
 * for the last two.
 */
package com.zaltatro.dto.sing.relation;

import java.util.ArrayList;
import java.util.List;

public class AddTopicResult {
	private int topicId;
	private List<String> bannedWords;
	private String errorMsgs;
	
	public int getTopicId() {
		return topicId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	/**
	 * A null field yields a new empty list on each call, so items added to that returned list are
	 * not kept.
	 */
	public List<String> getBannedWords() {
		return bannedWords==null?new ArrayList<String>():bannedWords;
	}
	public void setBannedWords(List<String> bannedWords) {
		this.bannedWords = bannedWords;
	}
	/**
	 * Null becomes an empty string, so callers can show or test the message without a null check.
	 */
	public String getErrorMsgs() {
		return errorMsgs==null?"":errorMsgs;
	}
	public void setErrorMsgs(String errorMsgs) {
		this.errorMsgs = errorMsgs;
	}
	
}
