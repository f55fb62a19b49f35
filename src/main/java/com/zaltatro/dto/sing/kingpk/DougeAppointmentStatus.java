package com.zaltatro.dto.sing.kingpk;

public class DougeAppointmentStatus {
    private int status;

    public int getStatus() {
        return status;
    }

}
