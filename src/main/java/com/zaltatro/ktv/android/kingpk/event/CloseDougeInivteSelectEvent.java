/*
 * Empty event class with no fields or parent type, so its type alone is the signal.
 */
package com.zaltatro.ktv.android.kingpk.event;

public class CloseDougeInivteSelectEvent {
}
