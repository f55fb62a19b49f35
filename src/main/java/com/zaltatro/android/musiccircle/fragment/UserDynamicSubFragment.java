package com.zaltatro.android.musiccircle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musiccircle.bean.DynamicEntity;
import com.zaltatro.android.musiccircle.event.DynamicListEvent;
import com.zaltatro.android.musiccircle.presenter.DynamicFeedPresenter;
import com.zaltatro.android.musiccircle.presenter.DynamicListController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户动态页下面的动态列表 (关注的动态), 加载后把列表发给头部
 */
public class UserDynamicSubFragment extends DelegateFragment implements RecyclerViewProvider, DynamicListController {

    private RecyclerView recyclerView;
    private final List<DynamicEntity> items = new ArrayList<>();
    private DynamicFeedPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DynamicEntity entity = items.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(entity.event.getUserName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                        entity.event.getOpusBaseInfo() != null ? entity.event.getOpusBaseInfo().getOpusName() : "");
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DynamicFeedPresenter(getContext(), this);
        presenter.setFeedType(3);
        presenter.load();
    }

    @Override
    public View getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onFeedLoaded(List<DynamicEntity> entities, boolean firstPage, boolean hasMore) {
        if (getView() == null) {
            return;
        }
        if (firstPage) {
            items.clear();
        }
        items.addAll(entities);
        recyclerView.getAdapter().notifyDataSetChanged();
        EventBus.getDefault().post(new DynamicListEvent(new ArrayList<>(items)));
    }

    @Override
    public void onFeedFailed(String reason) {
    }
}
