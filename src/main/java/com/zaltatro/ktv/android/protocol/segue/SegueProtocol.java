/*
 * Fetches one song lead segment through a signed POST and declares the Gson-mapped types used with
 * this service. requestSegue resolves the URL and builds a Retrofit client rooted at that URL's
 * host. It then assembles a JSON body with the user id, token and lead id, signs that exact text
 * into query parameters, and returns an Observable that performs the blocking call only when
 * subscribed. SegueInfo and FollowSegueInfo are Parcelable so they can be passed between Android
 * components. The remaining classes are plain result wrappers.
 */
package com.zaltatro.ktv.android.protocol.segue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

public class SegueProtocol {


    /**
     * 请求歌曲乐段
     */
    public static Observable<CommonResult<SegueInfo>> requestSegue(int songLeadId) {
        final String url = HttpConfig.resolveUrl(UrlFactory.getUrl(AppConfigKey.segueGetSongLeadUrl, "http://encounter.example/api/song/get_song_lead"));
        final SegueApi segueApi = new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(SegueApi.class);
        final JsonObject entity = new JsonObject();
        entity.addProperty("kugouid", UserEnvironment.getUserId());
        entity.addProperty("clienttoken", UserEnvironment.getToken());
        entity.addProperty("song_lead_id", songLeadId);
        // The signature covers entity.toString() as it stands now. Any property added after this
        // line would be sent in the body but would not be part of the signed text.
        final Map<String, String> map = NetworkParamsFactory.getInstance().createDefault().signWith(entity.toString()).toMap();
        // fromCallable defers the request until subscription. execute() blocks the subscribing
        // thread, and I/O exceptions reach onError. body() is null for a non-2xx response, so
        // subscribers can receive a null item.
        return Observable.fromCallable(new Callable<CommonResult<SegueInfo>>() {
            @Override
            public CommonResult<SegueInfo> call() throws Exception {
                return segueApi.postSongLead(url, map, entity).execute().body();
            }
        });
    }

    interface SegueApi {

        @POST
        Call<CommonResult<SegueInfo>> postSongLead(@Url String url, @QueryMap Map<String, String> map, @Body JsonElement body);

    }


    /**
     * Field names match the JSON keys directly, because there are no serialization annotations.
     */
    public static class MySegueResultData implements PtcBaseEntity {

        public List<SegueInfo> self_song_lead_list;


    }

    public static class MySegueResult implements PtcBaseEntity {
        public String errcode;
        public String errmsg;
        public MySegueResultData data;
    }

    /**
     * The constructor that reads from a Parcel and writeToParcel must handle the same fields in
     * the same order. Adding or moving a field in only one of them shifts every later value.
     */
    public static class SegueInfo implements android.os.Parcelable, PtcBaseEntity {


        public long opus_uid;
        public String segment;
        public String lead_original_sound_url;
        public String lead_original_sound_hash;
        /**
         * song_cover starts out non-null, and a Gson parse that lacks the key leaves that value in
         * place. Unparcelling overwrites it with whatever was written, including null.
         */
        public String song_cover = "";
        public String lyric_id;
        public String song_name;
        public String lead_merge_sound_url;
        public String lead_merge_sound_hash;
        public int lyric_start_timestamp;
        public int lyric_end_timestamp;
        public String singer_name;
        public String song_hash;
        public String real_song_hash;
        public String songid;

        public int adjust;

        public int with_acc;

        public String lyric_text;

        public SegueInfo() {
        }


        protected SegueInfo(Parcel in) {
            opus_uid = in.readLong();
            segment = in.readString();
            lead_original_sound_url = in.readString();
            lead_original_sound_hash = in.readString();
            song_cover = in.readString();
            lyric_id = in.readString();
            song_name = in.readString();
            lead_merge_sound_url = in.readString();
            lead_merge_sound_hash = in.readString();
            lyric_start_timestamp = in.readInt();
            lyric_end_timestamp = in.readInt();
            singer_name = in.readString();
            song_hash = in.readString();
            real_song_hash = in.readString();
            songid = in.readString();
            adjust = in.readInt();
            with_acc = in.readInt();
            lyric_text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(opus_uid);
            dest.writeString(segment);
            dest.writeString(lead_original_sound_url);
            dest.writeString(lead_original_sound_hash);
            dest.writeString(song_cover);
            dest.writeString(lyric_id);
            dest.writeString(song_name);
            dest.writeString(lead_merge_sound_url);
            dest.writeString(lead_merge_sound_hash);
            dest.writeInt(lyric_start_timestamp);
            dest.writeInt(lyric_end_timestamp);
            dest.writeString(singer_name);
            dest.writeString(song_hash);
            dest.writeString(real_song_hash);
            dest.writeString(songid);
            dest.writeInt(adjust);
            dest.writeInt(with_acc);
            dest.writeString(lyric_text);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds the unparcelling factory through a public static field named CREATOR.
         * Renaming or removing it breaks reading SegueInfo from a Parcel.
         */
        public static final Parcelable.Creator<SegueInfo> CREATOR = new Parcelable.Creator<SegueInfo>() {

            @Override
            public SegueInfo createFromParcel(Parcel source) {
                return new SegueInfo(source);
            }

            @Override
            public SegueInfo[] newArray(int size) {
                return new SegueInfo[size];
            }
        };

    }

    public static class AddSongLeadData implements PtcBaseEntity {
        public int song_lead_id;
    }

    public static class AddSongFollowData implements PtcBaseEntity {
        public int song_follow_id;
    }


    /**
     * Retrofit hands the converter the full return type CommonResult<SegueInfo>, so data is parsed
     * as SegueInfo and not as a map.
     */
    public static class CommonResult<T> implements PtcBaseEntity {
        public String errcode;
        public String errmsg;
        public T data;
    }




    public static class FollowSegueInfo implements android.os.Parcelable, PtcBaseEntity {

        public String song_cover = "";

        public FollowSegueInfo() {

        }

        public int song_lead_id;

        public String follow_original_sound_url;

        public String follow_merge_sound_url;


        /**
         * Only song_lead_id and the two URLs are parcelled. After a round trip, song_cover holds
         * its field initializer again, not the value that was sent.
         */
        protected FollowSegueInfo(Parcel in) {
            song_lead_id = in.readInt();
            follow_original_sound_url = in.readString();
            follow_merge_sound_url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(song_lead_id);
            dest.writeString(follow_original_sound_url);
            dest.writeString(follow_merge_sound_url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<FollowSegueInfo> CREATOR = new Parcelable.Creator<FollowSegueInfo>() {

            @Override
            public FollowSegueInfo createFromParcel(Parcel source) {
                return new FollowSegueInfo(source);
            }

            @Override
            public FollowSegueInfo[] newArray(int size) {
                return new FollowSegueInfo[size];
            }
        };
    }

}
