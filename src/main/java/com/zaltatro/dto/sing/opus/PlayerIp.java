package com.zaltatro.dto.sing.opus;

public class PlayerIp {
    private String province;

    public String getProvince() {
        return province;
    }

}
