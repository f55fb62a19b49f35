/*
 * Event carrying a public, mutable message string, which stays null when built with no argument.
 */
package com.zaltatro.ktv.android.event.model;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class MessageEvent extends BaseEvent{
    public String message;
    
    public MessageEvent(){
    	
    }

    public MessageEvent(String message) {
        this.message = message;
    }
}
