package com.zaltatro.ktv.android.freelysing.delegate;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecommendSong;
import com.zaltatro.ktv.android.song.activity.ThemeSongFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * Free singing's lyric job: the delegate asks the server for the lyric's download key, downloads
 * the word-timed lyric file, parses it into rows and words and shows it in the lyric view for the
 * song's segment; without a key it falls back to the song's plain lyric text.
 */
@RunWith(RobolectricTestRunner.class)
public class FreelySingLyricTest {

    private static final String KRC = "[ti:Moon]\n[offset:0]\n"
            + "[1000,2000]<0,500,0>Hel<500,700,0>lo\n"
            + "[3000,1500]<0,1500,0>world\n";

    @Rule
    public final LocalServer server = new LocalServer().answer("/lyric/search", "{\"code\":0,\"data\":{\"accesskey\":\"K1\"}}")
            .answer("/lyric/download", "{\"code\":0,\"data\":{\"content\":\""
                    + Base64.getEncoder().encodeToString(KRC.getBytes(StandardCharsets.UTF_8)) + "\"}}");

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.lyricSearchUrl, "/lyric/search");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.lyricDownloadUrl, "/lyric/download");
    }

    @Test
    public void lyricIsDownloadedParsedAndShownForTheSegment() {
        FreelySingBaseDelegate delegate = startDelegate(901);
        waitUntil(() -> delegate.lyricLoaded);
        List<String> requests = server.requests;
        assertTrue(requests.get(0), requests.get(0).contains("id=901") || requests.get(0).contains("\"id\":901"));
        assertTrue(requests.get(1), requests.get(1).contains(" /lyric/download"));
        assertTrue(requests.get(1), requests.get(1).contains("accesskey=K1") || requests.get(1).contains("\"accesskey\":\"K1\""));
        LyricData data = delegate.getLyricData();
        assertEquals(2, data.getLines().length);
        assertArrayEquals(new String[]{"Hel", "lo"}, data.getLines()[0]);
        assertArrayEquals(new long[]{1000, 3000}, data.getRowBeginTimes());
        assertArrayEquals(new long[]{0, 500}, data.getWordBeginTime()[0]);
        assertEquals(View.VISIBLE, delegate.getLyricView().getVisibility());
    }

    @Test
    public void withoutADownloadKeyThePlainLyricTextIsShown() {
        server.answer("/lyric/search", "{\"code\":20001,\"msg\":\"no lyric\"}");
        FreelySingBaseDelegate delegate = startDelegate(902);
        waitUntil(() -> delegate.fallbackShown);
        assertFalse(delegate.lyricLoaded);
        assertEquals(1, server.requests.size());
    }

    @Test
    public void withoutASongTheLyricAreaShowsTheTextGivenForIt() {
        KtvBaseFragment host = open(ThemeSongFragment.class, ThemeSongFragment.createArguments(1L));
        View page = LayoutInflater.from(host.getActivity()).inflate(R.layout.ktv_freely_sing_record_main_layout, null);
        FreelySingBaseDelegate delegate = new FreelySingBaseDelegate(host);
        delegate.setView(page);
        delegate.refreshSongInfo();
        assertTrue(delegate.fallbackShown);
        assertEquals("", ((TextView) page.findViewById(R.id.ktv_lyric_content)).getText().toString());
    }

    private static FreelySingBaseDelegate startDelegate(int krcId) {
        KtvBaseFragment host = open(ThemeSongFragment.class, ThemeSongFragment.createArguments(1L));
        View page = LayoutInflater.from(host.getActivity()).inflate(R.layout.ktv_freely_sing_record_main_layout, null);
        FreelySingBaseDelegate delegate = new FreelySingBaseDelegate(host);
        delegate.setView(page);
        FreelySingRecommendSong song = new Gson().fromJson("{\"krcId\":" + krcId + ",\"krcText\":\"Hello world\","
                + "\"segmentBegin\":0,\"segmentEnd\":5000,\"songInfo\":{\"songId\":7,\"songName\":\"Moon\",\"hashKey\":\"H7\"}}",
                FreelySingRecommendSong.class);
        delegate.setSongInfo(song.getSongInfo());
        delegate.setRecommendSong(song);
        delegate.refreshSongInfo();
        return delegate;
    }
}
