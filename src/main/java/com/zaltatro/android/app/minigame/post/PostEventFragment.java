package com.zaltatro.android.app.minigame.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.android.app.minigame.achievement.event.RefreshEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.utils.ToastUtils;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Writes a moment on the user's mini-game page: the text starts from the given topic ("#topic# ")
 * and content; sending posts it to the url under the config key miniapp.game_post_url (sent to the
 * ktv.server.base server when it is set), then the profile page reloads and this page closes.
 */
public class PostEventFragment extends DelegateFragment {
    public static final String KEY_TOPIC = "key_topic";
    public static final String KEY_CONTENT = "key_content";
    private static final ConfigKey POST_URL = new ConfigKey("miniapp.game_post_url");

    private EditText input;

    public static void start(AbsFrameworkFragment host) {
        start(host, new Bundle());
    }

    public static void start(AbsFrameworkFragment host, Bundle args) {
        host.startFragment(PostEventFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.miniapp_post_event_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        input = (EditText) view.findViewById(R.id.miniapp_post_event_input);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String topic = args.getString(KEY_TOPIC);
        String content = args.getString(KEY_CONTENT);
        input.setText((TextUtils.isEmpty(topic) ? "" : "#" + topic + "# ") + (content == null ? "" : content));
        view.findViewById(R.id.miniapp_post_event_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString().trim());
            }
        });
    }

    private void send(final String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(getContext(), "说点什么吧");
            return;
        }
        Observable.fromCallable(new Callable<PostResult>() {
            @Override
            public PostResult call() throws Exception {
                String url = UrlFactory.getUrls(POST_URL, "http://minigame.example/moment/post")[0];
                return new Retrofit.Builder()
                        .baseUrl(HttpUrl.get(url).resolve("/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(PostService.class)
                        .post(url, UserEnvironment.getUserId(), text)
                        .execute().body();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PostResult>() {
            @Override
            public void call(PostResult result) {
                if (result != null && result.errcode == 0) {
                    EventBus.getDefault().post(new RefreshEvent());
                    finish();
                } else {
                    ToastUtils.show(getContext(), "发布失败，请稍后重试");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.show(getContext(), "发布失败，请稍后重试");
            }
        });
    }

    static class PostResult {
        int errcode = -1;
    }

    private interface PostService {
        @FormUrlEncoded
        @POST
        Call<PostResult> post(@Url String url, @Field("kugouid") long kugouId, @Field("content") String content);
    }
}
