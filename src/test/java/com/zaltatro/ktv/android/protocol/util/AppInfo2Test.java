package com.zaltatro.ktv.android.protocol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The room socket's dataZip field (mic list updates) arrives as Base64 of gzip or zlib data and
 * decodes to the JSON text; a payload that is not compressed decodes to null.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfo2Test {

    private static final String JSON = "{\"mic_list\":[{\"player_id\":12,\"nickname\":\"歌手\"}]}";

    @Test
    public void gzipAndZlibPayloadsDecodeToTheJson() throws Exception {
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = new GZIPOutputStream(gzip);
        gzipOut.write(JSON.getBytes("UTF-8"));
        gzipOut.close();
        assertEquals(JSON, AppInfo2.decodeZipData(Base64.encodeToString(gzip.toByteArray(), Base64.DEFAULT)));

        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        DeflaterOutputStream zlibOut = new DeflaterOutputStream(zlib);
        zlibOut.write(JSON.getBytes("UTF-8"));
        zlibOut.close();
        assertEquals(JSON, AppInfo2.decodeZipData(Base64.encodeToString(zlib.toByteArray(), Base64.NO_WRAP)));
    }

    @Test
    public void uncompressedPayloadGivesNull() {
        assertNull(AppInfo2.decodeZipData(Base64.encodeToString(JSON.getBytes(), Base64.DEFAULT)));
    }
}
