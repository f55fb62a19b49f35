/*
 * View contract for a paged PK song list: a TypedLoader with typed keys for its inputs, and
 * callbacks that show a page of songs, show a page message, or update one item's selection.
 */
package com.zaltatro.ktv.android.kingpk.game;

import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.loading.TypedLoader;

import java.util.List;

public interface KingPkSongListView extends TypedLoader {

	TypedLoader.Key<Boolean> noPageData2ShowKey = TypedLoader.Key.of("isNoPageData2Show");

	TypedLoader.Key<Integer> sourceTypeKey = TypedLoader.Key.of("sourceType");

	TypedLoader.Key<Integer> pageTypeKey = TypedLoader.Key.of("pageType");

	TypedLoader.Key<Integer> singerIdKey = TypedLoader.Key.of("singerId");

	TypedLoader.Key<Integer> singerId4SongKey = TypedLoader.Key.of("singerId4Song");

	/**
	 * Typed to FavoriteContainer, so the value under this key is the favorites store.
	 */
	TypedLoader.Key<FavoriteContainer> favoriteContainerKey = TypedLoader.Key.of("favoriteContainer");

	void showSongList(int pageType, List<KingPkSongInfo> songInfos, boolean isRefresh);

	void showPageMessage(int pageType, String message);

	void updateSongItem(KingPkSongInfo songInfo, boolean selectStatus);
}
