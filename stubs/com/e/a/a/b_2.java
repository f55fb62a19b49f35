package com.e.a.a;

/**
 * Stand-in for the channel packer's channel info (the packer library is not served by a package
 * registry; its reader is c_2 here): the channel name.
 */
public class b_2 {
    private final String channel;

    public b_2(String channel) {
        this.channel = channel;
    }

    /** The channel name. */
    public String a() {
        return channel;
    }
}
