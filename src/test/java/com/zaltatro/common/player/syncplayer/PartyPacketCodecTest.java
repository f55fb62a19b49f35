package com.zaltatro.common.player.syncplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PartyPacketCodecTest {

    @Test
    public void syncPairDecodesWhatEncodeSyncPairWrites() {
        PartyPacketCodec.SyncPairPacket pair = new PartyPacketCodec.SyncPairPacket();
        pair.first = 1234567890123L;
        pair.second = 42;
        PartyPacketCodec.SyncPairPacket decoded = PartyPacketCodec.decodeSyncPair(PartyPacketCodec.encodeSyncPair(pair), 0);
        assertEquals(1234567890123L, decoded.first);
        assertEquals(42, decoded.second);
    }
}
