package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.banner.LiveActivityInfo;
import com.zaltatro.dto.sing.banner.LocalLiveActivityInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.adapter.LiveActivityAdapter;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreOpDelegate extends KtvBaseDelegate {
    private LiveActivityAdapter adapter;
    private MoreOpListener listener;

    public MoreOpDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        if (view != null) {
            initList(view);
        }
    }

    public void initList(View view) {
        final KtvPTRGridListView gridView = (KtvPTRGridListView) ViewUtils.findView(view, R.id.ktv_more_op_list);
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridView.setLoadMoreEnable(false);

        final LiveActivityAdapter adapter = new LiveActivityAdapter(view.getContext()) {
            @Override
            protected void bindActivity(LiveActivityInfo liveActivityInfo, ImageView operationImg, TextView operationTv) {
                operationTv.setText(liveActivityInfo.getTitle());
                if (liveActivityInfo instanceof LocalLiveActivityInfo) {
                    operationImg.setImageResource(((LocalLiveActivityInfo) liveActivityInfo).getImageResId());
                }
            }
        };
        gridView.setAdapterByDisPlayMode(adapter, 1);
        gridView.getRefreshableView().setOnGridItemClickListener(new KtvGridListView.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, int idx) {
                LiveActivityInfo info = (LiveActivityInfo) adapter.getItemT(idx);
                if (info != null) {
                    int channel = info.getChannelId();
                    if (channel == MoreOpType.REPORT.ordinal()) {
                        openReport();
                    } else if (channel == MoreOpType.FEEDBACK.ordinal()) {
                        openFeedback();
                    } else if (channel == MoreOpType.CONSUME_SETTING.ordinal()) {
                        openConsumeSetting();
                    } else if (channel == MoreOpType.SHARE.ordinal()) {
                        share();
                    }
                }
                if (listener != null) {
                    listener.onOptionClick();
                }
            }
        });
        this.adapter = adapter;
    }

    public void refresh() {
        if (adapter != null && adapter.getCount() == 0) {
            adapter.setList(buildItems());
        }
    }

    private List<LiveActivityInfo> buildItems() {
        List<LiveActivityInfo> list = new ArrayList<>();

        for (MoreOpType type : MoreOpType.values()) {
            if (type == MoreOpType.REPORT) {
                continue;
            }

            LocalLiveActivityInfo localInfo = new LocalLiveActivityInfo();
            localInfo.setChannelId(type.ordinal());
            localInfo.setImageResId(type.iconResId);
            localInfo.setTitle(type.title);
            list.add(localInfo);
        }
        return list;
    }

    /**
     * 登录后构建举报网页参数
     */
    private void openReport() {
        LoginLauncher.runAfterLogin(activity, "", new Runnable() {
            @Override
            public void run() {
                String url = "";
                try {
                    JSONObject obj = new JSONObject();
                    obj.putOpt("room_id", LoopLiveRoomFragment.roomId);
                    url = URLEncoder.encode(obj.toString(), "utf-8");
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                StringBuilder sb = new StringBuilder("https://h5.app.example/report/v-09b86240/index.html?");
                sb.append("content=").append(url).append("&source=").append(47);

                Bundle bundle = new Bundle();
                bundle.putString("web_url", sb.toString());
                bundle.putBoolean("felxo_fragment_has_title_menu", false);
                bundle.putBoolean("felxo_fragment_has_menu", false);
                bundle.putBoolean("felxo_fragment_has_playing_bar", false);
            }
        });
    }

    /**
     * 打开反馈网页
     */
    private void openFeedback() {
        String url = ConfigUrls.getConfigValueOrDefault(KtvConfigKeys.contactUsWebUrl);
        ActivityJumper.startWebActivity(activity, "", url);
    }

    /**
     * 打开消费提醒
     */
    private void openConsumeSetting() {
        LoginLauncher.runAfterLogin(activity, "", new Runnable() {
            @Override
            public void run() {
                KtvKRoomEvent.postEvent(LoopLiveRoomFragment.roomId, 1041);
            }
        });
    }

    /**
     * 分享
     */
    private void share() {

        UmsAgent.onEvent(KGCommonApplication.getContext(), "",
                "", "", "",
                "", String.valueOf(LoopLiveRoomFragment.roomId));

        KtvKRoomEvent.postEvent(LoopLiveRoomFragment.roomId, 840, 3);
    }

    public void setListener(MoreOpListener listener) {
        this.listener = listener;
    }

    public interface MoreOpListener {
        void onOptionClick();
    }

    private enum MoreOpType {
        REPORT(R.string.ktv_kroom_bottom_more_op_report, R.drawable.ktv_kroom_bottom_more_op_report),
        FEEDBACK(R.string.ktv_kroom_bottom_more_op_feedback, R.drawable.ktv_kroom_bottom_more_op_feedback),
        CONSUME_SETTING(R.string.ktv_kroom_bottom_more_op_consume_stting, R.drawable.ktv_kroom_bottom_more_op_consume_setting),
        SHARE(R.string.ktv_kroom_bottom_more_op_share, R.drawable.ktv_kroom_bottom_more_op_share);
        final String title;
        final int iconResId;

        MoreOpType(int resId, int iconResId) {
            this.title = KGCommonApplication.getContext().getResources().getString(resId);
            this.iconResId = iconResId;
        }
    }
}
