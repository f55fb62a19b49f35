package com.zaltatro.android.audiobook.asset.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.audiobook.contract.ProgramAssetContract;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.ProgramInfo;
import com.zaltatro.android.netmusic.radio.event.RadioChannelEvent;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 资产页的数据：收听历史、收藏、下载与音乐节目频道各是一个 GET 接口（配置项里的地址，没有配置时用默认地址），
 * 带上用户编号，回答是 {"status":1,"data":[...]}。请求在后台线程上等页面首次启动后发出，结果回到主线程交给页面。
 */
public class ProgramAssetPresenter implements ProgramAssetContract.Presenter {
    public static final ConfigKey PROGRAM_HISTORY_URL = new ConfigKey("audiobook.program_history_url");
    public static final ConfigKey PROGRAM_HISTORY_CLEAR_URL = new ConfigKey("audiobook.program_history_clear_url");
    public static final ConfigKey PROGRAM_FAVORITES_URL = new ConfigKey("audiobook.program_favorites_url");
    public static final ConfigKey PROGRAM_DOWNLOADS_URL = new ConfigKey("audiobook.program_downloads_url");
    public static final ConfigKey MUSIC_PROGRAMS_URL = new ConfigKey("audiobook.music_programs_url");
    private static final String DEFAULT_BASE = "http://audiobook.music.example/v1/program/";

    private static final Type PROGRAMS = new TypeToken<ListResult<ProgramInfo>>() { }.getType();
    private static final Type CHANNELS = new TypeToken<ListResult<Channel>>() { }.getType();

    private final ProgramAssetContract.AssetView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;
    private Channel currentChannel;

    public ProgramAssetPresenter(ProgramAssetContract.AssetView view) {
        this.view = view;
    }

    private interface Callback<T> {
        void onResult(List<T> list);
    }

    private <T> void load(final ConfigKey key, final String path, final Type type, final Callback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                view.awaitFirstStart();
                final List<T> list = request(key, path, type);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            callback.onResult(list);
                        }
                    }
                });
            }
        }).start();
    }

    /** 失败时返回 null */
    private static <T> List<T> request(ConfigKey key, String path, Type type) {
        String url = MainConfigManager.getInstance().getString(key);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_BASE + path;
        }
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("userid", UserEnvironment.getUserId());
        try {
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, key, url, query);
            if (response == null || response.getResponseBytes() == null) {
                return null;
            }
            ListResult<T> result = new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")), type);
            return result != null && result.status == 1 ? result.data : null;
        } catch (Exception e) {
            // an unreadable answer is a failed request
            return null;
        }
    }

    @Override
    public void loadHistory() {
        load(PROGRAM_HISTORY_URL, "history", PROGRAMS, new Callback<ProgramInfo>() {
            @Override
            public void onResult(List<ProgramInfo> list) {
                view.onLoadFinished(list);
            }
        });
    }

    @Override
    public void loadMusicPrograms() {
        load(MUSIC_PROGRAMS_URL, "music_channels", CHANNELS, new Callback<Channel>() {
            @Override
            public void onResult(List<Channel> list) {
                view.onMusicProgramLoadFinished(list);
            }
        });
    }

    @Override
    public void loadDownloaded() {
        load(PROGRAM_DOWNLOADS_URL, "downloads", PROGRAMS, new Callback<ProgramInfo>() {
            @Override
            public void onResult(List<ProgramInfo> list) {
                view.getAdapter().setDownloadCount(list == null ? 0 : list.size());
                view.getAdapter().refreshHeader();
            }
        });
    }

    @Override
    public void loadFavorites() {
        load(PROGRAM_FAVORITES_URL, "favorites", PROGRAMS, new Callback<ProgramInfo>() {
            @Override
            public void onResult(List<ProgramInfo> list) {
                view.getAdapter().setFavoriteCount(list == null ? 0 : list.size());
                view.getAdapter().refreshHeader();
            }
        });
    }

    @Override
    public void clearHistory() {
        load(PROGRAM_HISTORY_CLEAR_URL, "history/clear", PROGRAMS, new Callback<ProgramInfo>() {
            @Override
            public void onResult(List<ProgramInfo> list) {
                loadHistory();
            }
        });
    }

    /** 点了一个音乐节目频道：换到它播放 */
    @Override
    public boolean handleChannel(Channel channel) {
        if (channel == null) {
            return false;
        }
        EventBus.getDefault().post(new RadioChannelEvent(channel));
        return true;
    }

    /** 点了一条收听历史：取节目的音频播放 */
    @Override
    public void onItemPosition(int position) {
        Object item = view.getAdapter().getItem(position);
        if (item instanceof ProgramHistoryItem) {
            view.loadAudioList(((ProgramHistoryItem) item).getProgram());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("kugoudouge.com.kugou.android.music.playstatechanged".equals(action)) {
            view.updatePlayState(intent.getIntExtra("state", 0));
        } else if ("kugoudouge.com.kugou.android.music.metachanged".equals(action)) {
            view.updatePlayPosition(intent.getIntExtra("position", 0));
        } else if ("kugoudouge.com.kugou.android.action.clean_channel".equals(action)) {
            currentChannel = null;
            view.getAdapter().setCurrentRadio(null);
            view.getAdapter().setCurrentMusicProgram(null);
            view.getAdapter().refreshList();
        }
    }

    @Override
    public void onChannelChanged(Channel channel) {
        currentChannel = channel;
        view.getAdapter().refreshList();
    }

    /** 新的频道列表里仍有正在播放的频道时，继续标出它 */
    @Override
    public void onMusicProgramsLoaded(List<Channel> list) {
        if (currentChannel == null || list == null) {
            return;
        }
        for (Channel channel : list) {
            if (TextUtils.equals(channel.getChannelName(), currentChannel.getChannelName())) {
                view.getAdapter().setCurrentMusicProgram(channel);
                view.getAdapter().refreshList();
                return;
            }
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    static class ListResult<T> {
        int status;
        List<T> data;
    }
}
