package com.zaltatro.framework.hack.sandbox;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Reads the sensitive data that the permission targets guard: contacts through the content
 * resolver, phone identifiers from the system's TelephonyManager. An identifier that the device
 * does not give out (no telephony, or refused to this app) reads as null.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class SandBoxStrategy {
    private static final SandBoxStrategy INSTANCE = new SandBoxStrategy();

    public static SandBoxStrategy get() {
        return INSTANCE;
    }

    public Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    private interface Reader {
        String read(TelephonyManager tm);
    }

    private static String read(Reader reader) {
        Context context = KGCommonApplication.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            return reader.read(tm);
        } catch (SecurityException | UnsupportedOperationException e) {
            return null;
        }
    }

    public String getDeviceId() {
        return read(tm -> tm.getDeviceId());
    }

    public String getImei() {
        return read(tm -> tm.getImei());
    }

    public String getImei(int slotIndex) {
        return read(tm -> tm.getImei(slotIndex));
    }

    public String getMeid() {
        return read(tm -> tm.getMeid());
    }

    public String getMeid(int slotIndex) {
        return read(tm -> tm.getMeid(slotIndex));
    }

    public String getNai() {
        return read(tm -> tm.getNai());
    }

    public String getSimSerialNumber() {
        return read(tm -> tm.getSimSerialNumber());
    }

    public String getSubscriberId() {
        return read(tm -> tm.getSubscriberId());
    }

    public String getVoiceMailNumber() {
        return read(tm -> tm.getVoiceMailNumber());
    }

    public String getLine1Number() {
        return read(tm -> tm.getLine1Number());
    }
}
