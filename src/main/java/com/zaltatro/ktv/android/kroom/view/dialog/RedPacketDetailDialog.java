/*
 * Centred dialog listing who has claimed a red packet, with a header showing the sender, the
 * current user's share and the claim totals. Callers set the session key, the packet id and
 * whether to show the money section, then call show. show opens the window at screen width and
 * fetches the details with the current user id. While loading, the list is hidden behind a loading
 * view; success fills the header and the adapter, and failure shows a toast and an error view
 * whose retry reloads. Tapping the close button or the area outside the content dismisses the
 * dialog.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.adapter.RedPacketDetailAdapter;
import com.zaltatro.ktv.android.kroom.entity.RedPacketDetailResult;
import com.zaltatro.ktv.android.kroom.request.RedPacketDetailRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

/**
 * 红包领取详情弹窗
 */
public class RedPacketDetailDialog extends BaseKtvDialog implements View.OnClickListener {

    private RoundedImageView fromAvatar;
    private TextView fromUserText;
    private FrameLayout infoView;
    private RelativeLayout moneyView;
    private TextView moneyText;
    private TextView missedText;
    private TextView leftInfoText;

    private View rootView;
    private View contentView;
    private View closeButton;

    private KGRecyclerView recyclerView;
    private RedPacketDetailAdapter adapter;
    private KtvEmptyView emptyView;

    /**
     * When true, the header shows either the user's own amount or the missed text; when false, the
     * whole info block is hidden.
     */
    private boolean showMoneyInfo = true;
    /**
     * Sent with the user id and the packet id in the detail request, so it must be set before
     * show.
     */
    private String sessionKey;
    private long packetId;

    public RedPacketDetailDialog(Context context) {
        super(context, true, R.style.ktv_RedPacketDetailDialog);
        // Views are looked up inside the dialog content, so this runs after the superclass
        // constructor.
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_k_room_red_packet_detail_dialog, null);
    }

    public void handleClick(View v) {
        int id = v.getId();
        // Both the close button and the root background dismiss. Clicks on the content view reach
        // onClick but match neither id, so a tap inside the card leaves the dialog open.
        if (id == R.id.ktv_red_packet_close) {
            dismiss();
        } else if (id == R.id.ktv_red_packet_detail_root_view) {
            dismiss();
        }
    }

    public void showAtCenter() {
        // Calls the superclass show, not this class's show; that one calls showAtCenter itself and
        // would recurse.
        super.show();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.windowAnimations = R.style.ktv_RedPacketDialogAnimation;
        // The width spans the full screen and the height wraps the content. The window is centred
        // and uses its own enter and exit animation.
        attributes.width = mScreenWidth;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        mWindow.setGravity(Gravity.CENTER);
        // Details are fetched again on every show, so reopening the same dialog refreshes the
        // data.
        loadRedPacketDetail();
    }

    public void setShowMoneyInfo(boolean showMoneyInfo) {
        this.showMoneyInfo = showMoneyInfo;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }

    private void initViews() {
        rootView = findViewById(R.id.ktv_red_packet_detail_root_view);
        contentView = findViewById(R.id.ktv_red_packet_detail_content_view);
        emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);
        fromUserText = (TextView) findViewById(R.id.ktv_red_packet_from_user);
        closeButton = findViewById(R.id.ktv_red_packet_close);
        recyclerView = (KGRecyclerView) findViewById(R.id.ktv_red_packet_recycler_view);

        // The header is inflated on its own and added to the list, so the sender avatar, amounts
        // and totals scroll with the entries.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.ktv_k_room_red_packet_detail_list_header, null, false);
        fromAvatar = (RoundedImageView) headerView.findViewById(R.id.ktv_from_avatar);
        infoView = (FrameLayout) headerView.findViewById(R.id.ktv_red_packet_info_view);
        moneyView = (RelativeLayout) headerView.findViewById(R.id.ktv_red_packet_money_view);
        moneyText = (TextView) headerView.findViewById(R.id.ktv_red_packet_money);
        missedText = (TextView) headerView.findViewById(R.id.ktv_red_packet_missed);
        leftInfoText = (TextView) headerView.findViewById(R.id.ktv_red_packet_left_info);
        // Placeholder text that is overwritten with the real totals once the detail request
        // succeeds.
        leftInfoText.setText(CoinBeanResolver.replaceCoinName("已领取10/10个，共10/10唱币"));
        ((TextView)headerView.findViewById(R.id.ktv_red_packet_money_unit)).setText(CoinBeanResolver.replaceCoinName("唱币"));
        ((TextView)headerView.findViewById(R.id.ktv_red_packet_money_tips)).setText(CoinBeanResolver.replaceCoinName("已存入【我的唱币】 账户"));

        adapter = new RedPacketDetailAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addHeaderView(headerView);
        RecyclerView.ItemDecoration decoration = new DividerDecoration(Color.parseColor("#D8D8D8"), 0, DeviceUtils.dip2px(getContext(), 0.8f));
        recyclerView.addItemDecoration(decoration);

        rootView.setOnClickListener(this);
        // Giving the content its own click listener makes it take taps inside the card, so they
        // are not handled as taps on the root view.
        contentView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            // Retrying without a network does nothing, and the error view stays shown.
            public void onRetryClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    loadRedPacketDetail();
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 埋点异常不影响点击
                }
                onRetryClick(v);
            }
        });
    }

    private void loadRedPacketDetail() {
        // INVISIBLE rather than GONE keeps the list's space while the empty view shows the loading
        // state.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.showLoading();
        RedPacketDetailRequest request = new RedPacketDetailRequest(getContext());
        request.fetchRedPacketDetail(new RedPacketDetailRequest.RedPacketDetailCallback() {
            @Override
            public void onSuccess(RedPacketDetailResult result) {
                fromUserText.setText(result.sender.nick_name + "的红包");
                Glide.with(getContext()).load(result.sender.img_url)
                        .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                        .error(R.drawable.kg_quick_login_default_user_avatar)
                        .into(fromAvatar);

                // An amount above zero shows the money row; zero or less shows the missed text
                // instead.
                if (showMoneyInfo) {
                    infoView.setVisibility(View.VISIBLE);
                    // 如果领到红包了，显示领到的金额
                    if (result.my_receive_money > 0) {
                        missedText.setVisibility(View.GONE);
                        moneyView.setVisibility(View.VISIBLE);
                        moneyText.setText(result.my_receive_money + "");
                    } else {
                        missedText.setVisibility(View.VISIBLE);
                        moneyView.setVisibility(View.GONE);
                    }
                } else {
                    infoView.setVisibility(View.GONE);
                }

                // For example, receive_cnt 3, count 10, receive_money 25 and amount 100 give
                // "已领取3/10, 共25/100唱币", which then goes through the coin-name replacement.
                String info = CoinBeanResolver.replaceCoinName("已领取" + result.receive_cnt + "/" + result.count + ", 共" + result.receive_money + "/" + result.amount + "唱币");
                leftInfoText.setText(info);

                // The adapter data is replaced and the list is redrawn before the list is made
                // visible again.
                adapter.setData(result.receive_list);
                adapter.notifyDataSetChanged();

                emptyView.hideAllView();
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String errorMessage, ProtocolError error) {
                ToastUtils.show(mContext, errorMessage);
                // The error view offers the retry set up in initViews.
                emptyView.showError();
            }
        }, GlobalUser.getUserId(), sessionKey, packetId);
    }

    /**
     * Item decoration that reserves a fixed gap under each row and paints a coloured bar into it.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {
        private int color;
        private int startX;
        private int dividerHeight;
        private Paint paint;

        /**
         * color is the paint colour, startX the left edge of each bar, and dividerHeight its
         * height in pixels.
         */
        public DividerDecoration(int color, int startX, int dividerHeight) {
            this.color = color;
            this.startX = startX;
            this.dividerHeight = dividerHeight;
            this.paint = new Paint();
            this.paint.setColor(this.color);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Space is reserved below every row, the header included, although no bar is painted
            // under the header.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int childSize = parent.getChildCount();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            // Lines are drawn for every visible child except the header, spanning from
            // startX to the right padding edge inside the reserved gap.
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                // 第一个是头部，不需要分割线
                if (parent.getChildAdapterPosition(child) == 0) continue;
                // Each bar fills the reserved gap from the child's bottom edge down by
                // dividerHeight.
                final int top = child.getBottom();
                final int bottom = child.getBottom() + dividerHeight;
                c.drawRect(startX, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 埋点异常不影响点击
        }

        handleClick(v);
    }

    @Override
    public void show() {
        // show goes through showAtCenter, so every caller gets the centred layout and the data
        // load before the show is tracked.
        showAtCenter();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
            // 埋点异常不影响展示
        }
    }
}
