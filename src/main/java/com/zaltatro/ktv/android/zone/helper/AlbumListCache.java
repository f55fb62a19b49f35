/*
 * Keeps one paged album list per owner id, shared through a static map, and fills it from the
 * album list protocol 50 items per request. Callers take an instance with getInstance, call
 * loadMore to fetch the next page, and read albums through getAlbum, getAlbums or getCount; each
 * response updates the list and then posts an event by owner id. The generation counter ties each
 * response to the reset before it, so reset can discard pages still in flight. addAlbum and
 * removeAlbum edit the list locally and adjust total and addedCount to match.
 */
package com.zaltatro.ktv.android.zone.helper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.dto.sing.player.AlbumInfo;
import com.zaltatro.dto.sing.player.SGetPlayerAlbum;
import com.zaltatro.ktv.android.event.album.EventPoster;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.AlbumListProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListCache {
    private long ownerId;
    private List<AlbumInfo> albums;
    private boolean loading = false;
    private long lastModifyTime = 0;
    /**
     * page is the next page to ask for and advances only after a non-empty page arrives; total is
     * the server's count, then adjusted locally by addAlbum and removeAlbum.
     */
    private int page = 1, total = 0, defaultPage = 1;
    private boolean hasMore = true;
    //本人添加的数目
    private int addedCount;
    private int requestedPage;
    /**
     * Raised by reset so responses to requests sent before it are ignored.
     */
    private int generation;


    /**
     * Created lazily in getInstance; every access goes through the two synchronized static
     * methods.
     */
    private static Map<Long, AlbumListCache> instances;

    public AlbumListCache() {
        albums = new ArrayList<>();
        requestedPage = page;
    }

    /**
     * Returns the existing cache for this owner id, or creates, registers and returns a new one,
     * so repeated calls with the same id share one list and one paging state.
     */
    public static synchronized AlbumListCache getInstance(long ownerId) {
        if (instances == null) {
            instances = new HashMap<>();
        }

        AlbumListCache instance = instances.get(ownerId);
        if (instance == null) {
            instance = new AlbumListCache();
            instance.setOwnerId(ownerId);
            instances.put(ownerId, instance);
        }
        return instance;
    }

    /**
     * Only drops the map entry; a later getInstance with the same key builds a fresh, empty cache.
     */
    public static synchronized void release(long key) {
        if (instances == null) {
            return;
        }

        AlbumListCache instance = instances.get(key);
        if (instance != null) {
            instances.remove(key);

        }
    }

    /**
     * No request is sent while one is in flight, for owner id 0, or once the list holds as many
     * albums as total reports. For example, total 120 with 100 loaded asks for the next page,
     * while 120 of 120 does nothing; total 0 always triggers a request, which covers the first
     * load.
     */
    public void loadMore() {
        if (loading) return;
        if (ownerId == 0) return;

        if (getTotal() == 0 || getTotal() != getCount()) {
            loading = true;
            requestAlbums();
        }
    }

    private void requestAlbums() {
        // Remembers which page this request is for, because page may change before the response
        // arrives.
        requestedPage = page;
        final int requestGeneration = generation;
        new AlbumListProtocol(KGCommonApplication.getContext())
                .requestAlbumList(ownerId, page, 50, new AlbumListProtocol.AlbumListCallback() {
                    @Override
                    public void onSuccess(SGetPlayerAlbum listArray) {
                        // A reset since this request raised generation, so the stale result is
                        // dropped and loading stays as reset left it.
                        if (requestGeneration != generation) return;
                        loading = false;
                        onAlbumsLoaded(listArray);
                        EventPoster.postSongId(ownerId);
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError protocolError) {
                        if (requestGeneration != generation) return;
                        loading = false;
                        EventPoster.postZoneEvent(ownerId, code, msg, protocolError, page);
                    }
                });
    }

    private void onAlbumsLoaded(SGetPlayerAlbum SGetPlayerAlbum) {
        // A first-page response replaces the whole list, including albums inserted by addAlbum.
        if (requestedPage == 1) {
            albums.clear();
            page = 1;
        }

        total = SGetPlayerAlbum.getTotal();

        List<AlbumInfo> list = SGetPlayerAlbum.getAlbumInfo();
        if (!CollectionUtils.isEmpty(list)) {
            for (AlbumInfo albumInfo : list) {
                albumInfo.setSource(2);
                albums.add(albumInfo);
            }
            // An empty page leaves page unchanged, so the next loadMore asks for the same page
            // again.
            page++;
        }

    }

    public void reset() {
        if (albums != null) {
            albums.clear();
        }
        page = 1;
        lastModifyTime = 0;
        total = 0;
        hasMore = true;
        loading = false;
        // Invalidates every response from requests started before this call; requestedPage and
        // addedCount keep their values.
        generation++;
    }

    public void addAlbum(AlbumInfo albumInfo) {
        // Inserted at the front and counted in total, so the total-versus-count check in loadMore
        // stays balanced.
        albums.add(0, albumInfo);
        total += 1;
        addedCount += 1;

        EventPoster.postAlbumSelected(albumInfo);
    }

    public void removeAlbum(AlbumInfo albumInfo) {
        if (albums != null && albums.contains(albumInfo)) {
            if (albumInfo.getSource() == 2) {
                addedCount -= 1;
            }

            if (albumInfo.getModifyTime() > 0) {
                // Records the modify time of the current last album, read before the removal, and
                // only when the removed album has a positive modify time.
                lastModifyTime = albums.get(albums.size() - 1).getModifyTime();
            }
            albums.remove(albumInfo);

            total -= 1;

            EventPoster.postAlbumChanged(albumInfo);
        }
    }

    public AlbumInfo getAlbum(int position) {
        if (albums == null || position < 0 || position >= albums.size()) {
            return null;
        }

        return albums.get(position);
    }

    public int getTotal() {
        return total;
    }

    private void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getCount() {
        return albums.size();
    }

    public void setAddedCount(int addedCount) {
        this.addedCount = addedCount;
    }

    public int getPage() {
        return page;
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }

    public boolean isEmpty() {
        return albums.isEmpty();
    }

    public int getAddedCount() {
        return addedCount;
    }

    public boolean isLoading() {
        return loading;
    }
}
