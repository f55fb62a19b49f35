package com.zaltatro.dto.sing.ads;

public class BuyTicket {
    private int status;

    public int getStatus() {
        return status;
    }

}
