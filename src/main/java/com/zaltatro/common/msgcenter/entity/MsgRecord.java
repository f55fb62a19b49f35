/*
 * Stores a message's id, creation time, title, url, count and resource as a plain mutable record,
 * with a getter and setter for each field and no checks or conversions.
 */
package com.zaltatro.common.msgcenter.entity;

public class MsgRecord
{
  /**
   * Fields left unset keep Java defaults: 0 for the numbers and null for title and url.
   */
  private long msgId;
  private long createTime;
  private String title;
  private String url;
  private int count;
  private int resource;

  public void setMsgId(long msgId)
  {
    this.msgId = msgId;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public long getMsgId() {
    return this.msgId;
  }

  public long getCreateTime() {
    return this.createTime;
  }

  public String getTitle() {
    return this.title;
  }

  public String getUrl() {
    return this.url;
  }

  public int getCount() {
    return this.count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setResource(int resource) {
    this.resource = resource;
  }

  public int getResource() {
    return this.resource;
  }
}
