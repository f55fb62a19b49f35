/*
 * Wraps a value with an integer state and mark; isReady is true only when state equals 1, so new
 * instances start not ready.
 */
package com.zaltatro.common.entity;

public class StatefulValue<T> {
  private int state = 0;
  private int mark;
  protected T value;

  public boolean isReady() {
    return state == 1;
  }

  public T getValue() {
    return this.value;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setMark(int mark) {
    this.mark = mark;
  }

  public void setValue(T value) {
    this.value = value;
  }
}
