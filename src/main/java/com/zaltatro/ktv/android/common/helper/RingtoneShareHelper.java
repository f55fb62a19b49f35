/*
 * Hands a song to a separate ringtone app, or to a web page when that app cannot be launched.
 * shareToRingtone picks the path. When the app is installed and the device model is allowed,
 * launchRingtoneApp starts its activity by explicit component with song extras. Otherwise the song
 * fields are written as JSON to a file on a background thread, and the scene's push page opens
 * through ActivityJumper. The scene chooses both the page URL and the analytics event, which is
 * reported with value 2 for the app path and 1 for the page path.
 */
package com.zaltatro.ktv.android.common.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.framework.common.utils.CacheDirInitializer;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;

import org.json.JSONObject;

public class RingtoneShareHelper {


    /**
     * Mode values, also sent as the strings "1" and "2" under nav_page_to.
     */
    public static int modePlayWithUrl = 1;
    public static int modePlayNoUrl = 2;
    /**
     * Scene values that getRingUrl and getRingPage compare against; any other value falls back to
     * the play scene.
     */
    public static int scenePlay=1;
    public static int sceneMid=2;
    public static int sceneSearch=3;


    private static String ringShareDir = StoragePaths.kugouDougeDir + "/KugouRing_share/";
    private static String ringActivityClass = "com.zaltatro.android.ringtone.activity.WecomeActivity";
    public static String ringPushUrl1 = "https://ring.example/m/app/push/PSing_1.html";
    public static String ringPushUrl2 = "https://ring.example/m/app/push/PSing_2.html";
    public static String ringPushUrl3 = "https://ring.example/m/app/push/PSing_3.html";



    public static void openPushPage(String ringUrl,String content){
        // Only content is encoded; ringUrl is used as given and must carry no query of its own,
        // since '?content=' is appended to it.
        ActivityJumper.openUrl(ringUrl + "?content="+Uri.encode(content),true);
    }

    public static void shareToRingtone(Context context, String songUrl, String songName, String singerName,int scene) {
        String deviceName = DeviceUtils.getDeviceModel();
        boolean isOppoR11=false;

        // an unknown model is treated like an OPPO R11: no direct launch
        if (deviceName != null && !deviceName.toUpperCase().contains("OPPO R11")) {
        }else {
            isOppoR11=true;
        }


        boolean isRingtoneInstalled = DeviceUtils.isAppInstalled(context, "com.zaltatro.android.ringtone");
        // An unknown (null) model or the excluded model takes the page path even when the app is
        // installed.
        if (isRingtoneInstalled&&!isOppoR11) {
            // An empty songUrl selects modePlayNoUrl, so no song_url extra is sent.
            if (TextUtils.isEmpty(songUrl)) {
                launchRingtoneApp(context, ringActivityClass, getRingUrl(scene), modePlayNoUrl, songUrl, songName, singerName);
            } else {
                launchRingtoneApp(context, ringActivityClass, getRingUrl(scene), modePlayWithUrl, songUrl, songName, singerName);
            }
            UmsAgent.trackEventWithValue(context, getRingPage(scene),"2");
        } else {
            String data;
            if (TextUtils.isEmpty(songUrl)) {
                data = buildNavJson(String.valueOf(modePlayNoUrl), songUrl, songName, singerName);
            } else {
                data = buildNavJson(String.valueOf(modePlayWithUrl), songUrl, songName, singerName);
            }
            // The file write runs off the calling thread, and the page opens right after without
            // waiting for it.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    saveNavData(context, data);
                }
            });
            openPushPage(getRingUrl(scene), songName);

            UmsAgent.trackEventWithValue(context,getRingPage(scene),"1");

        }

    }

    /**
     * 跳转到铃声
     */
    private static void launchRingtoneApp(Context context, String activity, String pushurl, int mode, String songUrl, String songName, String singerName) {
        // source_type is set on every launch. The nav extras follow the mode, and modePlayWithUrl
        // with an empty songUrl adds none of them.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.zaltatro.android.ringtone", activity));
        intent.putExtra("source_type", "1");
        try {
            // If no activity resolves, or any Throwable occurs, the user is sent to pushurl
            // instead.
            if (intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                if (mode == modePlayWithUrl && !TextUtils.isEmpty(songUrl)) {
                    intent.putExtra("nav_page_to", String.valueOf(modePlayWithUrl));
                    intent.putExtra("song_url", songUrl);
                    if (!TextUtils.isEmpty(songName)) {
                        intent.putExtra("song_name", songName);
                    }

                    if (!TextUtils.isEmpty(singerName)) {
                        intent.putExtra("singer_name", singerName);
                    }
                } else if (mode == modePlayNoUrl) {
                    intent.putExtra("nav_page_to", String.valueOf(modePlayNoUrl));
                    if (!TextUtils.isEmpty(songName)) {
                        intent.putExtra("song_name", songName);
                    }

                    if (!TextUtils.isEmpty(singerName)) {
                        intent.putExtra("singer_name", singerName);
                    }
                }

                context.startActivity(intent);
            } else {
                openPushPage(pushurl,songName);
            }
        } catch (Throwable t) {
            openPushPage(pushurl,songName);
        }
    }

    private static void saveNavData(Context context, String data) {
        // An empty string, which buildNavJson returns on failure, means nothing is written.
        if (TextUtils.isEmpty(data)) return;

        CacheDirInitializer.refreshCacheDir(context,
                ringShareDir, R.integer.ringtone_json_folder);
        FileUtils.writeToFile(data, ringShareDir + ".nav_trans_data");
    }

    /**
     * Holds the same keys as the intent extras in launchRingtoneApp; the JSONObject put drops a
     * key whose value is null, so a null song name is simply absent.
     */
    private static String buildNavJson(String mode, String songUrl, String songName, String singerName) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("nav_page_to", mode);
            jsonObject.put("song_url", songUrl);
            jsonObject.put("song_name", songName);
            jsonObject.put("singer_name", singerName);
            jsonObject.put("source_type", "1");
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String getRingPage(int scene){
        if(scenePlay == scene){
            return "ktv_ring_av_play";
        }else if(sceneMid == scene){
            return "ktv_ring_midpage";
        }else if(sceneSearch == scene){
            return "ktv_ring_search_accompaniment";
        }
        return "ktv_ring_av_play";

    }
    /**
     * Scene 1 maps to ringPushUrl2, 2 to ringPushUrl1, 3 to ringPushUrl3, and any other value to
     * ringPushUrl2. Matching reads the public static fields, so reassigning them changes the
     * mapping.
     */
    private static String getRingUrl(int scene){
        if(scenePlay == scene){
            return ringPushUrl2;
        }else if(sceneMid == scene){
            return ringPushUrl1;
        }else if(sceneSearch == scene){
            return ringPushUrl3;
        }
        return ringPushUrl2;

    }


}
