package com.zaltatro.dto.sing.main;

public class EncodingStatusinfo {
    private int encodingType;
    private int decodingType;

    public int getEncodingType() {
        return encodingType;
    }

    public int getDecodingType() {
        return decodingType;
    }

}
