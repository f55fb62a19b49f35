package com.zaltatro.shortvideo.media;

import android.content.Context;

import com.zaltatro.shortvideo.media.api.utils.JniUtils;

/**
 * The media effect entry of the application.
 */
public class MediaEffectEntry
{
    /** Log tag. */
    private static final String TAG = MediaEffectEntry.class.getSimpleName();

    /** The global Context of the application. */
    public static Context sAppContext;

    /**
     * Initialize the MediaEffectEntry of the meidaeffect.
     * @param context The application context
     */
    public static void init(Context context)
    {
        // Must run before anything uses sAppContext or the native libraries. The context is kept
        // for the life of the process.
        sAppContext = context;

        JniUtils.loadLibrarys();
    }
}
