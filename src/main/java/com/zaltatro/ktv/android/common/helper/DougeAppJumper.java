/*
 * Opens screens of an external app through a custom-scheme deep link. Each jump builds a query
 * string of a type code and parameters, and passes it to launchDouge, which appends it to
 * getScheme() and starts a VIEW intent bound to that package. Every launch is preceded by the
 * isDougeInstalled check and does nothing when the package is missing. One instance is shared
 * through getInstance and holds no per-call state. getDougeVersionCode reads the installed
 * package's version code, or -1 when it is unavailable.
 */
package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

public class DougeAppJumper {

    private String logTag = "JumpKtvAppHelper";
    /**
     * Created on the first getInstance call; the synchronized accessor keeps it to one instance
     * across threads.
     */
    private volatile static DougeAppJumper instance;

    public synchronized static DougeAppJumper getInstance() {
        if (instance == null) {
            instance = new DougeAppJumper();
        }
        return instance;
    }

    private DougeAppJumper() {

    }

    public void jumpToOpus(Context context, long opusid) {
        if (isDougeMissing(context)) return;
        String params = "type=0&opusid=" + opusid;
        launchDouge(context,params);
    }

    public void jumpToOpusRecord(Context context, SongInfo song, long opusId, String sg) {
        if (isDougeMissing(context)) return;
        StringBuffer params = new StringBuffer();
        params.append("type=23");
        params.append("&opusId=" + opusId);
        params.append("&opusHash=" + sg);
        // Only the song name is Uri-encoded here, so spaces or '&' in it cannot split the query;
        // the other values are appended as they are.
        params.append("&songName=" + Uri.encode(song.getSongName()));
        params.append("&songId=" + song.getSongId());
        params.append("&hashKey=" + song.getHashKey());
        params.append("&albumUrl=" + song.getAlbumURL());

        launchDouge(context,params.toString());
    }

    public void jumpToSquare(Context context) {
        if (isDougeMissing(context)) return;

        launchDouge(context,"type=21");
    }

    public boolean isDougeInstalled(Context context) {
        return DeviceUtils.isAppInstalled(context, "com.zaltatro.android.douge");
    }

    private boolean isDougeMissing(Context context) {
        return !isDougeInstalled(context);
    }

    public void jumpToJumpType(Context context, int jumpType) {
        if (isDougeMissing(context)) return;

        launchDouge(context,"type=28&jumpType=" + jumpType);
    }

    public void jumpToDefault(Context context){
        // Sends type=28&jumpType=0 and passes through the same installation check.
        jumpToJumpType(context, 0);
    }
    public void jumpToMain(Context context) {
        if (isDougeMissing(context)) return;

        launchDouge(context,"type=22");
    }

    public void jumpToSingPage(Context context){
        if (isDougeMissing(context)) return;

        launchDouge(context,"type=26");
    }

    /**
     * When the package is installed, both branches end in the same type=26 launch; when it is
     * missing, jumpToSingPage's own check returns without launching, whatever needBack is.
     */
    public void jumpWithFallback(Context context,int needBack){
        if(needBack == 0 && isDougeInstalled(context)){
            launchDouge(context,"type=26");
        }else{
            jumpToSingPage(context);
        }
    }

    public void jumpToUrl(Context context, String url) {
        if (isDougeMissing(context)) return;

        // The whole url is encoded, so its own '?', '&' and '=' stay inside the single url value.
        launchDouge(context,"type=12&url=" + Uri.encode(url));
    }

    public void jumpToSongOperation(Context context,long songid, long opusId, long isChorus,
                                    String operation) {
        if (isDougeMissing(context)) return;

        launchDouge(context, "type=1" +
                "&songid=" + songid +
                "&opusId=" + opusId +
                "&isChorus=" + isChorus +
                "&operation=" + operation);
    }

    public void jumpToPage27(Context context) {
        if (isDougeMissing(context)) return;

        launchDouge(context,"type=27");
    }

    public void jumpToDougeHome(Context context) {
        if (isDougeMissing(context)) return;

        // An empty string leaves the link as the bare scheme prefix with an empty query.
        launchDouge(context,"");
    }
    public void jumpToVideo(Context context,int videoId, int type) {
        if (isDougeMissing(context)) return;

        launchDouge(context,"type=19" +
                "&fromType=" + type +
                "&videoid=" + videoId);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and setPackage keeps
     * other apps from handling the link; any failure, such as no matching activity, is only logged
     * and the caller is not told.
     */
    private void launchDouge(Context context,String params){
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(android.net.Uri.parse(getScheme() + params));
            intent.setPackage("com.zaltatro.android.douge");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
    private String getScheme(){
        return "kugoudge://start.douge?";
    }

    public int getDougeVersionCode(Context context){
        // Stays -1 when the lookup returns null or throws; any exception is logged.
        int versionCode = -1;
        try{
            PackageInfo packageInfo = com.lannefen.qmethod.pandoraex.c.h.a(context.getPackageManager(), "com.zaltatro.android.douge", PackageManager.GET_CONFIGURATIONS);
            if(packageInfo != null){
                versionCode = packageInfo.versionCode;
            }
        }catch (Exception e){
            LogUtils.error(e);
        }

        return versionCode;
    }

    public static String helpUrl = "http://sing.example/sing7/static/staticPub/mobile/download/views/v2.html";

}
