/*
 * Groups Invite entries under one header; items starts as an empty list.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import java.util.ArrayList;
import java.util.List;

public class InviteSection {
    public String header;
    public List<Invite> items=new ArrayList<>();
}
