/*
 * Listener for download events keyed by URL; each callback body is empty, so a subclass overrides
 * only the events it needs.
 */
package com.zaltatro.ktv.android.recordapiimpl.protocol;

public class SimpleDownloadListener
{
    public void onStart(String url)
    {
    }

    public void onProgress(String url, int progress)
    {
    }

    public void onComplete(String url, String filePath)
    {
    }

    public void onError(String url, int errorCode)
    {
    }

    public void onStop(String url)
    {
    }
}
