package com.zaltatro.android.app.minigame.achievement;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.app.minigame.achievement.api.AchieveUserEntity;
import com.zaltatro.android.app.minigame.achievement.view.GameClickCallbacks;

import java.util.List;

/** The games a player played, one name each; a tap hands the game to the listener (may be null). */
public class GameLifeAdapter extends RecyclerView.Adapter<GameLifeAdapter.Holder> {
    private final GameClickCallbacks.OnGameClickListener listener;
    private final List<AchieveUserEntity.DataBean.GamelistBean> games;

    public GameLifeAdapter(GameClickCallbacks.OnGameClickListener listener, List<AchieveUserEntity.DataBean.GamelistBean> games) {
        this.listener = listener;
        this.games = games;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AchieveUserEntity.DataBean.GamelistBean game = games.get(position);
        ((TextView) holder.itemView).setText(game.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGameClick(0, game.getAppid(), game);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
