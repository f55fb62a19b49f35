package com.zaltatro.ktv.android.invitesong;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.OnOptionClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.invite.AcceptInvite;
import com.zaltatro.dto.sing.invite.RejectInviteResponse;
import com.zaltatro.dto.sing.invite.SendInviteSongInfo;
import com.zaltatro.dto.sing.invite.SendInviteSongList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.events.sender.EventSender;
import com.zaltatro.ktv.android.invitesong.adapter.ReceiveInviteSongAdapter;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.GetInviteSongListProtocol;
import com.zaltatro.ktv.android.protocol.invite.InviteAccept;
import com.zaltatro.ktv.android.protocol.invite.RejectInvite;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.framework.common.entity.InviteMsgSongInfo;

/**
 * 我收到的约歌：参数 playerId 收到的约歌记录（type 2），用约歌条目的列表显示。
 */
public class ReceiveInviteSongParentFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private ReceiveInviteSongAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_invite_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("我收到的");
        emptyView = (TextView) view.findViewById(R.id.ktv_invite_list_empty);
        adapter = new ReceiveInviteSongAdapter(this);
        adapter.setOnItemActionListener(new ReceiveInviteSongAdapter.OnItemActionListener() {
            @Override
            public void onOperateClick(SendInviteSongInfo info) {
                Bundle bundle = new Bundle();
                bundle.putLong("PLAY_OPUS_ID_KEY", info.getOpusId());
                // the statuses whose button the adapter shows, handled as the invite's detail page handles them
                if (info.getStatus() == 2001) {
                    accept(info);
                } else if (info.getStatus() == 2005) {
                    bundle.putLong("inviteId", info.getInviteId());
                    bundle.putLong("inviteOpusId", info.getOpusId());
                    startFragment(InviteAppealEditFragment.class, bundle);
                } else if (info.getStatus() == 2003) {
                    bundle.putBoolean("isFromReceiver", true);
                    startFragment(PlayOpusCheckAcceptFragment.class, bundle);
                } else if (info.getStatus() == 2004) {
                    startFragment(PlayOpusFragment.class, bundle);
                }
            }

            @Override
            public void onRefuseClick(SendInviteSongInfo info) {
                showRejectDialog(info);
            }

            @Override
            public void onUserClick(SendInviteSongInfo info) {
                FragmentStartHelper.openZonePage(info.getPlayerBase().getPlayerId());
            }
        });
        ((ListView) view.findViewById(R.id.ktv_invite_list)).setAdapter(adapter);
        long playerId = getArguments() == null ? 0 : getArguments().getLong("playerId");
        new GetInviteSongListProtocol(activity).requestInviteSongList(playerId, 2, 0, 0, PAGE_SIZE, new GetInviteSongListProtocol.InviteSongListCallback() {
            @Override
            public void onSuccess(SendInviteSongList result) {
                if (!isAlive()) {
                    return;
                }
                adapter.setList(result == null ? null : result.getList());
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (isAlive()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** 别的页面（申诉）发来的约歌新状态：那一行显示它，参数一是剩余时间（0 不改） */
    public void onEventMainThread(EventSender.StatusEvent event) {
        adapter.updateInviteStatus(event.id, event.status, event.arg1, false);
    }

    /** 接受邀请：成功后随机歌曲打开本地作品的选择，指定歌曲打开录歌 */
    private void accept(final SendInviteSongInfo info) {
        new InviteAccept(activity).acceptInvite(GlobalUser.getPlayerId(), info.getInviteId(), new InviteAccept.InviteAcceptCallback() {
            @Override
            public void onSuccess(AcceptInvite rsp) {
                if (rsp == null || !isAlive()) {
                    return;
                }
                if (rsp.getResult() != 1) {
                    adapter.updateInviteStatus(info.getInviteId(), rsp.getStatus(), (int) rsp.getRemainingTime(), false);
                    ToastUtils.show(activity, rsp.getReason());
                    return;
                }
                InviteMsgSongInfo msgInfo = new InviteMsgSongInfo();
                msgInfo.setInviteId(info.getInviteId());
                msgInfo.setAwardKCoin(info.getKbAward());
                msgInfo.setContent(info.getContent());
                msgInfo.setGiftName(info.getGiftName());
                msgInfo.setInvitePlayerId(info.getPlayerBase().getPlayerId());
                msgInfo.setInviteSongId(info.getSongId());
                msgInfo.setNickName(info.getPlayerBase().getNickname());
                msgInfo.setSex(info.getPlayerBase().getSex());
                Bundle data = new Bundle();
                data.putParcelable(KtvIntent.inviteMsgSongInfo, msgInfo);
                if (info.getSongId() == -1) {
                    startFragment(InviteRandomSongSelectToUploadFragment.class, data);
                } else {
                    RecordLauncher.launch(data);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                ToastUtils.show(activity, reason);
            }
        });
    }

    /** 选择拒绝理由（默认第一条），确定后拒绝该邀请，行显示已拒绝 */
    private void showRejectDialog(final SendInviteSongInfo info) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ktv_select_invite_reject_reason_dialog_layout, null);
        final TextView[] rows = {(TextView) view.findViewById(R.id.ktv_invite_reject_reason_one),
                (TextView) view.findViewById(R.id.ktv_invite_reject_reason_two),
                (TextView) view.findViewById(R.id.ktv_invite_reject_reason_three)};
        final Drawable checked = getResources().getDrawable(R.drawable.ktv_dialog_item_checked);
        checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
        checked.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)));
        final TextView[] chosen = {rows[0]};
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen[0] = (TextView) v;
                for (TextView row : rows) {
                    row.setCompoundDrawables(null, null, row == v ? checked : null, null);
                }
            }
        };
        for (TextView row : rows) {
            row.setOnClickListener(choose);
        }
        choose.onClick(rows[0]);
        DialogHelper.show(activity, "选择拒绝理由", new String[]{"确定"}, new OnOptionClickListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onOptionClick(OptionRow option) {
                reject(info, chosen[0].getText().toString());
            }
        }, view);
    }

    private void reject(final SendInviteSongInfo info, final String reason) {
        new RejectInvite(activity).rejectInvite(GlobalUser.getPlayerId(), info.getInviteId(), reason, new RejectInvite.RejectInviteCallback() {
            @Override
            public void onSuccess(RejectInviteResponse rsp) {
                if (rsp == null || !isAlive()) {
                    return;
                }
                if (rsp.getResult() == 1) {
                    info.setReason(reason);
                    adapter.updateInviteStatus(info.getInviteId(), 2002, (int) rsp.getRemainingTime(), false);
                } else {
                    adapter.updateInviteStatus(info.getInviteId(), rsp.getStatus(), (int) rsp.getRemainingTime(), false);
                    ToastUtils.show(activity, rsp.getReason());
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError protocolErr) {
                ToastUtils.show(activity, message);
            }
        });
    }
}
