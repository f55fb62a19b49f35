package com.zaltatro.ktv.android.invitesong.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.invite.InviteAchievementInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

/**
 * 约歌成就列表：每行是约歌完成的作品，点击打开作品
 */
public class InviteAchievementAdapter extends BaseListAdapter2<InviteAchievementInfo> {

    private OpusClickListener opusClickListener;

    public InviteAchievementAdapter(Fragment fragment) {
        super(fragment.getActivity());
    }

    public void setOpusClickListener(OpusClickListener opusClickListener) {
        this.opusClickListener = opusClickListener;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_invite_achievement_item, null);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_invite_achievement_song_name};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        final InviteAchievementInfo info = getItemT(position);
        TextView songName = holder.getView(R.id.ktv_invite_achievement_song_name);
        songName.setText(info.getSongName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opusClickListener != null) {
                    opusClickListener.onOpusClick(info.getOpusId());
                }
            }
        });
    }

    public interface OpusClickListener {
        void onOpusClick(long opusId);
    }
}
