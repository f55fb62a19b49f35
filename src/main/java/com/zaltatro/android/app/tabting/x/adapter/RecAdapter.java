package com.zaltatro.android.app.tabting.x.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;
import com.zaltatro.android.app.tabting.x.bean.RecItem;
import com.zaltatro.android.app.tabting.x.bean.RecSongItem;
import com.zaltatro.android.app.tabting.x.bean.RecVideoItem;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.mv.delegate.MvItemWrapper;
import com.zaltatro.common.widget.recyclerview.KGCommRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend list: the list's header view first, the cards, the footer view last. A card's
 * view type is its RecItem type (page * 25 + kind); kinds (chosen for review): 1 new songs,
 * 2 song lists, 3 videos, 4 comments, 5 shows, 6 short videos, 7 groups, 8 long audio.
 * Video cards are bound by the added item delegates.
 */
public class RecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private final Fragment fragment;
    private final List<RecItem> items = new ArrayList<RecItem>();
    private final List<MvItemWrapper> itemDelegates = new ArrayList<MvItemWrapper>();
    private RecHeaderItem headerItem;
    private View.OnClickListener onItemClickListener;
    private KGCommRecyclerView recyclerView;

    public RecAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void addItemDelegate(MvItemWrapper delegate) {
        itemDelegates.add(delegate);
    }

    public void setHeaderItem(RecHeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof KGCommRecyclerView) {
            this.recyclerView = (KGCommRecyclerView) recyclerView;
        }
    }

    public void addItem(RecItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    /** Drops the new-song cards that were appended at the end of the list. */
    public void clearFooterItems() {
        while (!items.isEmpty() && isNewSongType(items.get(items.size() - 1).getType())) {
            items.remove(items.size() - 1);
        }
    }

    public boolean contains(MvCardData data) {
        for (RecItem item : items) {
            if (item instanceof RecVideoItem && ((RecVideoItem) item).mvCards != null
                    && ((RecVideoItem) item).mvCards.contains(data)) {
                return true;
            }
        }
        return false;
    }

    public int getDataCount() {
        return items.size();
    }

    /** The cards that came from the recommend pages (the appended new songs left out). */
    public int getContentCount() {
        int count = 0;
        for (RecItem item : items) {
            if (!isNewSongType(item.getType())) {
                count++;
            }
        }
        return count;
    }

    public Object getItem(int dataIndex) {
        return dataIndex >= 0 && dataIndex < items.size() ? items.get(dataIndex) : null;
    }

    public int getDataViewType(int dataIndex) {
        RecItem item = (RecItem) getItem(dataIndex);
        return item == null ? 0 : item.getType();
    }

    public boolean isNewSongType(int viewType) {
        return viewType % 25 == 1;
    }

    public boolean isSpecialType(int viewType) {
        return viewType % 25 == 2;
    }

    public boolean isVideoType(int viewType) {
        return viewType % 25 == 3;
    }

    public boolean isCommentType(int viewType) {
        return viewType % 25 == 4;
    }

    public boolean isFxShowType(int viewType) {
        return viewType % 25 == 5;
    }

    public boolean isShortVideoType(int viewType) {
        return viewType % 25 == 6;
    }

    public boolean isKugroupType(int viewType) {
        return viewType % 25 == 7;
    }

    public boolean isLongAudioType(int viewType) {
        return viewType % 25 == 8;
    }

    @Override
    public int getItemCount() {
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getDataViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            view = new FrameLayout(parent.getContext());
        } else {
            LinearLayout card = new LinearLayout(parent.getContext());
            card.setOrientation(LinearLayout.VERTICAL);
            view = card;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View part = recyclerView == null ? null
                    : viewType == TYPE_HEADER ? recyclerView.getHeaderView() : recyclerView.getFooterView();
            FrameLayout box = (FrameLayout) holder.itemView;
            if (part != null && part.getParent() != box) {
                if (part.getParent() instanceof ViewGroup) {
                    ((ViewGroup) part.getParent()).removeView(part);
                }
                box.removeAllViews();
                box.addView(part);
            }
            return;
        }
        LinearLayout card = (LinearLayout) holder.itemView;
        card.removeAllViews();
        RecItem item = items.get(position - 1);
        TextView title = new TextView(card.getContext());
        title.setText(item.getModuleName());
        card.addView(title);
        if (item instanceof RecSongItem && ((RecSongItem) item).songs != null) {
            for (KGSong song : ((RecSongItem) item).songs) {
                TextView row = new TextView(card.getContext());
                row.setText(song.getName() + " - " + song.getSingerName());
                card.addView(row);
            }
        } else if (item instanceof RecVideoItem) {
            for (MvItemWrapper delegate : itemDelegates) {
                delegate.bind(card, (RecVideoItem) item, onItemClickListener);
            }
        }
    }
}
