package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.zaltatro.ktv.android.kroom.entity.StarMicInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveTypeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The star room's mic list update (socket message 50001) as the room's socket delegate reads it:
 * its dataZip field (Base64 of gzip or zlib data) or, without one, its plain data reaches the room
 * as the mic info.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomSocketDelegateTest {

    private static final String MICS = "{\"onMicNum\":2,\"userNum\":30}";

    @Test
    public void micListUpdateReachesTheRoomZippedOrPlain() throws Exception {
        final List<String> seen = new ArrayList<>();
        KRoomSocketDelegate socket = new KRoomSocketDelegate();
        socket.setListener(new LiveTypeCallback() {
            @Override
            public void onLiveTypeInfo(LiveTypeInfo info) {
                StarMicInfo mics = (StarMicInfo) info.data;
                seen.add(info.msg_type + " " + mics.getOnMicNum() + "/" + mics.getUserNum());
            }
        });
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        write(new GZIPOutputStream(gzip));
        socket.handleMessage("{\"msg_type\":50001,\"dataZip\":\"" + Base64.encodeToString(gzip.toByteArray(), Base64.NO_WRAP) + "\"}");
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        write(new DeflaterOutputStream(zlib));
        socket.handleMessage("{\"msg_type\":50001,\"dataZip\":\"" + Base64.encodeToString(zlib.toByteArray(), Base64.NO_WRAP) + "\"}");
        socket.handleMessage("{\"msg_type\":50001,\"data\":" + MICS + "}");
        assertEquals("[50001 2/30, 50001 2/30, 50001 2/30]", seen.toString());
    }

    private static void write(OutputStream out) throws Exception {
        out.write(MICS.getBytes("UTF-8"));
        out.close();
    }
}
