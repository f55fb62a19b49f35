/*
 * Reads a JSON array of song records into KGSong objects, wraps each one, and appends the non-null
 * wrappers to the caller's list. Missing fields take org.json's opt defaults (0, 0L or empty
 * string) unless an explicit default is given. A few fields are applied only when they are present
 * or positive, so KGSong's own values stay otherwise. Parsing stops at the first bad element, and
 * any songs already added stay in the output list.
 */
package com.zaltatro.framework.service.misc;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.mymusic.ViperAtomsController;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.MusicWrapperFactory;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.netmusic.bills.entity.SingerInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SongJsonParser {

    /**
     * Throws if result is not a JSON array, or if an element or singer entry is not an object.
     * Existing entries in output are kept, and new ones are appended in array order.
     */
    public static void parseSongs(String result, List<KGMusicWrapper> output) throws Exception {
        JSONArray jar = new JSONArray(result);
        int size = jar.length();
        for (int i = 0; i < size; i++) {
            // A non-object element fails this cast with a ClassCastException.
            JSONObject jobj = (JSONObject) jar.get(i);
            // A missing source gives the empty string.
            KGSong kgmusic = new KGSong(jobj.optString("source"));
            kgmusic.setId(jobj.optInt("id"));
            kgmusic.setDisplayName(jobj.optString("displayname"));
            kgmusic.setHashValue(jobj.optString("hashvalue"));
            kgmusic.setMp3Size(jobj.optLong("mp3size"));
            kgmusic.setM4aSize(jobj.optInt("m4asize"));
            kgmusic.setDuration(jobj.optLong("duration"));
            kgmusic.setMime(jobj.optString("mime"));
            kgmusic.setType(jobj.optInt("type"));
            kgmusic.setPlaylistId(jobj.optInt("playlistid"));
            kgmusic.setPath(jobj.optString("path"));
            kgmusic.setFileId(jobj.optInt("fileid"));
            kgmusic.setWeight(jobj.optInt("weight"));
            kgmusic.setSourceHash(jobj.optString("sourceHash"));

            kgmusic.setFailProcess(jobj.optInt("failProcess"));
            kgmusic.setUpdateFeeStatusTime(jobj.optLong("updateFeeStatusTime"));
            kgmusic.setPayType(jobj.optInt("payType"));
            kgmusic.setMusicFeeType(jobj.optString("musicFeeType"));
            // oldCpy and, below, guessYouLikeMark default to -1 rather than 0 when absent.
            kgmusic.setOldCpy(jobj.optInt("oldCpy", -1));

            kgmusic.setCurMark(jobj.optString("curMark", ""));

            JSONArray sigerInfo = jobj.optJSONArray("singer_info");
            SingerInfo[] infos = null;
            // A missing or empty singer_info leaves infos null. Otherwise each singer keeps its
            // array position.
            if (sigerInfo != null && sigerInfo.length() > 0) {
                infos = new SingerInfo[sigerInfo.length()];
                for (int j = 0; j < sigerInfo.length(); j++) {
                    SingerInfo info = new SingerInfo();
                    JSONObject jo_singer = sigerInfo.getJSONObject(j);
                    info.setId(jo_singer.optInt("id"));
                    info.setName(jo_singer.optString("name"));
                    infos[j] = info;
                }

                kgmusic.setSingerInfos(infos);//兼容多歌手

            }

            kgmusic.setGuessYouLikeMark(jobj.optInt("guessYouLikeMark", -1));

            //为音效插件添加属性值
            ViperAtomsController.apply(kgmusic);

            // Sets the singers again after the audio-effect step, which passes null when none were
            // parsed.
            kgmusic.setSingerInfos(infos);

            // Each extra quality hash and size below is copied only when non-empty or positive.
            String hash320 = jobj.optString("hash320");
            if (!TextUtils.isEmpty(hash320)) {
                kgmusic.setHash320(hash320);
            }
            int size320 = jobj.optInt("size320");
            if (size320 > 0) {
                kgmusic.setSize320(size320);
            }
            String hashSq = jobj.optString("hashSq");
            if (!TextUtils.isEmpty(hashSq)) {
                kgmusic.setHashSq(hashSq);
            }
            int sizeSq = jobj.optInt("sizeSq");
            if (sizeSq > 0) {
                kgmusic.setSizeSq(sizeSq);
            }

            int hashtype = jobj.optInt("hashType");
            // The hash type is only ever raised: with a stored value of 1, JSON 0 keeps 1, while
            // JSON 3 sets 3.
            if (hashtype > kgmusic.getHashType()) {//兼容优先级设置
                kgmusic.setHashType(hashtype);
            }

            // The factory may return null, and such songs are left out of the output.
            KGMusicWrapper w = MusicWrapperFactory.create(kgmusic, Initiator.create(2048L));
            if (w != null) {
                output.add(w);
            }
        }
    }
}
