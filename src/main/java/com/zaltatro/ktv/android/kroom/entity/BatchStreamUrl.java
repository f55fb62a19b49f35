/*
 * Pairs one stream id with its array of RTMP addresses inside a batch result.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class BatchStreamUrl {
    public String streamid;
    public String[] rtmp_url;
}
