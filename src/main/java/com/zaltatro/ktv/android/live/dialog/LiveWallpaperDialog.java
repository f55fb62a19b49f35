package com.zaltatro.ktv.android.live.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.WallPaper;
import com.zaltatro.ktv.android.live.enitity.WallpaperList;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.live.protocol.GetWallPaperListProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 主播换直播间背景：列出服务端的背景图（按权重排序），点一张先在直播间预览（事件 337），
 * “确定”换上并通知直播间（事件 336）；不确定就关掉时预览退回原来的背景。
 */
public class LiveWallpaperDialog extends BaseKtvDialog implements View.OnClickListener {

    private static final int EVENT_CHANGE = 336;
    private static final int EVENT_PREVIEW = 337;

    private long roomId;
    private WallPaper currentWallPaper;
    private WallPaper selected;
    private boolean confirmed;
    private List<WallPaper> papers;
    private final LinearLayout listLayout;

    public LiveWallpaperDialog(Activity activity) {
        super(activity, false);
        setCanceledOnTouchOutside(true);
        listLayout = (LinearLayout) findViewById(R.id.ktv_live_wallpaper_list);
        findViewById(R.id.ktv_live_wallpaper_ok).setOnClickListener(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_live_wallpaper_dialog, null);
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setCurrentWallPaper(WallPaper wallPaper) {
        this.currentWallPaper = wallPaper;
    }

    @Override
    protected void onShow() {
        confirmed = false;
        selected = currentWallPaper;
        if (papers == null) {
            new GetWallPaperListProtocol(mContext).request(new GetWallPaperListProtocol.Callback() {
                @Override
                public void onSuccess(WallpaperList list) {
                    if (list != null && list.getPaperList() != null) {
                        list.sortList();
                        papers = list.getPaperList();
                        showPapers();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                    ToastUtils.show(mContext, errorMsg);
                }
            });
        } else {
            showPapers();
        }
    }

    private void showPapers() {
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final WallPaper paper : papers) {
            View item = inflater.inflate(R.layout.ktv_live_wallpaper_item, listLayout, false);
            ImageView image = (ImageView) item.findViewById(R.id.ktv_live_wallpaper_img);
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(paper.getPaperUrl())).into(image);
            ((TextView) item.findViewById(R.id.ktv_live_wallpaper_name)).setText(paper.getPaperName());
            item.setSelected(selected != null && selected.getId() == paper.getId());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    selected = paper;
                    for (int i = 0; i < listLayout.getChildCount(); i++) {
                        listLayout.getChildAt(i).setSelected(listLayout.getChildAt(i) == v);
                    }
                    post(EVENT_PREVIEW, paper);
                }
            });
            listLayout.addView(item, new ViewGroup.LayoutParams(item.getLayoutParams()));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        if (v.getId() == R.id.ktv_live_wallpaper_ok) {
            if (selected != null) {
                confirmed = true;
                currentWallPaper = selected;
                post(EVENT_CHANGE, selected);
            }
            dismiss();
        }
    }

    @Override
    protected void onDismiss() {
        if (!confirmed && currentWallPaper != null && selected != currentWallPaper) {
            post(EVENT_PREVIEW, currentWallPaper);
        }
    }

    private void post(int event, WallPaper paper) {
        EventBus.getDefault().post(new KtvLiveRoomEvent(event, paper).setRoomId(roomId));
    }
}
