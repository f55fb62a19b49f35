package com.zaltatro.dto.sing.news;

public class ApplyMessageList {
    private boolean messages;
    private int hasNext;

    public boolean getMessages() {
        return messages;
    }

    public int getHasNext() {
        return hasNext;
    }

}
