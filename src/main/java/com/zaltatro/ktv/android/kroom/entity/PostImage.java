/*
 * Plain holder for an image's name, URL and hash.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class PostImage {

    public String name;

    public String url;

    public String hash;
}
