package com.zaltatro.android.audiobook.category;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.android.audiobook.AudioBookCategoryMainFragment;
import com.zaltatro.android.audiobook.AudioFreeCategoryMainFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The audiobook category pages with their tags from a local server: the tab page on show asks
 * for its tag's albums and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBookCategoryPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/category/tags", "{\"status\":1,\"data\":{\"tags\":[{\"tag_id\":11,\"tag_name\":\"A\"},{\"tag_id\":12,\"tag_name\":\"B\"}]}}")
            .answer("/free/tags", "{\"status\":1,\"data\":[{\"tag_id\":11,\"tag_name\":\"A\"}]}")
            .answer("/category/albums", "{\"status\":1,\"data\":{\"has_next\":0,\"albums\":[{\"album_id\":1,\"album_name\":\"Alb1\"}]}}");

    private String albumsOfTheFirstTab(Class<? extends Fragment> page) {
        Fragment main = LocalServer.open(page, new Bundle());
        waitUntil(() -> LocalServer.find(main.getChildFragmentManager(), CategorySubFragment.class).adapter.getItemCount() == 1);
        CategorySubFragment tab = LocalServer.find(main.getChildFragmentManager(), CategorySubFragment.class);
        assertEquals("Alb1", tab.adapter.getItem(0).getAlbum_name());
        return server.requests.stream().filter(r -> r.contains("/category/albums") && r.contains("tag_id=11")).findFirst().get();
    }

    @Test
    public void categoryPageListsTheTagsAlbums() {
        albumsOfTheFirstTab(AudioBookCategoryMainFragment.class);
    }

    @Test
    public void freeCategoryPageListsTheTagsFreeAlbums() {
        String request = albumsOfTheFirstTab(AudioFreeCategoryMainFragment.class);
        assertTrue(request, request.contains("free=1"));
    }
}
