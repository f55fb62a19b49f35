package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.dto.sing.player.AlbumInfo;
import com.zaltatro.ktv.android.zone.activity.AlbumFullScreenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册大图翻页：一页一张照片（AlbumFullScreenFragment，参数 index、play_id）。页数是相册的总数，
 * 还没加载到的照片由那一页自己向相册缓存要下一页。
 */
public class AlbumViewPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    private int total;
    private final SparseArray<AlbumFullScreenFragment> fragments = new SparseArray<AlbumFullScreenFragment>();
    private View.OnLongClickListener itemLongClickListener;

    public AlbumViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /** total 小于已有的张数时按已有的算 */
    public void setData(List<AlbumInfo> albums, int total) {
        this.albums = albums == null ? new ArrayList<AlbumInfo>() : albums;
        this.total = Math.max(total, this.albums.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return total;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("index", position);
        // 相册都是同一个人的：照片页按主人 id 找相册缓存
        args.putLong("play_id", albums.isEmpty() ? 0 : albums.get(0).getPlayerId());
        return Fragment.instantiate(context, AlbumFullScreenFragment.class.getName(), args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        fragments.put(position, (AlbumFullScreenFragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** 删除、增加照片后各页重新取自己那张 */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** 这一页的照片页，没有建出来时为 null */
    public AlbumFullScreenFragment getFragment(int position) {
        return fragments.get(position);
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void release() {
        fragments.clear();
        itemLongClickListener = null;
    }
}
