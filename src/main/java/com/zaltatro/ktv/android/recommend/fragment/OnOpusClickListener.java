package com.zaltatro.ktv.android.recommend.fragment;

/**
 * A ranked opus row was tapped: the opus (id, name, hash) and its author's player id.
 */
public interface OnOpusClickListener {

    void onOpusClick(long opusId, String opusName, String opusHash, long playerId);
}
