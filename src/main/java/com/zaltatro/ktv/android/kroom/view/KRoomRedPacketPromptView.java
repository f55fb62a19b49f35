/*
 * Shows the red packet with the smallest redpack.t as a sender line and image, and hands a tap on
 * it to other components through an EventBus event with code 881. The list is loaded once from
 * RedPacketListRequest on refresh, then kept current by addPacket, onPacketOpened and
 * removePacket. Each of these re-sorts or prunes the list and calls updateView, which takes index
 * 0. roomId and recordId must be set before refresh, because the request reads them at that
 * moment.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.RedPacketListResult;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.request.RedPacketListRequest;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.enitity.RedPacketOpenedMessage;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KRoomRedPacketPromptView extends LinearLayout {

    private TextView senderView;
    private KGImageView imageView;
    private long roomId;
    private int recordId;
    /**
     * Blocks a second request while one is in flight.
     */
    private boolean loading;
    /**
     * Set only after a successful response with a non-null list; from then on refresh does
     * nothing.
     */
    private boolean loaded = false;
    /**
     * Kept sorted by packetComparator, so index 0 is the packet on display.
     */
    private ArrayList<RedPacketMessage> packets = new ArrayList<>(10);
    /**
     * The packet a tap sends; it is null only when the list is empty.
     */
    private RedPacketMessage currentPacket;

    public KRoomRedPacketPromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoomRedPacketPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.ktv_k_room_red_packet_prompt_view, this);
        senderView = (TextView) findViewById(R.id.ktv_red_packet_from_username);
        imageView = (KGImageView) findViewById(R.id.ktv_red_packet_image);
        // Both views stay hidden until updateView finds a packet with a sender.
        senderView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking errors are swallowed so they cannot stop the event from being posted.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                if (currentPacket != null && currentPacket.redpack != null) {
                    // Type 0 is reported as "1" and any other type as "2"; this call reads
                    // LoopLiveRoomFragment.roomId, while the event carries this view's roomId.
                    UmsAgent.trackEventWithFourParams(getContext(), "ktv_kroom_grab_redpacket_click", "2",
                            currentPacket.redpack.type == 0 ? "1" : "2", "", "", String.valueOf(LoopLiveRoomFragment.roomId));
                    KtvKRoomEvent event = new KtvKRoomEvent(881);
                    event.setRoomId(roomId);
                    event.setObj(currentPacket);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void refresh() {
        requestPackets();
    }

    public void addPacket(RedPacketMessage packet) {
        // There is no duplicate check, so the same packet added twice is listed twice.
        // Collections.sort is stable, so packets with equal t keep their arrival order.
        packets.add(packet);
        Collections.sort(packets, packetComparator);
        updateView();
    }

    public void onPacketOpened(RedPacketOpenedMessage event) {
        // Only a packet reported as over leaves the list; other open notices change nothing.
        if (event.is_over == 1) {
            removePacketById(event.rp_id);
            updateView();
        }
    }

    public void removePacket(String packetId) {
        removePacketById(packetId);
        updateView();
    }

    private void removePacketById(String packetId) {
        // Removes only the first match and skips entries without redpack.
        for (int i = 0; i < packets.size(); i++) {
            RedPacketMessage x = packets.get(i);
            if (x.redpack != null && x.redpack.rp_id.equals(packetId)) {
                packets.remove(i);
                break;
            }
        }
    }

    private void updateView() {
        if (packets.size() <= 0) {
            currentPacket = null;
            senderView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            return;
        }
        currentPacket = packets.get(0);
        // A first packet without a sender hides the views but stays current, so a tap on the view
        // still posts it.
        if (currentPacket != null && currentPacket.sender != null) {
            senderView.setText(currentPacket.sender.nick_name + "的红包");
            senderView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            senderView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }

    private void setPackets(List<RedPacketMessage> packets) {
        // Replaces the list wholesale, which drops any packets that addPacket stored before the
        // response arrived.
        this.packets.clear();
        this.packets.addAll(packets);
        Collections.sort(this.packets, packetComparator);
        updateView();
    }

    private Comparator<RedPacketMessage> packetComparator = new Comparator<RedPacketMessage>() {
        @Override
        public int compare(RedPacketMessage o1, RedPacketMessage o2) {
            return compareRedPackets(o1, o2);
        }

        public int compareRedPackets(RedPacketMessage obj1, RedPacketMessage obj2) {
            // Packets lacking redpack compare equal to everything; otherwise the smaller t sorts
            // first, so t 10 comes before t 30.
            if ((obj1.redpack == null) || (obj2.redpack == null)) {
                return 0;
            }
            return obj1.redpack.t - obj2.redpack.t;
        }
    };

    private void requestPackets() {
        if (loaded) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        RedPacketListRequest request = new RedPacketListRequest(getContext());
        request.fetchRedPacketList(new RedPacketListRequest.RedPacketListCallback() {
            @Override
            public void onSuccess(RedPacketListResult result) {
                loading = false;
                // A success with a null list leaves loaded false, so the next refresh requests
                // again.
                if (result.pack_list != null) {
                    loaded = true;
                    setPackets(result.pack_list);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, ProtocolError error) {
                // Failure shows the returned message and clears both flags so that refresh can
                // retry.
                ToastUtils.show(getContext(), msg);
                loading = false;
                loaded = false;
            }
        }, roomId, recordId, GlobalUser.getPlayerId());
    }


}
